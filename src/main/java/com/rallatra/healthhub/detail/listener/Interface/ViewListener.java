/*
 * Click callback that receives the clicked item's position and its view.
 */
package com.rallatra.healthhub.detail.listener.Interface;

import android.view.View;

public interface ViewListener
{
    void onClick(int position, View v);
}
