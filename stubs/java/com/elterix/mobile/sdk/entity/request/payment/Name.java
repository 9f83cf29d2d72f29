/*
 * Stand-in for the payment SDK's Name request entity: a plain Parcelable holder of what
 * CreditCardActivity sets, not the real SDK.
 */
package com.elterix.mobile.sdk.entity.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class Name implements Parcelable {

    private String first;
    private String last;
    private String title;

    public Name() {
    }

    protected Name(Parcel in) {
        first = in.readString();
        last = in.readString();
        title = in.readString();
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeString(last);
        dest.writeString(title);
    }

    public static final Creator<Name> CREATOR = new Creator<Name>() {
        @Override
        public Name createFromParcel(Parcel in) {
            return new Name(in);
        }

        @Override
        public Name[] newArray(int size) {
            return new Name[size];
        }
    };
}
