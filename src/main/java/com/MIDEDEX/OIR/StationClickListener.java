/*
 * Serves two roles. Built from altDesign as the grid's item listener, it posts a StationDialogTask
 * for the tapped position to the UI thread. Built from a StationDialogTask, it handles a click
 * that starts the station at that task's position. It does so directly when MediaService is
 * stopped or already has that station's name saved, and otherwise after a confirmation prompt
 * handled by ReplaceStationClickListener and CancelClickListener.
 */
package com.MIDEDEX.OIR;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;

import com.MIDEDEX.OIR.Services.MediaService;

class StationClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
    final StationDialogTask stationDialogTask;

    /**
     * Held directly because the first constructor leaves stationDialogTask null.
     */
    final AltDesign altDesign;

    StationClickListener(AltDesign altDesign)
    {
        this.altDesign = altDesign;
        // onClick dereferences stationDialogTask, so only instances from the second constructor
        // can serve as view click listeners.
        this.stationDialogTask = null;
    }

    StationClickListener(StationDialogTask stationDialogTask) {
        this.stationDialogTask = stationDialogTask;
        this.altDesign = stationDialogTask.listener.altDesign;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // runOnUiThread runs the task at once when already on the UI thread and otherwise queues
        // it; each tap gets a new task with this listener and the position.
        altDesign.runOnUiThread(new StationDialogTask(this, position));
    }

    @Override
    public void onClick(View v) {
        final SharedPreferences sharedPreferences = stationDialogTask.listener.altDesign.getSharedPreferences("Play", Context.MODE_PRIVATE);
        // With nothing saved, the name is the string "null" and is compared as that text.
        final String stationName = sharedPreferences.getString("Radio_Name", "null");

        // Ask for confirmation only when a different station is already playing
        if (!stationDialogTask.listener.altDesign.isServiceRunning(MediaService.class) || stationName.equals(stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getName())) {

            stationDialogTask.listener.altDesign.selectedName = stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getName();
            stationDialogTask.listener.altDesign.selectedLanguage = stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getLanguage();
            stationDialogTask.listener.altDesign.selectedUrl = stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getUrl();

            stationDialogTask.listener.altDesign.stationNameText.setText(stationDialogTask.listener.altDesign.selectedName);
            stationDialogTask.listener.altDesign.stationLanguageText.setText(stationDialogTask.listener.altDesign.selectedLanguage);

            if(stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getLogoBitmap() != null)
                stationDialogTask.listener.altDesign.stationLogoView.setImageBitmap(stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getLogoBitmap());
            else
                stationDialogTask.listener.altDesign.stationLogoView.setImageResource(R.drawable.circularplaceholder);

            stationDialogTask.listener.altDesign.stationLogoView.setTag(stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getUrl());
            // The position is kept as the tag of both stationLanguageText and stationInfoButton.
            stationDialogTask.listener.altDesign.stationLanguageText.setTag(stationDialogTask.position);

            // Called only after the selected fields and views hold the station.
            stationDialogTask.listener.altDesign.togglePlayback();
            stationDialogTask.listener.altDesign.stationInfoButton.setTag(stationDialogTask.position);

            stationDialogTask.listener.altDesign.updateFavoriteButton();
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(stationDialogTask.listener.altDesign, R.style.MyAlertDialogStyle);

            // Reset to 0 before the prompt, whether or not Yes is chosen later.
            stationDialogTask.listener.altDesign.stationInfoButton.setTag(0);

            final Spanned msg;
            // The two-argument Html.fromHtml exists from API 24; older versions use the
            // one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                msg = Html.fromHtml("<font color=\"#FFFFFF\">Are you sure you want to stop </font><font color=\"#FF7043\">" + stationName + "  </font><font color=\"#FFFFFF\">and start </font><font color=\"#FF7043\">" + stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getName() + "</font>", Html.FROM_HTML_MODE_LEGACY);
            } else {
                msg = Html.fromHtml("<font color=\"#FFFFFF\">Are you sure you want to stop </font><font color=\"#FF7043\">" + stationName + "  </font><font color=\"#FFFFFF\">and start </font><font color=\"#FF7043\">" + stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getName() + "</font>");
            }

            // Cancelable, so back or an outside touch also dismisses it; Yes hands this listener
            // to ReplaceStationClickListener.
            builder.setMessage(msg)
                    .setCancelable(true)
                    .setPositiveButton("Yes", new ReplaceStationClickListener(this))
                    .setNegativeButton("No", new CancelClickListener(this))
            ;

            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
