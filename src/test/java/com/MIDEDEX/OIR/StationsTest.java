/*
 * Tests AltDesign's station list against Host's server: the first download and its stored version,
 * update checks and thumbnail downloads, the language filter and its saved display type, name
 * search, the three tabs, the station dialog's favourite button, and sharing. Most tests open the
 * screen with Host.mainScreen, decline the thumbnail offer, and read altDesign.stations, the
 * stations currently shown, through names(). Favourites are seeded before the screen opens, as a
 * JSON string under "stationsFav" in the "Stations Info" preferences, keyed by language.
 */
package com.MIDEDEX.OIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StationsTest {

    @After
    public void end() throws Exception {
        Host.end();
    }

    /**
     * Keeps the order the screen holds the stations in, so the asserted strings check ordering as
     * well as content.
     */
    private static List<String> names(AltDesign altDesign) {
        List<String> names = new ArrayList<>();
        for (RadioStation station : altDesign.stations) {
            names.add(station.getName());
        }
        return names;
    }

    private static SharedPreferences stationsInfo() {
        return Host.app().getSharedPreferences("Stations Info", 0);
    }

    @Test
    public void firstResumeDownloadsTheListAndShowsIt() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        // A fresh install downloads the server's nine-station list and stores it with version
        // "1.0". The title is read from an adapter view inflated for position 0.
        assertEquals(9, altDesign.stationsGridView.getAdapter().getCount());
        assertEquals("Sangeet FM", names(altDesign).get(0));
        assertEquals("1.0", stationsInfo().getString("stationVersion", null));
        assertTrue(new JSONObject(stationsInfo().getString("stations", null)).getJSONArray("Telugu").length() == 2);
        TextView title = altDesign.stationsGridView.getAdapter().getView(0, null, altDesign.stationsGridView).findViewById(R.id.stationTitleAFTV);
        assertEquals("Sangeet FM", title.getText().toString());
    }

    @Test
    public void updateFabReportsNoUpdateThenUpdatesThumbnailsAndFavourites() throws Exception {
        Host.server().setVersion("1.0");
        // Seeds three Hindi favourites with old URLs. One of them, Closed FM, is not on the
        // server's list.
        stationsInfo().edit().putString("stationsFav", "{\"Hindi\": [{\"Station Name\": \"Sangeet FM\", \"Station URL\": \"http://old/1\"},"
                + "{\"Station Name\": \"Closed FM\", \"Station URL\": \"http://old/3\"},"
                + "{\"Station Name\": \"Delhi Nights\", \"Station URL\": \"http://old/2\"}],\"Malayalam\": [],\"Tamil\": [],\"Telugu\": []}").commit();
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();

        Host.click(altDesign.updateListButton);
        Host.waitFor("the update status", () -> Host.alert("Update Status") != null);
        // The stored version equals the server's, so the check only reports no update. Accepting
        // the thumbnail offer then fetches logos for the stations.
        assertEquals("No new updates available...", String.valueOf(shadowOf(Host.alert("Update Status")).getMessage()));
        Host.click(Host.alert("Update Status"), DialogInterface.BUTTON_POSITIVE);
        Host.click(Host.alert("Download Station Thumbnails?"), DialogInterface.BUTTON_POSITIVE);
        // Waits until all nine stations are listed and the last one, at index 8, has a logo
        // bitmap.
        Host.waitFor("the logos", () -> altDesign.stations.size() == 9 && altDesign.stations.get(8).getLogoBitmap() != null);
        ImageView logo = altDesign.stationsGridView.getAdapter().getView(0, null, altDesign.stationsGridView).findViewById(R.id.stationDrawableImageView);
        assertEquals(160, logo.getDrawable().getIntrinsicWidth());
        // Refreshing the favourites drops Closed FM, leaving two entries. Each remaining entry
        // gets the server's URL and a filled Image1.
        Host.waitFor("the favourites refreshed", () -> altDesign.favoritesJson.contains("Image1"));
        JSONObject favourites = new JSONObject(stationsInfo().getString("stationsFav", null));
        assertEquals(2, favourites.getJSONArray("Hindi").length());
        for (int i = 0; i < 2; i++) {
            assertTrue(favourites.getJSONArray("Hindi").getJSONObject(i).getString("Station URL").startsWith(Host.server().url()));
            assertFalse(favourites.getJSONArray("Hindi").getJSONObject(i).isNull("Image1"));
        }

        // A higher server version turns the check into an offer, and accepting it stores "2.5".
        // The version is set back to "1.0" at the end, so later uses of Host.server see it again.
        Host.server().setVersion("2.5");
        Host.click(altDesign.updateListButton);
        Host.waitFor("the update offer", () -> Host.alert("Update Status") != null);
        assertEquals("New updates available...Would you like to update?", String.valueOf(shadowOf(Host.alert("Update Status")).getMessage()));
        Host.click(Host.alert("Update Status"), DialogInterface.BUTTON_POSITIVE);
        Host.waitFor("the new version", () -> "2.5".equals(stationsInfo().getString("stationVersion", null)));
        Host.server().setVersion("1.0");
    }

    @Test
    public void aFailedDownloadStoresNoListAndALaterUpdateCheckOffersOne() throws Exception {
        Host.server();
        // Host.server() is called first. oir.server is then set to a local address the test
        // expects to refuse connections, so the first download fails and no list is stored.
        System.setProperty("oir.server", "http://127.0.0.1:1");
        Host.app().getSharedPreferences("TutorialShown", 0).edit().putBoolean("tut", true).commit();
        AltDesign altDesign = Robolectric.buildActivity(AltDesign.class).setup().get();
        Host.waitFor("the thumbnail offer", () -> Host.alert("Download Station Thumbnails?") != null);
        assertNull(stationsInfo().getString("stations", null));
        Host.declineThumbnails();

        // The update check runs after a second Host.server() call. With no list stored, it offers
        // an update even though the server is at "1.0", and accepting stores the nine stations and
        // that version.
        Host.server();
        Host.click(altDesign.updateListButton);
        Host.waitFor("the update offer", () -> Host.alert("Update Status") != null);
        assertEquals("New updates available...Would you like to update?", String.valueOf(shadowOf(Host.alert("Update Status")).getMessage()));
        Host.click(Host.alert("Update Status"), DialogInterface.BUTTON_POSITIVE);
        Host.waitFor("the list", () -> altDesign.stations.size() == 9);
        assertEquals("1.0", stationsInfo().getString("stationVersion", null));
    }

    @Test
    public void languageFilterNarrowsTheListSwitchesToGridAndIsSaved() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        Host.click(altDesign.filterLanguagesView);
        // Turns off every language but Tamil.
        Dialog filter = ShadowDialog.getLatestDialog();
        ((Switch) filter.findViewById(R.id.hindiStationSwitch)).setChecked(false);
        ((Switch) filter.findViewById(R.id.malayalamStationSwitch)).setChecked(false);
        ((Switch) filter.findViewById(R.id.teluguStationSwitch)).setChecked(false);
        // The multi-column icon saves display type 2 and gives a requested column width of 350 and
        // vertical tiles.
        Host.click(filter.findViewById(R.id.listMultiFilterIV));
        Host.click(filter.findViewById(R.id.closeLanguageFilterFAB));

        // Only the two Tamil stations remain, and the preference stores "Tamil", the one language
        // left.
        assertEquals("[Chennai Beats, Madurai Radio]", names(altDesign).toString());
        assertEquals("Tamil", stationsInfo().getString("stationsPref", null));
        assertEquals(2, stationsInfo().getInt("stationDisplayType", 0));
        assertEquals(350, altDesign.stationsGridView.getRequestedColumnWidth());
        LinearLayout tile = (LinearLayout) altDesign.stationsGridView.getAdapter().getView(0, null, altDesign.stationsGridView);
        assertEquals(LinearLayout.VERTICAL, tile.getOrientation());

        Host.click(altDesign.filterLanguagesView);
        filter = ShadowDialog.getLatestDialog();
        // Reopened, the dialog's switches show the saved choice.
        assertTrue(((Switch) filter.findViewById(R.id.tamilStationSwitch)).isChecked());
        assertFalse(((Switch) filter.findViewById(R.id.hindiStationSwitch)).isChecked());
        ((Switch) filter.findViewById(R.id.hindiStationSwitch)).setChecked(true);
        ((Switch) filter.findViewById(R.id.malayalamStationSwitch)).setChecked(true);
        ((Switch) filter.findViewById(R.id.teluguStationSwitch)).setChecked(true);
        // With every language on, the preference becomes "All", and the single-column icon gives
        // one column.
        Host.click(filter.findViewById(R.id.listFilterIV));
        Host.click(filter.findViewById(R.id.closeLanguageFilterFAB));
        assertEquals("All", stationsInfo().getString("stationsPref", null));
        assertEquals(9, altDesign.stations.size());
        assertEquals(1, altDesign.stationsGridView.getNumColumns());
    }

    @Test
    public void searchNarrowsTheAllAndFavouritesTabsByName() throws Exception {
        stationsInfo().edit().putString("stationsFav", "{\"Hindi\": [{\"Station Name\": \"Bollywood Beats\", \"Station URL\": \"http://old/1\"}],"
                + "\"Malayalam\": [],\"Tamil\": [],\"Telugu\": [{\"Station Name\": \"Telugu Vani\", \"Station URL\": \"http://old/2\"}]}").commit();
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // Matching ignores case and finds substrings, so "BEATS" picks out Bollywood Beats and
        // Chennai Beats from different languages.
        altDesign.filterStationsEditText.setText("BEATS");
        assertEquals("[Bollywood Beats, Chennai Beats]", names(altDesign).toString());
        altDesign.filterStationsEditText.setText("no such station");
        assertEquals(0, altDesign.stationsGridView.getAdapter().getCount());

        altDesign.filterStationsEditText.setText("");
        // The search is cleared first. The favourites tab gathers entries from every language in
        // the stored JSON, Hindi before Telugu, and the search then narrows those too.
        Host.click(altDesign.favoriteTab);
        assertEquals("[Bollywood Beats, Telugu Vani]", names(altDesign).toString());
        altDesign.filterStationsEditText.setText("vani");
        assertEquals("[Telugu Vani]", names(altDesign).toString());
    }

    @Test
    public void tabsListAllStationsFavouritesAndRecordings() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // With no favourites stored, the tab is empty. The grid's tag records which tab is shown.
        Host.click(altDesign.favoriteTab);
        assertEquals(0, altDesign.stations.size());
        assertEquals("StationsFav", altDesign.stationsGridView.getTag());
        Host.click(altDesign.showListTab);
        assertEquals(9, altDesign.stations.size());
        // Back on the full list, stationNameText shows the first station.
        assertEquals("Sangeet FM", altDesign.stationNameText.getText().toString());

        // Without WRITE_EXTERNAL_STORAGE, the recordings tab shows a permission alert instead.
        // After the permission is granted and the alert dismissed, a second tap opens the empty
        // recordings list.
        Host.click(altDesign.offlineTab);
        assertNotNull(Host.alert("Insufficient Permission"));
        shadowOf(Host.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.alert("Insufficient Permission").dismiss();
        Host.click(altDesign.offlineTab);
        assertEquals("stationOffline", altDesign.stationsGridView.getTag());
        assertEquals(android.view.View.VISIBLE, altDesign.recordingsListView.getVisibility());
        assertEquals(0, altDesign.recordingsListView.getAdapter().getCount());
    }

    /**
     * Parses the stored favourites on every call, so it reflects the latest write.
     */
    private static JSONArray tamilFavourites() throws Exception {
        return new JSONObject(stationsInfo().getString("stationsFav", null)).getJSONArray("Tamil");
    }

    @Test
    public void stationDialogShowsTheStationAndItsFavouriteFabAddsAndRemovesIt() throws Exception {
        stationsInfo().edit().putString("stationsFav", "{\"Hindi\": [],\"Malayalam\": [],"
                + "\"Tamil\": [{\"Station Name\": \"Chennai Beats Classic\", \"Station URL\": \"http://old/4\"}],\"Telugu\": []}").commit();
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // Position 5 of the full list is Chennai Beats, a Tamil station. The button's tag names
        // what a tap will do.
        Dialog dialog = Host.openStation(altDesign, 5);
        assertTrue(dialog.isShowing());
        assertEquals("Chennai Beats", ((TextView) dialog.findViewById(R.id.stationTitleAFTV)).getText().toString());
        assertEquals("Tamil", ((TextView) dialog.findViewById(R.id.stationLanguageAFTV)).getText().toString());
        assertEquals("Add", altDesign.favoriteButton.getTag());

        Host.click(altDesign.favoriteButton);
        assertEquals("Chennai Beats has been added to your favorites...", ShadowToast.getTextOfLatestToast());
        assertEquals("Remove", altDesign.favoriteButton.getTag());
        // The new favourite is appended after the seeded one, at index 1 of the Tamil array.
        assertEquals("Chennai Beats", tamilFavourites().getJSONObject(1).getString("Station Name"));
        Host.click(dialog.findViewById(R.id.closeMediaDiag));
        assertFalse(dialog.isShowing());

        // The favourites grid reloads under its dialog: undoing a removal there keeps to the
        // dialog's station, also once the list is empty.
        Host.click(altDesign.favoriteTab);
        // The tab lists the seeded station first, then the one just added.
        assertEquals("[Chennai Beats Classic, Chennai Beats]", names(altDesign).toString());
        dialog = Host.openStation(altDesign, 0);
        assertEquals("Remove", altDesign.favoriteButton.getTag());
        Host.click(altDesign.favoriteButton);
        assertEquals("[Chennai Beats]", names(altDesign).toString());
        Host.click(altDesign.favoriteButton);
        assertEquals("[Chennai Beats, Chennai Beats Classic]", names(altDesign).toString());
        assertEquals("http://old/4", tamilFavourites().getJSONObject(1).getString("Station URL"));
        // The button keeps acting on the dialog's station, Chennai Beats Classic, even though grid
        // position 0 now holds another.
        Host.click(altDesign.favoriteButton);
        assertEquals("[Chennai Beats]", names(altDesign).toString());
        Host.click(dialog.findViewById(R.id.closeMediaDiag));

        Host.openStation(altDesign, 0);
        // Removing the only favourite empties both the grid and the stored Tamil array. Adding it
        // back still works on the dialog's station.
        Host.click(altDesign.favoriteButton);
        assertEquals(0, altDesign.stations.size());
        assertEquals(0, tamilFavourites().length());
        Host.click(altDesign.favoriteButton);
        assertEquals("Remove", altDesign.favoriteButton.getTag());
        assertEquals("[Chennai Beats]", names(altDesign).toString());
    }

    @Test
    public void shareOpensTheChooserNamingThePlayingStation() throws Exception {
        AltDesign altDesign = Host.mainScreen();
        Host.declineThumbnails();
        // The station at position 3 is played until the play button's tag reads "stop". The dialog
        // is then reopened, so sharing sees a station that is playing.
        Dialog dialog = Host.openStation(altDesign, 3);
        Host.click(altDesign.playButton);
        Host.waitFor("the station playing", () -> "stop".equals(altDesign.playButton.getTag()));
        Host.click(dialog.findViewById(R.id.closeMediaDiag));
        dialog = Host.openStation(altDesign, 3);
        Host.click(dialog.findViewById(R.id.shareStationAndApp));
        Intent chooser = shadowOf(altDesign).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, and the checked text names Kerala Melody, the station
        // that was played.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("It Has Kerala Melody & Many Other Indian Radio Stations"));
        // Tapping play again stops playback and the service ends, leaving Host.service null.
        Host.click(altDesign.playButton);
        assertNull(Host.service);
    }
}
