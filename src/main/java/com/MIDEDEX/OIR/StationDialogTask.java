/*
 * Builds and shows the station dialog for the station at one index of listener.altDesign.stations.
 * It points listener.altDesign's label, button, visualizer, loading-dots and layout fields at the
 * new dialog's views, so code using those fields afterwards acts on this dialog. It then fills in
 * the station's name, language, logo and URL tag, sets the favorite button from the favorites JSON
 * and the play button from the "Play" preferences, and wires listeners that each receive this
 * task.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;
import pl.tajchert.waitingdots.DotsTextView;

class StationDialogTask implements Runnable {

    /**
     * Route to listener.altDesign, whose view fields and station data run() reads and overwrites.
     */
    final StationClickListener listener;
    /**
     * Index into listener.altDesign.stations; every station lookup in run() reads that list again
     * at this index.
     */
    final int position;

    StationDialogTask(StationClickListener listener, int position)
    {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void run() {

        final Dialog dialog = new Dialog(listener.altDesign);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close the dialog; the close button's dismiss()
        // is the way out built here.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.mediaplayer_fulldiag);

        // These assignments replace whatever views listener.altDesign held before, such as those
        // of an earlier dialog, and must come before the fields are used below.
        listener.altDesign.nowPlayingNameLabel = dialog.findViewById(R.id.stationTitleAFTV);
        listener.altDesign.nowPlayingLanguageLabel = dialog.findViewById(R.id.stationLanguageAFTV);
        ImageView logo = dialog.findViewById(R.id.stationLogo);
        Button close = dialog.findViewById(R.id.closeMediaDiag);
        FloatingActionButton sendAppToFriend = dialog.findViewById(R.id.shareStationAndApp);
        FloatingActionButton recordStation = dialog.findViewById(R.id.recordStation);
        listener.altDesign.sleepTimerButton = dialog.findViewById(R.id.sleepTimeFloatingActionButton);
        listener.altDesign.favoriteButton = dialog.findViewById(R.id.favoriteFloatingActionButton);
        listener.altDesign.playButton = dialog.findViewById(R.id.playStationFAB);
        listener.altDesign.quickPlayerSecondVisualizer = dialog.findViewById(R.id.daigVisualizer);
        listener.altDesign.loadingDots = dialog.findViewById(R.id.loadingDotsTextView);
        listener.altDesign.mediaPlayerLayout = dialog.findViewById(R.id.dotLayout);

        // The title label carries the station URL as its tag
        listener.altDesign.nowPlayingNameLabel.setText(listener.altDesign.stations.get(position).getName());
        listener.altDesign.nowPlayingNameLabel.setTag(listener.altDesign.stations.get(position).getUrl());
        listener.altDesign.nowPlayingLanguageLabel.setText(listener.altDesign.stations.get(position).getLanguage());
        logo.setImageBitmap(listener.altDesign.stations.get(position).getLogoBitmap());

        // The sleep-timer tag starts as "deactivated" each time a dialog opens.
        listener.altDesign.sleepTimerButton.setTag("deactivated");

        try {
            // favoritesJson must be an object keyed by language, each key holding an array of
            // entries with a "Station Name". A missing language key throws JSONException, which is
            // caught below and leaves the favorite button with its layout image and no tag.
            JSONObject selector = new JSONObject(listener.altDesign.favoritesJson);
            JSONArray languageArray = selector.getJSONArray(listener.altDesign.stations.get(position).getLanguage());
            // A favorite is an entry whose trimmed name is the station's, as removal matches it.
            boolean favorite = false;
            // The loop does not stop at a match, and once true, |= keeps it true. For example,
            // entry " Radio X " trims to "Radio X" and matches a station named "Radio X"; only the
            // entry side is trimmed.
            for (int i = 0; i < languageArray.length(); i++)
                favorite |= languageArray.getJSONObject(i).getString("Station Name").trim().equals(listener.altDesign.stations.get(position).getName());
            if(favorite)
            {
                listener.altDesign.favoriteButton.setImageResource(R.drawable.favorite);
                // The tag records which state the button shows: "Remove" when the station is
                // already a favorite and "Add" otherwise.
                listener.altDesign.favoriteButton.setTag("Remove");
            }
            else
            {
                listener.altDesign.favoriteButton.setImageResource(R.drawable.notfavorite);
                listener.altDesign.favoriteButton.setTag("Add");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Missing entries read as the text "null", which matches only a station literally named
        // "null".
        SharedPreferences radioSharedPrefs = listener.altDesign.getSharedPreferences("Play", Context.MODE_PRIVATE);
        String currentStationName = radioSharedPrefs.getString("Radio_Name", "null");
        String currentStationLanguage = radioSharedPrefs.getString("Radio_Language", "null");

        // Both the saved name and the saved language must equal the labels just set, so a station
        // with the same name in another language does not match, and then the play button keeps
        // its layout defaults.
        if(currentStationName.equals(listener.altDesign.nowPlayingNameLabel.getText().toString()) && currentStationLanguage.equals(listener.altDesign.nowPlayingLanguageLabel.getText().toString()))
        {
            listener.altDesign.playButton.setImageResource(R.drawable.white_stop);
            listener.altDesign.playButton.setTag("stop");
            listener.altDesign.quickPlayerSecondVisualizer.setVisibility(View.VISIBLE);
            // The visualizer is made visible but faint, at 0.35 alpha.
            listener.altDesign.quickPlayerSecondVisualizer.setAlpha(0.35f);
        }

        //Defining the closing button to dismiss the dialog
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Defining the share fab button
        sendAppToFriend.setOnClickListener(new ShareAppListener(this));

        //Defining the record fab button
        recordStation.setOnClickListener(new RecordClickListener(this));

        // Unlike the other listeners, this one also receives the logo view.
        listener.altDesign.favoriteButton.setOnClickListener(new FavoriteClickListener(this, logo));

        listener.altDesign.sleepTimerButton.setOnClickListener(new SleepTimerClickListener(this));

        //Defining the play button
        listener.altDesign.playButton.setOnClickListener(new StationClickListener(this));

        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
