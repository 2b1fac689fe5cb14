// Stand-in for the real Google Play services class
// com.google.android.gms.common.GooglePlayServicesNotAvailableException, written for this app with
// just the members the app calls.
package com.google.android.gms.common;

/** Play services is missing and cannot be repaired. Never thrown by the stand-ins. */
public final class GooglePlayServicesNotAvailableException extends Exception {

    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
