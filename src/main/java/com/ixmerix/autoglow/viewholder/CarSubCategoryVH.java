/*
 * Holds the views of one row: a car label and a nested list, looked up once at construction so
 * that an adapter can bind them without repeated searches.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class CarSubCategoryVH extends RecyclerView.ViewHolder {
    public final TextView tvCar;
    public final RecyclerView rvSubCategory;

    public CarSubCategoryVH(@NonNull View itemView) {
        super(itemView);
        tvCar = itemView.findViewById(R.id.tv_car);
        rvSubCategory = itemView.findViewById(R.id.rv_sub_category);
    }
}
