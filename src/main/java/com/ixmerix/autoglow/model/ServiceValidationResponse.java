/*
 * Holds a service validation reply as Gson reads it: the JSON keys "code", "response" and "result"
 * fill the three fields, and "result" nests a ServiceValidationResult. The accessors only store
 * and return values, so any key missing from the JSON leaves its field null.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceValidationResponse implements Serializable {
    /**
     * Kept as a String, so it is compared by equals against string codes such as
     * AppConstant.SUCCESS.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    @SerializedName("result")
    @Expose
    private ServiceValidationResult result;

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

    public ServiceValidationResult getResult() {
        return result;
    }

    public void setResult(ServiceValidationResult result) {
        this.result = result;
    }

}
