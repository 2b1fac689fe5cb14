/*
 * Base for map info-window adapters. A subclass builds `infoView` and then calls `getInfoWindow`
 * here, which hands the marker and that view to the wrapper layout and returns null.
 * `addViewTouchListener` wires a child view so that a confirmed touch sends the view's tag to the
 * shared callback.
 */
package br.com.calnovan.mapa;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import br.com.solnono.taxi.drivermachine.servico.core.ICallback;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.io.Serializable;

public abstract class InfoWindowAdapterBase implements GoogleMap.InfoWindowAdapter {

    protected View infoView;
    protected ICallback callback;
    protected android.content.Context context;
    protected MapWrapperLayout mapWrapper;

    public InfoWindowAdapterBase() {
    }

    public InfoWindowAdapterBase(Context context, ICallback callback, MapWrapperLayout mapWrapper) {
        this.callback = callback;
        this.context = context;
        this.mapWrapper = mapWrapper;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The view is registered only when both the wrapper and `infoView` are set, so a subclass
        // must assign `infoView` before calling this.
        if (mapWrapper != null && infoView != null)
            mapWrapper.setMarkerWithInfoWindow(marker, infoView);
        return null;
    }

    protected void addViewTouchListener(View view, Marker marker, Drawable pressedDrawable, Drawable normalDrawable) {
        OnInfoWindowElemTouchListener l = new OnInfoWindowElemTouchListener(view,
                normalDrawable,
                pressedDrawable) {
            @Override
            protected void onClickConfirmed(View v, Marker marker) {

                if (InfoWindowAdapterBase.this.callback != null) {
                    // The tag is cast to Serializable and passed as the response, so a tag must be
                    // Serializable or null. A null tag sends null.
                    InfoWindowAdapterBase.this.callback.callback(null, (v.getTag() != null ? (Serializable) v.getTag() : null));
                }
            }
        };


        // Setting a click listener, even an empty one, makes the view clickable. The real action
        // comes from the touch listener attached below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        l.setMarker(marker);
        view.setOnTouchListener(l);

    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


}
