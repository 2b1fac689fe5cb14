// Stand-in for the real Google Play services class com.google.android.gms.location.LocationResult,
// written for this app with just the members the app calls.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import java.util.Collections;
import java.util.List;

/**
 * The fixes of one location update, oldest first. Updates reach the app as intents that the
 * platform's LocationManager sends with the fix under KEY_LOCATION_CHANGED.
 */
public final class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.<Location>emptyList() : locations);
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(LocationManager.KEY_LOCATION_CHANGED);
    }

    /** Null when the intent carries no location. */
    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent))
            return null;
        // Only one fix is read per intent, so a result here always holds a single location, where
        // batched real results may hold several.
        Location location = intent.getParcelableExtra(LocationManager.KEY_LOCATION_CHANGED);
        if (location == null)
            return null;
        return create(Collections.singletonList(location));
    }

    /** The newest fix, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
