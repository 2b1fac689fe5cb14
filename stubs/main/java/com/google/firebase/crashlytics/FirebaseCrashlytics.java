// Stand-in for the real Firebase class com.google.firebase.crashlytics.FirebaseCrashlytics, written
// for this app with just the members the app calls.
package com.google.firebase.crashlytics;

import android.util.Log;

/** Crash-report breadcrumbs, keys and non-fatal exceptions go to the device log (tag "FirebaseCrashlytics"). */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    /**
     * Needs no FirebaseApp, unlike the real getInstance, which throws IllegalStateException before
     * FirebaseApp.initializeApp has run.
     */
    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        Log.d(TAG, "log: " + message);
    }

    /** A null throwable is ignored with a warning, as in the real class. */
    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.w(TAG, "Non-fatal exception recorded", throwable);
    }

    public void setCustomKey(String key, String value) {
        logKey(key, value);
    }

    public void setCustomKey(String key, boolean value) {
        logKey(key, value);
    }

    public void setCustomKey(String key, double value) {
        logKey(key, value);
    }

    public void setCustomKey(String key, float value) {
        logKey(key, value);
    }

    public void setCustomKey(String key, int value) {
        logKey(key, value);
    }

    public void setCustomKey(String key, long value) {
        logKey(key, value);
    }

    public void setUserId(String identifier) {
        Log.d(TAG, "userId: " + identifier);
    }

    private static void logKey(String key, Object value) {
        Log.d(TAG, "key: " + key + " = " + value);
    }
}
