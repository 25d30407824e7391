package com.rallatra.healthhub;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space below every item of a vertical list.
 */
public class VerticalRecycleViewSpacing extends RecyclerView.ItemDecoration {

    private final int space;

    public VerticalRecycleViewSpacing(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
