/*
 * Row holder that caches a single image view for an adapter to load pictures into.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class ImageVH extends RecyclerView.ViewHolder {
    public final ImageView ivImage;
    public ImageVH(@NonNull View itemView) {
        super(itemView);
        ivImage = itemView.findViewById(R.id.iv_image);
    }
}
