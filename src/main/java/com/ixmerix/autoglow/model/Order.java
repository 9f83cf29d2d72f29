/*
 * One order in a list of orders, filled by Gson from snake_case keys: request and category
 * identity, amount, schedule, location, payment type, status, time, a cancel flag and the ordered
 * sub-categories. It extends OrderDetailResult, so an Order can be used wherever that type is
 * expected. It adds these list-level fields with their getters and setters.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order extends OrderDetailResult {

    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_logo")
    @Expose
    private String categoryLogo;
    /**
     * totalAmount, scheduleDate and serviceTime are Strings kept exactly as the server formats
     * them; nothing here parses or sums them.
     */
    @SerializedName("total_amount")
    @Expose
    private String totalAmount;
    @SerializedName("schedule_date")
    @Expose
    private String scheduleDate;
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    /**
     * requestStatus is free text. No set of allowed values is checked here, so compare it against
     * what the server actually sends.
     */
    @SerializedName("request_status")
    @Expose
    private String requestStatus;
    @SerializedName("service_time")
    @Expose
    private String serviceTime;
    /**
     * isCancel is a primitive boolean, so an order whose JSON lacks is_cancel reads as false
     * rather than null.
     */
    @SerializedName("is_cancel")
    @Expose
    private boolean isCancel;
    /**
     * carSubCategoryList stays null when sub_categories is absent, and its getter returns the
     * stored list rather than a copy.
     */
    @SerializedName("sub_categories")
    @Expose
    private List<CarSubCategory> carSubCategoryList = null;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryLogo() {
        return categoryLogo;
    }

    public void setCategoryLogo(String categoryLogo) {
        this.categoryLogo = categoryLogo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * For the field isCancel, the setter is named setCancel and the getter isCancel. Gson ignores
     * both methods and maps the field directly.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public List<CarSubCategory> getCarSubCategoryList() {
        return carSubCategoryList;
    }

    public void setCarSubCategoryList(List<CarSubCategory> carSubCategoryList) {
        this.carSubCategoryList = carSubCategoryList;
    }
}
