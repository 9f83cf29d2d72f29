/*
 * Lets a signed-in customer add a vehicle, or edit one passed in as the "car" extra, and saves it
 * to the server. onCreate reads the stored customer JSON and the optional booking extras, then
 * initViews wires the views. initViews also starts two asynchronous requests, one for the vehicle
 * list and one for the colour list, and fills the emirate spinner from a fixed list. Click and
 * spinner callbacks write the user's choices into the fields vehicleType, colorId and emirateId.
 * When Done is pressed, validate checks those fields and onGetAddCarRequestDetails copies them
 * into the request. A session-expired code on the colour or add-car call wipes the stored customer
 * and sends the user to MobileNumberActivity.
 */
package com.ixmerix.autoglow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.adapter.ColorAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.AddCarRequest;
import com.ixmerix.autoglow.model.Car;
import com.ixmerix.autoglow.model.Category;
import com.ixmerix.autoglow.model.ColorResponse;
import com.ixmerix.autoglow.model.Colour;
import com.ixmerix.autoglow.model.CommonResponse;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.GetVehicleResponse;
import com.ixmerix.autoglow.model.Vehicle;
import com.ixmerix.autoglow.model.param.CustomerIdParam;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.ixmerix.autoglow.utility.ItemDecorationColor;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddYourCarActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private ImageView ivBack;
    private LinearLayout llSuv;
    private LinearLayout llSedan;
    private LinearLayout llBike;
    private ImageView ivSuv;
    private ImageView ivSedan;
    private ImageView ivBike;
    private RecyclerView rvColor;
    private Spinner spVehicle;
    private Spinner spEmirate;
    private EditText etCode;
    private EditText etNumber;
    private Button btnDone;
    private TextView tvCode;
    private TextView tvNumber;
    private ScrollView svBody;
    private ProgressBar pbLoad;
    /**
     * Stays null until the vehicle-list call succeeds; its order matches the vehicle spinner
     * positions one to one.
     */
    private List<Vehicle> vehicleList;
    private ImageView ivPlate;
    /**
     * Replaced by the server's colour list; it starts empty, so the colour lookups loop zero times
     * before that list arrives.
     */
    private List<Colour> colorList = new ArrayList<>();
    /**
     * Backing list of the colour spinner: index 0 is always "Select Color", and colour i of
     * colorList sits at index i + 1.
     */
    private List<String> colorNameList = new ArrayList<>();
    /**
     * Backing list of the emirate spinner, filled once by onSetEmirateNameArray; the prefill code
     * relies on its positions.
     */
    private List<String> emirateNameList = new ArrayList<>();
    private Customer customer;
    private Bundle bundle;
    /**
     * When non-null the screen edits an existing car: its plate, colour, vehicle type and emirate
     * are prefilled, and its id goes into the request.
     */
    private Car car;
    private Category category;
    /**
     * Empty means no emirate chosen, and validate rejects it; otherwise it holds one of the
     * AppConstant emirate values.
     */
    private String emirateId = "";
    /**
     * Empty means no colour chosen; set from the colour spinner or from the car being edited.
     */
    private String colorId = "";
    /**
     * Starts as SUV. It is overwritten by the type circles in onClick, by the vehicle spinner's
     * own listener and by the edited car, and the last writer wins.
     */
    private String vehicleType = AppConstant.SUV;
    private String colorCode = "";
    private String scheduleDate;
    private String latitude;
    private String longitude;
    private String location;
    private ColorAdapter colorAdapter;
    private Spinner spColor;
    /**
     * Written only by validate and returned by it.
     */
    private boolean isValid;
    /**
     * "1" sends a successful save on to MyCarsActivity with the booking extras; any other value
     * just closes the screen.
     */
    private String firstAddCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_your_car);
        // The customer is rebuilt with Gson from the JSON stored under the "customer" key. Every
        // request below reads its customer id from it.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("customer", Context.MODE_PRIVATE);
        String customerDetails = preferences.getString("customer", "");
        customer = new Gson().fromJson(customerDetails, Customer.class);
        // Extras are optional: category, location, schedule date and coordinates are only carried
        // through to MyCarsActivity, while "car" switches the screen to edit mode.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            category = (Category) bundle.getSerializable("category");
            latitude = bundle.getString("latitude");
            longitude = bundle.getString("longitude");
            location = bundle.getString("location");
            scheduleDate = bundle.getString("schedule_date");
            // The FIRST_ADD_CAR extra decides where a successful save goes. Without it, or with no
            // extras at all, it defaults to "0", and the screen simply closes after saving.
            firstAddCar = bundle.getString(AppConstant.FIRST_ADD_CAR, "0");
            car = (Car) bundle.getSerializable("car");
        }else{
            firstAddCar = "0";
        }
        // Must run after the extras are read, because the prefill steps inside initViews read car.
        initViews();
    }

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        llSuv = findViewById(R.id.ll_suv);
        llSedan = findViewById(R.id.ll_sedan);
        llBike = findViewById(R.id.ll_bike);
        ivSuv = findViewById(R.id.iv_suv);
        ivSedan = findViewById(R.id.iv_sedan);
        ivBike = findViewById(R.id.iv_bike);
        rvColor = findViewById(R.id.rv_color);
        spVehicle = findViewById(R.id.sp_vehicle);
        spEmirate = findViewById(R.id.sp_emirate);
        etCode = findViewById(R.id.et_code);
        etNumber = findViewById(R.id.et_number);
        tvCode = findViewById(R.id.tv_code);
        tvNumber = findViewById(R.id.tv_number);
        svBody = findViewById(R.id.sv_body);
        pbLoad = findViewById(R.id.pb_load);
        btnDone = findViewById(R.id.btn_done);
        ivPlate = findViewById(R.id.iv_plate);
        spColor = findViewById(R.id.sp_color);
        rvColor.addItemDecoration(new ItemDecorationColor(12));
        // The loader is shown before both requests start. Only the colour call's callbacks and the
        // add-car callbacks hide it; the vehicle-list callback leaves it alone.
        pbLoad.setVisibility(View.VISIBLE);
        // Both calls are enqueued, so their callbacks run later on the main thread, after the
        // listeners below are registered.
        onApiCallToGetVehicleList();
        onApiCallToGetColors();
        registerListeners();
        // The activity is attached as spinner listener before the emirate adapter is set, so the
        // prefill selection also reaches onItemSelected, which derives emirateId from the label.
        onSpinnerListeners();
        onSetSpinnerEmirateData();
        // Runs before onTextChangeListeners, so setting the edit texts here fires no watcher; that
        // is why the preview TextViews are filled directly as well.
        onSetDataIntheCaseOfCarEdit();
        onTextChangeListeners();
    }

    /**
     * Copies the plate number and code of the edited car into both the input fields and the plate
     * preview; null parts are skipped.
     */
    private void onSetDataIntheCaseOfCarEdit() {
        if (car != null) {
            if (car.getPlateNumber() != null) {
                tvNumber.setText(car.getPlateNumber());
                etNumber.setText(car.getPlateNumber());
            }
            if (car.getPlateCode() != null) {
                tvCode.setText(car.getPlateCode());
                etCode.setText(car.getPlateCode());
            }
        }
    }

    /**
     * Fetches the vehicles for the spinner. Data is used only when the HTTP code is 200, the body
     * code is 200, the status is true, and the result and vehicle list are present. Any other
     * outcome, and any network failure, leaves the spinner empty with no message.
     */
    private void onApiCallToGetVehicleList() {
        String mDeviceToken = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        CustomerIdParam param = new CustomerIdParam();
        // The customer id is sent only when the customer has one; otherwise the param goes without
        // it.
        if (customer.getCustomerId() != null) {
            param.setCustomer_id(customer.getCustomerId());
        }
        Call<GetVehicleResponse> getVehicleResponseCall = JsonServiceHandler.getJsonApiService(mDeviceToken).getVehicleList(param);
        getVehicleResponseCall.enqueue(new Callback<GetVehicleResponse>() {
            @Override
            public void onResponse(Call<GetVehicleResponse> call, Response<GetVehicleResponse> response) {
                if (response.code() == 200) {
                    GetVehicleResponse getVehicleResponse = response.body();
                    if (getVehicleResponse != null) {
                        if (getVehicleResponse.getCode() == 200) {
                            if (getVehicleResponse.getResponse() != null) {
                                if (getVehicleResponse.getResponse().getStatus()) {
                                    if (getVehicleResponse.getResult() != null) {
                                        if (getVehicleResponse.getResult().getVehicle() != null) {
                                            vehicleList = getVehicleResponse.getResult().getVehicle();
                                            onSetSpinnerVehicleData();
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetVehicleResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the colours. On success it hides the loader and rebuilds the colour spinner. A false
     * status shows the server message, and a session-expired code logs the user out. Every other
     * outcome, including a missing token, ends in the same "Service Failure" snackbar with the
     * loader hidden.
     */
    private void onApiCallToGetColors() {
        String mDeviceToken = AppSharedPreference.getString(this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (mDeviceToken != null) {
            Call<ColorResponse> getColor = JsonServiceHandler.getJsonApiService(mDeviceToken).onGetColor();
            getColor.enqueue(new Callback<ColorResponse>() {
                @Override
                public void onResponse(Call<ColorResponse> call, Response<ColorResponse> response) {
                    if (response.code() == 200) {
                        ColorResponse colorResponse = response.body();
                        if (colorResponse != null) {
                            if (colorResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (colorResponse.getGeneralResponse() != null) {
                                    if (colorResponse.getGeneralResponse().getStatus()) {
                                        // The loader is hidden as soon as the status is true, even
                                        // if the result then turns out to hold no list.
                                        pbLoad.setVisibility(View.GONE);
                                        if (colorResponse.getColorResult() != null) {
                                            if (colorResponse.getColorResult().getColorList() != null) {
                                                colorList = colorResponse.getColorResult().getColorList();
                                                onSetSpinnerColourData();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(AddYourCarActivity.this, colorResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                        pbLoad.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Unexpected shapes are routed through onFailure with a
                                    // made-up IOException, so they share its snackbar and loader
                                    // handling.
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            } else if (colorResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                                pbLoad.setVisibility(View.GONE);
                                SharedPreferences preferences = getSharedPreferences("customer", Context.MODE_PRIVATE);
                                // remove then clear wipes the whole "customer" preferences file,
                                // and commit writes it at once, before leaving the screen.
                                preferences.edit().remove("customer").clear().commit();
                                // FLAG_ACTIVITY_CLEAR_TOP plus finish leaves the user on the
                                // mobile-number screen instead of returning here.
                                startActivity(new Intent(AddYourCarActivity.this, MobileNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
                public void onFailure(Call<ColorResponse> call, Throwable t) {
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
     * Rebuilds the names list so it lines up with colorList, shifted by one. For example, colours
     * [Red, Blue] give [Select Color, Red, Blue], with Blue at spinner position 2.
     */
    private void onSetSpinnerColourData() {
        if (colorNameList != null) {
            if (!colorNameList.isEmpty()) {
                colorNameList.clear();
            }
        }
        colorNameList.add(0, "Select Color");
        if (colorList != null) {
            for (int i = 0; i < colorList.size(); i++) {
                colorNameList.add(i + 1, colorList.get(i).getColorName());
            }
        }
        ArrayAdapter<String> colorArray = new ArrayAdapter<>(AddYourCarActivity.this, android.R.layout.simple_spinner_item, colorNameList);
        colorArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spColor.setSelection(0);
        // A new adapter is built on every call, so the spinner always shows the freshly rebuilt
        // list.
        spColor.setAdapter(colorArray);
        colorArray.notifyDataSetChanged();
        if (car != null) {
            if (car.getColorName() != null) {
                // colorId is taken straight from the car, so it is kept even when the car's colour
                // name matches nothing in the list and the spinner stays on "Select Color".
                colorId = car.getColorId();
                // Colours are matched by name, ignoring case; the first match wins.
                for (int k = 0; k < colorList.size(); k++) {
                    if (car.getColorName().equalsIgnoreCase(colorList.get(k).getColorName())) {
                        // spinner position is shifted by the "Select Color" entry
                        spColor.setSelection(k + 1);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The snackbar is anchored to the focused view when there is one, otherwise to the content
     * root, so it can be shown even when nothing has focus.
     */
    public void showMsgSnack(String message) {
        View view = getCurrentFocus();
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Both watchers copy the typed text into the matching plate-preview TextView on every edit and
     * scroll the body toward its bottom.
     */
    private void onTextChangeListeners() {
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                svBody.scrollTo(0, svBody.getBottom());
                tvNumber.setText(editable.toString());
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                svBody.scrollTo(0, svBody.getBottom());
                tvCode.setText(editable.toString());
            }
        });
    }

    private void onSpinnerListeners() {
        spVehicle.setOnItemSelectedListener(this);
        spEmirate.setOnItemSelectedListener(this);
        spColor.setOnItemSelectedListener(this);
    }

    private void registerListeners() {
        ivBack.setOnClickListener(this);
        llSuv.setOnClickListener(this);
        llBike.setOnClickListener(this);
        llSedan.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /**
     * Handles the back arrow, the three vehicle-type circles and the Done button; clicks on any
     * other view do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            // Each type circle highlights itself with a green background and red icon, resets the
            // other two to white with black icons, and sets vehicleType to its constant.
            case R.id.ll_suv: {
                llSuv.setBackgroundResource(R.drawable.green_circle);
                ivSuv.setImageResource(R.drawable.ic_suv_red);
                llSedan.setBackgroundResource(R.drawable.white_circle);
                ivSedan.setImageResource(R.drawable.ic_sedan_black);
                llBike.setBackgroundResource(R.drawable.white_circle);
                ivBike.setImageResource(R.drawable.ic_bike_black);
                vehicleType = AppConstant.SUV;
                break;
            }
            case R.id.ll_sedan: {
                llSedan.setBackgroundResource(R.drawable.green_circle);
                ivSedan.setImageResource(R.drawable.ic_sedan_red);
                llSuv.setBackgroundResource(R.drawable.white_circle);
                ivSuv.setImageResource(R.drawable.ic_suv_black);
                llBike.setBackgroundResource(R.drawable.white_circle);
                ivBike.setImageResource(R.drawable.ic_bike_black);
                vehicleType = AppConstant.SEDAN;
                break;
            }
            case R.id.ll_bike: {
                llBike.setBackgroundResource(R.drawable.green_circle);
                ivBike.setImageResource(R.drawable.ic_bike_red);
                llSuv.setBackgroundResource(R.drawable.white_circle);
                ivSuv.setImageResource(R.drawable.ic_suv_black);
                llSedan.setBackgroundResource(R.drawable.white_circle);
                ivSedan.setImageResource(R.drawable.ic_sedan_black);
                vehicleType = AppConstant.BIKE;
                break;
            }
            // The network check comes first, then validate. The loader is shown and the request
            // sent only when both pass, and the add-car callbacks hide the loader again.
            case R.id.btn_done: {
                if (AppUtils.isNetworkConnected(AddYourCarActivity.this)) {
                    if (validate()) {
                        pbLoad.setVisibility(View.VISIBLE);
                        onApiCallToAddCar();
                    }
                } else {
                    showMsgSnack("No Internet");
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Checks run in order: colour, emirate, plate number, then plate code. Only the first failing
     * check shows a toast; for example, with neither colour nor emirate chosen, only "Select
     * Vehicle Color" appears. Text is tested with isEmpty, so whitespace counts as filled.
     */
    private boolean validate() {
        isValid = true;
        if (colorId.isEmpty()) {
            isValid = false;
            Toast.makeText(AddYourCarActivity.this, "Select Vehicle Color", Toast.LENGTH_SHORT).show();
        } else if (emirateId.isEmpty()) {
            isValid = false;
            Toast.makeText(AddYourCarActivity.this, "Select Emirate", Toast.LENGTH_SHORT).show();
        } else if (etNumber.getText().toString().isEmpty()) {
            isValid = false;
            Toast.makeText(AddYourCarActivity.this, "Enter Plate Number", Toast.LENGTH_SHORT).show();
        } else if (etCode.getText().toString().isEmpty()) {
            isValid = false;
            Toast.makeText(AddYourCarActivity.this, "Enter Plate Code", Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    /**
     * Sends the add or edit request. A true status either forwards to MyCarsActivity or closes the
     * screen, depending on firstAddCar. A false status shows the server message and keeps the
     * screen open so the user can retry. Session expiry and unexpected responses are handled the
     * same way as in the colour call.
     */
    private void onApiCallToAddCar() {
        // The request is built from the current fields before the token is checked, so it reflects
        // exactly what validate just accepted.
        AddCarRequest addCarRequest = onGetAddCarRequestDetails();
        String mDeviceToken = AppSharedPreference.getString(AddYourCarActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        if (mDeviceToken != null) {
            Call<CommonResponse> addCar = JsonServiceHandler.getJsonApiService(mDeviceToken).onAddCar(addCarRequest);
            addCar.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (response.code() == 200) {
                        CommonResponse commonResponse = response.body();
                        if (commonResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                            if (commonResponse.getGeneralResponse() != null) {
                                if (commonResponse.getGeneralResponse().getStatus()) {
                                    pbLoad.setVisibility(View.GONE);
                                    // When the caller passed "1" under FIRST_ADD_CAR, the category,
                                    // location, schedule date and coordinates received in onCreate
                                    // are forwarded to MyCarsActivity. Otherwise the screen closes
                                    // after a toast.
                                    if (firstAddCar.equalsIgnoreCase("1")) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("category", category);
                                        bundle.putString("location", location);
                                        bundle.putString("schedule_date", scheduleDate);
                                        bundle.putString("latitude", latitude);
                                        bundle.putString("longitude", longitude);
                                        startActivity(new Intent(AddYourCarActivity.this, MyCarsActivity.class).putExtras(bundle));
                                        finish();
                                    } else {
                                        Toast.makeText(AddYourCarActivity.this, "Car has been added Successfully", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                } else {
                                    Toast.makeText(AddYourCarActivity.this, commonResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    pbLoad.setVisibility(View.GONE);
                                }
                            } else {
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        } else if (commonResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                            pbLoad.setVisibility(View.GONE);
                            SharedPreferences preferences = getSharedPreferences("customer", Context.MODE_PRIVATE);
                            preferences.edit().remove("customer").clear().commit();
                            startActivity(new Intent(AddYourCarActivity.this, MobileNumberActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    } else {
                        onFailure(call, new IOException("HTTP " + response.code()));
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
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
     * Builds the request from the screen state. The car id is set only when editing; colour, type
     * and emirate come from the tracked fields, and the plate values come from the raw input text.
     */
    private AddCarRequest onGetAddCarRequestDetails() {
        AddCarRequest addCarRequest = new AddCarRequest();
        if (car != null) {
            addCarRequest.setCarId(car.getCarId());
        }
        addCarRequest.setCustomerId(customer.getCustomerId());
        addCarRequest.setColorId(colorId);
        addCarRequest.setVehicleType(vehicleType);
        addCarRequest.setEmirates(emirateId);
        addCarRequest.setPlateNumber(etNumber.getText().toString());
        addCarRequest.setPlateCode(etCode.getText().toString());
        return addCarRequest;
    }

    /**
     * Fills the vehicle spinner with names in the same order as vehicleList, so a spinner position
     * indexes vehicleList directly.
     */
    private void onSetSpinnerVehicleData() {
        String[] vehicleName = new String[vehicleList.size()];
        for (int j = 0; j < vehicleList.size(); j++) {
            vehicleName[j] = vehicleList.get(j).getVehicleName();
        }
        ArrayAdapter<String> vehicleAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_dropdown_item, vehicleName);
        spVehicle.setAdapter(vehicleAdapter);
        // This replaces the activity as the vehicle spinner's listener, so from here on vehicle
        // picks never reach the activity's onItemSelected.
        spVehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a vehicle overwrites vehicleType with that vehicle's type, replacing
                // any earlier choice made with the type circles.
                vehicleType = vehicleList.get(position).getVehicleType();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // In edit mode vehicleType comes from the car, and the spinner moves to the first vehicle
        // whose type matches, ignoring case.
        if (car != null) {
            if (car.getVehicleType() != null) {
                vehicleType = car.getVehicleType();
                for (int i = 0; i < vehicleList.size(); i++) {
                    if (car.getVehicleType().equalsIgnoreCase(vehicleList.get(i).getVehicleType())) {
                        spVehicle.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Fills the emirate spinner and, in edit mode, selects the car's emirate and shows its plate
     * image. It depends on the fixed order of onSetEmirateNameArray.
     */
    private void onSetSpinnerEmirateData() {
        onSetEmirateNameArray();
        ArrayAdapter<String> emirateArray = new ArrayAdapter<>(AddYourCarActivity.this, android.R.layout.simple_spinner_item, emirateNameList);
        emirateArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEmirate.setAdapter(emirateArray);
        spEmirate.setSelection(0);
        emirateArray.notifyDataSetChanged();
        if (car != null) {
            if (car.getEmirates() != null) {
                // emirateId is copied from the car even when the value matches none of the
                // constants below, in which case the selection and plate image stay unchanged.
                emirateId = car.getEmirates();
                // emirate id n sits at spinner position n + 1, after "Select Emirate"
                if (car.getEmirates().equalsIgnoreCase(AppConstant.ABHU_DHABI)) {
                    ivPlate.setVisibility(View.VISIBLE);
                    ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_abudhabi));
                    spEmirate.setSelection(1);
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.AJMAN)) {
                    ivPlate.setVisibility(View.VISIBLE);
                    ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ajman));
                    spEmirate.setSelection(2);
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.DUBAI)) {
                    ivPlate.setVisibility(View.VISIBLE);
                    ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dubai));
                    spEmirate.setSelection(3);
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.FUJAIRAH)) {
                    ivPlate.setVisibility(View.VISIBLE);
                    spEmirate.setSelection(4);
                    ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_fujrah));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.RAS)) {
                    ivPlate.setVisibility(View.VISIBLE);
                    spEmirate.setSelection(5);
                    ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ras));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.SHARJAH)) {
                    ivPlate.setVisibility(View.VISIBLE);
                    spEmirate.setSelection(6);
                    ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sharjah));
                } else if (car.getEmirates().equalsIgnoreCase(AppConstant.UMM)) {
                    ivPlate.setVisibility(View.VISIBLE);
                    spEmirate.setSelection(7);
                    ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_umm));
                }
            }

        }
    }

    /**
     * Appends the labels without clearing the list, so a second call would repeat every entry. The
     * labels must stay spelled exactly as onItemSelected expects, because emirateId is derived
     * from them.
     */
    private void onSetEmirateNameArray() {
        emirateNameList.add(0, "Select Emirate");
        emirateNameList.add(1, "Abhu Dhabi");
        emirateNameList.add(2, "Ajman");
        emirateNameList.add(3, "Dubai");
        emirateNameList.add(4, "Fujairah");
        emirateNameList.add(5, "Ras Al Khaimah");
        emirateNameList.add(6, "Sharjah");
        emirateNameList.add(7, "Umm Al Quwain");
    }

    /**
     * Shared listener for the emirate and colour spinners; the vehicle spinner has its own
     * listener once the vehicle list has loaded.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.sp_emirate) {
            // The emirate is recognised by its label, ignoring case. Each label sets its plate
            // image and constant, while "Select Emirate" clears emirateId and hides the plate but
            // keeps its layout space.
            String emirate = parent.getItemAtPosition(position).toString();
            if (emirate.equalsIgnoreCase("Abhu Dhabi")) {
                ivPlate.setVisibility(View.VISIBLE);
                ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_abudhabi));
                emirateId = AppConstant.ABHU_DHABI;
            } else if (emirate.equalsIgnoreCase("Ajman")) {
                ivPlate.setVisibility(View.VISIBLE);
                ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ajman));
                emirateId = AppConstant.AJMAN;
            } else if (emirate.equalsIgnoreCase("Dubai")) {
                ivPlate.setVisibility(View.VISIBLE);
                ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dubai));
                emirateId = AppConstant.DUBAI;
            } else if (emirate.equalsIgnoreCase("Fujairah")) {
                ivPlate.setVisibility(View.VISIBLE);
                ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_fujrah));
                emirateId = AppConstant.FUJAIRAH;
            } else if (emirate.equalsIgnoreCase("Ras Al Khaimah")) {
                ivPlate.setVisibility(View.VISIBLE);
                ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_ras));
                emirateId = AppConstant.RAS;
            } else if (emirate.equalsIgnoreCase("Sharjah")) {
                ivPlate.setVisibility(View.VISIBLE);
                ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_sharjah));
                emirateId = AppConstant.SHARJAH;
            } else if (emirate.equalsIgnoreCase("Umm Al Quwain")) {
                ivPlate.setVisibility(View.VISIBLE);
                ivPlate.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_umm));
                emirateId = AppConstant.UMM;
            } else if (emirate.equalsIgnoreCase("Select Emirate")) {
                emirateId = "";
                ivPlate.setVisibility(View.INVISIBLE);
            }
        } else if (parent.getId() == R.id.sp_color) {
            // The colour id is found by name. For example, with [Red, Blue], picking Blue skips
            // Red at i = 0 and sets Blue's id at i = 1. For "Select Color" the first non-matching
            // entry clears colorId, and with an empty colorList nothing changes.
            String color = parent.getItemAtPosition(position).toString();
            for (int i = 0; i < colorList.size(); i++) {
                if (color.equalsIgnoreCase(colorList.get(i).getColorName())) {
                    colorId = colorList.get(i).getColorId();
                    break;
                } else {
                    if (color.equalsIgnoreCase("Select Color")) {
                        colorId = "";
                    }
                }

            }
        }
    }

    /**
     * Losing the selection leaves emirateId and colorId as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
