package com.MIDEDEX.OIR;

import android.view.View;
import android.widget.AdapterView;

class StationClickListener implements AdapterView.OnItemClickListener {

    final AltDesign altDesign;

    StationClickListener(AltDesign altDesign)
    {
        this.altDesign = altDesign;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Posts the dialog build to the UI thread with the tapped list position.
        altDesign.runOnUiThread(new StationDialogTask(this, position));
    }
}
