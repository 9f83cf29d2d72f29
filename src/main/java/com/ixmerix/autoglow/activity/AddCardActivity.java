/*
 * Collects a payment card's number, holder name, CVV and expiry, mirrors each entry onto an
 * on-screen card preview, and posts them to the backend as an add-card request. Text watchers keep
 * the preview and the detected card brand in step with typing, and a month-year picker fills the
 * expiry. Pressing save checks connectivity, then validate(), then sends the request through
 * Retrofit. The request carries the customer ID from the JSON stored under the "customer"
 * preference. A non-success response code clears that preference and returns to the mobile-number
 * screen.
 */
package com.ixmerix.autoglow.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.AddCardRequest;
import com.ixmerix.autoglow.model.CommonResponse;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.User;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.ixmerix.autoglow.utility.MonthYearPickerDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: registerListener() wires the back arrow, the expiry field and the save
 * button to onClick().
 */
public class AddCardActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack,ivCard;
    private EditText etCardNumber,etCardHolder,etCVV;
    private TextView tvExpireDate;
    private Button btnSave;
    private TextView tvCardHolder,tvCardNumber,tvCardNumber2,tvCardNumber3,tvCardNumber4, tvExpire;

    private User user;
    private Customer customer;
    /**
     * Written only by validate() and returned from it; it holds the outcome of the most recent
     * save attempt.
     */
    private boolean isValid;
    // Card logos, indexed in the same order as listOfPattern()
    Integer[] imageArray = {R.drawable.visacardlogo, R.drawable.mastercard,R.drawable.ic_discovercard,R.drawable.amexcardlogo};
    /**
     * Brand regexes whose positions match imageArray, so a matching index selects both the logo
     * and the cardtype value.
     */
    private ArrayList<String> listOfPattern;
    /**
     * expireDate stays null until the picker returns a date; cardtype holds the index of the last
     * matching pattern as a string, or null if none has matched.
     */
    private String expireDate,cardtype;
    private ProgressBar pbLoad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();
        // With no stored customer the JSON is the empty string, so customer can be null;
        // onGetAddCardRequestDetails() then leaves the customer ID unset.
        String json = sharedPreferences.getString("customer", "");
        customer = gson.fromJson(json, Customer.class);

        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        etCardNumber = findViewById(R.id.et_card_num);
        etCardHolder = findViewById(R.id.et_card_holder);
        tvExpireDate = findViewById(R.id.tv_expire_date);
        btnSave = findViewById(R.id.btn_save);
        tvCardHolder = findViewById(R.id.tv_card_holder);
        tvCardNumber = findViewById(R.id.tv_card_number);
        tvCardNumber2 = findViewById(R.id.tv_card_number2);
        tvCardNumber3 = findViewById(R.id.tv_card_number3);
        tvCardNumber4 = findViewById(R.id.tv_card_number4);
        tvExpire = findViewById(R.id.tv_expire);
        ivCard = findViewById(R.id.iv_card);
        pbLoad = findViewById(R.id.pb_load);
        etCVV = findViewById(R.id.et_cvv);
        // Patterns must be loaded before registerTextWatcher(), because both card-number callbacks
        // iterate listOfPattern.
        listOfPattern = listOfPattern();
        registerListener();
        registerTextWatcher();
    }

    private void registerTextWatcher() {

        etCardHolder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                    // Copies the holder name to the preview on every edit, including clearing it
                    // when the field is emptied.
                    tvCardHolder.setText(editable.toString());
            }
        });

        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String card = charSequence.toString();

                // Needs at least two characters because only the first two are tested; the loop
                // does not stop at a hit, so a later matching pattern would override an earlier
                // one.
                if (card.length() >= 2) {
                    for (int patternIndex = 0; patternIndex < listOfPattern.size(); patternIndex++) {
                        if (card.substring(0, 2).matches(listOfPattern.get(patternIndex))) {
                            ivCard.setImageResource(imageArray[patternIndex]);
                            cardtype = String.valueOf(patternIndex);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (!etCardNumber.getText().toString().equalsIgnoreCase("")) {
                    for (int patternIndex = 0; patternIndex < listOfPattern.size(); patternIndex++) {
                        // Unlike onTextChanged, this tests the whole entry, and the patterns are
                        // anchored at both ends. A pattern therefore hits only when the full text
                        // is exactly as long as that pattern allows: "42" matches index 0, but
                        // "421" matches nothing here.
                        if (etCardNumber.getText().toString().matches(listOfPattern.get(patternIndex))) {
                            ivCard.setImageResource(imageArray[patternIndex]);
                            cardtype = String.valueOf(patternIndex);
                        }
                    }
                }
                // Exactly 16 characters moves focus to the holder name field; longer input does
                // not.
                if (editable.toString().length() == 16){
                    etCardHolder.requestFocus();
                }
                // Mirror the number on the card preview in groups of four digits
                if (editable.toString().length() < 5){
                    tvCardNumber.setText(editable.toString());
                    tvCardNumber2.setText("");
                }
                else if (editable.toString().length() < 9){
                    // Only the group holding the newest digits is rewritten, and the group after
                    // it is cleared. For example, "41112222" (length 8) puts "2222" in the second
                    // slot, blanks the third and leaves the first slot as last set. Lengths over
                    // 16 change no slot.
                    String s =  editable.toString().substring(4, editable.toString().length());
                    tvCardNumber2.setText(s);
                    tvCardNumber3.setText("");
                }
                else if (editable.toString().length() < 13){
                    String s =  editable.toString().substring(8, editable.toString().length());
                    tvCardNumber3.setText(s);
                    tvCardNumber4.setText("");
                }

                else if (editable.toString().length() < 17){
                    String s =  editable.toString().substring(12, editable.toString().length());
                    tvCardNumber4.setText(s);
                }
            }
        });

    }

    /**
     * Returns a fresh list on each call; the order is fixed because it indexes imageArray.
     */
    public static ArrayList<String> listOfPattern() {
        ArrayList<String> ptnList = new ArrayList<>();
        ptnList.add("^4[0-9]$");
        ptnList.add("^5[1-5]$");
        ptnList.add("^6(?:011|5[0-9]{2})$");
        ptnList.add("^3[47]$");
        return ptnList;

    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        tvExpireDate.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_expire_date:
                MonthYearPickerDialog pickerDialog = new MonthYearPickerDialog();
                pickerDialog.setListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Pads a one-digit month with a leading zero, so month 3 with year Y gives
                        // "03-Y". Both the form field and the preview show the same string.
                        if(String.valueOf(month).length() == 1){
                            expireDate = "0"+month + "-" + year;
                        }else{
                            expireDate = month + "-" + year;
                        }

                        tvExpireDate.setText(expireDate);
                        tvExpire.setText(expireDate);
                    }
                });
                pickerDialog.show(getSupportFragmentManager(), "MonthYearPickerDialog");
                break;
            case R.id.btn_save:
                // Network state is checked before validation, so with no connection the form is
                // not validated and only the "No Internet" snackbar appears.
                if(AppUtils.isNetworkConnected(this)){
                    if (validate()) {
                        // The progress bar shown here is hidden on every path except success,
                        // where finish() closes the screen instead.
                        pbLoad.setVisibility(View.VISIBLE);
                        onApiCallToAddCard();
                    }
                }else{
                    showMsgSnack("No Internet");
                }

                break;

        }

    }
    private void onApiCallToAddCard() {
        AddCardRequest request = onGetAddCardRequestDetails();
        String deviceToken = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        // Without a stored device token no call is made; the progress bar is hidden and the
        // generic failure message is shown.
        if (deviceToken != null) {

            Call<CommonResponse> responseCall = JsonServiceHandler.getJsonApiService(deviceToken).onAddCard(request);

            responseCall.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    // A null body or a null general response is routed to onFailure with an
                    // IOException carrying the HTTP status, so both share the failure snackbar.
                    CommonResponse commonResponse = response.body();
                    if (commonResponse != null) {
                          if (commonResponse.getGeneralResponse() != null) {
                            if(commonResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)){
                                // The response code alone is not enough; the general response's
                                // status flag decides between closing the screen and showing the
                                // server's message.
                                if (commonResponse.getGeneralResponse().getStatus()) {
                                    Toast toast = Toast.makeText(AddCardActivity.this, "Card has been added Successfully", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();

                                    finish();
                                } else {
                                    pbLoad.setVisibility(View.GONE);
                                    Toast.makeText(AddCardActivity.this, commonResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                // Any non-200 code: drop the stored customer and go back to login
                                pbLoad.setVisibility(View.GONE);
                                SharedPreferences sharedPreferences = getSharedPreferences("customer", Context.MODE_PRIVATE);
                                // Removes the key and clears the whole "customer" file, then
                                // commits synchronously before the login screen is started.
                                sharedPreferences.edit().remove("customer").clear().commit();
                                Intent intent = new Intent(AddCardActivity.this, MobileNumberActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP makes the system drop any activities
                                // above an existing MobileNumberActivity instance.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    showMsgSnack("Service Failure. Please try again..");
                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service Failure. Please try again..");
        }
    }

    /**
     * Anchors the snackbar to the focused view when there is one, otherwise to the activity's
     * content root.
     */
    public void showMsgSnack(String msg) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), msg, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Field values are sent as typed, with no trimming or formatting; the expiry is the picker
     * string, or null if no date was chosen.
     */
    private AddCardRequest onGetAddCardRequestDetails() {

        AddCardRequest request = new AddCardRequest();
        request.setCardHolderName(etCardHolder.getText().toString());
        request.setCardNo(etCardNumber.getText().toString());
        if (customer != null) {
            request.setCustomerId(customer.getCustomerId());
        }
        request.setCvv(etCVV.getText().toString());
        request.setExpiryDate(expireDate);


        return request;
    }

    /**
     * Fields are checked in order: number, holder, CVV, expiry. Only the first empty one gets a
     * toast and, except for the expiry, focus.
     */
    private boolean validate() {
        isValid = true;
        if (etCardNumber.getText().toString().isEmpty()){
            isValid = false;
            etCardNumber.requestFocus();
            Toast.makeText(this,"Enter Card Number",Toast.LENGTH_SHORT).show();
        }else if (etCardHolder.getText().toString().isEmpty()){
            isValid = false;
            etCardHolder.requestFocus();
            Toast.makeText(this,"Enter Card Holder Name",Toast.LENGTH_SHORT).show();
        }else if (etCVV.getText().toString().isEmpty()){
            isValid = false;
            etCVV.requestFocus();
            Toast.makeText(this,"Enter CVV/CVC",Toast.LENGTH_SHORT).show();
        }else if (tvExpireDate.getText().toString().isEmpty()){
            isValid = false;
            Toast.makeText(this,"Enter Expire of Card",Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
