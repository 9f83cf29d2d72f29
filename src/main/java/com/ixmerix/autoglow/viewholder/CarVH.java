/*
 * Caches every child view of a car row (text fields, images, container and selection checkbox) as
 * public final fields that an adapter fills in when binding a position.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class CarVH extends RecyclerView.ViewHolder {
    public final TextView tvColor;
    public final TextView tvName;
    public final TextView tvEmirate;
    public final ImageView ivEdit;
    public final ImageView ivDelete;
    public final TextView tvCode;
    public final TextView tvNumber;
    public final ImageView ivPlate;
    public final LinearLayout llContainer;
    public final CheckBox cbSelect;
    public final ImageView ivImage;

    public CarVH(@NonNull View itemView) {
        super(itemView);
        // Keeps this holder out of the recycled pool, so views changed for one position, such as a
        // ticked checkbox, are never reused for another row; the cost is a fresh holder for each
        // row.
        setIsRecyclable(false);
        // findViewById returns null when the item layout has no view with that id, so a layout
        // missing one of these ids leaves the matching field null.
        tvColor = itemView.findViewById(R.id.tv_color);
        tvName = itemView.findViewById(R.id.tv_name);
        tvEmirate = itemView.findViewById(R.id.tv_emirate);
        ivEdit = itemView.findViewById(R.id.iv_edit);
        ivDelete = itemView.findViewById(R.id.iv_delete);
        tvCode = itemView.findViewById(R.id.tv_code);
        tvNumber = itemView.findViewById(R.id.tv_number);
        ivPlate = itemView.findViewById(R.id.iv_plate);
        llContainer = itemView.findViewById(R.id.ll_container);
        cbSelect = itemView.findViewById(R.id.cb_select);
        ivImage = itemView.findViewById(R.id.iv_image);
    }
}
