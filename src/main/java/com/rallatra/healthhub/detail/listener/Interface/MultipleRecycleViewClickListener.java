/*
 * Click callback that hands over the clicked view together with one or more positions.
 */
package com.rallatra.healthhub.detail.listener.Interface;

import android.view.View;

public interface MultipleRecycleViewClickListener
{
    void onClick(View view, int position);
    void onClick(View view, int position, int secondPosition);
    void onClick(View view, int position, int secondPosition, int thirdPosition);

    /**
     * When a call has one, two or three positions, Java picks the matching fixed-count overload,
     * so only calls with zero or four or more positions reach this one.
     */
    void onClick(View view, int... positions);
}
