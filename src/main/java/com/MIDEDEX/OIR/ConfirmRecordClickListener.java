/*
 * Handles YES on the prompt RecordClickListener shows when MediaService is not running. It
 * dismisses that prompt, then builds the same full-width, non-cancelable recording dialog as
 * RecordClickListener's direct path, with its stop button wired to StopRecordingFallbackListener.
 * Before showing the dialog it resets altDesign's recordingStream and recordedByte and starts
 * StreamDownloadRetryTask on its own thread.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

class ConfirmRecordClickListener implements View.OnClickListener {

    /**
     * The yes/no prompt, dismissed on confirm; the recording dialog is a separate local of the
     * same name.
     */
    final Dialog dialog;
    final RecordClickListener recordClickListener;

    ConfirmRecordClickListener(RecordClickListener listener, Dialog dialog) {
        this.recordClickListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View confirmView){
        dialog.dismiss();
        // This local shadows the field, so every later use of dialog in this method means the
        // recording dialog.
        final Dialog dialog = new Dialog(recordClickListener.stationDialogTask.listener.altDesign);
        dialog.setContentView(R.layout.recording_layout_diag);

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window's current attributes are copied so that only the width differs when they are
        // set back after show().
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;


        // Back and outside touches do not close it; the stop button's listener is left to end it.
        dialog.setCancelable(false);

        final FloatingActionButton stopRecordingButton = dialog.findViewById(R.id.stopRecordingFAB);
        final Chronometer countUpTimer = dialog.findViewById(R.id.recordingTimeLeftTV);
        final ProgressBar progressBar = dialog.findViewById(R.id.indeterminateProgressBar);

        progressBar.getIndeterminateDrawable().setColorFilter( ContextCompat.getColor(recordClickListener.stationDialogTask.listener.altDesign, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);

        countUpTimer.start();

        countUpTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        stopRecordingButton.setOnClickListener(new StopRecordingFallbackListener(this, countUpTimer, dialog));

        // A new recording has no stream yet and no stop, which -1 would mark.
        recordClickListener.stationDialogTask.listener.altDesign.recordingStream = null;
        recordClickListener.stationDialogTask.listener.altDesign.recordedByte = 0;
        // The download runs off the UI thread and starts only after the two fields above are
        // reset.
        new Thread(new StreamDownloadRetryTask(this)).start();
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }
}
