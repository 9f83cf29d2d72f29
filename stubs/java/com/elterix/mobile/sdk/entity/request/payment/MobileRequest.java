/*
 * Stand-in for the payment SDK's MobileRequest request entity: a plain Parcelable holder of what
 * CreditCardActivity sets, not the real SDK.
 */
package com.elterix.mobile.sdk.entity.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

public class MobileRequest implements Parcelable {

    private String store;
    private String key;
    private App app;
    private Tran tran;
    private Billing billing;

    public MobileRequest() {
    }

    protected MobileRequest(Parcel in) {
        store = in.readString();
        key = in.readString();
        app = in.readParcelable(App.class.getClassLoader());
        tran = in.readParcelable(Tran.class.getClassLoader());
        billing = in.readParcelable(Billing.class.getClassLoader());
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setApp(App app) {
        this.app = app;
    }

    public void setTran(Tran tran) {
        this.tran = tran;
    }

    public void setBilling(Billing billing) {
        this.billing = billing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(store);
        dest.writeString(key);
        dest.writeParcelable(app, flags);
        dest.writeParcelable(tran, flags);
        dest.writeParcelable(billing, flags);
    }

    public static final Creator<MobileRequest> CREATOR = new Creator<MobileRequest>() {
        @Override
        public MobileRequest createFromParcel(Parcel in) {
            return new MobileRequest(in);
        }

        @Override
        public MobileRequest[] newArray(int size) {
            return new MobileRequest[size];
        }
    };
}
