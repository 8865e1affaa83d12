/*
 * Saves the fallback recording when the rename dialog's submit button is pressed, turning the
 * temp.mp3 capture into a tagged MP3 named after the station or after the typed name. The rename
 * dialog is hidden first, not dismissed, so each early exit can show it again. A name clash opens
 * a notice whose Okay listener (RenameConflictDismissListener or RenameConflictRetryListener)
 * shows it again, and a parse or write failure shows it directly. On success mp3agic writes the
 * tagged copy to the target, temp.mp3 is deleted and the dialog is dismissed.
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

class RecordingSaveFallbackListener implements View.OnClickListener {

    /**
     * Start of the chain to altDesign, which supplies recordingsDirectory, stations and the
     * dialog's station position.
     */
    final StopRecordingFallbackListener stopRecordingFallbackListener;
    /**
     * The rename dialog that holds the submit button; it is hidden, shown again or dismissed here.
     */
    final Dialog dialog;
    /**
     * Station name: the default file name and the artist tag.
     */
    final String fileName;
    /**
     * Input for the recording name; it is always read trimmed.
     */
    final EditText nameInput;
    RecordingSaveFallbackListener(StopRecordingFallbackListener stopRecordingFallbackListener, Dialog dialog, String fileName, EditText nameInput) {
        this.stopRecordingFallbackListener = stopRecordingFallbackListener;
        this.dialog = dialog;
        this.fileName = fileName;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View v) {
        // Hiding keeps the dialog and its typed text, so the clash and failure paths can show it
        // again unchanged.
        dialog.hide();
        File file = new File(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/temp.mp3");
        // Default target, e.g. fileName "Radio One" gives recordingsDirectory + "/Radio One.mp3".
        File newFile = new File(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/" + fileName + ".mp3");
        if (file.exists()) {
            // Picks the default name when the trimmed text, with every occurrence of fileName
            // removed, is empty. With fileName "Radio One", input "" or " Radio One " gives "" and
            // the default branch, while "Morning Show" stays non-empty and goes to the typed-name
            // branch.
            if (nameInput.getText().toString().trim().replace(fileName, "").isEmpty()) {
                // An existing file with the default name is not overwritten; a notice is shown
                // instead and temp.mp3 stays for another try.
                if (newFile.exists()) {
                    // The notice uses altDesign as its context and cannot be cancelled, so Okay is
                    // the only way out.
                    final Dialog diag = new Dialog(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign);
                    diag.setContentView(R.layout.yes_no_diag_layout);
                    diag.setCancelable(false);
                    // Window attributes are copied and widened to match the parent's width, then
                    // applied once the notice is showing.
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(diag.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    AutofitTextView title = diag.findViewById(R.id.titleAFTV);
                    AutofitTextView fileExistsMsg = diag.findViewById(R.id.messageAFTV);
                    TextView yes = diag.findViewById(R.id.positiveTV);
                    TextView no = diag.findViewById(R.id.negativeTV);
                    // Only the Okay view stays visible, and it is the only one given a listener.
                    yes.setVisibility(View.GONE);
                    no.setText("Okay");
                    title.setText("File Exists With That Name!!");
                    fileExistsMsg.setText("Please change the name and try saving again?");
                    // Okay closes the notice and shows the hidden rename dialog again.
                    no.setOnClickListener(new RenameConflictDismissListener(this, diag));
                    diag.show();
                    diag.getWindow().setAttributes(lp);
                    return;
                }
                // Stays null if the capture can't be parsed, because each exception is only
                // printed.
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
                // Uses the tag object from mp3Tagger when it has one. Otherwise a new ID3v24Tag is
                // attached first, so the setters below always have a target.
                if (mp3Tagger.hasId3v2Tag()) {
                    tag = mp3Tagger.getId3v2Tag();
                }
                else {
                    tag = new ID3v24Tag();
                    mp3Tagger.setId3v2Tag(tag);
                }
                // The title is the trimmed input, so on this branch it is empty or made only of
                // the station name.
                tag.setTitle(nameInput.getText().toString().trim());
                // The album is the language of the station at the dialog's position.
                tag.setAlbum(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.stations.get(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.position).getLanguage());
                // The artist is the station name on both branches.
                tag.setArtist(fileName);
                tag.setEncoder("Online Indian Radio");
                try {
                    // The capture goes to newFile. temp.mp3 is deleted only after this write succeeds.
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
                // The target comes from the trimmed input, e.g. "Morning Show" gives
                // recordingsDirectory + "/Morning Show.mp3".
                File newMp3File = new File(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.recordingsDirectory + "/" + nameInput.getText().toString().trim() + ".mp3");
                // A clash with an existing file stops here, as on the default branch, and temp.mp3
                // is kept.
                if (newMp3File.exists()) {
                    final Dialog diag = new Dialog(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign);
                    diag.setContentView(R.layout.yes_no_diag_layout);
                    diag.setCancelable(false);
                    final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(diag.getWindow().getAttributes());
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    AutofitTextView title = diag.findViewById(R.id.titleAFTV);
                    AutofitTextView fileExistsMsg = diag.findViewById(R.id.messageAFTV);
                    TextView yes = diag.findViewById(R.id.positiveTV);
                    TextView no = diag.findViewById(R.id.negativeTV);
                    yes.setVisibility(View.GONE);
                    no.setText("Okay");
                    title.setText("File Exists With That Name!!");
                    fileExistsMsg.setText("Please change the name and try saving again?");
                    // Okay closes the notice and shows the rename dialog again, the same effect as
                    // the default branch's listener.
                    no.setOnClickListener(new RenameConflictRetryListener(this, diag));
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
                // Here the typed name is both the title and the file name.
                tag.setTitle(nameInput.getText().toString().trim());
                tag.setAlbum(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.listener.altDesign.stations.get(stopRecordingFallbackListener.confirmRecordClickListener.recordClickListener.stationDialogTask.position).getLanguage());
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
                // The capture is deleted only after the write above has returned.
                if (file.exists())
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
            }
            // Only reached after a save, because the clash and failure paths return before this.
            dialog.dismiss();
        }
    }
}
