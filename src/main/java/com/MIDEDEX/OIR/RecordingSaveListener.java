/*
 * Saves a stopped recording when the rename dialog's submit button is pressed, copying temp.mp3
 * into a tagged MP3 named either after the station or after the text the user typed. The dialog is
 * hidden at the start, not dismissed, so each early return can show it again. A clash with an
 * existing file shows a notice whose Okay listener (FileExistsDismissListener or
 * FileExistsRetryListener) brings the dialog back, and a parse or write failure brings it back at
 * once. A successful save deletes temp.mp3 and dismisses the dialog. StopRecordingListener creates
 * this listener, and its chain leads to altDesign.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.IOException;

import me.grantland.widget.AutofitTextView;

class RecordingSaveListener implements View.OnClickListener {

    /**
     * Chain to altDesign for recordingsDirectory, stations and the dialog's station position.
     */
    final StopRecordingListener stopRecordingListener;
    /**
     * The rename dialog with the submit button; it is hidden here and later shown again or
     * dismissed.
     */
    final Dialog dialog;
    /**
     * Station name, used as the default file name and as the artist tag.
     */
    final String fileName;
    /**
     * Name field from the rename dialog; its text is trimmed before every use.
     */
    final EditText nameInput;
    RecordingSaveListener(StopRecordingListener stopRecordingListener, Dialog dialog, String fileName, EditText nameInput) {
        this.stopRecordingListener = stopRecordingListener;
        this.dialog = dialog;
        this.fileName = fileName;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        // Hiding keeps the dialog and what was typed, so it can be shown again after a clash or
        // failure.
        dialog.hide();
        File file = new File(stopRecordingListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/temp.mp3");
        // Default target, e.g. fileName "Radio One" gives recordingsDirectory + "/Radio One.mp3".
        File newFile = new File(stopRecordingListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/" + fileName + ".mp3");
        if (file.exists()) {
            // Removing every occurrence of fileName from the trimmed input decides the branch.
            // With fileName "Radio One", input "" or "Radio One" leaves "" and the default name is
            // used, while "Evening Mix" leaves text and is used as the name.
            if (nameInput.getText().toString().trim().replace(fileName, "").isEmpty()) {
                // An existing file with the default name stops the save; temp.mp3 stays so the
                // user can pick another name.
                if (newFile.exists()) {
                    // The notice is built on altDesign and made non-cancelable, so only Okay
                    // closes it.
                    final Dialog diag = new Dialog(stopRecordingListener.recordClickListener.stationDialogTask.listener.altDesign);
                    diag.setContentView(R.layout.yes_no_diag_layout);
                    diag.setCancelable(false);
                    // Copies the window attributes and widens them to match the parent; they are
                    // set after show() below.
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(diag.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    AutofitTextView title = diag.findViewById(R.id.titleAFTV);
                    AutofitTextView fileExistsMsg = diag.findViewById(R.id.messageAFTV);
                    TextView yes = diag.findViewById(R.id.positiveTV);
                    TextView no = diag.findViewById(R.id.negativeTV);
                    // Only the Okay view remains, and it alone gets a listener.
                    yes.setVisibility(View.GONE);
                    no.setText("Okay");
                    title.setText("File Exists With That Name!!");
                    fileExistsMsg.setText("Please change the name and try saving again?");
                    // Okay closes this notice and shows the hidden rename dialog again.
                    no.setOnClickListener(new FileExistsDismissListener(this, diag));
                    diag.show();
                    diag.getWindow().setAttributes(lp);
                    return;
                }
                // Remains null when parsing fails, because the catches only print the exception.
                Mp3File mp3Tagger = null;
                try {
                    mp3Tagger = new Mp3File(file);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (UnsupportedTagException unsupportedTagException) {
                    unsupportedTagException.printStackTrace();
                } catch (InvalidDataException invalidDataException) {
                    invalidDataException.printStackTrace();
                }
                // A capture that can't be read as MP3 is kept, and this dialog comes back.
                if (mp3Tagger == null) {
                    dialog.show();
                    return;
                }
                ID3v2 tag;
                // Reuses the tag object from mp3Tagger when it has one. Otherwise a new ID3v24Tag is
                // attached first, so the setters below always have a target.
                if (mp3Tagger.hasId3v2Tag()) {
                    tag = mp3Tagger.getId3v2Tag();
                }
                else {
                    tag = new ID3v24Tag();
                    mp3Tagger.setId3v2Tag(tag);
                }
                // The title is the trimmed input, which on this branch is empty or consists only
                // of the station name.
                tag.setTitle(nameInput.getText().toString().trim());
                // The album is the language of the station at the dialog's position.
                tag.setAlbum(stopRecordingListener.recordClickListener.stationDialogTask.listener.altDesign.stations.get(stopRecordingListener.recordClickListener.stationDialogTask.position).getLanguage());
                // The artist is the station name on both branches.
                tag.setArtist(fileName);
                tag.setEncoder("Online Indian Radio");
                try {
                    // The capture is written to newFile. temp.mp3 is removed only after this write
                    // succeeds.
                    mp3Tagger.save(newFile + "");
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed write keeps temp.mp3, and this dialog comes back for another name.
                    dialog.show();
                    return;
                } catch (NotSupportedException notSupportedException) {
                    notSupportedException.printStackTrace();
                    dialog.show();
                    return;
                }
                if (file.exists())
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
            }
            else {
                // Target from the trimmed input, e.g. "Evening Mix" gives recordingsDirectory +
                // "/Evening Mix.mp3".
                File newMp3File = new File(stopRecordingListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/" + nameInput.getText().toString().trim() + ".mp3");
                // A clash here also stops the save and keeps temp.mp3.
                if (newMp3File.exists()) {
                    final Dialog diag = new Dialog(stopRecordingListener.recordClickListener.stationDialogTask.listener.altDesign);
                    diag.setContentView(R.layout.yes_no_diag_layout);
                    diag.setCancelable(false);
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(diag.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    AutofitTextView title = diag.findViewById(R.id.titleAFTV);
                    AutofitTextView fileExistsMsg = diag.findViewById(R.id.messageAFTV);
                    TextView yes = diag.findViewById(R.id.positiveTV);
                    TextView no = diag.findViewById(R.id.negativeTV);
                    // Here the positive view is set to zero height and width; Okay is still the
                    // only view with a listener.
                    yes.setHeight(0);
                    yes.setWidth(0);
                    no.setText("Okay");
                    title.setText("File Exists With That Name!!");
                    fileExistsMsg.setText("Please change the name and try saving again?");
                    // Okay closes the notice and brings back the rename dialog, the same effect as
                    // the default branch's listener.
                    no.setOnClickListener(new FileExistsRetryListener(this, diag));
                    diag.show();
                    diag.getWindow().setAttributes(lp);
                    return;
                }
                Mp3File mp3Tagger = null;
                try {
                    // Parses the same temp.mp3 capture as the default branch.
                    mp3Tagger = new Mp3File(file);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (UnsupportedTagException unsupportedTagException) {
                    unsupportedTagException.printStackTrace();
                } catch (InvalidDataException invalidDataException) {
                    invalidDataException.printStackTrace();
                }
                // A capture that can't be read as MP3 is kept, and this dialog comes back.
                if (mp3Tagger == null) {
                    dialog.show();
                    return;
                }
                ID3v2 tag;
                if (mp3Tagger.hasId3v2Tag()) {
                    tag = mp3Tagger.getId3v2Tag();
                }
                else {
                    tag = new ID3v24Tag();
                    mp3Tagger.setId3v2Tag(tag);
                }
                // On this branch the typed name is both the title and the file name.
                tag.setTitle(nameInput.getText().toString().trim());
                tag.setAlbum(stopRecordingListener.recordClickListener.stationDialogTask.listener.altDesign.stations.get(stopRecordingListener.recordClickListener.stationDialogTask.position).getLanguage());
                tag.setArtist(fileName);
                tag.setEncoder("Online Indian Radio");
                try {
                    // Writes the tagged copy to the typed-name path.
                    mp3Tagger.save(newMp3File + "");
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed write keeps temp.mp3, and this dialog comes back for another name.
                    dialog.show();
                    return;
                } catch (NotSupportedException notSupportedException) {
                    notSupportedException.printStackTrace();
                    dialog.show();
                    return;
                }
                // temp.mp3 is deleted only after the write above has returned.
                if (file.exists())
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
            }
            // Reached only when a save succeeded, since the name-clash and failure paths return
            // earlier.
            dialog.dismiss();
        }
    }
}
