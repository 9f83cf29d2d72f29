/*
 * Lists orders, showing the category name, a price prefixed with "AED", the schedule time
 * reformatted by onFormatDate and the category logo. A tap on a row sends the row position and the
 * order to the listener. Each text field that is missing is set to empty text, and a missing logo
 * clears the image, so recycled rows carry nothing over.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.OrderListener;
import com.ixmerix.autoglow.model.Order;
import com.ixmerix.autoglow.viewholder.OrderVH;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<OrderVH> {

    private Context context;
    private List<Order>orderList;
    private OrderListener orderListener;
    private String totalCount;

    public OrderAdapter (Context context, List<Order> orderList, String totalCount, OrderListener orderListener){
        this.context = context;
        this.orderList = orderList;
        this.totalCount = totalCount;
        this.orderListener = orderListener;
    }

    @Override
    public OrderVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_order, parent, false);
        return new OrderVH(view);
    }

    @Override
    public void onBindViewHolder(OrderVH orderVH, final int position) {
        final Order order = orderList.get(position);
        if(order!=null){
            // A missing value clears its view, so a recycled row keeps nothing of its last order.
            if(order.getCategoryName()!=null){
                orderVH.tvTitle.setText(order.getCategoryName());
            }else{
                orderVH.tvTitle.setText("");
            }
            if(order.getTotalAmount()!=null){
                orderVH.tvPrice.setText("AED "+order.getTotalAmount());
            }else{
                orderVH.tvPrice.setText("");
            }
            if(order.getScheduleDate()!=null){
                // onFormatDate returns null when the stored string does not parse, and setText
                // then shows empty text.
                orderVH.tvTime.setText(onFormatDate(order.getScheduleDate()));
            }else{
                orderVH.tvTime.setText("");
            }
            if(order.getCategoryLogo()!=null){
                Glide.with(context).load(order.getCategoryLogo()).into(orderVH.ivImage);
            }else{
                Glide.with(context).clear(orderVH.ivImage);
            }
        }

        // The listener is attached even when the order is null, and in that case the listener
        // receives null as the order.
        orderVH.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderListener!=null){
                    orderListener.onClickItem(position,order);
                }
            }
        });
    }

    /**
     * Parses scheduleDate with the pattern "yyyy-MM-dd HH:mm:ss" and rewrites it as short weekday,
     * two-digit day, month abbreviation, year and the same time. Both formats use the default
     * locale and time zone. On ParseException it prints the stack trace and returns null.
     */
    private String onFormatDate(String scheduleDate) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        SimpleDateFormat outFormat = null;
        String finalDate = null;
        try {
            // DateFormat.parse reads from the start of the string and ignores any characters left
            // after the pattern has matched.
            d = simpleDateFormat.parse(scheduleDate);
            outFormat = new SimpleDateFormat("E dd, MMM yyyy HH:mm:ss");
            finalDate = outFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }
}
