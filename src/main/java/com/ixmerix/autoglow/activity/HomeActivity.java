/*
 * Runs the booking home screen: a map whose centre chooses the service address, a horizontal
 * category strip, and a side drawer of account screens. Each camera idle geocodes the map centre
 * into the addresses list and the location field and asks the service for an estimated time, while
 * fused-location updates keep recentring the map on the device. Continue or the schedule icon
 * checks that a category and an address exist and opens the calendar sheet; the date and time
 * handed back through dispatchInformations go to a service-validation call whose success opens the
 * car list or the add-car screen. Every call to the app's own service that reports an expired
 * session clears the stored customer and restarts at the mobile-number screen. Pausing arms a full
 * rebuild on the next resume, and each resume also checks the store page for a newer version.
 */
package com.ixmerix.autoglow.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.adapter.CategoryAdapter;
import com.ixmerix.autoglow.adapter.PlaceSuggestionAdapter;
import com.ixmerix.autoglow.adapter.SocialMediaAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.fragment.CalendarFragment;
import com.ixmerix.autoglow.fragment.CategoryFragment;
import com.ixmerix.autoglow.listeners.CategoryListener;
import com.ixmerix.autoglow.listeners.PlaceSuggestionListener;
import com.ixmerix.autoglow.listeners.SocialMediaListener;
import com.ixmerix.autoglow.mapapi.MapJsonServiceHandler;
import com.ixmerix.autoglow.mapmodel.MapPlacesResponse;
import com.ixmerix.autoglow.mapmodel.PlaceSuggestion;
import com.ixmerix.autoglow.model.Category;
import com.ixmerix.autoglow.model.CategoryResponse;
import com.ixmerix.autoglow.model.CommonResponse;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.EstimateTimeResponse;
import com.ixmerix.autoglow.model.GeneralRequest;
import com.ixmerix.autoglow.model.ServiceValidationResponse;
import com.ixmerix.autoglow.model.SocialMedia;
import com.ixmerix.autoglow.model.param.CustomerIdParam;
import com.ixmerix.autoglow.model.param.EstimateTimeParam;
import com.ixmerix.autoglow.model.param.ServiceValidationParam;
import com.ixmerix.autoglow.utility.AppConstant;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.ixmerix.autoglow.utility.AppUtils;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the one click listener for the drawer rows and the map-screen controls, with onClick
 * routing by view id, and as the map-ready callback that installs the camera listeners once the
 * map fragment has loaded.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    //layout
    private DrawerLayout drawerLayout;
    private View anchorView;

    private RelativeLayout rlHome, rlMyCars, rlMyOrder, rlPayment, rlContact, rlOffers, rlFaq, rlLogOut,rlMap;
    private LinearLayout llAddCar, llSchedule, llWindow,llBottom,llMap;
    private ImageView ivNav, ivClose, ivLocation, ivSchedule, ivCatPrevious, ivCatNext, ivEdit;
    private TextView  tvContinue, tvMobileNum, tvEstimateTime, tvMessage, tvTitle;
    private EditText etLocation;
    private RecyclerView rvCategory, rvSocialMedia;
    private Button  btnConfirm;
    //maps
    private GoogleMap gMap;
    //recyclerview
    private PlaceSuggestionAdapter placeSuggestionAdapter;
    /**
     * Shared by the social-media strip and the category strip, each setup storing its own manager
     * here. The category arrows read this field, so they follow the category strip only because
     * the category reply is handled after the social setup has already run in the same initViews
     * pass.
     */
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvPlaceSuggestion;
    private List<PlaceSuggestion> placeSuggestionList = new ArrayList<>();
    /**
     * These flags decide who writes the location field. isSelected with firstLoad lets the first
     * camera idle after start, or after a suggestion pick, leave the text alone and the next idle
     * write it. cameraMove is false only between a tap on the field and the next resolved idle or
     * empty Done, and only during that span does typed text query place suggestions.
     */
    private boolean isSelected = true, firstLoad = true, cameraMove = true;
    //category
    private List<Category> categoryList = new ArrayList<>();
    /**
     * Result of the latest camera-idle geocode. Only element 0 is ever read, and the booking steps
     * read it directly, so Continue and the schedule icon ask for a location until an idle has
     * resolved at least one address.
     */
    private List<Address> addresses;
    /**
     * categoryId, categoryName and category are set together, either to the first category when
     * the list loads or to the tapped one; onResume resets only the id. timeDuration keeps the
     * last estimate text and currentLocAddress the last address found for the device position.
     */
    private String categoryId = "",categoryName,timeDuration,currentLocAddress,currentLocLatitude,currentLocLongitude;
    //location
    private FusedLocationProviderClient mFusedLocationClient;
    //Location
    private LatLng latLng;
    /**
     * Matched in onRequestPermissionsResult; a result with any other request code is ignored
     * there.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set once the user has denied location for good, so that the permission is not asked again.
     */
    private boolean locationDenied;
    //calendar bottom sheet
    private String scheduleDatePrint = "", scheduleTime = "", scheduledTime = "";
    private CategoryAdapter categoryAdapter;
    /**
     * Set by onPause and consumed by onResume. The first resume after onCreate therefore does not
     * rebuild the screen a second time, while every return from another screen or from a settings
     * page does.
     */
    private boolean allowRefresh = false;
    private boolean isValidSelect,isValidConfirm;

    //customer
    private Customer customer;

    //validation
    private String scheduleDate = null, serviceDateTime = null;

    //validation
    private boolean isSchedule;
    private String msgTitle ;

    //logout
    private Dialog dialogLogOut;
    private Button btnYes, btnNo;
    private ProgressBar pbLogOut;

    //social media
    private SocialMediaAdapter socialMediaAdapter;

    //info dialog
    private Button btnGo;
    private TextView tvContent;
    /**
     * Taken from the category reply. moveToCarPage unboxes it to choose between the car list and
     * the add-car screen, so a successful category load must have set it before a validation
     * succeeds.
     */
    private Boolean isCar;
    /**
     * The category object passed on to the car step; it follows categoryId, starting as the first
     * entry on load and replaced on each tap.
     */
    private Category category;

    /**
     * Date part of the chosen schedule, stored by dispatchInformations. While it is null the
     * validation request uses the current time instead, and the car step receives it joined with
     * scheduleTime.
     */
    private String scheduleDateFormat=null;
    /**
     * currentVersion is read from the package info in each onResume before the store check that
     * compares against it starts.
     */
    private String currentVersion,mLatestVersionName;

    /**
     * Each resume reads the installed version name and starts the store check. Only when onPause
     * has armed allowRefresh does it also drop the category state, reload the customer from
     * preferences and rebuild everything through initViews, which restarts location updates and
     * fetches categories again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, currentVersion keeps its earlier value, and onPostExecute skips
            // the comparison while it is null or empty.
            e.printStackTrace();
        }
        // A fresh task is created on each resume because an AsyncTask instance can be executed
        // only once.
        new GetVersionCode().execute();

        if (allowRefresh) {
            allowRefresh = false;
            if (categoryList != null) {
                categoryList.clear();
            }
            // Clearing the id lets onSetupRecyclerViewToShowCategory choose the first category
            // again once the new list arrives, so the selection starts over after every rebuild.
            categoryId = "";
            //get customer from shared preference
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", Context.MODE_PRIVATE);
            Gson gson = new Gson();
            // Reloading here picks up any customer JSON written under this key while the screen
            // was paused, before initViews reads the phone, social links and customer id.
            String json = sharedPreferences.getString("customer", "");
            customer = gson.fromJson(json, Customer.class);
            initViews();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop here; the rebuild armed for the next onResume starts them again.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        if (!allowRefresh) {
            allowRefresh = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        //get customer from shared preference
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("customer", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("customer", "");
        // Loaded before initViews, because onPopulateData and the category request made from there
        // both read the customer.
        customer = gson.fromJson(json, Customer.class);
        //init views
        initViews();
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Stored for the suggestion pick, the locate button and the location callback, which all
        // move this map's camera.
        gMap = googleMap;
        googleMap.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                // Every camera move marks the field as pending and hides the estimate window until
                // the next idle geocode succeeds. This text also passes through the text watcher
                // like any other change.
                etLocation.setText("Loading...");
                llWindow.setVisibility(View.GONE);
            }
        });

        googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Geocodes the camera centre, not the device position, into the addresses field
                // that the estimate, validation, calendar and car steps all read from element 0. A
                // lookup that throws leaves the earlier addresses in place; an empty result stores
                // an empty list, keeps the window hidden and makes validation ask for a location.
                Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude, 1);
                    if (addresses.size() > 0) {
                        String address = addresses.get(0).getAddressLine(0);
                        llWindow.setVisibility(View.VISIBLE);
                        // Set back to true so that the address written below does not start a
                        // place-suggestion query through the text watcher.
                        cameraMove = true;

                        // The estimate is requested on every resolved idle, using whatever
                        // category is selected at that moment.
                        getEstimatedTime();

                        // Traced from the start state, isSelected true and firstLoad true: the
                        // first idle only flips isSelected to false, the second writes the address
                        // and sets firstLoad false and isSelected true, and from then on every
                        // idle writes the address while isSelected stays true.
                        if (firstLoad) {
                            if (!isSelected) {
                                etLocation.setText(address);
                                firstLoad = false;
                                isSelected = true;
                            } else {
                                isSelected = false;
                            }
                        } else {
                            if (isSelected) {
                                etLocation.setText(address);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * function to init xml layout
     */
    private void initViews() {
        //find view by id
        drawerLayout = findViewById(R.id.drawer_layout);
        // Runs from onCreate and again from onResume after each pause, so view lookup, map setup,
        // the location check, listener registration and the category request all happen once per
        // rebuild.
        ivNav = findViewById(R.id.iv_nav);
        rlMap = findViewById(R.id.rl_map);
        tvMobileNum = findViewById(R.id.tv_mobile_num);
        ivEdit = findViewById(R.id.iv_edit);
        rlHome = findViewById(R.id.rl_home);
        rlMyCars = findViewById(R.id.rl_my_cars);
        rlMyOrder = findViewById(R.id.rl_my_order);
        rlPayment = findViewById(R.id.rl_payment);
        rlContact = findViewById(R.id.rl_contact);
        rlOffers = findViewById(R.id.rl_offers);
        rlFaq = findViewById(R.id.rl_faq);
        rlLogOut = findViewById(R.id.rl_log_out);
        etLocation = findViewById(R.id.et_location);
        ivClose = findViewById(R.id.iv_close);
        rvPlaceSuggestion = findViewById(R.id.rv_place_suggestion);
        ivLocation = findViewById(R.id.iv_location);

        llAddCar = findViewById(R.id.ll_add_car);
        llSchedule = findViewById(R.id.ll_schedule);
        ivSchedule = findViewById(R.id.iv_schedule);
        rvCategory = findViewById(R.id.rv_category);
        llWindow = findViewById(R.id.ll_window);
        ivCatPrevious = findViewById(R.id.iv_previous_cat);
        ivCatNext = findViewById(R.id.iv_next_cat);
        tvEstimateTime = findViewById(R.id.tv_estimate_time);
        tvContinue = findViewById(R.id.tv_continue);
        llBottom = findViewById(R.id.ll_bottom);
        rvSocialMedia = findViewById(R.id.rv_social_media);

        //populate data
        onPopulateData();
        //init google map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // getMapAsync delivers the map to onMapReady later, so gMap stays null until that callback
        // has run.
        mapFragment.getMapAsync(this);
        // set current location
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Location updates start only when device location is on and a network is connected.
        // Otherwise a dialog sends the user to the matching settings page, and the check runs
        // again in the rebuild that onResume performs after they come back.
        if (!AppUtils.isLocationEnabled(this)) {
            showLocationSettings(1);
        } else {
            if (AppUtils.isNetworkConnected(this)) {
                initLocationServices();
            } else {
                showLocationSettings(2);
            }
        }

        //register listener
        registerListeners();
        //place suggestion text change
        onTextChangeListener();
        //get categories api service
        onApiCallToGetCategories();
    }

    /**
     * service call to get categories
     */
    private void onApiCallToGetCategories() {
        // Nothing is requested without a stored device token; the strip then stays empty and
        // Continue keeps asking for a category.
        String deviceToken = AppSharedPreference.getString(HomeActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        CustomerIdParam customerIdParam = new CustomerIdParam();

        if (customer.getCustomerId() != null) {
            customerIdParam.setCustomer_id(customer.getCustomerId());
        }
        if (deviceToken != null) {
            JsonServiceHandler.getJsonApiService(deviceToken).onGetCategories(customerIdParam).enqueue(new Callback<CategoryResponse>() {
                @Override
                public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                    // The reply is accepted only through HTTP 200, a body, a SUCCESS code, a
                    // general response with status true and a non-null list. A false status shows
                    // the server message, and every other miss is handed to onFailure directly so
                    // it ends in the same retry snackbar as a network error.
                    if (response.code() == 200) {
                        CategoryResponse categoryResponse = response.body();
                        if (categoryResponse != null) {
                            if (categoryResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                                if (categoryResponse.getGeneralResponse() != null) {
                                    if (categoryResponse.getGeneralResponse().getStatus()) {
                                        if (categoryResponse.getCategoryResult() != null) {
                                            if (categoryResponse.getCategoryResult().getCategoryList() != null) {
                                                // isCar comes from the same reply, so the
                                                // car-or-add-car choice in moveToCarPage follows the
                                                // most recent category load.
                                                isCar=categoryResponse.getCategoryResult().getCar();
                                                // The reply's list replaces the field outright
                                                // rather than filling the list that onResume
                                                // cleared.
                                                categoryList =  categoryResponse.getCategoryResult().getCategoryList();
                                                onSetupRecyclerViewToShowCategory();
                                            }
                                        }
                                    } else {
                                        Toast.makeText(HomeActivity.this,categoryResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    onFailure(call, new IOException("HTTP " + response.code()));
                                }
                            } else if (categoryResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {

                                // An expired session removes the stored customer, clears the whole
                                // customer preference file and restarts at the mobile-number
                                // screen on a cleared top before finishing; the validation,
                                // estimate and logout replies repeat these steps.
                                getSharedPreferences("customer", Context.MODE_PRIVATE).edit().remove("customer").clear().commit();
                                startActivity(new Intent(HomeActivity.this, MobileNumberActivity.class)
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
                public void onFailure(Call<CategoryResponse> call, Throwable t) {
                    showMsgSnack("Service Failure. Please try again...");
                }
            });
        }
    }

    /**
     * to populate data on init
     */
    private void onPopulateData() {
        // Both checks guard a missing stored customer. The social strip is built only for a
        // non-empty list, so an empty one leaves that recycler without an adapter.
        if (customer != null) {
            if (customer.getPhone() != null) {
                tvMobileNum.setText(customer.getPhone());
            }
            if (customer.getSocialmedia() != null && customer.getSocialmedia().size() > 0) {
                setUpSocialMediaRecyclerView();
            }
        }
    }

    /**
     * to setup social media
     */
    private void setUpSocialMediaRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.HORIZONTAL, false);
        rvSocialMedia.setLayoutManager(linearLayoutManager);
        socialMediaAdapter = new SocialMediaAdapter(this, customer.getSocialmedia(), new SocialMediaListener() {
            @Override
            public void onSocialIconClick(SocialMedia socialMedia) {

                // Icons without a link do nothing; a link is opened with a plain ACTION_VIEW
                // intent.
                if (socialMedia.getLink() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMedia.getLink()));
                    startActivity(intent);
                }
            }
        });
        rvSocialMedia.setAdapter(socialMediaAdapter);
    }

    /**
     * function to get current location
     */
    private void initLocationServices() {
        //check permission
        if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission is requested only when neither fine nor coarse location is granted;
            // holding either one starts updates at once. The user's answer arrives in
            // onRequestPermissionsResult.
            requestPermission();
        } else {
            // A default request is used, and results are delivered on this thread's looper, the
            // main one here, so the callback can touch views and the map directly.
            LocationRequest mLocationRequest = LocationRequest.create();
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        }
    }
    /**
     * function to show location settings popup
     */
    private void showLocationSettings(final int type) {
        // type 1 means device location is off and type 2 means no network; any other value keeps
        // the layout's own text and the button only dismisses.
        final Dialog dialogobj = new Dialog(this);
        dialogobj.setContentView(R.layout.dialog_device_location_access);
        // Only touches outside are ignored; the back key can still cancel it, since setCancelable
        // is left at its default.
        dialogobj.setCanceledOnTouchOutside(false);
        dialogobj.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnGo = dialogobj.findViewById(R.id.btn_go);
        tvContent = dialogobj.findViewById(R.id.tv_content);
        if (type == 1) {
            tvContent.setText("Your Device Location is OFF." + "Go To Settings,Turn it ON");
        } else if (type == 2) {
            tvContent.setText("Turn on Internet");
        }
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type == 1) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else if (type == 2) {
                    Intent wifi = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(wifi);
                }
                // The dialog closes after the settings page is started, so the user returns to the
                // map screen rather than to this prompt.
                dialogobj.dismiss();
            }
        });

        dialogobj.show();
    }

    /**
     * function to show category in recyclerview
     */
    private void onSetupRecyclerViewToShowCategory() {
        // With no current selection the first category becomes the default, so Continue can go
        // ahead without a tap; get(0) requires the list to be non-empty.
        if (categoryId == "") {
            categoryId = categoryList.get(0).getCategoryId();
            categoryName = categoryList.get(0).getCategoryName();
            category=categoryList.get(0);
        }
        linearLayoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.HORIZONTAL, false);
        rvCategory.setLayoutManager(linearLayoutManager);
        categoryAdapter = new CategoryAdapter(this, categoryList, new CategoryListener() {
            @Override
            public void onClick(int position, Category selectedCategory) {
                // A tap both changes the selection used by the estimate and validation calls and
                // opens the category sheet for it.
                categoryId = selectedCategory.getCategoryId();
                categoryName = selectedCategory.getCategoryName();
                category=selectedCategory;
                showBottomPopUp(categoryId, categoryName);
            }
        });
        rvCategory.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * listener to get  text change listener to show place suggestion
     */
    private void onTextChangeListener() {

        // The touch hides the cursor and goes through performClick to onClick, whose et_location
        // case turns the cursor back on and enables suggestions. Returning false leaves the normal
        // focus and keyboard handling in place.
        etLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etLocation.setCursorVisible(false);
                etLocation.performClick();
                return false;
            }
        });

        etLocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows for any non-empty text, including the loading placeholder
                // and addresses written by the map.
                if (s.toString().length() >= 1) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                }
                // Only typed text queries places: both conditions hold just after a tap on the
                // field and until a resolved camera idle or an empty Done sets cameraMove back to
                // true.
                if (isSelected) {
                    if (!cameraMove) {
                        //get places suggestion api service
                        onApiCallToGetPlaceSuggestions(s.toString());
                        // The list is made visible at once; its rows are replaced when the reply
                        // arrives.
                        rvPlaceSuggestion.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        etLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on an empty field closes the list and returns the field to the map, so
                // later idles write the camera address again. Done with text changes nothing here,
                // and returning false lets the default Done handling run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (etLocation.getText().toString().isEmpty()) {
                        rvPlaceSuggestion.setVisibility(View.GONE);
                        cameraMove = true;
                        firstLoad = false;
                    }
                }
                return false;
            }
        });
    }

    /**
     * service call to get place suggestion
     */
    private void onApiCallToGetPlaceSuggestions(String input) {
        // Each qualifying text change sends a Places autocomplete request with English results,
        // the maps key from resources, the typed text and a fixed country component filter.
        Call<MapPlacesResponse> call = MapJsonServiceHandler.getMapJsonApiService().onGetPlaces("en", getApplicationContext().getResources().getString(R.string.google_maps_key), input, "country:AE");
        call.enqueue(new Callback<MapPlacesResponse>() {
            @Override
            public void onResponse(Call<MapPlacesResponse> call, Response<MapPlacesResponse> response) {
                if (response.code() == 200) {
                    MapPlacesResponse mapPlacesResponse = response.body();
                    if (mapPlacesResponse != null) {

                        // Only OK replies change the list; ZERO_RESULTS, other statuses and
                        // failures leave the earlier suggestions on screen.
                        if (mapPlacesResponse.getStatus().equals("OK")) {

                            // The old list is emptied before the reply's list takes its place, and
                            // a new adapter is built for every reply.
                            if (placeSuggestionList != null) {
                                placeSuggestionList.clear();
                            }

                            if (mapPlacesResponse.getPlaceSuggestionList() != null) {
                                placeSuggestionList = mapPlacesResponse.getPlaceSuggestionList();
                                onSetUpRecyclerviewToShowPlaceSuggestions();
                            }
                        } else if (mapPlacesResponse.getStatus().equals("ZERO_RESULTS")) {

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MapPlacesResponse> call, Throwable t) {
            }
        });

    }

    /**
     * setup place suggestion recyclerview
     */
    private void onSetUpRecyclerviewToShowPlaceSuggestions() {
        LinearLayoutManager placeLayoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.VERTICAL, false);
        rvPlaceSuggestion.setLayoutManager(placeLayoutManager);
        placeSuggestionAdapter = new PlaceSuggestionAdapter(this, placeSuggestionList, new PlaceSuggestionListener() {
            @Override
            public void onClickPlace(int position, PlaceSuggestion placeSuggestion) {
                // Setting both flags before the camera moves makes its idle skip the overwrite,
                // and the description is written after the move, as the location callback does,
                // so it replaces the "Loading..." of the move and stays in the field.
                isSelected = true;
                firstLoad = true;
                // The description is geocoded on the device. When that gives no position the
                // camera stays where it is, but the text, keyboard and list steps still run.
                LatLng latLng = AppUtils.getInstance().getLocationFromAddress(placeSuggestion.getDescription(), HomeActivity.this);
                if (latLng != null) {
                    LatLng location = new LatLng(latLng.latitude, latLng.longitude);
                    gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14.0f));
                }
                etLocation.setText(placeSuggestion.getDescription());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etLocation.getWindowToken(), 0);
                rvPlaceSuggestion.setVisibility(View.GONE);
            }
        });
        rvPlaceSuggestion.setAdapter(placeSuggestionAdapter);
        placeSuggestionAdapter.notifyDataSetChanged();
    }

    /**
     * register listener
     */
    private void registerListeners() {
        ivNav.setOnClickListener(this);
        rlHome.setOnClickListener(this);
        rlMyCars.setOnClickListener(this);
        rlMyOrder.setOnClickListener(this);
        rlPayment.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        rlOffers.setOnClickListener(this);
        rlFaq.setOnClickListener(this);
        rlLogOut.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        etLocation.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        llAddCar.setOnClickListener(this);
        ivSchedule.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        ivCatNext.setOnClickListener(this);
        ivCatPrevious.setOnClickListener(this);
        tvContinue.setOnClickListener(this);
        llBottom.setOnClickListener(this);
    }

    /**
     * Listener to all components click
     */
    @Override
    public void onClick(View v) {
        // Drawer rows that open another screen also close the drawer, so it is shut when the user
        // comes back; Home only closes it.
        switch (v.getId()) {
            case R.id.iv_nav:
                // The drawer is closed when it is open; otherwise it opens from START.
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.rl_home:
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.rl_my_cars:
                startActivity(new Intent(HomeActivity.this, MyCarsActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.rl_my_order:
                startActivity(new Intent(HomeActivity.this, MyOrderActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.rl_payment:
                startActivity(new Intent(HomeActivity.this, CreditCardActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.rl_contact:
                startActivity(new Intent(HomeActivity.this, ContactUsActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.rl_offers:
                startActivity(new Intent(HomeActivity.this, OffersActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.rl_faq:
                // The FAQ row reuses TermsPolicyFaqActivity, passing FAQ under the SITEKEY extra.
                Bundle bundle = new Bundle();
                bundle.putString(AppConstant.SITEKEY, AppConstant.FAQ);
                startActivity(new Intent(HomeActivity.this, TermsPolicyFaqActivity.class).putExtras(bundle));
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.rl_log_out:
                // Logout goes through a confirmation dialog; nothing is cleared until the server
                // confirms.
                showDialogForLogOut();
                drawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.iv_close:
                // Clearing the text hides the close icon through the text watcher. It neither
                // moves the map nor empties addresses, yet validation now fails on the empty
                // field.
                etLocation.setText("");
                break;
            case R.id.et_location:
                etLocation.setCursorVisible(true);
                isSelected = true;
                cameraMove = false;
                break;
            case R.id.iv_previous_cat:
                // Steps one item before the first visible one, e.g. first visible 3 scrolls to 2;
                // the position comes from the shared linearLayoutManager.
                rvCategory.getLayoutManager().scrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() - 1);
                break;
            case R.id.iv_next_cat:
                // Steps one item past the last visible one, e.g. items 2 to 4 visible scrolls to
                // 5.
                rvCategory.getLayoutManager().scrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);
                break;
            case R.id.iv_location:
                // Recentres on the last device position at zoom 14. Before any location update
                // latLng is null and the tap does nothing.
                if (gMap != null) {
                    if (latLng != null) {
                        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                    }
                }
                break;
            case R.id.iv_schedule:
                // The schedule icon and Continue both open the calendar sheet; they differ only in
                // how a missing location is reported, a snackbar here and a toast for Continue.
                if (validateSelect()) {
                    showBottomCalendarPopUp();
                }
                break;
            case R.id.ll_add_car:
                startActivity(new Intent(HomeActivity.this, AddYourCarActivity.class));
                break;
            case R.id.tv_continue:
                if(validate()){
                    showBottomCalendarPopUp();
                }
                break;
            case R.id.iv_edit:
                startActivity(new Intent(HomeActivity.this, UpdateProfileActivity.class));
                drawerLayout.closeDrawer(Gravity.START);
                break;
        }
    }

    /**
     * validation to check category and location are selected or not
     */
    private boolean validate() {
        // The checks run in order, so only the first problem is reported: first a category, then a
        // non-empty field together with at least one geocoded address.
        Boolean valid = true;
        if (categoryId == "") {
            showMsgSnack("Select Category");
            valid = false;
        } else if (etLocation.getText().toString().isEmpty() || addresses == null || addresses.isEmpty()) {
            Toast.makeText(this, "Select Location", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    /**
     * to validate service
     */
    private void callServiceValidation() {
        //service validate param
        ServiceValidationParam serviceValidateParam = getServiceValidateParam();
        Log.e("VALIDATION",new Gson().toJson(serviceValidateParam));
        //get device token from shared preference
        String deviceToken = AppSharedPreference.getString(HomeActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        // The reply decides the next step. Status true opens the car step; status false stores the
        // schedule flag and title from the result when present and shows a centred not-available
        // toast. Every other outcome ends in the retry snackbar or the session-expired redirect.
        JsonServiceHandler.getJsonApiService(deviceToken).getServiceValidate(serviceValidateParam).enqueue(new Callback<ServiceValidationResponse>() {
            @Override
            public void onResponse(Call<ServiceValidationResponse> call, Response<ServiceValidationResponse> response) {
                if (response.code() == 200) {
                    ServiceValidationResponse serviceValidationResponse = response.body();
                    if (serviceValidationResponse != null) {
                        if (serviceValidationResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                            //if result is not empty
                            if (serviceValidationResponse.getGeneralResponse() != null) {
                                // if status is true
                                if (serviceValidationResponse.getGeneralResponse().getStatus()) {
                                    //move to next page
                                    moveToCarPage();

                                } else {
                                    //validation
                                    if (serviceValidationResponse.getResult() != null) {
                                        if (serviceValidationResponse.getResult().getIs_schedule()) {
                                            isSchedule = true;
                                        } else {
                                            isSchedule = false;
                                        }
                                        if (serviceValidationResponse.getResult().getTitle() != null) {
                                            msgTitle = serviceValidationResponse.getResult().getTitle();
                                        }
                                    }
                                    Toast toast = Toast.makeText(HomeActivity.this, "Service not available on selected date and time", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else {
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        } else if (serviceValidationResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                            //remove shared pref
                            getSharedPreferences("customer", Context.MODE_PRIVATE).edit().remove("customer").clear().commit();
                            //move to mobile number activity
                            startActivity(new Intent(HomeActivity.this, MobileNumberActivity.class)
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
            public void onFailure(Call<ServiceValidationResponse> call, Throwable t) {
                showMsgSnack("Service Failure. Please try again...");
            }
        });
    }

    /**
     * function to move to car page
     */
    private void moveToCarPage() {
        // Both branches pass the category, the field text, the schedule string and the coordinates
        // of addresses[0]; without cars the add-car screen opens instead, marked with
        // FIRST_ADD_CAR. The field text can differ from the geocoded line, for example a picked
        // suggestion's description. The schedule string is the stored date, a space and the
        // 24-hour time, e.g. the date followed by 14:30.
        if (isCar){
            Bundle bundle = new Bundle();
            bundle.putSerializable("category",category);
            bundle.putString("location",etLocation.getText().toString());
            bundle.putString("schedule_date",scheduleDateFormat+" "+scheduleTime);
            bundle.putString("latitude",String.valueOf(addresses.get(0).getLatitude()));
            bundle.putString("longitude",String.valueOf(addresses.get(0).getLongitude()));
            startActivity(new Intent(HomeActivity.this, MyCarsActivity.class).putExtras(bundle));
        }else{
            Bundle bundle = new Bundle();
            bundle.putSerializable("category",category);
            bundle.putString("location",etLocation.getText().toString());
            bundle.putString("schedule_date",scheduleDateFormat+" "+scheduleTime);
            bundle.putString("latitude",String.valueOf(addresses.get(0).getLatitude()));
            bundle.putString("longitude",String.valueOf(addresses.get(0).getLongitude()));
            bundle.putString(AppConstant.FIRST_ADD_CAR,"1");
            startActivity(new Intent(HomeActivity.this, AddYourCarActivity.class).putExtras(bundle));
        }
    }

    /**
     * set service validate parameter
     */
    private ServiceValidationParam getServiceValidateParam() {
        // Any exception while filling the param is logged, and the partly filled object is
        // returned. It needs at least one entry in addresses, which validate has confirmed before
        // this runs.
        ServiceValidationParam serviceValidationParam = null;
        try {
            serviceValidationParam = new ServiceValidationParam();
            if (categoryId != null) {
                serviceValidationParam.setCategory_id(categoryId);
            }

            if (customer.getCustomerId()!= null) {
                serviceValidationParam.setCustomer_id(customer.getCustomerId());
            }
            serviceValidationParam.setLatitude(String.valueOf(addresses.get(0).getLatitude()));
            serviceValidationParam.setLongitude(String.valueOf(addresses.get(0).getLongitude()));
            if (addresses.get(0).getAddressLine(0) != null) {
                serviceValidationParam.setLocation(addresses.get(0).getAddressLine(0));
            }
            //schedule date and time, or now when none is chosen
            if (scheduleDateFormat != null && scheduleTime != null) {
                // scheduleTime is never null, since it starts as an empty string and is only
                // assigned formatted text, so scheduleDateFormat alone decides this branch; before
                // any calendar pick the request falls back to the current time.
                serviceDateTime = scheduleDateFormat + " " + scheduleTime;
            } else {
                Date currentTime = Calendar.getInstance().getTime();
                // The fallback uses the pattern yyyy-MM-dd HH:mm in the device time zone and
                // default locale.
                serviceDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(currentTime.getTime());
            }
            if (serviceDateTime != null) {
                serviceValidationParam.setSchedule_date(serviceDateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serviceValidationParam;
    }

    /**
     * function to show bottom DateFragment
     */
    private void showBottomCalendarPopUp() {
        // Hands the calendar sheet the selection, the customer id and the first geocoded address,
        // so it must run only after validate or validateSelect has confirmed that addresses holds
        // an entry.
        Bundle bundle = new Bundle();
        bundle.putString("catId", categoryId);
        bundle.putString("catName", categoryName);
        bundle.putString("latitude",String.valueOf(addresses.get(0).getLatitude()));
        bundle.putString("longitude",String.valueOf(addresses.get(0).getLongitude()));
        bundle.putString("location",addresses.get(0).getAddressLine(0));
        bundle.putString("customerId",customer.getCustomerId());

        CalendarFragment dateFragment = new CalendarFragment();
        dateFragment.setArguments(bundle);
        dateFragment.show(getSupportFragmentManager(), dateFragment.getTag());
    }

    /**
     * Called with the date and time chosen in the calendar. The time arrives in 12-hour form and
     * is stored in 24-hour form, e.g. "02:30 PM" becomes "14:30".
     */
    public void dispatchInformations(String scheduleDate,final String scheduleTime) throws ParseException {
        // The date is stored exactly as given. A null time keeps the earlier scheduleTime, and a
        // time not in hh:mm a form, read with the device's default locale for the AM/PM marker,
        // makes parse throw to the caller before any request is made; e.g. 12:05 AM becomes 00:05.
        this.scheduleDateFormat=scheduleDate;
        SimpleDateFormat sdf24Hour = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf12Hour = new SimpleDateFormat("hh:mm a");
        Date date = null;
        if(scheduleTime!=null){
           date = sdf12Hour.parse(scheduleTime);
            if (date != null) {
                this.scheduleTime=sdf24Hour.format(date);
            }
        }
        // The same checks as Continue run again, against the category and address current at this
        // moment, before the validation request is sent.
        if(validate()){
            callServiceValidation();
        }
    }

    /**
     * function to show bottom sheet
     */
    private void showBottomPopUp(String categoryId, String categoryName) {
        // Opens the category sheet with only the id and name; unlike the calendar sheet it needs
        // no address.
        Bundle bundle = new Bundle();
        bundle.putString("catId", categoryId);
        bundle.putString("catName", categoryName);
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setArguments(bundle);
        categoryFragment.show(getSupportFragmentManager(), categoryFragment.getTag());
    }

    /**
     * validation to check category and location are selected or not
     */
    private boolean validateSelect() {
        // Same order of checks as validate, but both problems are reported by snackbar.
        isValidSelect = true;
        if (categoryId.isEmpty()) {
            isValidSelect = false;
            showMsgSnack("Select Category");
        } else if (etLocation.getText().toString().isEmpty() || addresses == null || addresses.isEmpty()) {
            isValidSelect = false;
            showMsgSnack("Select Location");
        }
        return isValidSelect;
    }

    /**
     *  show dialog for log out
     */
    private void showDialogForLogOut() {
        // A new dialog is built on every logout tap and kept in dialogLogOut, which the logout
        // reply dismisses on success; its progress bar shows while the request runs.
        dialogLogOut = new Dialog(this);
        dialogLogOut.setContentView(R.layout.dialog_log_out);
        dialogLogOut.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnYes = dialogLogOut.findViewById(R.id.btn_yes);
        btnNo = dialogLogOut.findViewById(R.id.btn_no);
        pbLogOut = dialogLogOut.findViewById(R.id.pb_logout);
        dialogLogOut.show();

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pbLogOut.setVisibility(View.VISIBLE);
                onApiCallToLogOut();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLogOut.dismiss();
            }
        });
    }

    /**
     * api call for service log out
     */
    private void onApiCallToLogOut() {
        // The customer id is sent when a customer is loaded, and the stored device token goes to
        // the service factory as for the other calls.
        GeneralRequest generalRequest = new GeneralRequest();
        if (customer != null) {
            generalRequest.setCustomerId(customer.getCustomerId());
        }
        String deviceToken = AppSharedPreference.getString(HomeActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        JsonServiceHandler.getJsonApiService(deviceToken).onLogOut(generalRequest).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.code() == 200) {
                    CommonResponse commonResponse = response.body();
                    if (commonResponse != null) {
                        if (commonResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                            // Success clears the stored customer and the preference file, opens
                            // the mobile-number screen on a cleared top and finishes this activity
                            // before closing the dialog.
                            if (commonResponse.getGeneralResponse().getStatus()) {
                                pbLogOut.setVisibility(View.GONE);
                                getSharedPreferences("customer", Context.MODE_PRIVATE).edit().remove("customer").clear().commit();
                                startActivity(new Intent(HomeActivity.this, MobileNumberActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                                dialogLogOut.dismiss();
                            } else {
                                // A false status keeps the user logged in and the dialog open,
                                // hiding the progress bar and showing the server message.
                                pbLogOut.setVisibility(View.GONE);
                                Toast.makeText(HomeActivity.this, commonResponse.getGeneralResponse().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else if (commonResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                            getSharedPreferences("customer", Context.MODE_PRIVATE).edit().remove("customer").clear().commit();
                            startActivity(new Intent(HomeActivity.this, MobileNumberActivity.class)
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
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Failures keep the dialog open with the progress bar hidden, so Yes can be tapped
                // again.
                showMsgSnack("Service Failure. Please try again...");
                pbLogOut.setVisibility(View.GONE);
            }
        });
    }

    public void showMsgSnack(String string) {
        // The snackbar is anchored to the focused view when there is one and to the content root
        // otherwise, so it has a parent view whether or not the field has focus.
        if (getCurrentFocus() != null) {

            Snackbar.make(getCurrentFocus(), string, Snackbar.LENGTH_LONG)
                    .show();
        } else {
            Snackbar.make(findViewById(android.R.id.content), string, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * FUNCTION TO FORM DATE IN REQUIRED FORMAT
     */
    private String onFormatDate(Date date, String dateFormat) {
        return new SimpleDateFormat(dateFormat).format(date);
    }

    /**
     * validate confirm
     */
    private boolean validateConfirm() {
        isValidConfirm = true;
        if (etLocation.getText().toString().isEmpty()) {
            Toast.makeText(this, "Select Location", Toast.LENGTH_SHORT).show();
            isValidConfirm = false;
        }
        return isValidConfirm;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; otherwise it asks for confirmation before leaving.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            showLogoutAlert();
        }
    }

    private void showLogoutAlert() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Exit?")
                .setContentText("Are you sure want to exit from autoglow?")
                .setConfirmText("Yes")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // The superclass back action, which normally finishes this activity, runs
                        // only after Yes.
                        HomeActivity.super.onBackPressed();
                        sDialog.dismissWithAnimation();
                    }
                }).setCancelText("No")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Each update recentres the map on the device at zoom 14 and writes the geocoded line into the
     * field. The geocode fills a local list that hides the addresses field, so the booking steps
     * keep using the camera-idle result, which this camera move then refreshes.
     */
    LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(final LocationResult locationResult) {
            final List<Location> locationList = locationResult.getLocations();
            if (locationList.size() > 0) {
                // The last entry is the newest in the batch.
                Location location = locationList.get(locationList.size() - 1);
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                if (latLng != null) {
                    gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                    Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                    try {
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses.size() > 0) {
                            currentLocAddress = addresses.get(0).getAddressLine(0);
                            etLocation.setText(currentLocAddress);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // An empty batch falls back to getLastLocation and follows the same steps when it
                // is present.
                if (locationResult.getLastLocation() != null) {
                    latLng = new LatLng(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude());
                    if (latLng != null) {
                        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14.0f));
                        Geocoder geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                        try {
                            List<Address> addresses = geocoder.getFromLocation(locationResult.getLastLocation().getLatitude(), locationResult.getLastLocation().getLongitude(), 1);
                            if (addresses.size() > 0) {
                                currentLocAddress = addresses.get(0).getAddressLine(0);
                                etLocation.setText(currentLocAddress);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * function to request permission
     */
    private void requestPermission() {
        // Asks for fine and coarse location together under PERMISSION_REQUEST_CODE; after a
        // permanent denial it does nothing and the map stays wherever the camera is.
        if (!locationDenied) {
            ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is checked; an empty grantResults, as when the request was
                // interrupted, leads to no action.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                            ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermission();
                    }
                    // Starts updates with the same default request and main looper as
                    // initLocationServices.
                    LocationRequest mLocationRequest = LocationRequest.create();
                    mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                            Looper.myLooper());

                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // A denial asks again immediately, unless the user has chosen not to be asked
                    // again.
                    locationDenied = !shouldShowRequestPermissionRationale(permissions[0]);
                    requestPermission();
                    if (shouldShowRequestPermissionRationale(permissions[0]) && permissions.length > 0) {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                            requestPermission();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * function to get estimated time
     */
    private void getEstimatedTime() {
        //estimated time param
        EstimateTimeParam estimateTimeParam = getEstimateParam(addresses);
        // Built from the addresses field, which the camera idle has just filled with at least one
        // entry. The estimate text is shown whenever times are present, the services flag shows or
        // hides the bottom bar, and HTTP errors and failures change nothing on screen.
        String deviceToken = AppSharedPreference.getString(HomeActivity.this, AppSharedPreference.PREF_KEY.DEVICE_TOKEN);
        JsonServiceHandler.getJsonApiService(deviceToken).getEstimateTime(estimateTimeParam).enqueue(new Callback<EstimateTimeResponse>() {
            @Override
            public void onResponse(Call<EstimateTimeResponse> call, Response<EstimateTimeResponse> response) {
                if (response.code() == 200) {
                    EstimateTimeResponse estimateTimeResponse = response.body();
                    if (estimateTimeResponse != null) {
                        if (estimateTimeResponse.getCode().equalsIgnoreCase(AppConstant.SUCCESS)) {
                            //if result is not empty
                            if (estimateTimeResponse.getResponse() != null) {
                                // if status is true
                                if (estimateTimeResponse.getResponse().getStatus()) {
                                    if (estimateTimeResponse.getResult() != null) {
                                        if (estimateTimeResponse.getResult().getTimes() != null) {
                                            timeDuration = estimateTimeResponse.getResult().getTimes();
                                            tvEstimateTime.setText(timeDuration);
                                            if(estimateTimeResponse.getResult().getServices()){
                                                llBottom.setVisibility(View.VISIBLE);
                                            }else{
                                                llBottom.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (estimateTimeResponse.getCode().equalsIgnoreCase(AppConstant.SESSION_EXPIRED)) {
                            //remove shared pref
                            getSharedPreferences("customer", Context.MODE_PRIVATE).edit().remove("customer").clear().commit();
                            //move to mobile number activity
                            startActivity(new Intent(HomeActivity.this, MobileNumberActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<EstimateTimeResponse> call, Throwable t) {

            }
        });
    }

    /**
     * set estimate time parameter
     */
    private EstimateTimeParam getEstimateParam(List<Address> addresses) {
        // state prefers the admin area and falls back to the locality, while city is set from the
        // locality when present: admin area A with locality B sends state A and city B, and
        // locality B alone sends B for both. Exceptions are logged and the partly filled param is
        // returned.
        EstimateTimeParam estimateTimeParam = null;
        try {
            estimateTimeParam = new EstimateTimeParam();
            if (categoryId != null) {
                estimateTimeParam.setCategory_id(categoryId);
            }

            if (customer != null && customer.getCustomerId() != null) {
                estimateTimeParam.setCustomer_id(customer.getCustomerId());
            }
            estimateTimeParam.setLatitude(String.valueOf(addresses.get(0).getLatitude()));
            estimateTimeParam.setLongitude(String.valueOf(addresses.get(0).getLongitude()));
            if (addresses.get(0).getAddressLine(0) != null) {
                estimateTimeParam.setLocation(addresses.get(0).getAddressLine(0));
            }

            if (addresses.get(0).getCountryCode() != null) {
                estimateTimeParam.setCountry_code(addresses.get(0).getCountryCode());
            }

            if (addresses.get(0).getAdminArea() != null) {
                estimateTimeParam.setState(addresses.get(0).getAdminArea());
            } else {
                if (addresses.get(0).getLocality() != null)
                    estimateTimeParam.setState(addresses.get(0).getLocality());
            }

            if (addresses.get(0).getLocality() != null) {
                estimateTimeParam.setCity(addresses.get(0).getLocality());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return estimateTimeParam;
    }

    /**
     * Downloads the store page off the main thread with a 30-second timeout, Jsoup's value being
     * in milliseconds, and reads the version text at a fixed index among the matched elements.
     * onPostExecute compares it on the main thread and shows the update dialog only when the store
     * version is higher.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=it")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    Elements playScript = document.select(".hAyfc .htlgb");
                    // Too few matches throws, and like any network error lands in the catch, which
                    // returns null so no prompt appears.
                    newVersion = playScript.get(7).ownText();
                }

            } catch (Exception e) {
                return newVersion;
            }
            return newVersion;
        }


        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                if (currentVersion != null && !currentVersion.isEmpty()) {
                    // Versions compare number by number, e.g. "1.9" < "1.10" and "2.5" < "2.5.1"
                    // show the prompt. Both names must therefore be whole numbers joined by dots.
                    String[] current = currentVersion.split("\\."), online = onlineVersion.split("\\.");
                    int diff = 0;
                    // E.g. current 1.2 and online 1.2.1: parts 0 and 1 differ by 0, part 2 gives 1
                    // minus the padded 0, so diff is 1 and the prompt shows; the loop stops at the
                    // first non-zero difference.
                    for (int i = 0; diff == 0 && i < Math.max(current.length, online.length); i++) {
                        diff = (i < online.length ? Integer.parseInt(online[i]) : 0) - (i < current.length ? Integer.parseInt(current[i]) : 0);
                    }
                    if (diff > 0) {
                        showAppUpdate();
                    }
                }
            }
            Log.e("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
        }
    }

    /**
     * function to show update
     */
    private void showAppUpdate() {
        // Not cancelable and with only a positive button, so the dialog closes only by going to
        // the store; it shows again on each resume while the store version stays higher.
        AlertDialog.Builder alert = new AlertDialog.Builder(HomeActivity.this);
        alert.setMessage(getString(R.string.s_update_play_store_message))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.s_go_to_playstore), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        gotoPlayStore();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimaryDark));
        // Button colours are applied after show() because AlertDialog creates its buttons only
        // when it is shown.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(HomeActivity.this, R.color.colorPrimaryDark));
    }

    /**
     * function to go to play store
     */
    private void gotoPlayStore() {
        // Tries the market scheme first, which an installed store app handles; when no app can,
        // ActivityNotFoundException sends the user to the web store page instead.
        String pkgName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }
}
