/*
 * Reads "is_services" into a wrapper Boolean, and "times" into a string matched by its field name.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstimateTimeResult implements Serializable {

    /**
     * Null if the key is missing, so unboxing getServices() then throws NullPointerException.
     */
    @SerializedName("is_services")
    @Expose
    private Boolean isServices;

    private String times;

    public Boolean getServices() {
        return isServices;
    }

    public void setServices(Boolean services) {
        isServices = services;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
