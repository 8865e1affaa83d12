/*
 * Positive button of RecordClickListener's storage-permission prompt: it calls
 * altDesign.prepareRecordingsDirectory, then dismisses the AlertDialog it was built with rather
 * than the one passed to onClick.
 */
package com.MIDEDEX.OIR;

import android.app.AlertDialog;
import android.content.DialogInterface;

class PermissionGrantClickListener implements DialogInterface.OnClickListener {
    final AlertDialog dialog;
    final RecordClickListener recordListener;

    PermissionGrantClickListener(RecordClickListener listener, AlertDialog dialog) {
        this.recordListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        recordListener.stationDialogTask.listener.altDesign.prepareRecordingsDirectory();
        this.dialog.dismiss();
    }
}
