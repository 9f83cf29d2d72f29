/*
 * Request body for placing a service booking. It gathers the chosen cars with their
 * sub-categories, the category, the amounts, the promo code, the schedule, the location and the
 * payment details, and Gson writes them under snake_case keys. Callers fill it through setters
 * only. Nothing here computes or validates a value, so amounts and the discount travel as the
 * strings the caller supplies.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddRequest implements Serializable {

    /**
     * The setter stores the caller's list itself, so later changes to that list show up when this
     * object is serialized. The field stays null until setCarServiceList is called.
     */
    @SerializedName("car_service_list")
    @Expose
    private List<CarService> carServiceList = null;
    @SerializedName("request_id")
    @Expose
    private String requestId;
    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    /**
     * finalAmount and promoCodeDiscount are Strings, so any arithmetic, rounding or formatting
     * must happen before they are set. The class does not relate one value to the other.
     */
    @SerializedName("final_amount")
    @Expose
    private String finalAmount;
    @SerializedName("payment_type")
    @Expose
    private String paymentType;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    @SerializedName("promo_code_discount")
    @Expose
    private String promoCodeDiscount;
    @SerializedName("schedule_date")
    @Expose
    private String scheduleDate;
    @SerializedName("service_time")
    @Expose
    private String serviceTime;
    @SerializedName("location")
    @Expose
    private String location;
    /**
     * latitude and longitude are primitive doubles. Unlike the String fields, Gson always writes
     * them, as 0.0 when they were never set.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    @SerializedName("special_request")
    @Expose
    private String specialRequest;
    @SerializedName("transaction_id")
    @Expose
    private String transactionId;
    @SerializedName("last_four_digit")
    @Expose
    private String lastFourDigit;
    /**
     * isSavedCard is a String rather than a boolean, matching getIsSavedCard in AddRequestResult.
     * lastFourDigit and firstSixDigit likewise carry their digits as text.
     */
    @SerializedName("is_saved_card")
    @Expose
    private String isSavedCard;
    @SerializedName("first_six_digit")
    @Expose
    private String firstSixDigit;

    public void setCarServiceList(List<CarService> carServiceList) {
        this.carServiceList = carServiceList;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPromoCodeDiscount(String promoCodeDiscount) {
        this.promoCodeDiscount = promoCodeDiscount;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpecialRequest(String specialRequest) {
        this.specialRequest = specialRequest;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setLastFourDigit(String lastFourDigit) {
        this.lastFourDigit = lastFourDigit;
    }

    public void setIsSavedCard(String isSavedCard) {
        this.isSavedCard = isSavedCard;
    }

    public void setFirstSixDigit(String firstSixDigit) {
        this.firstSixDigit = firstSixDigit;
    }
}
