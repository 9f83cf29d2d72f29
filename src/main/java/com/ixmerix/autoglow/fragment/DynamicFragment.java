/*
 * Shows the sub-categories for one vehicle as a page of the plans pager. It reads the vehicle
 * position, the sub-category groups and the vehicle list from its arguments. It then picks the
 * group whose car's vehicle type equals that vehicle's type and lists that group's sub-categories.
 * Only the info action does something: it opens SubCategoryInfoActivity with the tapped
 * sub-category. An empty match shows the no-result image.
 */
package com.ixmerix.autoglow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.activity.SubCategoryInfoActivity;
import com.ixmerix.autoglow.adapter.SubCategoryAdapter;
import com.ixmerix.autoglow.listeners.SubCategoryListener;
import com.ixmerix.autoglow.model.Car;
import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.SubCategory;
import com.ixmerix.autoglow.model.Vehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class DynamicFragment extends Fragment {

    View view;
    private RecyclerView rvSubVehicle;
    private SubCategoryAdapter subCategoryAdapter;
    private ImageView ivNoResult;
    TextView tvTitle;
    /**
     * Passed unchanged to SubCategoryAdapter.
     */
    private String type = "4";
    private List<CarSubCategory> subCategoryList;
    private Vehicle selectedVehicle;
    /**
     * Replaced by the matching group's list. It keeps this empty list when no group matches.
     */
    private List<SubCategory> selectedCarSubCategoryList = new ArrayList<>();
    int vehiclePosition;
    private List<Vehicle> vehicleList;

    public DynamicFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // getInt returns 0 when the key is absent, so the first vehicle is used by default.
            vehiclePosition = bundle.getInt("vehiclePosition");
            subCategoryList = (List<CarSubCategory>) bundle.getSerializable("SubCategory");
            vehicleList = (List<Vehicle>) bundle.getSerializable("VehicleList");
        }
        initView();
        return view;
    }

    private void initView() {
        rvSubVehicle = view.findViewById(R.id.rv_sub_vehicle);
        ivNoResult = view.findViewById(R.id.iv_no_result);

        getSelectedSubCat();

    }

    private void getSelectedSubCat() {
        // Requires both arguments: vehicleList must be present, and vehiclePosition must be a
        // valid index into it.
        selectedVehicle = vehicleList.get(vehiclePosition);
        if (subCategoryList != null){
            for (int j = 0 ; j < subCategoryList.size() ; j++){
                if (subCategoryList.get(j) != null){
                    CarSubCategory response = new CarSubCategory();
                    List<Vehicle> vehicleList = new ArrayList<>();
                    if (subCategoryList.get(j).getCar() != null){
                        Car car = subCategoryList.get(j).getCar();
                        if (car.getVehicleType() != null){
                            // Each group whose car type matches overwrites the selection and
                            // rebuilds the list, so when several groups match, the last one is
                            // shown.
                            if (car.getVehicleType().equals(selectedVehicle.getVehicleType())){
                                selectedCarSubCategoryList = subCategoryList.get(j).getSubCategoryList();
                                subVehicleRecyclerView();
                            }
                        }
                    }

                }
            }
        }
    }

    private void subVehicleRecyclerView() {
        // An empty sub-category list shows the no-result image instead of the list.
        if (selectedCarSubCategoryList.size() > 0) {
            ivNoResult.setVisibility(View.GONE);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(getContext());
            rvSubVehicle.setLayoutManager(layoutManager);

            // onClick and onClickCancel are empty, so those taps do nothing on this page.
            subCategoryAdapter = new SubCategoryAdapter(getContext(), type, selectedCarSubCategoryList, new SubCategoryListener() {
                @Override
                public void onClick(int position, SubCategory subCategory) {}

                @Override
                public void onClickCancel(int position, SubCategory subCategory) { }

                @Override
                public void onClickInfo(int position, SubCategory subCategory) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("sub_category",subCategory);
                    // The sub-category is passed as a Serializable extra under the key
                    // "sub_category".
                    getContext().startActivity(new Intent(getContext(), SubCategoryInfoActivity.class).putExtras(bundle));
                }
            });
            rvSubVehicle.setAdapter(subCategoryAdapter);
            subCategoryAdapter.notifyDataSetChanged();
        } else {
            ivNoResult.setVisibility(View.VISIBLE);
        }
    }
}
