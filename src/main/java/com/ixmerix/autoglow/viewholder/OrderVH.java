/*
 * Keeps references to an order row's title, price, time, image and container, found once per
 * holder, so repeated binds skip the view-tree search.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class OrderVH extends RecyclerView.ViewHolder {
    public final TextView tvTitle;
    public final TextView tvPrice;
    public final TextView tvTime;
    public final ImageView ivImage;
    public final LinearLayout llContainer;

    /**
     * Every id must exist in the inflated layout; otherwise the matching field is null and the
     * adapter fails when it touches it.
     */
    public OrderVH(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvPrice = itemView.findViewById(R.id.tv_price);
        tvTime = itemView.findViewById(R.id.tv_time);
        ivImage = itemView.findViewById(R.id.iv_image);
        llContainer = itemView.findViewById(R.id.ll_container);
    }
}
