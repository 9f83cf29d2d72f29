/*
 * Row holder for a single calendar cell that caches its day, date and month labels and the layout
 * that wraps them. Its field names drop the "cal" part that appears in the layout ids.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class DateViewHolder extends RecyclerView.ViewHolder {
    public final TextView tvDay;
    public final TextView tvDate;
    public final TextView tvMonth;
    public final LinearLayout llCalendar;

    public DateViewHolder(@NonNull View itemView) {
        super(itemView);
        tvDay = itemView.findViewById(R.id.tv_cal_day);
        tvDate = itemView.findViewById(R.id.tv_cal_date);
        tvMonth = itemView.findViewById(R.id.tv_cal_month);
        llCalendar = itemView.findViewById(R.id.ll_calendar);
    }
}
