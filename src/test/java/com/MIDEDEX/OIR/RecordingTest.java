/*
 * Drives recording and the offline tab against the server's streams and the files under
 * Robolectric's external storage. While recording, the app writes temp.mp3 in OIR_Recordings until
 * stopped. The name dialog then saves it under a typed or station-derived name, refusing names
 * with a slash and names already taken; cancel removes it. The offline tab lists tagged MP3 files,
 * plays them through MediaService with a seek bar, and renames or deletes them. Positions used: 2
 * Delhi Nights, 3 Kerala Melody and 4 Kochi Waves.
 */
package com.MIDEDEX.OIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /**
     * The folder recordings are written to; the tests read it directly rather than through the
     * app.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "OIR_Recordings");
    }

    /**
     * Sorted so assertions can compare a fixed order. The folder must exist: File.list gives null
     * for a missing one, which Arrays.sort rejects.
     */
    private static String[] files() {
        String[] names = folder().list();
        Arrays.sort(names);
        return names;
    }

    /** Records about a second of the stream through the open recording dialog and stops it. */
    private static Dialog recordAndStop() throws Exception {
        // temp.mp3 is the file written during recording; more than 4000 bytes shows that stream
        // data has arrived, not just that the file was opened.
        File temp = new File(folder(), "temp.mp3");
        Host.waitFor("the recording", () -> temp.length() > 4000);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.stopRecordingFAB));
        return ShadowDialog.getLatestDialog();
    }

    /** The station and language a recording is tagged with. */
    private static String tagged(String name) throws Exception {
        // The artist field holds the station name and the album its language, for example Kochi
        // Waves Malayalam.
        ID3v2 tag = new Mp3File(new File(folder(), name + ".mp3").getPath()).getId3v2Tag();
        return tag.getArtist() + " " + tag.getAlbum();
    }

    /**
     * An empty name lets the app name the file after the station.
     */
    private static void save(Dialog nameDialog, String name) {
        ((EditText) nameDialog.findViewById(R.id.renameRecording)).setText(name);
        Host.click(nameDialog.findViewById(R.id.submitRecordingTV));
    }

    @Test
    public void recordingWhilePlayingSavesATaggedMp3UnderTheStationsNameAndNeverOverwrites() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        Host.openStation(altDesign, 3);
        Host.click(altDesign.playButton);
        Host.waitFor("the station playing", () -> "stop".equals(altDesign.playStopButton.getTag()));

        Dialog station = ShadowDialog.getLatestDialog();
        // Without the storage permission, recording first explains why; its OK requests
        // WRITE_EXTERNAL_STORAGE, and granting it on the shadow application lets the next press
        // record.
        Host.click(station.findViewById(R.id.recordStation));
        Host.click(Host.alert("Insufficient Permission"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(altDesign).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Host.click(station.findViewById(R.id.recordStation));
        save(recordAndStop(), "");
        assertEquals("[Kerala Melody.mp3]", Arrays.toString(files()));

        // Back leaves the screen while the station keeps playing, so the new screen records
        // without asking first.
        altDesign.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AltDesign again = Robolectric.buildActivity(AltDesign.class).setup().get();
        station = Host.openStation(again, 3);
        Host.click(station.findViewById(R.id.recordStation));
        Dialog nameDialog = recordAndStop();
        // An empty name would again give Kerala Melody.mp3, which exists, so a notice appears
        // instead of an overwrite.
        save(nameDialog, "");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("File Exists With That Name!!", ((TextView) notice.findViewById(R.id.titleAFTV)).getText().toString());
        // No returns to the still-open name dialog, and cancel there discards the new capture
        // while the first file stays.
        Host.click(notice.findViewById(R.id.negativeTV));
        assertTrue(nameDialog.isShowing());
        Host.click(nameDialog.findViewById(R.id.cancelRecordingTV));
        assertEquals("[Kerala Melody.mp3]", Arrays.toString(files()));
        // The offline tab reads the title and language back from the saved file.
        Host.click(again.offlineTab);
        assertEquals("Kerala Melody", again.recordings.get(0).getTitle());
        assertEquals("Malayalam", again.recordings.get(0).getLanguage());
    }

    @Test
    public void recordingWithoutPlayingAsksFirstAndSavesUnderTheTypedName() throws Exception {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        Dialog station = Host.openStation(altDesign, 4);
        // Recording a station that is not playing asks first; No closes the question without
        // recording.
        Host.click(station.findViewById(R.id.recordStation));
        Dialog question = ShadowDialog.getLatestDialog();
        assertEquals("Radio Station Is Not Playing", ((TextView) question.findViewById(R.id.titleAFTV)).getText().toString());
        Host.click(question.findViewById(R.id.negativeTV));
        assertFalse(question.isShowing());

        Host.click(station.findViewById(R.id.recordStation));
        // Yes records the station even though it is not playing.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveTV));
        Dialog nameDialog = recordAndStop();
        // A name with a slash is refused: the dialog stays open and the capture remains as
        // temp.mp3.
        save(nameDialog, "News/Morning Show");
        assertTrue(nameDialog.isShowing());
        assertEquals("[temp.mp3]", Arrays.toString(files()));
        // Spaces around the name are trimmed before saving.
        save(nameDialog, " Morning Show ");
        assertEquals("[Morning Show.mp3]", Arrays.toString(files()));
        assertEquals("Kochi Waves Malayalam", tagged("Morning Show"));

        // The play button is pressed twice to start and then stop station 0, so the next recording
        // again begins with nothing playing.
        Dialog played = Host.openStation(altDesign, 0);
        Host.click(altDesign.playButton);
        Host.waitFor("the station playing", () -> "stop".equals(altDesign.playStopButton.getTag()));
        Host.click(altDesign.playButton);
        Host.click(played.findViewById(R.id.closeMediaDiag));
        station = Host.openStation(altDesign, 2);
        Host.click(station.findViewById(R.id.recordStation));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveTV));
        nameDialog = recordAndStop();
        // A taken name brings up the exists notice, and No returns to the name dialog for another
        // try.
        save(nameDialog, "Morning Show");
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.negativeTV));
        assertTrue(nameDialog.isShowing());
        save(nameDialog, "Evening Show");
        assertEquals("[Evening Show.mp3, Morning Show.mp3]", Arrays.toString(files()));
        // The tags name the recorded station, Delhi Nights, not the one played before.
        assertEquals("Delhi Nights Hindi", tagged("Evening Show"));
    }

    @Test
    public void aStopBeforeTheStreamOpensRecordsNothingAndACaptureThatIsNoMp3IsKept() throws Exception {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // Port 0 picks any free loopback port, and connections queue there until this test accepts
        // them.
        try (ServerSocket talk = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            // A station that answers only when this test lets it, with text instead of MP3.
            altDesign.stations.set(0, new RadioStation("Talk Only", "http://127.0.0.1:" + talk.getLocalPort() + "/talk", "Hindi", null, null));
            // A bare HTTP/1.0 200 header followed by a 16-character phrase repeated 500 times:
            // 8000 bytes of text, more than the 4000 that recordAndStop waits for.
            byte[] answer = ("HTTP/1.0 200 OK\r\n\r\n" + "talk, no music. ".repeat(500)).getBytes(StandardCharsets.US_ASCII);
            Dialog station = Host.openStation(altDesign, 0);
            Host.click(station.findViewById(R.id.recordStation));
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveTV));
            // Stopped before the server has accepted the connection, so no stream data can have
            // arrived.
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.stopRecordingFAB));
            Dialog nameDialog = ShadowDialog.getLatestDialog();
            assertTrue(nameDialog.isShowing());
            // The app's connection is accepted only now. Reading to end of stream waits for the
            // app to close its side, within a 20 s read timeout, before the file check.
            try (Socket late = talk.accept()) {
                late.setSoTimeout(20000);
                late.getOutputStream().write(answer);
                late.getInputStream().readAllBytes();
            }
            // Nothing was written even though data arrived after the stop.
            assertFalse(new File(folder(), "temp.mp3").exists());
            Host.click(nameDialog.findViewById(R.id.cancelRecordingTV));

            Host.click(station.findViewById(R.id.recordStation));
            Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveTV));
            // This time the connection is accepted and answered at once, so the text reaches
            // temp.mp3 during recording.
            try (Socket now = talk.accept()) {
                now.getOutputStream().write(answer);
                nameDialog = recordAndStop();
            }
            // Saving is refused for a capture that is not MP3: the dialog stays open and temp.mp3
            // is kept.
            save(nameDialog, "");
            assertTrue(nameDialog.isShowing());
            assertEquals("[temp.mp3]", Arrays.toString(files()));
            Host.click(nameDialog.findViewById(R.id.cancelRecordingTV));
            // Cancel deletes temp.mp3 and leaves the folder empty.
            assertEquals(0, files().length);
        }
    }

    @Test
    public void offlineTabListsTaggedRecordingsWhichPlayRenameAndRemove() throws Exception {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // Created here because nothing has been recorded yet in this test.
        folder().mkdirs();
        File raw = new File(folder(), "untagged.mp3");
        // Real stream bytes are used because Mp3File has to find MP3 frames in the file.
        try (InputStream stream = new URL(Host.server().url() + "/stream/kochi-waves").openStream();
             FileOutputStream out = new FileOutputStream(raw)) {
            out.write(stream.readNBytes(20000));
        }
        // Writes a copy with an ID3v2.4 tag whose title, album and artist give the listed name,
        // language and station; untagged.mp3 itself is not changed.
        Mp3File recording = new Mp3File(raw);
        ID3v2 tag = new ID3v24Tag();
        recording.setId3v2Tag(tag);
        tag.setTitle("Kochi Morning");
        tag.setAlbum("Malayalam");
        tag.setArtist("Kochi Waves");
        String path = folder() + "/Kochi Morning.mp3";
        recording.save(path);

        // With a station playing, the main button on the offline tab stops it instead of playing a
        // recording.
        Host.click(altDesign.playStopButton);
        Host.waitFor("a station playing", () -> "stop".equals(altDesign.playStopButton.getTag()));
        Host.click(altDesign.offlineTab);
        Host.click(altDesign.playStopButton);
        assertNull(Host.service);
        // Once the offline tab has loaded, only the tagged file is left in the folder.
        assertEquals("[Kochi Morning.mp3]", Arrays.toString(files()));
        assertEquals(1, altDesign.recordingAdapter.getCount());
        // A row built straight from the adapter, as the list would build it, so its views can be
        // read and clicked.
        View row = altDesign.recordingAdapter.getView(0, null, altDesign.recordingsListView);
        assertEquals("Kochi Morning", ((TextView) row.findViewById(R.id.stationTitleAFTV)).getText().toString());
        assertEquals("Malayalam", ((TextView) row.findViewById(R.id.stationLangAFTV)).getText().toString());

        // Both media shadows are given a length of 95000 ms for this path, which shows as 00:01:35
        // (95 s is 1 min 35 s); the second MediaInfo value is a preparation delay of 0.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(Host.app(), Uri.parse(path)), MediaMetadataRetriever.METADATA_KEY_DURATION, "95000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(95000, 0));
        // Choosing the row shows its title and length in the main player.
        altDesign.recordingsListView.performItemClick(row, 0, 0);
        assertEquals("Kochi Morning", altDesign.stationNameText.getText().toString());
        assertEquals("00:01:35", altDesign.maxLengthText.getText().toString());
        Host.click(altDesign.playStopButton);
        assertNotNull(Host.service);
        // Waits for both the seek bar and the time text to move before going on.
        Host.waitFor("the recording playing", () -> "stop".equals(altDesign.playStopButton.getTag())
                && altDesign.progressSeekBar.getProgress() > 500 && !"00:00:00".equals(altDesign.currentTimeText.getText().toString()));
        // The activity goes through a stop and a restart, and the bar must keep rising afterwards.
        Host.screen.pause().stop().restart().start().resume();
        int left = altDesign.progressSeekBar.getProgress();
        Host.waitFor("the recording playing on", () -> altDesign.progressSeekBar.getProgress() > left + 500);
        // setProgress alone is not a user drag, so onStopTrackingTouch is called by hand to make
        // the app seek.
        altDesign.progressSeekBar.setProgress(60000);
        shadowOf(altDesign.progressSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(altDesign.progressSeekBar);
        // A few idles let the seek reach the service and the bar update.
        for (int i = 0; i < 5; i++) {
            Host.idle();
        }
        assertTrue(altDesign.progressSeekBar.getProgress() >= 60000);
        // 00:01:0 covers 60 to 69 seconds, which matches the seek to 60000.
        assertTrue(altDesign.currentTimeText.getText().toString().startsWith("00:01:0"));
        Host.click(altDesign.playStopButton);
        assertTrue(Host.service == null);

        // A 3-byte Taken.mp3 occupies the target name.
        File taken = new File(folder(), "Taken.mp3");
        Files.write(taken.toPath(), new byte[3]);
        Host.click(row.findViewById(R.id.renameRecording));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.renameRecording)).setText("Taken");
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.submitRecordingTV));
        // Renaming onto it is refused: both files remain, and Taken.mp3 still holds its 3 bytes.
        assertEquals("[Kochi Morning.mp3, Taken.mp3]", Arrays.toString(files()));
        assertEquals(3, taken.length());

        Host.click(row.findViewById(R.id.renameRecording));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.renameRecording)).setText("Kochi Evening");
        Host.click(rename.findViewById(R.id.submitRecordingTV));
        assertEquals("[Kochi Evening.mp3, Taken.mp3]", Arrays.toString(files()));
        // The adapter's item takes the new title, not only the file.
        assertEquals("Kochi Evening", altDesign.recordings.get(0).getTitle());

        // A new row is taken from the adapter after the rename; removing through it deletes Kochi
        // Evening.mp3.
        row = altDesign.recordingAdapter.getView(0, null, altDesign.recordingsListView);
        Host.click(row.findViewById(R.id.removeRecording));
        // Taken.mp3 stays on disk but was never listed, so the adapter ends empty.
        assertEquals("[Taken.mp3]", Arrays.toString(files()));
        assertEquals(0, altDesign.recordingAdapter.getCount());
    }
}
