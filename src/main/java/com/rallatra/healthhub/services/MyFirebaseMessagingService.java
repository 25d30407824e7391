/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications or in-app
 * broadcasts. onMessageReceived routes messages that have a data payload: Pushwoosh ones go to
 * showpushwooshNotification, which posts a notification in both of its branches, and others
 * without a "pw_msg" key go to sendNotification. sendNotification acts only for a signed-in user:
 * a recent "video_call" becomes a ringing call notification and any other type a plain one while
 * the app is in the background, and in the foreground both are sent as a local "push_notification"
 * broadcast instead. The static handler times out the ringing call notification, and the static
 * intent field holds the latest Pushwoosh tap target.
 */
package com.rallatra.healthhub.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.rallatra.healthhub.LoginActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.others.NotificationActivity;
import com.rallatra.healthhub.util.Util;
import com.rallatra.healthhub.video.VideoActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pushwoosh.PushwooshFcmHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Holds the screen intent built by the latest showpushwooshNotification call and is replaced
     * on each call.
     */
    public static Intent intent = null;
    /**
     * Bound to the main looper so the delayed cancel runs there; being static, a new call's timer
     * can clear the previous one even across service instances.
     */
    private static final Handler callAlertHandler = new Handler(Looper.getMainLooper());

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Stays null for messages without a data payload, so notification-only messages are logged
        // and nothing else happens.
        Map<String, String> data = null;

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            JSONObject obj = new JSONObject(remoteMessage.getData());
            Log.e("JSON_OBJECT", obj.toString());

            data = remoteMessage.getData();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        if (data != null) {
            if (PushwooshFcmHelper.isPushwooshMessage(remoteMessage)) {
                showpushwooshNotification(data);
            } else {
                // Messages carrying a "pw_msg" key that were not recognised as Pushwoosh are
                // dropped here.
                if (data != null) {
                    if (data.get("pw_msg") == null)
                        sendNotification(data);
                }
            }
        }
    }

    /**
     * Posts a notification whose tap opens the list screen for a signed-in user or the login
     * screen otherwise; key "title" gives the text and, if key "b" is present, its URL is
     * downloaded as a big picture.
     */
    void showpushwooshNotification(Map<String, String> data) {
        // A stored user ID that is non-null and non-empty counts as signed in; the same test gates
        // sendNotification.
        if (MySharedPreferenceClass.getMyUserId(this) != null && !MySharedPreferenceClass.getMyUserId(this).isEmpty()) {
            MyFirebaseMessagingService.intent = new Intent(this, ListActivity.class);
        } else {
            MyFirebaseMessagingService.intent = new Intent(this, LoginActivity.class);
        }
        // Notification ID and request code come from the current time in whole seconds, wrapped to
        // fit an int: 3,000,000,000,500 ms gives 3,000,000,000 s, and that mod 2,147,483,647 is
        // 852,516,353. Two messages within the same second share an ID, so the later replaces the
        // earlier.
        final int NOTIFICATION_ID = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
        MyFirebaseMessagingService.intent.putExtra("subtype", "23");
        MyFirebaseMessagingService.intent.putExtra("id", "Message History");
        MyFirebaseMessagingService.intent.putExtra("type", " ");
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target screen instead of
        // stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The picture download below runs on the calling thread before the notification is built,
        // so posting waits for it.
        if (data.get("b") != null) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setSmallIcon(R.mipmap.launcher)
                    .setContentTitle("Rallatra Health")
                    .setContentText(data.get("title"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(getBitmapfromUrl(data.get("b"))));

            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                    .setSmallIcon(R.mipmap.launcher)
                    .setContentTitle("Rallatra Health")
                    .setContentText(data.get("title"))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            Notification notification = notificationBuilder.build();
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

    }

    /**
     * Downloads and decodes the image at the URL, blocking until done; a null or malformed URL, an
     * HTTP error or any other exception is printed and yields null, and undecodable data also
     * gives null. The stream is closed and the connection disconnected on every path.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Shows a notification for the received FCM data, or broadcasts it locally
     * when the app is in the foreground.
     *
     * @param data FCM message data received.
     */
    private void sendNotification(Map<String, String> data) {
        String intentType = data.get("type");
        // For a user with no stored ID nothing happens, whatever the message type.
        if (MySharedPreferenceClass.getMyUserId(this) != null && !MySharedPreferenceClass.getMyUserId(this).isEmpty()) {
            if (intentType != null && intentType.equals("video_call")) {
                String doctor_id = data.get("doctor_id");
                String patient_id = data.get("patient_id");
                String bookingID = data.get("booking_id");
                String appt_start_date = data.get("appt_start_date");
                String appt_end_date = data.get("appt_end_date");
                String name = data.get("name");
                String dateTime = data.get("date_time");
                // A video call without "date_time" is ignored.
                if (dateTime != null) {
                    Date ddate = new Date();
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // If parsing fails, ddate keeps the current time, so the age below is
                        // about zero and the call still counts as recent.
                        ddate = format.parse(dateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Date startDate = ddate;
                    Date endDate = new Date();
                    //milliseconds
                    long different = endDate.getTime() - startDate.getTime();

                    // Age of the call in seconds; a time in the future gives a negative age, which
                    // also passes the check below.
                    long total_seconds = TimeUnit.MILLISECONDS.toSeconds(different);

                    // Only ring for calls sent within the last minute
                    if (total_seconds <= 60) {
                        if (Util.isAppIsInBackground(getApplicationContext())) {
                            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            // Every call notification uses ID 0, so cancelling first clears any
                            // earlier call before this one is posted, and the timer below cancels
                            // the same ID.
                            int id = 0;
                            nm.cancel(id);
                            Intent i = new Intent(this, VideoActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("doctor_id", doctor_id);
                            i.putExtra("patient_id", patient_id);
                            i.putExtra("bookingID", bookingID);
                            i.putExtra("startTime", appt_start_date);
                            i.putExtra("endTime", appt_end_date);
                            i.putExtra("NOTIFICATION_ID", id);
                            // The Dismiss button's intent comes from NotificationActivity for the
                            // same ID 0.
                            PendingIntent deleteIntent = NotificationActivity.getDismissIntent(id, getBaseContext());
                            PendingIntent pendingIntent = PendingIntent.getActivity(this, id, i, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                            Uri defaultSoundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.ringtone);

                            Notification n = new NotificationCompat.Builder(this)
                                    .setPriority(NotificationCompat.PRIORITY_MAX)
                                    .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
                                    .setSmallIcon(R.drawable.ic_answer)
                                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher))
                                    .setContentTitle("Rallatra Health")
                                    .setContentText(name + " is Calling")
                                    .setAutoCancel(true)
                                    .setSound(defaultSoundUri)
                                    .addAction(R.drawable.ic_answer, "Answer", pendingIntent)
                                    .addAction(R.drawable.ic_dissmiss, "Dismiss", deleteIntent)
                                    .build();

                            // FLAG_INSISTENT repeats the sound until the notification is cancelled
                            // or the notification window is opened, which is why the timer below
                            // removes it after 30 seconds.
                            n.flags |= Notification.FLAG_INSISTENT;
                            n.flags |= Notification.FLAG_SHOW_LIGHTS;

                            n.ledARGB = Color.GREEN;
                            n.ledOnMS = 300;
                            n.ledOffMS = 1000;
                            // Pattern in milliseconds alternating pause and vibration, starting
                            // with a 100 ms pause before the first 200 ms buzz.
                            n.vibrate = new long[]{100, 200, 200, 200, 200, 200, 1000, 200, 200, 200, 1000, 200};

                            nm.notify(id, n);

                            // Stop ringing after 30 seconds
                            callAlertHandler.removeCallbacksAndMessages(null);
                            callAlertHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    int id = 0;
                                    nm.cancel(id);
                                }
                            }, 30000);
                        } else {
                            // In the foreground no notification is shown; an in-app receiver
                            // registered for "push_notification" gets the call details instead.
                            Intent intent = new Intent("push_notification");
                            intent.putExtra("type", intentType);
                            intent.putExtra("doctor_id", doctor_id);
                            intent.putExtra("patient_id", patient_id);
                            intent.putExtra("booking_id", bookingID);
                            intent.putExtra("appt_start_date", appt_start_date);
                            intent.putExtra("appt_end_date", appt_end_date);
                            intent.putExtra("name", name);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        }
                    }
                }
            } else {
                String subtype = data.get("notification_type");
                String value = data.get("value");
                String id = data.get("user_id");
                String created_at = data.get("created_date");

                // Non-call messages: in the background a tappable notification opens the list
                // screen with the message fields; in the foreground they are broadcast locally.
                if (Util.isAppIsInBackground(getApplicationContext())) {
                    Intent i = new Intent(this, ListActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("value", value);
                    i.putExtra("id", id);
                    i.putExtra("created_date", created_at);
                    i.putExtra("type", intentType);
                    i.putExtra("subtype", subtype);
                    // Request code from the current time in seconds, as in
                    // showpushwooshNotification; with FLAG_UPDATE_CURRENT a second message in the
                    // same second replaces the extras of the pending intent holding that code.
                    PendingIntent pendingIntent = PendingIntent
                            .getActivity(this, (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE), i,
                                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                    Uri defaultSoundUri = RingtoneManager
                            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(getSmallIcon(intentType, subtype))
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.launcher))
                            .setContentTitle("Rallatra Health")
                            .setContentText(value)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent);

                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Computed separately from the request code above, so across a second boundary
                    // the two can differ by one.
                    int notificationID = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
                    notificationManager.notify(notificationID, notificationBuilder.build());
                } else {
                    Intent intent = new Intent("push_notification");
                    intent.putExtra("type", intentType);
                    intent.putExtra("subtype", subtype);
                    intent.putExtra("id", id);
                    intent.putExtra("value", value);
                    // value and id are already set above, so for "Message" only created_date is
                    // added.
                    if ("Message".equals(intentType)) {
                        intent.putExtra("value", value);
                        intent.putExtra("id", id);
                        intent.putExtra("created_date", created_at);
                    }
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Picks the small icon from type and subtype; a null becomes "" first because switching on a
     * null String throws. Example: ("Notification", "5") gives ic_envelope_1, ("Message",
     * anything) gives the chat icon, and every other case gives the calendar.
     */
    int getSmallIcon(String type, String subtype) {
        switch (type == null ? "" : type) {
            case "Message":
                return R.drawable.ic_messege_chat;
            case "Notification":
                switch (subtype == null ? "" : subtype) {
                    case "1":
                    case "4":
                        return R.drawable.ic_envelope;

                    case "2":
                    case "5":
                    case "7":
                        return R.drawable.ic_envelope_1;

                    case "3":
                    case "6":
                        return R.drawable.ic_calendar;

                    default:
                        return R.drawable.ic_calendar;
                }
            default:
                return R.drawable.ic_calendar;
        }
    }
}
