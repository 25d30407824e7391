/*
 * Callback that hands its implementer a date given as a plain string.
 */
package com.rallatra.healthhub.video.listener;

public interface FragmentSetDateListener {
    void setDate(String date);
}
