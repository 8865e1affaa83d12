/*
 * Handles the record button. In offline mode it only shows a toast. Without storage permission it
 * offers an AlertDialog whose positive button goes to PermissionGrantClickListener. With
 * permission and MediaService running, it opens the recording dialog at once, wired to
 * StopRecordingListener and StreamDownloadTask. With the service stopped it asks first, and YES
 * hands over to ConfirmRecordClickListener, which builds the same dialog with the fallback and
 * retry classes. Both recording paths reset altDesign.recordingStream and recordedByte before
 * their download thread starts.
 */
package com.MIDEDEX.OIR;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.MIDEDEX.OIR.Services.MediaService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.grantland.widget.AutofitTextView;

class RecordClickListener implements View.OnClickListener {
    /**
     * Gives access to altDesign; ConfirmRecordClickListener and PermissionGrantClickListener also
     * reach altDesign through this field.
     */
    final StationDialogTask stationDialogTask;

    RecordClickListener(StationDialogTask stationDialogTask) {
        this.stationDialogTask = stationDialogTask;
    }

    @Override
    public void onClick(View v){
        if(!stationDialogTask.listener.altDesign.stationsGridView.getTag().equals("stationOffline")){

            // Permission is checked before MediaService, so no recording dialog opens without it.
            if(stationDialogTask.listener.altDesign.hasStoragePermission()){
                if(stationDialogTask.listener.altDesign.isServiceRunning(MediaService.class)){
                    final Dialog dialog = new Dialog(stationDialogTask.listener.altDesign);
                    dialog.setContentView(R.layout.recording_layout_diag);

                    final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    // Copies the window's attributes so that only the width changes when they are
                    // set back after show().
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());

                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

                    // Not cancelable: back and outside touches leave it open, so the stop button's
                    // listener is left to close it.
                    dialog.setCancelable(false);

                    final FloatingActionButton stopRecordingButton = dialog.findViewById(R.id.stopRecordingFAB);
                    final Chronometer countUpTimer = dialog.findViewById(R.id.recordingTimeLeftTV);
                    final ProgressBar progressBar = dialog.findViewById(R.id.indeterminateProgressBar);

                    progressBar.getIndeterminateDrawable().setColorFilter( ContextCompat.getColor(stationDialogTask.listener.altDesign, R.color.colorPrimary), android.graphics.PorterDuff.Mode.SRC_IN);

                    countUpTimer.start();

                    countUpTimer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) { }});

                    // The stop listener gets the chronometer and this dialog; the confirm path
                    // uses StopRecordingFallbackListener instead.
                    stopRecordingButton.setOnClickListener(new StopRecordingListener(this, countUpTimer, dialog));

                    // A new recording has no stream yet and no stop, which -1 would mark.
                    stationDialogTask.listener.altDesign.recordingStream = null;
                    stationDialogTask.listener.altDesign.recordedByte = 0;
                    // Runs off the UI thread, and only after the two fields are reset, so the task
                    // starts from a null stream and zero bytes.
                    new Thread(new StreamDownloadTask(this)).start();

                    dialog.show();
                    dialog.getWindow().setAttributes(layoutParams);
                } else {
                    final Dialog dialog = new Dialog(stationDialogTask.listener.altDesign);
                    // The shared yes/no layout gets its title, message and button labels set
                    // below.
                    dialog.setContentView(R.layout.yes_no_diag_layout);

                    // Only YES or NO closes this prompt.
                    dialog.setCancelable(false);

                    final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                    layoutParams.copyFrom(dialog.getWindow().getAttributes());

                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

                    final AutofitTextView dialogTitleTV = dialog.findViewById(R.id.titleAFTV);
                    final AutofitTextView dialogMessageTV = dialog.findViewById(R.id.messageAFTV);
                    final TextView yesTV = dialog.findViewById(R.id.positiveTV);
                    final TextView noTV = dialog.findViewById(R.id.negativeTV);

                    yesTV.setText("YES");
                    noTV.setText("NO");

                    dialogTitleTV.setText("Radio Station Is Not Playing");
                    dialogMessageTV.setText("Are you sure you would like to start recording without hearing what the radio station is playing?");

                    // The prompt is passed along so ConfirmRecordClickListener can dismiss it
                    // before opening the recording dialog.
                    yesTV.setOnClickListener(new ConfirmRecordClickListener(this, dialog));
                    noTV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View cancelView){
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    dialog.getWindow().setAttributes(layoutParams);
                }
            } else {
                final AlertDialog dialog = new AlertDialog.Builder(stationDialogTask.listener.altDesign, R.style.MyAlertDialogStyleForms).create();
                dialog.setTitle("Insufficient Permission");
                dialog.setMessage("If you would like to record radios for offline use, please give storage accessing permission. Would you like to give access? (Note: If you selected never display again you when the application asked for permission you must either uninstall the application and reinstall it or wipe the application data.)");
                dialog.setIcon(android.R.drawable.ic_menu_info_details);
                // The listener also receives this AlertDialog so it can dismiss it after calling
                // prepareRecordingsDirectory.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE,"Yes, Give Permission", new PermissionGrantClickListener(this, dialog));
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Dismisses the captured AlertDialog, not the dialogInterface parameter.
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else {
            Toast.makeText(stationDialogTask.listener.altDesign.getApplicationContext(), "This Feature Is Not Available With Offline Recordings...", Toast.LENGTH_LONG).show();
        }
    }
}
