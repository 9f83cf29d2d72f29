/*
 * Stand-in for the Play services maps OnMapReadyCallback, because Play services cannot run here.
 * Only what the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
