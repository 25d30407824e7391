/*
 * Holds a string and an int color as public final fields, set once by the constructor.
 */
package com.rallatra.healthhub.detail.viewitem;

public class AppointmentHorizontalItem {
    public final String string;
    public final int    color;

    public AppointmentHorizontalItem(final String string, final int color) {
        this.string = string;
        this.color = color;
    }
}
