/*
 * Checks AltDesign's launch choice. Without the TutorialShown flag it starts
 * IntroPermissionOverview; with the flag committed it starts nothing and shows the station grid
 * tagged StationsList.
 */
package com.MIDEDEX.OIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    @Test
    public void launcherOpensIntroUntilTutorialShownThenMainScreen() {
        // A fresh application has no TutorialShown preferences, so tut reads as unset.
        AltDesign first = Robolectric.buildActivity(AltDesign.class).setup().get();
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroPermissionOverview.class.getName(), intro.getComponent().getClassName());

        // commit writes synchronously, so the second activity already sees tut as true.
        RuntimeEnvironment.getApplication().getSharedPreferences("TutorialShown", 0).edit().putBoolean("tut", true).commit();
        AltDesign again = Robolectric.buildActivity(AltDesign.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("StationsList", again.stationsGridView.getTag());
    }
}
