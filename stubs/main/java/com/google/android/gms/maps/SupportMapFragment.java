// Stand-in for the real Google Play services class com.google.android.gms.maps.SupportMapFragment,
// written for this app with just the members the app calls.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment holding a map. It shows a plain view in the map's land color; its GoogleMap keeps what
 * the app sets on it. getMapAsync answers on the main thread once the view exists.
 */
public class SupportMapFragment extends Fragment {

    private static final int COR_FUNDO_MAPA = 0xFFE5E3DF;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> callbacksPendentes = new ArrayList<>();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(COR_FUNDO_MAPA);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : callbacksPendentes)
            mainHandler.post(() -> callback.onMapReady(map));
        callbacksPendentes.clear();
        // Posted to the view, so it runs after the first layout pass.
        view.post(() -> map.onViewLaidOut(view));
    }

    /** Must be called on the main thread; the callback runs there when the map is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null)
            mainHandler.post(() -> callback.onMapReady(map));
        else
            callbacksPendentes.add(callback);
    }
}
