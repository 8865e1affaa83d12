/*
 * Plays radio streams through ExoPlayer and local recordings through MediaPlayer inside a
 * foreground service, with a media session, a custom notification and wake and Wi-Fi locks held
 * for its lifetime. Each start command reloads the station list and the saved selection from
 * SharedPreferences, then either shows a paused notification or builds a player. Next, previous
 * and error fallback move currentIndex through the list, save the new station under "Play", redraw
 * the notification and send a local "my-event" broadcast. Controls arrive through media button
 * events, a custom broadcast action, Bluetooth and phone-state broadcasts, and notification
 * pending intents. onDestroy releases everything and broadcasts the stop.
 */
package com.MIDEDEX.OIR.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.MIDEDEX.OIR.AltDesign;
import com.MIDEDEX.OIR.BroadcastRecievers.NotificationButtonReciever;
import com.MIDEDEX.OIR.R;
import com.MIDEDEX.OIR.listeners.StationReportListener;
import com.MIDEDEX.OIR.forms.SingleFieldFormTask;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaService extends Service implements StationReportListener {
    /**
     * Registered in onCreate for the custom "medianotereceiever" action, which lets other
     * components play, pause or switch stations in this service.
     */
    NotificationReceiver notificationReceiver;

    /**
     * A second NotificationReceiver, registered for ACTION_MEDIA_BUTTON. Its onReceive acts only
     * on the custom action, so media keys take effect through the session callback set in
     * onCreate.
     */
    NotificationReceiver mediaButtonReceiver;

    /**
     * Stream player, created only in the streaming branch of startPlayback. Its presence is the
     * condition playNext and playPrevious check before switching stations.
     */
    SimpleExoPlayer exoPlayer;
    MediaSessionCompat mediaSession;
    /**
     * The notification and its RemoteViews are built in showNotification and changed in place by
     * showPausedNotification. Both are posted under id 10 through startForeground, and onDestroy
     * cancels that id.
     */
    Notification notification;
    RemoteViews notificationView;



    /**
     * Acquired in onCreate with a timeout and released in onDestroy if it is still held.
     */
    PowerManager.WakeLock wakeLock;

    /**
     * Acquired in onCreate without a timeout, so only onDestroy releases it.
     */
    WifiManager.WifiLock wifiLock;

    NotificationManager notificationManager;

    AudioManager audioManager;

    /**
     * The text "null" matches the default loadStations reads from preferences, so an unset name
     * compares as that literal text.
     */
    String currentName = "null";
    Uri currentUri;
    /**
     * Defaults to "null", which contains no "http", so without a saved URL startPlayback takes the
     * MediaPlayer branch.
     */
    String currentUrl = "null";
    String currentLanguage = "";
    Boolean isStarted;
    /**
     * Message for the next broadcastState call. It stays set afterwards, and onDestroy builds the
     * final message from whatever it last held.
     */
    String broadcastMessage = "";
    String originalStationInfo = null;
    Boolean playOnStart;
    /**
     * Comma-separated language keys into the stored stations JSON.
     */
    String languageFilter = "";
    /**
     * The last source built, kept so that a resume after a call or a pause can prepare it again.
     */
    MediaSource mediaSource;
    CountDownTimer pauseTimer;
    CountDownTimer retryTimer;
    /**
     * Counts MediaPlayer completions; onCompletion calls stopPlayback only when this reaches
     * exactly 2.
     */
    int completionCount = 0;
    MediaPlayer mediaPlayer;
    /**
     * Kept as text because broadcastState sends it verbatim as the "finished" extra. Both
     * stopPlayback and onDestroy set it to "true".
     */
    String isFinished = "false";
    /**
     * HTTP factory created in startPlayback and reused by every station switch and fallback.
     */
    DataSource.Factory dataSourceFactory;
    String userAgent = "";
    /**
     * Millisecond offset taken from the "progress" start extra and applied once the MediaPlayer is
     * prepared.
     */
    int seekPosition = 0;
    /**
     * Working value in loadStations that holds the Base64 image of the station being added.
     */
    String currentImage = "";
    /**
     * Position in stations of the current station. loadStations leaves it unchanged when no name
     * matches, so an earlier value can remain.
     */
    int currentIndex = 0;

    /**
     * One flat list, in the order of the language filter. Every lookup through currentIndex needs
     * it to be non-empty.
     */
    ArrayList<StationItem> stations = new ArrayList<StationItem>();

    private final IBinder binder = new LocalBinder();
    /**
     * Serves two kinds of broadcast that are registered together once ExoPlayer is ready:
     * Bluetooth connection changes and phone-state changes. Any action other than the Bluetooth
     * one is read as phone state through its "state" extra.
     */
    BroadcastReceiver bluetoothReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            final String action = intent.getAction();
            if(action==null)
            {
                return;

            }

            else if(action.equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED))
            {

                // A missing extra defaults to disconnected, so it stops the service just as a real
                // disconnect does.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
                switch(state)
                {

                    case BluetoothAdapter.STATE_DISCONNECTED:

                        // stopSelf leads to onDestroy, which releases the players, locks and
                        // session and broadcasts the stop.
                        MediaService.this.stopSelf();


                        break;
                    case BluetoothAdapter.STATE_CONNECTED:

                        // Republishes the session metadata so that a newly connected device shows
                        // the current station.
                        updateMediaSession("Online Indian Radio By X_Y_Z",stations.get(currentIndex).getName(),stations.get(currentIndex).getLanguage(),0, 0,0,stations.get(currentIndex).getImage());
                        break;
                }
            }
            // Handle other calls states
            else if(intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            {

                // MediaPlayer is checked first. startPlayback leaves at most one of the two
                // players set, so only one branch applies.
                if (mediaPlayer != null)
                {
                    if(mediaPlayer.isPlaying())
                    {
                        mediaPlayer.pause();
                    }
                }
                else if (exoPlayer != null)
                {
                    // ExoPlayer is stopped rather than paused, so resuming at idle has to prepare
                    // mediaSource again.
                    exoPlayer.stop();
                }
                // Uses the same message as a notification or media-key pause, so listeners receive
                // a call pause as that message.
                broadcastMessage = "bluetooth pause";
                broadcastState();
            }
            else if(intent.getStringExtra("state").equals(TelephonyManager.EXTRA_STATE_IDLE))
            {
                if(mediaPlayer != null)
                {
                    // Restarts a recording only if it is paused, so a second idle event does not
                    // restart it.
                    if(!mediaPlayer.isPlaying())
                    {
                        mediaPlayer.start();
                    }
                }
                else if(exoPlayer != null)
                {

                    // Re-preparing restarts the stream from its live point. playWhenReady is still
                    // true from the ready callback, so it plays once buffered.
                    exoPlayer.prepare(mediaSource);

                }
            }
        }
    };
    /**
     * Publishes metadata and a playback state on the session and activates it. The state set here
     * is STATE_PLAYING at speed 1 from the current elapsedRealtime, whatever the player is doing,
     * and every caller passes 0 for the positions. Both art keys get the same bitmap, which may be
     * null, as in onDestroy.
     */
    private void updateMediaSession(String title, String artist,String album, long duration,
                                    long currentPosition, long bufferedPosition, Bitmap mediaArt) {
        MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder(); metaData.putString(MediaMetadataCompat.METADATA_KEY_TITLE,title);
        metaData.putString(MediaMetadataCompat.METADATA_KEY_ARTIST,artist);
        metaData.putString(MediaMetadataCompat.METADATA_KEY_ALBUM,album);
        metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mediaArt);
        metaData.putBitmap(MediaMetadataCompat.METADATA_KEY_ART,mediaArt);
        MediaMetadataCompat mediaMetadataCompat = metaData.build();
        PlaybackStateCompat.Builder playbackState = new PlaybackStateCompat.Builder();
        // These actions tell controllers which buttons to offer. Presses arrive as media button
        // events handled by the callback in onCreate.
        playbackState.setActions( PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS);
        playbackState.setState( PlaybackStateCompat.STATE_PLAYING, currentPosition, 1, SystemClock.elapsedRealtime());
        PlaybackStateCompat playbackStateCompat = playbackState.build(); mediaSession.setActive(true);
        mediaSession.setMetadata( mediaMetadataCompat);
        mediaSession.setPlaybackState( playbackStateCompat); }
    /**
     * Moves to the following station of the combined list without wrapping: with 5 stations and
     * currentIndex 4, nothing happens. It reuses dataSourceFactory, which exists whenever
     * exoPlayer does because startPlayback creates both. The new station is saved under "Play" so
     * the next loadStations finds it again by name. "updateRadioInfo" then tells listeners to
     * refresh.
     */
    private void playNext()
    {


        try {
            // A recording plays through MediaPlayer, which has no next station.
            if(currentIndex < stations.size() - 1 && exoPlayer != null)
            {
                currentIndex++;
                mediaSource =
                        new ExtractorMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(Uri.parse(stations.get(currentIndex).getUrl()));
                currentUri = Uri.parse(stations.get(currentIndex).getUrl());
                // Preparing with a new source replaces the current stream. playWhenReady remains
                // true, so the ready callback starts it.
                exoPlayer.prepare( mediaSource);
                SharedPreferences preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putString("Radio_Name", stations.get(currentIndex).getName());
                editor.putString("Radio_URL", stations.get(currentIndex).getUrl());
                editor.putString("Radio_Language", stations.get(currentIndex).getLanguage());
                // commit writes synchronously, so the saved station is in place before the
                // broadcast below is sent.
                editor.commit();
                showNotification( stations.get(currentIndex).getName(), stations.get(currentIndex).getLanguage(), stations.get(currentIndex).getImage(),"");
                broadcastMessage = "updateRadioInfo";
                broadcastState();

            }
        }catch (Exception e)
        {

        }
    }

    /**
     * Halts playback and turns the notification into its paused form: the play and close buttons
     * show and the stop button hides. Play sends ACTION_START_OIR_STATION and close sends
     * ACTION_STOP_OIR_SERVICE to NotificationButtonReciever. It needs the notificationView and
     * notification from an earlier showNotification call; without them the exception is caught and
     * nothing is posted.
     */
    private void showPausedNotification() {
        try
        {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
            }
            else if (exoPlayer != null)
            {
                // Stop rather than pause, so a later play goes through prepare(mediaSource).
                exoPlayer.stop();
            }
            broadcastMessage = "bluetooth pause";
            broadcastState();
            notificationView.setViewVisibility(R.id.controlNotificationImageView2,View.VISIBLE);
            notificationView.setViewVisibility(R.id.closeServiceNotification,View.VISIBLE);
            notificationView.setViewVisibility(R.id.controlNotificationImageView,View.GONE);
            Intent startIntent = new Intent(this, NotificationButtonReciever.class);
            startIntent.setAction("ACTION_START_OIR_STATION");
            // Request code 6 is also used by the stop-station intent in showNotification. The
            // differing actions keep the two PendingIntents distinct, and FLAG_UPDATE_CURRENT
            // refreshes the extras of an existing match.
            PendingIntent startPendingIntent = PendingIntent.getBroadcast(this,
                    6 , startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent stopIntent = new Intent(this, NotificationButtonReciever.class);
            stopIntent.setAction("ACTION_STOP_OIR_SERVICE");
            PendingIntent stopPendingIntent = PendingIntent.getBroadcast(this,
                    7 , stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.closeServiceNotification, stopPendingIntent);
            notificationView.setOnClickPendingIntent(R.id.controlNotificationImageView2, startPendingIntent);
            Intent nextIntent = new Intent(this, NotificationButtonReciever.class);
            nextIntent.setAction("ACTION_NEXT_OIR_STATION");
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this,
                    5 , nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent prevIntent = new Intent(this, NotificationButtonReciever.class);
            prevIntent.setAction("ACTION_PREV_OIR_STATION");
            PendingIntent prevPendingIntent = PendingIntent.getBroadcast(this,
                    4 , prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.nextStationNotIB, nextPendingIntent);
            notificationView.setOnClickPendingIntent(R.id.prevStationNotIB, prevPendingIntent);
            // Reposts the changed views under the same id 10, replacing the playing notification.
            startForeground(10, notification);


        }catch (Exception e)
        {

        }
    }

    /**
     * Releases any existing players, then starts either a stream or a MediaPlayer on currentUrl. A
     * new SimpleExoPlayer has playWhenReady off, so the stream plays only after the ready callback
     * turns it on; errors move on down the list. The recording path seeks to seekPosition and
     * stops the service when playback completes.
     */
    private void startPlayback()
    {
        // A start while the service already plays replaces what it plays.
        if(exoPlayer != null)
        {
            exoPlayer.release();
            exoPlayer = null;
        }
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Only a stored URL that contains "http" is streamed, from its station entry. Anything
        // else, such as a recording's path, goes to MediaPlayer, which reads currentUrl from the
        // "Play" preferences rather than the station entry.
        if(currentUrl.contains("http"))

        {
        // The URL comes from the station at currentIndex, not from currentUrl. The two agree only
        // when loadStations matched the saved name.
        currentUri = Uri.parse(stations.get(currentIndex).getUrl());
        userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36";
        // Connect and read timeouts are 8000 ms each, and the final true allows redirects between
        // http and https.
        dataSourceFactory = new DefaultHttpDataSourceFactory("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/68.0.3440.106 Safari/537.36",
                null, 8000, 8000, true);
        mediaSource =
                new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(currentUri);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        exoPlayer = ExoPlayerFactory.newSimpleInstance(getApplicationContext(), trackSelector);
        // prepare starts buffering, and the listener added below reacts to the states that follow.
        exoPlayer.prepare(mediaSource);
        // Goes to the foreground at once, before the stream is ready.
        showNotification( stations.get(currentIndex).getName(), stations.get(currentIndex).getLanguage(), stations.get(currentIndex).getImage(),"");
        exoPlayer.addListener(new Player.EventListener() {

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Each time the player becomes ready, this sends "start", publishes the station on
                // the session, turns on output and registers the Bluetooth and phone-state
                // receiver. A station switch that reaches ready again repeats all of these steps.
                if (playbackState == Player.STATE_READY) {
                    broadcastMessage = "start";
                    broadcastState();
                    if (pauseTimer != null)
                    {
                        pauseTimer.cancel();
                    }
                    if (retryTimer != null)
                    {
                        retryTimer.cancel();
                    }
                    updateMediaSession("Online Indian Radio By X_Y_Z", stations.get(currentIndex).getName(), stations.get(currentIndex).getLanguage(), 0, 0, 0, stations.get(currentIndex).getImage());
                    exoPlayer.setPlayWhenReady(true);
                    IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                    filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                    // Registered here rather than in onCreate, so a stream that never becomes
                    // ready never registers it. For that reason onDestroy unregisters it inside a
                    // try.
                    registerReceiver(bluetoothReceiver, filter);
                    isStarted = false;
                } else if (playbackState == Player.STATE_BUFFERING) {
                    // While buffering, the session artist reads, for example, "Station A Is
                    // Buffering".
                    updateMediaSession("Online Indian Radio By X_Y_Z", stations.get(currentIndex).getName() + " Is Buffering", stations.get(currentIndex).getLanguage(), 0, 0, 0, stations.get(currentIndex).getImage());
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            // On any player error the failing station is reported first, while currentIndex still
            // points at it. The next station is then tried with the MP3 extractor forced. At the
            // last station the paused notification is shown instead. For example, with 3 stations
            // an error at index 1 moves to 2, and a second error at 2 pauses.
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                reportStation();

                if (currentIndex < stations.size() - 1) {
                    currentIndex++;
                    mediaSource =
                            new ExtractorMediaSource.Factory(dataSourceFactory)
                                    .setExtractorsFactory(Mp3Extractor.FACTORY)
                                    .createMediaSource(Uri.parse(stations.get(currentIndex).getUrl()));
                    // Swaps the next station into the same player; playWhenReady is still on, so
                    // it starts once ready.
                    exoPlayer.prepare( mediaSource);
                    SharedPreferences preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();

                    editor.putString("Radio_Name", stations.get(currentIndex).getName());
                    editor.putString("Radio_URL", stations.get(currentIndex).getUrl());
                    editor.putString("Radio_Language", stations.get(currentIndex).getLanguage());
                    editor.commit();
                    showNotification( stations.get(currentIndex).getName(), stations.get(currentIndex).getLanguage(), stations.get(currentIndex).getImage(),"");
                    // "updateRadio" differs from the "updateRadioInfo" sent by playNext and
                    // playPrevious, so a fallback and a user switch arrive as distinct messages.
                    broadcastMessage = "updateRadio";

                    broadcastState();
                }
                else
                {
                    showPausedNotification();
                }
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }
        });


    }
    else
        {
            // Recording branch. The partial wake mode keeps the CPU running while MediaPlayer
            // plays.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource(currentUrl);
            } catch (IOException e) {
                e.printStackTrace();
                // A path that can't be opened ends the service, as the end of a recording does,
                // once it is in the foreground as a foreground start must be.
                showNotification( currentName, currentLanguage, null, originalStationInfo);
                stopSelf();
                return;
            }
            // Preparation is asynchronous, and onPrepared does the seek and the start.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Restores the position passed in "progress", in milliseconds; 0 plays from
                    // the start.
                    mediaPlayer.seekTo(seekPosition);
                    broadcastMessage = "start";
                    broadcastState();
                    if (pauseTimer != null)
                    {
                        pauseTimer.cancel();
                    }
                    if (retryTimer != null)
                    {
                        retryTimer.cancel();
                    }
                    // The resource name resolves to "_recordedtemplateflat_logo", since the
                    // literal has no spaces or dots. It is scaled to 400 by 200 like the
                    // notification images.
                    Bitmap radioInfoImage = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("_" + "recordedtemplateflat".replace(" ", "_").replace(".", "").toLowerCase() + "_logo", "drawable", getPackageName()));
                    radioInfoImage = Bitmap.createScaledBitmap(radioInfoImage, 400, 200, true);
                    updateMediaSession("Online Indian Radio By X_Y_Z", currentName, currentLanguage, 0, 0, 0, radioInfoImage);
                    mediaPlayer.start();
                    showNotification( currentName, currentLanguage, null, originalStationInfo);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer player)
                {
                    // Every completion stops the service, and only the second also calls
                    // stopPlayback first. On a single completion the count goes from 0 to 1 and
                    // onDestroy does the cleanup.
                    completionCount++;
                    if(completionCount == 2)
                    {
                        stopPlayback();
                    }
                    stopSelf();
                }
            });
        }
    }

    /**
     * Mirror of playNext toward the start of the list. At currentIndex 0, or while a recording
     * plays, it does nothing; otherwise it saves the station under "Play" and broadcasts
     * "updateRadioInfo".
     */
    private void playPrevious()
    {


        try {
            if(currentIndex > 0 && exoPlayer != null)
            {
                currentIndex--;

                mediaSource =
                        new ExtractorMediaSource.Factory(dataSourceFactory)
                                .createMediaSource(Uri.parse(stations.get(currentIndex).getUrl()));

                currentUri = Uri.parse(stations.get(currentIndex).getUrl());
                exoPlayer.prepare( mediaSource);
                SharedPreferences preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("Radio_Name", stations.get(currentIndex).getName());
                editor.putString("Radio_URL", stations.get(currentIndex).getUrl());
                editor.putString("Radio_Language", stations.get(currentIndex).getLanguage());
                editor.commit();
                showNotification( stations.get(currentIndex).getName(), stations.get(currentIndex).getLanguage(), stations.get(currentIndex).getImage(),"");
                broadcastMessage = "updateRadioInfo";
                broadcastState();
            }
        }catch (Exception e)
        {

        }
    }
    /**
     * Sends broadcastMessage through the in-process LocalBroadcastManager under the action
     * "my-event". The intent carries isFinished as "finished" and, for a playing MediaPlayer, its
     * position in ms as "currentTime". Callers set broadcastMessage before calling.
     */
    private void broadcastState()
    {


        Intent intent = new Intent("my-event");
        // add data
        intent.putExtra("message", broadcastMessage);
        intent.putExtra("finished","" + isFinished);
        if(mediaPlayer != null)
        {
            try {
                // isPlaying on a released MediaPlayer throws IllegalStateException, a state
                // stopPlayback can leave behind. The catch then sends the intent without
                // "currentTime".
                if (mediaPlayer.isPlaying()) {
                    intent.putExtra("currentTime", "" + mediaPlayer.getCurrentPosition());
                }
            }catch (Exception e)
            {

            }
        }
        LocalBroadcastManager.getInstance(MediaService.this).sendBroadcast(intent);

    }
    /**
     * Rebuilds stations from the JSON stored under "stations" in "Stations Info": an object keyed
     * by language, each key holding an array of entries with "Station Name", "Station URL" and an
     * optional "Image1". Languages come from "stationsPref" and the saved station from "Play". A
     * JSON failure stops the loop but keeps the stations already added: with the filter
     * "Hindi,Urdu,Tamil" and no "Urdu" key, only the Hindi stations load.
     */
    public void loadStations()
    {

        SharedPreferences preferences = getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
        // The value "All" is expanded below to the same four languages as this default.
        languageFilter = preferences.getString("stationsPref", "Hindi,Malayalam,Tamil,Telugu");

        preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
        currentUrl  = preferences.getString("Radio_URL", "null");
        currentName = preferences.getString("Radio_Name","null");
        currentLanguage = preferences.getString("Radio_Language","null");
        // Stays null unless a recording run saved it; onDestroy clears it again.
        originalStationInfo = preferences.getString("originalStationInfo", null);
        preferences = getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
        String retrievedStations = preferences.getString("stations", null);
        // Every start rebuilds the list, so a later start does not append it again.
        stations.clear();
        preferences.getString("stationsFav", null);
        Log.d("retrievedLang", languageFilter);
        try
        {
            // A missing or malformed stored value throws here, which lands in the catch and leaves
            // stations empty.
            JSONObject retrievedStationsObject = new JSONObject(retrievedStations);
            if(languageFilter.equals("All"))
            {
                languageFilter = "Hindi,Malayalam,Tamil,Telugu";
            }
            // Entries are trimmed, so "Hindi, Tamil" reads as two keys.
            String[] languageArray = languageFilter.split(",");
            for(int i = 0; i<languageArray.length;i++)
            {
                JSONArray langArray = retrievedStationsObject.getJSONArray(languageArray[i].trim());
                for(int j = 0; j<langArray.length();j++)
                {
                    String stationName = langArray.getJSONObject(j).getString("Station Name");
                    String stationURL = langArray.getJSONObject(j).getString("Station URL");
                    if(!langArray.getJSONObject(j).isNull("Image1"))
                    {
                        currentImage = langArray.getJSONObject(j).getString("Image1");
                    }
                    else
                    {
                        // The resource name always resolves to "horiztonalplaceholder_logo", since
                        // the literal has no spaces or dots. It is kept as Base64 PNG, as StationItem
                        // decodes it.
                        ByteArrayOutputStream placeholder = new ByteArrayOutputStream();
                        BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("horiztonalplaceholder".replace(" ", "_").replace(".", "").toLowerCase() + "_logo", "drawable", getPackageName())).compress(Bitmap.CompressFormat.PNG, 100, placeholder);
                        currentImage = Base64.encodeToString(placeholder.toByteArray(), Base64.DEFAULT);
                    }
                    stations.add(new StationItem(stationName,stationURL,languageArray[i].trim(),currentImage));
                    // A case-insensitive substring test where the last match wins. A saved name
                    // "fm" matches both "FM Gold" and "City FM", so currentIndex ends on whichever
                    // comes later in the list.
                    if(stationName.toLowerCase().contains(currentName.toLowerCase()))
                    {
                        // index into the combined list of all languages
                        currentIndex = stations.size() - 1;

                    }
                }
            }
            Log.d("stationArrys","" + stations.size());
        }catch (Exception e)
        {

        }
    }

    /**
     * Seeks a playing recording to progress milliseconds. Paused recordings and streams ignore the
     * call, and errors from a released player are swallowed.
     */
    public void seekTo(int progress) {
        if (mediaPlayer != null)
        {
           try
           {
               if(mediaPlayer.isPlaying())
               {
                   mediaPlayer.seekTo(progress);
               }
           }catch (Exception e)
           {

           }
        }
    }

    /**
     * Receives the outcome of the report started in reportStation, which registers this service as
     * the task's callback. After the toast it saves "StoppedLocation" as "activity" and broadcasts
     * "Error Notify".
     */
    @Override
    public void onReportResult(Boolean isSuccess) {
        if(isSuccess)
        {
            Toast.makeText(getApplicationContext(),"Station Has Been Reported. Thank You.",Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(getApplicationContext(),"Oh No!!!Something Went Wrong..We Will Report The Station Later..",Toast.LENGTH_LONG).show();
        }

        broadcastMessage = "Error Notify";
        SharedPreferences preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("StoppedLocation", "activity");
        editor.commit();
        broadcastState();
    }

    /**
     * Handed out by onBind, so clients in the same process can call the service's public methods
     * directly.
     */
    public class LocalBinder extends Binder
    {
        public MediaService getService()
        {
            return MediaService.this;
        }
    }
    /**
     * Scales the given image to 400 by 200, using the recorded-template drawable when the image is
     * null. It then either updates the existing notification or builds a new one, and posts it in
     * the foreground under id 10.
     */
    public void showNotification(String title,String subtitle,Bitmap stationImage,String stationInfo)
    {
        Bitmap radioInfoImage = stationImage;
        if(radioInfoImage == null)
        {
            radioInfoImage = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("_" + "recordedtemplateflat".replace(" ", "_").replace(".", "").toLowerCase() + "_logo", "drawable", getPackageName()));
        }
        radioInfoImage = Bitmap.createScaledBitmap(radioInfoImage, 400, 200, true);

        // playOnStart is unboxed here, so onStartCommand must have set it first. When a
        // notification already exists, this branch swaps the title, subtitle, image and button
        // visibility.
        if(!playOnStart && notification != null)
        {

            // Restores the playing layout that showPausedNotification changed: the control button
            // shows, and the play and close buttons hide.
            notificationView.setImageViewBitmap(R.id.stationImageView,radioInfoImage);
            notificationView.setTextViewText(R.id.stationNameNotificationTextView,title);
            notificationView.setTextViewText(R.id.languageNotificationTextView,subtitle);
            notificationView.setViewVisibility(R.id.controlNotificationImageView,View.VISIBLE);
            notificationView.setViewVisibility(R.id.controlNotificationImageView2,View.GONE);
            notificationView.setViewVisibility(R.id.closeServiceNotification,View.GONE);
            Intent stopIntent = new Intent(this, NotificationButtonReciever.class);
            stopIntent.setAction("ACTION_STOP_OIR_STATION");
            PendingIntent pendingStopIntent = PendingIntent.getBroadcast(this,
                    6 , stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationView.setOnClickPendingIntent(R.id.controlNotificationImageView2, pendingStopIntent);
            startForeground(10, notification);
        }

        else
        {
            // Fresh views are built whenever no notification exists or playOnStart is true, so a
            // paused start always gets a new notification.
            notificationView = new RemoteViews(getPackageName(),R.layout.notification_layout);
            notificationView.setImageViewBitmap(R.id.stationImageView,radioInfoImage);
            notificationView.setTextViewText(R.id.stationNameNotificationTextView,title);
            notificationView.setTextViewText(R.id.languageNotificationTextView,subtitle);
            notificationView.setViewVisibility(R.id.controlNotificationImageView,View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                // Creating a channel whose id already exists does not add a second one, so
                // repeated calls only refresh its name.
                NotificationChannel channel = new NotificationChannel("OIR_XYZ", "OIR Music Service Running", NotificationManager.IMPORTANCE_NONE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "OIR_XYZ");
                notificationBuilder.setOngoing(true).setSmallIcon(R.mipmap.ic_launcher_round).setContentTitle("");
                notificationBuilder.setContent(notificationView);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
                notificationBuilder.setCategory("service");
                notification = notificationBuilder.build();
                // Tapping the notification body opens AltDesign. Request code 3 differs from the
                // button codes 4 to 7.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, new Intent(getBaseContext(), AltDesign.class), PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentIntent = pendingIntent;
                // keep the notification ongoing and not clearable
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                Intent stopIntent = new Intent(this, NotificationButtonReciever.class);
                stopIntent.setAction("ACTION_STOP_OIR_STATION");
                PendingIntent pendingStopIntent = PendingIntent.getBroadcast(this,
                        6 , stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // The buttons work as follows: control stops the station (code 6), next uses code
                // 5 and previous code 4, all delivered to NotificationButtonReciever.
                notificationView.setOnClickPendingIntent(R.id.controlNotificationImageView, pendingStopIntent);
                Intent nextIntent = new Intent(this, NotificationButtonReciever.class);
                nextIntent.setAction("ACTION_NEXT_OIR_STATION");
                PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this,
                        5 , nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Intent prevIntent = new Intent(this, NotificationButtonReciever.class);
                prevIntent.setAction("ACTION_PREV_OIR_STATION");
                PendingIntent prevPendingIntent = PendingIntent.getBroadcast(this,
                        4 , prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationView.setOnClickPendingIntent(R.id.nextStationNotIB, nextPendingIntent);
                notificationView.setOnClickPendingIntent(R.id.prevStationNotIB, prevPendingIntent);
                startForeground(10, notification);


            }
            else
            {
                // Before Android O there are no channels, so the builder takes no channel id and
                // the views are also set directly as contentView.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round).setContentTitle("");
                notificationBuilder.setContent(notificationView);
                notification = notificationBuilder.build();
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, new Intent(getBaseContext(), AltDesign.class), PendingIntent.FLAG_UPDATE_CURRENT);

                notification.contentView = notificationView;
                notification.contentIntent = pendingIntent;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                Intent stopIntent = new Intent(this, NotificationButtonReciever.class);
                stopIntent.setAction("ACTION_STOP_OIR_STATION");
                PendingIntent pendingStopIntent = PendingIntent.getBroadcast(this,
                        6 , stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationView.setOnClickPendingIntent(R.id.controlNotificationImageView, pendingStopIntent);
                Intent nextIntent = new Intent(this, NotificationButtonReciever.class);
                nextIntent.setAction("ACTION_NEXT_OIR_STATION");
                PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this,
                        5 , nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Intent prevIntent = new Intent(this, NotificationButtonReciever.class);
                prevIntent.setAction("ACTION_PREV_OIR_STATION");
                PendingIntent prevPendingIntent = PendingIntent.getBroadcast(this,
                        4 , prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationView.setOnClickPendingIntent(R.id.nextStationNotIB, nextPendingIntent);
                notificationView.setOnClickPendingIntent(R.id.prevStationNotIB, prevPendingIntent);
                startForeground(10, notification);

            }


        }
    }
    /**
     * Lets a bound client push an "updateinfo" broadcast. onDestroy rewrites that message to
     * "start" in its final broadcast.
     */
    public void notifyInfoUpdate()
    {
        broadcastMessage = "updateinfo";
        broadcastState();
    }
    /**
     * Submits the name of the station at currentIndex through SingleFieldFormTask, taking the base
     * address from the "oir.server" system property when it is set. Callers must invoke it before
     * moving currentIndex, as onPlayerError does.
     */
    public void reportStation()
    {
        SingleFieldFormTask formTask = new SingleFieldFormTask();
        formTask.callback = this;

        formTask.execute(System.getProperty("oir.server", "https://docs.google.com") + "/forms/d/YOUR_FORM_ID/formResponse",stations.get(currentIndex).getName());
    }

    /**
     * Marks the run finished and, only if the recording is playing, stops, resets and releases it.
     * The field keeps the released player, and streams are untouched.
     */
    public void stopPlayback()
    {
        isFinished = "true";

        if(mediaPlayer != null) {
        try
        {
            if (mediaPlayer.isPlaying()) {

                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();

            }
        }catch (Exception e)
        {

        }
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same LocalBinder.
        return binder;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationReceiver = new NotificationReceiver();
        mediaButtonReceiver = new NotificationReceiver();
        registerReceiver(notificationReceiver, new
                IntentFilter("android.intent.action.medianotereceiever"));
        registerReceiver(mediaButtonReceiver, new
                IntentFilter(Intent.ACTION_MEDIA_BUTTON));


        PowerManager powerManager = (PowerManager) Objects.requireNonNull(this.getSystemService(Context.POWER_SERVICE));
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OIR:WakeLock");
        // The timeout of 999999999 ms is about 11.6 days, after which the lock releases itself
        // even if onDestroy never runs.
        wakeLock.acquire(999999999);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // WIFI_MODE_FULL keeps Wi-Fi active while the screen is off, so streams keep loading.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "OIRLock");
        wifiLock.acquire();

        if (audioManager == null)
        {
            audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        }
        if (mediaSession == null)
        {
            // Created once per service instance; onDestroy releases it.
            mediaSession = new MediaSessionCompat(getApplicationContext(),"Online Indian Radio - XYZ");

        }

        // Media keys reach the service here. Returning true for every event marks it as handled,
        // which skips the default mapping of keys to onPlay, onPause and similar methods.
        mediaSession.setCallback(new MediaSessionCompat.Callback()
        {
            @Override
            public boolean onMediaButtonEvent(Intent intent)
            {
                if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()))
                {
                    KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    if (keyEvent != null)
                    {
                        // Only key-down acts, so a single press does not fire twice, once on down
                        // and once on up.
                        if(keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                                     return true;
                        // Pause and stop both lead to the paused notification. A play/pause toggle
                        // key matches no branch and is consumed without effect.
                        if ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE)||(keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP))
                        {
                            try {
                                showPausedNotification();
                            } catch (Exception e) {

                            }
                        }

                         else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY)
                        {
                            try {
                                if (mediaPlayer != null) {
                                    if (!mediaPlayer.isPlaying()) {
                                        mediaPlayer.start();
                                    }
                                } else if (exoPlayer != null) {
                                    // A stream resumes by preparing again, since a pause stopped
                                    // it, and the notification is redrawn for the current station.
                                    exoPlayer.prepare(mediaSource);
                                    showNotification(stations.get(currentIndex).getName(), stations.get(currentIndex).getLanguage(), stations.get(currentIndex).getImage(),"");
                                }

                            } catch (Exception e)
                            {

                            }

                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT)
                        {
                            playNext();
                        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS)
                        {

                            playPrevious();

                        }
                    }
                }
                return true;
            }
        });

        // Declares that the session handles media buttons and transport controls.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
                | MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS);
        mediaSession.setActive(true);

    }

    /**
     * Handles only the custom action. An "action" extra of "next" or "prev" switches station, and
     * any other "action" value does nothing. Without that extra, the "play" boolean resumes when
     * true and pauses when false or missing.
     */
    private class NotificationReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("android.intent.action.medianotereceiever"))
            {

                if(intent.getStringExtra("action") != null)
                {
                    if(intent.getStringExtra("action").equals("next"))
                    {
                        playNext();
                    }
                    else if(intent.getStringExtra("action").equals("prev"))
                    {
                        playPrevious();
                    }
                }
                else
                {
                    if (!intent.getBooleanExtra("play", false))
                    {

                        try {
                            showPausedNotification();
                        } catch (Exception e) {

                        }

                    } else if (intent.getBooleanExtra("play", false)) {

                        try {
                            if (mediaPlayer != null) {
                                if (!mediaPlayer.isPlaying()) {
                                    mediaPlayer.start();
                                }
                            } else if (exoPlayer != null) {
                                exoPlayer.prepare(mediaSource);
                                showNotification(stations.get(currentIndex).getName(), stations.get(currentIndex).getLanguage(), stations.get(currentIndex).getImage(),"");
                            }

                        } catch (Exception e) {

                        }
                    }
                }

            }
        }
    }
    /**
     * Releases the stream player, the locks, the session (after a last "No Radio Playing" update,
     * which needs the session still live), the receivers and the recording player. It then
     * broadcasts the stop and cancels notification id 10. The final message appends " & stop" to
     * the last one, so "updateinfo" becomes "start & stop" and "bluetooth pause" becomes
     * "bluetooth pause & stop".
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(exoPlayer != null)
        {
            exoPlayer.stop();
            exoPlayer.release();
        }
        if(wifiLock.isHeld())
        {
            wifiLock.release();
        }
        if(wakeLock.isHeld())
        {
            wakeLock.release();
        }
        updateMediaSession("Online Indian Radio", "No Radio Playing", "No Radio Playing", 0, 0, 0, null);
        unregisterReceiver(notificationReceiver);
        unregisterReceiver(mediaButtonReceiver);
        mediaSession.setActive(false);
        mediaSession.release();


        try {
            // This receiver is registered only once a stream became ready, so unregistering it can
            // throw IllegalArgumentException, which the catch absorbs.
            unregisterReceiver(bluetoothReceiver);
        } catch (Exception e) {

        }

        try {
            if(mediaPlayer != null) {
                if(mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                else
                {
                    mediaPlayer.reset();
                }
                mediaPlayer.release();
                // "originalStationInfo" is cleared only when a recording player existed.
                SharedPreferences preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                originalStationInfo = null;
                editor.putString("originalStationInfo", null);
                editor.commit();
            }
        } catch (Exception e) {

        }
        isFinished = "true";


        broadcastMessage = broadcastMessage.replace("updateinfo","start");
        broadcastMessage += " & stop";
        broadcastState();
        notificationManager.cancel(10);
        SharedPreferences preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Putting null removes the key from the preferences.
        editor.putString("StoppedLocation", null);
        editor.putString("finishedorstopped","true");
        editor.commit();
    }
    /**
     * Each start reloads the stations and the saved selection, then acts on the "play" extra. True
     * shows the paused notification; false or absent builds a player.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        loadStations();
        // A sticky restart after the system killed the service passes no intent.
        seekPosition = intent == null ? 0 : intent.getIntExtra("progress",0);
        playOnStart = intent != null && intent.getBooleanExtra("play",false);
        if(playOnStart)
        {
            // On a first start there is no notification yet to show as paused.
            if(notification == null)
            {
                showNotification(currentName, currentLanguage, null, "");
            }
            // Stops anything playing and swaps in the paused buttons.
            showPausedNotification();
        }
        else
        {
            // Also reached with a null intent, so a restarted service plays the saved station
            // again.
            startPlayback();
        }
        return super.onStartCommand(intent, flags, startId);

    }
}
