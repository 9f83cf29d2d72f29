/*
 * Wraps the JSON array under the key vehicle as a list of Vehicle; the list stays null, not empty,
 * when the response omits that key.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VehicleResult implements Serializable {

    @SerializedName("vehicle")
    @Expose
    private List<Vehicle> vehicle = null;

    public List<Vehicle> getVehicle() {
        return vehicle;
    }

    public void setVehicle(List<Vehicle> vehicle) {
        this.vehicle = vehicle;
    }
}
