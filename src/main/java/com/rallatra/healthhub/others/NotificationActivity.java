/*
 * Starts from the PendingIntent that getDismissIntent builds, cancels the notification whose id
 * travels in the extra, and finishes without showing a screen.
 */
package com.rallatra.healthhub.others;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a call notification's "Dismiss": cancels that notification and closes at once.
 */
public class NotificationActivity extends Activity {

    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id reads -1 when the extra is missing.
        manager.cancel(getIntent().getIntExtra(NOTIFICATION_ID, -1));
        finish();
    }

    public static PendingIntent getDismissIntent(int notificationId, Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        // NEW_TASK lets the intent start from a context that is not an activity, and CLEAR_TASK
        // clears any task this activity already has.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(NOTIFICATION_ID, notificationId);
        // The notification id is used as the request code, because extras don't make
        // PendingIntents distinct. That gives each notification its own intent, and
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching one.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
