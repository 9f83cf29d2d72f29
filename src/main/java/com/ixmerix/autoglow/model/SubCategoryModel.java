/*
 * Describes one priced sub-category entry that Gson fills from the keys "price",
 * "sub_category_id", "service_status" and "isfree". Every field is a String, including the price,
 * the status and the free flag, so callers must parse or compare strings and handle null when a
 * key is absent.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubCategoryModel implements Serializable {

    /**
     * The JSON key is "price", while the Java name is subCategoryPrice.
     */
    @SerializedName("price")
    @Expose
    private String subCategoryPrice;
    @SerializedName("sub_category_id")
    @Expose
    private String subCategoryId;
    /**
     * When the value is a status code, it is a string such as AppConstant.SERVICE_STATUS_PENDING
     * ("0").
     */
    @SerializedName("service_status")
    @Expose
    private String serviceStatus;
    /**
     * The JSON key is the lower-case "isfree"; the value stays a String rather than a boolean.
     */
    @SerializedName("isfree")
    @Expose
    private String isFree;

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryPrice() {
        return subCategoryPrice;
    }

    public void setSubCategoryPrice(String subCategoryPrice) {
        this.subCategoryPrice = subCategoryPrice;
    }
}
