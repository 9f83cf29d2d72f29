/*
 * Data holder that Gson serializes under snake_case keys: "customer_id", "transaction_id",
 * "last_four_digit" and "first_six_digit".
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SaveCardRequest implements Serializable {

    /**
     * Every field is a plain string, and no format or length check happens anywhere in this class.
     */
    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public String getCustomerId() {
        return customerId;
    }

    public String getFirstSixDigit() {
        return firstSixDigit;
    }

    public void setFirstSixDigit(String firstSixDigit) {
        this.firstSixDigit = firstSixDigit;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getLastFourDigit() {
        return lastFourDigit;
    }

    public void setLastFourDigit(String lastFourDigit) {
        this.lastFourDigit = lastFourDigit;
    }

    @SerializedName("transaction_id")
    @Expose
    private String transactionId;

    /**
     * Digits are kept as strings so that leading zeros survive; for example, "0042" stored as an
     * int would become 42.
     */
    @SerializedName("last_four_digit")
    @Expose
    private String lastFourDigit;

    @SerializedName("first_six_digit")
    @Expose
    private String firstSixDigit;


}
