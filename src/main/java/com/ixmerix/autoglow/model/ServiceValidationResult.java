/*
 * Carries the payload of a service validation reply. Its fields have no @SerializedName, so Gson
 * matches them by their own names, is_schedule and title.
 */
package com.ixmerix.autoglow.model;

import java.io.Serializable;

public class ServiceValidationResult implements Serializable {
    /**
     * Boxed, so it stays null when the key is absent, and unboxing it unchecked would throw.
     */
    private Boolean is_schedule;
    private String title;

    public Boolean getIs_schedule() {
        return is_schedule;
    }

    public void setIs_schedule(Boolean is_schedule) {
        this.is_schedule = is_schedule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
