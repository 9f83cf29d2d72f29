/*
 * Gson envelope with a "code" string, a GeneralResponse under "response" and a MyCarResult under
 * "result". Each field is left null when its key is missing.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCarResponse implements Serializable {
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

    public MyCarResult getMyCarResult() {
        return myCarResult;
    }

    public void setMyCarResult(MyCarResult myCarResult) {
        this.myCarResult = myCarResult;
    }

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    @SerializedName("result")
    @Expose
    private MyCarResult myCarResult;
}
