/*
 * Adds current_date to the EstimateTimeParam fields, and all of them travel in one object.
 */
package com.ixmerix.autoglow.model.param;

public class GetAvailabilityTimeParam extends EstimateTimeParam {

    private String current_date;

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }
}
