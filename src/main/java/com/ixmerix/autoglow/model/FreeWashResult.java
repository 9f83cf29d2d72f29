/*
 * Holds a CustomerModel from "customer" and two strings, "star" and "starmessage", kept as raw
 * text.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreeWashResult implements Serializable {

    public CustomerModel getCustomerModel() {
        return customerModel;
    }

    public void setCustomerModel(CustomerModel customerModel) {
        this.customerModel = customerModel;
    }

    @SerializedName("customer")
    @Expose
    private CustomerModel customerModel;

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getStarmessage() {
        return starmessage;
    }

    public void setStarmessage(String starmessage) {
        this.starmessage = starmessage;
    }

    /**
     * Kept as text, so any numeric use needs the caller to parse it, and parsing fails on null or
     * non-numeric values.
     */
    @SerializedName("star")
    @Expose
    private String star;

    @SerializedName("starmessage")
    @Expose
    private String starmessage;
}
