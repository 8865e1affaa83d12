/*
 * Helpers shared by the Robolectric tests. server() starts one StandInServer for the JVM and sets
 * the oir.server property. runServices turns the shadow application's queued start, stop and bind
 * requests for MediaService into a ServiceController lifecycle, and mirrors that lifecycle into
 * ActivityManager's running-service list. idle() and waitFor drive the main looper in 100 ms steps
 * while real time passes for worker threads, and the click and dialog helpers call idle() after
 * each action. end() must run after each test, since the static service would otherwise carry over
 * into the next one.
 */
package com.MIDEDEX.OIR;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.MIDEDEX.OIR.Services.MediaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Does the host's part under Robolectric: the stand-in server and the setting that points the app
 * at it, the service the app starts and stops (marked running while it runs), and time passing on
 * the main looper while worker threads and the server do their part.
 */
public final class Host {

    /**
     * Created on first use and kept for the whole JVM, so every test in a run talks to the same
     * server.
     */
    private static StandInServer server;
    /**
     * The running MediaService, or null while the system would have none; tests assert on it to
     * tell whether playback stopped.
     */
    public static ServiceController<MediaService> service;
    /** The main screen mainScreen() started, for the user leaving it and coming back. */
    static ActivityController<AltDesign> screen;
    /**
     * Rises with every startCommand so each gets a new id, as it would from the system; it is
     * never reset, so it keeps counting across tests.
     */
    private static int startId;

    private Host() {
    }

    public static StandInServer server() throws Exception {
        if (server == null) {
            server = StandInServer.start();
        }
        // Set on every call, not only at start, so it is in place for each test even when an
        // earlier test started the server.
        System.setProperty("oir.server", server.url());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts, stops and destroys MediaService as the system would for the app's requests. */
    public static void runServices() {
        Application app = app();
        boolean stop = false;
        // Drains the stopped-service queue; any entry at all counts as a stop request.
        while (shadowOf(app).getNextStoppedService() != null) {
            stop = true;
        }
        // A stop is acted on for an explicit stopService as well as for the service's own
        // stopSelf.
        if (service != null && (stop || shadowOf(service.get()).isStoppedBySelf())) {
            // A stopped service leaves the running list before its onDestroy runs, unless the app
            // has already asked for it again.
            markRunning(isMediaService(shadowOf(app).peekNextStartedService()));
            service.destroy();
            // Cleared before the start loop below, so a start queued in the same call builds a
            // fresh controller.
            service = null;
            markRunning(false);
        }
        Intent started;
        // Takes queued starts in order; intents for other services are drained too, but skipped.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (!isMediaService(started)) {
                continue;
            }
            // Robolectric lists a bindService intent among the started ones too: binding the
            // running service does not start it again.
            if (service != null && !stop && started.getExtras() == null) {
                continue;
            }
            // The first accepted intent runs onCreate, registers the binder from onBind so
            // bindService connects to it, and lists the service as running.
            if (service == null) {
                service = Robolectric.buildService(MediaService.class, started).create();
                shadowOf(app).setComponentNameAndServiceForBindService(started.getComponent(), service.get().onBind(started));
                markRunning(true);
            }
            // Every accepted intent, including the one that created the service, reaches
            // onStartCommand with flags 0.
            service.withIntent(started).startCommand(0, ++startId);
        }
    }

    /**
     * True only for an explicit intent naming MediaService; an intent with no component never
     * matches.
     */
    private static boolean isMediaService(Intent intent) {
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(MediaService.class.getName());
    }

    /**
     * Replaces the whole running-services list, so it holds exactly one MediaService entry or
     * nothing.
     */
    private static void markRunning(boolean running) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app(), MediaService.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(running ? Collections.singletonList(info) : Collections.<ActivityManager.RunningServiceInfo>emptyList());
    }

    /** Ends what a test left running, as the system does when the app's process goes. */
    public static void end() throws Exception {
        if (service != null) {
            service.destroy();
            service = null;
        }
        // LocalBroadcastManager keeps one static instance built from the first Context it is
        // given; clearing mInstance lets the next test's Application get a new one instead of one
        // that still holds this test's receivers.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Lets a tenth of a second pass on the main looper, serving the service requests. */
    public static void idle() {
        // Requests already queued are served before time passes, and those made while the looper
        // ran are served before returning.
        runServices();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        runServices();
    }

    /** The main screen after the intro, once its first station list download offers thumbnails. */
    static AltDesign mainScreen() throws Exception {
        // The server is started first so that the station list download AltDesign begins can reach
        // it.
        server();
        // With tut true, AltDesign stays open instead of starting the intro, as LaunchTest checks;
        // commit writes the value before the activity reads it.
        app().getSharedPreferences("TutorialShown", 0).edit().putBoolean("tut", true).commit();
        screen = Robolectric.buildActivity(AltDesign.class).setup();
        AltDesign altDesign = screen.get();
        waitFor("the thumbnail offer", () -> alert("Download Station Thumbnails?") != null);
        return altDesign;
    }

    /** Answers the thumbnail offer with No, and its reminder with OK. */
    static void declineThumbnails() {
        // Order matters: the Radio Thumbnails reminder appears only after No, so looking for it
        // first would find no alert and fail.
        click(alert("Download Station Thumbnails?"), DialogInterface.BUTTON_NEGATIVE);
        click(alert("Radio Thumbnails"), DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps the station at this position of the list and returns its dialog. */
    static Dialog openStation(AltDesign altDesign, int position) {
        // No row view is passed, and the position doubles as the item id.
        altDesign.stationsGridView.performItemClick(null, position, position);
        idle();
        // The last dialog shown; if the tap opened none, this is an earlier dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** The alert dialog on top, if it is showing with this title. */
    static AlertDialog alert(String title) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null unless the latest alert is showing and has exactly this title, which makes it
        // usable as a waitFor condition; a dismissed or replaced alert never matches.
        return dialog != null && dialog.isShowing() && title.equals(String.valueOf(shadowOf(dialog).getTitle())) ? dialog : null;
    }

    /**
     * Each click is followed by idle(), so handlers, posted work and service requests it caused
     * have run when the caller checks.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** The view under root showing this text. */
    static View withText(View root, String text) {
        // contentEquals compares against whatever CharSequence the TextView holds, such as a
        // Spanned; buttons match too, being TextViews.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // Searches depth first in child order, so the first match in that order wins; returns null
        // when nothing matches.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws the activity's window as the display would, while time passes, until the condition holds. */
    static void frames(Activity activity, String what, BooleanSupplier condition) {
        // A 1x1 bitmap is enough, since only the drawing calls matter and not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        waitFor(what, () -> {
            // Drawing runs view work that happens only during draw, such as computeScroll, through
            // which a DrawerLayout moves while it opens or closes.
            activity.getWindow().getDecorView().draw(canvas);
            return condition.getAsBoolean();
        });
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        // A limit of 20000 ms of wall-clock time, separate from the looper's simulated time.
        long end = System.currentTimeMillis() + 20000;
        // The condition is checked before any idling, so one that already holds returns at once.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            // Each round advances the looper by 100 ms and then sleeps 20 ms of real time, so
            // worker threads and the server make progress.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being ignored.
                throw new AssertionError(e);
            }
        }
    }
}
