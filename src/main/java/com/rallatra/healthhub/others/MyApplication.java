/*
 * Initialises the Pushwoosh platform module when the process starts. It also keeps a static
 * two-pane flag that starts false and is not persisted, so it resets when the process restarts.
 */
package com.rallatra.healthhub.others;

import android.app.Application;

import com.pushwoosh.internal.platform.AndroidPlatformModule;

public class MyApplication extends Application {

    private static boolean isTwoPane;

    @Override
    public void onCreate() {
        super.onCreate();
        AndroidPlatformModule.init(this);
    }

    public static boolean isTwoPane() {
        return isTwoPane;
    }

    public static void setIsTwoPane(boolean isTwoPane) {
        MyApplication.isTwoPane = isTwoPane;
    }
}
