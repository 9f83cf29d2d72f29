/*
 * Shows an order summary for the chosen car services, lets the customer apply or remove a promo
 * code and choose cash or card, and sends the order to the server. onCreate reads the stored
 * customer and the intent's car list, request detail and order id, then initViews binds the views,
 * submits any card payment waiting in preference files, fills in the totals and registers the
 * click handlers. After each pause, onResume reloads the customer and runs initViews again, which
 * is how a card payment made on another screen comes back here to be submitted. finalAmount,
 * paymentType and the card fields read from preferences are shared by the promo, submit and
 * save-card requests. A successful submission clears the card preferences and can then offer to
 * save the card.
 */
package com.ixmerix.autoglow.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.adapter.CarSubCategoryAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.listeners.CarSubCategoryListener;
import com.ixmerix.autoglow.model.AddRequest;
import com.ixmerix.autoglow.model.AddRequestResponse;
import com.ixmerix.autoglow.model.CarService;
import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.GeneralRequest;
import com.ixmerix.autoglow.model.MyCardResponse;
import com.ixmerix.autoglow.model.PromoCodeRequest;
import com.ixmerix.autoglow.model.PromoCodeResponse;
import com.ixmerix.autoglow.model.RequestDetail;
import com.ixmerix.autoglow.model.SaveCardRequest;
import com.ixmerix.autoglow.model.SaveCardResponse;
import com.ixmerix.autoglow.model.SubCategory;
import com.ixmerix.autoglow.model.SubCategoryModel;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OverviewActivity extends AppCompatActivity implements View.OnClickListener {

    public static final boolean isSecurityEnabled = false;
    private ImageView ivBack;
    private ImageView ivClose;
    private RadioButton rbCash;
    private RadioButton rbCard;
    private RecyclerView rvCarSubCategory;
    private TextView tvServiceDuration;
    private TextView tvSchedule;
    private TextView tvTotal;
    private Button btnPromocodeApply;
    /**
     * Written only by validatePromoCode, which returns it; true means the promo field holds some
     * text.
     */
    private boolean isValidPromoCode;
    private EditText etPromocode;
    private ProgressBar pbLoad;
    /**
     * onCreate replaces this list with the intent extra, so it is null when that extra is missing;
     * the request builders check for null before using it.
     */
    private List<CarSubCategory> carSubCategoryList =new ArrayList<>();
    private CarSubCategoryAdapter carSubCategoryAdapter;
    private List<SubCategoryModel> subCategoryModelList =new ArrayList<>();
    /**
     * Passed unchanged to the adapter as its display type.
     */
    private String type ="2";
    private RequestDetail requestDetail;
    private Bundle bundle;
    /**
     * The discount from the last successful promo response. It is sent only while the promo field
     * holds text, so after the close icon clears the field it is no longer sent, although the
     * value itself remains.
     */
    private String promoCodeAmount ="";
    /**
     * The amount sent with the order and passed to the card screen. It starts as the request
     * detail's total and is replaced by the promo result's final amount once a promo is applied.
     */
    private String finalAmount ="";
    /**
     * Cash by default; the radio buttons change it, and a stored transaction id forces it to card.
     */
    private String paymentType = AppConstant.PAYMENT_TYPE_CASH;
    private Button btnSubmit;
    private EditText etSpecialRequest;
    /**
     * False until the first pause, so the onResume that follows onCreate does not rebuild the
     * screen a second time.
     */
    private boolean allowRefresh = false;
    private Customer customer;
    private String orderId;
    /**
     * Overwritten in onSubmitRequestThroughCardPayment with the stored value, which is null when
     * that preference key is missing.
     */
    private String isSavedCard="";
    /**
     * These defaults remain in place unless the stored customer supplies the matching field;
     * initViews builds the phone value by joining the phone code and the number.
     */
    private String userName = "User";
    private String userFirstName = "First Name";
    private String userLastName = "Last Name";
    private String userTitle = "Mr/Mrs";
    private String userPhnNum = "123456789";

    /**
     * Every resume after a pause reloads the customer from preferences and reruns initViews, so
     * changes written to preferences while this screen was hidden, including a new card
     * transaction, are picked up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (allowRefresh) {
            allowRefresh = false;
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
            // The empty default yields no customer, and the code that reads the customer checks it
            // for null first.
            customer = new Gson().fromJson(prefs.getString("customer",""), Customer.class);
            initViews();
        }
    }
    /**
     * Marks that a pause happened, so the next onResume rebuilds the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!allowRefresh)
            allowRefresh = true;
    }

    /**
     * Everything initViews relies on must be loaded before it runs: the customer, the car list
     * from the intent, the request detail and the order id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overview);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
        customer = new Gson().fromJson(prefs.getString("customer",""), Customer.class);
        Intent intent  = getIntent();
        if (intent != null){
            // An unchecked cast of the serialized extra; a missing extra leaves the list null.
            carSubCategoryList = (List<CarSubCategory>) intent.getSerializableExtra("car_subcategory_list");
        }
        bundle = getIntent().getExtras();
        if (bundle != null){
            // The request detail supplies the total, currency, duration, schedule and location
            // used both for display and in the order request.
            requestDetail = (RequestDetail)bundle.getSerializable("request_detail");
            // Sent to the server as the request id of the order.
            orderId = bundle.getString("order_id");
        }
        initViews();
    }

    /**
     * Runs on create and on every refreshed resume. Each time, it binds the views again, copies
     * the customer's name and phone fields over the defaults, then follows the steps in the order
     * the comment below explains.
     */
    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rbCash = findViewById(R.id.rb_cash);
        rbCard = findViewById(R.id.rb_card);
        rvCarSubCategory = findViewById(R.id.rv_car_sub_category);
        tvServiceDuration = findViewById(R.id.tv_service_duration);
        tvSchedule = findViewById(R.id.tv_schedule);
        tvTotal = findViewById(R.id.tv_total);
        btnPromocodeApply = findViewById(R.id.btn_promocode_apply);
        ivClose = findViewById(R.id.iv_close);
        etPromocode = findViewById(R.id.et_promo_code);
        pbLoad = findViewById(R.id.pb_load);
        btnSubmit = findViewById(R.id.btn_submit);
        etSpecialRequest = findViewById(R.id.et_special_request);
        if (customer != null){
            if (customer.getCustomerName() != null){
                userName = customer.getCustomerName();
            }
            if (customer.getFirstName() != null){
                userFirstName = customer.getFirstName();
            }
            if (customer.getLastName() != null){
                userLastName = customer.getLastName();
            }
            // The phone value is set only when both the code and the number are present, for
            // example code +971 and number 501234567 give +971501234567.
            if (customer.getPhoneCode() != null && customer.getPhone() != null){
                userPhnNum = customer.getPhoneCode() + customer.getPhone();
            }
        }
        // This must run before onPopulateData. A card submission built here uses finalAmount as it
        // stood before this refresh, including any applied promo, which onPopulateData keeps.
        onSubmitRequestThroughCardPayment();
        onPopulateData();
        registerListener();
    }

    /**
     * Reads four preference files into fields. Each field is null when its key is missing, and the
     * save-card and order requests read these fields later. A non-null transaction id means a card
     * payment is waiting, so the order is submitted right away as a card order.
     */
    private void onSubmitRequestThroughCardPayment() {
        SharedPreferences transactiondIdPref = getSharedPreferences("sp_transaction", MODE_PRIVATE);
         transactionId = transactiondIdPref.getString("transaction_id",null);
         SharedPreferences lastFourDigitPref = getSharedPreferences("sp_last_four_digit", MODE_PRIVATE);
         lastFourDigit = lastFourDigitPref.getString("last_four_digit",null);
         SharedPreferences isSavedCardPref = getSharedPreferences("sp_is_saved_card", MODE_PRIVATE);
         isSavedCard = isSavedCardPref.getString("is_saved_card",null);
         SharedPreferences firstSixDigitPref = getSharedPreferences("sp_first_six_digit", MODE_PRIVATE);
         firstSixDigit = firstSixDigitPref.getString("first_six_digit",null);
         if (transactionId != null){
             paymentType = AppConstant.PAYMENT_TYPE_CARD;
             // The preference files are cleared only once the server has recorded the order, so a
             // failed submission is sent again with the same transaction on the next onResume.
             onApiCallToSubmitRequest();
         }
    }

    /**
     * Writes the request detail's total, duration and schedule into the views and records the
     * total as finalAmount, then rebuilds the car service list.
     */
    private void onPopulateData() {
        if (requestDetail != null){
            // An applied promo locks the promo field; its discounted total then stays in place
            // when the screen is rebuilt on resume.
            if (requestDetail.getCurrency() != null && requestDetail.getTotalAmount() != null && etPromocode.isEnabled()){
                tvTotal.setText(requestDetail.getCurrency()+" "+requestDetail.getTotalAmount());
            }
            if (requestDetail.getTotalAmount() != null && etPromocode.isEnabled()){
                finalAmount = requestDetail.getTotalAmount();
            }
            // The duration is shown exactly as received; the order request drops its last three
            // characters.
            if (requestDetail.getServiceDuration() != null){
                tvServiceDuration.setText(requestDetail.getServiceDuration());
            }
            if (requestDetail.getScheduleDateTime() != null){
                tvSchedule.setText(requestDetail.getScheduleDateTime());
            }
        }
        //Car service
        onSetUpRecyclerView();
    }

    /**
     * Creates a new adapter on every call. The listener methods are empty, so choices made in this
     * list do not change anything on this screen; the list is for display.
     */
    private void onSetUpRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(OverviewActivity.this);
        rvCarSubCategory.setLayoutManager(layoutManager);
        carSubCategoryAdapter = new CarSubCategoryAdapter(OverviewActivity.this, type, carSubCategoryList, new CarSubCategoryListener() {
            @Override
            public void onSelect(int position, CarSubCategory carSubCategory) {

            }

            @Override
            public void onSelectCancel(int position, SubCategory subCategory) {

            }

            @Override
            public void onDisSelectCancel(int position, SubCategory subCategory) {

            }
        });
        rvCarSubCategory.setAdapter(carSubCategoryAdapter);
        carSubCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * All six views use the activity's single onClick, which dispatches on the view id.
     */
    private void registerListener() {
        ivBack.setOnClickListener(OverviewActivity.this);
        rbCash.setOnClickListener(OverviewActivity.this);
        rbCard.setOnClickListener(OverviewActivity.this);
        btnPromocodeApply.setOnClickListener(OverviewActivity.this);
        ivClose.setOnClickListener(OverviewActivity.this);
        btnSubmit.setOnClickListener(OverviewActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Both radio buttons share one handler, which sets paymentType and the checked state.
            case R.id.rb_cash:
                onRadioButtonClicked(v);
                break;
            case R.id.rb_card:
                onRadioButtonClicked(v);
                break;
            // Applying needs a network connection and a non-empty code. The progress bar is shown
            // before the call, and every callback branch hides it again.
            case R.id.btn_promocode_apply:
                if (AppUtils.isNetworkConnected(OverviewActivity.this)) {
                    if (validatePromoCode()) {
                        pbLoad.setVisibility(View.VISIBLE);
                        onApiCallToApplyPromoCode();
                    }
                }else {
                    showMsgSnack("No Internet");
                }
                break;
            // Removes an applied promo: restores the undiscounted total to both finalAmount and
            // the label, unlocks and empties the field, and brings the Apply button back. Because
            // the field is empty, the next order request sends no promo code or discount.
            case R.id.iv_close:
                if (requestDetail != null && requestDetail.getTotalAmount() != null && requestDetail.getCurrency() != null) {
                    finalAmount = requestDetail.getTotalAmount();
                    tvTotal.setText(requestDetail.getCurrency() + " " + requestDetail.getTotalAmount());
                }
                ivClose.setVisibility(View.GONE);
                etPromocode.setEnabled(true);
                etPromocode.setText("");
                btnPromocodeApply.setEnabled(true);
                btnPromocodeApply.setText("Apply");
                break;
            case R.id.btn_submit:
                if (AppUtils.isNetworkConnected(OverviewActivity.this)){
                    // Payment type "1" is cash and is submitted right away. Type "2" is card,
                    // which first opens the card screen with the current total; the submission
                    // happens later, through onResume, once a transaction id has been stored. A
                    // stored transaction whose submission failed is submitted again, not paid again.
                    if (paymentType.equalsIgnoreCase(AppConstant.PAYMENT_TYPE_CASH) || getSharedPreferences("sp_transaction", MODE_PRIVATE).getString("transaction_id", null) != null){
                        onApiCallToSubmitRequest();
                    }else if (paymentType.equalsIgnoreCase(AppConstant.PAYMENT_TYPE_CARD)){
                        // When a promo is applied, the card screen receives the discounted total.
                        startActivity(new Intent(OverviewActivity.this,CreditCardActivity.class)
                                .putExtra("amount",finalAmount));
                    }
                }else {
                    showMsgSnack("No Internet");
                }
                break;
        }
    }

    /**
     * Builds the order from the current screen state and posts it with the device token. With no
     * token, it shows the failure message and does not call the server. Only a body code of
     * success with a true status counts as success; that path clears the card preferences and
     * shows the success alert. A session-expired body code logs the customer out.
     */
    public void onApiCallToSubmitRequest() {
        pbLoad.setVisibility(View.VISIBLE);
        AddRequest addRequest = onGetAddRequestDetails();
        String token = AppSharedPreference.getString(OverviewActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<AddRequestResponse> call = JsonServiceHandler.getJsonApiService(token)
                    .onAddRequest(addRequest);
            call.enqueue(new Callback<AddRequestResponse>() {
                @Override
                public void onResponse(Call<AddRequestResponse> call, Response<AddRequestResponse> response) {
                    if (response.code() == 200) {
                        AddRequestResponse bodyResponse = response.body();
                        if (bodyResponse != null) {
                            // HTTP 200 alone is not success. The body code must also be "200" and
                            // the general status must be true. Other body codes, apart from 401,
                            // take the failure path.
                            if (bodyResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (bodyResponse.getGeneralResponse().getStatus()) {
                                    pbLoad.setVisibility(View.GONE);
                                    // Each editor removes its key and then clears the whole file,
                                    // and commit writes synchronously. With the transaction id
                                    // gone, the next initViews does not submit the order again.
                                    // The card fields in memory keep their values for the
                                    // save-card request.
                                    getSharedPreferences("sp_transaction", MODE_PRIVATE).edit()
                                            .remove("transaction_id")
                                            .clear()
                                            .commit();
                                    getSharedPreferences("sp_last_four_digit", MODE_PRIVATE).edit()
                                            .remove("last_four_digit")
                                            .clear()
                                            .commit();
                                    getSharedPreferences("sp_is_saved_card", MODE_PRIVATE).edit()
                                            .remove("is_saved_card")
                                            .clear()
                                            .commit();
                                    getSharedPreferences("sp_first_six_digit", MODE_PRIVATE).edit()
                                            .remove("first_six_digit")
                                            .clear()
                                            .commit();
                                    // A saved-card flag of 0 leads to the offer to save the card;
                                    // 1 or an empty string goes straight home. Any other value, or
                                    // a missing result or flag, shows no alert, and the progress
                                    // bar is already hidden.
                                    if (bodyResponse.getAddRequestResult() != null){
                                        if (bodyResponse.getAddRequestResult().getIsSavedCard() != null){
                                            if (bodyResponse.getAddRequestResult().getIsSavedCard().equalsIgnoreCase("0")){
                                                showSuccessAlert("0");
                                            }else if (bodyResponse.getAddRequestResult().getIsSavedCard().equalsIgnoreCase("1")){
                                                showSuccessAlert("1");
                                            }else if (bodyResponse.getAddRequestResult().getIsSavedCard().isEmpty()){
                                                showSuccessAlert("1");
                                            }
                                        }
                                    }
                                } else {
                                    // The server refused the order. The card preferences are kept,
                                    // so a card order is submitted again on the next refreshed
                                    // resume or Submit tap.
                                    pbLoad.setVisibility(View.GONE);
                                    Toast toast = Toast.makeText(OverviewActivity.this, bodyResponse.getGeneralResponse().getMessage(),
                                            Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else if (bodyResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                                pbLoad.setVisibility(View.GONE);
                                getSharedPreferences("customer", MODE_PRIVATE).edit()
                                        .remove("customer")
                                        .clear()
                                        .commit();
                                startActivity(new Intent(OverviewActivity.this, MobileNumberActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                // Any other body code goes through onFailure, so every failure
                                // shows the same generic message.
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }

                }

                // Also reached through the direct calls above for bad HTTP codes, an empty body or
                // an unknown body code.
                @Override
                public void onFailure(Call<AddRequestResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    showMsgSnack("Service Failure, Please try agian...");

                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service Failure, Please try agian...");
        }
    }
    /**
     * The alert cannot be cancelled, so the customer must press OK. The parameter hides the field
     * of the same name. With 0, OK opens the save-card dialog; with 1, it returns to the home
     * screen with CLEAR_TOP.
     */
    private void showSuccessAlert(String isSavedCard) {
        AlertDialog.Builder alert = new AlertDialog.Builder(OverviewActivity.this);
        alert.setTitle("SUCCESS");
        alert.setMessage("Your request has been submitted successfully")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isSavedCard.equalsIgnoreCase("0")) {
                            onShowDialogToSaveCard();
                            dialog.dismiss();
                        }else if (isSavedCard.equalsIgnoreCase("1")){
                            dialog.dismiss();
                            startActivity(new Intent(OverviewActivity.this,HomeActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }
                    }
                });

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Kept in fields so the save-card callbacks can hide this progress bar and close this dialog.
     */
    private Dialog dialog;
    private ProgressBar pbSaveCard;
    /**
     * Asks whether to save the card just used. Yes sends the save-card request and leaves the
     * dialog open while it runs; No goes home.
     */
    private void onShowDialogToSaveCard() {
        dialog = new Dialog(OverviewActivity.this);
        dialog.setContentView(R.layout.dialog_saved_card);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Button btnYes = dialog.findViewById(R.id.btn_yes);
        Button btnNo = dialog.findViewById(R.id.btn_no);
        // The progress bar comes from the dialog layout, not from the activity.
        pbSaveCard = dialog.findViewById(R.id.pb_logout);
        dialog.show();
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pbSaveCard.setVisibility(View.VISIBLE);
                onApiCallToSaveCard();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OverviewActivity.this,HomeActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the card details from the last transaction. Success closes the dialog, shows the
     * server message and goes home. A false status shows the message and leaves the dialog open,
     * so Yes can be tried again. Every other case, including a missing token, shows a generic
     * failure toast.
     */
    private void onApiCallToSaveCard() {
        SaveCardRequest saveCardRequest = onGetSaveCardRequestDetails();
        String token = AppSharedPreference.getString(OverviewActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<SaveCardResponse> call = JsonServiceHandler.getJsonApiService(token)
                    .onSaveCard(saveCardRequest);
            call.enqueue(new Callback<SaveCardResponse>() {
                @Override
                public void onResponse(Call<SaveCardResponse> call, Response<SaveCardResponse> response) {
                    if (response.code() == 200) {
                        SaveCardResponse bodyResponse = response.body();
                        if (bodyResponse != null) {
                            if (bodyResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (bodyResponse.getGeneralResponse() != null) {
                                    if (bodyResponse.getGeneralResponse().getStatus()) {
                                        pbSaveCard.setVisibility(View.GONE);
                                        dialog.dismiss();
                                        Toast toast = Toast.makeText(OverviewActivity.this, bodyResponse.getGeneralResponse().getMessage(),
                                                Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                        startActivity(new Intent(OverviewActivity.this,HomeActivity.class)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    }else {
                                        pbSaveCard.setVisibility(View.GONE);
                                        Toast toast = Toast.makeText(OverviewActivity.this, bodyResponse.getGeneralResponse().getMessage(),
                                                Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();
                                    }
                                } else {
                                    // A success code without a general response is treated as a
                                    // failure.
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            } else {
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }

                }

                @Override
                public void onFailure(Call<SaveCardResponse> call, Throwable t) {
                    pbSaveCard.setVisibility(View.GONE);
                    Toast.makeText(OverviewActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            pbSaveCard.setVisibility(View.GONE);
            Toast.makeText(OverviewActivity.this, "Service Failure", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies only the non-null card fields and the customer id, leaving the others unset in the
     * request.
     */
    private SaveCardRequest onGetSaveCardRequestDetails() {
        SaveCardRequest saveCardRequest = new SaveCardRequest();
        if (transactionId != null) {
            saveCardRequest.setTransactionId(transactionId);
        }
        if (lastFourDigit != null) {
            saveCardRequest.setLastFourDigit(lastFourDigit);
        }
        if (firstSixDigit != null) {
            saveCardRequest.setFirstSixDigit(firstSixDigit);
        }
        if (customer != null && customer.getCustomerId() != null) {
            saveCardRequest.setCustomerId(customer.getCustomerId());
        }
        return saveCardRequest;
    }

    /**
     * Loaded from preferences by onSubmitRequestThroughCardPayment; both the order request and the
     * save-card request read them.
     */
    private String transactionId;
    private String lastFourDigit;
    private String firstSixDigit;
    /**
     * Builds the order request from the screen and the stored data. Optional values are set only
     * when present, so a cash order with no stored transaction leaves every card field unset.
     */
    private AddRequest onGetAddRequestDetails() {
        AddRequest addRequest = new AddRequest();
        List<CarService> carServiceList = onGetCarServiceList();
        if (carServiceList != null){
            addRequest.setCarServiceList(carServiceList);
        }
        if (orderId != null){
            addRequest.setRequestId(orderId);
        }
        if (customer != null){
            addRequest.setCustomerId(customer.getCustomerId());
        }
        // The category id comes from the first sub-category of the first car entry. The checks
        // guard only against nulls, so the list and that first sub-category list are expected to
        // be non-empty.
        if (carSubCategoryList != null){
            if (carSubCategoryList.get(0) != null){
                if (carSubCategoryList.get(0).getSubCategoryList() != null){
                    if (carSubCategoryList.get(0).getSubCategoryList().get(0) != null){
                        if (carSubCategoryList.get(0).getSubCategoryList().get(0).getCategoryId() != null){
                            addRequest.setCategoryId(carSubCategoryList.get(0).getSubCategoryList().get(0).getCategoryId());
                        }
                    }
                }
            }
        }
        if (finalAmount != null){
            addRequest.setFinalAmount(finalAmount);
        }
        addRequest.setPaymentType(paymentType);
        // The code is read from the field itself. It keeps its text while locked after a
        // successful apply, and the close icon empties it.
        if (!etPromocode.getText().toString().isEmpty()){
            addRequest.setPromoCode(etPromocode.getText().toString());
            addRequest.setPromoCodeDiscount(promoCodeAmount);
        }
        if (requestDetail != null ){
            if (requestDetail.getScheduleDateTime() != null){
                addRequest.setScheduleDate(requestDetail.getScheduleDateTime());
            }
        }
        if (requestDetail != null ){
            if (requestDetail.getServiceDuration() != null){
                String serviceDuration = requestDetail.getServiceDuration();
               // Drops the last three characters of the duration and sends the rest as the service
               // time. For example, a six-character value keeps its first three characters. The
               // value must be at least three characters long.
               String time = serviceDuration.substring(0,serviceDuration.length()-3);
                addRequest.setServiceTime(time);
            }
        }
        if (requestDetail != null){
            if (requestDetail.getLocation() != null){
                addRequest.setLocation(requestDetail.getLocation());
                // Converts the address text to coordinates; when that returns null, the location
                // is sent without latitude and longitude.
                LatLng latLng  = AppUtils.getInstance().getLocationFromAddress(requestDetail.getLocation(),OverviewActivity.this);
                if (latLng != null){
                    addRequest.setLatitude(latLng.latitude);
                    addRequest.setLongitude(latLng.longitude);
                }
            }
        }
        if (!etSpecialRequest.getText().toString().isEmpty()){
         addRequest.setSpecialRequest(etSpecialRequest.getText().toString());
        }
        // The card fields are non-null only when a transaction was found in preferences, and in
        // that case paymentType has already been set to card.
        if (transactionId !=null){
            addRequest.setTransactionId(transactionId);
        }
        if (lastFourDigit !=null){
            addRequest.setLastFourDigit(lastFourDigit);
        }

        if (isSavedCard !=null){
            addRequest.setIsSavedCard(isSavedCard);
        }
        if (firstSixDigit !=null){
            addRequest.setFirstSixDigit(firstSixDigit);
        }

        return addRequest;
    }

    /**
     * Turns the car list into one CarService per car that has at least one non-null sub-category,
     * copying each sub-category's id, price, status and free flag when present. For example, two
     * cars, one with two sub-categories and one with none, produce a single CarService holding two
     * models. A null list produces an empty list, never null.
     */
    private List<CarService> onGetCarServiceList() {
       List<CarService> carServiceList = new ArrayList<>();
        if (carSubCategoryList != null){
            for (int i =0;i<carSubCategoryList.size();i++){
                List<SubCategoryModel> subCategoryList = new ArrayList<>();
                CarService carService = new CarService();
                if (carSubCategoryList.get(i).getSubCategoryList() != null && !carSubCategoryList.get(i).getSubCategoryList().isEmpty()){
                    List<SubCategory> serviceList = carSubCategoryList.get(i).getSubCategoryList();
                    for (int j=0;j< serviceList.size();j++){
                        SubCategoryModel subCategoryModel = new SubCategoryModel();
                        if (serviceList.get(j)!= null){
                            if (serviceList.get(j).getSubCategoryId() != null){
                                subCategoryModel.setSubCategoryId(serviceList.get(j).getSubCategoryId());
                            }
                            if (serviceList.get(j).getPrice() != null){
                                subCategoryModel.setSubCategoryPrice(serviceList.get(j).getPrice());
                            }
                            if (serviceList.get(j).getServiceStatus() != null){
                                subCategoryModel.setServiceStatus(serviceList.get(j).getServiceStatus());
                            }
                            if (serviceList.get(j).getIsFree() != null){
                                subCategoryModel.setIsFree(serviceList.get(j).getIsFree());
                            }
                            subCategoryList.add(subCategoryModel);
                        }
                    }
                }

                // Cars with no usable sub-categories are left out; the car id is added only when
                // the car object is present.
                if (!subCategoryList.isEmpty()){
                    carService.setSubCategoryModelList(subCategoryList);
                    if (carSubCategoryList.get(i).getCar() != null ){
                        carService.setCarId(carSubCategoryList.get(i).getCar().getCarId());
                    }
                    carServiceList.add(carService);
                }
            }
        }
        return carServiceList;
    }

    /**
     * Snackbar needs a view to attach to: the focused view, else the content view.
     */
    public void showMsgSnack(String msg) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), msg, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks the server to apply the code. On success with a final amount, it stores that amount and
     * the discount, shows the total with a fixed AED prefix, then locks the field and Apply button
     * and shows the close icon. A success with no result or no final amount only hides the
     * progress bar. A false status shows the server message, and a session-expired code logs the
     * customer out.
     */
    private void onApiCallToApplyPromoCode() {
        PromoCodeRequest promoCodeRequest = onGetPromoCodeRequestDetails();
        String token = AppSharedPreference.getString(OverviewActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<PromoCodeResponse> call = JsonServiceHandler.getJsonApiService(token)
                    .onGetPromoCode(promoCodeRequest);
            call.enqueue(new Callback<PromoCodeResponse>() {
                @Override
                public void onResponse(Call<PromoCodeResponse> call, Response<PromoCodeResponse> response) {
                    if (response.code() == 200) {
                        PromoCodeResponse bodyResponse = response.body();
                        if (bodyResponse != null) {
                            if (bodyResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (bodyResponse.getGeneralResponse() != null) {
                                    if (bodyResponse.getGeneralResponse().getStatus()) {
                                        pbLoad.setVisibility(View.GONE);
                                        if (bodyResponse.getPromoCodeResult() != null && bodyResponse.getPromoCodeResult().getFinalAmount() != null){
                                            finalAmount = bodyResponse.getPromoCodeResult().getFinalAmount();
                                            tvTotal.setText("AED "+bodyResponse.getPromoCodeResult().getFinalAmount());
                                            promoCodeAmount = bodyResponse.getPromoCodeResult().getPromoCodeDiscount();
                                            Toast toast = Toast.makeText(OverviewActivity.this, bodyResponse.getGeneralResponse().getMessage(),
                                                    Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            btnPromocodeApply.setText("Applied");
                                            btnPromocodeApply.setEnabled(false);
                                            etPromocode.setEnabled(false);
                                            ivClose.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        pbLoad.setVisibility(View.GONE);
                                        Toast.makeText(OverviewActivity.this, bodyResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            }else if (bodyResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)){
                                pbLoad.setVisibility(View.GONE);
                                getSharedPreferences("customer", MODE_PRIVATE).edit()
                                        .remove("customer")
                                        .clear()
                                        .commit();
                                startActivity(new Intent(OverviewActivity.this, MobileNumberActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }

                }

                @Override
                public void onFailure(Call<PromoCodeResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    showMsgSnack("Service Failure, Please try agian...");

                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service Failure, Please try agian...");
        }
    }

    /**
     * The total price sent is the request detail's original total, not finalAmount, so applying a
     * code again after removing one starts from the undiscounted amount. The category id is taken
     * the same way as in the order request.
     */
    private PromoCodeRequest onGetPromoCodeRequestDetails() {
        PromoCodeRequest promoCodeRequest = new PromoCodeRequest();
        if (customer != null && customer.getCustomerId()!= null){
            promoCodeRequest.setCustomerId(customer.getCustomerId());
        }
        if (carSubCategoryList != null){
            if (carSubCategoryList.get(0) != null){
                if (carSubCategoryList.get(0).getSubCategoryList() != null){
                    if (carSubCategoryList.get(0).getSubCategoryList().get(0) != null){
                        if (carSubCategoryList.get(0).getSubCategoryList().get(0).getCategoryId() != null){
                            promoCodeRequest.setCategoryId(carSubCategoryList.get(0).getSubCategoryList().get(0).getCategoryId());
                        }
                    }
                }
            }
        }
        promoCodeRequest.setPromoCode(etPromocode.getText().toString());
        if (requestDetail != null){
            promoCodeRequest.setTotalPrice(requestDetail.getTotalAmount());
        }
        List<CarService> carServiceList = onGetCarServiceList();
        if (carServiceList != null){
            promoCodeRequest.setCarServiceList(carServiceList);
        }
        return promoCodeRequest;
    }


    /**
     * Only checks that the field is not empty; if it is, the method focuses the field and shows a
     * toast.
     */
    private boolean validatePromoCode() {
        isValidPromoCode = true;
        if (etPromocode.getText().toString().isEmpty()) {
            isValidPromoCode = false;
            etPromocode.requestFocus();
            Toast.makeText(OverviewActivity.this, "Enter Promocode", Toast.LENGTH_SHORT).show();
        }
        return isValidPromoCode;
    }

    /**
     * Sets both buttons explicitly so that exactly one is checked and paymentType matches it.
     * Choosing card also fetches the customer's saved cards.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
         boolean checked = ((RadioButton) view).isChecked();
        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.rb_cash:
                rbCash.setChecked(true);
                rbCard.setChecked(false);
                paymentType = AppConstant.PAYMENT_TYPE_CASH;
                break;
            case R.id.rb_card:
                rbCard.setChecked(true);
                rbCash.setChecked(false);
                paymentType = AppConstant.PAYMENT_TYPE_CARD;
                onApiCallToGetCards();
                break;
        }
    }

    private Button btnOk;
    /**
     * Fetches the customer's saved cards. Only an empty card list leads anywhere: a dialog that
     * points to the add-card screen. A non-empty list does nothing more. With no token, no request
     * is made, and a response without a body is ignored.
     */
    private void onApiCallToGetCards() {
        GeneralRequest generalRequest = new GeneralRequest();
        if (customer!= null){
            generalRequest.setCustomerId(customer.getCustomerId());
        }
        String token = AppSharedPreference.getString(OverviewActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<MyCardResponse> call = JsonServiceHandler.getJsonApiService(token)
                    .onGetMyCards(generalRequest);
            call.enqueue(new Callback<MyCardResponse>() {
                @Override
                public void onResponse(Call<MyCardResponse> call, Response<MyCardResponse> response) {
                    MyCardResponse bodyResponse = response.body();
                    if (bodyResponse != null) {
                        if (bodyResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                            if (bodyResponse.getGeneralResponse()!= null){
                                if (bodyResponse.getGeneralResponse().getStatus()){
                                    pbLoad.setVisibility(View.GONE);
                                    // When a result is present, its card list is read without a
                                    // null check.
                                    if (bodyResponse.getMyCardResult() != null && bodyResponse.getMyCardResult().getCardList().isEmpty()){
                                        onShowDialog();
                                    }

                                }else {
                                    pbLoad.setVisibility(View.GONE);
                                    Toast.makeText(OverviewActivity.this, bodyResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else if (bodyResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)){
                            pbLoad.setVisibility(View.GONE);
                            getSharedPreferences("customer", MODE_PRIVATE).edit()
                                    .remove("customer")
                                    .clear()
                                    .commit();
                            startActivity(new Intent(OverviewActivity.this, MobileNumberActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MyCardResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    showMsgSnack("Service Failure. Please try again..");
                }
            });
        }
    }


    /**
     * A local dialog asking the customer to add a card. Touching outside does not close it; OK
     * opens the add-card screen and then closes the dialog.
     */
    private void onShowDialog() {
        Dialog dialog = new Dialog(OverviewActivity.this);
        dialog.setContentView(R.layout.dialog_card);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OverviewActivity.this, AddCardActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
