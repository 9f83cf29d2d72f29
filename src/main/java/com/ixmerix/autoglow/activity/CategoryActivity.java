/*
 * Shows the sub-services of one service category for each of the customer's cars, lets the user
 * pick them, and passes the picks on to OverviewActivity. onCreate reads the signed-in customer
 * from preferences and the booking details and car ids from the intent. initViews then asks the
 * server for the per-car sub-category list. When the reply arrives, the list feeds a RecyclerView
 * adapter, and the running total and duration are seeded either from mandatory items (no order
 * passed in) or from a passed-in order's earlier picks. Adapter selections then overwrite those
 * running figures, and Continue gathers the selected items into a new list that is validated and
 * forwarded.
 */
package com.ixmerix.autoglow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.ixmerix.autoglow.adapter.CarSubCategoryAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.listeners.CarSubCategoryListener;
import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.Category;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.Order;
import com.ixmerix.autoglow.model.RequestDetail;
import com.ixmerix.autoglow.model.SubCategory;
import com.ixmerix.autoglow.model.SubCategoryRequest;
import com.ixmerix.autoglow.model.SubCategoryResponse;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tvTitle, tvServiceDuration, tvTotal;
    private ImageView ivBack, ivImage;
    private RecyclerView rvCarSubCategory;
    private CarSubCategoryAdapter carSubCategoryAdapter;
    /**
     * Per-car entries from the server that the adapter shows; their SubCategory objects carry the
     * select flags read when Continue is tapped.
     */
    private List<CarSubCategory> carSubCategoryList = new ArrayList<>();
    /**
     * Rebuilt on each Continue tap with only the chosen items per car; this is the list
     * OverviewActivity receives.
     */
    private List<CarSubCategory> selectedCarSubCategoryList = new ArrayList<>();
    /**
     * Per-car picks of an existing order, passed in under car_subcategory_list; read only when an
     * order is present, to preselect rows.
     */
    private List<CarSubCategory> editedCarSubCategoryList = new ArrayList<>();
    /**
     * View type handed unchanged to CarSubCategoryAdapter.
     */
    private String type = "1";
    private Category category;
    private Button btnContinue;
    private boolean isValid;
    private ProgressBar pbLoad;
    private Order order;
    private String orderId, scheduleDate, location, latitude, longitude;
    private Bundle bundle;
    private ArrayList<String> carIdList = new ArrayList<>();
    private Customer customer;
    /**
     * Running price in AED; starts at zero, grows by summed prices, then is replaced by whatever
     * total the adapter reports on a selection.
     */
    private Double total = 0.0;
    /**
     * Running duration as HH:mm:ss; the zero start value is the base that onAddTime adds each
     * mandatory item's duration to.
     */
    private String categoryId, serviceDuration = "00:00:00", carId;

    /**
     * Reads all state before building views, because initViews starts the network call that uses
     * category, carIdList and customer. The stored customer JSON may be absent, leaving customer
     * null; the request builder checks for that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", Context.MODE_PRIVATE);
        String strCustomer = sharedPreferences.getString("customer", "");
        customer = new Gson().fromJson(strCustomer, Customer.class);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            category = (Category) bundle.getSerializable("category");
            location = bundle.getString("location");
            scheduleDate = bundle.getString("schedule_date");
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
            order = (Order) bundle.getSerializable("order");
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked casts of serializable extras; either list is null when its extra is
            // missing, and both later users test for null first.
            carIdList = (ArrayList<String>) getIntent().getSerializableExtra("car_id_list");
            editedCarSubCategoryList = (List<CarSubCategory>) intent.getSerializableExtra("car_subcategory_list");
        }
        initViews();
    }

    /**
     * Static header content is filled before the request so the title and logo show while the
     * progress bar runs; listeners are registered even when offline, so Back still works.
     */
    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        rvCarSubCategory = findViewById(R.id.rv_car_sub_category);
        btnContinue = findViewById(R.id.btn_continue);
        ivImage = findViewById(R.id.iv_image);
        pbLoad = findViewById(R.id.pb_load);
        tvServiceDuration = findViewById(R.id.tv_service_duration);
        tvTotal = findViewById(R.id.tv_total);
        onPopulateData();
        if (AppUtils.isNetworkConnected(this)) {
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetCarSubCategories();
        } else {
            showMsgSnack("No Internet");
        }
        registerListener();
    }

    /**
     * A Snackbar needs a view to anchor to: the focused view, else the content view.
     */
    public void showMsgSnack(String msg) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), msg, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the category id, car ids and customer id, each only when present, authenticated with
     * the stored device token. Only HTTP 200 with a SUCCESS code and a true status fills the list.
     * A false status shows the server's message, and a SESSION_EXPIRED code logs the user out.
     * Non-200 replies, empty bodies and unknown codes are routed into onFailure, so the progress
     * bar is hidden and one generic message shown.
     */
    private void onApiCallToGetCarSubCategories() {
        SubCategoryRequest subCategoryRequest = new SubCategoryRequest();
        if (category != null) {
            subCategoryRequest.setCategoryId(category.getCategoryId());
        }
        if (carIdList != null) {
            subCategoryRequest.setCarIdList(carIdList);
        }
        if (customer != null) {
            subCategoryRequest.setCustomerId(customer.getCustomerId());
        }
        String token = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            JsonServiceHandler.getJsonApiService(token).onGetSubCategories(subCategoryRequest).enqueue(new Callback<SubCategoryResponse>() {
                @Override
                public void onResponse(Call<SubCategoryResponse> call,
                                       Response<SubCategoryResponse> response) {
                    if (response.code() == 200) {
                        SubCategoryResponse subCategoryResponse = response.body();
                        if (subCategoryResponse != null && subCategoryResponse.getCode() != null) {
                            if (subCategoryResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (subCategoryResponse.getGeneralResponse() != null) {
                                    if (subCategoryResponse.getGeneralResponse().getStatus()) {
                                        pbLoad.setVisibility(View.GONE);
                                        if (subCategoryResponse.getSubCategoryResult() != null) {
                                            if (subCategoryResponse.getSubCategoryResult().getCarSubCategoryList() != null) {
                                                // Replaces the list object, so the adapter has to be
                                                // built after this assignment, which
                                                // onSetUpRecyclerView does, rather than reused.
                                                carSubCategoryList = subCategoryResponse.getSubCategoryResult().getCarSubCategoryList();
                                                onSetUpRecyclerView();
                                                // A new booking starts from the mandatory items,
                                                // while an existing order starts from its own
                                                // earlier picks, so exactly one of the two seeds
                                                // total and duration.
                                                if (order == null) {
                                                    onCalculateDefaultSelectedSubCategoryTotal();
                                                }
                                                if (order != null) {
                                                    onSetSelected();
                                                }
                                            }
                                        }
                                    } else {
                                        pbLoad.setVisibility(View.GONE);
                                        Toast.makeText(CategoryActivity.this, subCategoryResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            } else if (subCategoryResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                                // Clears the stored customer and returns to MobileNumberActivity;
                                // CLEAR_TOP removes activities above it if it is already on the
                                // stack, and finish removes this one.
                                SharedPreferences sharedPreferences = getSharedPreferences("customer", Context.MODE_PRIVATE);
                                sharedPreferences.edit().remove("customer").clear().commit();
                                Intent mobileIntent = new Intent(CategoryActivity.this, MobileNumberActivity.class);
                                startActivity(mobileIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
                public void onFailure(Call<SubCategoryResponse> call,
                                      Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    showMsgSnack("Service Failure. Please try again...");
                }
            });
        } else {
            // Without a device token no request is sent, and the user sees the same message as for
            // a failed call.
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service Failure. Please try again...");
        }
    }

    /**
     * Seeds the figures for a new booking. Every sub-category marked mandatory that has a price
     * adds that price to total, and adds its duration to serviceDuration if it has one. For
     * example, two mandatory items priced 50 and 30 with durations 00:20:00 and 00:45:00 give a
     * total of 80.0 and a duration of 01:05:00, shown as "AED 80.0". The results are then copied
     * into every car entry before the adapter is refreshed.
     */
    private void onCalculateDefaultSelectedSubCategoryTotal() {
        if (carSubCategoryList != null) {
            for (int i = 0; i < carSubCategoryList.size(); i++) {
                for (int j = 0; j < carSubCategoryList.get(i).getSubCategoryList().size(); j++) {
                    List<SubCategory> subCategoryList = carSubCategoryList.get(i).getSubCategoryList();
                    if (subCategoryList.get(j).getMandatory() && subCategoryList.get(j).getPrice() != null) {
                        total = total + Double.valueOf(subCategoryList.get(j).getPrice());
                        if (subCategoryList.get(j).getServiceDuration() != null) {
                            serviceDuration = onAddTime(subCategoryList.get(j).getServiceDuration());
                        }
                    }
                }
            }
        }
        tvServiceDuration.setText(serviceDuration);
        tvTotal.setText("AED" + " " + total);
        if (carSubCategoryList != null) {
            for (int i = 0; i < carSubCategoryList.size(); i++) {
                if (carSubCategoryList.get(i) != null) {
                    carSubCategoryList.get(i).setTotal(total);
                    carSubCategoryList.get(i).setServiceDuration(serviceDuration);
                }
            }
            carSubCategoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Adds an HH:mm:ss duration to the current service duration.
     */
    private String onAddTime(String selectedServiceDuration) {
        // Both durations are parsed as times of day on the epoch date in UTC, so each Date's
        // millisecond value equals the duration itself; with a local zone the offset would be
        // counted twice in the sum.
        String pattern = "HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date firstDate = null;
        Date secondDate = null;
        String sum = null;

        try {
            // Both parses share one try, so a malformed value on either side leaves sum null, and
            // that null is returned.
            firstDate = simpleDateFormat.parse(serviceDuration);
            secondDate = simpleDateFormat.parse(selectedServiceDuration);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (firstDate != null && secondDate != null) {
            // Example: 00:30:00 is 1,800,000 ms and 01:15:00 is 4,500,000 ms; their sum of
            // 6,300,000 ms formats back as 01:45:00.
            long sumTime = firstDate.getTime() + secondDate.getTime();
            sum = simpleDateFormat.format(new Date(sumTime));
        }
        return sum;
    }


    /**
     * Restores an existing order's picks. For each car in the order's list, the matching car in
     * the fresh server list is found by carId, ignoring case. Each of its sub-categories whose id
     * matches a picked item that is not cancelled is marked selected, and its price is added to
     * total. Cancelled items stay unselected and unpriced. Duration is not summed here but taken
     * from the order's stored service time. This runs only when order is non-null, which the
     * getServiceTime call relies on.
     */
    private void onSetSelected() {
        if (carSubCategoryList != null && editedCarSubCategoryList != null) {
            for (int k = 0; k < editedCarSubCategoryList.size(); k++) {
                if (editedCarSubCategoryList.get(k).getCar() != null) {
                    if (carSubCategoryList != null) {
                        for (int i = 0; i < carSubCategoryList.size(); i++) {
                            if (carSubCategoryList.get(i).getCar() != null) {
                                if (editedCarSubCategoryList.get(k).getCar().getCarId()
                                        .equalsIgnoreCase(carSubCategoryList.get(i).getCar().getCarId())) {
                                    if (carSubCategoryList.get(i).getSubCategoryList() != null &&
                                            editedCarSubCategoryList.get(k).getSubCategoryList() != null) {
                                        List<SubCategory> subCategoryList = carSubCategoryList.get(i).getSubCategoryList();
                                        List<SubCategory> selectedSubCategoryList = editedCarSubCategoryList.get(k).getSubCategoryList();
                                        for (int j = 0; j < selectedSubCategoryList.size(); j++) {
                                            for (int l = 0; l < subCategoryList.size(); l++) {
                                                if (selectedSubCategoryList.get(j).getSubCategoryId()
                                                        .equalsIgnoreCase(subCategoryList.get(l).getSubCategoryId())
                                                        && !selectedSubCategoryList.get(j).getServiceStatus().equalsIgnoreCase(AppConstant.SERVICE_STATUS_CANCELLED)) {
                                                    subCategoryList.get(l).setSelect(true);
                                                    total = total + Double.valueOf(subCategoryList.get(l).getPrice());
                                                    carSubCategoryAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        serviceDuration = order.getServiceTime();
        tvServiceDuration.setText(order.getServiceTime());
        tvTotal.setText("AED" + " " + total);
        if (carSubCategoryList != null) {
            for (int i = 0; i < carSubCategoryList.size(); i++) {
                if (carSubCategoryList.get(i) != null) {
                    carSubCategoryList.get(i).setTotal(total);
                    carSubCategoryList.get(i).setServiceDuration(serviceDuration);
                }
            }
            carSubCategoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Fills the header from the intent's category; Glide loads the logo asynchronously into
     * ivImage.
     */
    private void onPopulateData() {
        if (category != null) {
            if (category.getCategoryName() != null) {
                tvTitle.setText(category.getCategoryName());
            }
            if (category.getLogo() != null) {
                Glide.with(this).load(category.getLogo()).into(ivImage);
            }
        }
    }

    /**
     * Builds a new adapter over the current list on every successful response, since
     * carSubCategoryList is replaced each time. onSelect takes the duration and total carried by
     * the reported car entry, each only when non-null, as the new running figures.
     */
    private void onSetUpRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvCarSubCategory.setLayoutManager(linearLayoutManager);
        carSubCategoryAdapter = new CarSubCategoryAdapter(this, type, carSubCategoryList, new CarSubCategoryListener() {
            @Override
            public void onSelectCancel(int position, SubCategory subCategory) {

            }

            @Override
            public void onDisSelectCancel(int position, SubCategory subCategory) {

            }

            @Override
            public void onSelect(int parentPosition, CarSubCategory carSubCategory) {
                if (carSubCategory.getServiceDuration() != null) {
                    tvServiceDuration.setText(carSubCategory.getServiceDuration());
                    serviceDuration = carSubCategory.getServiceDuration();
                }
                if (carSubCategory.getTotal() != null) {
                    tvTotal.setText("AED" + "  " + carSubCategory.getTotal());
                    total = carSubCategory.getTotal();
                }
                // Every car entry keeps the overall figures, so the next car's choice adds to them.
                for (CarSubCategory each : carSubCategoryList) {
                    each.setTotal(total);
                    each.setServiceDuration(serviceDuration);
                }
            }
        });
        rvCarSubCategory.setAdapter(carSubCategoryAdapter);
        carSubCategoryAdapter.notifyDataSetChanged();
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    /**
     * Continue rebuilds the selection first, because validate checks that list. A valid selection
     * is sent with a RequestDetail holding currency AED, the running duration, the total as text
     * (80.0 is sent as "80.0"), and whichever location, schedule and coordinates were passed in.
     * The order's request id goes along only when an order with one was passed in.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_continue:
                onGetSelectedCarSubCategoryList();
                if (validate()) {
                    RequestDetail requestDetail = new RequestDetail();
                    requestDetail.setCurrency("AED");
                    requestDetail.setServiceDuration(serviceDuration);
                    requestDetail.setTotalAmount(String.valueOf(total));
                    if (location != null) {
                        requestDetail.setLocation(location);
                    }
                    if (scheduleDate != null) {
                        requestDetail.setScheduleDateTime(scheduleDate);
                    }
                    if (latitude != null) {
                        requestDetail.setLatitude(latitude);
                    }
                    if (longitude != null) {
                        requestDetail.setLongitude(longitude);
                    }
                    Bundle arguments = new Bundle();
                    arguments.putSerializable("request_detail", requestDetail);
                    if (order != null && order.getRequestId() != null) {
                        arguments.putString("order_id", order.getRequestId());
                    }
                    // The selection list is always the ArrayList created with the field, so the
                    // Serializable cast holds.
                    startActivity(new Intent(this, OverviewActivity.class)
                            .putExtra("car_subcategory_list", (Serializable) selectedCarSubCategoryList)
                            .putExtras(arguments));
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * For each car, collects the sub-categories whose select flag is set into a new CarSubCategory
     * that shares the same SubCategory objects and car; cars with nothing selected are left out.
     * Old contents are cleared first so that repeated Continue taps do not append duplicates.
     * Example: three cars where only the second has two chosen items yield one entry holding those
     * two.
     */
    private void onGetSelectedCarSubCategoryList() {
        if (selectedCarSubCategoryList != null && !selectedCarSubCategoryList.isEmpty()) {
            selectedCarSubCategoryList.clear();
        }
        if (carSubCategoryList != null) {
            for (int i = 0; i < carSubCategoryList.size(); i++) {
                if (carSubCategoryList.get(i) != null) {
                    CarSubCategory selectedCarSubCategory = new CarSubCategory();
                    List<SubCategory> selectedSubCategoryList = new ArrayList<>();
                    if (carSubCategoryList.get(i).getSubCategoryList() != null) {
                        List<SubCategory> subCategoryList = carSubCategoryList.get(i).getSubCategoryList();
                        if (!subCategoryList.isEmpty()) {
                            for (int j = 0; j < subCategoryList.size(); j++) {
                                if (subCategoryList.get(j).isSelect()) {
                                    selectedSubCategoryList.add(subCategoryList.get(j));
                                }
                            }
                            if (!selectedSubCategoryList.isEmpty()) {
                                selectedCarSubCategory.setSubCategoryList(selectedSubCategoryList);
                                if (carSubCategoryList.get(i).getCar() != null) {
                                    selectedCarSubCategory.setCar(carSubCategoryList.get(i).getCar());
                                }
                                selectedCarSubCategoryList.add(selectedCarSubCategory);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after onGetSelectedCarSubCategoryList, so an empty list means no car has any selected
     * item; in that case a toast asks the user to choose, and the result is also kept in isValid.
     */
    private boolean validate() {
        isValid = true;
        if (selectedCarSubCategoryList != null) {
            if (selectedCarSubCategoryList.isEmpty()) {
                isValid = false;
                Toast.makeText(this, "Select Service", Toast.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }
}
