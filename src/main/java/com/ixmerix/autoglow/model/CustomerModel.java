/*
 * Support and promotion text for the customer: support content, email and mobile, an offer title
 * and content, and invitation text. Each is a String that Gson fills from its snake_case key,
 * exposed through a getter and a setter.
 */
package com.ixmerix.autoglow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerModel implements Serializable {

    @SerializedName("support_content")
    @Expose
    private String supportContent;
    @SerializedName("support_email")
    @Expose
    private String supportEmail;
    /**
     * supportMobile is text, so any leading plus sign or zeros are kept exactly as sent.
     */
    @SerializedName("support_mobile")
    @Expose
    private String supportMobile;
    @SerializedName("offer_title")
    @Expose
    private String offerTitle;
    /**
     * The fields are independent. A missing key leaves only that one field null, so check each
     * field before using it.
     */
    @SerializedName("offer_content")
    @Expose
    private String offerContent;
    @SerializedName("invite_content")
    @Expose
    private String inviteContent;

    public String getSupportContent() {
        return supportContent;
    }

    public void setSupportContent(String supportContent) {
        this.supportContent = supportContent;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getSupportMobile() {
        return supportMobile;
    }

    public void setSupportMobile(String supportMobile) {
        this.supportMobile = supportMobile;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferContent() {
        return offerContent;
    }

    public void setOfferContent(String offerContent) {
        this.offerContent = offerContent;
    }

    public String getInviteContent() {
        return inviteContent;
    }

    public void setInviteContent(String inviteContent) {
        this.inviteContent = inviteContent;
    }
}
