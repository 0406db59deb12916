package com.scottyab.rootbeer;

import android.content.Context;

public class b_2 {
    
    /**
     * Never reassigned, so debug logging is always on for the native check.
     */
    private boolean a = true;
    
    public b_2(Context context) {
    
    }

    // whether the native root check library could be loaded
    public boolean a() {
        return new RootBeerNative().a();
    }

    /**
     * Returns false both when the library cannot be loaded and when the native call fails to link.
     */
    public boolean b() {
        // test using the native library (if loaded)
        if (!a()) {
            com.scottyab.rootbeer.c.a_2.a("We could not load the native library to test for root");
            return false;
        }
        boolean isRooted = false;
        String[] paths = a_2.a;

        String[] suPaths = new String[paths.length];
        for (int i = 0; i < suPaths.length; i++) {
            // Joins with no separator, so an entry "/x/" becomes "/x/su".
            suPaths[i] = paths[i]+"su";
        }
        RootBeerNative rootBeerNative = new RootBeerNative();
        try {
            rootBeerNative.setLogDebugMessages(a);
            // The device counts as rooted only when the native count is positive.
            isRooted = rootBeerNative.checkForRoot(suPaths) > 0;
        } catch (UnsatisfiedLinkError ignored) {
            // for some reason we couldn't load the library
        }
        return isRooted;
    }
}
