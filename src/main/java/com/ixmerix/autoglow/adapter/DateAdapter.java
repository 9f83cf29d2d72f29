/*
 * Shows a run of dates, each row giving the day, the date number and the month, and highlights one
 * of them. The highlight starts at position 0. A tap moves it, reports the date and position, and
 * redraws, but only when a listener is set. changeColor lets outside code move the highlight the
 * same way, without a tap.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.DateListener;
import com.ixmerix.autoglow.model.param.DatesModel;
import com.ixmerix.autoglow.viewholder.DateViewHolder;

import java.util.ArrayList;

public class DateAdapter extends RecyclerView.Adapter<DateViewHolder> {

    private Context context;
    private ArrayList<DatesModel> datesArray;
    private DateListener dateListener;
    private int selectedPosition = 0;
    private Boolean isSelected;

    public DateAdapter(Context context, ArrayList<DatesModel> datesArray,DateListener dateListener) {
        this.context = context;
        this.datesArray = datesArray;
        this.dateListener = dateListener;
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_date, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DateViewHolder holder, final int position) {

        // A null list binds nothing here, but getItemCount reads its size, so the list must be
        // non-null once the adapter is attached.
        if (datesArray != null) {

            holder.tvDay.setText(datesArray.get(position).getDay());
            holder.tvDate.setText(datesArray.get(position).getDate_no());
            holder.tvMonth.setText(datesArray.get(position).getMonth());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dateListener!=null){
                        // The selection moves only inside the listener check, so without a
                        // listener a tap changes nothing on screen.
                        selectedPosition = position;
                        dateListener.onClickDate(datesArray.get(position),position);
                        notifyDataSetChanged();
                    }
                }
            });

            // Both branches set the background and all three text colours, so a recycled row never
            // keeps the style of its previous state.
            if (selectedPosition == position) {
                holder.llCalendar.setBackgroundColor(Color.parseColor("#d31f26"));
                holder.tvDay.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tvDate.setTextColor(Color.parseColor("#FFFFFF"));
                holder.tvMonth.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.llCalendar.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.tvDay.setTextColor(Color.parseColor("#000000"));
                holder.tvDate.setTextColor(Color.parseColor("#000000"));
                holder.tvMonth.setTextColor(Color.parseColor("#000000"));
            }

        }
    }


    @Override
    public int getItemCount() {
        return datesArray.size();
    }

    /**
     * Sets the highlighted position and redraws all rows; for example, changeColor(3) marks the
     * fourth date, and an index outside the list matches no row, so nothing is highlighted.
     */
    public void changeColor(int selectedPosition){

        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
