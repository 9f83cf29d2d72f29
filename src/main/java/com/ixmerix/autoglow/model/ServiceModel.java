/*
 * Gson model with four string fields, read from "rservices_id", "price", "service_status" and
 * "service_duration".
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceModel implements Serializable {
    @SerializedName("rservices_id")
    @Expose
    private String rservicesId;

    public String getRservicesId() {
        return rservicesId;
    }

    public void setRservicesId(String rservicesId) {
        this.rservicesId = rservicesId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Price is held as text, so parse it before summing; string concatenation would turn "10" plus
     * "5" into "105".
     */
    @SerializedName("price")
    @Expose
    private String price;

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    @SerializedName("service_status")
    @Expose
    private String serviceStatus;

    /**
     * Kept as the raw string from the reply. Unlike CarSubCategory, whose duration defaults to
     * "00:00:00", this field stays null when the key is missing.
     */
    @SerializedName("service_duration")
    @Expose
    private String serviceDuration;

    public String getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        this.serviceDuration = serviceDuration;
    }
}
