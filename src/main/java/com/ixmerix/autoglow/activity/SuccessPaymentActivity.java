/*
 * In onStart, reads a payment status response from the "paymentResponse" parcelable extra. When
 * the response carries an auth block, stores its transaction reference, last four card digits and
 * card code, each in a separate preference file under its own key. The layout holds only a
 * progress bar, and finish() runs in the same onStart.
 */
package com.ixmerix.autoglow.activity;

import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.elterix.mobile.sdk.entity.response.status.StatusResponse;

public class SuccessPaymentActivity extends AppCompatActivity {

    private ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_payment);
        initViews();
    }

    private void initViews() {
        pbLoad = findViewById(R.id.pb_load);
    }

    @Override
    protected void onStart() {
        super.onStart();
        StatusResponse statusResponse = getIntent().getParcelableExtra("paymentResponse");
        if (statusResponse.getAuth() != null) {
            statusResponse.getAuth().getStatus();
            statusResponse.getAuth().getAvs();
            statusResponse.getAuth().getCode();
            statusResponse.getAuth().getMessage();
            statusResponse.getAuth().getCa_valid();
            statusResponse.getAuth().getCardcode();
            statusResponse.getAuth().getCardlast4();
            statusResponse.getAuth().getCvv();
            statusResponse.getAuth().getTranref();

            // commit() writes synchronously, so all three values are stored before finish() runs.
            // The card code is stored under the key first_six_digit.
            getSharedPreferences("sp_transaction", MODE_PRIVATE).edit().putString("transaction_id", statusResponse.getAuth().getTranref()).commit();
            getSharedPreferences("sp_last_four_digit", MODE_PRIVATE).edit().putString("last_four_digit", statusResponse.getAuth().getCardlast4()).commit();
            getSharedPreferences("sp_first_six_digit", MODE_PRIVATE).edit().putString("first_six_digit", statusResponse.getAuth().getCardcode()).commit();
        }
        // Without an auth block nothing is saved, and the activity closes all the same.
        finish();
    }
}
