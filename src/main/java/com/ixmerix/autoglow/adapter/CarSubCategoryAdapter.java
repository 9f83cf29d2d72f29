/*
 * Lists CarSubCategory rows, each showing a car heading and a nested RecyclerView of its
 * SubCategory items through SubCategoryAdapter. Toggling a sub-item adds its price and HH:mm:ss
 * duration to the row's running total and duration when it is selected, or subtracts them when it
 * is not. The toggle also marks the row selected or unselected, redraws the whole list and
 * notifies the CarSubCategoryListener. Cancel toggles pass straight through to the listener, and
 * info clicks open SubCategoryInfoActivity with the item. The shared carSubCategory field carries
 * the current row into the time helpers, so it must point at the clicked row before they run.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.activity.SubCategoryInfoActivity;
import com.ixmerix.autoglow.listeners.CarSubCategoryListener;
import com.ixmerix.autoglow.listeners.SubCategoryListener;
import com.ixmerix.autoglow.model.CarSubCategory;
import com.ixmerix.autoglow.model.SubCategory;
import com.ixmerix.autoglow.viewholder.CarSubCategoryVH;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CarSubCategoryAdapter extends RecyclerView.Adapter<CarSubCategoryVH> {
    private List<CarSubCategory> carSubCategoryList;
    private Context context;
    /**
     * Replaced on every bind; it ends up holding the nested adapter of the most recently bound
     * row.
     */
    private SubCategoryAdapter subCategoryAdapter;
    /**
     * Scratch handoff: set in onBindViewHolder just before the nested adapter is built from it.
     */
    private List<SubCategory> subCategoryList;
    /**
     * Current row shared by the click handler and both time helpers; binding also overwrites it.
     */
    private CarSubCategory carSubCategory;
    private CarSubCategoryListener carSubCategoryListener;
    /**
     * Passed unchanged to each nested SubCategoryAdapter.
     */
    private String type;

    public CarSubCategoryAdapter(Context context, String type, List<CarSubCategory> carSubCategoryList, CarSubCategoryListener carSubCategoryListener) {
        this.context = context;
        this.type = type;
        this.carSubCategoryList = carSubCategoryList;
        this.carSubCategoryListener = carSubCategoryListener;
    }

    @Override
    public CarSubCategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_car_subcategory, parent, false);
        return new CarSubCategoryVH(view);
    }

    @Override
    public void onBindViewHolder(CarSubCategoryVH carSubCategoryVH, int position) {
        carSubCategory = carSubCategoryList.get(position);
        if (carSubCategory != null) {

            if (carSubCategory.getCar() != null &&
                    carSubCategory.getCar().getVehicleName() != null &&
                    carSubCategory.getCar().getPlateCode() != null &&
                    carSubCategory.getCar().getPlateNumber() != null) {
                // The heading is set only when all four car values are present, e.g. "Sedan(A -
                // 12345)".
                carSubCategoryVH.tvCar.setText(carSubCategory.getCar().getVehicleName() + "(" + carSubCategory.getCar().getPlateCode() + " - " + carSubCategory.getCar().getPlateNumber() + ")");
            }
            if (carSubCategory.getSubCategoryList() != null) {
                // The row's list is handed over through the field and read in the same call by
                // onSetUpRecyclerViewToShowSubCategory.
                this.subCategoryList = carSubCategory.getSubCategoryList();
                onSetUpRecyclerViewToShowSubCategory(carSubCategoryVH.rvSubCategory, position);
            }
        }
    }

    /**
     * Every bind creates a new layout manager and nested adapter. The outer position is captured
     * so the select callback updates the right row.
     */
    private void onSetUpRecyclerViewToShowSubCategory(RecyclerView rvSubCategory, int position) {
        rvSubCategory.setLayoutManager(new LinearLayoutManager(context));
        subCategoryAdapter = new SubCategoryAdapter(context, type, subCategoryList, new SubCategoryListener() {
            @Override
            public void onClick(int subPosition, SubCategory subCategory) {

                // the field holds the last bound row, so point it at this row's item
                carSubCategory = carSubCategoryList.get(position);

                // A selected sub-item adds its price and duration and an unselected one subtracts
                // them, e.g. total 50.0 with price "20" becomes 70.0. Double.valueOf throws
                // NumberFormatException on a non-numeric price.
                if (subCategory.isSelect()) {
                    String finalTime = null;
                    // Without a duration, only the price total changes.
                    if (subCategory.getServiceDuration() != null) {
                        finalTime = onAddTime(subCategory.getServiceDuration());
                        carSubCategory.setServiceDuration(finalTime);
                    }
                    Double total = carSubCategory.getTotal() + Double.valueOf(subCategory.getPrice());
                    carSubCategory.setTotal(total);
                    // The row flag is set, the list redrawn and the listener notified only when a
                    // listener exists, but the total and duration change either way.
                    if (carSubCategoryListener != null) {
                        carSubCategory.setSelected(true);
                        // notifyDataSetChanged rebinds every row, rebuilding each nested adapter
                        // from its row's updated list.
                        notifyDataSetChanged();
                        carSubCategoryListener.onSelect(position, carSubCategory);
                    }
                } else {
                    String finalTime = null;
                    if (subCategory.getServiceDuration() != null) {
                        finalTime = onSubTractTime(subCategory.getServiceDuration());
                        carSubCategory.setServiceDuration(finalTime);
                    }
                    Double total = carSubCategory.getTotal() - Double.valueOf(subCategory.getPrice());
                    carSubCategory.setTotal(total);
                    if (carSubCategoryListener != null) {
                        carSubCategory.setSelected(false);
                        notifyDataSetChanged();
                        carSubCategoryListener.onSelect(position, carSubCategory);
                    }
                }
            }

            @Override
            public void onClickCancel(int position, SubCategory subCategory) {
                if (subCategory.isSelectCancel()) {
                    if (carSubCategoryListener != null) {
                        carSubCategoryListener.onSelectCancel(position, subCategory);
                    }
                } else {
                    if (carSubCategoryListener != null) {
                        carSubCategoryListener.onDisSelectCancel(position, subCategory);
                    }
                }
            }

            @Override
            public void onClickInfo(int position, SubCategory subCategory) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("sub_category", subCategory);
                context.startActivity(new Intent(context, SubCategoryInfoActivity.class).putExtras(bundle));
            }


        });
        rvSubCategory.setAdapter(subCategoryAdapter);
        subCategoryAdapter.notifyDataSetChanged();
    }

    /**
     * Both strings are parsed as UTC times of day, so getTime gives milliseconds since midnight.
     * "00:30:00" plus "01:15:00" is 1,800,000 + 4,500,000 = 6,300,000 ms, formatted as "01:45:00".
     * Because HH is the hour of the day, sums of 24 hours or more wrap: "23:00:00" plus "02:00:00"
     * gives "01:00:00". A parse failure prints the trace and returns null.
     */
    private String onAddTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d1 = null;
        Date d2 = null;
        String finalTime = null;
        try {
            d1 = sdf.parse(carSubCategory.getServiceDuration());
            d2 = sdf.parse(time);

            long sum = d1.getTime() + d2.getTime();

            finalTime = sdf.format(new Date(sum));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }

    /**
     * Works like onAddTime but subtracts: "01:45:00" minus "00:30:00" gives "01:15:00". A negative
     * difference formats as a time before midnight, e.g. "00:10:00" minus "00:30:00" gives
     * "23:40:00". A parse failure returns null.
     */
    private String onSubTractTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d1 = null;
        Date d2 = null;
        String finalTime = null;
        try {
            d1 = sdf.parse(carSubCategory.getServiceDuration());
            d2 = sdf.parse(time);

            // Get msec from each, and subtract.
            long diff = d1.getTime() - d2.getTime();

            finalTime = sdf.format(new Date(diff));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalTime;
    }


    @Override
    public int getItemCount() {
        // One outer row per CarSubCategory entry; nested rows are counted by their own adapters.
        return carSubCategoryList.size();
    }
}
