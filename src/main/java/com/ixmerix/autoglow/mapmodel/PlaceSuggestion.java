/*
 * Holds one place suggestion: Gson fills description from the JSON key "description", and the
 * field stays null when that key is absent.
 */
package com.ixmerix.autoglow.mapmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlaceSuggestion implements Serializable {

    @SerializedName("description")
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
