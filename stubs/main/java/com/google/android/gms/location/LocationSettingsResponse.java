// Stand-in for the real Google Play services class
// com.google.android.gms.location.LocationSettingsResponse, written for this app with just the
// members the app calls.
package com.google.android.gms.location;

/** Answer of a satisfied settings check; the app reads nothing from it. */
public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
