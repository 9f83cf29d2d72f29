/*
 * Gson envelope holding a PromoCodeResult under "result", a "code" string and a GeneralResponse
 * under "response". Each field stays null when its key is absent.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromoCodeResponse implements Serializable {
    public PromoCodeResult getPromoCodeResult() {
        return promoCodeResult;
    }

    public void setPromoCodeResult(PromoCodeResult promoCodeResult) {
        this.promoCodeResult = promoCodeResult;
    }

    /**
     * Carries the amounts from "result"; it is null if the key is missing, so check it before
     * reading them.
     */
    @SerializedName("result")
    @Expose
    private PromoCodeResult promoCodeResult;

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

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

}
