/*
 * A customer profile that Gson fills from snake_case keys: the id, first and last name, a separate
 * customer_name, email, phone with its phone code, an invitation code and the linked social media
 * entries. It extends User, so a Customer can be passed wherever a User is expected.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Customer extends User {

    @SerializedName("customer_id")
    @Expose
    private String customerId;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    /**
     * customerName comes from its own key and is not built from firstName and lastName. Setting
     * either name leaves it unchanged.
     */
    @SerializedName("customer_name")
    @Expose
    private String customerName;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * phone and phoneCode are separate Strings, much like the mobile_number and mobile_code pair
     * that RegisterRequest sends.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("phone_code")
    @Expose
    private String phoneCode;
    @SerializedName("invitation_code")
    @Expose
    private String invitationCode;
    /**
     * socialmedia stays null when the key is absent. The getter returns the stored list itself, so
     * callers can change it in place.
     */
    @SerializedName("socialmedia")
    @Expose
    private List<SocialMedia> socialmedia = null;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public List<SocialMedia> getSocialmedia() {
        return socialmedia;
    }

    public void setSocialmedia(List<SocialMedia> socialmedia) {
        this.socialmedia = socialmedia;
    }
}
