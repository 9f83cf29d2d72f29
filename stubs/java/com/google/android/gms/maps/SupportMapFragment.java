/*
 * Stand-in for the Play services SupportMapFragment, because Play services cannot run here. Its
 * view is a plain light-coloured frame with no map drawn, and getMapAsync hands its GoogleMap to
 * each callback on the main thread once that view exists.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private static final int MAP_BACKGROUND = Color.rgb(0xEE, 0xEE, 0xE8);

    private final GoogleMap googleMap = new GoogleMap();
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(MAP_BACKGROUND);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliverPendingCallbacks();
    }

    /**
     * The callback never runs inside this call: it is posted to the main thread, as the real map
     * does, and only after the fragment's view has been created.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (getView() != null) {
            deliverPendingCallbacks();
        }
    }

    private void deliverPendingCallbacks() {
        if (pendingCallbacks.isEmpty()) {
            return;
        }
        final List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(googleMap);
                }
            }
        });
    }
}
