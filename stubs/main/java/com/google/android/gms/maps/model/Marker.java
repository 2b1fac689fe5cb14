// Stand-in for the real Google Play services class com.google.android.gms.maps.model.Marker,
// written for this app with just the members the app calls.
package com.google.android.gms.maps.model;

import androidx.core.util.Consumer;

import java.util.List;

/**
 * A marker on a GoogleMap; made only by GoogleMap.addMarker. Must be used on the main thread.
 */
public final class Marker {

    private final List<Marker> markersOnMap;
    private final Consumer<Marker> infoWindowShower;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float rotation;
    private float zIndex;
    private Object tag;
    private boolean infoWindowShown;

    /**
     * Not for the app: GoogleMap.addMarker passes the list of markers on the map (remove() takes
     * the marker out of it) and the map's way of showing this marker's info window.
     */
    public Marker(MarkerOptions options, List<Marker> markersOnMap, Consumer<Marker> infoWindowShower) {
        this.markersOnMap = markersOnMap;
        this.infoWindowShower = infoWindowShower;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        rotation = options.getRotation();
        zIndex = options.getZIndex();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latlng) {
        if (latlng == null)
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        position = latlng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor iconDescriptor) {
        icon = iconDescriptor;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** Asks the map's InfoWindowAdapter for this marker's window, as the real map does. */
    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindowShower.accept(this);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /** Takes the marker off the map; removing twice does nothing. */
    public void remove() {
        infoWindowShown = false;
        markersOnMap.remove(this);
    }
}
