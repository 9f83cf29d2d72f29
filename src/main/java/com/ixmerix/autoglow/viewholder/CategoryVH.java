/*
 * Looks up the row's title, image and two containers once, when the holder is created, so binding
 * reuses these references instead of searching the view tree.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class CategoryVH extends RecyclerView.ViewHolder {
    public final TextView tvTitle;
    public final ImageView ivImage;
    public final LinearLayout llContainer;
    /**
     * The adapter resizes this view and recolours its background, which must be a shape drawable.
     */
    public final LinearLayout llBg;

    /**
     * The item layout must hold all four ids; findViewById returns null for a missing one, and
     * binding would then fail on that field.
     */
    public CategoryVH(@NonNull View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        ivImage = itemView.findViewById(R.id.iv_image);
        llContainer = itemView.findViewById(R.id.ll_container);
        llBg = itemView.findViewById(R.id.ll_bg);
    }
}
