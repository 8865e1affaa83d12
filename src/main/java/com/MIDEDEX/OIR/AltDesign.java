/*
 * Runs a radio player screen. It parses a station list stored as JSON in the "Stations Info"
 * preferences into the shared stations list, shows it in a grid or lists local MP3 recordings, and
 * starts or stops MediaService for the chosen station. Playback is requested by writing the
 * station into the "Play" preferences with commit and then starting the service, and player state
 * arrives as local "my-event" broadcasts that stationReceiver turns into button tags, icons,
 * visualizer alpha and guideline positions. View tags carry state between handlers: playStopButton
 * holds "play" or "stop", stationsGridView names the open tab, stationLogoView holds the stream
 * URL or file path, and sleepTimerButton holds the timer. UpdateTask downloads an encoded list,
 * decodes and stores it, reloads the grid and then rewrites the favorites against the new entries,
 * while the listener methods turn form results into toasts.
 */
package com.MIDEDEX.OIR;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.MIDEDEX.OIR.BroadcastRecievers.SleepTimerReceiver;
import com.MIDEDEX.OIR.Services.MediaService;
import com.MIDEDEX.OIR.adapters.RecordingAdapter;
import com.MIDEDEX.OIR.adapters.StationAdapter;
import com.MIDEDEX.OIR.listeners.FavoritesDataListener;
import com.MIDEDEX.OIR.listeners.RequestResultListener;
import com.MIDEDEX.OIR.listeners.StationDataListener;
import com.MIDEDEX.OIR.forms.DetailedFormTask;
import com.MIDEDEX.OIR.forms.FormSubmitTask;
import com.MIDEDEX.OIR.forms.ThreeFieldFormTask;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;
import com.triggertrap.seekarc.SeekArc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;
import pl.tajchert.waitingdots.DotsTextView;

public class AltDesign extends AppCompatActivity implements StationDataListener, RequestResultListener, FavoritesDataListener {
    /** Languages to display: "All" or a comma-separated list (e.g., "Hindi,Malayalam"). **/
    String stationsPref;

    FileOutputStream fileOutput;

    /** JSON string containing the favorite stations per language. **/
    String favoritesJson;

    /** Version identifier of the stored station database. **/
    String stationVersion;

    /** Playback progress of a recording in milliseconds. **/
    SeekBar progressSeekBar;

    /** TextView holding the current station's name (auto-fitting). **/
    AutofitTextView stationNameText;

    /**
     * Filled from the local binder in serviceConnection, and nothing here clears it after
     * unbinding. togglePlayback and the receiver's default branch check isServiceBound before
     * calling through it.
     */
    MediaService mediaService;

    /** TextView holding the current station's language (auto-fitting). **/
    AutofitTextView stationLanguageText;

    /** TextView for current playback time (format HH:mm:ss). **/
    AutofitTextView currentTimeText;

    /** TextView for the total length of the current recording. **/
    AutofitTextView maxLengthText;

    /** Polls the media service for playback progress. **/
    Runnable progressRunnable;

    /** Image for the currently selected station's logo/thumbnail. **/
    ImageView stationLogoView;

    /**
     * Set by onServiceConnected, and cleared on disconnect and after each successful unbindService
     * in the receiver, togglePlayback and onResume. onResume uses it to decide between resuming
     * progress polling and tearing the binding down.
     */
    boolean isServiceBound;

    /** Opens the language filter dialog. **/
    ImageView filterLanguagesView;

    /** Button that opens the settings drawer. **/
    ImageView settingsDrawerButton;

    /** Closes the settings drawer when tapped. **/
    ImageView drawerBackView;

    /**
     * Reloaded from the "tut2" flag of the TutorialShown preferences after the thumbnail reminder
     * or when a thumbnail download starts, and set false when a list update starts.
     */
    boolean tutorialTwoPending;

    /**
     * Receives the matching station's logo bitmap on start, Bluetooth pause and updateRadio
     * messages, and stays unchanged when no station in the list matches the Play preferences.
     */
    ImageView nowPlayingCoverArt;

    /** Switches station list to "all stations" view. **/
    TextView showListTab;

    /** Switches station list to "favorite stations" view. **/
    TextView favoriteTab;

    /** Lists local recordings. **/
    TextView offlineTab;

    /** TextView for the "Now Playing" title (marquee enabled). **/
    TextView nowPlayingTitle;

    /** TextView displaying current language in the "now playing" bar. **/
    TextView nowPlayingLanguage;

    /**
     * Points into an inflated station dialog layout. The receiver compares its text with the name
     * in the Play preferences, so the dialog's own button changes only for the station that the
     * dialog shows.
     */
    TextView nowPlayingNameLabel;

    /**
     * Language counterpart of nowPlayingNameLabel. Both must match the Play preferences before the
     * dialog's button and the second visualizer switch to the playing state.
     */
    TextView nowPlayingLanguageLabel;

    /** Shows whether the current station is a favorite. **/
    FloatingActionButton favoriteButton;

    /**
     * Its tag holds the timer as "hours-minutes" in 24-hour form, or "deactivated" after
     * cancelling, and showCancelSleepTimerDialog parses the first form. Start messages re-enable
     * it and reset its image to the inactive icon.
     */
    FloatingActionButton sleepTimerButton;

    /** Checks the remote host for a newer station database. **/
    FloatingActionButton updateListButton;

    /**
     * Its tag, "play" or "stop", follows the dialog's station. It may be null, which the receiver
     * and togglePlayback check.
     */
    FloatingActionButton playButton;

    /** Layout hosting the settings menu in the drawer. **/
    LinearLayout settingsDrawerLayout;

    /** Layout shown while a station is loading. **/
    LinearLayout mediaPlayerLayout;

    /**
     * Shown when a recording is loaded into the main player. The All tab hides it when the list
     * comes up empty and nothing is playing.
     */
    LinearLayout localMediaPlayerLayout;

    /** Container that holds the station grid and the recordings list. **/
    LinearLayout stationsListContainer;

    /** Animated dots shown while a station is loading. **/
    DotsTextView loadingDots;

    /**
     * Backed by recordingAdapter over recordings, and made visible only by the offline tab and by
     * recording selection.
     */
    ListView recordingsListView;

    /**
     * Lists the settings items through SettingsAdapter, where the row position selects the action.
     */
    ListView settingsListView;

    /** Grid display for radio stations. **/
    GridView stationsGridView;

    /**
     * Works as a play indicator through alpha alone: 0.35 while a station plays, and 0 when
     * playback is stopped or paused.
     */
    GifImageView quickPlayerVisualizer;

    /**
     * Can be null and is checked before each use. It becomes visible only when the station dialog
     * shows the station that is playing.
     */
    GifImageView quickPlayerSecondVisualizer;

    /**
     * Ranges from 0 to the music stream's maximum volume. onKeyDown moves it and the stream
     * together one step at a time.
     */
    SeekArc volumeSeekArc;

    /**
     * Used only for the music stream: to read the initial and maximum volume and to set the volume
     * from the volume keys.
     */
    AudioManager audioManager;

    /** Root DrawerLayout that holds primary content and the settings drawer. **/
    DrawerLayout drawerLayout;

    /** Live search/filtering by station name. **/
    EditText filterStationsEditText;

    /** Button that is pressed to start or stop playback. **/
    ImageButton playStopButton;

    /**
     * Its tag is the index in stations of the playing station. The receiver writes it when a start
     * or updateRadio message finds a case-insensitive match.
     */
    ImageButton stationInfoButton;

    /** Skips to next station. **/
    ImageButton nextStationButton;

    /** Skips to previous station. **/
    ImageButton prevStationButton;

    /**
     * Setting its guide percent to 0 collapses the area above the list. This happens when
     * thumbnails start downloading and when the All tab finds no stations while nothing plays.
     */
    Guideline horizontalSplitGuide;

    /**
     * Its guide percent is 0.9 while a station plays or is paused, and 1 once playback stops. The
     * receiver is the only code that moves it.
     */
    Guideline mediaPlayerGuide;

    /**
     * Music stream volume read once in onCreate. onResume sets the arc back to this value, and the
     * volume keys leave it unchanged.
     */
    int savedVolume;

    /** Written by the recording download's thread and by the stop on the UI thread. */
    volatile int recordedByte;

    /**
     * Rebuilt by refreshStationsView over the same stations list. The loaders change that list and
     * then call notifyDataSetChanged instead of replacing the adapter.
     */
    StationAdapter stationAdapter;

    /**
     * A value of 1 means a single column, and 2 means auto-fit columns 350 pixels wide. It is
     * stored as stationDisplayType and changed through the filter dialog.
     */
    int displayType;

    /**
     * Built once in onCreate over the recordings list. The offline tab refills that list before
     * notifying the adapter.
     */
    RecordingAdapter recordingAdapter;

    /** ArrayAdapter backing the settingsListView. **/
    ArrayAdapter<String> settingsAdapter;

    String selectedName;

    String selectedUrl;

    String selectedLanguage;

    Bitmap coverBitmap;

    /** Source JSON string containing all stations across languages. **/
    String stationsJson;

    volatile InputStream recordingStream;

    /**
     * Shared list behind stationAdapter. loadFavoriteStations and loadStations only append to it,
     * so each caller clears it or the adapter first, or entries would appear twice.
     */
    List<RadioStation> stations = new ArrayList<>();

    /** Local recordings found when "offlineTab" is opened. **/
    List<RecordingItem> recordings = new ArrayList<>();

    /** Static list of settings options displayed in the settings drawer. **/
    String[] settingsItems = new String[]{
            "Add Station",
            "Different Station Design",
            "Contact Developer",
            "Rate Application",
            "About"
    };

    /**
     * Built from the external storage root when the activity is constructed. hasStoragePermission
     * creates the folder once permission is granted, and the offline tab reads every file directly
     * inside it.
     */
    String recordingsDirectory = Environment.getExternalStorageDirectory() + "/OIR_Recordings";

    /**
     * Request code sent with the combined storage, phone state and location permission request.
     */
    private int permissionRequestCode = 23;

    /**
     * Created with the activity on the main thread, so the progress runnable posted to it runs on
     * the main thread and may touch views.
     */
    Handler handler = new Handler();

    /**
     * Delay in milliseconds between progress polls, which gives about ten notifyInfoUpdate calls
     * per second while a recording plays.
     */
    int progressIntervalMs = 100;

    /**
     * Mirrors the "tut" flag of the TutorialShown preferences. onCreate opens the intro when the
     * flag is false, and onResume starts the first list download only when it is true.
     */
    boolean tutorialShown = false;

    /**
     * Starts true so that the first completed list update offers a thumbnail download once. Making
     * that offer, or starting a thumbnail download, clears it for the rest of the activity's life.
     */
    boolean thumbnailPromptPending = true;

    /**
     * Handles the "message" extra of each "my-event" local broadcast. onResume registers it and
     * onPause removes it, so messages sent while the screen is paused are not received here.
     */
    private BroadcastReceiver stationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The station shown comes from the Play preferences, not from the intent, and unset
            // entries read as the text "null".
            String message = intent.getStringExtra("message");

            SharedPreferences preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
            String stationName = preferences.getString("Radio_Name", "null"), stationLanguage = preferences.getString("Radio_Language", "null");

            // start means playback has begun. The main controls always switch to the stop state
            // and the loading layout goes away, but the dialog's own button changes only when its
            // labels name the same station.
            if (message.equals("start")) {
                if (stationName.equals(nowPlayingNameLabel.getText().toString()) &&
                        stationLanguage.equals(nowPlayingLanguageLabel.getText().toString())) {
                    if (playButton != null) {
                        playButton.setTag("stop");
                        playButton.setImageResource(R.drawable.white_stop); //swaps play button states
                    }
                    if (quickPlayerSecondVisualizer != null) {
                        quickPlayerSecondVisualizer.setVisibility(View.VISIBLE);
                        quickPlayerSecondVisualizer.setAlpha(0.35f);
                    }
                }
                quickPlayerVisualizer.setAlpha(0.35f);
                playStopButton.setTag("stop");
                playStopButton.setImageResource(R.drawable.white_stop);
                loadingDots.stop();
                mediaPlayerLayout.setVisibility(View.GONE);
                sleepTimerButton.setImageResource(R.drawable.sleep_timer_deactive);
                sleepTimerButton.setEnabled(true);
                // The tag reads "stationOffline" only after the offline tab was opened. In that
                // case a recording start binds the service for seeking and polls its progress,
                // while stations started from the station tabs are never bound here.
                if (stationsGridView.getTag().equals("stationOffline")) {
                    Intent serviceIntent = new Intent(AltDesign.this, MediaService.class);
                    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                    startProgressUpdates();
                }
                // The main player follows the playing station, also after next, previous or a link.
                stationNameText.setText(stationName);
                stationLanguageText.setText(stationLanguage);
                stationLogoView.setTag(preferences.getString("Radio_URL", "null"));
                // Case-insensitive match on both name and language, and the first match wins. Its
                // index in stations is stored on stationInfoButton. With no match, the tag keeps
                // its previous value.
                for (int i = 0; i < stations.size(); i++) {
                    if (stations.get(i).getName().toLowerCase().equals(stationName.toLowerCase()) &&
                            stations.get(i).getLanguage().toLowerCase().equals(stationLanguage.toLowerCase())) {
                        stationLogoView.setImageBitmap(stations.get(i).getIconBitmap());
                        nowPlayingCoverArt.setImageBitmap(stations.get(i).getLogoBitmap());
                        nowPlayingTitle.setText(stationName);
                        nowPlayingLanguage.setText(stationLanguage);
                        stationInfoButton.setTag(i);
                        break;
                    }
                }
                mediaPlayerGuide.setGuidelinePercent(0.9f);
            } else if (message.equals("start & stop")) {
                if (quickPlayerSecondVisualizer != null)
                    quickPlayerSecondVisualizer.setVisibility(View.GONE);
                if (playButton != null) {
                    playButton.setTag("play");
                    playButton.setImageResource(R.drawable.white_play);
                }
                quickPlayerVisualizer.setAlpha(0.00f);
                playStopButton.setTag("play");
                playStopButton.setImageResource(R.drawable.white_play);
                sleepTimerButton.setImageResource(R.drawable.sleep_timer_deactive);
                mediaPlayerGuide.setGuidelinePercent(1f);
                try {
                    // unbindService throws IllegalArgumentException when no binding exists, as
                    // after a live station. The empty catch lets that case pass and leaves
                    // isServiceBound as it was.
                    unbindService(serviceConnection);
                    isServiceBound = false;
                } catch (Exception ignored) {
                }
                // A replacement starts the service again before the old one's stop arrives, and
                // the station it stored stays.
                if (isServiceRunning(MediaService.class))
                    return;
                // Cleared to the text "null", the same default the readers use, so a cleared
                // station and an unset station read alike. commit writes the values before the
                // branch ends.
                SharedPreferences.Editor editor = getSharedPreferences("Play", Context.MODE_PRIVATE).edit();

                editor.putString("Radio_Name", "null");
                editor.putString("Radio_URL", "null");
                editor.putString("Radio_Language", "null");
                editor.commit();
            } else if (message.equals("bluetooth pause")) {
                if (quickPlayerSecondVisualizer != null)
                    quickPlayerSecondVisualizer.setVisibility(View.GONE);
                if (playButton != null) {
                    playButton.setTag("play");
                    playButton.setImageResource(R.drawable.white_play);
                }
                quickPlayerVisualizer.setAlpha(0.00f);
                playStopButton.setTag("play");
                playStopButton.setImageResource(R.drawable.white_play);
                sleepTimerButton.setImageResource(R.drawable.sleep_timer_deactive);
                for (int i = 0; i < stations.size(); i++) {
                    if (stations.get(i).getName().toLowerCase().equals(stationName.toLowerCase()) &&
                            stations.get(i).getLanguage().toLowerCase().equals(stationLanguage.toLowerCase())) {
                        nowPlayingCoverArt.setImageBitmap(stations.get(i).getLogoBitmap());
                        nowPlayingTitle.setText(stationName);
                        nowPlayingLanguage.setText(stationLanguage);
                        break;
                    }
                }
                mediaPlayerGuide.setGuidelinePercent(0.9f);
            } else if (message.equals("updateRadio")) {
                // updateRadio means loading has finished. With no service running, both play
                // buttons show the stop icon while the visualizer stays hidden. With the service
                // running, the main player labels, cover art and stationInfoButton index also
                // follow the Play preferences.
                if (!isServiceRunning(MediaService.class)) {
                    loadingDots.stop();
                    mediaPlayerLayout.setVisibility(View.GONE);
                    if (quickPlayerSecondVisualizer != null)
                        quickPlayerSecondVisualizer.setVisibility(View.GONE);
                    if (playButton != null) {
                        playButton.setTag("stop");
                        playButton.setImageResource(R.drawable.white_stop);
                    }
                    quickPlayerVisualizer.setAlpha(0.00f);
                    playStopButton.setTag("stop");
                    playStopButton.setImageResource(R.drawable.white_stop);
                } else {
                    loadingDots.stop();

                    mediaPlayerLayout.setVisibility(View.GONE);
                    if (quickPlayerSecondVisualizer != null)
                        quickPlayerSecondVisualizer.setVisibility(View.GONE);
                    if (playButton != null) {
                        playButton.setTag("stop");
                        playButton.setImageResource(R.drawable.white_stop);
                    }
                    playStopButton.setTag("stop");
                    playStopButton.setImageResource(R.drawable.white_stop);
                    // The first alpha write is overwritten at once, so 0.35 is the value that
                    // takes effect.
                    quickPlayerVisualizer.setAlpha(0.00f);
                    quickPlayerVisualizer.setAlpha(0.35f);

                    stationNameText.setText(stationName);
                    stationLanguageText.setText(stationLanguage);

                    for (int i = 0; i < stations.size(); i++) {
                        if (stations.get(i).getName().toLowerCase().equals(stationName.toLowerCase()) &&
                                stations.get(i).getLanguage().toLowerCase().equals(stationLanguage.toLowerCase())) {
                            nowPlayingCoverArt.setImageBitmap(stations.get(i).getLogoBitmap());
                            nowPlayingTitle.setText(stationName);
                            nowPlayingLanguage.setText(stationLanguage);
                            stationInfoButton.setTag(i);
                            break;
                        }
                    }
                    mediaPlayerGuide.setGuidelinePercent(0.9f);
                }
            } else if (message.equals("updateRadioInfo")) {
                // updateRadioInfo makes the same control changes as start. It does not rebind for
                // recordings and does not refresh the main player's labels or logo.
                if (stationName.equals(nowPlayingNameLabel.getText().toString()) &&
                        stationLanguage.equals(nowPlayingLanguageLabel.getText().toString())) {
                    if (playButton != null) {
                        playButton.setTag("stop");
                        playButton.setImageResource(R.drawable.white_stop); //swaps play button states
                    }
                    if (quickPlayerSecondVisualizer != null) {
                        quickPlayerSecondVisualizer.setVisibility(View.VISIBLE);
                        quickPlayerSecondVisualizer.setAlpha(0.35f);
                    }
                }
                quickPlayerVisualizer.setAlpha(0.35f);
                playStopButton.setTag("stop");
                playStopButton.setImageResource(R.drawable.white_stop);
                loadingDots.stop();
                mediaPlayerLayout.setVisibility(View.GONE);
                sleepTimerButton.setImageResource(R.drawable.sleep_timer_deactive);
                sleepTimerButton.setEnabled(true);
            } else if (message.equals("updateinfo")) {
                // updateinfo is a progress report from a bound recording, and "currentTime" is the
                // position in milliseconds as decimal text. For example, 3723000 formats as
                // 01:02:03, because 3723 seconds are 1 hour, 62 % 60 = 2 minutes and 3723 % 60 = 3
                // seconds.
                if (intent.getStringExtra("finished").equals("false") && intent.getStringExtra("currentTime") != null) {
                    String currentTimeString = intent.getStringExtra("currentTime");
                    String currentTime = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(Integer.parseInt(currentTimeString)),
                            TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(currentTimeString)) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(currentTimeString)) % TimeUnit.MINUTES.toSeconds(1)
                    );
                    // When the position changes, setProgress also fires the seek bar listener,
                    // which formats and writes the same time text again.
                    progressSeekBar.setProgress(Integer.parseInt(currentTimeString));
                    currentTimeText.setText(currentTime);
                } else {
                    // A "finished" value other than "false", or a missing position, ends the
                    // recording: playback stops, the binding is released and progress polling is
                    // removed.
                    mediaService.stopPlayback();
                    try {
                        unbindService(serviceConnection);
                        isServiceBound = false;
                    } catch (Exception ignored) {
                    }
                    handler.removeCallbacks(progressRunnable);
                }
            } else if (message.equals("Buffering Notify")) {
                // "Buffering Notify" only informs the user. The dialog closes with OK, and nothing
                // in the player changes.
                final AlertDialog bufferingDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyle).create();
                bufferingDialog.setTitle("Retrieving Radio Stream");
                bufferingDialog.setMessage("We are still retrieving the radio station please bare with us while we get the stream...");
                bufferingDialog.setIcon(android.R.drawable.ic_menu_info_details);
                bufferingDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                bufferingDialog.dismiss();
                            }
                        });
                bufferingDialog.show();
            } else if (message.equals("Error Notify")) {
                // "Error Notify" shows a notice that can't be cancelled and that only its OK
                // button closes. This branch changes no player state itself.
                final AlertDialog errorDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyle).create();
                errorDialog.setTitle("Possible Radio Stream Error");
                errorDialog.setMessage("This radio station seems to be broken, so we will stop loading the station & submit a radio station error report on your behalf... And we will start the next radio in the list...");
                errorDialog.setIcon(android.R.drawable.ic_menu_info_details);
                errorDialog.setCancelable(false);
                errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                errorDialog.dismiss();
                            }
                        });
                errorDialog.show();
            } else {
                // Every other message puts both play buttons, the visualizer and the sleep icon
                // into the stopped look and moves the guideline to 1. A recording bound from the
                // offline tab is also stopped and unbound, and its polling ends.
                if (quickPlayerSecondVisualizer != null)
                    quickPlayerSecondVisualizer.setVisibility(View.GONE);
                if (playButton != null) {
                    playButton.setTag("play");
                    playButton.setImageResource(R.drawable.white_play);
                }
                playStopButton.setTag("play");
                playStopButton.setImageResource(R.drawable.white_play);
                quickPlayerVisualizer.setAlpha(0.00f);
                sleepTimerButton.setImageResource(R.drawable.sleep_timer_deactive);
                mediaPlayerGuide.setGuidelinePercent(1f);
                if (stationsGridView.getTag().equals("stationOffline") && isServiceBound) {
                    mediaService.stopPlayback();
                    try {
                        unbindService(serviceConnection);
                        isServiceBound = false;
                    } catch (Exception ignored) {
                    }
                    handler.removeCallbacks(progressRunnable);
                }
            }

        }
    };

    /**
     * The only bind is made in the receiver's start branch on the offline tab. This connection
     * then supplies mediaService for seeking, progress polling and stopping.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The cast holds only for the binder that MediaService returns, which is the service
            // this connection is bound to.
            MediaService.LocalBinder binder = (MediaService.LocalBinder) service;
            mediaService = binder.getService();
            isServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            isServiceBound = false;
        }
    };

    /**
     * Turns a 24-hour time into 12-hour text with AM or PM and two-digit fields. For example, 0
     * and 5 give "12:05 AM", 12 and 30 give "12:30 PM", and 13 and 7 give "01:07 PM". Hour 12
     * stays 12 and hour 0 becomes 12.
     */
    public static String formatTime(int hours, int minutes) {
        String timeSet;
        if (hours < 12) {
            if (hours == 0) {
                hours = 12;
            }
            timeSet = "AM";
        } else {
            if (hours != 12) {
                hours -= 12;
            }
            timeSet = "PM";
        }

        String hourText = "" + hours;
        String minuteText = "" + minutes;
        // Padding is decided by text length, so a single digit gets a leading zero and longer
        // values pass through unchanged.
        if (hourText.length() == 1)
            hourText = "0" + hourText;
        if (minuteText.length() == 1)
            minuteText = "0" + minuteText;

        return new StringBuilder().append(hourText).append(":")
                .append(minuteText).append(" ").append(timeSet).toString();
    }

    /**
     * All three tabs turn white before the given one turns orange, so only the given tab stays
     * highlighted, whichever tab was highlighted before.
     */
    private void highlightTab(TextView selectedTab) {
        showListTab.setTextColor(Color.parseColor("#FFFFFF"));
        favoriteTab.setTextColor(Color.parseColor("#FFFFFF"));
        offlineTab.setTextColor(Color.parseColor("#FFFFFF"));
        selectedTab.setTextColor(Color.parseColor("#D84315"));
    }

    /**
     * Sets a wake-up alarm at the calendar's wall-clock time that broadcasts to
     * SleepTimerReceiver. The cancel dialog uses request code 23 and the same intent, so both
     * build a matching PendingIntent, and setting a new time replaces any earlier alarm.
     */
    void scheduleSleepTimer(Calendar calendar) {
        Intent intent = new Intent(getBaseContext(), SleepTimerReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 23, intent, 0);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /**
     * Matches running services by fully qualified class name and returns false when none matches.
     * On recent platform levels getRunningServices lists only this app's own services, and this
     * check needs no more than that.
     */
    boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the timer from sleepTimerButton's tag as "hours-minutes"; for example, "22-15" is
     * shown through formatTime as 10:15 PM. The dialog must be opened only while the tag holds
     * such a time, because "deactivated" has no second part to parse.
     */
    final void showCancelSleepTimerDialog() {
        String[] timeParts = sleepTimerButton.getTag().toString().trim().split("-");
        int hours = Integer.parseInt(timeParts[0]);
        int minutes = Integer.parseInt(timeParts[1]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        Spanned dialogMessage;
        // Html.fromHtml takes a mode flag from API 24 on, and older levels use the one-argument
        // form. The two messages differ only in a space before the question mark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            dialogMessage = Html.fromHtml("<font color=\"#FFFFFF\">Are you sure you want to cancel your sleep timer set for </font><font color=\"#FF7043\">" + formatTime(hours, minutes) + "  </font><font color=\"#FFFFFF\">?</font>", Html.FROM_HTML_MODE_LEGACY);
        else
            dialogMessage = Html.fromHtml("<font color=\"#FFFFFF\">Are you sure you want to cancel your sleep timer set for </font><font color=\"#FF7043\">" + formatTime(hours, minutes) + "  </font><font color=\"#FFFFFF\"> ?</font>");
        builder.setMessage(dialogMessage);
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling needs an equal PendingIntent, with the same receiver class
                        // and request code 23 as scheduleSleepTimer. Without that match the alarm
                        // would stay set.
                        Intent intent = new Intent(getBaseContext(), SleepTimerReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 23, intent, 0);
                        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
                        // The tag goes back to "deactivated", so the button no longer holds a time
                        // to parse.
                        sleepTimerButton.setTag("deactivated");
                        sleepTimerButton.setImageResource(R.drawable.sleep_timer_deactive);
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    // Update favorite button's image based on whether the station is in favorites
    final void updateFavoriteButton() {
        // The language label selects the favorites array by a containment test in a fixed order:
        // Hindi, Malayalam, Tamil, then Telugu. Any other language leaves the button untouched.
        // Membership is a substring test on the whole JSON text of that array, so a name that
        // occurs inside another favorite's name or URL also counts as a favorite.
        try {
            JSONObject favoriteStations = new JSONObject(favoritesJson);
            if (stationLanguageText.getText().toString().trim().contains("Hindi")) {
                if (favoriteStations.getJSONArray("Hindi").toString().contains(stationNameText.getText().toString())) {
                    favoriteButton.setTag("Remove");
                    favoriteButton.setImageResource(R.drawable.favorite);
                } else {
                    favoriteButton.setTag("Add");
                    favoriteButton.setImageResource(R.drawable.notfavorite);
                }
            } else if (stationLanguageText.getText().toString().trim().contains("Malayalam")) {
                if (favoriteStations.getJSONArray("Malayalam").toString().contains(stationNameText.getText().toString())) {
                    favoriteButton.setTag("Remove");
                    favoriteButton.setImageResource(R.drawable.favorite);
                } else {
                    favoriteButton.setTag("Add");
                    favoriteButton.setImageResource(R.drawable.notfavorite);
                }
            } else if (stationLanguageText.getText().toString().trim().contains("Tamil")) {
                if (favoriteStations.getJSONArray("Tamil").toString().contains(stationNameText.getText().toString())) {
                    favoriteButton.setTag("Remove");
                    favoriteButton.setImageResource(R.drawable.favorite);
                } else {
                    favoriteButton.setTag("Add");
                    favoriteButton.setImageResource(R.drawable.notfavorite);
                }
            } else if (stationLanguageText.getText().toString().trim().contains("Telugu")) {
                if (favoriteStations.getJSONArray("Telugu").toString().contains(stationNameText.getText().toString())) {
                    favoriteButton.setTag("Remove");
                    favoriteButton.setImageResource(R.drawable.favorite);
                } else {
                    favoriteButton.setTag("Add");
                    favoriteButton.setImageResource(R.drawable.notfavorite);
                }
            }
        } catch (JSONException e) {
            // A favorites string that lacks the chosen language's array, or isn't JSON, lands
            // here, and the button keeps its previous tag and image.
            e.printStackTrace();
        }
    }

    /**
     * With permission granted, the folder is made here, and hasStoragePermission makes it as well.
     * Without permission only the request is shown, and the folder waits for a later call.
     */
    final void prepareRecordingsDirectory() {
        if (hasStoragePermission()) {
            File recordingFolder = new File(recordingsDirectory);
            if (!recordingFolder.exists()) {
                recordingFolder.mkdir();
            }
        } else {
            requestStoragePermissions();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. No active
     * network at all counts as offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Checks only the write permission. When that permission is granted, it also creates the
     * recordings folder as a side effect, and mkdir makes a single level, so the external storage
     * root must already exist.
     */
    final boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File recordingFolder = new File(recordingsDirectory);
            if (!recordingFolder.exists()) {
                recordingFolder.mkdir();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * playStopButton's tag, "play" or "stop", decides the action. The logo tag holds the stream
     * URL or file path. Preferences are committed synchronously before the service starts,
     * because the service reads its station from them.
     */
    final void togglePlayback() {
        // On the play path, the loading layout and dots stay up until a start or updateRadio
        // message reaches the receiver.
        if (playStopButton.getTag().equals("play")) {
            mediaPlayerLayout.setVisibility(View.VISIBLE);
            loadingDots.start();

            // Any running instance is stopped first, as the deep link also does, so the start
            // below begins from the newly written station.
            if (isServiceRunning(MediaService.class))
                stopService(new Intent(getApplicationContext(), MediaService.class));

            SharedPreferences.Editor editor = getSharedPreferences("Play", Context.MODE_PRIVATE).edit();
            editor.putString("Radio_URL", stationLogoView.getTag().toString());
            editor.putString("Radio_Name", stationNameText.getText().toString());
            editor.putString("Radio_Language", stationLanguageText.getText().toString());
            // String concatenation turns a missing tag into the text "null". After a recording is
            // selected, the tag holds that recording's source.
            editor.putString("originalStationInfo", "" + stationNameText.getTag());
            // Passing null to putString removes the key, which clears the record of where a
            // previous stop came from.
            editor.putString("StoppedLocation", null);
            editor.commit();

            // From API 26 on, a service started from the app must be started as a foreground
            // service, which is why the start is split by version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent(getApplicationContext(), MediaService.class);
                // Sends the seek bar's current position in milliseconds with the start request.
                intent.putExtra("progress", progressSeekBar.getProgress());
                startForegroundService(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), MediaService.class);
                intent.putExtra("progress", progressSeekBar.getProgress());
                startService(intent);
            }
        } else {
            // On the stop path, the dialog's button, when present, switches to play at once.
            // playStopButton isn't changed here, because the receiver sets it from incoming
            // messages.
            if (playButton != null) {
                playButton.setTag("play");
                playButton.setImageResource(R.drawable.white_play);
            }

            // StoppedLocation "activity" is committed before the service stops, and marks the stop
            // as coming from this screen.
            SharedPreferences.Editor editor = getSharedPreferences("Play", Context.MODE_PRIVATE).edit();
            editor.putString("StoppedLocation", "activity");
            editor.commit();

            // A live station started from another tab never bound the service here.
            if (stationsGridView.getTag().equals("stationOffline") && isServiceBound) {
                mediaService.stopPlayback();
                try {
                    unbindService(serviceConnection);
                    isServiceBound = false;
                } catch (Exception ignored) {
                }
                handler.removeCallbacks(progressRunnable);
            }

            // Called in every stop case, whether or not a binding existed.
            stopService(new Intent(getApplicationContext(), MediaService.class));
        }
    }

    /**
     * Asks for storage, phone state and both location permissions in a single request that carries
     * permissionRequestCode.
     */
    private void requestStoragePermissions() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
    }

    /**
     * Builds a new adapter over the existing stations list each time. For type 2 the columns
     * become 350 pixels wide and auto-fit, while type 1 keeps whatever column count was set, which
     * the filter dialog sets to one.
     */
    private void refreshStationsView() {
        if (displayType == 2) {
            stationsGridView.setColumnWidth(350);
            stationsGridView.setNumColumns(GridView.AUTO_FIT);
        }
        stationAdapter = new StationAdapter(this, R.layout.alt_design_list_item, stations, displayType);
        stationsGridView.setAdapter(stationAdapter);
        stationAdapter.notifyDataSetChanged();
    }

    /**
     * Result of the add-station form: true shows a thank-you toast and false shows the shared
     * failure toast.
     */
    @Override
    public void showRequestResult(Boolean sent) {
        if (sent) {
            Toast.makeText(getApplicationContext(),
                    "Your Request Has Been Sent. Thank You...", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Oh No!!!Something Went Wrong...Try Again Later...", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Filters stations by name while the user types. The grid tag picks the language set: a tag
     * containing "Fav" reads all four language arrays of the given JSON, and otherwise
     * stationsPref decides, either "All" or a comma list. A name matches when it contains the
     * search text ignoring case, so "fm" keeps "Radio FM" and an empty search keeps every station.
     */
    public void loadStations(String mainStations, String searchName) {
        stationAdapter.clear();
        // Before the first list is stored there is nothing to search.
        if (mainStations == null)
            return;
        String theLanguage = "";
        try {
            JSONObject stationsObject = new JSONObject(mainStations);
            if (stationsGridView.getTag().toString().contains("Fav")) {
                String[] langs = new String[]{"Hindi", "Malayalam", "Tamil", "Telugu"};
                for (int l = 0; l < 4; l++) {
                    theLanguage = langs[l];
                    JSONArray languageArray = stationsObject.getJSONArray(theLanguage.trim());
                    for (int j = 0; j < languageArray.length(); j++) {
                        String name = languageArray.getJSONObject(j).getString("Station Name");
                        String url = languageArray.getJSONObject(j).getString("Station URL");
                        String img1URL = null, img2URL = null;
                        if (!languageArray.getJSONObject(j).isNull("Image1"))
                            img1URL = languageArray.getJSONObject(j).getString("Image1");
                        if (!languageArray.getJSONObject(j).isNull("Image2"))
                            img2URL = languageArray.getJSONObject(j).getString("Image2");
                        if (name.toLowerCase().contains(searchName.toLowerCase())) {
                            stations.add(new RadioStation(name, url, theLanguage, img1URL, img2URL));
                        }
                    }
                }
            } else {
                if (stationsPref.trim().contains("All")) {
                    String[] langs = new String[]{"Hindi", "Malayalam", "Tamil", "Telugu"};
                    for (int l = 0; l < 4; l++) {
                        theLanguage = langs[l];
                        JSONArray languageArray = stationsObject.getJSONArray(theLanguage.trim());
                        for (int j = 0; j < languageArray.length(); j++) {
                            String name = languageArray.getJSONObject(j).getString("Station Name");
                            String url = languageArray.getJSONObject(j).getString("Station URL");
                            String img1URL = null, img2URL = null;
                            if (!languageArray.getJSONObject(j).isNull("Image1"))
                                img1URL = languageArray.getJSONObject(j).getString("Image1");
                            if (!languageArray.getJSONObject(j).isNull("Image2"))
                                img2URL = languageArray.getJSONObject(j).getString("Image2");
                            if (name.toLowerCase().contains(searchName.toLowerCase())) {
                                stations.add(new RadioStation(name, url, theLanguage, img1URL, img2URL));
                            }
                        }
                    }
                } else {
                    // Each entry is used as written for the station's language and is trimmed only
                    // for the JSON lookup. The filter dialog saves entries without spaces, for
                    // example "Hindi,Tamil".
                    String[] langs = stationsPref.split(",");
                    for (int l = 0; l < langs.length; l++) {
                        theLanguage = langs[l];
                        JSONArray languageArray = stationsObject.getJSONArray(theLanguage.trim());
                        for (int j = 0; j < languageArray.length(); j++) {
                            String name = languageArray.getJSONObject(j).getString("Station Name");
                            String url = languageArray.getJSONObject(j).getString("Station URL");
                            String img1URL = null, img2URL = null;
                            if (!languageArray.getJSONObject(j).isNull("Image1"))
                                img1URL = languageArray.getJSONObject(j).getString("Image1");
                            if (!languageArray.getJSONObject(j).isNull("Image2"))
                                img2URL = languageArray.getJSONObject(j).getString("Image2");
                            if (name.toLowerCase().contains(searchName.toLowerCase())) {
                                stations.add(new RadioStation(name, url, theLanguage, img1URL, img2URL));
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A missing language array or a malformed entry stops the parse here. Stations already
            // added stay, and the adapter is still notified below.
            e.printStackTrace();
        }
        stationAdapter.notifyDataSetChanged();
    }

    /**
     * Result of the redesign form: true thanks the user, and false shows the shared failure text.
     */
    @Override
    public void showRedesignResult(Boolean sent) {
        if (sent) {
            Toast.makeText(getApplicationContext(),
                    "Your Redesign Request Has Been Sent. Thank You.", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Oh No!!!Something Went Wrong...Try Again Later...", Toast.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Appends every station of the chosen languages without filtering, so callers clear stations
     * first. A stationType containing "Fav" reads all four arrays of mainStations, which is then
     * the favorites JSON, and any other type follows stationsPref. A null mainStations does
     * nothing, not even a tag change.
     */
    public void loadFavoriteStations(String stationType, String mainStations) {
        if (mainStations != null) {
            String theLanguage = "";
            try {
                JSONObject stationsObject = new JSONObject(mainStations);
                if (stationType.contains("Fav")) {
                    String[] langs = new String[]{"Hindi", "Malayalam", "Tamil", "Telugu"};
                    for (int l = 0; l < 4; l++) {
                        theLanguage = langs[l];

                        JSONArray languageArray = stationsObject.getJSONArray(theLanguage.trim());
                        for (int j = 0; j < languageArray.length(); j++) {
                            String name = languageArray.getJSONObject(j).getString("Station Name");
                            String url = languageArray.getJSONObject(j).getString("Station URL");
                            String img1URL = null, img2URL = null;
                            if (!languageArray.getJSONObject(j).isNull("Image1"))
                                img1URL = languageArray.getJSONObject(j).getString("Image1");
                            if (!languageArray.getJSONObject(j).isNull("Image2"))
                                img2URL = languageArray.getJSONObject(j).getString("Image2");
                            stations.add(new RadioStation(name, url, theLanguage, img1URL, img2URL));
                        }
                    }
                } else {
                    if (stationsPref.trim().contains("All")) {
                        String[] langs = new String[]{"Hindi", "Malayalam", "Tamil", "Telugu"};
                        for (int l = 0; l < 4; l++) {
                            theLanguage = langs[l];

                            JSONArray languageArray = stationsObject.getJSONArray(theLanguage.trim());
                            for (int j = 0; j < languageArray.length(); j++) {
                                String name = languageArray.getJSONObject(j).getString("Station Name");
                                String url = languageArray.getJSONObject(j).getString("Station URL");
                                String img1URL = null, img2URL = null;
                                if (!languageArray.getJSONObject(j).isNull("Image1"))
                                    img1URL = languageArray.getJSONObject(j).getString("Image1");
                                if (!languageArray.getJSONObject(j).isNull("Image2"))
                                    img2URL = languageArray.getJSONObject(j).getString("Image2");
                                stations.add(new RadioStation(name, url, theLanguage, img1URL, img2URL));
                            }
                        }
                    } else {
                        // With an empty preference, as when no language switch is on, split yields
                        // one empty entry. No array has that key, so the lookup throws and no
                        // stations are added.
                        String[] langs = stationsPref.split(",");
                        for (int l = 0; l < langs.length; l++) {
                            theLanguage = langs[l];
                            JSONArray languageArray = stationsObject.getJSONArray(theLanguage.trim());
                            for (int j = 0; j < languageArray.length(); j++) {
                                String name = languageArray.getJSONObject(j).getString("Station Name");
                                String url = languageArray.getJSONObject(j).getString("Station URL");
                                String img1URL = null, img2URL = null;
                                if (!languageArray.getJSONObject(j).isNull("Image1"))
                                    img1URL = languageArray.getJSONObject(j).getString("Image1");
                                if (!languageArray.getJSONObject(j).isNull("Image2"))
                                    img2URL = languageArray.getJSONObject(j).getString("Image2");
                                stations.add(new RadioStation(name, url, theLanguage, img1URL, img2URL));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The tag and the notification change only when the type differs ignoring case, so
            // "stationsList" from UpdateTask counts the same as "StationsList". When the types
            // match, notifying the adapter is left to the caller.
            if (!stationsGridView.getTag().toString().toLowerCase().trim().equals(stationType.toLowerCase().trim())) {
                stationsGridView.setTag(stationType);
                stationAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Result of the contact form: the same toast pattern as the other form callbacks, with its own
     * thank-you text.
     */
    @Override
    public void showContactResult(Boolean sent) {
        if (sent) {
            Toast.makeText(getApplicationContext(),
                    "Your Contact Request Has Been Sent. Thank You.", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(getApplicationContext(),
                    "Oh No!!!Something Went Wrong...Try Again Later...", Toast.LENGTH_LONG)
                    .show();
        }
    }

    //checks for updates
    public void checkForUpdates() {
        // One-element arrays let the background runnable store the result and the version, because
        // captured locals must be effectively final.
        final Boolean[] updateAvailable = {false};
        // The progress dialog is shown before the thread starts and stays until a button of the
        // result dialog cancels it.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Checking for Update....Please Wait...");
        progress.setCancelable(false);
        progress.show();
        // Defaults to "1.0" when the download fails. updateAvailable stays false in that case, so
        // a failed check reports no updates.
        final String[] versionData = {"1.0"};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The host comes from the oir.server system property when it is set, and
                    // otherwise from the default. The first line of the fetched file is the remote
                    // version number.
                    URL versionUrl = new URL(System.getProperty("oir.server", "https://www.dropbox.com") + "/s/VERSION_FILE_ID/version.txt?dl=1");
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(versionUrl.openStream()));
                    String input;
                    int count = 0;
                    // Every line is compared, but versionData keeps only the first line, so each
                    // comparison uses the same numbers. For example, a stored "1.2" against a
                    // remote "1.3" marks an update. A stored "0", the default and the value the
                    // filter dialog saves, makes any positive remote version count as new.
                    while ((input = in.readLine()) != null) {
                        if (count < 1)
                            versionData[0] = input;
                        if (Double.parseDouble(stationVersion) < Double.parseDouble(versionData[0])) {
                            updateAvailable[0] = true;
                        }
                        count++;
                    }
                    in.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Dialogs must be built on the main thread, so the result is posted to the main
                // looper.
                Handler mainHandler = new Handler(Looper.getMainLooper());

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // hide keeps the progress dialog alive so that the buttons below can
                        // cancel it.
                        progress.hide();
                        final AlertDialog dialog;
                        if (!updateAvailable[0]) {
                            dialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyle).create();
                            dialog.setTitle("Update Status");
                            dialog.setMessage("No new updates available...");
                            dialog.setIcon(android.R.drawable.ic_menu_info_details);
                            dialog.setCancelable(false);
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            progress.cancel();
                                            try {
                                                // A null Image1 on the first Hindi station is read
                                                // as "thumbnails not downloaded yet". An empty Hindi
                                                // array throws, and with no list stored yet the
                                                // offer is skipped too.
                                                if (stationsJson != null && new JSONObject(stationsJson).getJSONArray("Hindi").getJSONObject(0).isNull("Image1")) {
                                                    offerThumbnailDownload();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            dialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyle).create();
                            dialog.setTitle("Update Status");
                            dialog.setMessage("New updates available...Would you like to update?");
                            dialog.setIcon(android.R.drawable.ic_menu_info_details);
                            dialog.setCancelable(false);
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            progress.cancel();
                                            // Yes downloads the full station data in
                                            // "notFirstUpdate" mode, and UpdateTask then shows its
                                            // checking message.
                                            UpdateTask updateTask = new UpdateTask();
                                            updateTask.execute(System.getProperty("oir.server", "https://www.dropbox.com") + "/s/VERSION_DATA_FILE_ID/versiondata.txt?dl=1", "notFirstUpdate");
                                            dialog.dismiss();
                                        }
                                    });
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                        dialog.show();

                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Asks whether to download station thumbnails. Yes collapses the player area and runs
     * UpdateTask in "downloadStationImages" mode against a separate image file. No shows a
     * reminder whose OK reloads tutorialTwoPending from the tut2 flag.
     */
    public void offerThumbnailDownload() {
        final AlertDialog thumbnailDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyle).create();
        thumbnailDialog.setTitle("Download Station Thumbnails?");
        thumbnailDialog.setMessage("Would you like to download radio station thumbnails? (We recommend being on a wireless connection when downloading thumbnails)");
        thumbnailDialog.setIcon(android.R.drawable.ic_menu_info_details);
        thumbnailDialog.setCancelable(false);
        thumbnailDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // A guide percent of 0 collapses the area above the list while the
                        // thumbnails download.
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) horizontalSplitGuide.getLayoutParams();
                        params.guidePercent = 0.0f;
                        horizontalSplitGuide.setLayoutParams(params);

                        UpdateTask updateTask = new UpdateTask();
                        updateTask.execute(System.getProperty("oir.server", "https://www.dropbox.com") + "/s/VERSION_IMAGE_FILE_ID/versionimage.txt?dl=1", "downloadStationImages");
                        thumbnailDialog.dismiss();
                    }
                });
        thumbnailDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        thumbnailDialog.dismiss();
                        //Tell the user they can still download the thumbnails later from the settings

                        final AlertDialog reminderDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyle).create();
                        reminderDialog.setTitle("Radio Thumbnails");
                        reminderDialog.setMessage("If you change your mind later, you can go into the settings and check for updates in order to download the radio thumbnails...");
                        reminderDialog.setIcon(android.R.drawable.ic_menu_info_details);
                        reminderDialog.setCancelable(false);
                        reminderDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        reminderDialog.dismiss();
                                        SharedPreferences preferences = getSharedPreferences("TutorialShown", Context.MODE_PRIVATE);
                                        tutorialTwoPending = preferences.getBoolean("tut2", true);
                                    }
                                });
                        reminderDialog.show();
                    }
                });


        thumbnailDialog.show();
    }

    /**
     * Loads the stored list and settings, binds views and listeners, and shows the list. At the
     * end it plays a station named by an incoming link.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alt_design);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // "Stations Info" holds the list JSON, the language preference, the favorites, the version
        // and the display type. Favorites default to four empty arrays, the same literal that
        // UpdateTask treats as meaning no favorites.
        SharedPreferences preferences = getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
        stationsJson = preferences.getString("stations", null);
        stationsPref = preferences.getString("stationsPref", "All");
        favoritesJson = preferences.getString("stationsFav", "{\"Hindi\": [],\"Malayalam\": [],\"Tamil\": [],\"Telugu\": []}");
        // A missing version reads as "0", lower than any positive version, so the first update
        // check reports an update.
        stationVersion = preferences.getString("stationVersion", "0");
        displayType = preferences.getInt("stationDisplayType", 1);

        tutorialShown = getSharedPreferences("TutorialShown", Context.MODE_PRIVATE).getBoolean("tut", false);
        // On first run the intro opens on top of this activity, and the setup below continues
        // either way.
        if (!tutorialShown) {
            Intent intent = new Intent(getApplicationContext(), IntroPermissionOverview.class);
            startActivity(intent);
        }

        /** Finding Views By ID **/
        playStopButton = findViewById(R.id.playStopIB);
        nextStationButton = findViewById(R.id.nextStationIB);
        prevStationButton = findViewById(R.id.prevStationIB);
        stationInfoButton = findViewById(R.id.stationInfoIB);
        stationNameText = findViewById(R.id.stationNameAFTV);
        nowPlayingTitle = findViewById(R.id.nowPlayingTitle);
        nowPlayingLanguage = findViewById(R.id.nowPlayingLanguage);
        stationLanguageText = findViewById(R.id.stationLanguageAFTV);
        currentTimeText = findViewById(R.id.currentTime);
        maxLengthText = findViewById(R.id.maxLength);
        stationLogoView = findViewById(R.id.stationLogoCircularImageView);
        drawerBackView = findViewById(R.id.drawerBackIV);
        stationsGridView = findViewById(R.id.stationsLV);
        recordingsListView = findViewById(R.id.stationsRecordingLV);
        settingsListView = findViewById(R.id.settingsListView);

        horizontalSplitGuide = findViewById(R.id.horizontalSplit);
        mediaPlayerGuide = findViewById(R.id.mediaPlayerGuideLine);

        nowPlayingCoverArt = findViewById(R.id.nowPlayingCoverArt);

        filterLanguagesView = findViewById(R.id.filterLanguages);
        filterStationsEditText = findViewById(R.id.filterStationsET);
        showListTab = findViewById(R.id.showList);
        offlineTab = findViewById(R.id.offlineRecordings);
        settingsDrawerButton = findViewById(R.id.settingsDrawerImageButton);
        favoriteTab = findViewById(R.id.favoriteStationIV);
        updateListButton = findViewById(R.id.updateRadioListFAB);
        drawerLayout = findViewById(R.id.drawerLayout);
        localMediaPlayerLayout = findViewById(R.id.localMediaPlayerLL);
        settingsDrawerLayout = findViewById(R.id.mdrawerSettingsLinearLayout);
        stationsListContainer = findViewById(R.id.stationsLVLL);
        quickPlayerVisualizer = findViewById(R.id.quickPlayerVisualizer);
        volumeSeekArc = findViewById(R.id.volumeSeekBar);
        progressSeekBar = findViewById(R.id.audioProgressSeekBar);
        // Until a station dialog opens, the fields it sets point at an unshown copy of its views.
        View stationDialogViews = getLayoutInflater().inflate(R.layout.mediaplayer_fulldiag, null);
        nowPlayingNameLabel = stationDialogViews.findViewById(R.id.stationTitleAFTV);
        nowPlayingLanguageLabel = stationDialogViews.findViewById(R.id.stationLanguageAFTV);
        sleepTimerButton = stationDialogViews.findViewById(R.id.sleepTimeFloatingActionButton);
        loadingDots = stationDialogViews.findViewById(R.id.loadingDotsTextView);
        mediaPlayerLayout = stationDialogViews.findViewById(R.id.dotLayout);

        // The arc mirrors the music stream: its maximum is the stream's maximum, and its starting
        // position is the current volume.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekArc.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekArc.setProgress(savedVolume);
        // The adapter must exist before loadFavoriteStations runs, because that load notifies it.
        // The tag set next is read by the same load.
        refreshStationsView();
        stationsGridView.setTag("StationsList");
        loadFavoriteStations("StationsList", stationsJson);
        showListTab.setTextColor(Color.parseColor("#D84315"));
        recordingAdapter = new RecordingAdapter(this, R.layout.alt_design_list_item_recorded, recordings);
        recordingsListView.setAdapter(recordingAdapter);
        nowPlayingTitle = findViewById(R.id.nowPlayingTitle);
        // Marquee scrolling needs a single focused and selected line, and a repeat limit of -1
        // scrolls without end.
        nowPlayingTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        nowPlayingTitle.setFocusable(true);
        nowPlayingTitle.setFocusableInTouchMode(true);
        nowPlayingTitle.requestFocus();
        nowPlayingTitle.setSingleLine(true);
        nowPlayingTitle.setSelected(true);
        nowPlayingTitle.setMarqueeRepeatLimit(-1);

        //cleaning up old states of Play file, unless its station still plays
        if (!isServiceRunning(MediaService.class)) {
            SharedPreferences.Editor editor = getSharedPreferences("Play", Context.MODE_PRIVATE).edit();
            // Cleared to empty strings with apply here, while the receiver clears to "null" with
            // commit.
            editor.putString("Radio_Name", "");
            editor.putString("Radio_URL", "");
            editor.putString("Radio_Language", "");
            editor.apply();
        }

        nextStationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with sendBroadcast rather than the local manager, so it reaches receivers
                // registered for this action. stationReceiver listens only for "my-event".
                Intent intent = new Intent();
                intent.setAction("android.intent.action.medianotereceiever");
                intent.putExtra("action", "next");
                sendBroadcast(intent);
            }
        });

        prevStationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.medianotereceiever");
                intent.putExtra("action", "prev");
                sendBroadcast(intent);
            }
        });

        stationsGridView.setOnItemClickListener(new StationClickListener(this));

        playStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });

        stationInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays a grid click at the playing station's index in the list shown, so the
                // same handler as tapping that station runs. Unlisted, it does nothing.
                SharedPreferences playPreferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
                for (int position = 0; position < stations.size(); position++) {
                    if (stations.get(position).getName().equals(playPreferences.getString("Radio_Name", "null")) &&
                            stations.get(position).getLanguage().equals(playPreferences.getString("Radio_Language", "null"))) {
                        stationsGridView.performItemClick(stationsGridView.getAdapter().getView(position, null, null), position, position);
                        break;
                    }
                }
            }
        });
        // Handles a tap on a recording. If something with a different title is playing, a
        // confirmation replaces it. Otherwise the recording is only loaded into the main player
        // with its duration read from the file, and playback waits for the play button.
        recordingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int index, long id) {
                SharedPreferences preferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
                final String stationName = preferences.getString("Radio_Name", "null");

                // The comparison is by title against the name in the Play preferences, so a live
                // station that has the same title as the recording skips the dialog.
                if (isServiceRunning(MediaService.class) && !stationName.equals(recordings.get(index).getTitle())) {
                    Spanned dialogMessage;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        dialogMessage = Html.fromHtml("<font color=\"#FFFFFF\">Are you sure you want to stop </font><font color=\"#FF7043\">" + stationName + "  </font><font color=\"#FFFFFF\">and start </font><font color=\"#FF7043\">" + recordings.get(index).getTitle() + "</font>", Html.FROM_HTML_MODE_LEGACY);
                    else
                        dialogMessage = Html.fromHtml("<font color=\"#FFFFFF\">Are you sure you want to stop </font><font color=\"#FF7043\">" + stationName + "  </font><font color=\"#FFFFFF\">and start </font><font color=\"#FF7043\">" + recordings.get(index).getTitle() + "</font>");

                    final AlertDialog.Builder builder = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyle);
                    builder.setMessage(dialogMessage);
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The running service is stopped before the Play preferences
                                    // are rewritten, so the start that follows plays the
                                    // recording's file path.
                                    stopService(new Intent(AltDesign.this, MediaService.class));

                                    stationNameText.setText(recordings.get(index).getTitle());
                                    stationLanguageText.setText(recordings.get(index).getLanguage());
                                    stationLogoView.setImageResource(R.drawable.recordedtemplate);
                                    stationLogoView.setTag(recordings.get(index).getPath());
                                    mediaPlayerLayout.setVisibility(View.VISIBLE);
                                    loadingDots.start();

                                    SharedPreferences.Editor editor = getSharedPreferences("Play", Context.MODE_PRIVATE).edit();
                                    editor.putString("Radio_URL", recordings.get(index).getPath());
                                    editor.putString("Radio_Name", recordings.get(index).getTitle());
                                    editor.putString("Radio_Language", recordings.get(index).getLanguage());
                                    // originalStationInfo gets the recording's source, the same
                                    // value the direct path stores in stationNameText's tag.
                                    editor.putString("originalStationInfo", recordings.get(index).getSource());
                                    editor.commit();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(new Intent(getApplicationContext(), MediaService.class));
                                    } else {
                                        startService(new Intent(getApplicationContext(), MediaService.class));
                                    }
                                }
                            });
                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // This branch only loads the recording: the grid stays hidden and the local
                    // player shows, and nothing starts until togglePlayback runs.
                    stationsGridView.setVisibility(View.GONE);
                    recordingsListView.setVisibility(View.VISIBLE);
                    localMediaPlayerLayout.setVisibility(View.VISIBLE);
                    stationNameText.setText(recordings.get(index).getTitle());
                    stationNameText.setTag(recordings.get(index).getSource());
                    stationLogoView.setImageResource(R.drawable.recordedtemplate);
                    stationLanguageText.setText(recordings.get(index).getLanguage());
                    stationLogoView.setTag(recordings.get(index).getPath());

                    Uri uri = Uri.parse(recordings.get(index).getPath());
                    MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
                    metadataRetriever.setDataSource(getApplicationContext(), uri);
                    // The duration comes back as milliseconds in text and becomes the seek bar's
                    // maximum.
                    int duration = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    try {
                        // release is declared to throw IOException on newer platform levels, which
                        // is why it is wrapped in a catch.
                        metadataRetriever.release();
                    } catch (IOException ignored) {
                    }
                    progressSeekBar.setMax(duration);
                    // For example, 95000 ms is shown as 00:01:35, because 95 seconds make 0 hours,
                    // 1 minute and 35 seconds.
                    String totalDuration = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(duration),
                            TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1)
                    );
                    currentTimeText.setText("00:00:00");
                    progressSeekBar.setProgress(0);
                    maxLengthText.setText("" + totalDuration);
                }
            }
        });

        // Row positions follow settingsItems, and the switch in SettingsAdapter relies on the same
        // order.
        settingsAdapter = new SettingsAdapter();
        settingsListView.setAdapter(settingsAdapter);

        // Holds the close button of the most recently opened filter dialog. The click listener
        // writes it each time a dialog opens.
        final FloatingActionButton[] closeFilterButton = new FloatingActionButton[1];
        filterLanguagesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element array, so that the display icons' listeners can change the choice
                // before the close button reads it.
                final int[] chosenDisplayType = {0};
                final Dialog filterDialog = new Dialog(AltDesign.this, android.R.style.Theme_Material_NoActionBar);
                filterDialog.setContentView(R.layout.language_filter_diag);
                filterDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                closeFilterButton[0] = filterDialog.findViewById(R.id.closeLanguageFilterFAB);

                final Switch hindiSwitch = filterDialog.findViewById(R.id.hindiStationSwitch);
                final Switch malayalamSwitch = filterDialog.findViewById(R.id.malayalamStationSwitch);
                final Switch tamilSwitch = filterDialog.findViewById(R.id.tamilStationSwitch);
                final Switch teluguSwitch = filterDialog.findViewById(R.id.teluguStationSwitch);

                final ImageView listDisplayView = filterDialog.findViewById(R.id.listFilterIV);
                final ImageView multiListDisplayView = filterDialog.findViewById(R.id.listMultiFilterIV);

                // The current display type is highlighted in orange and preselected.
                if (displayType == 1) {
                    listDisplayView.setColorFilter(Color.parseColor("#D84315"));
                    chosenDisplayType[0] = 1;
                } else {
                    multiListDisplayView.setColorFilter(Color.parseColor("#D84315"));
                    chosenDisplayType[0] = 2;
                }

                // The switches start from stationsPref: "All" turns on all four, and otherwise
                // each trimmed name in the comma list turns on its switch, while unknown names are
                // ignored.
                if (!stationsPref.trim().equals("All")) {
                    String[] langs = stationsPref.split(",");
                    for (int i = 0; i < langs.length; i++) {
                        if (langs[i].trim().equals("Hindi"))
                            hindiSwitch.setChecked(true);
                        else if (langs[i].trim().equals("Malayalam"))
                            malayalamSwitch.setChecked(true);
                        else if (langs[i].trim().equals("Tamil"))
                            tamilSwitch.setChecked(true);
                        else if (langs[i].trim().equals("Telugu"))
                            teluguSwitch.setChecked(true);
                    }
                } else {
                    hindiSwitch.setChecked(true);
                    malayalamSwitch.setChecked(true);
                    tamilSwitch.setChecked(true);
                    teluguSwitch.setChecked(true);
                }

                listDisplayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chosenDisplayType[0] = 1;
                        multiListDisplayView.setColorFilter(Color.WHITE);
                        listDisplayView.setColorFilter(Color.parseColor("#D84315"));
                    }
                });

                multiListDisplayView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chosenDisplayType[0] = 2;
                        listDisplayView.setColorFilter(Color.WHITE);
                        multiListDisplayView.setColorFilter(Color.parseColor("#D84315"));
                    }
                });

                // Closing applies the dialog: it builds the language preference from the switches,
                // rebuilds the grid if the display type changed, saves everything and reloads the
                // list. Dismissing the dialog with back doesn't reach this code.
                closeFilterButton[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        filterDialog.cancel();
                        String newStationsPref = "";
                        Integer stationSetCounter = 0;
                        if (hindiSwitch.isChecked()) {
                            // Each checked language adds its name and a comma, and Telugu, being
                            // last, adds none. Hindi and Tamil give "Hindi,Tamil,", whose trailing
                            // comma is dropped when saved. All four become "All", and none at all
                            // leaves an empty preference.
                            newStationsPref += "Hindi,";
                            stationSetCounter++;
                        }
                        if (malayalamSwitch.isChecked()) {
                            newStationsPref += "Malayalam,";
                            stationSetCounter++;
                        }
                        if (tamilSwitch.isChecked()) {
                            newStationsPref += "Tamil,";
                            stationSetCounter++;
                        }
                        if (teluguSwitch.isChecked()) {
                            newStationsPref += "Telugu";
                            stationSetCounter++;
                        }

                        if (stationSetCounter == 4)
                            newStationsPref = "All";

                        // Only a changed type rebuilds the adapter. Type 1 forces a single column
                        // first, because refreshStationsView sets columns only for type 2.
                        if (chosenDisplayType[0] != displayType) {
                            if (chosenDisplayType[0] == 1) {
                                displayType = 1;
                                stationsGridView.setNumColumns(1);
                            } else {
                                displayType = 2;
                                stationsGridView.setNumColumns(GridView.AUTO_FIT);
                            }

                            refreshStationsView();
                        }

                        SharedPreferences.Editor editor = getSharedPreferences("Stations Info", Context.MODE_PRIVATE).edit();
                        // The list JSON is written back unchanged and the version is reset to "0".
                        // The next update check therefore reports a new version and offers to
                        // download the list again.
                        editor.putString("stationsPref", newStationsPref.replaceAll(",$", ""));
                        editor.putString("stations", stationsJson);
                        editor.putString("stationVersion", "0");
                        editor.putInt("stationDisplayType", chosenDisplayType[0]);
                        // apply writes to disk later but updates the in-memory preferences at
                        // once, so the reads just below already see the new values.
                        editor.apply();
                        // Cleared before reloading, because loadFavoriteStations only appends.
                        stations.clear();
                        SharedPreferences stationPreferences = getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
                        stationsJson = stationPreferences.getString("stations", null);
                        stationsPref = stationPreferences.getString("stationsPref", "All");
                        stationVersion = stationPreferences.getString("stationVersion", "0");
                        loadFavoriteStations("StationsList", stationsJson);
                        stationAdapter.notifyDataSetChanged();
                    }
                });
                filterDialog.show();
            }
        });

        settingsDrawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening and closing both check the drawer state first, so a repeated tap does
                // nothing.
                if (!drawerLayout.isDrawerOpen(settingsDrawerLayout)) {
                    drawerLayout.openDrawer(settingsDrawerLayout);
                }
            }
        });

        drawerBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(settingsDrawerLayout)) {
                    drawerLayout.closeDrawer(settingsDrawerLayout);
                }
            }
        });

        filterStationsEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        updateListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkForUpdates();
            }
        });

        showListTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The All tab reloads the list from the stored preferences, which also resets the
                // grid tag to StationsList. When nothing plays, the first station fills the main
                // player. When the list is empty and nothing plays, the local player hides and the
                // player area collapses.
                highlightTab(showListTab);
                stationsListContainer.setBackgroundColor(Color.TRANSPARENT);
                recordingsListView.setVisibility(View.GONE);
                stationsGridView.setVisibility(View.VISIBLE);
                stations.clear();
                SharedPreferences preferences = getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
                stationsJson = preferences.getString("stations", null);
                stationsPref = preferences.getString("stationsPref", "All");
                loadFavoriteStations("StationsList", stationsJson);
                Log.d("retrievedLang", stationsPref);
                if (stations.size() > 0) {
                    if (!isServiceRunning(MediaService.class)) {
                        stationNameText.setText(stations.get(0).getName());
                        stationLanguageText.setText(stations.get(0).getLanguage());

                        // A station without an icon bitmap shows the recording template image
                        // instead.
                        if (stations.get(0).getIconBitmap() != null)
                            stationLogoView.setImageBitmap(stations.get(0).getIconBitmap());
                        else
                            stationLogoView.setImageResource(R.drawable.recordedtemplate);

                        // The logo tag holds the stream URL that togglePlayback writes as
                        // Radio_URL for the service.
                        stationLogoView.setTag(stations.get(0).getUrl());
                    }
                } else {
                    if (!isServiceRunning(MediaService.class)) {
                        localMediaPlayerLayout.setVisibility(View.GONE);
                        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) horizontalSplitGuide.getLayoutParams();
                        params.guidePercent = 0.0f;
                        horizontalSplitGuide.setLayoutParams(params);
                    }
                }
            }
        });
        // A stored list shows as the All tab shows it, with its first station in the main player.
        if (stations.size() > 0)
            showListTab.performClick();

        favoriteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorites tab rereads the favorites JSON from storage and lists all four
                // languages from it, and the main player keeps its current station.
                highlightTab(favoriteTab);
                stations.clear();
                stationsListContainer.setBackgroundColor(Color.TRANSPARENT);
                recordingsListView.setVisibility(View.GONE);
                stationsGridView.setVisibility(View.VISIBLE);

                SharedPreferences preferences = getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
                favoritesJson = preferences.getString("stationsFav", "{\"Hindi\": [],\"Malayalam\": [],\"Tamil\": [],\"Telugu\": []}");
                loadFavoriteStations("StationsFav", favoritesJson);
                Log.d("favStationsList", favoritesJson);
            }
        });

        offlineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offline tab needs storage permission. It empties the station grid, scans the
                // recordings folder, lists every file that parses as MP3 with an ID3v2 tag, and
                // then sets the grid tag so that a later recording start binds the service.
                // Without permission, a dialog offers to request it.
                if (hasStoragePermission()) {
                    highlightTab(offlineTab);
                    stations.clear();
                    stationsGridView.setVisibility(View.GONE);

                    //don't forget to notify adapter after clearing
                    stationAdapter.notifyDataSetChanged();
                    recordingsListView.setVisibility(View.VISIBLE);
                    stationsListContainer.setBackgroundColor(Color.parseColor("#212121"));

                    recordings.clear();
                    //look for files on sd card
                    File recordingFolder = new File(recordingsDirectory);

                    if (recordingFolder.exists()) {
                        if (recordingFolder.listFiles() != null) {
                            for (File file : recordingFolder.listFiles()) {
                                if (file.isFile()) {
                                    Mp3File recording = null;
                                    // Every ".mp3" in the name is removed, so "show.mp3" gives
                                    // "show".
                                    String fileName = file.getName().replace(".mp3", "");
                                    ID3v1 fileTagger = null;

                                    try {
                                        // A file that can't be read as MP3 leaves recording null
                                        // and is skipped, not deleted.
                                        recording = new Mp3File
                                                (recordingsDirectory + "/" + file.getName());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (UnsupportedTagException e) {
                                        e.printStackTrace();
                                    } catch (InvalidDataException e) {
                                        e.printStackTrace();
                                    }

                                    if (recording != null) {
                                        // Recordings without a tag are deleted instead of listed
                                        if (recording.hasId3v2Tag()) {
                                            fileTagger = recording.getId3v2Tag();
                                            // mp3agic keeps no frame for an empty value, which
                                            // reads back as null.
                                            recordings.add(new RecordingItem(fileName, Objects.toString(fileTagger.getTitle(), "").trim(), Objects.toString(fileTagger.getAlbum(), "").trim(), recordingsDirectory + "/" + file.getName()));
                                        } else {
                                            file.delete();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        recordingFolder.mkdir();
                    }

                    recordingAdapter.notifyDataSetChanged();
                    // The tag is set after the list is filled. Searching does nothing on this tab,
                    // because the tag contains neither "stationsfav" nor "stationslist".
                    stationsGridView.setTag("stationOffline");
                } else {
                    final AlertDialog dialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyleForms).create();
                    dialog.setTitle("Insufficient Permission");
                    dialog.setMessage("If you would like to record radio stations for offline use, please give permission to read and write to storage. Would you like to give access? (Note: If you selected never display again and you choose to give permission later, you must then reinstall the application or manually enable permission.)");
                    dialog.setIcon(android.R.drawable.ic_menu_info_details);
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes, Give Permission",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    // prepareRecordingsDirectory shows the permission request, and
                                    // nothing here rescans afterwards, so the tab must be opened
                                    // again to list files.
                                    prepareRecordingsDirectory();
                                    dialog.dismiss();
                                }
                            });
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No Thanks",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    Toast.makeText(getApplicationContext(),
                                            "Offline Recordings will not be available till this permission is granted...", Toast.LENGTH_LONG)
                                            .show();
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            }
        });

        filterStationsEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each text change reloads matches from the JSON of the open tab, compared in
                // lower case: favorites when the tag contains "stationsfav", and the whole list
                // when it contains "stationslist".
                if (stationsGridView.getTag().toString().toLowerCase().contains("stationsfav"))
                    loadStations(favoritesJson, s.toString());
                else if (stationsGridView.getTag().toString().toLowerCase().contains("stationslist"))
                    loadStations(stationsJson, s.toString());
            }
        });

        // Position and maximum are in milliseconds. Every progress change rewrites the time text,
        // and releasing the thumb seeks the service only while MediaService is running.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                String currentTimeString = progress + "";
                String currentTime = String.format("%02d:%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(Integer.parseInt(currentTimeString)),
                        TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(currentTimeString)) % TimeUnit.HOURS.toMinutes(1),
                        TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(currentTimeString)) % TimeUnit.MINUTES.toSeconds(1)
                );
                progressSeekBar.setProgress(progress);
                currentTimeText.setText(currentTime);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isServiceRunning(MediaService.class))
                    mediaService.seekTo(seekBar.getProgress());
            }
        });

        final Uri data = getIntent().getData();

        // Deep link: the "rid" parameter is compared with each station name lowercased, with
        // spaces replaced by underscores. For example, "Some Station" matches "some_station".
        // Every matching station in every language starts the service; the loop does not stop at
        // the first. A link without it, or before any list is stored, does nothing.
        if (data != null && data.getQueryParameter("rid") != null && stationsJson != null) {
            final String station = data.getQueryParameter("rid");

            try {
                JSONObject stationsObject = new JSONObject(stationsJson);
                String[] langs = new String[]{"Hindi", "Malayalam", "Tamil", "Telugu"};
                for (int i = 0; i < 4; i++) {
                    JSONArray languageArray = stationsObject.getJSONArray(langs[i].trim());
                    for (int j = 0; j < languageArray.length(); j++) {
                        String name = languageArray.getJSONObject(j).getString("Station Name");
                        String url = languageArray.getJSONObject(j).getString("Station URL");
                        if (name.toLowerCase().replace(" ", "_").equals(station.toLowerCase())) {
                            Log.i("OIRAPP", name.toLowerCase().replace(" ", "_") + ":" + station.toLowerCase());

                            // As in togglePlayback, a running instance is stopped first.
                            if (isServiceRunning(MediaService.class))
                                stopService(new Intent(getApplicationContext(), MediaService.class));

                            SharedPreferences.Editor playEditor = getSharedPreferences("Play", Context.MODE_PRIVATE).edit();

                            playEditor.putString("Radio_URL", url);
                            playEditor.putString("Radio_Name", name);
                            playEditor.putString("Radio_Language", langs[i].trim());
                            // As in togglePlayback, originalStationInfo takes the name tag's text,
                            // which is "null" when the tag is unset.
                            playEditor.putString("originalStationInfo", "" + stationNameText.getTag());
                            playEditor.putString("StoppedLocation", null);
                            playEditor.commit();

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                Intent intent = new Intent(getApplicationContext(), MediaService.class);
                                intent.putExtra("progress", progressSeekBar.getProgress());
                                startForegroundService(intent);
                            } else {
                                Intent intent = new Intent(getApplicationContext(), MediaService.class);
                                intent.putExtra("progress", progressSeekBar.getProgress());
                                startService(intent);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that wasn't registered
     * with this context. The catch lets destruction still reach super.onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(stationReceiver);
            handler.removeCallbacks(progressRunnable);
        } catch (IllegalArgumentException ignored) {
        }
        super.onDestroy();
    }

    /**
     * Volume keys move the arc and the music stream together by one step without the system volume
     * UI, since the flag is 0, and stop at 0 and at the maximum; for example, at 15 of 15, volume
     * up changes nothing. Back closes an open drawer first and otherwise finishes the activity.
     * Every key returns true, so default key handling never runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (volumeSeekArc.getProgress() - 1 < 0)
                return true;
            int newVolume = volumeSeekArc.getProgress() - 1;
            volumeSeekArc.setProgress(newVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumeSeekArc.getProgress() + 1 > volumeSeekArc.getMax())
                return true;
            int newVolume = volumeSeekArc.getProgress() + 1;
            volumeSeekArc.setProgress(newVolume);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(settingsDrawerLayout)) {
                drawerLayout.closeDrawer(settingsDrawerLayout);
                return true;
            }
            finish();
        }

        return true;
    }

    /**
     * Stops receiving player messages and polling progress while the screen is paused, and
     * onResume registers and restarts them.
     */
    @Override
    protected void onPause() {
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stationReceiver);
            handler.removeCallbacks(progressRunnable);
        } catch (IllegalArgumentException ignored) {
        }
        super.onPause();
    }

    /**
     * Runs the first list download once the intro is complete and no list is stored. It then
     * reconnects messages and progress, restores the volume arc, and, when a station plays,
     * restores the main player's labels and stop state.
     */
    @Override
    public void onResume() {
        SharedPreferences preferences = getSharedPreferences("TutorialShown", Context.MODE_PRIVATE);
        tutorialShown = preferences.getBoolean("tut", false);

        if (tutorialShown && stationsJson == null) {
            UpdateTask updateTask = new UpdateTask();
            updateTask.execute(System.getProperty("oir.server", "https://www.dropbox.com") + "/s/VERSION_DATA_FILE_ID/versiondata.txt?dl=1", "initialUpdate");
        }

        // Registration must stay first in this try. A recording still bound to this screen plays
        // on, and its progress polling, removed in onPause, starts again. Otherwise the calls
        // after it are expected to throw when no service is bound. The catch then skips the rest,
        // but the receiver is already registered.
        try {
            LocalBroadcastManager.getInstance(this).registerReceiver(stationReceiver, new IntentFilter("my-event"));
            if (isServiceBound && isServiceRunning(MediaService.class)) {
                startProgressUpdates();
            } else {
                mediaService.stopPlayback();
                unbindService(serviceConnection);
                isServiceBound = false;
                handler.removeCallbacks(progressRunnable);
            }
        } catch (Exception ignored) {
        }

        // Returns the arc to the volume read in onCreate, not to the stream's current level.
        volumeSeekArc.setProgress(savedVolume);

        // When a station is already playing, its name, language, logo, URL tag and stop state are
        // restored from the Play preferences. The logo is found by a case-insensitive name and
        // language match.
        if (isServiceRunning(MediaService.class)) {
            if (mediaPlayerLayout != null)
                mediaPlayerLayout.setVisibility(View.GONE);
            SharedPreferences playPreferences = getSharedPreferences("Play", Context.MODE_PRIVATE);
            String streamURL = playPreferences.getString("Radio_URL", "null");
            String stationName = playPreferences.getString("Radio_Name", "null"), stationLanguage = playPreferences.getString("Radio_Language", "null");

            stationNameText.setText(stationName);
            stationLanguageText.setText(stationLanguage);

            for (int i = 0; i < stations.size(); i++) {
                if (stations.get(i).getName().toLowerCase().equals(stationName.toLowerCase()) &&
                        stations.get(i).getLanguage().toLowerCase().equals(stationLanguage.toLowerCase())) {
                    stationLogoView.setImageBitmap(stations.get(i).getIconBitmap());
                    break;
                }
            }
            stationLogoView.setTag(streamURL);
            // Restoring the stop tag makes the next tap on playStopButton take togglePlayback's
            // stop path.
            playStopButton.setTag("stop");
            playStopButton.setImageResource(R.drawable.white_stop);
        }

        super.onResume();
    }

    /**
     * Shared by the settings forms: shown before a form opens, and again on submit when the
     * network is down.
     */
    public void showNetworkError() {
        final AlertDialog networkErrorDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyle).create();
        networkErrorDialog.setTitle("Network Error");
        networkErrorDialog.setMessage("You are not connected to a network, please double check your connection and try again");
        networkErrorDialog.setIcon(android.R.drawable.ic_menu_info_details);
        networkErrorDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        networkErrorDialog.dismiss();
                    }
                });
        networkErrorDialog.show();
    }

    /**
     * Each run asks the bound service for a progress report and posts itself again after
     * progressIntervalMs. When the service has stopped, pending runs are removed, but the post
     * after that still schedules the next run. The loop therefore ends only when onPause,
     * onDestroy, the receiver or togglePlayback removes progressRunnable. Each call stores a new
     * runnable, and removals act on the latest one.
     */
    public void startProgressUpdates() {
        progressRunnable = new Runnable() {
            public void run() {
                if (isServiceRunning(MediaService.class)) {
                    mediaService.notifyInfoUpdate();
                } else {
                    handler.removeCallbacks(progressRunnable);
                }
                handler.postDelayed(progressRunnable, progressIntervalMs);
            }
        };
        handler.postDelayed(progressRunnable, progressIntervalMs);
    }

    /**
     * Settings rows over settingsItems. Each row's icon comes from a drawable named after its
     * label, and each row's click acts by position.
     */
    class SettingsAdapter extends ArrayAdapter<String> {

        /**
         * The base ArrayAdapter puts each label into settingsNameATV, and getView reads that text
         * back to find the icon.
         */
        SettingsAdapter() {
            super(AltDesign.this, R.layout.settings_list_item, R.id.settingsNameATV, settingsItems);
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            final ImageView settingsImage = row.findViewById(R.id.settingsImageView);
            final AutofitTextView settingsName = row.findViewById(R.id.settingsNameATV);
            final LinearLayout mainContainer = row.findViewById(R.id.mainContainerLinearLayout);
            // The icon resource name is the label in lower case with spaces turned into
            // underscores; for example, "Add Station" becomes "drawable/add_station".
            // getIdentifier returns 0 when no such drawable exists.
            settingsImage.setImageResource(getResources().getIdentifier("drawable/" + settingsName.getText().toString().toLowerCase().replace(" ", "_"), null, getPackageName()));

            mainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions 0 to 4 match settingsItems in order, so reordering that array
                    // changes which action each row runs.
                    switch (position) {
                        case 0: //add station
                            // Add Station checks the network first, then asks for a station name
                            // and language and sends both with FormSubmitTask.
                            drawerLayout.closeDrawer(settingsDrawerLayout);

                            if (!isNetworkConnected()) {
                                showNetworkError();
                                break;
                            }
                            Spanned dialTitle, dialogMessage;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                dialTitle = Html.fromHtml("<font color=\"#D84315\">Add Station</font>", Html.FROM_HTML_MODE_LEGACY);
                            else
                                dialTitle = Html.fromHtml("<font color=\"#D84315\">Add Station</font>");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                dialogMessage = Html.fromHtml("<font color=\"#EDEDED\">Fill All Fields Accurately Please:</font>", Html.FROM_HTML_MODE_LEGACY);
                            else
                                dialogMessage = Html.fromHtml("<font color=\"#EDEDED\">Fill All Fields Accurately Please:</font>");

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyleForms);
                            // A throwaway dialog is created only to copy the default window
                            // attributes. Those are widened to full width and applied after the
                            // real dialog is shown, once its window exists.
                            Dialog dialog = alertDialog.setView(new View(AltDesign.this)).create();

                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

                            alertDialog.setTitle(dialTitle);
                            alertDialog.setMessage(dialogMessage);

                            alertDialog.setTitle(dialTitle);
                            alertDialog.setMessage(dialogMessage);
                            LinearLayout linearForms = new LinearLayout(AltDesign.this);
                            linearForms.setOrientation(LinearLayout.VERTICAL);

                            final EditText inStatName = new EditText(AltDesign.this);
                            final EditText inLang = new EditText(AltDesign.this);

                            inStatName.setHint("Enter The Station Name...");
                            inStatName.setHintTextColor(Color.parseColor("#A0C4C4C4"));
                            inStatName.setGravity(Gravity.LEFT);
                            inLang.setHint("Enter The Station Language...");
                            inLang.setHintTextColor(Color.parseColor("#A0C4C4C4"));
                            inLang.setGravity(Gravity.LEFT);

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            params.setMargins(50, 50, 50, 50);
                            inStatName.setLayoutParams(params);
                            inLang.setLayoutParams(params);

                            linearForms.addView(inStatName);
                            linearForms.addView(inLang);
                            alertDialog.setView(linearForms);
                            alertDialog.setPositiveButton("Submit",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (!isNetworkConnected()) {
                                                showNetworkError();
                                            } else {
                                                // Both fields must be non-empty. Values are trimmed
                                                // only when sent, so a field holding only spaces
                                                // passes this check.
                                                if (inStatName.getText().toString().isEmpty() || inLang.getText().toString().isEmpty()) {
                                                    Toast.makeText(getApplicationContext(),
                                                            "Make Sure To Fill Out All Fields Accurately...", Toast.LENGTH_LONG)
                                                            .show();
                                                } else {
                                                    FormSubmitTask task = new FormSubmitTask();
                                                    // The activity is passed as the task's callback, and
                                                    // the form URL's host comes from oir.server when
                                                    // that property is set.
                                                    task.callback = AltDesign.this;
                                                    task.execute(
                                                            System.getProperty("oir.server", "https://docs.google.com") + "/forms/d/ADD_STATION_FORM_ID/formResponse",
                                                            inStatName.getText().toString().trim(),
                                                            inLang.getText().toString().trim()
                                                    );
                                                }
                                            }
                                        }
                                    });
                            alertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            //submit request to developer - through google form
                            AlertDialog alert = alertDialog.create();
                            alert.show();
                            alert.getWindow().setAttributes(lp);
                            break;

                        case 1: //request a different station design
                            // The redesign request takes a name, an email and the design to
                            // change. The email must match Patterns.EMAIL_ADDRESS before
                            // ThreeFieldFormTask sends the three trimmed values.
                            drawerLayout.closeDrawer(settingsDrawerLayout);

                            if (!isNetworkConnected()) {
                                showNetworkError();
                                break;
                            }

                            Spanned redesignTitle, redesignMessage;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                redesignTitle = Html.fromHtml("<font color=\"#D84315\">Redesign Station Image</font>", Html.FROM_HTML_MODE_LEGACY);
                            else
                                redesignTitle = Html.fromHtml("<font color=\"#D84315\">Redesign Station Image</font>");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                redesignMessage = Html.fromHtml("<font color=\"#EDEDED\">Submit Name & Email(I will contact you):</font>", Html.FROM_HTML_MODE_LEGACY);
                            else
                                redesignMessage = Html.fromHtml("<font color=\"#EDEDED\">Submit Name & Email(I will contact you):</font>");

                            AlertDialog.Builder redesignAlertDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyleForms);
                            Dialog redesignDialog = redesignAlertDialog.setView(new View(AltDesign.this)).create();
                            WindowManager.LayoutParams redesignLayoutParams = new WindowManager.LayoutParams();
                            redesignLayoutParams.copyFrom(redesignDialog.getWindow().getAttributes());
                            redesignLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            redesignLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                            redesignAlertDialog.setTitle(redesignTitle);
                            redesignAlertDialog.setMessage(redesignMessage);

                            LinearLayout redesignLayout = new LinearLayout(AltDesign.this);
                            redesignLayout.setOrientation(LinearLayout.VERTICAL);

                            final EditText redesignName = new EditText(AltDesign.this);
                            final EditText redesignEmail = new EditText(AltDesign.this);
                            final EditText redesignDesignName = new EditText(AltDesign.this);

                            redesignName.setHint("Enter Your Name...");
                            redesignName.setHintTextColor(Color.parseColor("#A0C4C4C4"));
                            redesignName.setGravity(Gravity.LEFT);

                            redesignEmail.setHint("Enter Your Email...");
                            redesignEmail.setHintTextColor(Color.parseColor("#A0C4C4C4"));
                            redesignEmail.setGravity(Gravity.LEFT);

                            redesignDesignName.setHint("Enter Station Design To Be Changed...");
                            redesignDesignName.setHintTextColor(Color.parseColor("#A0C4C4C4"));
                            redesignDesignName.setGravity(Gravity.LEFT);

                            LinearLayout.LayoutParams redesignLayoutlp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            redesignLayoutlp.setMargins(50, 50, 50, 50);
                            redesignName.setLayoutParams(redesignLayoutlp);
                            redesignEmail.setLayoutParams(redesignLayoutlp);
                            redesignDesignName.setLayoutParams(redesignLayoutlp);

                            redesignLayout.addView(redesignName);
                            redesignLayout.addView(redesignEmail);
                            redesignLayout.addView(redesignDesignName);
                            redesignAlertDialog.setView(redesignLayout);
                            redesignAlertDialog.setPositiveButton("Submit",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (!isNetworkConnected()) {
                                                showNetworkError();
                                            } else {
                                                if (redesignName.getText().toString().isEmpty() || redesignEmail.getText().toString().isEmpty() || redesignDesignName.getText().toString().isEmpty())
                                                    Toast.makeText(getApplicationContext(),
                                                            "Make Sure To Fill Out All Fields Accurately..", Toast.LENGTH_LONG)
                                                            .show();
                                                else if (!Patterns.EMAIL_ADDRESS.matcher(redesignEmail.getText().toString()).matches())
                                                    Toast.makeText(getApplicationContext(),
                                                            "Please Enter A Valid Email..", Toast.LENGTH_LONG)
                                                            .show();
                                                else {
                                                    ThreeFieldFormTask task = new ThreeFieldFormTask();
                                                    task.callback = AltDesign.this;
                                                    task.execute(
                                                            System.getProperty("oir.server", "https://docs.google.com") + "/forms/d/REDESIGN_FORM_ID/formResponse",
                                                            redesignName.getText().toString().trim(),
                                                            redesignEmail.getText().toString().trim(),
                                                            redesignDesignName.getText().toString().trim()
                                                    );
                                                }
                                            }
                                        }
                                    });
                            redesignAlertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog redesignAlert = redesignAlertDialog.create();
                            redesignAlert.show();
                            redesignAlert.getWindow().setAttributes(redesignLayoutParams);
                            break;

                        case 2: //contact developer
                            // The contact form takes a name, an email, a reason and a response
                            // checkbox. The checkbox is sent to DetailedFormTask as "Yes" or "No",
                            // the fourth value.
                            drawerLayout.closeDrawer(settingsDrawerLayout);

                            if (!isNetworkConnected()) {
                                showNetworkError();
                                break;
                            }

                            Spanned contactTitle, contactMessage;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                contactTitle = Html.fromHtml("<font color=\"#D84315\">General Developer Contact</font>", Html.FROM_HTML_MODE_LEGACY);
                            else
                                contactTitle = Html.fromHtml("<font color=\"#D84315\">General Developer Contact</font>");

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                contactMessage = Html.fromHtml("<font color=\"#EDEDED\">Fill All Fields Out Accurately Please:</font>", Html.FROM_HTML_MODE_LEGACY);
                            else
                                contactMessage = Html.fromHtml("<font color=\"#EDEDED\">Fill All Fields Out Accurately Please:</font>");

                            AlertDialog.Builder contactAlertDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyleForms);
                            Dialog contactDialog = contactAlertDialog.setView(new View(AltDesign.this)).create();
                            WindowManager.LayoutParams contactLayoutParams = new WindowManager.LayoutParams();
                            contactLayoutParams.copyFrom(contactDialog.getWindow().getAttributes());
                            contactLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            contactLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                            contactAlertDialog.setTitle(contactTitle);
                            contactAlertDialog.setMessage(contactMessage);

                            LinearLayout contactDialogLayout = new LinearLayout(AltDesign.this);
                            contactDialogLayout.setOrientation(LinearLayout.VERTICAL);

                            final EditText contactName = new EditText(AltDesign.this);
                            final EditText contactEmail = new EditText(AltDesign.this);
                            final EditText contactReason = new EditText(AltDesign.this);
                            final CheckBox contactResponseCheckbox = new CheckBox(AltDesign.this);

                            contactName.setHint("Enter Your Name...");
                            contactName.setHintTextColor(Color.parseColor("#A0C4C4C4"));
                            contactName.setGravity(Gravity.LEFT);

                            contactEmail.setHint("Enter Your Email...");
                            contactEmail.setHintTextColor(Color.parseColor("#A0C4C4C4"));
                            contactEmail.setGravity(Gravity.LEFT);

                            contactReason.setHint("Enter Reason For Contact...");
                            contactReason.setHintTextColor(Color.parseColor("#A0C4C4C4"));
                            contactReason.setGravity(Gravity.LEFT);

                            contactResponseCheckbox.setText("Check To Receive A Response...");
                            // A state list uses the first spec that fits: the negated
                            // state_checked entry applies when the box is unchecked, shown grey,
                            // and the second when it is checked, shown orange.
                            int[][] checkboxStates = new int[][]{
                                    new int[]{-android.R.attr.state_checked},
                                    new int[]{android.R.attr.state_checked}
                            };

                            int[] checkboxColors = new int[]{
                                    Color.parseColor("#A0C4C4C4"),
                                    Color.parseColor("#D84315")
                            };

                            CompoundButtonCompat.setButtonTintList(contactResponseCheckbox, new ColorStateList(checkboxStates, checkboxColors));
                            contactResponseCheckbox.setTextColor(Color.parseColor("#A0C4C4C4"));

                            LinearLayout.LayoutParams contactLayoutlp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );

                            contactLayoutlp.setMargins(50, 50, 50, 50);
                            contactName.setLayoutParams(contactLayoutlp);
                            contactEmail.setLayoutParams(contactLayoutlp);
                            contactReason.setLayoutParams(contactLayoutlp);
                            contactResponseCheckbox.setLayoutParams(contactLayoutlp);

                            contactDialogLayout.addView(contactName);
                            contactDialogLayout.addView(contactEmail);
                            contactDialogLayout.addView(contactReason);
                            contactDialogLayout.addView(contactResponseCheckbox);
                            contactAlertDialog.setView(contactDialogLayout);
                            contactAlertDialog.setPositiveButton("Submit",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Submitting closes the drawer again, then runs the
                                            // same network and field checks as the other forms.
                                            drawerLayout.closeDrawer(settingsDrawerLayout);

                                            if (!isNetworkConnected()) {
                                                showNetworkError();
                                            } else {
                                                if (contactName.getText().toString().isEmpty() || contactEmail.getText().toString().isEmpty() || contactReason.getText().toString().isEmpty())
                                                    Toast.makeText(getApplicationContext(),
                                                            "Make Sure To Fill Out All Fields Accurately..", Toast.LENGTH_LONG)
                                                            .show();
                                                else if (!Patterns.EMAIL_ADDRESS.matcher(contactEmail.getText().toString()).matches())
                                                    Toast.makeText(getApplicationContext(),
                                                            "Please Enter A Valid Email..", Toast.LENGTH_LONG)
                                                            .show();
                                                else {
                                                    String checkBoxText = "No";
                                                    if (contactResponseCheckbox.isChecked()) {
                                                        checkBoxText = "Yes";
                                                    }
                                                    DetailedFormTask task = new DetailedFormTask();
                                                    task.callback = AltDesign.this;
                                                    task.execute(
                                                            System.getProperty("oir.server", "https://docs.google.com") + "/forms/d/CONTACT_FORM_ID/formResponse",
                                                            contactName.getText().toString().trim(),
                                                            contactEmail.getText().toString().trim(),
                                                            contactReason.getText().toString().trim(),
                                                            checkBoxText
                                                    );
                                                }
                                            }
                                        }
                                    });
                            contactAlertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog contactAlert = contactAlertDialog.create();
                            contactAlert.show();
                            contactAlert.getWindow().setAttributes(contactLayoutParams);
                            break;

                        case 3: //rate application
                            drawerLayout.closeDrawer(settingsDrawerLayout);
                            // Opens the store page for this package through a market URI.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            break;
                        case 4: //about
                            // About shows the disclaimer text from resources in a full-width
                            // dialog.
                            drawerLayout.closeDrawer(settingsDrawerLayout);
                            Spanned aboutTitle;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                aboutTitle = Html.fromHtml("<font color=\"#D84315\">About Online Indian Radio</font>", Html.FROM_HTML_MODE_LEGACY);
                            else
                                aboutTitle = Html.fromHtml("<font color=\"#D84315\">About Online Indian Radio</font>");

                            final AlertDialog aboutDialog = new AlertDialog.Builder(AltDesign.this, R.style.MyAlertDialogStyleForms).create();
                            WindowManager.LayoutParams aboutLayoutParams = new WindowManager.LayoutParams();
                            aboutLayoutParams.copyFrom(aboutDialog.getWindow().getAttributes());
                            aboutLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            aboutLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                            aboutDialog.setTitle(aboutTitle);
                            aboutDialog.setMessage(getResources().getString(R.string.aboutDisclaimer));
                            aboutDialog.setIcon(android.R.drawable.ic_menu_info_details);

                            aboutDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            aboutDialog.dismiss();
                                        }
                                    });
                            aboutDialog.show();
                            aboutDialog.getWindow().setAttributes(aboutLayoutParams);
                            break;
                    }
                }
            });

            return row;
        }

    }

    /**
     * Downloads a text file and stores the station data from it. params[0] is the URL and
     * params[1] the mode, "initialUpdate", "notFirstUpdate" or "downloadStationImages", which
     * changes only the progress message and two flags. The file's first line is taken as the
     * version and its last line as the encoded list.
     */
    class UpdateTask extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute on the main thread, and shown through runOnUiThread from the
         * helper thread in doInBackground.
         */
        ProgressDialog progressDialog;

        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(final String... params) {
            // The helper thread only posts the dialog setup to the UI thread, so the download
            // below starts without waiting for the dialog.
            Thread dialogThread = new Thread() {
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Log.d("valueOfOptionAgain", "" + params[1]);
                                // Both update modes clear tutorialTwoPending. The thumbnail mode
                                // instead clears thumbnailPromptPending, so that no thumbnail
                                // offer follows, and reloads tutorialTwoPending from tut2.
                                if (params[1].equals("initialUpdate") || params[1].equals("notFirstUpdate")) {
                                    progressDialog.setMessage("Checking for Update....Please Wait...");
                                    tutorialTwoPending = false;
                                } else if (params[1].equals("downloadStationImages")) {
                                    progressDialog.setMessage("Downloading Thumbnails....Please Wait...");
                                    thumbnailPromptPending = false;

                                    SharedPreferences preferences = getSharedPreferences("TutorialShown", Context.MODE_PRIVATE);
                                    tutorialTwoPending = preferences.getBoolean("tut2", true);
                                }
                                progressDialog.show();
                            }
                        });

                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            dialogThread.start();
            String versionText = "";
            String[] outputSources = new String[]{"", ""};
            try {
                URL url = new URL(params[0]);
                url.openConnection().connect();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(url.openStream()));
                String line;
                int count = 0;
                // outputSources[0] ends up as the last line and versionText as the first, so a
                // one-line file supplies both from the same line. A failed download leaves both
                // empty.
                while ((line = reader.readLine()) != null) {
                    outputSources[0] = line;
                    if (count < 1) {
                        versionText = "" + line.trim();
                    }
                    count++;
                }
                reader.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Called directly instead of through publishProgress, so onProgressUpdate runs on this
            // worker thread and posts its own UI work. Once null is returned, AsyncTask also calls
            // onPostExecute on the main thread, in addition to the delayed call that
            // onProgressUpdate makes.
            onProgressUpdate(outputSources[0], versionText);
            return null;
        }

        /**
         * Reloads the grid from stationsJson and shows the All tab. A second later it closes the
         * progress dialog, brings the stored favorites up to date with the new list and makes the
         * one-time thumbnail offer.
         */
        @Override
        protected void onPostExecute(final String result) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stationAdapter.clear();
                    stationAdapter.notifyDataSetChanged();
                    // Loading as "stationsList" matches the StationsList tag ignoring case.
                    // showListTab.performClick then clears and reloads the list again and resets
                    // the main player.
                    loadFavoriteStations("stationsList", stationsJson);
                    stationAdapter.notifyDataSetChanged();
                    showListTab.performClick();

                    // This Handler is bound to the main looper, because the enclosing runnable
                    // runs there.
                    Handler handler = new Handler();
                    progressDialog.setMessage("Update Complete Cleaning Up...");
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            progressDialog.cancel();
                            stationAdapter.notifyDataSetChanged();

                            // Refresh the stored favorites with the updated station entries
                            if (!favoritesJson.equals("{\"Hindi\": [],\"Malayalam\": [],\"Tamil\": [],\"Telugu\": []}")) {
                                try {
                                    String[] langs = new String[]{"Hindi", "Malayalam", "Tamil", "Telugu"};
                                    ArrayList<String> langsFound = new ArrayList<>();
                                    JSONObject favoriteStations = new JSONObject(favoritesJson),
                                            allStations = new JSONObject(stationsJson);

                                    // Favorites are rewritten only once thumbnails are present,
                                    // judged by a non-null Image1 on the first Hindi station;
                                    // otherwise they are neither changed nor saved.
                                    if (!allStations.getJSONArray("Hindi").getJSONObject(0).isNull("Image1")) {
                                        for (int i = 0; i < 4; i++) {
                                            if (favoriteStations.getJSONArray(langs[i].trim()).length() > 0)
                                                langsFound.add(langs[i]);
                                        }
                                        if (langsFound.size() > 0) {
                                            for (int i = 0; i < langsFound.size(); i++) {
                                                JSONArray langArr = allStations.getJSONArray(langsFound.get(i).trim());
                                                JSONArray current = favoriteStations.getJSONArray(langsFound.get(i).trim());
                                                // For each favorite whose name appears in the new
                                                // list, the entry at its index is replaced by a copy
                                                // with the new URL and both image fields. A favorite
                                                // whose name is not found is removed.
                                                for (int j = 0; j < current.length(); j++) {
                                                    String name = current.getJSONObject(j).getString("Station Name");
                                                    int counter = 0;
                                                    for (int k = 0; k < langArr.length(); k++) {
                                                        if (name.equals(langArr.getJSONObject(k).getString("Station Name"))) {
                                                            JSONObject newObject = new JSONObject();
                                                            newObject.put("Station Name", langArr.getJSONObject(k).getString("Station Name"));
                                                            newObject.put("Station URL", langArr.getJSONObject(k).getString("Station URL"));
                                                            newObject.put("Image1", langArr.getJSONObject(k).getString("Image1"));
                                                            newObject.put("Image2", langArr.getJSONObject(k).getString("Image2"));
                                                            current.put(j, newObject);
                                                            counter++;
                                                        }
                                                    }
                                                    if (counter == 0) {
                                                        // remove(j--) steps back so that the element sliding
                                                        // into slot j is checked next. For example, with [A,
                                                        // B] and A gone from the new list, A is removed and
                                                        // B, now at index 0, is examined.
                                                        current.remove(j--);
                                                    }
                                                }
                                            }
                                        }
                                        // Both the stored favorites and the in-memory copy are
                                        // replaced, so later favorite loads see the new URLs and
                                        // images.
                                        SharedPreferences.Editor editor = getSharedPreferences("Stations Info", Context.MODE_PRIVATE).edit();
                                        editor.putString("stationsFav", favoriteStations.toString());
                                        editor.apply();
                                        favoritesJson = favoriteStations.toString();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Cleared before the offer, so later completions in this activity
                            // don't ask again.
                            if (thumbnailPromptPending) {
                                thumbnailPromptPending = false;
                                offerThumbnailDownload();
                            }
                        }
                    }, 1000);
                }
            });
        }

        /**
         * Turns the last downloaded line into station JSON and stores it together with the version
         * taken from the first line. Any failure is swallowed, which keeps the old list and
         * version, and the grid reload is still scheduled a second later.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            SharedPreferences.Editor editor = getSharedPreferences("Stations Info", Context.MODE_PRIVATE).edit();
            try {
                // Substitute the symbol characters back to digits before Base64-decoding
                String[] keys = "1234567890".split("");
                String[] symbols = "^*@$`%#~-+".split("");
                String encrypted = values[0];

                // Replacement walks the paired arrays in order, so the symbol at index i becomes
                // the key at index i.
                for (int i = 0; i < keys.length; i++) {
                    encrypted = encrypted.replace(symbols[i], keys[i]);
                }

                byte[] data = Base64.decode(encrypted.getBytes(), Base64.DEFAULT);
                // A failed download decodes to no station JSON and throws here, so the stored list
                // and version stay.
                new JSONObject(new String(data));
                stationsJson = new String(data);

                Log.d("replaceWorking", stationsJson);
                editor.putString("stations", stationsJson);
                if (favoritesJson == null)
                    editor.putString("stationsFav", "{\"Hindi\": [],\"Malayalam\": [],\"Tamil\": [],\"Telugu\": []}");
                // The version is adopted only after the data has parsed, so a failed download
                // can't mark the list as current.
                stationVersion = values[1];
                editor.putString("stationVersion", stationVersion);
                Log.d("stationVersionLog", stationVersion);
                editor.apply();
                editor.commit();
            } catch (Exception ignored) {
            }

            // The reload waits a further second on the main thread, and any exception it raises is
            // printed instead of thrown.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Handler delayHandler = new Handler();
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                onPostExecute(stationsJson);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }
                    }, 1000);
                }
            });
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog already exists when the
         * helper thread posts its setup.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AltDesign.this);
            progressDialog.setCancelable(false);
            super.onPreExecute();
        }

    }
}
