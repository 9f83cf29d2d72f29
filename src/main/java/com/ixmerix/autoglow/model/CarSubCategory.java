/*
 * Pairs a Car from "car" with its SubCategory list from "sub_category_list". It also holds
 * client-side fields for selection, total and duration, which carry no @SerializedName or @Expose.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarSubCategory implements Serializable {
    @SerializedName("car")
    @Expose
    private Car car;

    @SerializedName("sub_category_list")
    @Expose
    private List<SubCategory> subCategoryList=null;

    /**
     * Wrapper Boolean that starts null, so unboxing getSelected() before setSelected is called
     * throws NullPointerException.
     */
    private Boolean isSelected;

    /**
     * Starts at 0.0, so a total read before any setTotal call is zero, not null.
     */
    private Double total=0.0;

    /**
     * Defaults to "00:00:00" rather than null, so getServiceDuration returns that string until it
     * is set.
     */
    private String serviceDuration="00:00:00";

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public String getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        this.serviceDuration = serviceDuration;
    }


    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }

    public void setSubCategoryList(List<SubCategory> subCategoryList) {
        this.subCategoryList = subCategoryList;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }



}
