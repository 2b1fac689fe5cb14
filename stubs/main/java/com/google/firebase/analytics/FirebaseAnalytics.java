// Stand-in for the real Firebase class com.google.firebase.analytics.FirebaseAnalytics, written for
// this app with just the members the app calls.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Analytics events are written to the device log (tag "FA") instead of being uploaded. */
public final class FirebaseAnalytics {

    private static final String TAG = "FA";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /** params may be null: the event is then logged by name only. */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "Logging event: name=" + name + ", params=" + (params == null ? "{}" : params.toString()));
    }

    /** Standard event parameter names. */
    public static class Param {

        public static final String CURRENCY = "currency";
        public static final String VALUE = "value";

        protected Param() {
        }
    }
}
