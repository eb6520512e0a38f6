/*
 * Closes a ManualActivity dialog when its button is pressed: it keeps the activity and dialog id
 * given at construction, removes that dialog, then finishes the activity.
 */
package com.draratro.android.psone;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener
{
    private ManualActivity activity;
    private int dialogId;

    DismissOnClickListener(final ManualActivity activity, final int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    public final void onClick(final DialogInterface dialogInterface, final int which) {
    	this.activity.removeDialog(this.dialogId);
        this.activity.finish();
    }
}
