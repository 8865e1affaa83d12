/*
 * Exercises playback in AltDesign against the server's stations: the station dialog's play button,
 * the main play/stop, next and previous buttons, rid links, the info button, volume keys, back
 * handling and the sleep timer. A station counts as playing only when the Play preferences, the
 * main button's tag and both title views agree. Playback counts as stopped when Host.service is
 * null after the click's idle, that is, once the service has been destroyed. List positions map to
 * stations in the order shown: 0 Sangeet FM, 1 Bollywood Beats, 3 Kerala Melody and 5 Chennai
 * Beats.
 */
package com.MIDEDEX.OIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /**
     * Radio_Name is null before anything has played, and after a stop it holds the string "null",
     * as the first test asserts.
     */
    private static String playing() {
        return Host.app().getSharedPreferences("Play", 0).getString("Radio_Name", null);
    }

    private static void waitForPlaying(AltDesign altDesign, String name) {
        // All four must agree at once, so a stale title or a button still tagged play keeps the
        // wait going.
        Host.waitFor(name + " playing", () -> name.equals(playing()) && "stop".equals(altDesign.playStopButton.getTag())
                && name.equals(altDesign.nowPlayingTitle.getText().toString()) && name.equals(altDesign.stationNameText.getText().toString()));
    }

    private static float nowPlayingBar(AltDesign altDesign) {
        // The guide's percent, which the tests expect to be 0.9 while a station plays and 1 after
        // a stop.
        return ((ConstraintLayout.LayoutParams) altDesign.mediaPlayerGuide.getLayoutParams()).guidePercent;
    }

    @Test
    public void dialogPlayFabStartsAndStopsAndAsksBeforeReplacing() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        Host.openStation(altDesign, 0);
        Host.click(altDesign.playButton);
        // The service exists right after the click's idle; the stream itself is confirmed only by
        // the wait that follows.
        assertNotNull(Host.service);
        waitForPlaying(altDesign, "Sangeet FM");
        assertEquals("stop", altDesign.playButton.getTag());
        assertEquals(0.9f, nowPlayingBar(altDesign), 0);

        Host.openStation(altDesign, 1);
        Host.click(altDesign.playButton);
        // With one station playing, another station's play button asks first; \s+ allows for
        // whatever spacing or line break the message puts between the two names.
        String question = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(question, question.matches("Are you sure you want to stop Sangeet FM\\s+and start Bollywood Beats"));
        // No keeps Sangeet FM; the same button then asks again, and Yes switches stations.
        Host.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Sangeet FM", playing());
        Host.click(altDesign.playButton);
        Host.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        waitForPlaying(altDesign, "Bollywood Beats");

        // A press on the playing station's own button stops it, and the service is gone right
        // after the click.
        Host.click(altDesign.playButton);
        assertNull(Host.service);
        Host.waitFor("the stop", () -> "play".equals(altDesign.playStopButton.getTag()) && nowPlayingBar(altDesign) == 1f);
        assertEquals("null", playing());
    }

    @Test
    public void theMainPlayerHoldsTheFirstStationOrShowsThePlayingOneOnANewScreen() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // With nothing chosen, the main button plays the first station in the list.
        Host.click(altDesign.playStopButton);
        waitForPlaying(altDesign, "Sangeet FM");
        Host.click(altDesign.playStopButton);

        Host.openStation(altDesign, 3);
        Host.click(altDesign.playButton);
        waitForPlaying(altDesign, "Kerala Melody");
        // Back leaves the screen while the service and its foreground notification stay.
        altDesign.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The notification's content intent is what a user would tap; its saved intent rebuilds
        // the screen.
        Intent open = shadowOf(shadowOf(Host.service.get()).getLastForegroundNotification().contentIntent).getSavedIntent();
        AltDesign again = Robolectric.buildActivity(AltDesign.class, open).setup().get();
        // The reopened screen shows the playing station, its language and the stop state, and tags
        // the logo view with the station's stream URL.
        assertEquals("Kerala Melody Malayalam stop " + Host.server().url() + "/stream/kerala-melody", again.stationNameText.getText() + " "
                + again.stationLanguageText.getText() + " " + again.playStopButton.getTag() + " " + again.stationLogoView.getTag());
        Host.openStation(again, 3);
        assertEquals("stop", again.playButton.getTag());
        Host.click(again.playStopButton);
        assertNull(Host.service);

        // Once playback has stopped, a new screen falls back to the first station.
        AltDesign later = Robolectric.buildActivity(AltDesign.class).setup().get();
        assertEquals("Sangeet FM", later.stationNameText.getText().toString());
    }

    @Test
    public void mainButtonsPlayTheChosenStationStepThroughTheListAndStop() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // Flipping the Hindi switch and closing the filter leaves a list that begins with Kerala
        // Melody, as the assertion below shows.
        Host.click(altDesign.filterLanguagesView);
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.hindiStationSwitch));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.closeLanguageFilterFAB));
        Host.click(altDesign.showListTab);
        assertEquals("Kerala Melody", altDesign.stationNameText.getText().toString());

        Host.click(altDesign.playStopButton);
        waitForPlaying(altDesign, "Kerala Melody");
        // next steps in list order: Kerala Melody, then Kochi Waves, then Chennai Beats.
        Host.click(altDesign.nextStationButton);
        waitForPlaying(altDesign, "Kochi Waves");
        Host.click(altDesign.nextStationButton);
        waitForPlaying(altDesign, "Chennai Beats");
        // Stopping and then playing again resumes the same station rather than the first one.
        Host.click(altDesign.playStopButton);
        Host.click(altDesign.playStopButton);
        waitForPlaying(altDesign, "Chennai Beats");
        Host.click(altDesign.prevStationButton);
        Host.click(altDesign.prevStationButton);
        waitForPlaying(altDesign, "Kerala Melody");
        // prev on the first entry does not wrap, so Kerala Melody keeps playing.
        Host.click(altDesign.prevStationButton);
        assertEquals("Kerala Melody", playing());

        Host.click(altDesign.playStopButton);
        assertNull(Host.service);
        Host.waitFor("the stop", () -> "play".equals(altDesign.playStopButton.getTag()));
    }

    @Test
    public void aLinkWithRidStartsThatStationAloneAndTheMainButtonStopsIt() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("oir://play?rid=madurai_radio"));
        // Opened while nothing plays, the link starts no service.
        Robolectric.buildActivity(AltDesign.class, link).setup();
        Host.runServices();
        assertNull(Host.service);

        AltDesign first = Host.mainScreen();
        Host.declineThumbnails();
        Host.openStation(first, 0);
        Host.click(first.playButton);
        waitForPlaying(first, "Sangeet FM");
        // Opened while Sangeet FM plays, the same link switches playback to Madurai Radio.
        AltDesign altDesign = Robolectric.buildActivity(AltDesign.class, link).setup().get();
        Host.runServices();
        assertNotNull(Host.service);
        waitForPlaying(altDesign, "Madurai Radio");
        // Seven prev taps end on the first station; prev stops there instead of wrapping, so spare
        // taps change nothing.
        for (int i = 0; i < 7; i++) {
            Host.click(altDesign.prevStationButton);
        }
        assertEquals("Sangeet FM", playing());
        Host.click(altDesign.playStopButton);
        assertNull(Host.service);
    }

    @Test
    public void infoButtonReopensThePlayingStationsDialogWhileItIsListed() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        Dialog first = Host.openStation(altDesign, 5);
        Host.click(altDesign.playButton);
        waitForPlaying(altDesign, "Chennai Beats");
        Host.click(first.findViewById(R.id.closeMediaDiag));
        // The filter "beats" keeps Chennai Beats listed, so the info button opens a new dialog for
        // it.
        altDesign.filterStationsEditText.setText("beats");
        Host.click(altDesign.stationInfoButton);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != first && again.isShowing());
        assertEquals("Chennai Beats", ((TextView) again.findViewById(R.id.stationTitleAFTV)).getText().toString());
        Host.click(again.findViewById(R.id.closeMediaDiag));
        // "vani" filters it out, so the button opens nothing and the latest dialog is still the
        // earlier one.
        altDesign.filterStationsEditText.setText("vani");
        Host.click(altDesign.stationInfoButton);
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void volumeKeysStepWithinRangeAndBackClosesTheDrawerThenFinishes() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        AudioManager audio = (AudioManager) altDesign.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The arc's range matches STREAM_MUSIC, from 0 to its maximum.
        assertEquals(max, altDesign.volumeSeekArc.getMax());
        altDesign.volumeSeekArc.setProgress(max - 1);
        // From max - 1, two up presses reach max and the second press is clamped; the stream
        // volume follows the arc.
        for (int i = 0; i < 2; i++) {
            altDesign.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        }
        assertEquals(max, altDesign.volumeSeekArc.getProgress());
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        altDesign.volumeSeekArc.setProgress(1);
        // From 1, two down presses stop at 0.
        for (int i = 0; i < 2; i++) {
            altDesign.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        }
        assertEquals(0, altDesign.volumeSeekArc.getProgress());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        Host.click(altDesign.settingsDrawerButton);
        // The drawer slides in over drawn frames, so the wait draws the window on each round.
        Host.frames(altDesign, "the drawer", () -> altDesign.drawerLayout.isDrawerOpen(altDesign.settingsDrawerLayout));
        // The first back closes the open drawer instead of leaving; the second finishes the
        // activity.
        altDesign.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.frames(altDesign, "the drawer to close", () -> !altDesign.drawerLayout.isDrawerOpen(altDesign.settingsDrawerLayout));
        assertFalse(altDesign.isFinishing());
        altDesign.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(altDesign.isFinishing());
    }

    @Test
    public void sleepTimerIsSetForTheNextSuchTimeStopsTheServiceAndCanBeCancelled() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        Host.openStation(altDesign, 0);
        Host.click(altDesign.sleepTimerButton);
        // With nothing playing, the timer button shows some other dialog instead of the time
        // picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        Host.click(altDesign.playButton);
        waitForPlaying(altDesign, "Sangeet FM");

        Host.click(altDesign.sleepTimerButton);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // One hour before the current one, with 0 wrapping to 23, so its half past has always gone
        // by today. At 14:10 this gives 13, and since 13:30 has passed, the alarm must fall
        // tomorrow at 13:30, about 23 h 20 min ahead and inside the 24-hour bound checked below.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 23) % 24;
        picker.updateTime(hour, 30);
        Host.click(picker, DialogInterface.BUTTON_POSITIVE);
        // The tag holds the set time as hour-minute, for instance 13-30.
        assertEquals(hour + "-30", altDesign.sleepTimerButton.getTag());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) altDesign.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        long ahead = alarm.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= 24 * 60 * 60 * 1000L);

        Host.click(altDesign.sleepTimerButton);
        // Pressing again while a timer is set asks about cancelling it and names the time in
        // formatTime's 12-hour form.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains(AltDesign.formatTime(hour, 30)));
        // No leaves both the alarm and the tag unchanged; Yes removes the alarm and tags the
        // button deactivated.
        Host.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(alarms.peekNextScheduledAlarm());
        assertEquals(hour + "-30", altDesign.sleepTimerButton.getTag());
        Host.click(altDesign.sleepTimerButton);
        Host.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals("deactivated", altDesign.sleepTimerButton.getTag());

        Host.click(altDesign.sleepTimerButton);
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // (hour + 2) % 24 is the hour after the current one: at 14:10 this is 15:00, 50 minutes
        // ahead and inside the two-hour bound.
        picker.updateTime((hour + 2) % 24, 0);
        Host.click(picker, DialogInterface.BUTTON_POSITIVE);
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis() <= 2 * 60 * 60 * 1000L);
        // Fires the alarm's PendingIntent directly, as AlarmManager would at that time; after one
        // idle the service is gone.
        alarms.peekNextScheduledAlarm().operation.send();
        Host.idle();
        assertNull(Host.service);
    }

    @Test
    public void sleepTimesShowOnATwelveHourClock() {
        // Hours 0 and 12 show as 12, and both fields are zero-padded to two digits, so 18:07
        // becomes 06:07 PM.
        assertEquals("12:05 AM", AltDesign.formatTime(0, 5));
        assertEquals("11:59 AM", AltDesign.formatTime(11, 59));
        assertEquals("12:30 PM", AltDesign.formatTime(12, 30));
        assertEquals("06:07 PM", AltDesign.formatTime(18, 7));
    }
}
