/*
 * Stand-in for the payment SDK's Billing request entity: a plain Parcelable holder of what
 * CreditCardActivity sets, not the real SDK.
 */
package com.elterix.mobile.sdk.entity.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Billing implements Parcelable {

    private Address address;
    private Name name;
    private String email;

    public Billing() {
    }

    protected Billing(Parcel in) {
        address = in.readParcelable(Address.class.getClassLoader());
        name = in.readParcelable(Name.class.getClassLoader());
        email = in.readString();
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(address, flags);
        dest.writeParcelable(name, flags);
        dest.writeString(email);
    }

    public static final Creator<Billing> CREATOR = new Creator<Billing>() {
        @Override
        public Billing createFromParcel(Parcel in) {
            return new Billing(in);
        }

        @Override
        public Billing[] newArray(int size) {
            return new Billing[size];
        }
    };
}
