/*
 * Pairs one car id with the sub-categories chosen for it. AddRequest and PromoCodeRequest send
 * lists of these under car_service_list.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarService implements Serializable {

    @SerializedName("car_id")
    @Expose
    private String carId;
    /**
     * Stays null until set, and then holds the caller's list itself rather than a copy.
     */
    @SerializedName("sub_category_list")
    @Expose
    private List<SubCategoryModel> subCategoryModelList = null;

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setSubCategoryModelList(List<SubCategoryModel> subCategoryModelList) {
        this.subCategoryModelList = subCategoryModelList;
    }
}
