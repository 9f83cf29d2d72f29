/*
 * Models a site-content reply as Gson reads it, from the keys "response" and "result". The
 * accessors only store and return values.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SiteContentResponse implements Serializable {
    /**
     * Unlike the other replies, where this field is named generalResponse, here it is named
     * response, so its accessors are getResponse and setResponse.
     */
    @SerializedName("response")
    @Expose
    private GeneralResponse response;
    @SerializedName("result")
    @Expose
    private SiteContentResult result;

    public GeneralResponse getResponse() {
        return response;
    }

    public void setResponse(GeneralResponse response) {
        this.response = response;
    }

    public SiteContentResult getResult() {
        return result;
    }

    public void setResult(SiteContentResult result) {
        this.result = result;
    }
}
