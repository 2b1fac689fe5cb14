// Stand-in for the real Google Play services class com.google.android.gms.common.ConnectionResult,
// written for this app with just the members the app calls.
package com.google.android.gms.common;

public final class ConnectionResult {

    /** The connection was successful / Play services is available. */
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
