/*
 * Models a sign-up reply. Gson fills the fields from the JSON keys "response" and "result", and
 * "result" nests a SignUpResult. The getters return whatever was parsed, which is null for a
 * missing key.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpResponse implements Serializable {

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    /**
     * The JSON key is "result", but the accessors are named getSignUpResult and setSignUpResult.
     */
    @SerializedName("result")
    @Expose
    private SignUpResult signUpResult;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public SignUpResult getSignUpResult() {
        return signUpResult;
    }

    public void setSignUpResult(SignUpResult signUpResult) {
        this.signUpResult = signUpResult;
    }

}
