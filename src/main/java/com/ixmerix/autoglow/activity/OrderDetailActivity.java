/*
 * Loads one service order by the ID passed in the "order_id" intent extra and shows its location,
 * payment type, total, per-car service list and the actions its state allows. onCreate restores
 * the stored customer and calls initViews, which binds the views and, when online, fetches the
 * details. The response sets the shared order field, and onPopulateData fills the screen from it.
 * The edit icon hands the order, its car list and car IDs to CategoryActivity, and the cancel
 * button asks for confirmation before sending a cancel request. Coming back after a pause repeats
 * the load. An expired-session code clears the stored customer and returns to
 * MobileNumberActivity.
 */
package com.ixmerix.autoglow.activity;

import android.content.Context;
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
import com.ixmerix.autoglow.adapter.CarSubCategoryAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.listeners.CarSubCategoryListener;
import com.ixmerix.autoglow.model.CancelOrderRequest;
import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.Category;
import com.ixmerix.autoglow.model.CommonResponse;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.Order;
import com.ixmerix.autoglow.model.OrderDetailRequest;
import com.ixmerix.autoglow.model.OrderDetailResponse;
import com.ixmerix.autoglow.model.ServiceModel;
import com.ixmerix.autoglow.model.SubCategory;
import com.ixmerix.autoglow.model.UpdateService;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack, ivEdit;
    private RecyclerView rvCarSubCategory;
    private TextView tvLocation, tvTotal, tvPaymentType;
    private CarSubCategoryAdapter carSubCategoryAdapter;
    /**
     * Type string passed unchanged to CarSubCategoryAdapter.
     */
    private String type = "3";
    /**
     * Replaced by the order's own list once details load; the adapter and the edit action both
     * read it.
     */
    private List<CarSubCategory> carSubCategoryList = new ArrayList<>();
    private Customer customer;
    private ProgressBar pbLoad;
    private String orderId;
    /**
     * Set by the details response; onPopulateData, the edit action and the cancel and update
     * requests read it.
     */
    private Order order;
    private Button btnCancelOrder, btnCompleted;
    /**
     * Set on every pause and consumed on the next resume, so the first resume after onCreate does
     * not load a second time.
     */
    private boolean allowRefresh = false;
    /**
     * Rebuilt from carSubCategoryList on each tap of the edit icon and sent to CategoryActivity.
     */
    private ArrayList<String> carIdList = new ArrayList<>();
    private Bundle bundle;
    /**
     * Services the user marked for cancellation through the adapter callbacks;
     * onGetUpdateServiceDetails sends this list.
     */
    private List<ServiceModel> serviceModelList = new ArrayList<>();


    @Override
    public void onResume() {
        super.onResume();
        // True only after a pause: re-reads the stored customer and re-runs initViews, which
        // fetches the order again and re-registers the listeners.
        if (allowRefresh) {
            allowRefresh = false;
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", Context
                    .MODE_PRIVATE);
            Gson gson = new Gson();
            String json = sharedPreferences.getString("customer", "");
            customer = gson.fromJson(json, Customer.class);
            initViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!allowRefresh)
            allowRefresh = true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", Context
                .MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("customer", "");
        // An empty stored string gives a null customer, and the request then goes out without a
        // customer ID.
        customer = gson.fromJson(json, Customer.class);
        // Without the extra, orderId stays null and the request carries no request ID.
        if (getIntent().getStringExtra("order_id") != null)
            orderId = getIntent().getStringExtra("order_id");
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rvCarSubCategory = findViewById(R.id.rv_car_sub_category);
        tvLocation = findViewById(R.id.tv_location);
        tvTotal = findViewById(R.id.tv_total);
        tvPaymentType = findViewById(R.id.tv_payment_type);
        pbLoad = findViewById(R.id.pb_load);
        ivEdit = findViewById(R.id.iv_edit);
        btnCancelOrder = findViewById(R.id.btn_cancel_order);
        btnCompleted = findViewById(R.id.btn_completed);
        // Offline, only a snackbar appears and the progress bar is not switched on.
        if (AppUtils.isNetworkConnected(OrderDetailActivity.this)) {
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetOrderDetails();
        } else {
            showMsgSnack("No Internet");
        }
        // Listeners are registered even offline, so the back icon still works.
        registerListener();
    }


    /**
     * Sends the customer and order IDs with the stored device token and handles the answer in the
     * callback. Success means HTTP 200, a body, a code equal to AppConstant.SUCCESS and a general
     * response with status true; the order is then stored and shown. A false status shows the
     * server message, and a session-expired code logs the user out. Every other case goes to
     * onFailure with an HTTP-code IOException, so a single toast path handles them.
     */
    private void onApiCallToGetOrderDetails() {
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
        if (customer != null)
            orderDetailRequest.setCustomerId(customer.getCustomerId());
        if (orderId != null)
            orderDetailRequest.setRequestId(orderId);
        String token = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        // With no token no call is made; the spinner is hidden and the failure toast shown at
        // once.
        if (token != null) {
            Call<OrderDetailResponse> call = JsonServiceHandler.getJsonApiService(token).onGetOrderDetail
                    (orderDetailRequest);
            call.enqueue(new Callback<OrderDetailResponse>() {
                @Override
                public void onResponse(Call<OrderDetailResponse> call, Response<OrderDetailResponse> response) {
                    if (response.code() == 200) {
                        OrderDetailResponse orderDetailResponse = response.body();
                        if (orderDetailResponse != null) {
                            if (orderDetailResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (orderDetailResponse.getGeneralResponse() != null) {
                                    if (orderDetailResponse.getGeneralResponse().getStatus()) {
                                        pbLoad.setVisibility(View.GONE);
                                        if (orderDetailResponse.getOrder() != null) {
                                            order = orderDetailResponse.getOrder();
                                            if (order != null)
                                                onPopulateData();
                                        }
                                    } else {
                                        pbLoad.setVisibility(View.GONE);
                                        Toast.makeText(OrderDetailActivity.this, orderDetailResponse
                                                .getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            } else if (orderDetailResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                                // Removing the customer and clearing the whole "customer"
                                // preferences file logs the user out; CLEAR_TOP then opens the
                                // phone-number screen and finish closes this one.
                                pbLoad.setVisibility(View.GONE);
                                getSharedPreferences("customer", Context.MODE_PRIVATE).edit().remove("customer")
                                        .clear().commit();
                                startActivity(new Intent(OrderDetailActivity.this,
                                        MobileNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
                public void onFailure(Call<OrderDetailResponse> call, Throwable t) {
                    // Shared by network errors and by every rejected response routed here above,
                    // so the spinner is hidden in each case.
                    pbLoad.setVisibility(View.GONE);
                    Toast.makeText(OrderDetailActivity.this, "Service Failure, Please try again..", Toast
                            .LENGTH_SHORT).show();
                }
            });
        } else {
            pbLoad.setVisibility(View.GONE);
            Toast.makeText(OrderDetailActivity.this, "Service Failure, Please try again..", Toast.LENGTH_SHORT).show();
        }
    }
    private void onPopulateData() {
        // Each text view is set only for non-null values, so missing fields keep the layout's
        // text.
        if (order.getLocation() != null)
            tvLocation.setText(order.getLocation());
        // A payment type equal to AppConstant.PAYMENT_TYPE_CASH, ignoring case, shows cash; any
        // other value shows card.
        if (order.getPaymentType().equalsIgnoreCase(AppConstant.PAYMENT_TYPE_CASH))
            tvPaymentType.setText("Pay by Cash");
        else
            tvPaymentType.setText("Pay by Card");
        if (order.getTotalAmount() != null)
            tvTotal.setText("AED " + order.getTotalAmount());
        // When the order has a car list it replaces the field, drives the edit icon and rebuilds
        // the adapter; otherwise the previous list and adapter stay.
        if (order.getCarSubCategoryList() != null) {
            carSubCategoryList = order.getCarSubCategoryList();
            onEnableEditButton(carSubCategoryList);
            onSetUpRecyclerViewToShowCarSubCategory();
        }
        // The completed button appears only for the AppConstant.R_STATUS_COMPLETED status.
        if (order.getRequestStatus().equalsIgnoreCase(AppConstant.R_STATUS_COMPLETED))
            btnCompleted.setVisibility(View.VISIBLE);
        else
            btnCompleted.setVisibility(View.GONE);
        // The cancel button appears only when the order reports that it can be cancelled.
        if (order.isCancel())
            btnCancelOrder.setVisibility(View.VISIBLE);
        else
            btnCancelOrder.setVisibility(View.GONE);
    }
    /**
     * Makes the edit icon visible as soon as any service of any car has the pending status, and
     * leaves its visibility unchanged otherwise. For example, one car whose services are all
     * finished plus another car with one pending service shows the icon.
     */
    private void onEnableEditButton(List<CarSubCategory> carSubCategories){
        for (int i = 0; i < carSubCategories.size(); i++) {
            List<SubCategory> subCategoryList = carSubCategories.get(i).getSubCategoryList();
            if (subCategoryList != null && !subCategoryList.isEmpty()) {
                for (int j = 0; j < subCategoryList.size(); j++) {
                    if (subCategoryList.get(j).getServiceStatus().equalsIgnoreCase(AppConstant.SERVICE_STATUS_PENDING))
                        ivEdit.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Creates a new layout manager and adapter on each call, so a reload replaces the rows rather
     * than adding to them.
     */
    private void onSetUpRecyclerViewToShowCarSubCategory() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(OrderDetailActivity.this);
        rvCarSubCategory.setLayoutManager(linearLayoutManager);
        carSubCategoryAdapter = new CarSubCategoryAdapter(OrderDetailActivity.this, type, carSubCategoryList, new
                CarSubCategoryListener() {
                    @Override
                    public void onSelect(int position, CarSubCategory carSubCategory) {
                    }

                    @Override
                    public void onSelectCancel(int position, SubCategory subCategory) {
                        // Each cancel selection adds a ServiceModel that copies price, service ID
                        // and duration and sets the status to cancelled; selecting the same
                        // service twice adds two entries.
                        final ServiceModel serviceModel = new ServiceModel();
                        serviceModel.setPrice(subCategory.getPrice());
                        serviceModel.setRservicesId(subCategory.getrServicesId());
                        serviceModel.setServiceDuration(subCategory.getServiceDuration());
                        serviceModel.setServiceStatus(AppConstant.SERVICE_STATUS_CANCELLED);
                        serviceModelList.add(serviceModel);
                    }

                    @Override
                    public void onDisSelectCancel(int position, SubCategory subCategory) {
                        // Removes entries whose service ID matches the deselected one, ignoring
                        // case.
                        if (serviceModelList != null && !serviceModelList.isEmpty()) {
                            for (int i = 0; i < serviceModelList.size(); i++) {
                                if (subCategory.getrServicesId().equalsIgnoreCase(serviceModelList.get(i)
                                        .getRservicesId())) {
                                    serviceModelList.remove(serviceModelList.get(i)); }
                            }
                        }
                    }
                });
        rvCarSubCategory.setAdapter(carSubCategoryAdapter);
        carSubCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Anchors the snackbar to the focused view when there is one, otherwise to the activity's
     * content root, so it has a parent view either way.
     */
    public void showMsgSnack(String msg) {
        if (this.getCurrentFocus() != null) {
            Snackbar.make(this.getCurrentFocus(), msg, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        btnCancelOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edit:
                // Collects each car's ID, skipping entries with no car, from the list that
                // onPopulateData stored.
                if (order.getCarSubCategoryList() != null) {
                    if (carIdList != null && !carIdList.isEmpty())
                        carIdList.clear();
                    for (int i = 0; i < carSubCategoryList.size(); i++) {
                        if (carSubCategoryList.get(i).getCar() != null)
                            carIdList.add(carSubCategoryList.get(i).getCar().getCarId());
                    }
                }
                // Rebuilt from the order's category ID, name and logo, then sent with the
                // location, the reformatted schedule date, the order, the car list and the ID list
                // to CategoryActivity.
                Category category = new Category();
                category.setCategoryId(order.getCategoryId());
                category.setCategoryName(order.getCategoryName());
                category.setLogo(order.getCategoryLogo());
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", category);
                bundle.putString("location", order.getLocation());
                // Null when the stored date does not match the pattern onFormatDate expects.
                String scheduleDate = onFormatDate(order.getScheduleDate());
                bundle.putString("schedule_date", scheduleDate);
                bundle.putSerializable("order", order);
                startActivity(new Intent(OrderDetailActivity.this,
                        CategoryActivity.class).putExtras(bundle).putExtra("car_subcategory_list", (Serializable)
                        carSubCategoryList).putExtra("car_id_list", carIdList));
                break;
            case R.id.btn_cancel_order:
                // Cancelling needs a connection; offline only a snackbar appears and no dialog
                // opens.
                if (AppUtils.isNetworkConnected(OrderDetailActivity.this)) {
                    showCancelAlert();
                } else {
                    showMsgSnack("No Internet");
                }
                break;
        }
    }

    private void showCancelAlert() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Cancel Order?")
                .setContentText("Are you sure want to cancel this order?")
                .setConfirmText("Yes")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The cancel request is sent before the dialog closes; its result arrives
                        // later in the callback.
                        onApiCallToCancelOrder();
                        sDialog.dismissWithAnimation();
                    }
                })
                .setCancelText("No")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Returns false with a toast when the list exists but is empty, and true when it has entries
     * or is null.
     */
    private boolean validateCancel() {
        boolean valid = true;
        if (serviceModelList != null && serviceModelList.isEmpty()) {
            valid = false;
            Toast.makeText(this, "Select Service", Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Sends the marked services as an UpdateService. On success it hides the spinner and reloads
     * the order details; on a false status it shows the server message. A response with no body or
     * general response changes nothing, and a missing token sends nothing.
     */
    private void onApiCallToUpdateService() {
        UpdateService updateService = onGetUpdateServiceDetails();
        String token = AppSharedPreference.getString(OrderDetailActivity.this, AppSharedPreference
                .PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<CommonResponse> call = JsonServiceHandler.getJsonApiService(token).onUpdateService
                    (updateService);
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    CommonResponse commonResponse = response.body();
                    if (commonResponse != null && commonResponse.getGeneralResponse() != null) {
                        if (commonResponse.getGeneralResponse().getStatus()) {
                            pbLoad.setVisibility(View.GONE);
                            onApiCallToGetOrderDetails();
                        } else {
                            pbLoad.setVisibility(View.GONE);
                            Toast.makeText(OrderDetailActivity.this,
                                    commonResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    showMsgSnack("Service Failure. Please try agin..");
                }
            });
        }
    }

    /**
     * Restarts this activity with its own intent, suppressing transition animations on both finish
     * and start so the reload looks like it happens in place.
     */
    public void refresh() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Any field whose source (customer, order or their IDs) is missing is left unset on the
     * request.
     */
    private UpdateService onGetUpdateServiceDetails() {
        UpdateService updateService = new UpdateService();
        if (customer != null && customer.getCustomerId() != null)
            updateService.setCustomerId(customer.getCustomerId());
        if (order != null && order.getRequestId() != null)
            updateService.setRequestId(order.getRequestId());
        if (serviceModelList != null) {
            updateService.setServiceModelList(serviceModelList);
        }
        return updateService;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and rewrites it as dd-MM-yyyy HH:mm:ss, moving the day
     * first and keeping the time. Both formats use the same default time zone, so the clock time
     * is unchanged. A string that fails to parse prints the stack trace and yields null.
     */
    private String onFormatDate(String date) {
        String formattedDate = null;
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date newDate = null;
        try {
            newDate = spf.parse(date);
            spf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            formattedDate = spf.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Sends the request and customer IDs. Success needs a body with a general response, a code
     * equal to SUCCESS and a true status; a centred toast then confirms the cancellation and the
     * activity closes. A false status shows the server message. A missing token sends nothing.
     */
    private void onApiCallToCancelOrder() {
        CancelOrderRequest cancelOrderRequest = new CancelOrderRequest();
        if (order != null)
            cancelOrderRequest.setRequestId(order.getRequestId());
        if (customer != null)
            cancelOrderRequest.setCustomerId(customer.getCustomerId());
        String token = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<CommonResponse> call = JsonServiceHandler.getJsonApiService(token).onCancelOrder
                    (cancelOrderRequest);
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    CommonResponse commonResponse = response.body();
                    if (commonResponse != null && commonResponse.getGeneralResponse() != null) {
                        if (commonResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                            if (commonResponse.getGeneralResponse().getStatus()) {
                                Toast toast = Toast.makeText(OrderDetailActivity.this, "Your request has been " +
                                        "cancelled", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                finish();
                            } else {
                                pbLoad.setVisibility(View.GONE);
                                Toast.makeText(OrderDetailActivity.this,
                                        commonResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Any code other than SUCCESS is handled like an expired session: the
                            // stored customer is cleared and the phone-number screen opens.
                            pbLoad.setVisibility(View.GONE);
                            getSharedPreferences("customer", Context.MODE_PRIVATE).edit().remove("customer")
                                    .clear().commit();
                            startActivity(new Intent(OrderDetailActivity.this,
                                    MobileNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }
                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                    // Reached by network errors and by responses without a body or general
                    // response.
                    pbLoad.setVisibility(View.GONE);
                    showMsgSnack("Service Failure. Please try agin..");

                }
            });
        }
    }
}
