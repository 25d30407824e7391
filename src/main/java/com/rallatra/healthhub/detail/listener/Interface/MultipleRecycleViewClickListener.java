package com.rallatra.healthhub.detail.listener.Interface;

import android.view.View;

public interface MultipleRecycleViewClickListener
{
    void onClick(View view, int a1);
    void onClick(View view, int a1, int a2);
    void onClick(View view, int a1, int a2, int a3);

    /**
     * Calls passing one to three ints bind to the fixed-arity overloads above, so this varargs
     * form only receives zero or more than three ints.
     */
    void onClick(View view, int... arrays);
}
