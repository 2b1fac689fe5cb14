// Stand-in for the real Google Play services class com.google.android.gms.location.LocationServices,
// written for this app with just the members the app calls.
package com.google.android.gms.location;

import android.content.Context;

/** Entry point to the location API; the clients hand on to the platform's LocationManager. */
public class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
