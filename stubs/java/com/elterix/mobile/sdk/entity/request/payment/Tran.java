/*
 * Stand-in for the payment SDK's Tran request entity: a plain Parcelable holder of what
 * CreditCardActivity sets, not the real SDK.
 */
package com.elterix.mobile.sdk.entity.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Tran implements Parcelable {

    private String test;
    private String type;
    private String clazz;
    private String cartid;
    private String description;
    private String currency;
    private String amount;
    private String language;
    private String firstref;

    public Tran() {
    }

    protected Tran(Parcel in) {
        test = in.readString();
        type = in.readString();
        clazz = in.readString();
        cartid = in.readString();
        description = in.readString();
        currency = in.readString();
        amount = in.readString();
        language = in.readString();
        firstref = in.readString();
    }

    public void setTest(String test) {
        this.test = test;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setCartid(String cartid) {
        this.cartid = cartid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setFirstref(String firstref) {
        this.firstref = firstref;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(test);
        dest.writeString(type);
        dest.writeString(clazz);
        dest.writeString(cartid);
        dest.writeString(description);
        dest.writeString(currency);
        dest.writeString(amount);
        dest.writeString(language);
        dest.writeString(firstref);
    }

    public static final Creator<Tran> CREATOR = new Creator<Tran>() {
        @Override
        public Tran createFromParcel(Parcel in) {
            return new Tran(in);
        }

        @Override
        public Tran[] newArray(int size) {
            return new Tran[size];
        }
    };
}
