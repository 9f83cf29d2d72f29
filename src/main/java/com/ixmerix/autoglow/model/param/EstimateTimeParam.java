/*
 * Request parameters holding category and customer ids and a location: coordinates as strings,
 * plus the place split into text, country code, state and city. GetAvailabilityTimeParam and
 * ServiceValidationParam extend it with one date field each. Gson also serializes superclass
 * fields, so an instance of either subclass carries all these keys.
 */
package com.ixmerix.autoglow.model.param;

import java.io.Serializable;

public class EstimateTimeParam implements Serializable {

    private String category_id;
    private String customer_id;
    private String latitude;
    private String longitude;
    private String location;
    private String country_code;
    private String state;
    private String city;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
