/*
 * Shows radio stations in a list or grid, one row per station with name, language and logo. The
 * column count from the constructor picks the row layout. Rows are recycled through a holder kept
 * in each view's tag, so child views are looked up only once per inflated row.
 */
package com.MIDEDEX.OIR.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;

import com.MIDEDEX.OIR.R;
import com.MIDEDEX.OIR.RadioStation;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class StationAdapter extends ArrayAdapter<RadioStation> implements Filterable {
    Context context;
    /**
     * Set only in the constructor: 1 selects the single-column row layout, and any other value
     * selects the multi-column one.
     */
    int layoutColumns;

    /**
     * Creates a new StationAdapter
     * @param context the context where the adapter will act
     * @param resource the layout resource for the individual list items
     * @param stations the list of radio stations to be displayed
     */
    public StationAdapter(Context context, int resource, List<RadioStation> stations, int columns) {
        super(context, resource, stations);
        this.context = context;
        this.layoutColumns = columns;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioStation station = getItem(position);
        StationViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row keeps the layout it was inflated with, which stays correct because
        // layoutColumns never changes after construction.
        if(convertView == null) {
            //Choose the layout based how many columns in the list
            convertView = inflater.inflate(layoutColumns == 1 ? R.layout.alt_design_list_item : R.layout.alt_design_list_item_multi_col, null);
            holder = new StationViewHolder();
            holder.titleView = convertView.findViewById(R.id.stationTitleAFTV);
            holder.languageView = convertView.findViewById(R.id.stationLangAFTV);
            holder.imageView = convertView.findViewById(R.id.stationDrawableImageView);
            convertView.setTag(holder);
        }
        else {
            holder = (StationViewHolder) convertView.getTag();
        }
        holder.languageView.setText(station.getLanguage());
        holder.titleView.setText(station.getName());
        // Both branches set the image because a recycled row may still show the previous station's
        // logo; stations without a logo get the placeholder drawable.
        if(station.getLogoBitmap() != null) {
            holder.imageView.setImageBitmap(station.getLogoBitmap());
        }
        else {
            holder.imageView.setImageResource(R.drawable.horiztonalplaceholder_logo);
        }
        return convertView;
    }

    private class StationViewHolder{
        AutofitTextView titleView;
        AutofitTextView languageView;
        ImageView imageView;
    }
}
