/*
 * Carries one bookable service as Gson maps it from JSON: each annotated field takes the
 * snake_case key named in its @SerializedName. Every value except the two image lists and
 * mandatory arrives as a String, so whoever reads prices, offers or the free flag must parse them.
 * Two extra booleans, select and selectCancel, have no annotations and are changed here only
 * through their setters.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SubCategory implements Serializable {

    @SerializedName("sub_category_id")
    @Expose
    private String subCategoryId;
    @SerializedName("sub_category_name")
    @Expose
    private String subCategoryName;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    /**
     * Price and offer come as strings, not numbers, so arithmetic needs an explicit parse, which
     * fails on empty or non-numeric text.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("currency")
    @Expose
    private String currency;
    @SerializedName("offer")
    @Expose
    private String offer;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("service_status")
    @Expose
    private String serviceStatus;
    @SerializedName("service_duration")
    @Expose
    private String serviceDuration;
    /**
     * The isfree value is text, so testing it means comparing strings, not reading a boolean.
     */
    @SerializedName("isfree")
    @Expose
    private String isFree;
    @SerializedName("rservices_id")
    @Expose
    private String rServicesId;
    /**
     * Initialised to null, and Gson leaves that null in place when the key is missing, so readers
     * must check before iterating either image list.
     */
    @SerializedName("before_image")
    @Expose
    private List<String> beforeImage = null;
    @SerializedName("after_image")
    @Expose
    private List<String> afterImage = null;
    /**
     * Boxed Boolean: it is null when the key is absent, and unboxing it into a boolean then throws
     * NullPointerException.
     */
    @SerializedName("mandatory")
    @Expose
    private Boolean mandatory;
    private boolean select;
    private boolean selectCancel;

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getServiceDuration() {
        return serviceDuration;
    }

    public void setServiceDuration(String serviceDuration) {
        this.serviceDuration = serviceDuration;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getrServicesId() {
        return rServicesId;
    }

    public void setrServicesId(String rServicesId) {
        this.rServicesId = rServicesId;
    }

    public List<String> getBeforeImage() {
        return beforeImage;
    }

    public void setBeforeImage(List<String> beforeImage) {
        this.beforeImage = beforeImage;
    }

    public List<String> getAfterImage() {
        return afterImage;
    }

    public void setAfterImage(List<String> afterImage) {
        this.afterImage = afterImage;
    }

    public Boolean getMandatory() {
        return mandatory;
    }

    public void setMandatory(Boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelectCancel() {
        return selectCancel;
    }

    public void setSelectCancel(boolean selectCancel) {
        this.selectCancel = selectCancel;
    }
}
