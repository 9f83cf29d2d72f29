/*
 * Stand-in for the payment SDK's StatusResponse: the Parcelable result that the SDK hands to the
 * success screen as "paymentResponse". Not the real SDK; here only a test builds one, to play a
 * paid result.
 */
package com.elterix.mobile.sdk.entity.response.status;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusResponse implements Parcelable {

    private Auth auth;

    public StatusResponse() {
    }

    protected StatusResponse(Parcel in) {
        auth = in.readParcelable(Auth.class.getClassLoader());
    }

    public Auth getAuth() {
        return auth;
    }

    public void setAuth(Auth auth) {
        this.auth = auth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(auth, flags);
    }

    public static final Creator<StatusResponse> CREATOR = new Creator<StatusResponse>() {
        @Override
        public StatusResponse createFromParcel(Parcel in) {
            return new StatusResponse(in);
        }

        @Override
        public StatusResponse[] newArray(int size) {
            return new StatusResponse[size];
        }
    };
}
