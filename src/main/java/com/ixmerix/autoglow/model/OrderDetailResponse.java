/*
 * Gson envelope whose "result" object maps straight to an Order rather than to a wrapper result
 * class, beside "code" and a GeneralResponse under "response".
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailResponse implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null if "result" is absent or JSON null.
     */
    @SerializedName("result")
    @Expose
    private Order order;
}
