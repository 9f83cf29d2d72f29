/*
 * Gson envelope with a "code" string, a GeneralResponse under "response" and a CategoryResult
 * under "result". Any key absent from the JSON leaves its field null.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryResponse implements Serializable {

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

    public CategoryResult getCategoryResult() {
        return categoryResult;
    }

    public void setCategoryResult(CategoryResult categoryResult) {
        this.categoryResult = categoryResult;
    }

    @SerializedName("response")
    @Expose
    private GeneralResponse generalResponse;

    /**
     * Check this for null before reading categories, since a reply without "result" leaves it
     * unset.
     */
    @SerializedName("result")
    @Expose
    private CategoryResult categoryResult;

}
