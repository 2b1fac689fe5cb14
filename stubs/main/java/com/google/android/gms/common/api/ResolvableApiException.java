// Stand-in for the real Google Play services class
// com.google.android.gms.common.api.ResolvableApiException, written for this app with just the
// members the app calls.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * A failure the user can resolve through a system dialog. No stand-in fails this way (the
 * location settings check always answers satisfied), so it is never thrown in this build.
 */
public class ResolvableApiException extends Exception {

    private final PendingIntent resolution;

    /**
     * Takes the PendingIntent directly, while the real class is built from a Status.
     */
    ResolvableApiException(PendingIntent resolution) {
        this.resolution = resolution;
    }

    /** Shows the resolution; its answer comes to the activity's onActivityResult with requestCode. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
