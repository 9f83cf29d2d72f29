/*
 * Lets the stored customer edit first name, last name and email, and sends them to the profile
 * update endpoint. onCreate loads the customer JSON from the "customer" preferences, and initViews
 * fills the fields from it. The update button checks connectivity, then validate(), before showing
 * the spinner and calling onApiCallToUpdateProfile. On a successful reply that carries a customer,
 * the returned customer replaces the stored JSON and the screen closes. Otherwise a snackbar or
 * the server's message appears and the spinner hides.
 */
package com.ixmerix.autoglow.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.RegisterRequest;
import com.ixmerix.autoglow.model.RegisterResponse;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etFirstName, etLastName, etEmail;
    /**
     * Reset to true at the start of each validate() call, so it holds only the latest result.
     */
    private boolean isValid;
    /**
     * Read once in onCreate. It supplies phone code, phone and customer id for the request, and it
     * is not refreshed after a successful update.
     */
    private Customer customer;
    private TextView tvPhone;
    private Button btnUpdate;
    private ImageView ivBack;
    private ProgressBar pbLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = myPrefs.getString("customer", "");
        // Parsed before initViews, because onPopulateData and the later request both read it.
        customer = gson.fromJson(json, Customer.class);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvPhone = findViewById(R.id.tv_phone);
        etFirstName = findViewById(R.id.et_first_name);
        etLastName = findViewById(R.id.et_last_name);
        etEmail = findViewById(R.id.et_email);
        btnUpdate = findViewById(R.id.btn_update);
        pbLoad = findViewById(R.id.pb_load);
        onPopulateData();
        registerListener();
    }

    /**
     * Copies only non-null fields, so a null leaves that view's layout text. The phone shows only
     * when both code and number exist; for example, code 1 and number 5550100 give "+1 5550100".
     */
    private void onPopulateData() {
        if (customer.getPhoneCode() != null && customer.getPhone() != null) {
            tvPhone.setText("+" + customer.getPhoneCode() + " " + customer.getPhone());
        }
        if (customer.getFirstName() != null) {
            etFirstName.setText(customer.getFirstName());
        }
        if (customer.getLastName() != null) {
            etLastName.setText(customer.getLastName());
        }
        if (customer.getEmail() != null) {
            etEmail.setText(customer.getEmail());
        }
    }

    private void registerListener() {
        btnUpdate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_update:
                // The network is checked before validation. With no connection the message is a
                // snackbar.
                if (AppUtils.isNetworkConnected(this)) {
                    if (validate()) {
                        pbLoad.setVisibility(View.VISIBLE);
                        onApiCallToUpdateProfile();
                    }
                } else {
                    showMsgSnack("No Internet");
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds the request from the current field text plus the stored customer's phone code, phone
     * and id, then enqueues it with DEVICE_TOKEN as auth. onClick shows the spinner, and every
     * path here that ends the attempt hides it again.
     */
    private void onApiCallToUpdateProfile() {
        final RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setFirstName(etFirstName.getText().toString());
        registerRequest.setLastName(etLastName.getText().toString());
        registerRequest.setEmail(etEmail.getText().toString());
        registerRequest.setMobileCode(customer.getPhoneCode());
        registerRequest.setMobileNumber(customer.getPhone());
        registerRequest.setCustomerId(customer.getCustomerId());
        String auth = AppSharedPreference.getString(UpdateProfileActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        // No request is sent when no DEVICE_TOKEN is stored; the failure message shows instead.
        if (auth != null) {
            Call<RegisterResponse> updateProfileCall = JsonServiceHandler.getJsonApiService(auth).onUpdateProfile(registerRequest);
            Callback<RegisterResponse> callback = new Callback<RegisterResponse>() {
                @Override
                public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                    // A non-200 code or a null body goes into onFailure with an IOException naming
                    // the code (for example, "HTTP 500"). Both then get the same generic snackbar
                    // and spinner handling as network errors.
                    if (response.code() == 200) {
                        RegisterResponse registerResponse = response.body();
                        if (registerResponse != null) {
                            if (registerResponse.getGeneralResponse().getStatus()) {
                                // The spinner hides before the customer check. If the result
                                // carries no customer, the screen stays open with no message.
                                pbLoad.setVisibility(View.GONE);
                                if (registerResponse.getRegisterResult() != null && registerResponse.getRegisterResult().getCustomer() != null) {
                                    // This local variable shadows the field, so the field keeps
                                    // the old values.
                                    Customer customer = registerResponse.getRegisterResult().getCustomer();
                                    SharedPreferences myPrefs = getSharedPreferences("customer", MODE_PRIVATE);
                                    // Removing and clearing the whole "customer" file before
                                    // writing leaves the fresh JSON as its only entry. commit()
                                    // blocks until the write completes, so SplashActivity and this
                                    // screen read the new customer on their next start.
                                    myPrefs.edit().remove("customer").clear().commit();
                                    myPrefs = getSharedPreferences("customer", MODE_PRIVATE);
                                    Gson gson = new Gson();
                                    String json = gson.toJson(customer);
                                    myPrefs.edit().putString("customer", json).commit();
                                    Toast.makeText(UpdateProfileActivity.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                // When the status is false, the server's own message is shown as a
                                // toast.
                                Toast.makeText(UpdateProfileActivity.this, registerResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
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
                public void onFailure(Call<RegisterResponse> call, Throwable t) {
                    showMsgSnack("Service Failure. Please try again...");
                    pbLoad.setVisibility(View.GONE);
                }
            };
            updateProfileCall.enqueue(callback);
        } else {
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service Failure. Please try again...");
        }
    }


    /**
     * A Snackbar needs an anchor view: the focused view, else the content view.
     */
    public void showMsgSnack(String msg) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), msg, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks first name, last name and email in that order and stops at the first empty one, so
     * each tap shows at most one toast. For example, with blank first and last names only "Enter
     * First Name" appears. Whitespace-only text counts as filled, because nothing is trimmed.
     */
    private boolean validate() {
        isValid = true;
        if (etFirstName.getText().toString().isEmpty()) {
            Toast.makeText(this, "Enter First Name", Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        else if (etLastName.getText().toString().isEmpty()) {
            isValid = false;
            Toast.makeText(this, "Enter Last Name", Toast.LENGTH_SHORT).show();
        }
        else if (etEmail.getText().toString().isEmpty()) {
            isValid = false;
            Toast.makeText(this, "Enter Email", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
