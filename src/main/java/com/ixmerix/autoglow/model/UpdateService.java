/*
 * Builds a JSON body with customer_id, request_id and a services array; each ServiceModel in the
 * list is written by Gson's rules for that class, and with setters only nothing here reads the
 * fields back.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UpdateService implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("request_id")
    @Expose
    private String requestId;
    /**
     * The Java name differs from the JSON key services; because Gson skips nulls by default, an
     * unset list leaves the key out.
     */
    @SerializedName("services")
    @Expose
    private List<ServiceModel> serviceModelList = null;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setServiceModelList(List<ServiceModel> serviceModelList) {
        this.serviceModelList = serviceModelList;
    }
}
