/*
 * Forwards attaching and detaching click support to ItemClickSupport, so callers of this class get
 * the same behaviour under a second name.
 */
package com.rallatra.healthhub.detail.listener;

import android.support.v7.widget.RecyclerView;

import com.rallatra.healthhub.master.listener.ItemClickSupport;

/**
 * ItemClickSupport under the name that Appointment's horizontal list uses.
 */
public final class HorizontalItemClickSupport {

    private HorizontalItemClickSupport() {
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return ItemClickSupport.addTo(view);
    }

    public static void removeFrom(RecyclerView view) {
        ItemClickSupport.removeFrom(view);
    }

    /**
     * Adds nothing, so any listener of this type is also accepted as an ItemClickSupport listener.
     */
    public interface OnItemClickListener extends ItemClickSupport.OnItemClickListener {
    }
}
