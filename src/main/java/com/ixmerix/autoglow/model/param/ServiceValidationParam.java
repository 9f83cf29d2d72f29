/*
 * Adds schedule_date to the EstimateTimeParam fields, which are otherwise serialized the same way.
 */
package com.ixmerix.autoglow.model.param;

public class ServiceValidationParam extends EstimateTimeParam {

    private String schedule_date;

    public void setSchedule_date(String schedule_date) {
        this.schedule_date = schedule_date;
    }
}
