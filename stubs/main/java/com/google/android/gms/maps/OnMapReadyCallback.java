// Stand-in for the real Google Play services interface com.google.android.gms.maps.OnMapReadyCallback,
// written for this app with just the members the app calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
