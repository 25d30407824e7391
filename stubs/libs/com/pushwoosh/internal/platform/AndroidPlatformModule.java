// Stand-in for Pushwoosh's AndroidPlatformModule (push service, 5.x not served): holds the
// application context that others.MyApplication hands it when the app starts.
package com.pushwoosh.internal.platform;

import android.content.Context;

public class AndroidPlatformModule {

    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
