/*
 * Cancels the dialog whose button was pressed; StationClickListener uses it as the replace-station
 * prompt's No button.
 */
package com.MIDEDEX.OIR;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(StationClickListener stationClickListener) { }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
