/*
 * Opens a rename dialog for one recording when its rename button is clicked. It keeps the adapter,
 * recording and list position so the submit handler it creates can reach the adapter's list and
 * the row to replace.
 */
package com.MIDEDEX.OIR.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.MIDEDEX.OIR.R;
import com.MIDEDEX.OIR.RecordingItem;

import java.io.File;

class RenameClickListener implements View.OnClickListener{
    final RecordingAdapter adapter;
    final RecordingItem recording;
    final int position;
    RenameClickListener(final RecordingAdapter adapter, final RecordingItem recording, final int position){
        this.adapter = adapter;
        this.recording = recording;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        final File recordingFile = new File(recording.getPath());
        final Dialog dialog = new Dialog(adapter.getContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.recording_rename_diag_layout);
        // The dialog is not cancelable, so back presses and outside taps leave it open; only the
        // cancel or submit button closes it.
        dialog.setCancelable(false);
        TextView cancelButton = dialog.findViewById(R.id.cancelRecordingTV);
        TextView submitButton = dialog.findViewById(R.id.submitRecordingTV);
        final EditText input = dialog.findViewById(R.id.renameRecording);
        // The hint shows the current title, trimmed, as the name that stays if no new one is
        // given.
        input.setHint("Rename Recording (Default: "+ recording.getTitle().trim()+")");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitButton.setOnClickListener(new RenameSubmitListener(this, dialog, input, recordingFile));
        dialog.show();
    }
}
