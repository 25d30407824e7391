/*
 * Carries six strings and an int buttonType for one appointment entry as public final fields, each
 * assigned once in the constructor with no checks, so nulls pass through as given.
 */
package com.rallatra.healthhub.detail.viewitem;

public class AppointmentVerticalItem {
    public final String name, imgSrc, request, paymentStatus, date, time;
    public final int    buttonType;

    /**
     * The argument order differs from the field order: buttonType comes fifth, before date and
     * time.
     */
    public AppointmentVerticalItem(final String name, final String imgSrc, final String request,
                                   final String paymentStatus,
                                   final int buttonType, final String date, final String time) {
        this.name = name;
        this.imgSrc = imgSrc;
        this.request = request;
        this.paymentStatus = paymentStatus;
        this.buttonType = buttonType;
        this.date = date;
        this.time = time;
    }
}
