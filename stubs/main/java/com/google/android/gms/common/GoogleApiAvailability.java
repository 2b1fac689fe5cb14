// Stand-in for the real Google Play services class com.google.android.gms.common.GoogleApiAvailability,
// written for this app with just the members the app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Availability check of Google Play services. The stand-ins of this build work without the Play
 * services app, so the check always answers SUCCESS.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        // Completes at once with success and shows nothing, where the real method may prompt the
        // user to install or update Play services.
        return Tasks.forResult(null);
    }

    /** No error code other than SUCCESS is ever produced here, so none is user resolvable. */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** Returns null for SUCCESS, like the real class; otherwise a plain dialog naming the code. */
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS)
            return null;
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services: " + errorCode)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
