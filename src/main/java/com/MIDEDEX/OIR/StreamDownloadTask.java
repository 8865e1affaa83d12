package com.MIDEDEX.OIR;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Copies the station stream into temp.mp3 one byte at a time until read() returns -1 or throws.
 */
class StreamDownloadTask implements Runnable {

    final RecordClickListener recordClickListener;
    StreamDownloadTask(RecordClickListener listener) {
        recordClickListener = listener;
    }

    @Override
    public void run() {
        URL url;
        try {
            // The stream of the dialog's station.
            url = new URL(recordClickListener.stationDialogTask.listener.altDesign.stations.get(recordClickListener.stationDialogTask.position).getUrl());
            // Kept on AltDesign so that the stop listeners can close it and end this loop.
            recordClickListener.stationDialogTask.listener.altDesign.recordingStream = url.openStream();
            // A stop while the stream opened found no stream to close and left -1: nothing is
            // recorded.
            if (recordClickListener.stationDialogTask.listener.altDesign.recordedByte == -1) {
                recordClickListener.stationDialogTask.listener.altDesign.recordingStream.close();
                return;
            }
            recordClickListener.stationDialogTask.listener.altDesign.fileOutput = new FileOutputStream(recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/temp.mp3");
            while ((recordClickListener.stationDialogTask.listener.altDesign.recordedByte = recordClickListener.stationDialogTask.listener.altDesign.recordingStream.read()) > -1) {
                recordClickListener.stationDialogTask.listener.altDesign.fileOutput.write(recordClickListener.stationDialogTask.listener.altDesign.recordedByte);
            }
        } catch (IOException ioException) {
        }
    }
}
