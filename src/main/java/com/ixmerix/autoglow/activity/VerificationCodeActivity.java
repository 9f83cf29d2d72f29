/*
 * Runs the screen where a user types the four-digit code sent during sign-up. It reads the
 * expected code and a SignUpRequest from the launching intent, then moves focus across four
 * single-digit fields as each is filled. The confirm button shows only while the last field holds
 * exactly one character. Resend and confirm both post the same SignUpRequest to the sign-up
 * endpoint; they differ only in the validate flag and the attached code, and a successful resend
 * replaces the stored code. After confirmation, a new user goes on to the customer-detail screen
 * with the request. An existing user's customer record is saved as JSON in shared preferences, and
 * the home screen replaces both this screen and the mobile-number screen.
 */
package com.ixmerix.autoglow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.SignUpRequest;
import com.ixmerix.autoglow.model.SignUpResponse;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onApiCall resend VerificationCode
 * onApiCall confirm VerificationCode
 */
public class VerificationCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private String mobileNum;
    /**
     * Code expected from the server. It comes from the "otp" extra and is replaced after each
     * successful resend; validate compares against it only when it is non-null.
     */
    private String otp;
    /**
     * Request taken from the launching intent and reused by both API calls. Each call sets its
     * validate flag, and confirm also sets the entered code, before sending it.
     */
    private SignUpRequest signUpRequest;
    /**
     * Static handle to the live instance so other screens can finish it. onDestroy clears it only
     * while it still refers to this instance.
     */
    public static Activity verificationCodeActivityObject;

    private EditText etFirstDigit;
    private EditText etSecondDigit;
    private EditText etThirdDigit;
    private EditText etFourthDigit;
    private TextView tvResend;
    private ProgressBar pbLoad;
    private Button btnConifrm;

    private boolean isValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        // Published before anything else runs, so another screen can reach this instance as soon
        // as it exists.
        verificationCodeActivityObject = this;

        // Without extras, otp and signUpRequest stay null. A null otp makes validate skip the
        // local code comparison.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            otp = extras.getString("otp");
            signUpRequest = (SignUpRequest) extras.getSerializable("sign_up_request");
        }

        // Views are looked up before listeners are attached, because registerListener and
        // onTextChangeListeners read the view fields.
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the static handle, so it is cleared only when
        // it still points at this one.
        if (verificationCodeActivityObject == this) {
            verificationCodeActivityObject = null;
        }
    }

    /**
     * init views
     */

    private void initViews() {
        btnConifrm = findViewById(R.id.btn_confirm);
        etFirstDigit = findViewById(R.id.et_first_digit);
        etSecondDigit = findViewById(R.id.et_second_digit);
        etThirdDigit = findViewById(R.id.et_third_digit);
        etFourthDigit = findViewById(R.id.et_fourth_digit);
        tvResend = findViewById(R.id.tv_resend);
        pbLoad = findViewById(R.id.pb_load);
        registerListener();
        onTextChangeListeners();

    }

    /**
     * Each field's watcher moves focus forward only when its text length becomes exactly 1.
     * Clearing a field never moves focus back.
     */
    private void onTextChangeListeners() {

        etFirstDigit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number = editable.toString();
                // Only a length of exactly 1 advances focus: "5" moves to the second field, while
                // an empty field or pasted "56" stays put.
                if (number.length() == 1) {
                    etSecondDigit.requestFocus();
                }
            }
        });

        etSecondDigit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number = editable.toString();
                if (number.length() == 1) {
                    etThirdDigit.requestFocus();
                }
            }
        });

        etThirdDigit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number = editable.toString();
                if (number.length() == 1) {
                    etFourthDigit.requestFocus();
                }
            }
        });

        etFourthDigit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String number = editable.toString();
                // Exactly one character hides the keyboard and shows confirm. Any other length,
                // including empty after a resend, hides confirm, so the button is visible only
                // while the last digit is present.
                if (number.length() == 1) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etFourthDigit.getWindowToken(), 0);
                    btnConifrm.setVisibility(View.VISIBLE);
                }else{
                    btnConifrm.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Register Listener
     */
    private void registerListener() {
        tvResend.setOnClickListener(this);
        btnConifrm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_resend:
                // Resend is attempted only when AppUtils reports a network connection; otherwise
                // only a snackbar is shown.
                if (AppUtils.isNetworkConnected(this)) {
                    // Clearing the fields drops the old entry; clearing the fourth one fires its
                    // watcher, which hides the confirm button again.
                    etFirstDigit.setText("");
                    etSecondDigit.setText("");
                    etThirdDigit.setText("");
                    etFourthDigit.setText("");
                    pbLoad.setVisibility(View.VISIBLE);
                    onApiCallResendOTP();
                } else {
                    showMsgSnack("No Internet");
                }
                break;
            case R.id.btn_confirm:
                // Network is checked before local validation. The progress bar appears only when
                // the request is actually sent.
                if (AppUtils.isNetworkConnected(this)) {
                    if (validate()) {
                        pbLoad.setVisibility(View.VISIBLE);
                        onApiCallConfirmOTP();
                    }
                } else {
                    showMsgSnack("No Internet");
                }

                break;
        }
    }

    //******************************************* OnApi Call Resend OTP *******************************************************************


    private void onApiCallResendOTP() {

        // A false validate flag sends the request as a request for a new code rather than a check
        // of one.
        signUpRequest.setIsvalidate(false);

        // The stored device token is passed to the service factory. When there is none, no request
        // is made and the failure snackbar is shown instead.
        String deviceTokenNum = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);

        if (deviceTokenNum != null) {

            JsonServiceHandler.getJsonApiService(deviceTokenNum).onSignUp(signUpRequest).enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

                    // Only HTTP 200 counts as success. Every other outcome goes through onFailure
                    // with a synthetic IOException, so all failures share one snackbar and hide
                    // the progress bar.
                    if (response.code() == 200) {

                        SignUpResponse signUpResponse = response.body();
                        if (signUpResponse != null &&
                                signUpResponse.getGeneralResponse() != null) {
                            // A false status shows the server's own message as a toast instead of
                            // the generic failure text.
                            if (signUpResponse.getGeneralResponse().getStatus()) {
                                if (signUpResponse.getSignUpResult() != null &&
                                        signUpResponse.getSignUpResult().getOTP() != null) {
                                    pbLoad.setVisibility(View.GONE);
                                    // Replacing otp makes validate compare later entries against
                                    // the newest code, not the one from the intent.
                                    otp = signUpResponse.getSignUpResult().getOTP();
                                    showAlert("OTP has been sent to your Phone");

                                } else {
                                    // A successful status without a returned code is reported as a
                                    // failure.
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            } else {
                                Toast.makeText(VerificationCodeActivity.this, signUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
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
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    showMsgSnack("Service Failure. Please try again...");
                    pbLoad.setVisibility(View.GONE);
                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service Failure. Please try again...");
        }
    }

    /**
     * Shows a non-cancelable success dialog, so only its OK button dismisses it.
     */
    private void showAlert(String strMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Success");
        builder.setMessage(strMsg
        ).setCancelable(
                false
        ).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Snackbar.make needs an anchor view. It uses the focused view when there is one and falls
     * back to the content root.
     */
    public void showMsgSnack(String msg) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), msg, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    //******************************************* OnApi Call Confirm OTP *******************************************************************

    private void onApiCallConfirmOTP() {

        // A true validate flag turns the same sign-up request into a code check.
        signUpRequest.setIsvalidate(true);
        // The code is the four fields joined in order; entries "1","2","3","4" give "1234".
        signUpRequest.setOtp(etFirstDigit.getText().toString() + etSecondDigit.getText().toString() + etThirdDigit.getText().toString() + etFourthDigit.getText().toString());

        String deviceTokenNum = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);

        if (deviceTokenNum != null) {

            JsonServiceHandler.getJsonApiService(deviceTokenNum).onSignUp(signUpRequest).enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {

                    if (response.code() == 200) {

                        SignUpResponse signUpResponse = response.body();
                        if (signUpResponse != null &&
                                signUpResponse.getGeneralResponse() != null) {
                            if (signUpResponse.getGeneralResponse().getStatus()) {
                                if (signUpResponse.getSignUpResult() != null) {
                                    pbLoad.setVisibility(View.GONE);
                                    // For a new user, the request, now carrying the code and the
                                    // true flag, goes to CustomerDetailActivity. This screen is
                                    // not finished, so it stays on the back stack.
                                    if (signUpResponse.getSignUpResult().getIsNew()) {

                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("sign_up_request", signUpRequest);
                                        startActivity(new Intent(VerificationCodeActivity.this, CustomerDetailActivity.class).putExtras(bundle));

                                    } else {
                                        if (signUpResponse.getSignUpResult().getCustomer() != null) {

                                            Customer customer = signUpResponse.getSignUpResult().getCustomer();

                                            // The customer is stored as Gson JSON under key
                                            // "customer" in the private "customer" preferences
                                            // file. commit() writes synchronously before the next
                                            // screen is started.
                                            SharedPreferences sharedPreferences = getSharedPreferences("customer", MODE_PRIVATE);

                                            Gson gson = new Gson();

                                            String customerJson = gson.toJson(customer);

                                            sharedPreferences.edit().putString("customer", customerJson).commit();

                                            startActivity(new Intent(VerificationCodeActivity.this, HomeActivity.class));
                                            // Finishing this screen and, through its static
                                            // handle, the mobile-number screen leaves neither of
                                            // them on the back stack behind HomeActivity.
                                            finish();

                                            if (MobileNumberActivity.mobileNumberActivityObject != null) {
                                                MobileNumberActivity.mobileNumberActivityObject.finish();
                                            }
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(VerificationCodeActivity.this, signUpResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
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
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    showMsgSnack("Service Failure. Please try again...");
                    pbLoad.setVisibility(View.GONE);
                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service Failure. Please try again...");
        }
    }

    /**
     * Checks the fields in order and focuses the first empty one. Only when all four are filled
     * and otp is known does it compare case-insensitively: expected "1234" with entry "1243" shows
     * "InValid OTP" and returns false. A null otp leaves the decision to the server.
     */
    private boolean validate() {
        isValid = true;

        if (etFirstDigit.getText().toString().isEmpty()) {
            isValid = false;
            etFirstDigit.requestFocus();
        } else if (etSecondDigit.getText().toString().isEmpty()) {
            isValid = false;
            etSecondDigit.requestFocus();
        } else if (etThirdDigit.getText().toString().isEmpty()) {
            isValid = false;
            etThirdDigit.requestFocus();
        } else if (etFourthDigit.getText().toString().isEmpty()) {
            isValid = false;
            etFourthDigit.requestFocus();
        } else if (otp != null) {
            String enterdOTP = etFirstDigit.getText().toString() + etSecondDigit.getText().toString() + etThirdDigit.getText().toString() + etFourthDigit.getText().toString();
            if (!otp.equalsIgnoreCase(enterdOTP)) {
                isValid = false;
                Toast.makeText(this, "InValid OTP", Toast.LENGTH_SHORT).show();
            }
        }

        return isValid;
    }


}
