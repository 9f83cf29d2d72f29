/*
 * Stand-in for the payment SDK's authorisation block of a StatusResponse (status, codes, the
 * transaction reference and the card digits). Not the real SDK: a plain Parcelable holder.
 */
package com.elterix.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

public class Auth implements Parcelable {

    private String status;
    private String avs;
    private String code;
    private String message;
    private String ca_valid;
    private String cvv;
    private String tranref;
    private String cardlast4;
    private String cardcode;

    public Auth() {
    }

    protected Auth(Parcel in) {
        status = in.readString();
        avs = in.readString();
        code = in.readString();
        message = in.readString();
        ca_valid = in.readString();
        cvv = in.readString();
        tranref = in.readString();
        cardlast4 = in.readString();
        cardcode = in.readString();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvs() {
        return avs;
    }

    public void setAvs(String avs) {
        this.avs = avs;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCa_valid() {
        return ca_valid;
    }

    public void setCa_valid(String ca_valid) {
        this.ca_valid = ca_valid;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getTranref() {
        return tranref;
    }

    public void setTranref(String tranref) {
        this.tranref = tranref;
    }

    public String getCardlast4() {
        return cardlast4;
    }

    public void setCardlast4(String cardlast4) {
        this.cardlast4 = cardlast4;
    }

    public String getCardcode() {
        return cardcode;
    }

    public void setCardcode(String cardcode) {
        this.cardcode = cardcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(avs);
        dest.writeString(code);
        dest.writeString(message);
        dest.writeString(ca_valid);
        dest.writeString(cvv);
        dest.writeString(tranref);
        dest.writeString(cardlast4);
        dest.writeString(cardcode);
    }

    public static final Creator<Auth> CREATOR = new Creator<Auth>() {
        @Override
        public Auth createFromParcel(Parcel in) {
            return new Auth(in);
        }

        @Override
        public Auth[] newArray(int size) {
            return new Auth[size];
        }
    };
}
