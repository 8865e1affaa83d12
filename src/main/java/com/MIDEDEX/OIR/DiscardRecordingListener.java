/*
 * Cancel action of the rename dialog that StopRecordingListener shows: it closes the dialog and
 * deletes temp.mp3, so none of the stopped recording is kept in the recordings directory.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;

import java.io.File;

class DiscardRecordingListener implements View.OnClickListener {

    final StopRecordingListener stopRecordingListener;
    final Dialog dialog;

    DiscardRecordingListener(StopRecordingListener stopRecordingListener, Dialog dialog) {
        this.stopRecordingListener = stopRecordingListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        File file = new File(stopRecordingListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/temp.mp3");
        // With no capture on disk there is nothing to delete.
        if (file.exists())
            //noinspection ResultOfMethodCallIgnored
            file.delete();
    }
}
