package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

/**
 * Stops a running capture and swaps the recording dialog for a rename dialog that cannot be
 * cancelled, so the user must either save or discard temp.mp3.
 */
class StopRecordingListener implements View.OnClickListener {

    final RecordClickListener recordClickListener;
    final Dialog dialog;
    final Chronometer chronometer;

    StopRecordingListener(RecordClickListener recordClickListener, Chronometer chronometer, Dialog dialog) {
        this.recordClickListener = recordClickListener;
        this.chronometer = chronometer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog's station name is the default recording name, shown in the hint and passed to
        // the save listener.
        final String fileName = recordClickListener.stationDialogTask.listener.altDesign.stations.get(recordClickListener.stationDialogTask.position).getName();
        try {
            // recordedByte holds each byte in StreamDownloadTask's loop, and -1 is its stop value.
            // Closing recordingStream then ends any pending read, and the IOException is ignored.
            // Before the stream is open there is none to close: the task reads the -1 instead.
            recordClickListener.stationDialogTask.listener.altDesign.recordedByte = -1;
            if (recordClickListener.stationDialogTask.listener.altDesign.recordingStream != null)
                recordClickListener.stationDialogTask.listener.altDesign.recordingStream.close();
        } catch (IOException e) {
        }
        chronometer.stop();
        final Dialog renameDialog = new Dialog(recordClickListener.stationDialogTask.listener.altDesign);
        renameDialog.setContentView(R.layout.recording_rename_diag_layout);
        renameDialog.setCancelable(false);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(renameDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        TextView cancelRecording = renameDialog.findViewById(R.id.cancelRecordingTV);
        TextView submitRecording = renameDialog.findViewById(R.id.submitRecordingTV);
        final EditText newFileName = renameDialog.findViewById(R.id.renameRecording);
        newFileName.setHint("Enter Recording Name (Default: " + fileName + ")");
        cancelRecording.setOnClickListener(new DiscardRecordingListener(this, renameDialog));
        submitRecording.setOnClickListener(new RecordingSaveListener(this, renameDialog, fileName, newFileName));
        renameDialog.show();
        // The full-width params are applied after show() so that the shown window keeps them.
        renameDialog.getWindow().setAttributes(lp);
        dialog.dismiss();
    }
}
