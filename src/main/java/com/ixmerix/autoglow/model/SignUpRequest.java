/*
 * Request body for the mobile sign-up step: the mobile code and number, an isvalidate flag and an
 * otp, written by Gson under their keys. Only the mobile fields also have getters.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignUpRequest implements Serializable {

    @SerializedName("mobile_code")
    @Expose
    private String mobileCode;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    /**
     * isvalidate is a primitive boolean, so it is always written, and it is false unless
     * setIsvalidate(true) was called.
     */
    @SerializedName("isvalidate")
    @Expose
    private boolean isvalidate;
    @SerializedName("otp")
    @Expose
    private String otp;

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setIsvalidate(boolean isvalidate) {
        this.isvalidate = isvalidate;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
