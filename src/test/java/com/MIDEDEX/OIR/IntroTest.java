/*
 * Walks IntroPermissionOverview from its first slide to Finish. Each permission button starts a
 * runtime request; a denied answer leaves the button visible, and a granted one hides it and shows
 * a toast. Seven Next taps reach the last slide, and Finish records the tutorial as shown and
 * starts AltDesign, whose station list then loads from the server.
 */
package com.MIDEDEX.OIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    @Test
    public void permissionButtonsRequestAndHideOnceGrantedThenFinishingOpensMainScreen() throws Exception {
        // Started up front because the AltDesign opened at the end downloads its station list from
        // it.
        Host.server();
        IntroPermissionOverview intro = Robolectric.buildActivity(IntroPermissionOverview.class).setup().get();
        View root = intro.findViewById(android.R.id.content);
        assertTrue(Host.withText(root, "Online Indian Radio").isShown());

        View phone = Host.withText(root, "Grant Phone Permission");
        View storage = Host.withText(root, "Grant Storage Permission");
        Host.click(phone);
        // Robolectric does not answer the request; the test feeds results back through
        // onRequestPermissionsResult with the same request code.
        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        // After a denial the button stays, so the user can ask again.
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, phone.getVisibility());
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, phone.getVisibility());
        assertEquals("Phone Permission Successfully Granted! Thank You!", ShadowToast.getTextOfLatestToast());

        Host.click(storage);
        request = shadowOf(intro).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, storage.getVisibility());
        assertEquals("Storage Permission Successfully Granted! Thank You!", ShadowToast.getTextOfLatestToast());

        // slide runs from 1 to 7: seven Next taps take the intro from its first slide to its last.
        for (int slide = 1; slide < 8; slide++) {
            Host.click(Host.withText(root, "Next"));
        }
        assertTrue(Host.withText(root, "Setup & Tutorial").isShown());
        Host.click(Host.withText(root, "Finish"));
        // This is the flag AltDesign reads to decide whether to show the intro.
        assertTrue(intro.getSharedPreferences("TutorialShown", 0).getBoolean("tut", false));
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(AltDesign.class.getName(), next.getComponent().getClassName());

        // Built from the started intent, as the system would; the wait below ends once the
        // server's list has arrived with its nine stations.
        final AltDesign altDesign = Robolectric.buildActivity(AltDesign.class, next).setup().get();
        Host.waitFor("the station list", () -> altDesign.stations.size() == 9);
    }
}
