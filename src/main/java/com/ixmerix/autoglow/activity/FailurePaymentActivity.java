/*
 * Shows a fixed payment-failure layout; CreditCardActivity passes this class's name to the payment
 * SDK as its "failedClass".
 */
package com.ixmerix.autoglow.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;

public class FailurePaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_failure_payment);
    }
}
