/*
 * Handles keys for a ManualActivity dialog using the activity and dialog id passed in; only the
 * back key removes that dialog and finishes the activity.
 */
package com.draratro.android.psone;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DismissOnKeyListener implements DialogInterface.OnKeyListener
{
    private ManualActivity activity;
    private int dialogId;

    DismissOnKeyListener(final ManualActivity activity, final int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public final boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
        boolean b = false;
        // Back key closes the dialog and the activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.activity.removeDialog(this.dialogId);
            this.activity.finish();
            b = true;
        }
        // False lets the dialog handle every other key itself.
        return b;
    }
}
