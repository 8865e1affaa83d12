/*
 * Walks the app's launch path one screen at a time. It builds AltDesign from a launcher intent,
 * lets queued work settle, saves a PNG of the window, then builds whichever activity that screen
 * started and repeats until a screen starts none. Files are numbered in the order the screens
 * appeared. Nothing is asserted: the output is the screenshots and the lines printed to standard
 * output.
 */
package com.MIDEDEX.OIR;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, under Robolectric, against the stand-in server: launches
 * AltDesign, starts each activity or service the app asks for, and writes a screenshot of each
 * screen it shows to target/screens. On a first run that is the intro.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server at " + Host.server().url());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(Host.app(), AltDesign.class.getName());
        Activity activity = Robolectric.buildActivity(AltDesign.class, launch).setup().get();
        int screen = 1;
        while (activity != null) {
            // Runs a fixed twenty rounds of Host.idle rather than waiting on any condition, so
            // work needing more rounds is not drawn.
            for (int i = 0; i < 20; i++) {
                Host.idle();
            }
            screenshot(activity, screen++);
            // Only the first activity the screen started is followed. The loop stops at the first
            // screen that starts none.
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void screenshot(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws if either the width
        // or the height is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the first screen of a launch that opens on AltDesign is saved as
        // target/screens/1-AltDesign.png, relative to the working directory.
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + screen + ": " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
