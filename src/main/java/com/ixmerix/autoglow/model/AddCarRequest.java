/*
 * Request body for adding a car to a customer. Callers fill it through setters, and Gson writes
 * each field under its snake_case JSON key. The class has no getters, so its values are read only
 * by reflection, as when Gson serializes it.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddCarRequest implements Serializable {

    /**
     * Every field is a String, including the ids and the plate number. With Gson's default
     * settings, a field left null is left out of the JSON rather than written as null.
     */
    @SerializedName("car_id")
    @Expose
    private String carId;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("color_id")
    @Expose
    private String colorId;
    @SerializedName("vehicle_type")
    @Expose
    private String vehicleType;
    @SerializedName("emirates")
    @Expose
    private String emirates;
    @SerializedName("plate_number")
    @Expose
    private String plateNumber;
    @SerializedName("plate_code")
    @Expose
    private String plateCode;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setEmirates(String emirates) {
        this.emirates = emirates;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setPlateCode(String plateCode) {
        this.plateCode = plateCode;
    }
}
