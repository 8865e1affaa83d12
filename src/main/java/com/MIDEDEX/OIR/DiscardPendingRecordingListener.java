/*
 * Discards a stopped fallback recording when the rename dialog's cancel button is pressed: it
 * closes that dialog and deletes the temp.mp3 capture from the recordings directory, which it
 * reaches through StopRecordingFallbackListener's chain.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class DiscardPendingRecordingListener implements View.OnClickListener {

    final StopRecordingFallbackListener stopRecordingFallbackListener;
    final Dialog dialog;

    DiscardPendingRecordingListener(StopRecordingFallbackListener stopRecordingFallbackListener, Dialog dialog) {
        this.stopRecordingFallbackListener = stopRecordingFallbackListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // This is the same path StreamDownloadRetryTask writes to.
        File file = new File(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/temp.mp3");
        // The exists check lets a second cancel, or a run that wrote no file, finish without
        // error.
        if (file.exists())
            //noinspection ResultOfMethodCallIgnored
            file.delete();
    }
}
