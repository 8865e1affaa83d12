/*
 * Records the dialog's station stream into temp.mp3 in the recordings directory, for the recording
 * that ConfirmRecordClickListener starts. It shares recordingStream, recordedByte and fileOutput
 * on altDesign with StopRecordingFallbackListener, which sets recordedByte to -1 and closes
 * recordingStream to end the run. The stream is copied one byte at a time until read() returns -1
 * or throws, and every IOException ends the run silently.
 */
package com.MIDEDEX.OIR;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

class StreamDownloadRetryTask implements Runnable {

    /**
     * Start of the chain to altDesign and the dialog's station position.
     */
    final ConfirmRecordClickListener confirmRecordClickListener;
    StreamDownloadRetryTask(ConfirmRecordClickListener listener) {
        confirmRecordClickListener = listener;
    }

    @Override
    public void run() {
        URL url;
        try {
            // The stream of the dialog's station.
            url = new URL(confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.stations.get(confirmRecordClickListener.recordClickListener.stationDialogTask.position).getUrl());
            // Stored on altDesign so that StopRecordingFallbackListener can close it and end the
            // loop below.
            confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingStream = url.openStream();
            // A stop while the stream opened found no stream to close and left -1: nothing is
            // recorded.
            if (confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordedByte == -1) {
                confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingStream.close();
                return;
            }
            // Creates temp.mp3, replacing any earlier capture, only once the stop check has
            // passed.
            confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.fileOutput = new FileOutputStream(confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/temp.mp3");
            // Each byte read is kept in recordedByte and then written; read() returning -1 at the
            // end of the stream ends the loop and leaves -1 there.
            while ((confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordedByte = confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingStream.read()) > -1) {
                confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.fileOutput.write(confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordedByte);
            }
        } catch (IOException ioException) {
        }
    }
}
