/*
 * Supplies one DynamicFragment per tab. Each fragment gets the full vehicle and subcategory lists
 * plus its own tab position, and the tab count is fixed by the constructor.
 */
package com.ixmerix.autoglow.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixmerix.autoglow.fragment.DynamicFragment;
import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.Vehicle;

import java.io.Serializable;
import java.util.List;

public class PlansPagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;
    private List<CarSubCategory> carSubCategoryLists;
    private List<Vehicle> vehicleList;
    private CarSubCategory carListing;

    public PlansPagerAdapter(FragmentManager fm, int NumOfTabs, List<CarSubCategory> carSubCategoryLists, List<Vehicle> vehicleList) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.carSubCategoryLists = carSubCategoryLists;
        this.vehicleList = vehicleList;
    }

    @Override
    public Fragment getItem(int position) {
        DynamicFragment dynamicFragment = new DynamicFragment();
        Bundle bundle = new Bundle();
        // Both lists are cast to Serializable, so the List implementations passed in must be
        // serializable, or the cast throws ClassCastException.
        bundle.putSerializable("VehicleList", (Serializable) vehicleList);
        bundle.putSerializable("SubCategory", (Serializable) carSubCategoryLists);
        // The tab count from the constructor, not the sizes of the lists, limits which positions
        // are requested.
        bundle.putInt("vehiclePosition", position);
        dynamicFragment.setArguments(bundle);
        return dynamicFragment;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
