/*
 * Gson target for a place autocomplete reply: the "predictions" array becomes a list of
 * PlaceSuggestion, and "status" becomes a plain string.
 */
package com.ixmerix.autoglow.mapmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MapPlacesResponse implements Serializable {

    public List<PlaceSuggestion> getPlaceSuggestionList() {
        return placeSuggestionList;
    }

    public void setPlaceSuggestionList(List<PlaceSuggestion> placeSuggestionList) {
        this.placeSuggestionList = placeSuggestionList;
    }

    /**
     * Stays null when the reply has no "predictions" key, so callers must check it before
     * iterating.
     */
    @SerializedName("predictions")
    @Expose
    private List<PlaceSuggestion> placeSuggestionList = null;

    /**
     * Kept as the raw string, and no status values are checked here.
     */
    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
