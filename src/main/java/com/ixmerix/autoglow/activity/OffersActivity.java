/*
 * Shows the signed-in customer's invitation code and offer details, and lets them copy the code or
 * share an invitation. onCreate restores the customer from JSON stored in the "customer" shared
 * preferences, then initViews binds the views, shows the code, starts an asynchronous free-wash
 * request and registers click handlers. The response fills the star rating, its message and,
 * through onPopulateData, the offer title, offer text and invite text. These values also go into
 * fields that the share and copy actions read later, so sharing before the response arrives uses
 * the single-space defaults.
 */
package com.ixmerix.autoglow.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.CustomerModel;
import com.ixmerix.autoglow.model.FreeWashResponse;
import com.ixmerix.autoglow.model.GeneralRequest;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OffersActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnInvite;
    private TextView tvCopy, tvInviteCode, tvOfferContent, tvOfferTitle ,
            tvStarMessage,tvInviteContent;
    private ImageView ivBack;
    private Customer customer;
    /**
     * Each starts as a single space and is replaced only by a non-null value from the customer or
     * the server, so copy and share never insert null text.
     */
    private String inviteCode = " ", offerContent = " ", offerTitle = " " ,inviteContent = " ";
    private RatingBar rbStar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", Context
                .MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("customer", "");
        // Gson returns null for the empty default string, so customer is null when nothing has
        // been stored; later uses check for that.
        customer = gson.fromJson(json, Customer.class);
        initViews();
    }

    private void initViews() {
        btnInvite = findViewById(R.id.btn_invite);
        tvCopy = findViewById(R.id.tv_copy);
        tvInviteCode = findViewById(R.id.tv_invite_code);
        ivBack = findViewById(R.id.iv_back);
        tvOfferTitle = findViewById(R.id.tv_offer_title);
        tvOfferContent = findViewById(R.id.tv_offer_content);
        rbStar = findViewById(R.id.rb_star);
        tvStarMessage = findViewById(R.id.tv_star_message);
        tvInviteContent = findViewById(R.id.tv_invite_content);
        // The views must be bound before these calls, because both write to them; the request's
        // callback writes to them again later.
        onShowInviteCode();
        onApiCallToSetStars();
        registerListener();
    }

    private void onShowInviteCode(){
        if(customer!=null&&customer.getInvitationCode()!=null){
            inviteCode = customer.getInvitationCode();
            tvInviteCode.setText(customer.getInvitationCode());
        }
    }
    /**
     * Copies each non-null offer text into its view and into the matching field, so the share
     * message matches what is shown; a null value keeps the earlier text.
     */
    private void onPopulateData(CustomerModel customerModel ){
        if(customerModel!=null){
            if(customerModel.getOfferTitle()!=null){
                offerTitle = customerModel.getOfferTitle();
                tvOfferTitle.setText(customerModel.getOfferTitle());
            }
            if(customerModel.getOfferContent()!=null){
                offerContent = customerModel.getOfferContent();
                tvOfferContent.setText(customerModel.getOfferContent());
            }
            if(customerModel.getInviteContent()!=null){
                inviteContent = customerModel.getInviteContent();
                tvInviteContent.setText(customerModel.getInviteContent());
            }
        }
    }
    private void onApiCallToSetStars(){
        final GeneralRequest generalRequest = new GeneralRequest();
        // Without a stored customer ID the request goes out with no ID set.
        if(customer!=null&&customer.getCustomerId()!=null)
            generalRequest.setCustomerId(customer.getCustomerId());
        String token = AppSharedPreference.getString(getApplicationContext(), AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        // With no device token no request is made and no message is shown.
        if (token != null) {
            Call<FreeWashResponse> call = JsonServiceHandler.getJsonApiService(token).onGetFreeWashDetail
                    (generalRequest);
            call.enqueue(new Callback<FreeWashResponse>() {
                @Override
                public void onResponse(Call<FreeWashResponse> call, Response<FreeWashResponse> response) {
                        // Only HTTP 200 with a body whose general response status is true updates
                        // the screen; other responses change nothing.
                        if (response.code() == 200) {
                            FreeWashResponse freeWashResponse = response.body();
                            if (freeWashResponse != null && freeWashResponse.getGeneralResponse() != null &&
                                    freeWashResponse.getGeneralResponse().getStatus()) {
                                if(freeWashResponse.getFreeWashResult()!=null){
                                    // The star value arrives as a string and must be numeric, e.g.
                                    // "4" gives a rating of 4.0.
                                    if(freeWashResponse.getFreeWashResult().getStar()!=null)
                                        rbStar.setRating(Float.parseFloat(freeWashResponse.getFreeWashResult().getStar()));
                                    if(freeWashResponse.getFreeWashResult().getStarmessage()!=null)
                                        tvStarMessage.setText(freeWashResponse.getFreeWashResult().getStarmessage());
                                    if(freeWashResponse.getFreeWashResult().getCustomerModel()!=null){
                                        CustomerModel customerModel = freeWashResponse.getFreeWashResult().getCustomerModel();
                                        onPopulateData(customerModel);
                                    }
                                }
                            }
                        }
                }
                @Override
                public void onFailure(Call<FreeWashResponse> call, Throwable t) {
                    // Network or conversion failures only show a short toast; the placeholders
                    // stay on screen.
                    Toast.makeText(OffersActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void registerListener() {
        btnInvite.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invite:
                onSetUpInvite();
                break;
            case R.id.iv_back:
                finish();
                break;
            // Copies the current inviteCode, which is still a single space if no code was stored.
            case R.id.tv_copy:
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Invitation Code", inviteCode));
                break;
        }
    }
    private void onSetUpInvite() {
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The body joins a recommendation line, the store listing link, the invitation code,
            // the offer title and the invite content, separated by blank lines.
            String shareSubject = "Auto Glow"; String shareBody = "\nLet me recommend you this application\n\n " +
                    "https://play" +
                ".google" +
                ".com/store/apps/details?id=com.ixmerix.autoglow" +
                "\n\n Use Invitation Code : " +inviteCode+"\n\n " +offerTitle+"\n\n " +inviteContent;
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser lets the user pick the sending app; any exception here is caught and
            // ignored, so the tap then has no visible effect.
            startActivity(Intent.createChooser(shareIntent, "choose one"));
        }
        catch(Exception e) {
        }
    }
}
