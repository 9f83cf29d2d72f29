/*
 * Collects first name, last name, email and an invite code to finish sign-up, using the mobile
 * code and number carried in the "sign_up_request" extra. Submit checks connectivity and the
 * required fields, then posts a register request with the stored device token. On a successful
 * result that contains a customer, that customer is saved as Gson JSON under "customer" and
 * HomeActivity opens. This screen and the earlier mobile-number and verification screens are then
 * finished. Failures show a toast or a snackbar and hide the spinner.
 */
package com.ixmerix.autoglow.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.RegisterRequest;
import com.ixmerix.autoglow.model.RegisterResponse;
import com.ixmerix.autoglow.model.SignUpRequest;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etFirstName, etLastName, etEmail, etInviteCode;
    private Button btnSubmit;
    /**
     * Overwritten by each validate call, so it holds only the latest result.
     */
    private boolean isValid;
    private String navType;
    /**
     * Holds the mobile code and number from the earlier step; it is null when the intent has no
     * extras.
     */
    private SignUpRequest signUpRequest;
    private ProgressBar pbLoad;
    /**
     * Set in onCreate so that other sign-up screens can finish this one; cleared at destroy.
     */
    public static Activity customerDetailActivityObject;
    private Button btnUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        if(getIntent().getExtras()!=null){
            // The extra must be a serialized SignUpRequest; its mobile fields are copied into the
            // register request.
            signUpRequest = (SignUpRequest) getIntent().getExtras().getSerializable("sign_up_request");
        }
        customerDetailActivityObject=this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only if it still points at this instance, so a newer instance
        // created before this one is destroyed keeps its entry.
        if(customerDetailActivityObject==this){
            customerDetailActivityObject=null;
        }
    }

    private void initViews() {
        etFirstName = findViewById(R.id.et_first_name);
        etLastName = findViewById(R.id.et_last_name);
        etEmail = findViewById(R.id.et_email);
        etInviteCode = findViewById(R.id.et_invite_code);
        pbLoad=findViewById(R.id.pb_load);
        btnSubmit = findViewById(R.id.btn_submit);
        registerListener();
    }

    private void registerListener(){
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                // Connectivity is checked before the fields, so an offline tap shows the snackbar
                // without any field error.
                if(AppUtils.isNetworkConnected(this)) {
                    if (validate()) {
                        // The spinner appears only when a request is actually sent; each callback
                        // path hides it again.
                        pbLoad.setVisibility(View.VISIBLE);
                        onApiCallToRegister();
                    }
                }else {
                    showMsgSnack("No Internet");
                }
                break;
        }
    }

    /**
     * Checks the fields in order and reports only the first empty one; text is not trimmed, so
     * spaces count as filled, and the invite code is not checked.
     */
    private boolean validate(){
        isValid=true;

        if(etFirstName.getText().toString().isEmpty()){
            Toast.makeText(CustomerDetailActivity.this, "Enter First Name", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        else if(etLastName.getText().toString().isEmpty()){
            isValid = false;
            Toast.makeText(CustomerDetailActivity.this, "Enter Last Name", Toast.LENGTH_SHORT).show();
        }
        else if(etEmail.getText().toString().isEmpty()){
            isValid = false;
            Toast.makeText(CustomerDetailActivity.this, "Enter Email", Toast.LENGTH_SHORT).show();
        }

        return isValid;

    }

    /**
     * Builds the request from the form and from signUpRequest, then sends it with the device token
     * read from shared preferences.
     */
    private void onApiCallToRegister(){
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setFirstName(etFirstName.getText().toString());
        registerRequest.setLastName(etLastName.getText().toString());
        registerRequest.setEmail(etEmail.getText().toString());
        registerRequest.setInvitationCode(etInviteCode.getText().toString());
        registerRequest.setMobileCode(signUpRequest.getMobileCode());
        registerRequest.setMobileNumber(signUpRequest.getMobileNumber());
        JsonServiceHandler.getJsonApiService(AppSharedPreference
                .getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN))
                .onRegister(registerRequest)
                .enqueue(new Callback<RegisterResponse>() {
                    @Override
                    public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                        // Only HTTP 200 is handled as a reply; any other code goes straight to
                        // onFailure's snackbar.
                        if(response.code()==200){
                            RegisterResponse registerResponse=response.body();
                            if(registerResponse!=null){
                                // A true status whose result has no customer hides the spinner but
                                // stays on this screen without a message.
                                if(registerResponse.getGeneralResponse().getStatus()){
                                    pbLoad.setVisibility(View.GONE);
                                    if(registerResponse.getRegisterResult()!=null) {
                                        if (registerResponse.getRegisterResult().getCustomer()!=null) {
                                            Customer customer=registerResponse.getRegisterResult().getCustomer();
                                            SharedPreferences sp=getSharedPreferences("customer", MODE_PRIVATE);
                                            String json=new Gson().toJson(customer);
                                            // commit writes synchronously, so the customer is
                                            // stored before HomeActivity starts.
                                            sp.edit().putString("customer",json).commit();
                                            startActivity(new Intent(CustomerDetailActivity.this,HomeActivity.class));
                                            finish();
                                            // Closes the earlier sign-up screens through their
                                            // static references; the null checks cover screens
                                            // that were never created or are already destroyed.
                                            if(MobileNumberActivity.mobileNumberActivityObject!=null)
                                            MobileNumberActivity.mobileNumberActivityObject.finish();
                                            if(VerificationCodeActivity.verificationCodeActivityObject!=null)
                                            VerificationCodeActivity.verificationCodeActivityObject.finish();

                                        }
                                    }
                                }else {
                                    // A false status shows the server's own message and keeps the
                                    // form for another attempt.
                                    Toast.makeText(CustomerDetailActivity.this,
                                            registerResponse.getGeneralResponse().getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                    pbLoad.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty body is handled the same way as a transport failure.
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    }
                    @Override
                    public void onFailure(Call<RegisterResponse> call, Throwable t) {
                        // The Throwable is ignored, and every failure shows this same message.
                        showMsgSnack("Service Failure. Please try again...");
                        pbLoad.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Anchored to the focused view, else to the content view.
     */
    public void showMsgSnack(String msg) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), msg, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
        }
    }
}
