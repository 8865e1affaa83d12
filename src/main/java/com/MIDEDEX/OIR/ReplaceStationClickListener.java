/*
 * Handles Yes on the prompt to stop one station and start another. It stops MediaService and
 * copies the name, language and URL of the station at stationDialogTask.position into altDesign's
 * selected fields and player views. It then shows the player layout with its loading dots, saves
 * the same three values to the "Play" preferences, starts MediaService again and refreshes the
 * favourite button. Unlike StationClickListener's direct path, it calls no togglePlayback and sets
 * no position tags.
 */
package com.MIDEDEX.OIR;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import com.MIDEDEX.OIR.Services.MediaService;

class ReplaceStationClickListener implements DialogInterface.OnClickListener {
    /**
     * Supplies stationDialogTask, whose position and altDesign every step here reads.
     */
    final StationClickListener stationClickListener;

    ReplaceStationClickListener(StationClickListener stationClickListener) {
        this.stationClickListener = stationClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stopping comes first, so the old station's service ends before the new values are stored
        // and the service is started again.
        stationClickListener.stationDialogTask.listener.altDesign.stopService(new Intent(stationClickListener.stationDialogTask.listener.altDesign, MediaService.class));
        // selectedName receives the station name, which the name text below also shows.
        stationClickListener.stationDialogTask.listener.altDesign.selectedName = stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getName();
        stationClickListener.stationDialogTask.listener.altDesign.selectedLanguage = stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getLanguage();
        stationClickListener.stationDialogTask.listener.altDesign.selectedUrl = stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getUrl();

        stationClickListener.stationDialogTask.listener.altDesign.stationNameText.setText(stationClickListener.stationDialogTask.listener.altDesign.selectedName);
        stationClickListener.stationDialogTask.listener.altDesign.stationLanguageText.setText(stationClickListener.stationDialogTask.listener.altDesign.selectedLanguage);

        // Falls back to the placeholder drawable when the station has no logo bitmap.
        if(stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getLogoBitmap() != null)
            stationClickListener.stationDialogTask.listener.altDesign.stationLogoView.setImageBitmap(stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getLogoBitmap());
        else
            stationClickListener.stationDialogTask.listener.altDesign.stationLogoView.setImageResource(R.drawable.circularplaceholder);

        // The logo view's tag keeps the new station's URL.
        stationClickListener.stationDialogTask.listener.altDesign.stationLogoView.setTag(stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getUrl());

        // The player layout is made visible and its loading dots started before the service is
        // started.
        stationClickListener.stationDialogTask.listener.altDesign.mediaPlayerLayout.setVisibility(View.VISIBLE);
        stationClickListener.stationDialogTask.listener.altDesign.loadingDots.start();

        final SharedPreferences sharedPreferences = stationClickListener.stationDialogTask.listener.altDesign.getSharedPreferences("Play", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Radio_Name is what StationClickListener later compares with a tapped station to decide
        // whether to ask before replacing.
        editor.putString("Radio_URL", stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getUrl());
        editor.putString("Radio_Name", stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getName());
        editor.putString("Radio_Language", stationClickListener.stationDialogTask.listener.altDesign.stations.get(stationClickListener.stationDialogTask.position).getLanguage());
        editor.apply();
        editor.commit();

        // On Android 8.0 (API 26) and later the service is started with startForegroundService;
        // older versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stationClickListener.stationDialogTask.listener.altDesign.startForegroundService(new Intent(stationClickListener.stationDialogTask.listener.altDesign.getApplicationContext(), MediaService.class));
        } else {
            stationClickListener.stationDialogTask.listener.altDesign.startService(new Intent(stationClickListener.stationDialogTask.listener.altDesign.getApplicationContext(), MediaService.class));
        }

        // Runs last, once selectedName and the other fields hold the new station.
        stationClickListener.stationDialogTask.listener.altDesign.updateFavoriteButton();
    }
}
