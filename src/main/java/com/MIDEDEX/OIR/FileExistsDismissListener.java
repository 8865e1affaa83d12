/*
 * Handles Okay on the notice about a name clash on the default name: it closes the notice and
 * shows RecordingSaveListener's rename dialog, which the save step had hidden.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;

class FileExistsDismissListener implements View.OnClickListener {

    final RecordingSaveListener recordingSaveListener;
    final Dialog dialog;
    FileExistsDismissListener(RecordingSaveListener listener, Dialog dialog) {
        this.recordingSaveListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        recordingSaveListener.dialog.show();
    }
}
