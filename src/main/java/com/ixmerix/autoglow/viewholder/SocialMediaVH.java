/*
 * Row holder that caches the icon view an adapter uses for one social-media entry.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class SocialMediaVH extends RecyclerView.ViewHolder {

    public final ImageView ivSocialIcon;

    public SocialMediaVH(@NonNull View itemView) {
        super(itemView);
        ivSocialIcon = itemView.findViewById(R.id.iv_social_media);
    }
}
