/*
 * Models a reply that has only a status part. Gson fills it from the JSON key "response"; the
 * field is null if that key is missing.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateServiceResponse implements Serializable {
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    public GeneralResponse getGeneralResponse() {
        return generalResponse;
    }

    public void setGeneralResponse(GeneralResponse generalResponse) {
        this.generalResponse = generalResponse;
    }

}
