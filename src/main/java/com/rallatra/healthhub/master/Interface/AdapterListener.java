/*
 * Callback receiving the adapter position of a clicked row.
 */
package com.rallatra.healthhub.master.Interface;

public interface AdapterListener {

    void onItemClick(int position);
}
