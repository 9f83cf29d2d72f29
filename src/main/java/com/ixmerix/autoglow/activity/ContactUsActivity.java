/*
 * Shows support details fetched from the server and lets the user dial support or open the terms
 * and privacy pages. onCreate reads the stored customer, and initViews sends a request with its
 * id; the reply fills the support text, email and mobile views. The phone action dials whatever
 * the mobile view shows when tapped, so it depends on that reply having arrived.
 */
package com.ixmerix.autoglow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.CustomerModel;
import com.ixmerix.autoglow.model.FreeWashResponse;
import com.ixmerix.autoglow.model.GeneralRequest;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llPhone;
    private TextView tvSupportContent, tvSupportEmail, tvSupportMobile, tvTermsConditions, tvPrivacyPolicy;
    private Customer customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // The customer JSON may be missing, which leaves customer null; the request is then sent
        // without a customer id.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", Context.MODE_PRIVATE);
        String strCustomer = sharedPreferences.getString("customer", "");
        customer = new Gson().fromJson(strCustomer, Customer.class);
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        llPhone = findViewById(R.id.ll_phone);
        tvSupportContent = findViewById(R.id.tv_support_content);
        tvSupportEmail = findViewById(R.id.tv_support_email);
        tvSupportMobile = findViewById(R.id.tv_support_mobile);
        tvTermsConditions = findViewById(R.id.tv_terms_conditions);
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        onApiCallToGetSupportContent();
        registerListener();
    }

    /**
     * Uses the free-wash detail endpoint, whose result carries the support fields. With no stored
     * device token nothing is sent, and the views keep their layout text. A reply that is not 200,
     * lacks a nested part or has a false status is ignored without any message; only onFailure
     * shows a toast.
     */
    private void onApiCallToGetSupportContent() {
        GeneralRequest generalRequest = new GeneralRequest();
        if (customer != null && customer.getCustomerId() != null) {
            generalRequest.setCustomerId(customer.getCustomerId());
        }
        String strToken = AppSharedPreference.getString(getApplicationContext(), AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (strToken != null) {
            // Retrofit runs enqueue asynchronously and delivers these callbacks on the Android
            // main thread, so they can update views directly.
            JsonServiceHandler.getJsonApiService(strToken).onGetFreeWashDetail(generalRequest).enqueue(new Callback<FreeWashResponse>() {
                @Override
                public void onResponse(Call<FreeWashResponse> call,
                                       Response<FreeWashResponse> response) {
                    if (response.code() == 200) {
                        FreeWashResponse freeWashResponse = response.body();
                        if (freeWashResponse != null) {
                            if (freeWashResponse.getGeneralResponse() != null) {
                                if (freeWashResponse.getGeneralResponse().getStatus()) {
                                    if (freeWashResponse.getFreeWashResult() != null) {
                                        if (freeWashResponse.getFreeWashResult().getCustomerModel() != null) {
                                            CustomerModel customerModel = freeWashResponse.getFreeWashResult().getCustomerModel();
                                            onPopulateData(customerModel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<FreeWashResponse> call, Throwable t) {
                    Toast.makeText(ContactUsActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Each field is set only when non-null, so a missing value leaves the view's current text in
     * place.
     */
    private void onPopulateData(CustomerModel customerModel) {
        if (customerModel != null) {
            if (customerModel.getSupportContent() != null) {
                tvSupportContent.setText(customerModel.getSupportContent());
            }
            if (customerModel.getSupportEmail() != null) {
                tvSupportEmail.setText(customerModel.getSupportEmail());
            }
            if (customerModel.getSupportMobile() != null) {
                tvSupportMobile.setText(customerModel.getSupportMobile());
            }
        }
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        tvTermsConditions.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * Terms and privacy both open TermsPolicyFaqActivity and differ only in the value stored under
     * the SITEKEY extra.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_phone:
                onMakePhoneCall();
                break;
            case R.id.tv_privacy_policy:
                Bundle privacyPolicy = new Bundle();
                privacyPolicy.putString(AppConstant.SITEKEY, AppConstant.PRIVACY_POLICY);
                startActivity(new Intent(this, TermsPolicyFaqActivity.class).putExtras(privacyPolicy));
                break;
            case R.id.tv_terms_conditions:
                Bundle bundle = new Bundle();
                bundle.putString(AppConstant.SITEKEY, AppConstant.TERMS_AND_CONDITIONS);
                startActivity(new Intent(this, TermsPolicyFaqActivity.class).putExtras(bundle));
                break;
        }
    }

    /**
     * Builds a tel: URI from the view's current text and uses ACTION_DIAL, which opens the dialer
     * with the number filled in rather than placing the call, so no call permission is needed.
     */
    public void onMakePhoneCall() {
        Uri call = Uri.parse("tel:" + tvSupportMobile.getText());
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, call);
        startActivity(dialIntent);
    }
}
