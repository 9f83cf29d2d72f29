/*
 * Holds the sign-up payload: the customer record, a new-account flag and a one-time code. Gson
 * fills it from the keys "customer", "is_new" and "OTP".
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpResult implements Serializable {

    @SerializedName("customer")
    @Expose
    private Customer customer;
    /**
     * Boxed Boolean, so it is null when "is_new" is missing; test it against null before unboxing.
     */
    @SerializedName("is_new")
    @Expose
    private Boolean isNew;
    /**
     * The JSON key is the upper-case "OTP", unlike the lower-case AppConstant.OTP request key.
     */
    @SerializedName("OTP")
    @Expose
    private String oTP;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public String getOTP() {
        return oTP;
    }

    public void setOTP(String oTP) {
        this.oTP = oTP;
    }

}
