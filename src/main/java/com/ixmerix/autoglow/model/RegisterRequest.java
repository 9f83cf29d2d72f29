/*
 * Request body for registering a customer's details: first and last name, email, invitation code,
 * mobile code and number, and customer id. Each is set through a setter and written by Gson under
 * its snake_case key.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterRequest implements Serializable {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("invitation_code")
    @Expose
    private String invitationCode;
    /**
     * mobileCode and mobileNumber travel as separate Strings, so a leading plus or zero in either
     * is sent as typed. Nothing here joins or validates them.
     */
    @SerializedName("mobile_code")
    @Expose
    private String mobileCode;
    @SerializedName("mobile_number")
    @Expose
    private String mobileNumber;
    @SerializedName("customer_id")
    @Expose
    private String customerId;

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
}
