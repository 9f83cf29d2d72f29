/*
 * Gson envelope that pairs a "code" string and a GeneralResponse with a ColorResult read from
 * "result", which in turn holds the color list.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorResponse implements Serializable {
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

    public ColorResult getColorResult() {
        return colorResult;
    }

    public void setColorResult(ColorResult colorResult) {
        this.colorResult = colorResult;
    }

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Null whenever the reply omits "result", so getColorResult needs a null check before
     * getColorList is called.
     */
    @SerializedName("result")
    @Expose
    private ColorResult colorResult;
}
