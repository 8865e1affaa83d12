/*
 * Drives MediaService under Robolectric against Host's server. Each test writes a station list and
 * a chosen station into shared preferences, starts the service, then acts on it as the platform or
 * app would: stop requests, a restart with a null intent, notification buttons, media keys sent
 * through the session, and phone and Bluetooth broadcasts. Results come from three places: the
 * "my-event" local broadcasts collected in messages, the "Play" preferences the service rewrites
 * when it changes station, and the custom view of its last foreground notification. Helpers depend
 * on order: choose runs before any start, and a start runs before any notification or session
 * helper.
 */
package com.MIDEDEX.OIR.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.MIDEDEX.OIR.BroadcastRecievers.NotificationButtonReciever;
import com.MIDEDEX.OIR.Host;
import com.MIDEDEX.OIR.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /**
     * Holds one entry per "my-event" local broadcast, its "message" extra, in arrival order. Tests
     * look at the last entry or count exact matches. JUnit builds a fresh instance for each test,
     * so the list never carries over from one test to the next.
     */
    private final List<String> messages = new ArrayList<>();

    /** Hears the service's messages once for the whole test, as the main screen does. */
    @Before
    public void listen() {
        // Registered on the application context before any service starts, so the first "start"
        // cannot arrive before someone is listening.
        LocalBroadcastManager.getInstance(Host.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("my-event"));
    }

    private static String stream(String station) throws Exception {
        // Example: "Delhi Nights" gives the server URL followed by /stream/delhi-nights. Only
        // spaces are replaced. Every list entry and the chosen station go through this same
        // method, so their URLs agree.
        return Host.server().url() + "/stream/" + station.toLowerCase().replace(' ', '-');
    }

    /** Stores these Hindi stations as the list, chooses one as the app does, and starts the service. */
    private MediaService play(String name, String... stations) throws Exception {
        // choose must commit the preferences first, because the service takes its station from
        // them. runServices lets the started service be created and handed the intent, and
        // Host.service then holds the controller for that instance.
        choose(name, stations);
        Host.app().startService(new Intent(Host.app(), MediaService.class));
        Host.runServices();
        return Host.service.get();
    }

    /** Stores these Hindi stations as the list and chooses one as the app does. */
    private void choose(String name, String... stations) throws Exception {
        Context app = Host.app();
        JSONArray hindi = new JSONArray();
        for (String station : stations) {
            hindi.put(new JSONObject().put("Station Name", station).put("Station URL", stream(station)));
        }
        // commit() writes synchronously, so the values are in place before the caller starts the
        // service. The chosen name need not be in the list: the recording test chooses "Gone",
        // which is not in it.
        app.getSharedPreferences("Stations Info", 0).edit().putString("stationsPref", "Hindi")
                .putString("stations", new JSONObject().put("Hindi", hindi).toString()).commit();
        // Radio_URL is derived with stream(), like the list entries. A caller may overwrite it
        // afterwards, as the recording test does with a file path.
        app.getSharedPreferences("Play", 0).edit().putString("Radio_Name", name)
                .putString("Radio_URL", stream(name)).putString("Radio_Language", "Hindi").commit();
    }

    /** The stand-in player's stream readers still running. */
    private static long players() {
        // Counts live threads across the JVM whose name matches exactly. One test records this
        // count after a start and later waits for it to drop back, which shows that a replaced
        // stream's reader ended.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().equals("stand-in player")).count();
    }

    private void waitForMessage(String message, int count) {
        // The condition needs at least count broadcasts equal to message, so count 2 means a
        // second one has arrived. "start & stop" never counts as "start".
        Host.waitFor(message, () -> messages.stream().filter(message::equals).count() >= count);
    }

    private static String playing() {
        // The service rewrites Radio_Name when it moves to another station, so this shows the
        // station it settled on. Returns null if choose never ran.
        return Host.app().getSharedPreferences("Play", 0).getString("Radio_Name", null);
    }

    /** What the notification's custom view shows. */
    private static View notificationView(MediaService service) {
        // Reads the notification most recently passed to the foreground. If there was none,
        // dereferencing it throws NullPointerException. Inflating contentView with a null parent
        // gives a standalone view to query by id.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return notification.contentView.apply(Host.app(), null);
    }

    private static String notificationTitle() {
        // Reads Host.service rather than a passed-in service, so after a test swaps the controller
        // the title comes from the new instance.
        return ((TextView) notificationView(Host.service.get()).findViewById(R.id.stationNameNotificationTextView)).getText().toString();
    }

    /** Hands the session a media key, as the system's media session service does. */
    private static void mediaKey(MediaService service, int keyCode) throws Exception {
        // dispatchMediaButton is not public, so it is reached by reflection and setAccessible.
        // Invoking it feeds the session's callback as a system dispatch would: an ACTION_DOWN key
        // only, from the "android" package with pid and uid 0.
        Method dispatch = MediaSession.class.getDeclaredMethod("dispatchMediaButton", MediaSessionManager.RemoteUserInfo.class, Intent.class);
        dispatch.setAccessible(true);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dispatch.invoke(service.mediaSession.getMediaSession(), new MediaSessionManager.RemoteUserInfo("android", 0, 0), intent);
        // Runs whatever the callback posted to the main looper, so the caller can assert right
        // away.
        Host.idle();
    }

    private static void notificationButton(String action) {
        // Calls the receiver directly with a bare action intent, skipping broadcast delivery. idle
        // then lets the relayed command reach the service.
        new NotificationButtonReciever().onReceive(Host.app(), new Intent(action));
        Host.idle();
    }

    @Test
    public void playsTheChosenStationWithNotificationAndSession() throws Exception {
        MediaService service = play("Delhi Nights", "Sangeet FM", "Bollywood Beats", "Delhi Nights");
        waitForMessage("start", 1);
        // Delhi Nights is the third of three stations, so the service's index into its list is 2.
        assertEquals(2, service.currentIndex);
        assertEquals("Delhi Nights", notificationTitle());
        assertEquals(10, shadowOf(service).getLastForegroundNotificationId());
        assertTrue(service.mediaSession.isActive());

        Host.app().stopService(new Intent(Host.app(), MediaService.class));
        Host.runServices();
        Host.idle();
        // Stopping sends one last broadcast, "start & stop", and leaves the session inactive.
        assertEquals("start & stop", messages.get(messages.size() - 1));
        assertFalse(service.mediaSession.isActive());
    }

    @Test
    public void aSecondStartReplacesWhatPlaysAndARestartWithNoIntentPlaysTheStoredStation() throws Exception {
        MediaService service = play("Sangeet FM", "Sangeet FM", "Bollywood Beats");
        waitForMessage("start", 1);
        // Records the number of reader threads after the first stream opened. Once the replacement
        // starts, the count must come back down to this.
        long streams = players();
        choose("Bollywood Beats", "Sangeet FM", "Bollywood Beats");
        // Hands the command straight to the running instance with startId 2, as a second
        // startService would, after choose has rewritten the preferences. The list is rebuilt from
        // them with 2 stations, and index 1 points at Bollywood Beats.
        service.onStartCommand(new Intent(Host.app(), MediaService.class), 0, 2);
        waitForMessage("start", 2);
        assertEquals(2, service.stations.size());
        assertEquals(1, service.currentIndex);
        Host.waitFor("the first stream closed", () -> players() <= streams);

        // The system kills the service and starts it again with no intent.
        Host.service.destroy();
        // The new controller goes into Host.service so that notificationTitle reads the fresh
        // instance. With a null intent, it plays the station stored in the Play preferences.
        Host.service = Robolectric.buildService(MediaService.class).create();
        Host.service.get().onStartCommand(null, 0, 1);
        waitForMessage("start", 3);
        assertEquals("Bollywood Beats", notificationTitle());
    }

    @Test
    public void aStartWithThePlayFlagShowsThePausedNotification() throws Exception {
        choose("Sangeet FM", "Sangeet FM", "Bollywood Beats");
        // A true "play" extra yields a notification whose controlNotificationImageView2 is
        // visible, which is the layout this test names paused.
        Host.app().startService(new Intent(Host.app(), MediaService.class).putExtra("play", true));
        Host.runServices();
        assertEquals("Sangeet FM", notificationTitle());
        assertEquals(View.VISIBLE, notificationView(Host.service.get()).findViewById(R.id.controlNotificationImageView2).getVisibility());
    }

    @Test
    public void aRecordingThatCantBeOpenedEndsTheService() throws Exception {
        String path = Environment.getExternalStorageDirectory() + "/OIR_Recordings/Gone.mp3";
        // The player shadow throws FileNotFoundException when its data source is set to this path,
        // so the recording can never be opened.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new FileNotFoundException(path));
        choose("Gone", "Sangeet FM");
        // Must come after choose, which stores a stream URL that this replaces with the file path.
        Host.app().getSharedPreferences("Play", 0).edit().putString("Radio_URL", path).commit();
        Host.app().startService(new Intent(Host.app(), MediaService.class));
        Host.runServices();
        // Host.service is checked for null only after a second round of runServices, and the last
        // broadcast must end in " & stop".
        Host.runServices();
        assertNull(Host.service);
        assertTrue(messages.get(messages.size() - 1).endsWith(" & stop"));
    }

    @Test
    public void aStreamThatCantBeReadIsReportedAndTheNextPlaysUntilTheLast() throws Exception {
        // Broken One sits at index 1 of four. The test expects its stream to fail, a report naming
        // it to be posted, and play to move on to Delhi Nights at index 2, which rewrites both
        // Radio_Name and the notification title.
        play("Broken One", "Sangeet FM", "Broken One", "Delhi Nights", "Broken Two");
        waitForMessage("updateRadio", 1);
        assertEquals("Delhi Nights", playing());
        assertEquals("Delhi Nights", notificationTitle());
        waitForMessage("start", 1);
        waitForMessage("Error Notify", 1);
        // The failed station's name is read back from the entry.1548502707 field of the newest
        // report.
        List<Map<String, String>> reports = Host.server().posts("/forms/d/YOUR_FORM_ID/formResponse");
        assertEquals("Broken One", reports.get(reports.size() - 1).get("entry.1548502707"));

        Host.app().stopService(new Intent(Host.app(), MediaService.class));
        Host.runServices();
        // Broken Two is last, so when it fails there is no next station. The service pauses
        // instead: it sends "bluetooth pause", and the notification shows
        // controlNotificationImageView2 and hides controlNotificationImageView.
        MediaService service = play("Broken Two", "Sangeet FM", "Broken One", "Delhi Nights", "Broken Two");
        waitForMessage("bluetooth pause", 1);
        assertEquals("Broken Two", playing());
        View paused = notificationView(service);
        assertEquals(View.VISIBLE, paused.findViewById(R.id.controlNotificationImageView2).getVisibility());
        assertEquals(View.GONE, paused.findViewById(R.id.controlNotificationImageView).getVisibility());
        waitForMessage("Error Notify", 2);
    }

    @Test
    public void notificationButtonsAreRelayedToTheService() throws Exception {
        MediaService service = play("Sangeet FM", "Sangeet FM", "Bollywood Beats");
        waitForMessage("start", 1);
        // Next moves from index 0 to index 1. A second next at the last station leaves it there
        // instead of wrapping, and previous returns to index 0.
        notificationButton("ACTION_NEXT_OIR_STATION");
        assertEquals("Bollywood Beats", playing());
        assertEquals("Bollywood Beats", notificationTitle());
        notificationButton("ACTION_NEXT_OIR_STATION");
        assertEquals("Bollywood Beats", playing());
        notificationButton("ACTION_PREV_OIR_STATION");
        assertEquals("Sangeet FM", playing());
        assertTrue(messages.contains("updateRadioInfo"));

        // Stopping the station pauses it without ending the service. The close button becomes
        // visible, and a start resumes with a second "start".
        notificationButton("ACTION_STOP_OIR_STATION");
        assertEquals("bluetooth pause", messages.get(messages.size() - 1));
        assertEquals(View.VISIBLE, notificationView(service).findViewById(R.id.closeServiceNotification).getVisibility());
        notificationButton("ACTION_START_OIR_STATION");
        waitForMessage("start", 2);

        // This action ends the service. runServices processes the stop, after which Host.service
        // is null.
        notificationButton("ACTION_STOP_OIR_SERVICE");
        Host.runServices();
        assertNull(Host.service);
    }

    @Test
    public void mediaKeysPauseResumeAndChangeStation() throws Exception {
        MediaService service = play("Sangeet FM", "Sangeet FM", "Bollywood Beats");
        waitForMessage("start", 1);
        // Media keys behave like the notification buttons: next and previous change Radio_Name,
        // pause sends "bluetooth pause", and play sends another "start".
        mediaKey(service, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Bollywood Beats", playing());
        mediaKey(service, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Sangeet FM", playing());
        mediaKey(service, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals("bluetooth pause", messages.get(messages.size() - 1));
        mediaKey(service, KeyEvent.KEYCODE_MEDIA_PLAY);
        waitForMessage("start", 2);
    }

    @Test
    public void callsPauseAndResumeAndABluetoothDisconnectStops() throws Exception {
        play("Sangeet FM", "Sangeet FM", "Bollywood Beats");
        waitForMessage("start", 1);
        // An off-hook call state pauses playback and a return to idle resumes it. Both go out as
        // app-wide broadcasts, not local ones.
        Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", TelephonyManager.EXTRA_STATE_OFFHOOK));
        Host.idle();
        assertEquals("bluetooth pause", messages.get(messages.size() - 1));
        Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        waitForMessage("start", 2);

        // A connect broadcast leaves the service running. The disconnect ends it, with a last
        // message ending in " & stop".
        Host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
        Host.idle();
        assertTrue(Host.service != null);
        Host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED));
        Host.idle();
        assertNull(Host.service);
        assertTrue(messages.get(messages.size() - 1).endsWith(" & stop"));
    }
}
