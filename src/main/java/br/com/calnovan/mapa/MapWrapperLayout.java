/*
 * Gives the live view of an info window the touches that land on the map. init must first supply
 * the map and the anchor-to-window offset, and the info window adapter registers the current
 * marker and view. Each touch is copied, shifted so the window's top-left corner becomes the
 * origin, and dispatched to that view. The original event reaches the map only when the window
 * view did not consume the copy.
 */
package br.com.calnovan.mapa;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout placed around the map so the views of an info window can take touches. The map only
 * draws info windows as an image; this layout hands each touch, moved into the window's own
 * coordinates, to the live view registered for the marker whose window is open.
 */
public class MapWrapperLayout extends FrameLayout {

    private GoogleMap map;
    /**
     * Vertical distance, in pixels, between the marker's anchor point and the bottom of its info
     * window (the marker icon's height plus any window offset).
     */
    private int bottomOffsetPixels;
    private Marker marker;
    private View infoWindow;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called once the map is ready, before any info window is shown.
     */
    public void init(GoogleMap map, int bottomOffsetPixels) {
        this.map = map;
        this.bottomOffsetPixels = bottomOffsetPixels;
    }

    /**
     * Called by the info window adapter each time it builds a window, with the view it built.
     */
    public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
        this.marker = marker;
        this.infoWindow = infoWindow;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumido = false;

        // All four must be set; without init, or with no registered window, touches go straight to
        // the map.
        if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
            // The window is drawn centred above the marker, its bottom edge bottomOffsetPixels
            // above the anchor point; the event is shifted into the window's coordinates.
            Point ponto = map.getProjection().toScreenLocation(marker.getPosition());

            // Works on a copy, so the event passed to the map keeps its screen coordinates; the
            // copy is recycled right after use.
            MotionEvent copia = MotionEvent.obtain(ev);
            // Example: the anchor is on screen at (500, 800), the window is 300x200, and the
            // offset is 60. A touch at (450, 560) becomes (450-500+150, 560-800+200+60) = (100,
            // 20), inside the window.
            copia.offsetLocation(
                    -ponto.x + (infoWindow.getWidth() / 2f),
                    -ponto.y + infoWindow.getHeight() + bottomOffsetPixels);

            consumido = infoWindow.dispatchTouchEvent(copia);
            copia.recycle();
        }

        // The map still gets every touch, so it keeps panning and zooming.
        return consumido || super.dispatchTouchEvent(ev);
    }
}
