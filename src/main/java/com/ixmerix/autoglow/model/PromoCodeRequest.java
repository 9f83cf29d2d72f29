/*
 * Request body for checking a promo code, written by Gson under snake_case keys. It carries the
 * customer, the category, a total price and the cars with their chosen sub-categories.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PromoCodeRequest implements Serializable {

    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("promo_code")
    @Expose
    private String promoCode;
    /**
     * totalPrice is a String. carServiceList holds the caller's list itself, so any later change
     * to that list is what gets serialized. Nothing here checks the price against the services.
     */
    @SerializedName("total_price")
    @Expose
    private String totalPrice;
    @SerializedName("car_service_list")
    @Expose
    private List<CarService> carServiceList = null;

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setCarServiceList(List<CarService> carServiceList) {
        this.carServiceList = carServiceList;
    }
}
