// Stand-in for the real Google Play services class
// com.google.android.gms.maps.model.BitmapDescriptorFactory, written for this app with just the
// members the app calls.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** Makes marker images from a bitmap or a drawable resource. */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Needs no map initialization, unlike the real factory, which throws before it.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image, 0);
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }
}
