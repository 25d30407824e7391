/*
 * Gives every item of a RecyclerView the same fixed insets on all four sides, set once at
 * construction.
 */
package com.rallatra.healthhub;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space around every item of a list.
 */
public class RecycleViewSpacingAllSides extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    public RecycleViewSpacingAllSides(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets are pixels. Because each item gets both top and bottom, neighbours end up
        // bottom plus top apart.
        outRect.set(left, top, right, bottom);
    }
}
