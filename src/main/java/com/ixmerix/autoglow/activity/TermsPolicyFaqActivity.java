/*
 * Loads one page of site content, chosen by the SITEKEY extra: terms and conditions, privacy
 * policy or FAQ. It sets a fixed heading for that page and renders the returned HTML into a
 * TextView. onCreate reads the key before initView, which calls callSiteContentApi. The request
 * sends the stored DEVICE_TOKEN as auth and runs asynchronously through Retrofit's enqueue, whose
 * callbacks run on the main thread on Android. The three branches differ only in heading text and
 * endpoint method; their callbacks are identical.
 */
package com.ixmerix.autoglow.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.SiteContentResponse;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsPolicyFaqActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvSiteHeading, tvSiteContent;
    private ImageView ivBack;
    /**
     * Set only from the SITEKEY extra and compared case-insensitively against the three
     * AppConstant keys.
     */
    private String siteKey;
    /**
     * Holds the HTML of the last accepted response; only the callbacks write it.
     */
    private String siteContents;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_policy_faq);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // This has to run before initView, because callSiteContentApi branches on siteKey.
            siteKey = bundle.getString(AppConstant.SITEKEY);
        }
        initView();
    }

    private void initView() {
        tvSiteHeading = findViewById(R.id.tv_site_content_heading);
        tvSiteContent = findViewById(R.id.tv_site_content);
        ivBack = findViewById(R.id.iv_back);
        callSiteContentApi();
        registerListener();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
    }

    /**
     * Picks the endpoint by siteKey, builds the service with the device token and enqueues one
     * request. A key matching none of the three constants sends nothing and leaves both heading
     * and content as laid out.
     */
    private void callSiteContentApi() {
        Callback<SiteContentResponse> callback;
        // Read once and shared by all three branches.
        String auth = AppSharedPreference.getString(TermsPolicyFaqActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (siteKey.equalsIgnoreCase(AppConstant.TERMS_AND_CONDITIONS)) {
            // The heading is set before the request, so it shows while the content loads.
            tvSiteHeading.setText("Terms and Conditions");
            Call<SiteContentResponse> siteContentResponseCall = JsonServiceHandler.getJsonApiService(auth).getTermsConditions();
            callback = new Callback<SiteContentResponse>() {
                @Override
                public void onResponse(Call<SiteContentResponse> call, Response<SiteContentResponse> response) {
                    // The content is replaced only when the HTTP code is exactly 200, the body and
                    // its response block exist, the status is true and site_content is non-null.
                    // Any other reply leaves the TextView unchanged and shows no message.
                    if (response.code() == 200) {
                        SiteContentResponse siteContentResponse = response.body();
                        if (siteContentResponse != null && siteContentResponse.getResponse() != null && siteContentResponse.getResponse().getStatus()) {
                            if (siteContentResponse.getResult() != null && siteContentResponse.getResult().getSite_content() != null) {
                                siteContents = siteContentResponse.getResult().getSite_content();
                                // Html.fromHtml turns the markup into styled text, so tags are
                                // rendered rather than shown literally.
                                tvSiteContent.setText(Html.fromHtml(siteContents));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SiteContentResponse> call, Throwable t) {
                    // Retrofit calls onFailure only for network or conversion errors; a non-200
                    // reply arrives in onResponse and gets no toast.
                    Toast.makeText(getBaseContext(), "Something Wrong try Later", Toast.LENGTH_SHORT).show();
                }
            };
            siteContentResponseCall.enqueue(callback);
        } else if (siteKey.equalsIgnoreCase(AppConstant.PRIVACY_POLICY)) {
            tvSiteHeading.setText("Privacy Policy");
            Call<SiteContentResponse> siteContentResponseCall = JsonServiceHandler.getJsonApiService(auth).getPrivacyPolicy();
            callback = new Callback<SiteContentResponse>() {
                @Override
                public void onResponse(Call<SiteContentResponse> call, Response<SiteContentResponse> response) {
                    if (response.code() == 200) {
                        SiteContentResponse siteContentResponse = response.body();
                        if (siteContentResponse != null && siteContentResponse.getResponse() != null && siteContentResponse.getResponse().getStatus()) {
                            if (siteContentResponse.getResult() != null && siteContentResponse.getResult().getSite_content() != null) {
                                siteContents = siteContentResponse.getResult().getSite_content();
                                tvSiteContent.setText(Html.fromHtml(siteContents));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SiteContentResponse> call, Throwable t) {
                    Toast.makeText(getBaseContext(), "Something Wrong try Later", Toast.LENGTH_SHORT).show();
                }
            };
            siteContentResponseCall.enqueue(callback);
        } else if (siteKey.equalsIgnoreCase(AppConstant.FAQ)) {
            tvSiteHeading.setText("FAQ");
            Call<SiteContentResponse> siteContentResponseCall = JsonServiceHandler.getJsonApiService(auth).getFaq();
            callback = new Callback<SiteContentResponse>() {
                @Override
                public void onResponse(Call<SiteContentResponse> call, Response<SiteContentResponse> response) {
                    if (response.code() == 200) {
                        SiteContentResponse siteContentResponse = response.body();
                        if (siteContentResponse != null && siteContentResponse.getResponse() != null && siteContentResponse.getResponse().getStatus()) {
                            if (siteContentResponse.getResult() != null && siteContentResponse.getResult().getSite_content() != null) {
                                siteContents = siteContentResponse.getResult().getSite_content();
                                tvSiteContent.setText(Html.fromHtml(siteContents));
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<SiteContentResponse> call, Throwable t) {
                    Toast.makeText(getBaseContext(), "Something Wrong try Later", Toast.LENGTH_SHORT).show();
                }
            };
            siteContentResponseCall.enqueue(callback);
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
