/*
 * Holds the two lists of a sub-category reply: "sub_categories" goes into carSubCategoryList and
 * "vehicle" goes into vehicles.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCategoryResult implements Serializable {
    @SerializedName("sub_categories")
    @Expose
    private List<CarSubCategory> carSubCategoryList = null;
    @SerializedName("vehicle")
    @Expose
    private List<Vehicle> vehicles = null;

    public List<CarSubCategory> getCarSubCategoryList() {
        return carSubCategoryList;
    }

    public void setCarSubCategoryList(List<CarSubCategory> carSubCategoryList) {
        this.carSubCategoryList = carSubCategoryList;
    }

    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

}
