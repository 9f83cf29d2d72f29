/*
 * Row holder that caches a colour label and a tick image so an adapter can mark which colour entry
 * is chosen.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class ColorVH extends RecyclerView.ViewHolder {
    public final TextView tvColor;
    public final ImageView ivTick;
    public ColorVH(@NonNull View itemView) {
        super(itemView);
        tvColor = itemView.findViewById(R.id.tv_color);
        ivTick = itemView.findViewById(R.id.iv_tick);
    }
}
