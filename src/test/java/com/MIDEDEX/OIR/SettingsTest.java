/*
 * Tests AltDesign's settings drawer. Rows 0 to 2 open form dialogs whose accepted input is posted
 * to Host's server under a per-form path; rows 3 and 4 open the store page and the about dialog.
 * form() opens the drawer, fills the dialog and submits it. lastPost() then waits until the server
 * holds an exact number of posts for that path and returns the newest as a field map. Each test
 * gets its screen from Host.mainScreen and first declines the thumbnail offer, so that dialog is
 * out of the way.
 */
package com.MIDEDEX.OIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /** Opens the drawer, taps its row and fills the form it opens with these values. */
    private static AlertDialog form(AltDesign altDesign, int row, boolean check, String... values) {
        // The row is clicked only once the drawer reports open, and the dialog is read only after
        // the drawer reports closed.
        Host.click(altDesign.settingsDrawerButton);
        Host.frames(altDesign, "the drawer", () -> altDesign.drawerLayout.isDrawerOpen(altDesign.settingsDrawerLayout));
        // The click goes to a freshly inflated row from the adapter (null convertView), not to the
        // one on screen. Its mainContainerLinearLayout carries the row's click handling.
        Host.click(altDesign.settingsAdapter.getView(row, null, altDesign.settingsListView).findViewById(R.id.mainContainerLinearLayout));
        Host.frames(altDesign, "the drawer to close", () -> !altDesign.drawerLayout.isDrawerOpen(altDesign.settingsDrawerLayout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The inputs are children of the first view inside the dialog's custom area: EditTexts in
        // the order of values, then a CheckBox at index values.length for the contact form.
        // Passing more values than the form has fields makes getChildAt return null or the
        // CheckBox, which fails.
        ViewGroup fields = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        if (check) {
            ((CheckBox) fields.getChildAt(values.length)).setChecked(true);
        }
        // The positive button submits. The dialog is returned even when the input is refused with
        // a toast.
        Host.click(dialog, DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }

    private static Map<String, String> lastPost(String form, int count) throws Exception {
        StandInServer server = Host.server();
        String path = "/forms/d/" + form + "/formResponse";
        // Waits for exactly count posts, so an extra or duplicate post would never satisfy the
        // condition.
        Host.waitFor("the post", () -> server.posts(path).size() == count);
        List<Map<String, String>> posts = server.posts(path);
        return posts.get(posts.size() - 1);
    }

    @Test
    public void formsPostTheirFieldsAndRefuseEmptyFieldsAndBadEmails() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // Post counts are taken before acting, so the checks hold whatever the server had already
        // received.
        int addPosts = Host.server().posts("/forms/d/ADD_STATION_FORM_ID/formResponse").size();

        // An empty second field is refused with a toast and nothing is posted, as the count checks
        // at the end confirm.
        form(altDesign, 0, false, "Thrissur FM", "");
        assertEquals("Make Sure To Fill Out All Fields Accurately...", ShadowToast.getTextOfLatestToast());
        form(altDesign, 0, false, "Thrissur FM", "Malayalam");
        Map<String, String> post = lastPost("ADD_STATION_FORM_ID", addPosts + 1);
        assertEquals("Thrissur FM", post.get("entry.143386134"));
        assertEquals("Malayalam", post.get("entry.461968775"));
        Host.waitFor("the result", () -> "Your Request Has Been Sent. Thank You...".equals(ShadowToast.getTextOfLatestToast()));

        int redesignPosts = Host.server().posts("/forms/d/REDESIGN_FORM_ID/formResponse").size();
        // "asha at example" has no @ and is refused as an invalid email.
        form(altDesign, 1, false, "Asha", "asha at example", "Kochi Waves");
        assertEquals("Please Enter A Valid Email..", ShadowToast.getTextOfLatestToast());
        form(altDesign, 1, false, "Asha", "asha@example.com", "Kochi Waves");
        post = lastPost("REDESIGN_FORM_ID", redesignPosts + 1);
        assertEquals("asha@example.com", post.get("entry.1556677493"));
        assertEquals("Kochi Waves", post.get("entry.502577981"));
        Host.waitFor("the result", () -> "Your Redesign Request Has Been Sent. Thank You.".equals(ShadowToast.getTextOfLatestToast()));

        int contactPosts = Host.server().posts("/forms/d/CONTACT_FORM_ID/formResponse").size();
        // With the box ticked, the form's third field is posted as "Yes".
        form(altDesign, 2, true, "Ravi", "ravi@example.com", "Add more Telugu stations");
        post = lastPost("CONTACT_FORM_ID", contactPosts + 1);
        assertEquals("Ravi", post.get("entry.1468411965"));
        assertEquals("Add more Telugu stations", post.get("entry.1744044766"));
        assertEquals("Yes", post.get("entry.506354807"));
        Host.waitFor("the result", () -> "Your Contact Request Has Been Sent. Thank You.".equals(ShadowToast.getTextOfLatestToast()));
        // Each form went up by exactly one post, so neither refused attempt was sent.
        assertEquals(addPosts + 1, Host.server().posts("/forms/d/ADD_STATION_FORM_ID/formResponse").size());
        assertEquals(redesignPosts + 1, Host.server().posts("/forms/d/REDESIGN_FORM_ID/formResponse").size());
    }

    @Test
    public void withoutNetworkTheFormsShowTheNetworkError() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // With no active network, opening the contact row shows the "Network Error" alert instead
        // of a form, and the drawer ends up closed.
        shadowOf((ConnectivityManager) altDesign.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.click(altDesign.settingsDrawerButton);
        Host.click(altDesign.settingsAdapter.getView(2, null, altDesign.settingsListView).findViewById(R.id.mainContainerLinearLayout));
        assertNotNull(Host.alert("Network Error"));
        assertFalse(altDesign.drawerLayout.isDrawerOpen(altDesign.settingsDrawerLayout));
    }

    @Test
    public void rateOpensTheStoreLinkAndAboutShowsTheDisclaimer() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        View rate = altDesign.settingsAdapter.getView(3, null, altDesign.settingsListView);
        Host.click(rate.findViewById(R.id.mainContainerLinearLayout));
        Intent store = shadowOf(altDesign).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Row 3 asks the system to view the app's store page by package id.
        assertEquals("market://details?id=com.MIDEDEX.OIR", store.getDataString());

        Host.click(altDesign.settingsAdapter.getView(4, null, altDesign.settingsListView).findViewById(R.id.mainContainerLinearLayout));
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        // Row 4 shows the aboutDisclaimer string as its dialog message.
        assertEquals(altDesign.getString(R.string.aboutDisclaimer), shadowOf(about).getMessage().toString());
    }
}
