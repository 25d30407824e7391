/*
 * Stores the user's details as strings in one private preferences file, with one key per detail.
 * Each getter and setter goes through get and set. Setters use apply, so later reads in the same
 * process see the value at once while the disk write happens in the background. clear removes
 * every key.
 */
package com.rallatra.healthhub.others;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's details, kept in the app's shared preferences. A value never set reads "".
 */
public class MySharedPreferenceClass {

    /**
     * The file every value lives in, and renaming it leaves earlier values unread.
     */
    private static final String PREFS = "healthhub_prefs";
    private static final String USER_ID = "user_id";
    private static final String USER_TYPE = "user_type";
    private static final String PATIENT_ID = "patient_id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String IMAGE = "image";
    private static final String ADDRESS = "address";
    private static final String DASHBOARD = "dashboard_availability";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // A missing key reads "" rather than null, so checks such as "3".equals(type) simply fail
        // when nothing was stored.
        return prefs(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply reports no success or failure to the caller.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        // Afterwards every getter returns "", including the user id.
        prefs(context).edit().clear().apply();
    }

    public static String getMyUserId(Context context) {
        return get(context, USER_ID);
    }

    public static void setMyUserId(Context context, String value) {
        set(context, USER_ID, value);
    }

    /** "3" a doctor, "4" a patient. */
    public static String getMyUserType(Context context) {
        return get(context, USER_TYPE);
    }

    public static void setMyUserType(Context context, String value) {
        set(context, USER_TYPE, value);
    }

    /** The patient whose record is open. */
    public static String getMyPatientId(Context context) {
        // Reads "" until a patient has been stored.
        return get(context, PATIENT_ID);
    }

    public static void setMyPatientId(Context context, String value) {
        set(context, PATIENT_ID, value);
    }

    public static String getMyFirstNamePref(Context context) {
        return get(context, FIRST_NAME);
    }

    public static void setMyFirstNamePref(Context context, String value) {
        set(context, FIRST_NAME, value);
    }

    public static String getMyLastNamePref(Context context) {
        return get(context, LAST_NAME);
    }

    public static void setMyLastNamePref(Context context, String value) {
        set(context, LAST_NAME, value);
    }

    /** The URL of the user's photo. */
    public static String getMyImage(Context context) {
        return get(context, IMAGE);
    }

    public static void setMyImage(Context context, String value) {
        set(context, IMAGE, value);
    }

    public static String getMyAddress(Context context) {
        return get(context, ADDRESS);
    }

    public static void setMyAddress(Context context, String value) {
        set(context, ADDRESS, value);
    }

    /** "1" when the user has a dashboard. */
    public static String getMyDashBoardAvailability(Context context) {
        // Any value other than "1", including the "" of an unset key, means no dashboard.
        return get(context, DASHBOARD);
    }

    public static void setMyDashBoardAvailability(Context context, String value) {
        set(context, DASHBOARD, value);
    }
}
