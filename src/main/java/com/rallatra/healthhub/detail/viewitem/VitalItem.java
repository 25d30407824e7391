/*
 * Holds name, value, unit and date strings as public final fields, assigned once in the
 * constructor without checks.
 */
package com.rallatra.healthhub.detail.viewitem;

public class VitalItem {
    public final String name, value, unit, date;

    public VitalItem(final String name, final String value, final String unit, final String date) {
        this.name = name;
        this.value = value;
        this.unit = unit;
        this.date = date;
    }
}
