/*
 * Result of a booking request that carries only the is_saved_card value, read back as a String
 * through getIsSavedCard.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddRequestResult implements Serializable {

    @SerializedName("is_saved_card")
    @Expose
    private String isSavedCard;

    public String getIsSavedCard() {
        return isSavedCard;
    }

    public void setIsSavedCard(String isSavedCard) {
        this.isSavedCard = isSavedCard;
    }
}
