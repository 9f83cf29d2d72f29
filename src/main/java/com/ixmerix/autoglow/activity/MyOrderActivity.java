/*
 * Shows the customer's orders, fetched from a web service, in a RecyclerView, and opens
 * OrderDetailActivity with a tapped order's request id. The customer is parsed from the "customer"
 * preferences on create. It is parsed again on the first resume after each pause, which clears the
 * list and reruns initViews. initViews fetches only when a network is available, and it always
 * attaches an adapter over the current list so the recycler has one before any reply. A successful
 * non-empty reply replaces orderList and attaches a new adapter. A session-expired reply clears
 * the stored customer and returns to MobileNumberActivity.
 */
package com.ixmerix.autoglow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.adapter.OrderAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.listeners.OrderListener;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.GeneralRequest;
import com.ixmerix.autoglow.model.MyOrderResponse;
import com.ixmerix.autoglow.model.Order;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView rvOrder;
    private ImageView ivBack;
    /**
     * Replaced wholesale by a non-empty server list; cleared on a reloading resume.
     */
    private List<Order> orderList = new ArrayList<>();
    private OrderAdapter orderAdapter;
    /**
     * Never assigned in this class, so it reaches OrderAdapter as null.
     */
    private String totalCount;
    private ProgressBar pbLoad;
    private Customer customer;
    private ImageView ivEmpty;
    /**
     * Set on each pause and consumed by the next resume, so the resume that follows onCreate does
     * not fetch twice.
     */
    private boolean allowRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen reloads the customer and the orders, so an order placed
        // elsewhere shows up.
        if (allowRefresh) {
            allowRefresh = false;
            if (orderList != null) {
                orderList.clear();
            }

            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
            Gson gson = new Gson();
            String json = sharedPreferences.getString("customer", "");
            customer = gson.fromJson(json, Customer.class);
            initViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!allowRefresh) {
            allowRefresh = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("customer", "");
        customer = gson.fromJson(json, Customer.class);

        initViews();

    }

    private void initViews() {
        rvOrder = findViewById(R.id.rv_order);
        ivBack = findViewById(R.id.iv_back);
        pbLoad = findViewById(R.id.pb_load);
        ivEmpty = findViewById(R.id.iv_empty);

        // Offline, no request is made and the bar is not shown; only the snackbar appears.
        if (AppUtils.isNetworkConnected(MyOrderActivity.this)) {
            pbLoad.setVisibility(View.VISIBLE);
            onApiCallToGetMyOrders();
        } else {
            showMsgSnack("No Internet");
        }
        // Runs before the asynchronous reply arrives, so the recycler first gets an adapter over
        // the current, possibly empty, list.
        onSetUpRecyclerView();
        registerListener();
    }

    private void onApiCallToGetMyOrders() {
        GeneralRequest generalRequest = new GeneralRequest();
        // With no stored customer the request is sent without a customer id.
        if (customer != null) {
            generalRequest.setCustomerId(customer.getCustomerId());
        }

        String token = AppSharedPreference.getString(MyOrderActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<MyOrderResponse> call = JsonServiceHandler.getJsonApiService(token).onGetMyOrders(generalRequest);
            call.enqueue(new Callback<MyOrderResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyOrderResponse> call, @NonNull Response<MyOrderResponse> response) {
                    // Orders are only used after HTTP 200, a body, a SUCCESS code, a general
                    // response and a true status, checked in that order.
                    if (response.code() == 200) {
                        MyOrderResponse myOrderResponse = response.body();
                        if (myOrderResponse != null) {
                            if (myOrderResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (myOrderResponse.getGeneralResponse() != null) {
                                    if (myOrderResponse.getGeneralResponse().getStatus()) {
                                        pbLoad.setVisibility(View.GONE);
                                        if (myOrderResponse.getMyOrderResult() != null && myOrderResponse.getMyOrderResult().getOrderList() != null) {
                                            // An empty list only shows the empty image; the
                                            // adapter attached in initViews stays in place.
                                            if (myOrderResponse.getMyOrderResult().getOrderList().isEmpty()) {
                                                ivEmpty.setVisibility(View.VISIBLE);
                                            } else {
                                                ivEmpty.setVisibility(View.GONE);
                                                // A non-empty list replaces orderList, and a new
                                                // adapter is built over it.
                                                orderList = myOrderResponse.getMyOrderResult().getOrderList();
                                                onSetUpRecyclerView();
                                            }
                                        }
                                    } else {
                                        pbLoad.setVisibility(View.GONE);
                                        Toast.makeText(MyOrderActivity.this, myOrderResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            } else if (myOrderResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                                pbLoad.setVisibility(View.GONE);
                                SharedPreferences sharedPreferences = getSharedPreferences("customer", Context.MODE_PRIVATE);
                                // commit() writes at once and clear() drops every key in this file
                                // before the sign-in screen starts.
                                sharedPreferences.edit().remove("customer").clear().commit();
                                startActivity(new Intent(MyOrderActivity.this, MobileNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
                public void onFailure(@NonNull Call<MyOrderResponse> call, @NonNull Throwable t) {
                    pbLoad.setVisibility(View.GONE);
                    showMsgSnack("Service failure. Please try again..");
                }
            });

        } else {
            pbLoad.setVisibility(View.GONE);
            showMsgSnack("Service failure. Please try again..");
        }
    }

    /**
     * Anchors the snackbar on the focused view, or on the content root when no view has focus.
     */
    public void showMsgSnack(String message) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void onSetUpRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyOrderActivity.this);
        rvOrder.setLayoutManager(mLayoutManager);


        // Called once from initViews and again after each non-empty reply, each time with a new
        // adapter over the current orderList.
        orderAdapter = new OrderAdapter(MyOrderActivity.this, orderList, totalCount, new OrderListener() {
            @Override
            public void onScroll(int state) {

            }

            @Override
            public void onClickItem(int position, Order order) {

                // The detail screen receives the order's request id under the "order_id" key.
                startActivity(new Intent(MyOrderActivity.this, OrderDetailActivity.class).putExtra("order_id", order.getRequestId()));
            }
        });
        rvOrder.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();


    }

    private void registerListener() {

        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered here, and it closes the screen.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
