/*
 * Builds a plain-text message about the app and opens the system chooser for it from altDesign.
 * The message names the station shown in stationNameText unless playButton's tag is "play", and
 * ends with a store address built from the package name.
 */
package com.MIDEDEX.OIR;

import android.content.Intent;
import android.view.View;

class ShareAppListener implements View.OnClickListener {

    final StationDialogTask stationDialogTask;

    ShareAppListener(StationDialogTask stationDialogTask) {
        this.stationDialogTask = stationDialogTask;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent;
        // Tag "play" picks the general message; any other tag puts the current stationNameText
        // into it.
        if (stationDialogTask.listener.altDesign.playButton.getTag().equals("play")) {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The platform line separator puts the store address on its own line.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Check Out This App... They have Several Indian Radio Stations & More Are Being Added..." + System.getProperty("line.separator") + "https://play.google.com/store/apps/details?id=" + stationDialogTask.listener.altDesign.getPackageName());
        }
        else {
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Check Out This App... It Has " + stationDialogTask.listener.altDesign.stationNameText.getText().toString() + " & Many Other Indian Radio Stations..." + System.getProperty("line.separator") + "https://play.google.com/store/apps/details?id=" + stationDialogTask.listener.altDesign.getPackageName());
        }
        // createChooser wraps the intent so the user picks the target app, with the app name as
        // the chooser title.
        stationDialogTask.listener.altDesign.startActivity(Intent.createChooser(sendIntent, "Online Indian Radio Application"));
    }
}
