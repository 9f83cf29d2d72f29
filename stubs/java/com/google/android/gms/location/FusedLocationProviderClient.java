/*
 * Stand-in for the Play services FusedLocationProviderClient, because Play services cannot run
 * here. It listens to the system LocationManager (GPS, and the network provider when it is on)
 * and hands each android.location.Location on as a one-fix LocationResult, on the given Looper.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private final Context context;
    /**
     * One system listener per callback, so asking again with the same callback replaces its
     * updates instead of doubling them.
     */
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    /**
     * The caller checks the location permission first. The request carries no settings, so every
     * fix is passed on. The last known fix, if any, is passed on first, as the fused provider
     * answers at once from its cache.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Looper deliveryLooper = looper != null ? looper : Looper.myLooper();

        LocationListener previous = listeners.remove(callback);
        if (previous != null) {
            locationManager.removeUpdates(previous);
        }

        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        };
        listeners.put(callback, listener);

        List<String> providers = locationManager.getAllProviders();
        Location lastKnown = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, deliveryLooper);
            lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)
                && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0f, listener, deliveryLooper);
            if (lastKnown == null) {
                lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }

        if (lastKnown != null) {
            final Location cached = lastKnown;
            new Handler(deliveryLooper).post(new Runnable() {
                @Override
                public void run() {
                    // Skipped if the callback was registered again in the meantime.
                    if (listeners.get(callback) == listener) {
                        listener.onLocationChanged(cached);
                    }
                }
            });
        }
    }

    /** Stops the updates asked for with this callback, if any. */
    public void removeLocationUpdates(LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        if (listener != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
        }
    }
}
