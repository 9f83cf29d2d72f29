/*
 * Gson envelope for an add-request reply, built from a "code" string, a GeneralResponse under
 * "response" and an AddRequestResult under "result". Gson matches each field by its
 * @SerializedName key, whatever the field's position in the class. Any key missing from the JSON
 * leaves its field null, so callers must check the result before reading it.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddRequestResponse implements Serializable {
    @SerializedName("result")
    @Expose
    private AddRequestResult addRequestResult;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    public AddRequestResult getAddRequestResult() {
        return addRequestResult;
    }

    public void setAddRequestResult(AddRequestResult addRequestResult) {
        this.addRequestResult = addRequestResult;
    }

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
}
