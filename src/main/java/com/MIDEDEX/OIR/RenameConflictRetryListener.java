/*
 * Handles Okay on the notice about a clash on a typed name: it closes the notice and shows
 * RecordingSaveFallbackListener's hidden rename dialog again so the user can enter another name.
 */
package com.MIDEDEX.OIR;

import android.app.Dialog;
import android.view.View;

class RenameConflictRetryListener implements View.OnClickListener {

    final RecordingSaveFallbackListener recordingSaveFallbackListener;
    final Dialog dialog;

    RenameConflictRetryListener(RecordingSaveFallbackListener recordingSaveFallbackListener, Dialog dialog) {
        this.recordingSaveFallbackListener = recordingSaveFallbackListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        recordingSaveFallbackListener.dialog.show();
    }
}
