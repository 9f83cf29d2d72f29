/*
 * Caches the views of a sub-category row: two checkboxes, name, price and offer labels, and info
 * and logo images, as public final fields for an adapter to bind.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class SubCategoryVH extends RecyclerView.ViewHolder {

    public final CheckBox cbSelect;
    public final CheckBox cbSelectCancel;
    public final TextView tvName;
    public final TextView tvPrice;
    public final TextView tvOffer;
    public final ImageView ivInfo;
    public final ImageView ivLogo;

    public SubCategoryVH(@NonNull View itemView) {
        super(itemView);
        // The holder is never recycled, so checkbox states and text set for one position cannot
        // appear on a different row after scrolling; each row gets its own holder.
        setIsRecyclable(false);
        cbSelect = itemView.findViewById(R.id.cb_select);
        cbSelectCancel = itemView.findViewById(R.id.cb_select_cancel);
        tvName = itemView.findViewById(R.id.tv_name);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvOffer = itemView.findViewById(R.id.tv_offer);
        ivInfo = itemView.findViewById(R.id.iv_info);
        ivLogo = itemView.findViewById(R.id.iv_logo);
    }
}
