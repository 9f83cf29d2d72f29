/*
 * Row holder that caches a selection checkbox and a card-number label so an adapter can bind each
 * entry without looking them up again.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class CardVH extends RecyclerView.ViewHolder {

    public final CheckBox cbSelect;
    public final TextView tvCardNumber;

    public CardVH(@NonNull View itemView) {
        super(itemView);
        cbSelect = itemView.findViewById(R.id.cb_select);
        tvCardNumber = itemView.findViewById(R.id.tv_card_number);
    }
}
