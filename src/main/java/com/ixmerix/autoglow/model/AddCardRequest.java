/*
 * Request body for saving a payment card for a customer. It is filled through setters, and Gson
 * serializes it with card_holder_name, card_no, customer_id, cvv and expiry_date as keys.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddCardRequest implements Serializable {

    @SerializedName("card_holder_name")
    @Expose
    private String cardHolderName;
    @SerializedName("card_no")
    @Expose
    private String cardNo;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("cvv")
    @Expose
    private String cvv;
    /**
     * expiryDate is a plain String sent exactly as given; no format is checked or enforced here.
     */
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
