// Stand-in for the real Google Play services class com.google.android.gms.maps.model.BitmapDescriptor,
// written for this app with just the members the app calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** An image for a marker; made by BitmapDescriptorFactory. */
public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
