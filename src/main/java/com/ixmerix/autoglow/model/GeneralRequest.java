/*
 * Request body that carries only customer_id. If that field is left unset, Gson's default settings
 * omit the key and send an empty object.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeneralRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
