/*
 * Envelope of an availability-time reply. It holds a code, a GeneralResponse with a status and a
 * message, and an AvailabilityTimeResult under result, each filled by Gson from its key.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AvailabilityTimeResponse implements Serializable {

    /**
     * code is a String here, whereas GetVehicleResponse holds code as an int, so compare it as
     * text.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("response")
    @Expose
    private GeneralResponse response;
    @SerializedName("result")
    @Expose
    private AvailabilityTimeResult result;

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

    public AvailabilityTimeResult getResult() {
        return result;
    }

    public void setResult(AvailabilityTimeResult result) {
        this.result = result;
    }
}
