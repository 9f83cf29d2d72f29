/*
 * Envelope of a vehicle reply: an int code, a GeneralResponse and a VehicleResult, which Gson
 * fills from code, response and result.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetVehicleResponse implements Serializable {

    /**
     * code is a primitive int, so a reply without the key reads as 0 rather than null.
     */
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("response")
    @Expose
    private GeneralResponse response;
    @SerializedName("result")
    @Expose
    private VehicleResult result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public GeneralResponse getResponse() {
        return response;
    }

    public void setResponse(GeneralResponse response) {
        this.response = response;
    }

    public VehicleResult getResult() {
        return result;
    }

    public void setResult(VehicleResult result) {
        this.result = result;
    }
}
