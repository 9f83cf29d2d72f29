/*
 * Gson envelope that maps "code", a GeneralResponse under "response" and a FreeWashResult under
 * "result". A key absent from the JSON leaves its field null.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FreeWashResponse implements Serializable {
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

    public FreeWashResult getFreeWashResult() {
        return freeWashResult;
    }

    public void setFreeWashResult(FreeWashResult freeWashResult) {
        this.freeWashResult = freeWashResult;
    }

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Holds the customer and star data read from "result"; check it for null before reading them.
     */
    @SerializedName("result")
    @Expose
    private FreeWashResult freeWashResult;

}
