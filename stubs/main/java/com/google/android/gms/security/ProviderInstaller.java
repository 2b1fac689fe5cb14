// Stand-in for the real Google Play services class com.google.android.gms.security.ProviderInstaller,
// written for this app with just the members the app calls.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

/**
 * The real class patches the security provider from Play services. Here the platform's own
 * provider is kept, so the install is a no-op that always succeeds.
 */
public class ProviderInstaller {

    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
    }
}
