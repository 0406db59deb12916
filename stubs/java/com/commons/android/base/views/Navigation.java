/*
 * Stand-in for the Navigation helper of android-commons (renamed in this app to
 * com.commons.android.base; the library is not served by a registry this build reaches). The app
 * calls prepare(Context) before it starts the month screen; the library readies its screen
 * transition there, and this stand-in has no transition to ready.
 */
package com.commons.android.base.views;

import android.content.Context;

public final class Navigation {

    private Navigation() {
    }

    public static void prepare(Context context) {
    }
}
