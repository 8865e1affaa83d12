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
            // The stream URL is stored as stationLogoView's tag. A null tag becomes "null", which
            // fails URL parsing and ends the task.
            url = new URL(recordClickListener.stationDialogTask.task.design.stationLogoView.getTag() + "");
            // Kept on design so that the stop listeners can close it and end this loop.
            recordClickListener.stationDialogTask.task.design.inputStream = url.openStream();
            recordClickListener.stationDialogTask.task.design.outputStream = new FileOutputStream(recordClickListener.stationDialogTask.task.design.recordingsDirectory + "/temp.mp3");
            while ((recordClickListener.stationDialogTask.task.design.spareCounter = recordClickListener.stationDialogTask.task.design.inputStream.read()) > -1) {
                recordClickListener.stationDialogTask.task.design.outputStream.write(recordClickListener.stationDialogTask.task.design.spareCounter);
            }
        } catch (IOException ioException) {
        }
    }
}
