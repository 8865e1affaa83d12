/*
 * Handles Okay on the notice about a name clash on a typed name: it closes the notice and shows
 * RecordingSaveListener's hidden rename dialog again, so another name can be tried.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;

class FileExistsRetryListener implements View.OnClickListener {

    final RecordingSaveListener recordingSaveListener;
    final Dialog dialog;

    FileExistsRetryListener(RecordingSaveListener recordingSaveListener, Dialog dialog) {
        this.recordingSaveListener = recordingSaveListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        recordingSaveListener.dialog.show();
    }
}
