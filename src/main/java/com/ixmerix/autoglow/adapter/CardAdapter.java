/*
 * Shows a list of cards as masked numbers, each row with a checkbox, and lets at most one row stay
 * ticked. Ticking a row reports the card to the listener, stores its position and redraws every
 * row, so the row ticked before is unticked when it rebinds. Unticking reports the removal and
 * resets the stored position to -1 without a redraw.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.CardListener;
import com.ixmerix.autoglow.model.Card;
import com.ixmerix.autoglow.viewholder.CardVH;

import java.util.List;

public class CardAdapter extends RecyclerView.Adapter<CardVH> {

    private Context context;
    private List<Card>cardList;
    private CardListener cardListener;
    /**
     * Position of the ticked row, or -1 when none is ticked; each bind ticks only the row whose
     * position equals it.
     */
    private int selectedPosition = -1;

    public CardAdapter (Context context, List<Card>cardList, CardListener cardListener){
        this.context = context;
        this.cardList = cardList;
        this.cardListener = cardListener;
    }

    @Override
    public CardVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card, parent, false);
        return new CardVH(view);
    }

    @Override
    public void onBindViewHolder(final CardVH cardVH, final int position) {
        final Card card = cardList.get(position);
        if(card!=null){
            if(card.getLastFourDigit()!=null){
                // Only the last four digits are shown, after a fixed masked prefix. A row whose
                // card has no last four digits keeps whatever text its recycled view already held.
                cardVH.tvCardNumber.setText("XXXX XXXX XXXX "+card.getLastFourDigit());
            }
        }

        cardVH.cbSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already holds the new state when onClick runs, so true here means the
                // user has just ticked this row.
                if (cardVH.cbSelect.isChecked()) {
                    if(cardListener!=null){
                        cardListener.selectCard(position,card);
                    }
                    // The stored position must be set before notifyDataSetChanged, because the
                    // redraw compares each row's position with it to decide which box stays
                    // ticked.
                    selectedPosition = position;
                    notifyDataSetChanged();
                }else{
                    if(cardListener!=null){
                        cardListener.disSelectCard(position,card);
                    }
                    selectedPosition = -1;
                }
            }
        });
        if (selectedPosition == position) {
            /**use this because due to recyclerview's recycling properties ,the checker get ticked on some other radio button*/
            cardVH.cbSelect.setChecked(true);
        }
        else {
            cardVH.cbSelect.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return cardList.size();
    }
}
