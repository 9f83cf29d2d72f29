/*
 * A stored card as the server reports it, identified by its last four digits and a transaction id.
 * Both are Strings that Gson fills from last_four_digit and transaction_id.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card implements Serializable {

    @SerializedName("last_four_digit")
    @Expose
    private String lastFourDigit;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    public String getLastFourDigit() {
        return lastFourDigit;
    }

    public void setLastFourDigit(String lastFourDigit) {
        this.lastFourDigit = lastFourDigit;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
