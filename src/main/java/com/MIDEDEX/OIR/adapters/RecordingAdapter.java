/*
 * Shows recordings in a list, one row per item, with a title, a language and two buttons. The
 * remove button drops the row from the shared list and deletes its file. The rename button passes
 * the row's item and position to RenameClickListener, whose dialog uses RenameSubmitListener to
 * edit the same list. Row views are recycled through a holder stored in each view's tag.
 */
package com.MIDEDEX.OIR.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;

import com.MIDEDEX.OIR.R;
import com.MIDEDEX.OIR.RecordingItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.List;

import me.grantland.widget.AutofitTextView;

public class RecordingAdapter extends ArrayAdapter<RecordingItem> implements Filterable {
    Context context;
    /**
     * This is the same list given to the superclass, so changes made here, or by
     * RenameSubmitListener through this field, show in the adapter once notifyDataSetChanged runs.
     */
    List<RecordingItem> recordings;

    /**
     * Creates a new RecordingAdapter
     * @param context the context where the adapter will act
     * @param resource the layout resource for the individual list items
     * @param recordings the list of recordings to be displayed
     */
    public RecordingAdapter(Context context, int resource, List<RecordingItem> recordings) {
        super(context, resource, recordings);
        this.context = context;
        this.recordings = recordings;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecordingItem recording = getItem(position);
        RecordingViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated and its child views are looked up only once. A recycled row reuses
        // the holder in its tag, so text and listeners must be reset below for every position.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.alt_design_list_item_recorded, null);
            holder = new RecordingViewHolder();
            holder.titleView = convertView.findViewById(R.id.stationTitleAFTV);
            holder.languageView = convertView.findViewById(R.id.stationLangAFTV);
            holder.renameButton = convertView.findViewById(R.id.renameRecording);
            holder.removeButton = convertView.findViewById(R.id.removeRecording);
            convertView.setTag(holder);
        }
        else {
            holder = (RecordingViewHolder) convertView.getTag();
        }
        holder.languageView.setText(recording.getLanguage());
        holder.titleView.setText(recording.getTitle());
        holder.renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when the file is already gone. Otherwise the row is removed at
                // the position captured when this view was bound, the list is redrawn, and then
                // the file is deleted.
                File recordingFile = new File(recording.getPath());
                if (recordingFile.exists()) {
                    recordings.remove(position);
                    notifyDataSetChanged();
                    recordingFile.delete();
                }
            }
        });
        holder.renameButton.setOnClickListener(new RenameClickListener(this, recording, position));
        return convertView;
    }

    private class RecordingViewHolder{
        AutofitTextView titleView;
        AutofitTextView languageView;
        FloatingActionButton renameButton;
        FloatingActionButton removeButton;
    }
}
