// Stand-in for the real Google Play services class com.google.android.gms.maps.model.Polygon,
// written for this app with just the members the app calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polygon on a GoogleMap; made only by GoogleMap.addPolygon. Colors are ARGB. */
public final class Polygon {

    private final List<Polygon> polygonsOnMap;
    private final List<LatLng> points;
    private int strokeColor;
    private int fillColor;
    private float strokeWidth;
    private float zIndex;

    /** Not for the app: GoogleMap.addPolygon passes the list of polygons on the map. */
    public Polygon(PolygonOptions options, List<Polygon> polygonsOnMap) {
        this.polygonsOnMap = polygonsOnMap;
        points = new ArrayList<>(options.getPoints());
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        strokeWidth = options.getStrokeWidth();
        zIndex = options.getZIndex();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** Takes the polygon off the map; removing twice does nothing. */
    public void remove() {
        polygonsOnMap.remove(this);
    }
}
