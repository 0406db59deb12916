/*
 * Keeps one process-wide AppCache, created on first request; the last computed ExtensionData and
 * the two flags are plain fields that callers read and write directly, with no locking beyond
 * creating the instance.
 */
package ir.galnelia.mahdi.util;

import android.content.Context;

import com.google.android.apps.dashclock.api.ExtensionData;

/**
 * What ApplicationService last computed for the DashClock extension, and the flags the widgets and
 * the calendar screen set: refresh (redraw at the next tick) and ready (the calendar is shown).
 */
public class AppCache {

    private static AppCache instance;
    private ExtensionData value = new ExtensionData();
    private boolean refresh;
    private boolean ready;

    /**
     * Synchronized so that two threads asking at the same time still get the same single instance.
     */
    public static synchronized AppCache getInstance(Context context) {
        if (instance == null) {
            instance = new AppCache();
        }
        return instance;
    }

    public ExtensionData getValue() {
        return value;
    }

    public void setValue(ExtensionData value) {
        this.value = value;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
