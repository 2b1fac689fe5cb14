/*
 * Defines how a point between two map positions is computed for animation, with one implementation
 * that keeps longitude moves under half a turn.
 */
package br.com.solnono.taxi.drivermachine.mapa;

import com.google.android.gms.maps.model.LatLng;

/**
 * Position between two map points for a fraction of the way, used to animate markers.
 */
public interface LatLngInterpolator {

    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /**
     * Straight interpolation of latitude and longitude that takes the short way across the
     * 180th meridian, so a marker never sweeps around the globe.
     */
    class LinearFixed implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng a, LatLng b) {
            // Latitude never wraps, so it is interpolated directly.
            double lat = (b.latitude - a.latitude) * fraction + a.latitude;
            double lngDelta = b.longitude - a.longitude;

            // Example: a at 170 and b at -170 give -340, which becomes +20, so the marker moves
            // east across 180 instead of 340 degrees west.
            if (Math.abs(lngDelta) > 180) {
                lngDelta -= Math.signum(lngDelta) * 360;
            }
            // The result can pass 180, for example 185 at fraction 0.75 in the case above; LatLng
            // wraps it back to -175.
            double lng = lngDelta * fraction + a.longitude;
            return new LatLng(lat, lng);
        }
    }
}
