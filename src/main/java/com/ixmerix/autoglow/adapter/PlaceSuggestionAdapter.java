/*
 * Lists place suggestions by their description text. A tap on a row's text is forwarded to the
 * listener together with the row position and the suggestion.
 */
package com.ixmerix.autoglow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmerix.autoglow.R;
import com.ixmerix.autoglow.listeners.PlaceSuggestionListener;
import com.ixmerix.autoglow.mapmodel.PlaceSuggestion;
import com.ixmerix.autoglow.viewholder.PlaceSuggestionVH;

import java.util.List;

public class PlaceSuggestionAdapter extends RecyclerView.Adapter<PlaceSuggestionVH> {

    private Context context;
    private List<PlaceSuggestion>placeSuggestionList;
    private PlaceSuggestionListener placeSuggestionListener;

    public PlaceSuggestionAdapter (Context context, List<PlaceSuggestion>placeSuggestionList,PlaceSuggestionListener placeSuggestionListener){
        this.context = context;
        this.placeSuggestionList = placeSuggestionList;
        this.placeSuggestionListener = placeSuggestionListener;
    }

    @Override
    public PlaceSuggestionVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_place_suggestion, parent, false);
        return new PlaceSuggestionVH(view);
    }

    @Override
    public void onBindViewHolder(PlaceSuggestionVH placeSuggestionVH, final int position) {
        final PlaceSuggestion placeSuggestion = placeSuggestionList.get(position);
        // If the suggestion or its description is null, the text view is left unchanged, so a
        // recycled row can still show the text of an earlier suggestion.
        if(placeSuggestion!=null && placeSuggestion.getDescription()!=null){
            placeSuggestionVH.tvPlace.setText(placeSuggestion.getDescription());
        }

        // The click listener is replaced on every bind, so it always carries this row's position
        // and suggestion, which may be null.
        placeSuggestionVH.tvPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(placeSuggestionListener!=null){
                    placeSuggestionListener.onClickPlace(position,placeSuggestion);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return placeSuggestionList.size();
    }
}
