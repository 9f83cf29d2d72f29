/*
 * Collects a mobile number, sends it to the sign-up service and, when the reply carries a one-time
 * code, opens VerificationCodeActivity with the request and that code. A text watcher shows the
 * done button only at the expected length. The click handler checks connectivity, shows the
 * progress bar and starts the asynchronous call. Every outcome of the call hides the bar again:
 * bad replies are routed into the callback's own onFailure, which shows a snackbar.
 */
package com.ixmerix.autoglow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.SignUpRequest;
import com.ixmerix.autoglow.model.SignUpResponse;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileNumberActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Holds the current instance, set in onCreate; onDestroy clears it only while it still points
     * at that same instance, so destroying an older instance never clears a newer one.
     */
    public static Activity mobileNumberActivityObject;
    private EditText etMobileNum;
    private Button btnDone;
    private ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);
        mobileNumberActivityObject = this;

        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mobileNumberActivityObject == this) {
            mobileNumberActivityObject = null;
        }
    }

    private void initViews() {
        etMobileNum = findViewById(R.id.et_mobile_num);
        btnDone = findViewById(R.id.btn_done);
        pbLoad = findViewById(R.id.pb_load);
        registerListener();
        onTextChangeListeners();
    }

    private void onTextChangeListeners() {
        etMobileNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A complete 9-digit number hides the keyboard and shows the done button
                if (s.toString().length() == 9) {
                    // Closes the soft keyboard through the field's window token once the number is
                    // complete, so the done button is not hidden behind it.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etMobileNum.getWindowToken(), 0);

                    btnDone.setVisibility(View.VISIBLE);
                } else {
                    // Any other length, such as 8 or 10 characters, hides the button again, so the
                    // click handler only runs while the field holds exactly nine characters.
                    btnDone.setVisibility(View.GONE);
                }
            }
        });
    }

    private void registerListener() {
        btnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the done button is registered with this listener, so it is the one case handled.
        switch (view.getId()) {
            case R.id.btn_done:
                if (AppUtils.isNetworkConnected(MobileNumberActivity.this)) {
                    // The bar is shown before the request; every branch of onApiCallToSignUp hides
                    // it again, including the branch with no stored token.
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallToSignUp();
                } else {
                    showMsgSnack("No Internet");
                }
                break;
        }
    }

    /**
     * A snackbar needs an anchor view: the focused view is used when there is one, otherwise the
     * activity's content root.
     */
    public void showMsgSnack(String message) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void onApiCallToSignUp() {
        SignUpRequest signUpRequest = new SignUpRequest();
        // The same fixed mobile code goes with every number, and isvalidate is false on this first
        // request.
        signUpRequest.setMobileCode("971");
        signUpRequest.setMobileNumber(etMobileNum.getText().toString());
        signUpRequest.setIsvalidate(false);
        // The device token read from preferences authorises the service; with no token no request
        // is made and the failure message is shown at once.
        String token = AppSharedPreference.getString(MobileNumberActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<SignUpResponse> call = JsonServiceHandler.getJsonApiService(token).onSignUp(signUpRequest);
            call.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(@NonNull Call<SignUpResponse> call, @NonNull Response<SignUpResponse> response) {
                    // Only HTTP 200 is parsed. Other codes, a missing body or a missing OTP go to
                    // onFailure through an IOException so they share its message and bar handling.
                    if (response.code() == 200) {
                        SignUpResponse signUpResponse = response.body();
                        if (signUpResponse != null && signUpResponse.getGeneralResponse() != null) {
                            // A false status is a refusal from the server, shown as its own
                            // message in a toast rather than the generic failure text.
                            if (signUpResponse.getGeneralResponse().getStatus()) {
                                if (signUpResponse.getSignUpResult() != null && signUpResponse.getSignUpResult().getOTP() != null) {
                                    pbLoad.setVisibility(View.GONE);

                                    String otp = signUpResponse.getSignUpResult().getOTP();

                                    Bundle bundle = new Bundle();
                                    // The whole request object travels to the next screen together
                                    // with the code; this activity is not finished, so it stays on
                                    // the back stack.
                                    bundle.putSerializable("sign_up_request", signUpRequest);
                                    bundle.putString("otp", otp);
                                    startActivity(new Intent(MobileNumberActivity.this, VerificationCodeActivity.class).putExtras(bundle));
                                } else {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }

                            } else {
                                Toast.makeText(MobileNumberActivity.this, signUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                pbLoad.setVisibility(View.GONE);
                            }
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SignUpResponse> call, @NonNull Throwable t) {
                    showMsgSnack("Service Failure. Please try again...");
                    pbLoad.setVisibility(View.GONE);
                }
            });

        } else {
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service Failure. Please try again...");
        }
    }
}
