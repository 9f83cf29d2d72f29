/*
 * Request body that identifies one order of one customer, sent as customer_id and request_id. Both
 * fields are set through setters only, and CancelOrderRequest reuses this class unchanged.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("request_id")
    @Expose
    private String requestId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
