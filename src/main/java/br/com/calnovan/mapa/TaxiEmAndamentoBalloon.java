/*
 * Builds a fresh balloon view for each marker that has a title. It shows the marker's title and
 * snippet, wires the detail button to the callback through the base class, and then lets the base
 * register the view with the map wrapper.
 */
package br.com.calnovan.mapa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.solnono.taxi.drivermachine.R;
import br.com.solnono.taxi.drivermachine.servico.core.ICallback;
import br.com.solnono.taxi.drivermachine.util.Util;

import com.google.android.gms.maps.model.Marker;

public class TaxiEmAndamentoBalloon extends InfoWindowAdapterBase {

    public TaxiEmAndamentoBalloon(Context context, ICallback callback, MapWrapperLayout mapWrapperLayout) {
        super(context, callback, mapWrapperLayout);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Returning null here lets the map fall back to `getInfoContents`, which the base class
        // also leaves null.
        if (Util.ehVazio(marker.getTitle()))
            return null;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated again on every call, replacing the view kept from the previous marker.
        infoView = inflater.inflate(
                R.layout.taxi_emandamento_balloon_overlay, null);

        TextView tvTitle = infoView.findViewById(R.id.balloon_item_title);
        tvTitle.setText(marker.getTitle());
        TextView tvSnippet = infoView.findViewById(R.id.balloon_item_snippet);
        tvSnippet.setText(marker.getSnippet());

        ImageButton close_img = infoView.findViewById(R.id.btnDetalhe);
        addViewTouchListener(close_img, marker, null, null);

        // Must run after `infoView` is assigned, because the base class registers only a non-null
        // `infoView`.
        super.getInfoWindow(marker);

        return infoView;
    }

}
