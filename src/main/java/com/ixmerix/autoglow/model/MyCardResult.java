/*
 * Wraps the saved cards under the JSON key card. cardList stays null when the key is absent, and
 * the getter returns that list itself.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MyCardResult implements Serializable {

    @SerializedName("card")
    @Expose
    private List<Card> cardList = null;

    public List<Card> getCardList() {
        return cardList;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }
}
