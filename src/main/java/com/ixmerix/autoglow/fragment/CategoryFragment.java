/*
 * Shows a category's plans as one tab per vehicle inside a bottom sheet. It sends the category id,
 * plus the customer id from a Gson-stored customer record, to the service endpoint. On a
 * successful reply it keeps the vehicle and sub-category lists and builds tabs and a ViewPager
 * backed by PlansPagerAdapter. The pager and tabs are linked both ways: page swipes update the
 * selected tab, and tab taps move the pager.
 */
package com.ixmerix.autoglow.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.adapter.PlansPagerAdapter;
import com.ixmerix.autoglow.api.JsonServiceHandler;
import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.Customer;
import com.ixmerix.autoglow.model.SubCategoryResponse;
import com.ixmerix.autoglow.model.Vehicle;
import com.ixmerix.autoglow.model.param.CategoryIdParam;
import com.ixmerix.autoglow.utility.AppSharedPreference;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryFragment extends BottomSheetDialogFragment {

    private View rootView;
    private String catId, catName;
    private TextView tvCatName, tvVehicle;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout llVehicle;
    private View vLine;
    private List<Vehicle> vehicleList = null;
    private List<CarSubCategory> carSubCategoryLists = null;

    public static CategoryFragment newInstance(){
        return new CategoryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // Arguments are read without a null check, so a bundle with these keys must be set before
        // the sheet is shown. newInstance does not set one.
        catId = getArguments().getString("catId");
        catName = getArguments().getString("catName");
        initView();
        return rootView;
    }

    private void initView() {
        tvCatName = rootView.findViewById(R.id.tv_category_name);

        tvCatName.setText(catName);
        viewPager = rootView.findViewById(R.id.viewpager);

        // tabLayout is assigned after the request is enqueued. This works because the callback
        // runs later on the main thread, by which point the field is set.
        getServiceCall();

        tabLayout = rootView.findViewById(R.id.tabs);
    }

    private void getServiceCall() {
        CategoryIdParam param = new CategoryIdParam();
        if (catId != null){
            param.setCategory_id(catId);
        }

        // The customer is kept as JSON under the key "customer" in the private "customer"
        // preferences file. The null check covers the case where parsing yields no customer.
        SharedPreferences preferences = getActivity().getSharedPreferences("customer", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Customer customer = gson.fromJson(preferences.getString("customer", ""),Customer.class);
        if (customer != null){
            if (customer.getCustomerId() != null){
                param.setCustomer_id(customer.getCustomerId());
            }
        }
        // Logs the request body at error level on every call.
        Log.e("CATEGORYIDPARAM", new Gson().toJson(param));

        JsonServiceHandler.getJsonApiService(AppSharedPreference.getString(getActivity(),
                AppSharedPreference.PREF_KEY.DEVICE_TOKEN))
                .getService(param)
                .enqueue(new Callback<SubCategoryResponse>() {
                    @Override
                    public void onResponse(Call<SubCategoryResponse> call, Response<SubCategoryResponse> response) {
                        if (response.code() == 200) {
                            SubCategoryResponse subCategoryResponse = response.body();
                            if (subCategoryResponse != null && subCategoryResponse.getGeneralResponse() != null){
                                // A false status does nothing: no tabs and no message are shown.
                                if (subCategoryResponse.getGeneralResponse().getStatus()){
                                    if (subCategoryResponse.getSubCategoryResult() != null){
                                        if (subCategoryResponse.getSubCategoryResult().getVehicles() != null) {
                                            // When a list is missing from the response, the field
                                            // keeps its previous value. Without any vehicle list
                                            // there are no tabs to set up.
                                            vehicleList = subCategoryResponse.getSubCategoryResult().getVehicles();
                                        }
                                        if (subCategoryResponse.getSubCategoryResult().getCarSubCategoryList() != null){
                                            carSubCategoryLists = subCategoryResponse.getSubCategoryResult().getCarSubCategoryList();
                                        }
                                        if (vehicleList != null) {
                                            setupViewPager(vehicleList);
                                        }
                                    }
                                }
                            } else {
                                // Routed through onFailure so that a missing body shows the same
                                // toast as a network error.
                                onFailure(call, new IOException("HTTP " + response.code()));
                            }
                        } else {
                            onFailure(call, new IOException("HTTP " + response.code()));
                        }
                    }

                    @Override
                    public void onFailure(Call<SubCategoryResponse> call, Throwable t) {
                        // Uses rootView's context to show the toast.
                        Toast.makeText(rootView.getContext(), "Service Failure. Please try again...", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setUpPage(int index) {
        PlansPagerAdapter adapter = new PlansPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), carSubCategoryLists, vehicleList);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    /**
     * Appends one tab per vehicle, in list order, to any tabs already present. The adapter's page
     * count is the tab count after appending, so page i lines up with vehicle i.
     */
    private void setupViewPager(List<Vehicle> vehicles) {
        for (int i = 0 ; i < vehicles.size() ; i++){
            tabLayout.addTab(tabLayout.newTab().setText(vehicles.get(i).getVehicleName()));
        }

        // A sheet closed before the answer came has no child fragment manager any more.
        if (isAdded()) {
            PlansPagerAdapter adapter = new PlansPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(), carSubCategoryLists ,vehicles);
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        }


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page change runs 10 ms later on the main thread, with a smooth scroll,
                // rather than inside this callback.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Your code to run in GUI thread here
                        viewPager.setCurrentItem(tab.getPosition(), true);
                    }
                }, 10);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Exactly four tabs are shown fixed. Any other count, for example three or six, makes the
        // tab strip scrollable.
        if (tabLayout.getTabCount() == 4){
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }
}
