/*
 * Displays a list of image sources, loading each one into its row through Glide; rows have no
 * click handling.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.viewholder.ImageVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageVH> {

    private Context context;
    private List<String>imageList;

    public ImageAdapter (Context context, List<String>imageList){
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public ImageVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image, parent, false);
        return new ImageVH(view);
    }

    @Override
    public void onBindViewHolder(final ImageVH imageVH, final int position) {
        final String image = imageList.get(position);
        // A null entry skips loading, so a recycled image view keeps whatever picture it last
        // showed.
        if(image!=null){
            Glide.with(context).load(image).into(imageVH.ivImage);

        }
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
}
