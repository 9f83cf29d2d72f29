/*
 * Detail of a booked request as read from the server: currency, service duration, total amount,
 * location, scheduled date and time, and coordinates. All are Strings filled by Gson. Latitude and
 * longitude have setters but no getters, so other code can write them but reads them only through
 * reflection or serialization.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestDetail implements Serializable {

    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("service_duration")
    @Expose
    private String serviceDuration;
    /**
     * totalAmount and currency are separate fields, and nothing here formats the amount together
     * with its currency.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("schedule_date_time")
    @Expose
    private String scheduleDateTime;
    /**
     * Unlike AddRequest, which holds coordinates as doubles, these are Strings that stay null when
     * absent. Parse them before any numeric use.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
