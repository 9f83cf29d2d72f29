/*
 * Shows social media icons, loading each entry's logo URL through Glide. For entries that have a
 * link, a tap on the icon is passed to the listener together with the whole entry.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.SocialMediaListener;
import com.ixmerix.autoglow.model.SocialMedia;
import com.ixmerix.autoglow.viewholder.SocialMediaVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class SocialMediaAdapter extends RecyclerView.Adapter<SocialMediaVH>{

    private Context context;
    private List<SocialMedia>socialmedias;
    private SocialMediaListener socialMediaListener;

    public SocialMediaAdapter(Context context, List<SocialMedia>socialMedias,SocialMediaListener socialMediaListener){
        this.context = context;
        this.socialmedias = socialMedias;
        this.socialMediaListener = socialMediaListener;
    }

    @Override
    public SocialMediaVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_social_media, parent, false);
        return new SocialMediaVH(view);
    }

    @Override
    public void onBindViewHolder(SocialMediaVH socialMediaVH, final int position) {
        final SocialMedia socialMedia = socialmedias.get(position);
        // A null entry changes nothing on the row, so its icon and any click listener come from
        // the entry the view held before.
        if(socialMedia!=null){
            // A null logo URL skips loading, so a recycled icon view keeps the image of its
            // earlier entry.
            if(socialMedia.getFull_logo_url()!=null){
                Glide.with(context).load(socialMedia.getFull_logo_url()).into(socialMediaVH.ivSocialIcon);
            }
            // Icons are clickable only when the entry has a link; entries without one have any
            // earlier click listener removed.
            if(socialMedia.getLink()!=null){
                socialMediaVH.ivSocialIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(socialMediaListener!=null){
                            socialMediaListener.onSocialIconClick(socialMedia);
                        }
                    }
                });
            }else{
                socialMediaVH.ivSocialIcon.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return socialmedias.size();
    }
}
