/*
 * Stand-in for the Play services maps CameraUpdate, because Play services cannot run here. A
 * small value: the camera target and zoom that GoogleMap.moveCamera applies.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
