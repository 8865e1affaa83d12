/*
 * Handles Okay on the notice about a clash on the default name: it closes the notice and shows
 * RecordingSaveFallbackListener's rename dialog again, which the save step had hidden.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;

class RenameConflictDismissListener implements View.OnClickListener {

    final RecordingSaveFallbackListener recordingSaveFallbackListener;
    final Dialog dialog;
    RenameConflictDismissListener(RecordingSaveFallbackListener listener, Dialog dialog) {
        this.recordingSaveFallbackListener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        recordingSaveFallbackListener.dialog.show();
    }
}
