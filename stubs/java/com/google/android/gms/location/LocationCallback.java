/*
 * Stand-in for the Play services LocationCallback, because Play services cannot run here.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
