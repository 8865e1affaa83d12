package com.MIDEDEX.OIR;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

/**
 * Copies the station stream into temp.mp3 one byte at a time until read() returns -1 or throws.
 * This is the ConfirmRecordClickListener counterpart of StreamDownloadTask.
 */
class StreamDownloadRetryTask implements Runnable {

    final ConfirmRecordClickListener confirmRecordClickListener;
    StreamDownloadRetryTask(ConfirmRecordClickListener listener) {
        confirmRecordClickListener = listener;
    }

    @Override
    public void run() {
        URL url;
        try {
            // The stream of the dialog's station.
            url = new URL(confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.stations.get(confirmRecordClickListener.recordClickListener.stationDialogTask.position).getUrl());
            // Stored on design so StopRecordingFallbackListener can close it and break this loop.
            confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.unusedInputStream = url.openStream();
            // A stop while the stream opened found no stream to close and left -1: nothing is
            // recorded.
            if (confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.spareCounter == -1) {
                confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.unusedInputStream.close();
                return;
            }
            confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.fileOutput = new FileOutputStream(confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.recordingsDirectory + "/temp.mp3");
            while ((confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.spareCounter = confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.unusedInputStream.read()) > -1) {
                confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.fileOutput.write(confirmRecordClickListener.recordClickListener.stationDialogTask.task.altDesign.spareCounter);
            }
        } catch (IOException ioException) {
        }
    }
}
