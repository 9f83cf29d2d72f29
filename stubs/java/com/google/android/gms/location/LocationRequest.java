/*
 * Stand-in for the Play services LocationRequest, because Play services cannot run here. The app
 * only creates one with the defaults, so it carries no settings.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
