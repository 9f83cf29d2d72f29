/*
 * Shows colour swatches built from a list of colour strings, tinting each swatch by parsing its
 * string, and puts a tick on the swatch that was tapped last. A tap stores the position, redraws
 * every row, and then passes the colour string and position to the listener. No swatch is ticked
 * before the first tap, because the stored position starts at -1.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.ColorListener;
import com.ixmerix.autoglow.viewholder.ColorVH;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorVH> {

    private Context context;
    private List<String>colorList;
    private ColorListener colorListener;
    private int selectedPosition = -1;

    public ColorAdapter (Context context, List<String>colorList, ColorListener colorListener){
        this.context = context;
        this.colorList = colorList;
        this.colorListener = colorListener;
    }

    @Override
    public ColorVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_color, parent, false);
        return new ColorVH(view);
    }

    @Override
    public void onBindViewHolder(ColorVH colorVH, final int position) {
        final String color = colorList.get(position);
        // A null entry skips all binding, so its recycled view keeps the swatch, tick and click
        // listener of the row it showed before.
        if(color!=null){
            colorVH.tvColor.setBackgroundResource(R.drawable.ash_circle);
            GradientDrawable gradientDrawable = (GradientDrawable) colorVH.tvColor.getBackground();
            // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse, so each entry must be in such
            // a form.
            gradientDrawable.setColor(Color.parseColor(color));

            colorVH.tvColor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                    if(colorListener!=null){
                        colorListener.onClick(color,position);
                    }
                }
            });

            // Both visibility branches are set on every bind, so a recycled swatch never keeps a
            // tick that belongs to another position.
            if(selectedPosition == position){
                colorVH.ivTick.setVisibility(View.VISIBLE);
            }else{
                colorVH.ivTick.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }
}
