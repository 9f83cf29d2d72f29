/*
 * Holds the "final_amount" and "promo_code_discount" values from the reply as strings.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoCodeResult implements Serializable {
    /**
     * Stored as text, not as a number, so a caller doing arithmetic must parse it first. For
     * example, Double.parseDouble("12.50") gives 12.5, but it throws on null or non-numeric text.
     */
    @SerializedName("final_amount")
    @Expose
    private String finalAmount;
    @SerializedName("promo_code_discount")
    @Expose
    private String promoCodeDiscount;

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getPromoCodeDiscount() {
        return promoCodeDiscount;
    }

    public void setPromoCodeDiscount(String promoCodeDiscount) {
        this.promoCodeDiscount = promoCodeDiscount;
    }

}
