/*
 * Immutable menu entry with resource ids for the title, normal icon and selected icon; drawable 0
 * marks the connection row.
 */
package com.rallatra.healthhub.master.viewitem;

public class Item {

    public final int title;

    public final int drawable;
    public final int selectedDrawable;

    public Item(int title, int drawable, int selectedDrawable) {
        this.title = title;
        this.drawable = drawable;
        this.selectedDrawable = selectedDrawable;
    }
}
