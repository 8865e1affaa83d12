/*
 * Adds the station shown in the dialog to the favourites or removes it from them. The favourites
 * are kept as one JSON object in the "Stations Info" preferences under "stationsFav", mapping each
 * language label to an array of entries with "Station Name", "Station URL", "Image1" and "Image2".
 * The favourite button's tag picks adding or removing. Either way the edited object is committed,
 * altDesign.favoritesJson is re-read from preferences, and when the grid shows favourites the
 * station list and adapter are rebuilt from it. In offline mode only a toast is shown.
 */
package com.MIDEDEX.OIR;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FavoriteClickListener implements View.OnClickListener {
    final StationDialogTask stationDialogTask;
    /**
     * The dialog's logo view; its bitmap supplies the entry's image when the station is no longer
     * in the list at position.
     */
    final ImageView imageView;

    FavoriteClickListener(StationDialogTask stationDialogTask, ImageView imageView) {
        this.stationDialogTask = stationDialogTask;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        if (!stationDialogTask.listener.altDesign.stationsGridView.getTag().equals("stationOffline")) {

            // The tag, not the icon, selects the branch; each branch sets both together.
            if (stationDialogTask.listener.altDesign.favoriteButton.getTag().equals("Add")) {

                try {
                    // Starts from the cached favoritesJson, which this method refreshes from
                    // preferences at its end.
                    final JSONObject jsonObject = new JSONObject(stationDialogTask.listener.altDesign.favoritesJson);
                    final JSONObject entry = new JSONObject();

                    // While the list still holds the dialog's station at position, the entry comes
                    // from it. Once the favourites grid has reloaded after a removal, it is built
                    // from the dialog's views: name text, URL tag and logo bitmap.
                    if(stationDialogTask.listener.altDesign.stations.size() > stationDialogTask.position && stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getName().equals(stationDialogTask.listener.altDesign.nowPlayingNameLabel.getText().toString())){
                        // Both image keys get the same logo data.
                        entry.put("Station Name", stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getName());
                        entry.put("Station URL", stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getUrl());
                        entry.put("Image1", stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getLogoData());
                        entry.put("Image2", stationDialogTask.listener.altDesign.stations.get(stationDialogTask.position).getLogoData());
                    } else {
                        // The image view must hold a BitmapDrawable, or this cast throws
                        // ClassCastException. Without thumbnails it holds no bitmap, and the entry
                        // gets no image, as the list's own entries then have none.
                        final Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        String encodedImage = null;
                        if (bitmap != null) {
                            final ByteArrayOutputStream baos = new ByteArrayOutputStream();

                            // JPEG at quality 100, then Base64 with Base64.DEFAULT, which breaks
                            // the text into lines.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                            final byte[] imageBytes = baos.toByteArray();
                            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                        }

                        entry.put("Station Name", stationDialogTask.listener.altDesign.nowPlayingNameLabel.getText().toString());
                        // The URL is whatever object the name label holds as its tag.
                        entry.put("Station URL", stationDialogTask.listener.altDesign.nowPlayingNameLabel.getTag());
                        entry.put("Image1", encodedImage);
                        entry.put("Image2", encodedImage);
                    }

                    // getJSONArray throws JSONException when the language label names no array in
                    // the object; the catch then skips the save and leaves the button as it was.
                    jsonObject.getJSONArray(stationDialogTask.listener.altDesign.nowPlayingLanguageLabel.getText().toString()).put(entry);

                    final SharedPreferences sharedPreferences = stationDialogTask.listener.altDesign.getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("stationsFav", jsonObject.toString());
                    // commit finishes the write before returning, ahead of the read-back below.
                    editor.commit();

                    // Inside the try block, so the tag and icon change only when the save did.
                    stationDialogTask.listener.altDesign.favoriteButton.setTag("Remove");
                    stationDialogTask.listener.altDesign.favoriteButton.setImageResource(R.drawable.favorite);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // No toast while the favourites grid is shown; that grid is rebuilt at the end
                // instead.
                if(!stationDialogTask.listener.altDesign.stationsGridView.getTag().equals("StationsFav")){
                    Toast.makeText(stationDialogTask.listener.altDesign.getApplicationContext(), stationDialogTask.listener.altDesign.nowPlayingNameLabel.getText() + " has been added to your favorites...", Toast.LENGTH_SHORT).show();
                }
            } else {

                try {
                    final JSONObject jsonObject = new JSONObject(stationDialogTask.listener.altDesign.favoritesJson);
                    // Removal looks up the array by the dialog's language label, as adding does,
                    // since the list may have changed under the dialog.
                    final JSONArray jsonArray = jsonObject.getJSONArray(stationDialogTask.listener.altDesign.nowPlayingLanguageLabel.getText().toString());

                    // Only the first entry whose trimmed stored name equals the label is removed;
                    // e.g. a stored " Radio A " matches the label "Radio A", and a second "Radio
                    // A" entry would stay.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        final JSONObject entry = jsonArray.getJSONObject(i);

                        if (entry.getString("Station Name").trim().equals(stationDialogTask.listener.altDesign.nowPlayingNameLabel.getText().toString())) {
                            // Breaking right after remove means the index shift caused by the
                            // removal never skips an entry.
                            jsonArray.remove(i);
                            break;
                        }
                    }

                    final SharedPreferences sharedPreferences = stationDialogTask.listener.altDesign.getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
                    final SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("stationsFav", jsonObject.toString());
                    editor.commit();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Outside the try, so the button returns to Add even when parsing or the lookup
                // threw.
                stationDialogTask.listener.altDesign.favoriteButton.setTag("Add");
                stationDialogTask.listener.altDesign.favoriteButton.setImageResource(R.drawable.notfavorite);

                if(!stationDialogTask.listener.altDesign.stationsGridView.getTag().equals("StationsFav")){
                    Toast.makeText(stationDialogTask.listener.altDesign.getApplicationContext(), stationDialogTask.listener.altDesign.nowPlayingNameLabel.getText() + " has been removed from your favorites...", Toast.LENGTH_SHORT).show();
                }
            }


            final SharedPreferences sharedPreferences = stationDialogTask.listener.altDesign.getSharedPreferences("Stations Info", Context.MODE_PRIVATE);
            // The default holds four empty language arrays and is used only when nothing is stored
            // yet.
            stationDialogTask.listener.altDesign.favoritesJson = sharedPreferences.getString("stationsFav", "{\"Hindi\": [],\"Malayalam\": [],\"Tamil\": [],\"Telugu\": []}");

            // Rebuilding here drops a removed station from stations, which is why adding it back
            // may fail the position check and fall back to the dialog's views.
            if(stationDialogTask.listener.altDesign.stationsGridView.getTag().equals("StationsFav")){
                stationDialogTask.listener.altDesign.stations.clear();
                stationDialogTask.listener.altDesign.loadFavoriteStations("StationsFav", stationDialogTask.listener.altDesign.favoritesJson);
                stationDialogTask.listener.altDesign.stationAdapter.notifyDataSetChanged();
            }

        } else {
            Toast.makeText(stationDialogTask.listener.altDesign.getApplicationContext(), "This Feature Is Not Available With Offline Recordings...", Toast.LENGTH_LONG).show();
        }
    }
}
