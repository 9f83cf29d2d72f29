/*
 * Stand-in for the payment SDK's Address request entity: a plain Parcelable holder of what
 * CreditCardActivity sets, not the real SDK.
 */
package com.elterix.mobile.sdk.entity.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Address implements Parcelable {

    private String city;
    private String country;
    private String region;
    private String line1;

    public Address() {
    }

    protected Address(Parcel in) {
        city = in.readString();
        country = in.readString();
        region = in.readString();
        line1 = in.readString();
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(region);
        dest.writeString(line1);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
