package com.ixmerix.autoglow.utility;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Decoration to manage the space/margin between the recycler items
 */
public class ItemDecorationColor extends RecyclerView.ItemDecoration {

    private int space;

    /**
     * Class constructor
     *
     * @param space space/margin to set.
     */
    public ItemDecorationColor(int space) {
        this.space = space;
    }

    /**
     * Sets only right and top, leaving left and bottom at 0. With space 16, every item gets 16 px
     * to its right and above it, and none to its left or below.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.right = space;
        outRect.top = space;
    }
}
