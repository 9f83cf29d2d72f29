/*
 * Stand-in for the payment SDK's App request entity: a plain Parcelable holder of what
 * CreditCardActivity sets, not the real SDK.
 */
package com.elterix.mobile.sdk.entity.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class App implements Parcelable {

    private String id;
    private String name;
    private String user;
    private String version;
    private String sdk;

    public App() {
    }

    protected App(Parcel in) {
        id = in.readString();
        name = in.readString();
        user = in.readString();
        version = in.readString();
        sdk = in.readString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(user);
        dest.writeString(version);
        dest.writeString(sdk);
    }

    public static final Creator<App> CREATOR = new Creator<App>() {
        @Override
        public App createFromParcel(Parcel in) {
            return new App(in);
        }

        @Override
        public App[] newArray(int size) {
            return new App[size];
        }
    };
}
