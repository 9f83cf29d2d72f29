/*
 * Lists the customer's saved cars from a web service in one of two modes. When the intent carries
 * a category, cars can be selected and passed on to CategoryActivity with the location, schedule
 * and coordinate extras; otherwise the list only edits and deletes cars. The customer is read from
 * JSON in the "customer" preferences on create. It is read again on each resume that follows a
 * pause; then the lists are cleared and initViews reruns, fetching the list again. A
 * session-expired reply from either call wipes the stored customer and returns to
 * MobileNumberActivity. Deletion goes through a confirmation dialog, then the delete call, then a
 * restart of this activity with its own intent.
 */
package com.ixmerix.autoglow.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.adapter.CarAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.listeners.CarListener;
import com.ixmerix.autoglow.model.Car;
import com.ixmerix.autoglow.model.Category;
import com.ixmerix.autoglow.model.CommonResponse;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.DeleteCarRequest;
import com.ixmerix.autoglow.model.GeneralRequest;
import com.ixmerix.autoglow.model.MyCarResponse;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCarsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private RecyclerView rvCars;
    /**
     * Replaced by the server's list when that list is non-empty; the adapter is built over
     * whatever this field holds at that moment.
     */
    private List<Car> carList = new ArrayList<>();
    private Bundle bundle;
    private Category category;
    private ProgressBar pbLoad;
    private Customer customer;
    /**
     * Stays "0" throughout the shown code and is handed to CarAdapter as is.
     */
    private String totalCount = "0";
    /**
     * Set on every pause and consumed by the next resume, so the first resume after onCreate does
     * not fetch a second time.
     */
    private boolean allowRefresh = false;
    private ImageView ivAdd, ivEmpty;
    private CarAdapter carAdapter;
    /**
     * "0" for selection mode when a category was passed, "1" for plain management; passed to
     * CarAdapter.
     */
    private String type = "0";
    private Button btnContinue;
    /**
     * Kept in step with selectedCarList by onClickItem: ids go out as a string list extra, the Car
     * objects as a serializable list.
     */
    private ArrayList<String> carIdList = new ArrayList<>();
    private List<Car> selectedCarList = new ArrayList<>();
    private String scheduleDate;
    private boolean isValid;
    private Button btnNo, btnYes;
    private String location;
    private String latitude;
    private String longitude;

    @Override
    public void onResume() {
        super.onResume();
        // Returning from an edit, add or other screen lands here; clearing the selections first
        // means a reload never keeps picks made against the old list.
        if (allowRefresh) {
            allowRefresh = false;
            if (carList != null) {
                carList.clear();
            }

            if (carIdList != null) {
                carIdList.clear();
            }
            selectedCarList.clear();

            // The customer may have changed while paused, so it is parsed again; an empty string
            // is the default when nothing is stored.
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
        setContentView(R.layout.activity_my_cars);

        // Extras are optional; with no bundle, category stays null and the screen opens in
        // management mode.
        bundle = getIntent().getExtras();
        if (null != bundle) {
            category = (Category) bundle.getSerializable("category");
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
            location = bundle.getString("location");
            scheduleDate = bundle.getString("schedule_date");
        }
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("customer", "");
        customer = gson.fromJson(json, Customer.class);

        initViews();

    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        rvCars = findViewById(R.id.rv_cars);
        pbLoad = findViewById(R.id.pb_load);
        ivEmpty = findViewById(R.id.iv_empty);
        ivAdd = findViewById(R.id.iv_add);
        btnContinue = findViewById(R.id.btn_continue);
        // With a category the list is used for selection, otherwise only for managing cars
        if (category != null) {
            btnContinue.setVisibility(View.VISIBLE);
            type = "0";
        } else {
            btnContinue.setVisibility(View.GONE);
            type = "1";
        }
        // The bar stays visible until the fetch callback hides it. Rerunning initViews on resume
        // finds the same views again and registers the same listeners again.
        pbLoad.setVisibility(View.VISIBLE);
        onApiCallToGetMyCarsList();
        registerListener();
    }

    /**
     * Builds a request with the customer id and fetches the car list with the stored device token;
     * without a token no call is made.
     */
    private void onApiCallToGetMyCarsList() {
        GeneralRequest generalRequest = new GeneralRequest();
        generalRequest.setCustomerId(customer.getCustomerId());
        String token = AppSharedPreference.getString(MyCarsActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<MyCarResponse> call = JsonServiceHandler.getJsonApiService(token).onGetCarList(generalRequest);
            call.enqueue(new Callback<MyCarResponse>() {
                @Override
                public void onResponse(@NonNull Call<MyCarResponse> call, @NonNull Response<MyCarResponse> response) {
                    // The list is only used after five checks pass in order: HTTP 200, a body, a
                    // SUCCESS code, a general response and a true status.
                    if (response.code() == 200) {
                        MyCarResponse myCarResponse = response.body();
                        if (myCarResponse != null) {
                            if (myCarResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (myCarResponse.getGeneralResponse() != null) {
                                    if (myCarResponse.getGeneralResponse().getStatus()) {
                                        pbLoad.setVisibility(View.GONE);
                                        if (myCarResponse.getMyCarResult() != null && myCarResponse.getMyCarResult().getCar() != null) {
                                            // An empty list shows the empty image and leaves the
                                            // recycler untouched; a non-empty one replaces carList
                                            // and builds a fresh adapter.
                                            if (myCarResponse.getMyCarResult().getCar().isEmpty()) {
                                                ivEmpty.setVisibility(View.VISIBLE);
                                            } else {
                                                ivEmpty.setVisibility(View.GONE);
                                                carList = myCarResponse.getMyCarResult().getCar();
                                                onSetUpRecyclerView();
                                            }
                                        }
                                    } else {
                                        pbLoad.setVisibility(View.GONE);
                                        Toast.makeText(MyCarsActivity.this, myCarResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            } else if (myCarResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                                pbLoad.setVisibility(View.GONE);
                                SharedPreferences sharedPreferences = getSharedPreferences("customer", Context.MODE_PRIVATE);
                                // commit() writes synchronously, and clear() empties every key in
                                // this preferences file, so the customer is gone before the
                                // sign-in screen starts.
                                sharedPreferences.edit().remove("customer").clear().commit();
                                // With CLEAR_TOP, if MobileNumberActivity is already in the task,
                                // the activities above it are removed and it comes to the front.
                                startActivity(new Intent(MyCarsActivity.this, MobileNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                // Any code other than SUCCESS or SESSION_EXPIRED is treated as a
                                // failure.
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
                public void onFailure(@NonNull Call<MyCarResponse> call, @NonNull Throwable t) {
                    showMsgSnack("Service Failure. Please try again...");
                    pbLoad.setVisibility(View.GONE);

                }
            });
        } else {
            showMsgSnack("Service Failure. Please try again...");
            pbLoad.setVisibility(View.GONE);
        }
    }

    /**
     * Anchors the snackbar on the focused view, or on the content root when nothing has focus.
     */
    public void showMsgSnack(String message) {
        if (getCurrentFocus() != null) {
            Snackbar.make(getCurrentFocus(), message, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void onSetUpRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MyCarsActivity.this);
        rvCars.setLayoutManager(mLayoutManager);

        // A new adapter is created on each successful load with the current mode, list and count;
        // its callbacks feed the selection lists and the edit and delete flows.
        carAdapter = new CarAdapter(MyCarsActivity.this, type, carList, totalCount, new CarListener() {
            @Override
            public void onClickItem(int position, Car car) {
                // The adapter sets the car's selected flag before calling here; a selected car is
                // added to both lists and a deselected one removed from both, by id and by object.
                if (car.isSelect()) {
                    carIdList.add(car.getCarId());
                    selectedCarList.add(car);
                } else {
                    carIdList.remove(car.getCarId());
                    selectedCarList.remove(car);
                }
            }

            @Override
            public void onEditCar(int position, Car car) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("car", car);
                bundle.putString(AppConstant.FIRST_ADD_CAR, "0");
                startActivity(new Intent(MyCarsActivity.this, AddYourCarActivity.class).putExtras(bundle));
            }

            @Override
            public void onDeleteCar(int position, Car car) {
                onShowConfirmationDialog(car);
            }
        });
        rvCars.setAdapter(carAdapter);
        carAdapter.notifyDataSetChanged();

    }

    /**
     * Asks for confirmation before deleting; No only closes the dialog.
     */
    private void onShowConfirmationDialog(Car car) {

        Dialog deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.dialog_confirmation);
        // Stretches the dialog to full width with the height fitted to its content.
        deleteDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // These fields are reassigned each time a dialog opens, so they always refer to the latest
        // dialog's buttons.
        btnNo = deleteDialog.findViewById(R.id.btn_no);
        btnYes = deleteDialog.findViewById(R.id.btn_yes);

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes right after the request is queued; the progress bar, not the
                // dialog, marks the pending delete.
                pbLoad.setVisibility(View.VISIBLE);
                onApiCallToDeleteCar(car);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.show();
    }

    /**
     * Sends the car and customer ids to the delete service; on success the toast is shown and the
     * activity restarts to show the new list.
     */
    private void onApiCallToDeleteCar(Car car) {
        DeleteCarRequest deleteCarRequest = new DeleteCarRequest();
        deleteCarRequest.setCarId(car.getCarId());
        deleteCarRequest.setCustomerId(customer.getCustomerId());

        String token = AppSharedPreference.getString(MyCarsActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (token != null) {
            Call<CommonResponse> call = JsonServiceHandler.getJsonApiService(token).onDeleteCar(deleteCarRequest);
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                    if (response.code() == 200) {
                        CommonResponse  commonResponse = response.body();
                        // A missing body is handled first and returns, so the code checks below
                        // never run on null.
                        if (commonResponse == null) {
                            onFailure(call, new IOException("HTTP " + response.code()));
                            return;
                        }
                        if (commonResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                            if (commonResponse.getGeneralResponse() != null) {
                                if (commonResponse.getGeneralResponse().getStatus()) {
                                    pbLoad.setVisibility(View.GONE);
                                    Toast.makeText(MyCarsActivity.this, "Car has been deleted Successfully", Toast.LENGTH_SHORT).show();
                                    // The list is rebuilt by restarting the activity rather than
                                    // by editing carList in place.
                                    refresh();
                                } else {
                                    Toast.makeText(MyCarsActivity.this, commonResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    pbLoad.setVisibility(View.GONE);
                                }
                            } else {
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        }else if (commonResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                            pbLoad.setVisibility(View.GONE);
                            SharedPreferences sharedPreferences = getSharedPreferences("customer", Context.MODE_PRIVATE);
                            sharedPreferences.edit().remove("customer").clear().commit();
                            startActivity(new Intent(MyCarsActivity.this, MobileNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                    showMsgSnack("Service Failure. Please try again...");
                    pbLoad.setVisibility(View.GONE);
                }
            });

        } else {
            showMsgSnack("Service Failure. Please try again...");
            pbLoad.setVisibility(View.GONE);
        }


    }

    /**
     * Restarts with the intent that opened this activity, so its extras and therefore the
     * selection or management mode carry over. overridePendingTransition(0, 0) and
     * FLAG_ACTIVITY_NO_ANIMATION keep the restart from animating.
     */
    public void refresh() {
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    private void registerListener() {
        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_add:
                // Opens the add-car screen with no extras; the resume afterwards reloads the list.
                startActivity(new Intent(MyCarsActivity.this, AddYourCarActivity.class));
                break;
            case R.id.btn_continue:
                // Continuing is only possible in selection mode, where the button is visible, and
                // only with at least one car chosen.
                if (validate()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("category", category);
                    // selectedCarList was created as an ArrayList and is never reassigned, so the
                    // cast to Serializable holds.
                    bundle.putSerializable("selected_car_list", (Serializable) selectedCarList);
                    bundle.putString("location", location);
                    bundle.putString("schedule_date", scheduleDate);
                    bundle.putString("latitude", latitude);
                    bundle.putString("longitude", longitude);
                    // The ids go in as a separate ArrayList<String> extra next to the bundle.
                    startActivity(new Intent(MyCarsActivity.this, CategoryActivity.class).putExtras(bundle).putExtra("car_id_list", carIdList));

                }
                break;
        }
    }

    /**
     * Fails, with a toast, only when the id list exists and is empty; carIdList is created with
     * the field and never reassigned.
     */
    private boolean validate() {
        isValid = true;

        if (carIdList != null && carIdList.isEmpty()) {
            isValid = false;
            Toast.makeText(this, "Select Car", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }
}
