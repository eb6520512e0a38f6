/*
 * Keeps one shared instance whose orientation and pixel height are overwritten from the given
 * context on each getInstance call. The getters therefore report the values from the most recent
 * call, whichever context it used.
 */
package com.draratro.android.psone;

import android.content.Context;

final class DisplayLayout
{
    private static final DisplayLayout instance = new DisplayLayout();
    private int orientation;
    private int scaledHeight;

    /** The one instance, brought up to date from the context's configuration and display. */
    static DisplayLayout getInstance(final Context context) {
        instance.orientation = context.getResources().getConfiguration().orientation;
        instance.scaledHeight = context.getResources().getDisplayMetrics().heightPixels;
        return instance;
    }

    final int getOrientation() {
        return this.orientation;
    }

    final int getScaledHeight() {
        return this.scaledHeight;
    }
}
