/*
 * Reads android:columnWidth from the XML attributes and, on every measure, sets the grid's span
 * count to the measured width divided by that column width.
 */
package com.rallatra.healthhub.others;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * An EmptyRecyclerView laid out as a grid with as many columns of android:columnWidth as fit.
 */
public class AutofitRecyclerView extends EmptyRecyclerView {

    private final GridLayoutManager manager;
    private int columnWidth;

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
        // -1 when the attribute is absent, and then the span count stays at the 1 set below.
        columnWidth = array.getDimensionPixelSize(0, -1);
        array.recycle();
        manager = new GridLayoutManager(context, 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (columnWidth > 0) {
            // Runs after super.onMeasure because it needs the measured width. Example: 1080 px /
            // 300 px gives 3 columns, while a view narrower than one column gives 0, which is
            // raised to 1.
            manager.setSpanCount(Math.max(1, getMeasuredWidth() / columnWidth));
        }
    }
}
