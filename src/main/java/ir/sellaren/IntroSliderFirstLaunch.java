/*
 * Keeps a first-launch flag under a file name and key that differ from DatabaseFirstLaunch's, so
 * setting one flag leaves the other untouched.
 */
package ir.sellaren;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroSliderFirstLaunch {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "intro_slider-welcome";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public IntroSliderFirstLaunch(Context context) {
        this.context = context;
        // Mode 0 matches Context.MODE_PRIVATE. The single editor is kept for all later writes.
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstLaunch(boolean isFirst) {

        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirst);
        // commit blocks until the value has been written to storage.
        editor.commit();
    }

    public boolean isFirstLaunch() {
        // A missing key reads as true, so a fresh install reports a first launch.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
