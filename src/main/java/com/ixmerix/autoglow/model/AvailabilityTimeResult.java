/*
 * Holds a list of time strings; with no @SerializedName, Gson matches the JSON key
 * "availability_times" to the field name exactly as written.
 */
package com.ixmerix.autoglow.model;

import java.io.Serializable;
import java.util.List;

public class AvailabilityTimeResult implements Serializable {
    private List<String> availability_times;

    public List<String> getAvailability_times() {
        return availability_times;
    }

    public void setAvailability_times(List<String> availability_times) {
        this.availability_times = availability_times;
    }
}
