/*
 * Row holder that caches the one text view an adapter uses to show a place suggestion.
 */
package com.ixmerix.autoglow.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;

public class PlaceSuggestionVH extends RecyclerView.ViewHolder {
    public final TextView tvPlace;
    public PlaceSuggestionVH(@NonNull View itemView) {
        super(itemView);
        tvPlace = itemView.findViewById(R.id.tv_place);
    }
}
