package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

/**
 * Stops a capture started through ConfirmRecordClickListener. It then replaces the recording
 * dialog with a rename dialog that cannot be cancelled, so temp.mp3 is either saved or discarded.
 */
class StopRecordingFallbackListener implements View.OnClickListener {

    final ConfirmRecordClickListener confirmRecordClickListener;
    final Dialog dialog;
    final Chronometer chronometer;

    StopRecordingFallbackListener(ConfirmRecordClickListener confirmRecordClickListener, Chronometer chronometer, Dialog dialog) {
        this.confirmRecordClickListener = confirmRecordClickListener;
        this.chronometer = chronometer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog's station name is the default recording name, used for the hint and by
        // RecordingSaveFallbackListener.
        final String fileName = confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.stations.get(confirmRecordClickListener.recordClickListener.stationDialogTask.position).getName();
        try {
            // recordedByte is the byte holder in StreamDownloadRetryTask's loop, and -1 is its
            // stop value. Closing recordingStream ends the pending read, and the IOException is
            // ignored. Before the stream is open there is none to close: the task reads the -1
            // instead.
            confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordedByte = -1;
            if (confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingStream != null)
                confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingStream.close();
        } catch (IOException e) {
        }
        chronometer.stop();
        final Dialog renameDialog = new Dialog(confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign);
        renameDialog.setContentView(R.layout.recording_rename_diag_layout);
        renameDialog.setCancelable(false);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(renameDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        TextView cancelRecording = renameDialog.findViewById(R.id.cancelRecordingTV);
        TextView submitRecording = renameDialog.findViewById(R.id.submitRecordingTV);
        final EditText newFileName = renameDialog.findViewById(R.id.renameRecording);
        newFileName.setHint("Enter Recording Name (Default: " + fileName + ")");
        cancelRecording.setOnClickListener(new DiscardPendingRecordingListener(this, renameDialog));
        submitRecording.setOnClickListener(new RecordingSaveFallbackListener(this, renameDialog, fileName, newFileName));
        renameDialog.show();
        // The widened params go on after show() so that the shown window keeps the full width.
        renameDialog.getWindow().setAttributes(lp);
        dialog.dismiss();
    }
}
