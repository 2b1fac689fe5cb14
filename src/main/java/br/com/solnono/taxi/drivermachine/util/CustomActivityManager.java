/*
 * Keeps a reference to whichever activity of the application last resumed by registering itself
 * for lifecycle callbacks in its constructor. Only onActivityResumed sets the field; a pause or
 * destroy of that same activity clears it.
 */
package br.com.solnono.taxi.drivermachine.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the activity currently in the resumed state; getActiveActivity returns null while no
 * screen of the app is in front.
 */
public class CustomActivityManager implements Application.ActivityLifecycleCallbacks {

    private Activity activeActivity;

    public CustomActivityManager(Application application) {
        // Tracking starts with this registration, so an activity already in front stays unknown
        // until its next resume.
        application.registerActivityLifecycleCallbacks(this);
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activeActivity = activity;
    }

    /**
     * Only the tracked activity clears the reference, so a late pause of the previous screen does
     * not erase the one that has just resumed.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (activeActivity == activity) {
            activeActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Also cleared on destroy, so the field never keeps a destroyed activity that was still
        // tracked.
        if (activeActivity == activity) {
            activeActivity = null;
        }
    }
}
