/*
 * Models a sub-category reply. Gson fills the fields from the keys "code", "response" and
 * "result", and "result" nests a SubCategoryResult that holds the lists. Each accessor only stores
 * and returns a value, so a missing key leaves its field null.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubCategoryResponse implements Serializable {
    /**
     * A String, so checks against AppConstant.SUCCESS or SESSION_EXPIRED must use equals.
     */
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;
    @SerializedName("result")
    @Expose
    private SubCategoryResult subCategoryResult;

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

    public SubCategoryResult getSubCategoryResult() {
        return subCategoryResult;
    }

    public void setSubCategoryResult(SubCategoryResult subCategoryResult) {
        this.subCategoryResult = subCategoryResult;
    }

}
