// Stand-in for the real Google Play services class
// com.google.android.gms.common.GooglePlayServicesRepairableException, written for this app with
// just the members the app calls.
package com.google.android.gms.common;

import android.content.Intent;

/** Play services is out of date or disabled and the user can fix it. Never thrown by the stand-ins. */
public class GooglePlayServicesRepairableException extends Exception {

    /**
     * Ignores the code and intent, which the real exception keeps.
     */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String msg, Intent intent) {
        super(msg);
    }
}
