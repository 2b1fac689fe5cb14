// Stand-in for the real Google Play services class
// com.google.android.gms.location.FusedLocationProviderClient, written for this app with just the
// members the app calls.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Location client on top of the platform's LocationManager. Updates come from the GPS provider;
 * the platform sends the PendingIntent with the fix under LocationManager.KEY_LOCATION_CHANGED,
 * which LocationResult.extractResult reads. The registration lives in the system, so it outlasts
 * this process, as with the real fused provider.
 */
public class FusedLocationProviderClient {

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The newest last known fix among the enabled providers; a successful task with a null result
     * when there is none, and a failed task without location permission.
     */
    public Task<Location> getLastLocation() {
        try {
            Location newest = null;
            for (String provider : locationManager.getProviders(true)) {
                Location loc = locationManager.getLastKnownLocation(provider);
                if (loc != null && (newest == null || loc.getTime() > newest.getTime()))
                    newest = loc;
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Registers the PendingIntent with the GPS provider at the request's interval. A request for
     * the same PendingIntent replaces the earlier one.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    request.getInterval(), 0f, callbackIntent);
            return Tasks.forResult(null);
        } catch (SecurityException | IllegalArgumentException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        if (callbackIntent != null)
            locationManager.removeUpdates(callbackIntent);
        return Tasks.forResult(null);
    }
}
