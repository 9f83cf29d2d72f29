/*
 * Gson envelope whose "result" becomes an EstimateTimeResult, alongside the "code" string and a
 * GeneralResponse under "response". Unlike CommonResponse and similar classes, its getters are
 * named getResponse and getResult rather than after their types.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EstimateTimeResponse implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("response")
    @Expose
    private GeneralResponse response;
    /**
     * Null when the reply has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private EstimateTimeResult result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public GeneralResponse getResponse() {
        return response;
    }

    public void setResponse(GeneralResponse response) {
        this.response = response;
    }

    public EstimateTimeResult getResult() {
        return result;
    }

    public void setResult(EstimateTimeResult result) {
        this.result = result;
    }
}
