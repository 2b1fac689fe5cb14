// Stand-in for the real Google Play services class com.google.android.gms.maps.GoogleMap, written
// for this app with just the members the app calls.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a SupportMapFragment. Nothing is drawn (the fragment shows a plain view), but the
 * markers, polygons, camera, style and padding the app sets are kept and read back through the
 * usual getters. Camera animations end at once. Must be used on the main thread.
 */
public class GoogleMap {

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private MapStyleOptions mapStyle;
    private final int[] padding = new int[4];
    private boolean loaded;
    private View view;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    GoogleMap() {
    }

    /** Called by SupportMapFragment once its view has been laid out: the map counts as rendered. */
    void onViewLaidOut(View view) {
        this.view = view;
        loaded = true;
        OnMapLoadedCallback callback = onMapLoadedCallback;
        onMapLoadedCallback = null;
        if (callback != null)
            callback.onMapLoaded();
    }

    /**
     * Validates the style JSON (an array of style rules); false when it does not parse. A null
     * style clears it.
     */
    public boolean setMapStyle(MapStyleOptions style) {
        if (style != null) {
            try {
                new JSONArray(style.getJson());
            } catch (JSONException | NullPointerException e) {
                return false;
            }
        }
        mapStyle = style;
        return true;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, this::showInfoWindow);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        applyCameraUpdate(update);
    }

    /** Ends at the new position at once; nothing is drawn to animate. */
    public void animateCamera(CameraUpdate update) {
        applyCameraUpdate(update);
    }

    /** Pixel positions in the map view for the current camera and padding. */
    public Projection getProjection() {
        int largura = view != null ? view.getWidth() : 0;
        int altura = view != null ? view.getHeight() : 0;
        float densidade = view != null ? view.getResources().getDisplayMetrics().density : 1f;
        return new Projection(cameraPosition, largura, altura, padding.clone(), densidade);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    /**
     * The callback runs once, when the map has been rendered; if it already has been, it is
     * posted to the main thread right away.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (loaded) {
            onMapLoadedCallback = null;
            if (callback != null)
                mainHandler.post(callback::onMapLoaded);
        } else {
            onMapLoadedCallback = callback;
        }
    }

    private void applyCameraUpdate(CameraUpdate update) {
        if (onCameraMoveStartedListener != null)
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        CameraPosition next = update.applyTo(cameraPosition);
        // Zoom is held between 2 and 21 whatever the place or map type, while the real map's
        // limits vary with both.
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom));
        cameraPosition = new CameraPosition(next.target, zoom, next.tilt, next.bearing);
    }

    /** Only one info window is open at a time; the adapter is asked for the marker's window. */
    private void showInfoWindow(Marker marker) {
        for (Marker other : new ArrayList<>(markers)) {
            if (other != marker && other.isInfoWindowShown())
                other.hideInfoWindow();
        }
        // The adapter is asked for the window, but the view it returns is dropped because nothing
        // is drawn, whereas the real map shows that view above the marker.
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) == null)
            infoWindowAdapter.getInfoContents(marker);
    }

    /** Custom info windows for markers. */
    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {

        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMapLoadedCallback {

        void onMapLoaded();
    }
}
