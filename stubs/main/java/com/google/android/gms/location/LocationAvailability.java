// Stand-in for the real Google Play services class
// com.google.android.gms.location.LocationAvailability, written for this app with just the members
// the app calls.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.LocationManager;

/**
 * Availability notices. With the platform's LocationManager these are the provider
 * enabled/disabled intents (extra KEY_PROVIDER_ENABLED), which carry no location.
 */
public final class LocationAvailability {

    private LocationAvailability() {
    }

    public static boolean hasLocationAvailability(Intent intent) {
        return intent != null && intent.hasExtra(LocationManager.KEY_PROVIDER_ENABLED);
    }
}
