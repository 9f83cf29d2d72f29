/*
 * A customer's car as the server returns it: its id, vehicle name, image, type, plate code and
 * number, emirates and colour, plus an isSelect flag that no annotation names. Gson fills the
 * annotated fields from snake_case keys. The setters let the app change any value and toggle the
 * selection.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Car implements Serializable {

    @SerializedName("car_id")
    @Expose
    private String carId;
    @SerializedName("vehicle_name")
    @Expose
    private String vehicleName;
    @SerializedName("vehicle_image")
    @Expose
    private String vehicleImage;
    @SerializedName("vehicle_type")
    @Expose
    private String vehicleType;
    @SerializedName("plate_code")
    @Expose
    private String plateCode;
    @SerializedName("plate_number")
    @Expose
    private String plateNumber;
    @SerializedName("emirates")
    @Expose
    private String emirates;
    /**
     * colorId and colorName arrive together, but setColorId does not update colorName. Keep both
     * in step when changing a car's colour.
     */
    @SerializedName("color_id")
    @Expose
    private String colorId;
    @SerializedName("color_name")
    @Expose
    private String colorName;
    private boolean isSelect;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public void setVehicleImage(String vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getPlateCode() {
        return plateCode;
    }

    public void setPlateCode(String plateCode) {
        this.plateCode = plateCode;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getEmirates() {
        return emirates;
    }

    public void setEmirates(String emirates) {
        this.emirates = emirates;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    /**
     * Returns the selection flag, which is false until setSelect(true) is called on this instance.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
