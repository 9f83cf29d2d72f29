/*
 * Lists categories as a strip of tiles, each with a name and a logo loaded through Glide, and
 * always highlights one of them. The highlighted position starts at 0, so the first tile is marked
 * before any tap. A tap reports the category and position to the listener, moves the highlight and
 * redraws all rows. Each bind then sets the tile's size, background colour and title weight by
 * comparing its position with the stored one.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.CategoryListener;
import com.ixmerix.autoglow.model.Category;
import com.ixmerix.autoglow.viewholder.CategoryVH;
import com.bumptech.glide.Glide;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryVH> {

    private Context context;
    private List<Category>categoryList;
    private CategoryListener categoryListener;
    /**
     * Starts at 0 rather than -1, so the first category shows as selected when the list first
     * appears.
     */
    private int selectedPosition = 0;

    public CategoryAdapter (Context context, List<Category>categoryList, CategoryListener categoryListener){
        this.context = context;
        this.categoryList = categoryList;
        this.categoryListener = categoryListener;
    }

    @Override
    public CategoryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_categories, parent, false);
        return new CategoryVH(view);
    }

    @Override
    public void onBindViewHolder(CategoryVH categoryVH, final int position) {
        final Category category = categoryList.get(position);
        if(category!=null){
            categoryVH.tvTitle.setText(category.getCategoryName());
            /**Display Picture*/
            if(category.getLogo()!=null){
                Glide.with(context).load(category.getLogo()).into(categoryVH.ivImage);
            }else{
                // Clearing the image stops a recycled tile from keeping the logo of the category
                // it showed before.
                Glide.with(context).clear(categoryVH.ivImage);
            }
        }

        categoryVH.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(categoryListener!=null){
                    categoryListener.onClick(position,category);
                }
                // The stored position is updated before the full redraw so that every rebound tile
                // can compare against the new selection.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        if(selectedPosition == position){
            // The layout params are changed in place: the selected tile is 160 by 160 and every
            // other tile is 140 by 140. These are pixel values, because they are passed without
            // any density conversion.
            categoryVH.llBg.getLayoutParams().height = 160;
            categoryVH.llBg.getLayoutParams().width = 160;
            categoryVH.llBg.requestFocus();
            categoryVH.llBg.setBackgroundResource(R.drawable.white_round);
            // The cast relies on white_round inflating to a GradientDrawable, and would throw
            // ClassCastException if it were another drawable type. Setting the resource first, on
            // every bind, gives each tile that drawable to recolour.
            GradientDrawable gradientDrawable = (GradientDrawable) categoryVH.llBg.getBackground();
            gradientDrawable.setColor(Color.parseColor("#d31f26"));
            categoryVH.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            categoryVH.llBg.getLayoutParams().height = 140;
            categoryVH.llBg.getLayoutParams().width = 140;
            categoryVH.llBg.requestFocus();
            categoryVH.llBg.setBackgroundResource(R.drawable.white_round);
            GradientDrawable gradientDrawable = (GradientDrawable) categoryVH.llBg.getBackground();
            gradientDrawable.setColor(Color.parseColor("#cdcdcd"));
            categoryVH.tvTitle.setTypeface(Typeface.DEFAULT);
        }


    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
