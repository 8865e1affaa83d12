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
            url = new URL(recordClickListener.stationDialogTask.task.altDesign.stations.get(recordClickListener.stationDialogTask.position).getUrl());
            // Kept on design so that the stop listeners can close it and end this loop.
            recordClickListener.stationDialogTask.task.altDesign.unusedInputStream = url.openStream();
            // A stop while the stream opened found no stream to close and left -1: nothing is
            // recorded.
            if (recordClickListener.stationDialogTask.task.altDesign.spareCounter == -1) {
                recordClickListener.stationDialogTask.task.altDesign.unusedInputStream.close();
                return;
            }
            recordClickListener.stationDialogTask.task.altDesign.fileOutput = new FileOutputStream(recordClickListener.stationDialogTask.task.altDesign.recordingsDirectory + "/temp.mp3");
            while ((recordClickListener.stationDialogTask.task.altDesign.spareCounter = recordClickListener.stationDialogTask.task.altDesign.unusedInputStream.read()) > -1) {
                recordClickListener.stationDialogTask.task.altDesign.fileOutput.write(recordClickListener.stationDialogTask.task.altDesign.spareCounter);
            }
        } catch (IOException ioException) {
        }
    }
}
