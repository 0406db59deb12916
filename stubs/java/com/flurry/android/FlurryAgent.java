/*
 * Stand-in for the Flurry analytics SDK (an analytics service, not served by a registry this build
 * reaches): the builder the app starts analytics with. It sends nothing.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {

    public static class Builder {

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
