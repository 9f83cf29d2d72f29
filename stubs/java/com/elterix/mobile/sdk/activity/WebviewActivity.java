/*
 * Stand-in for the payment SDK's WebviewActivity, the card-billing page. Not the real SDK: no
 * billing can happen here, so it always answers unpaid. It reads the MobileRequest, starts the
 * "failedClass" screen and finishes; it never starts the "successClass" screen.
 */
package com.elterix.mobile.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elterix.mobile.sdk.entity.request.payment.MobileRequest;

public class WebviewActivity extends Activity {

    private static final String EXTRA_MESSAGE = "com.elterix.mobile.sdk.MESSAGE";
    private static final String TAG = "WebviewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileRequest mobileRequest = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        if (mobileRequest == null) {
            Log.w(TAG, "No payment request in the intent");
        }
        String failedClass = getIntent().getStringExtra("failedClass");
        if (failedClass != null) {
            try {
                Class<?> cls = Class.forName(failedClass);
                startActivity(new Intent(this, cls));
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "Unknown failedClass " + failedClass, e);
            }
        }
        finish();
    }
}
