package com.rallatra.healthhub.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical list of horizontal rows: each view added goes at the end of the last row when it fits
 * in the width left there, else on a new row. Callers read the rows back as getChildAt(row).
 */
public class AutofitLinearLayout extends LinearLayout {

    public AutofitLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addMyView(View view) {
        addMyView(view, false);
    }

    /** Puts view on a new row when newRow is true or when it doesn't fit on the last one. */
    public void addMyView(View view, boolean newRow) {
        LinearLayout row = getChildCount() == 0 ? null : (LinearLayout) getChildAt(getChildCount() - 1);
        if (!newRow && row != null) {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            if (width > 0 && row.getMeasuredWidth() + view.getMeasuredWidth() > width) row = null;
        } else {
            row = null;
        }
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.addView(view);
    }
}
