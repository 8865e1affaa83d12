/*
 * Handles the rename dialog's submit button. It moves the recording file to a new name in the
 * recordings folder and, on success, swaps the list entry for one with the new title and path.
 */
package com.MIDEDEX.OIR.adapters;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.MIDEDEX.OIR.RecordingItem;

import java.io.File;

class RenameSubmitListener implements View.OnClickListener{
    final RenameClickListener clickListener;
    final Dialog dialog;
    final EditText input;
    final File recordingFile;
    RenameSubmitListener(final RenameClickListener clickListener, final Dialog dialog, final EditText input, final File recordingFile){
        this.clickListener = clickListener;
        this.dialog = dialog;
        this.input = input;
        this.recordingFile = recordingFile;
    }
    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it closes whether or not the rename succeeds.
        dialog.dismiss();
        String customFolderPath = Environment.getExternalStorageDirectory() +  "/OIR_Recordings";
        // The trimmed input becomes the file name, so "  Morning " gives <external
        // storage>/OIR_Recordings/Morning.mp3.
        File newFile = new File(customFolderPath + '/' + input.getText().toString().trim() + ".mp3"); //file path to save
        // The rename is only tried for an existing file and a non-blank name that no other
        // recording has. Otherwise nothing changes.
        if(recordingFile.exists() && !newFile.exists() &&
                !input.getText().toString().trim().isEmpty() && recordingFile.renameTo(newFile)) {
            // The new item is appended before the old one is removed, so the old index still
            // points at the old entry. With three rows and position 1, the list grows to four,
            // index 1 is removed, and the renamed item ends up last.
            clickListener.adapter.recordings.add(new RecordingItem(
                    input.getText().toString().trim(),
                    clickListener.recording.getSource(),
                    clickListener.recording.getLanguage(),
                    customFolderPath+ '/' + input.getText().toString().trim() + ".mp3"));
            clickListener.adapter.recordings.remove(clickListener.position);
            clickListener.adapter.notifyDataSetChanged();
        }
    }
}
