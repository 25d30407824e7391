/*
 * Tests that push messages reach MyFirebaseMessagingService with the app process marked as in the
 * foreground or the background. push() sets the process importance, builds a RemoteMessage from
 * key and value pairs, calls onMessageReceived on a new service instance and returns the last
 * notification posted. tap() opens ListActivity with the intent saved in a notification's
 * PendingIntent, and page() then shows which page it opened. A @Before step resets
 * LocalBroadcastManager so that only this test's lists receive broadcasts.
 */
package com.rallatra.healthhub.shell;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.MessageHistory;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.Appointment;
import com.rallatra.healthhub.detail.Chat;
import com.rallatra.healthhub.detail.DiseaseDashBoard;
import com.rallatra.healthhub.detail.DoctorAccount;
import com.rallatra.healthhub.detail.PatientAccount;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.NotificationActivity;
import com.rallatra.healthhub.services.MyFirebaseMessagingService;
import com.rallatra.healthhub.video.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes, with the app in the background (a notification to tap) and in the foreground. */
public class PushTest extends AppTest {

    /**
     * LocalBroadcastManager keeps one static instance, with the receivers of every earlier test's
     * lists; a new one, as on a fresh start, hears only this test's.
     */
    @Before
    public void freshBroadcastManager() throws Exception {
        // Setting the static field to null makes the next getInstance create a new manager.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void notificationSubtypesOpenTheirPages() {
        signInDoctor();
        // Subtypes and pages pair by index; for example, "5" opens DoctorAccount and "23" opens
        // MessageHistory.
        String[] subtypes = {"1", "2", "3", "4", "5", "6", "7", "8", "23"};
        Class<?>[] pages = {Appointment.class, Appointment.class, Appointment.class, Appointment.class, DoctorAccount.class,
                DiseaseDashBoard.class, DiseaseDashBoard.class, com.rallatra.healthhub.detail.Notification.class, MessageHistory.class};
        for (int i = 0; i < subtypes.length; i++) {
            Fragment page = page(tap(push(false, "type", "Notification", "notification_type", subtypes[i], "value", "News",
                    "user_id", "2").contentIntent));
            assertEquals(subtypes[i], pages[i], page.getClass());
            // The dashboard pages get their patient_id from the push's user_id.
            if (page instanceof DiseaseDashBoard) {
                assertEquals("2", page.getArguments().getString("patient_id"));
                // Presses back on the activity that holds the dashboard once its checks are done.
                page.getActivity().onBackPressed();
            }
        }
    }

    @Test
    public void accountsPushOpensThePatientsAccounts() {
        signInPatient();
        assertEquals(PatientAccount.class, page(tap(push(false, "type", "Notification", "notification_type", "5",
                "value", "Invoice", "user_id", "1").contentIntent)).getClass());
    }

    @Test
    public void notificationPushWithoutASubtypeIsStillShown() {
        signInDoctor();
        Notification shown = push(false, "type", "Notification", "value", "News", "user_id", "2");
        assertNotNull(shown);
        // A push with no notification_type still shows its value as the text.
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void messagePushOpensTheSendersChat() {
        signInPatient();
        Fragment page = page(tap(push(false, "type", "Message", "value", "Hello", "user_id", "1",
                "created_date", "2026-01-01 10:00:00").contentIntent));
        assertEquals(Chat.class, page.getClass());
        // The chat opens on the sender, taken from user_id.
        assertEquals("1", page.getArguments().getString("id"));
    }

    @Test
    public void freshCallRingsAndIsAnsweredOrDismissed() {
        signInPatient();
        // A call sent five minutes ago posts no notification at all.
        call(new Date(System.currentTimeMillis() - 5 * 60 * 1000L));
        assertTrue(notifications().isEmpty());

        Notification ringing = call(new Date());
        // A fresh call has exactly two actions: answer at index 0 and dismiss at index 1.
        assertEquals(2, ringing.actions.length);
        Intent answer = shadowOf(ringing.actions[0].actionIntent).getSavedIntent();
        assertEquals(VideoActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("7", answer.getStringExtra("bookingID"));
        assertEquals("1", answer.getStringExtra("doctor_id"));
        Intent dismiss = shadowOf(ringing.actions[1].actionIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), dismiss.getComponent().getClassName());
        // Running the dismiss activity removes the ringing notification.
        Robolectric.buildActivity(NotificationActivity.class, dismiss).setup();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void pushwooshPushOpensMessageHistory() {
        signInDoctor();
        // A message carrying the pw_msg key shows its title as the text and opens MessageHistory
        // when tapped.
        Notification shown = push(false, "pw_msg", "1", "title", "Camp on Sunday");
        assertEquals("Camp on Sunday", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MessageHistory.class, page(tap(shown.contentIntent)).getClass());
    }

    @Test
    public void foregroundPushesReachTheOpenList() {
        ListActivity list = signInDoctor();
        Notification alert = push(true, "type", "Notification", "notification_type", "6", "value", "Reading", "user_id", "2");
        assertEquals("Reading", alert.extras.getString(Notification.EXTRA_TEXT));
        // In the foreground the tap intent carries notification_type as "subtype" and user_id as
        // "id".
        Intent tapped = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals("6", tapped.getStringExtra("subtype"));
        assertEquals("2", tapped.getStringExtra("id"));

        Notification ringing = push(true, "type", "video_call", "name", "Ravi", "booking_id", "7",
                "date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // A foreground call builds its text from the caller's name.
        assertEquals("Ravi is Calling", ringing.extras.getString(Notification.EXTRA_TEXT));

        // Once the notification menu page is open, a foreground push posts no notification.
        shadowOf(list).clickMenuItem(R.id.menu_notification);
        idle();
        push(true, "type", "Notification", "notification_type", "1", "value", "Booked", "user_id", "2");
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void foregroundMessageJoinsTheOpenConversation() {
        ListActivity list = signInDoctor();
        // Opens the conversation with user 2 so that the pushed message can join it.
        list.callChat("2");
        idle();
        RecyclerView conversation = list.findViewById(R.id.chat_detail_recycleview);
        int before = conversation.getAdapter().getItemCount();
        push(true, "type", "Message", "value", "Thank you", "user_id", "2", "created_date", "2026-01-01 10:00:00");
        // The message is added to the open conversation as one more row, and no notification is
        // posted.
        assertEquals(before + 1, conversation.getAdapter().getItemCount());
        assertTrue(notifications().isEmpty());
    }

    private static Notification call(Date sent) {
        // A ringing call for booking 7 from doctor 1. Only date_time differs between calls, and it
        // decides whether the call is fresh.
        return push(false, "type", "video_call", "doctor_id", "1", "patient_id", "2", "booking_id", "7", "name", "Dr. Asha",
                "appt_start_date", "2026-01-01 10:00:00", "appt_end_date", "2026-01-01 10:15:00",
                "date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(sent));
    }

    /** Delivers a push with the app in the foreground or not; returns the notification it shows, if any. */
    private static Notification push(boolean foreground, String... data) {
        // Cancels everything first, so that the notification returned below belongs to this push.
        manager().cancelAll();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, new String[]{RuntimeEnvironment.getApplication().getPackageName()});
        // The process is reported with importance FOREGROUND or CACHED, which is how the service
        // can tell the app's state.
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@gcm.googleapis.com");
        // Data is read in key and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message.build());
        idle();
        List<Notification> shown = notifications();
        // Returns the newest notification, or null when the push posted none.
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Opens the list as a tap on a notification does. */
    private static ListActivity tap(PendingIntent intent) {
        // setup() creates, starts and resumes the list with the saved intent, as a tap on the
        // notification would.
        ListActivity list = Robolectric.buildActivity(ListActivity.class, shadowOf(intent).getSavedIntent()).setup().get();
        idle();
        return list;
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<Notification> notifications() {
        ShadowNotificationManager shadow = shadowOf(manager());
        // Copies the notifications into a new list.
        return new ArrayList<>(shadow.getAllNotifications());
    }
}
