/*
 * Shows the amount to pay, can fetch the customer's saved cards, and hands a payment request to
 * the payment SDK's WebviewActivity. The customer is read as Gson JSON from the "customer"
 * SharedPreferences entry, first in onCreate and again in onResume after any pause. Each time,
 * initViews copies that customer's non-null name, phone and email over the default billing values.
 * Tapping the view-cards text loads cards from the API into cardList, and picking one in the
 * adapter stores its transaction id. Pay-now builds a new-card request and pay-card adds that id
 * as the first reference; both record the chosen path under "is_saved_card" and finish this
 * screen.
 */
package com.ixmerix.autoglow.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.adapter.CardAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.listeners.CardListener;
import com.ixmerix.autoglow.model.Card;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.GeneralRequest;
import com.ixmerix.autoglow.model.MyCardResponse;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elterix.mobile.sdk.activity.WebviewActivity;
import com.elterix.mobile.sdk.entity.request.payment.Address;
import com.elterix.mobile.sdk.entity.request.payment.App;
import com.elterix.mobile.sdk.entity.request.payment.Billing;
import com.elterix.mobile.sdk.entity.request.payment.MobileRequest;
import com.elterix.mobile.sdk.entity.request.payment.Name;
import com.elterix.mobile.sdk.entity.request.payment.Tran;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private ProgressBar pbLoad;
    private TextView tvAmount, tvViewCard;
    private RecyclerView rvCard;
    private Button btnPayNow, btnPayCard;
    /**
     * Defaults placed in the payment request whenever the stored customer is missing or lacks the
     * matching field; initViews overwrites them one field at a time, and userTitle is never
     * overwritten.
     */
    private String userName = "User", userFirstName = "First Name", userLastName = "Last Name",
            userTitle = "Mr/Mrs", userPhnNum = "123456789", userEmail = "admin@example.com";

    /**
     * Passed to WebviewActivity as the "securityEnabled" extra in both payment paths.
     */
    public static final boolean isSecurityEnabled = true;
    /**
     * Set by onPause so the next onResume reloads the customer and re-runs initViews; it starts
     * false, so the resume that follows onCreate does not reload a second time.
     */
    private boolean allowRefresh = false;
    /**
     * Backing list shared with CardAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps pointing at the same list object.
     */
    private List<Card> cardList = new ArrayList<>();
    private CardAdapter cardAdapter;
    /**
     * Transaction id of the currently selected saved card, or empty when none is selected; valdate
     * blocks the saved-card payment while it is empty.
     */
    private String transcationId = "";
    private Customer customer;
    /**
     * Stays empty when the launching intent has no "amount" extra, and an empty amount makes both
     * validations fail.
     */
    private String amount = "";


    @Override
    public void onResume() {
        super.onResume();
        // The stored customer may have changed while paused, so it is read again; the flag is
        // cleared first so one pause leads to one reload.
        if (allowRefresh) {
            allowRefresh = false;
            SharedPreferences sp = getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
            Type type = new TypeToken<Customer>() {
            }.getType();
            // A missing entry yields an empty string, which Gson turns into null, leaving customer
            // null and the default billing values in place.
            customer = new Gson().fromJson(sp.getString("customer", ""), type);
            // Re-running initViews also builds a new adapter around the existing cardList and
            // registers the click listeners again.
            initViews();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        // Any pause arms the reload that onResume performs.
        if (!allowRefresh) {
            allowRefresh = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        // The extra is copied only when present, so amount is never null and is either the extra
        // or an empty string.
        if (getIntent().getStringExtra("amount") != null) {
            amount = getIntent().getStringExtra("amount");
        }
        SharedPreferences sp = getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
        Type type = new TypeToken<Customer>() {
        }.getType();
        customer = new Gson().fromJson(sp.getString("customer", ""), type);
        initViews();
    }

    /**
     * Binds the views, shows the amount, overlays customer fields on the billing defaults, then
     * rebuilds the card list and the listeners; both onCreate and the post-pause onResume call it.
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        pbLoad = findViewById(R.id.pb_load);
        tvAmount = findViewById(R.id.tv_amount);
        btnPayNow = findViewById(R.id.btn_pay_now);
        tvViewCard = findViewById(R.id.tv_view_card);
        rvCard = findViewById(R.id.rv_card);
        btnPayCard = findViewById(R.id.btn_pay_card);
        // amount is never null here, so this line always shows a value, for example "AED 50" for
        // an extra of "50", or just "AED " when the extra was absent.
        if (!(amount == null)) {
            tvAmount.setText("AED " + amount);
        }
        //set Users info

        if (customer != null) {
            if (customer.getCustomerName() != null) {
                userName = customer.getCustomerName();
            }
            if (customer.getFirstName() != null) {
                userFirstName = customer.getFirstName();
            }
            if (customer.getLastName() != null) {
                userLastName = customer.getLastName();
            }
            // The phone is built only when both parts exist, by plain concatenation: code "971"
            // and number "5000" give "9715000".
            if (customer.getPhoneCode() != null && customer.getPhone() != null) {
                userPhnNum = customer.getPhoneCode() + customer.getPhone();
            }
            if (customer.getEmail() != null) {
                userEmail = customer.getEmail();
            }


        }

        onSetUpRecyclerViewToShowSavedCards();

        registerListener();
    }

    /**
     * Creates a new adapter over the shared cardList; its listener keeps transcationId matched to
     * the selection, so the last selected card wins and deselecting clears the id.
     */
    private void onSetUpRecyclerViewToShowSavedCards() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreditCardActivity.this);
        rvCard.setLayoutManager(linearLayoutManager);
        cardAdapter = new CardAdapter(this, cardList, new CardListener() {
            @Override
            public void selectCard(int position, Card card) {
                transcationId = card.getTransactionId();
            }

            @Override
            public void disSelectCard(int position, Card card) {
                transcationId = "";
            }
        });
        rvCard.setAdapter(cardAdapter);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the customer's saved cards with the stored device token; when cards come back they
     * are appended to cardList, which onClick has already cleared, and the pay-with-card button is
     * shown.
     */
    private void onApiCallToGetCards() {

        GeneralRequest generalRequest = new GeneralRequest();
        // With no customer, the request is sent without a customer id.
        if (customer != null) {
            generalRequest.setCustomerId(customer.getCustomerId());
        }

        String mAuthToken = AppSharedPreference.getString(CreditCardActivity.this,
                AppSharedPreference.PREF_KEY.DEVICE_TOKEN);

        // Without a token no request is made; the spinner is hidden and the failure toast is shown
        // at once.
        if (mAuthToken != null) {
            JsonServiceHandler.getJsonApiService(mAuthToken).onGetMyCards(generalRequest)
                    .enqueue(new Callback<MyCardResponse>() {
                        @Override
                        public void onResponse(Call<MyCardResponse> call, Response<MyCardResponse> response) {
                            MyCardResponse myCardResponse = response.body();
                            if (myCardResponse != null) {
                                // The response code picks the branch: success, session expired, or
                                // anything else, which is routed to onFailure.
                                if (myCardResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                    if (myCardResponse.getGeneralResponse() != null) {
                                        // A false status carries a server message, which is shown
                                        // as it stands.
                                        if (myCardResponse.getGeneralResponse().getStatus()) {
                                            pbLoad.setVisibility(View.GONE);
                                            if (myCardResponse.getMyCardResult() != null) {
                                                // An empty list leaves the pay-with-card button as
                                                // it was and only shows a centered toast.
                                                if (myCardResponse.getMyCardResult().getCardList().isEmpty()) {
                                                    Toast toast = Toast.makeText(CreditCardActivity.this
                                                            , "Saved Cards not available"
                                                            , Toast.LENGTH_SHORT);
                                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                                    toast.show();
                                                } else {
                                                    btnPayCard.setVisibility(View.VISIBLE);
                                                    cardList.addAll(myCardResponse.getMyCardResult().getCardList());
                                                    cardAdapter.notifyDataSetChanged();
                                                }

                                            }

                                        } else {
                                            pbLoad.setVisibility(View.GONE);
                                            Toast.makeText(CreditCardActivity.this,myCardResponse.getGeneralResponse().getMessage()
                                                    , Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        // Calling onFailure directly reuses its spinner and toast
                                        // handling; the IOException only carries the HTTP code and
                                        // is never displayed.
                                        onFailure(call, new IOException("HTTP " + response.code()));
                                    }
                                } else if (myCardResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                                    pbLoad.setVisibility(View.GONE);
                                    // On session expiry the stored customer is erased and the user
                                    // is sent to MobileNumberActivity; with CLEAR_TOP, activities
                                    // above an existing MobileNumberActivity in the task are
                                    // closed.
                                    SharedPreferences sp = getSharedPreferences("customer", MODE_PRIVATE);
                                    // commit writes synchronously, so the customer is gone before
                                    // the next screen starts.
                                    sp.edit().remove("customer").clear().commit();
                                    startActivity(new Intent(CreditCardActivity.this
                                            , MobileNumberActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    finish();

                                } else {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }

                            } else {
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<MyCardResponse> call, Throwable t) {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(CreditCardActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            pbLoad.setVisibility(View.GONE);
            Toast.makeText(CreditCardActivity.this, "Service Failure. Please try again..", Toast.LENGTH_SHORT).show();
        }

    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        btnPayNow.setOnClickListener(this);
        btnPayCard.setOnClickListener(this);
        tvViewCard.setOnClickListener(this);
    }

    /**
     * Dispatches taps from the four views registered in registerListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pay_card:
                if(valdate()){
                    // Writes "1" for the saved-card path, and the pay-now branch writes "0" to the
                    // same key, so the value reflects the last payment path started.
                    SharedPreferences  sp = getSharedPreferences("sp_is_saved_card", MODE_PRIVATE);
                    sp.edit().putString("is_saved_card", "1").commit();
                    onSetUpSavedCardPaymentProcedure(transcationId);
                }


                break;
            case R.id.tv_view_card:
                // The list becomes visible even when offline, showing whatever cardList still
                // holds from an earlier load.
                rvCard.setVisibility(View.VISIBLE);
                if (AppUtils.isNetworkConnected(CreditCardActivity.this)) {
                    pbLoad.setVisibility(View.VISIBLE);
                    // Clearing before the call stops repeated taps from appending the same cards
                    // twice, because the response adds to the list instead of replacing it.
                    if (cardList != null) {
                        cardList.clear();
                    }
                    onApiCallToGetCards();
                } else {
                    Toast.makeText(CreditCardActivity.this, "No Internet", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_pay_now:
                if (validate()) {
                    SharedPreferences  sp = getSharedPreferences("sp_is_saved_card", MODE_PRIVATE);
                    sp.edit().putString("is_saved_card", "0").commit();
                    onSetUpCardPaymentProcedure();
                }

                break;
        }
    }

    /**
     * Launches the SDK's WebviewActivity with a new-card request and the class names to use for
     * success and failure screens, then finishes this screen so it is not left in the back stack.
     */
    private void onSetUpCardPaymentProcedure() {

        Intent returnIntent = new Intent(CreditCardActivity.this, WebviewActivity.class);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        returnIntent.putExtra("com.elterix.mobile.sdk.MESSAGE", getMobileRequest());
        returnIntent.putExtra("successClass", "com.ixmerix.autoglow.activity.SuccessPaymentActivity");
        returnIntent.putExtra("failedClass", "com.ixmerix.autoglow.activity.FailurePaymentActivity");
        returnIntent.putExtra("securityEnabled", isSecurityEnabled);
        startActivity(returnIntent);
        finish();
    }

    /**
     * Builds the new-card request: store credentials, app details, a sale transaction in AED for
     * amount, and billing details taken from the user fields that initViews set.
     */
    private MobileRequest getMobileRequest() {

        MobileRequest mobileRequest = new MobileRequest();
        /* Store id */
        mobileRequest.setStore("YOUR_STORE_ID");
        //Auth key
        mobileRequest.setKey("YOUR_AUTH_KEY");

        /*App information */
        App app = new App();
        app.setId("123456789");
        app.setName("AutoGlow");
        app.setUser(userName);
        app.setVersion("0.0.1");
        app.setSdk("123");
        mobileRequest.setApp(app);

        /*Transaction Details */
        Tran tran = new Tran();
        /*Mandatory values */
        tran.setTest("0"); //Test flag 1: for test env. 0: for live environment
        tran.setType("sale"); //request type
        tran.setClazz("paypage"); //page type
        // The cart id is a random non-negative 128-bit integer written in decimal, up to 39
        // digits, so every request carries a new id.
        tran.setCartid(String.valueOf(new BigInteger(128, new Random()))); //order id
        tran.setDescription("RequestSubmission"); //order description
        tran.setCurrency("AED"); //currency
        tran.setAmount(amount); //total price
        // Uses the device locale's language code, for example "en" or "ar".
        tran.setLanguage(Locale.getDefault().getLanguage()); // payment page language
        mobileRequest.setTran(tran);

        /*Billing parameter */
        Billing billing = new Billing();
        /*Mandatory values */
        Address address = new Address();
        address.setCity("Dubai"); // user city
        address.setCountry("AE"); //user country
        address.setRegion("Dubai"); // user region
        address.setLine1("Street address"); //address
        billing.setAddress(address);

        Name name = new Name();
        name.setFirst(userFirstName);
        name.setLast(userLastName);
        name.setTitle(userTitle);
        billing.setName(name);
        billing.setEmail(userEmail);
        mobileRequest.setBilling(billing);
        return mobileRequest;
    }

    /**
     * Performs the same launch as onSetUpCardPaymentProcedure, but with the request that
     * references the selected saved card.
     */
    private void onSetUpSavedCardPaymentProcedure(String transactionId) {

        Intent returnIntent = new Intent(CreditCardActivity.this, WebviewActivity.class);
        returnIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        returnIntent.putExtra("com.elterix.mobile.sdk.MESSAGE", getMobileRequest(transactionId));
        returnIntent.putExtra("successClass", "com.ixmerix.autoglow.activity.SuccessPaymentActivity");
        returnIntent.putExtra("failedClass", "com.ixmerix.autoglow.activity.FailurePaymentActivity");
        returnIntent.putExtra("securityEnabled", isSecurityEnabled);
        startActivity(returnIntent);
        finish();
    }

    /**
     * Matches getMobileRequest() except that the selected card's transaction id is set as the
     * first reference, so a change to any shared field has to be made in both builders.
     */
    private MobileRequest getMobileRequest(String transactionreference) {

        MobileRequest mobileRequest = new MobileRequest();
        /* Store id */
        mobileRequest.setStore("YOUR_STORE_ID");
        //Auth key
        mobileRequest.setKey("YOUR_AUTH_KEY");

        /*App information */
        App app = new App();
        app.setId("123456789");
        app.setName("AutoGlow");
        app.setUser(userName);
        app.setVersion("0.0.1");
        app.setSdk("123");
        mobileRequest.setApp(app);

        /*Transaction Details */
        Tran tran = new Tran();
        /*Mandatory values */
        tran.setTest("0"); //Test flag 1: for test env. 0: for live environment
        tran.setType("sale"); //request type
        tran.setClazz("paypage"); //page type
        tran.setCartid(String.valueOf(new BigInteger(128, new Random()))); //order id
        tran.setDescription("RequestSubmission"); //order description
        tran.setCurrency("AED"); //currency
        tran.setAmount(amount); //total price
        // By the time this runs, valdate has confirmed that the id is not empty.
        tran.setFirstref(transactionreference);
        tran.setLanguage(Locale.getDefault().getLanguage()); // payment page language
        mobileRequest.setTran(tran);

        /*Billing parameter */
        Billing billing = new Billing();
        /*Mandatory values */
        Address address = new Address();
        address.setCity("Dubai"); // user city
        address.setCountry("AE"); //user country
        address.setRegion("Dubai"); // user region
        address.setLine1("Street address"); //address
        billing.setAddress(address);

        Name name = new Name();
        name.setFirst(userFirstName);
        name.setLast(userLastName);
        name.setTitle(userTitle);
        billing.setName(name);
        billing.setEmail(userEmail);
        mobileRequest.setBilling(billing);
        return mobileRequest;
    }

    /**
     * Only the amount is checked on the new-card path; an empty amount shows a toast and returns
     * false.
     */
    private boolean validate() {
        boolean isValid = false;

        if (amount.isEmpty()) {
            Toast.makeText(this, "Something went wrong. Try again....", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }

        return isValid;
    }
    /**
     * Checks the saved-card path in order, first that a card is selected and then that an amount
     * exists; only the first failing check shows its toast.
     */
    private boolean valdate() {
        boolean isValid = false;

        if (transcationId.isEmpty()) {

            Toast.makeText(this, "Select Card", Toast.LENGTH_SHORT).show();
        }
        else if (amount.isEmpty()) {
            Toast.makeText(this, "Something went wrong. Try again....", Toast.LENGTH_SHORT).show();
        }
        else {
            isValid = true;
        }

        return isValid;
    }
}
