// Stand-in for the real Google Play services class com.google.android.gms.location.SettingsClient,
// written for this app with just the members the app calls.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Location settings check. There is no Play services dialog to offer here, so the check always
 * answers satisfied; the platform's own provider state is read by the app through
 * LocationManager.
 */
public class SettingsClient {

    SettingsClient(Context context) {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
