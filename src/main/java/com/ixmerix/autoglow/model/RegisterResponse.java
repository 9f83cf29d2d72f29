/*
 * Gson envelope with a GeneralResponse under "response" and a RegisterResult under "result". It
 * has no "code" field, so a "code" key in the reply is ignored.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterResponse implements Serializable {

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    public RegisterResult getRegisterResult() {
        return registerResult;
    }

    public void setRegisterResult(RegisterResult registerResult) {
        this.registerResult = registerResult;
    }

    /**
     * Null if the reply omits "result".
     */
    @SerializedName("result")
    @Expose
    private RegisterResult registerResult;
}
