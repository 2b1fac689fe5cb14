// Stand-in for the real Google Play services class com.google.android.gms.maps.Projection, written
// for this app with just the members the app calls.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Converts map points to pixels of the map view for the camera at the moment getProjection was
 * called: Web Mercator with 256 dp tiles, camera target at the centre of the padded area
 * (bearing and tilt are always 0 here).
 */
public final class Projection {

    private final CameraPosition camera;
    private final float centroX;
    private final float centroY;
    private final double tamanhoMundo;

    Projection(CameraPosition camera, int largura, int altura, int[] padding, float densidade) {
        this.camera = camera;
        centroX = padding[0] + (largura - padding[0] - padding[2]) / 2f;
        centroY = padding[1] + (altura - padding[1] - padding[3]) / 2f;
        tamanhoMundo = 256.0 * densidade * Math.pow(2, camera.zoom);
    }

    public Point toScreenLocation(LatLng location) {
        double x = (mundoX(location) - mundoX(camera.target)) * tamanhoMundo + centroX;
        double y = (mundoY(location) - mundoY(camera.target)) * tamanhoMundo + centroY;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    /** Fraction of the world width, 0 at 180°W. */
    private static double mundoX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    /** Fraction of the world height, 0 at the top. */
    private static double mundoY(LatLng p) {
        double sen = Math.sin(Math.toRadians(p.latitude));
        sen = Math.max(-0.9999, Math.min(0.9999, sen));
        return 0.5 - Math.log((1 + sen) / (1 - sen)) / (4 * Math.PI);
    }
}
