/*
 * Minimal Gson envelope that maps only a "code" string and a GeneralResponse under "response".
 * Gson ignores any other keys in the JSON, and a key that is absent leaves its field null.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonResponse implements Serializable {

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

}
