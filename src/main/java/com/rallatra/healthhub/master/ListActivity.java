/*
 * Drives the app's main screen: a navigation list in a drawer on one side and a detail area that
 * holds one page at a time. The stored user type decides the list rows and a type offset. A row's
 * position plus that offset becomes a page type number, which showDetailPage turns into a page
 * placed in the detail container. Push messages arrive two ways: as local broadcasts while the
 * screen is in the foreground, and as launch intents when a system notification is tapped. Both
 * forward chat messages to an open chat page or open the matching page. Logout calls the server
 * and returns to the login screen.
 */
package com.rallatra.healthhub.master;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.rallatra.healthhub.LoginActivity;
import com.rallatra.healthhub.MessageHistory;
import com.rallatra.healthhub.ParentActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.Scheduling;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.detail.Activity;
import com.rallatra.healthhub.detail.Appointment;
import com.rallatra.healthhub.detail.Chat;
import com.rallatra.healthhub.detail.DiseaseDashBoard;
import com.rallatra.healthhub.detail.DiseaseDashboardDetail;
import com.rallatra.healthhub.detail.DoctorAccount;
import com.rallatra.healthhub.detail.MessageStatus;
import com.rallatra.healthhub.detail.MyDoctor;
import com.rallatra.healthhub.detail.MyHealth;
import com.rallatra.healthhub.detail.MyPatient;
import com.rallatra.healthhub.detail.Notification;
import com.rallatra.healthhub.detail.PatientAccount;
import com.rallatra.healthhub.detail.ProfileSetup;
import com.rallatra.healthhub.detail.ProfileSetupPatient;
import com.rallatra.healthhub.detail.ResetPassword;
import com.rallatra.healthhub.detail._DashBoardFragment;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.master.adapter.Adapter;
import com.rallatra.healthhub.master.listener.ItemClickSupport;
import com.rallatra.healthhub.master.viewitem.Header;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.others.NotificationActivity;
import com.rallatra.healthhub.video.VideoActivity;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Acts as the DetailFragmentListener for its pages, so pages can ask it to switch the detail area
 * or open a chat.
 */
public class ListActivity extends ParentActivity implements DetailFragmentListener {

    private static final String TAG = "ListActivity";
    /**
     * Whether the activity shows the list and the detail side by side.
     */
    private boolean mTwoPane = true;
    /**
     * Set when the drawer is locked open because the menu toggle is hidden; nothing in this class
     * reads it.
     */
    private boolean isDrawerLocked;
    /**
     * Read from a boolean resource in onCreate. True means the drawer is opened with a toolbar
     * toggle and closes on row clicks; false means it is locked open beside the detail area.
     */
    private boolean isShowMenu;
    //Primary RecyclerView and Adapter
    RecyclerView recyclerView;
    /**
     * Shows the header at position 0, then the rows from Content.ITEMS. Row position p reads
     * Content.ITEMS.get(p - 1).
     */
    Adapter masterRecycleViewAdapter;
    /**
     * Adapter position of the highlighted row, or -1 when no row is highlighted. This happens when
     * a chat, notification or push page that isn't a list row is on screen. Each switch sends
     * notifyItemChanged with payload true to the new row and false to the old one.
     */
    public int previousClickedPosition = -1;
    /**
     * Page type last built by showDetailPage. A request for the same type is ignored, so -1 makes
     * the next call build a page whatever its type.
     */
    int currentFragmentType = -1;
    /**
     * Stored user type string, read once at creation; it selects the row set in Content.setItems.
     */
    String userType;
    /**
     * Added to a row position to get the page type. It is 0 by default and 9 for user type "4", so
     * row 2 gives type 2 or type 11. Both open Appointment, and each user type reaches its own
     * cases in showDetailPage.
     */
    int fragmentTypeIndexAddition = 0;
    Bitmap chefBitmap;
    View rootViewForSnack;
    /**
     * Built by createBroadCastReceiver in onCreate. It must exist before onResume registers it.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Last page built by showDetailPage or a patient-dashboard push. onBackPressed uses it to
     * reach the fragment manager; it is not updated by setDetailFragment.
     */
    Fragment fragment = null;
    /**
     * Bound to the main looper, so the delayed cancel of the call alert runs on the UI thread. It
     * holds at most one pending cancel, because performNotification clears earlier ones first.
     */
    private final Handler callAlertHandler = new Handler(Looper.getMainLooper());

    /**
     * The order of steps matters. Content.setItems must run before fillRecyclerView reads
     * Content.ITEMS, and initializeRecyclerView must run before setDrawer, which passes the list
     * view to the drawer. Row 2 is highlighted and recorded before any page opens, so the default
     * Appointment page starts with its row marked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.master_activity_item_list);
        isShowMenu = getResources().getBoolean(R.bool.is_show_menu);
        // Starts the Crashlytics crash reporter through Fabric for this context.
        Fabric.with(this, new Crashlytics());
        rootViewForSnack = findViewById(android.R.id.content);
        // Setup Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle());
        userType = MySharedPreferenceClass.getMyUserType(this);
        // Fills the static Content.ITEMS for this user type; fillRecyclerView hands the same list
        // to the adapter later in this method.
        Content.setItems(userType);
        // A null user type leaves the offset at 0, so the list maps to types 2 through 10.
        if (userType != null) {    //Initialize Fragment Type Index Addition
            if (userType.equals("4")) {
                fragmentTypeIndexAddition += 9;
            }
        }
        //Initialize RecyclerView
        initializeRecyclerView();
        //Populate RecyclerView with data/Content
        fillRecyclerView();
        setDrawer(toolbar);

        // Asks for the options menu to be rebuilt, which runs onPrepareOptionsMenu with the
        // current pane mode.
        invalidateOptionsMenu();

        // Payload true marks row 2 as selected without rebinding the whole list.
        recyclerView.getAdapter().notifyItemChanged(2, true);
        previousClickedPosition = 2;

        // A launch from a tapped push alert carries an "id" extra and goes to the push handler.
        // Any other launch opens Appointment, as type 2 or 11 depending on the offset.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("id"))
                onPushNotificationClick(intent);
            else//launch default page
                showDetailPage("Appointment", 2 + fragmentTypeIndexAddition, new Bundle());
        }

        // The toolbar logo always returns to the Appointment page. When Appointment is already the
        // current type, showDetailPage does nothing.
        findViewById(R.id.main_action_bar_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailPage("Appointment", 2 + fragmentTypeIndexAddition, new Bundle());
            }
        });
        // Must run here, before onResume registers the receiver it creates.
        createBroadCastReceiver();
    }

    /**
     * In locked mode the drawer stays open for the list view, and the scrim is transparent so the
     * detail area isn't dimmed. The Up arrow is hidden because there is no toggle. Otherwise an
     * ActionBarDrawerToggle links the toolbar button to the drawer, and syncState draws the button
     * for the drawer's current state.
     */
    public void setDrawer(Toolbar toolbar) {
        // Setup Navigation Drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (!isShowMenu) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, recyclerView);
            drawer.setScrimColor(Color.TRANSPARENT);
            isDrawerLocked = true;
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        } else {
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
        }
    }

    /**
     * Alerts from showAlarmnotification use CLEAR_TOP and SINGLE_TOP, so tapping one while this
     * screen is on top lands here instead of in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onPushNotificationClick(intent);
    }

    /**
     * Does nothing unless the intent has an "id" extra. For type "Message", an open chat page
     * (found by its tag) gets the text directly. With no chat page open, the row highlight is
     * cleared and a chat page opens with the id. For other types, "subtype" picks the page. When
     * type isn't "Message" and there is no subtype, nothing happens.
     */
    void onPushNotificationClick(Intent intent) {
        if (intent.hasExtra("id")) {
            String id = intent.getStringExtra("id");
            String type = intent.getStringExtra("type");
            String subType = null;
            if (intent.hasExtra("subtype")) {
                subType = intent.getStringExtra("subtype");
            }
            if ("Message".equals(type)) {
                String message = intent.getStringExtra("value");
                String createdDate = intent.getStringExtra("created_date");
                Chat fragment = (Chat) getSupportFragmentManager().
                        findFragmentByTag("message_fragment_tag");
                // The tag is set only when showDetailPage builds a Chat, so a chat placed any
                // other way isn't found here.
                if (fragment != null) {
                    fragment.processMessage(id, message, createdDate);
                } else {
                    // Clears the row highlight, because the chat page has no row in the list.
                    if (previousClickedPosition > -1)
                        recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
                    previousClickedPosition = -1;
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    showDetailPage("Chat", 21, bundle);
                }
            } else if (subType != null) {
                // Subtypes "1" to "4" all open Appointment, "8" opens Notification and "23" opens
                // Message History. Any other value opens nothing.
                switch (subType) {
                    case "1":
                        showDetailPage("Appointment", 2 + fragmentTypeIndexAddition, new Bundle());
                        break;
                    case "2":
                        showDetailPage("Appointment", 2 + fragmentTypeIndexAddition, new Bundle());
                        break;
                    case "3":
                        showDetailPage("Appointment", 2 + fragmentTypeIndexAddition, new Bundle());
                        break;
                    case "4":
                        showDetailPage("Appointment", 2 + fragmentTypeIndexAddition, new Bundle());
                        break;
                    // Acts as a click on row 4: type 4 (DoctorAccount) or, with the offset, type
                    // 13 (PatientAccount). It also moves the highlight to row 4.
                    case "5":
                        getDetailFragment(4);
                        break;
                    // Opens the disease dashboard for the patient whose id came in the push, with
                    // no row highlighted.
                    case "6": {
                        if (previousClickedPosition > -1)
                            recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
                        previousClickedPosition = -1;
                        Bundle bundle = new Bundle();
                        bundle.putString("patient_id", id);
                        // Replaced directly without going through showDetailPage; the field keeps
                        // it for Back, and no type is current, so every row opens its page again.
                        fragment = new DiseaseDashBoard();
                        currentFragmentType = -1;
                        fragment.setArguments(bundle);

                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.item_detail_container, fragment).commit();
                        break;
                    }
                    // Same handling as subtype "6": the patient dashboard opened for the pushed
                    // id.
                    case "7": {
                        if (previousClickedPosition > -1)
                            recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
                        previousClickedPosition = -1;
                        Bundle bundle = new Bundle();
                        bundle.putString("patient_id", id);
                        fragment = new DiseaseDashBoard();
                        currentFragmentType = -1;
                        fragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.item_detail_container, fragment).commit();
                        break;
                    }
                    // Type 20 is the same for every user type, because the offset applies only to
                    // list rows.
                    case "8":
                        showDetailPage("Notification", 20, new Bundle());
                        break;
                    // Type 7 is the Message History page, which is also reached from a list row
                    // when the offset is 0.
                    case "23":
                        showDetailPage("Message History", 7, new Bundle());
                        break;
                }
            }
        }
    }

    /**
     * Used by detail pages to open a conversation. It clears the row highlight and opens a chat
     * with the given id. If Chat is already the current type, showDetailPage ignores the call and
     * the id isn't passed on.
     */
    @Override
    public void callChat(String id) {
        if (previousClickedPosition > -1)
            recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
        previousClickedPosition = -1;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        showDetailPage("Chat", 21, bundle);
    }

    /**
     * The receiver is registered only while this screen is in the foreground. Broadcasts sent
     * between onPause and onResume aren't delivered here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("push_notification"));

    }

    /**
     * Pairs with the registration in onResume. This must stay symmetric, because unregistering a
     * receiver that was never registered throws IllegalArgumentException.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * Row clicks are attached on start and detached on stop, so a stopped screen does not react to
     * them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setRecycleViewListener(recyclerView);
    }

    @Override
    protected void onStop() {
        super.onStop();
        removeRecycleViewListener(recyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideProgressDialog();
    }
    //==========================================================================================
    //***************************************Menu Layout********************************************
    //==========================================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu visible; onPrepareOptionsMenu then decides
        // whether its main group is shown.
        return true;
    }

    /**
     * The superclass handler runs first and its result is returned for every item, including the
     * chat and notification items handled here. Both items clear the row highlight and open a page
     * with an empty bundle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean returnValue = super.onOptionsItemSelected(item);
        switch (id) {
            case R.id.menu_chat:
                if (previousClickedPosition > -1)
                    recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
                previousClickedPosition = -1;
                showDetailPage("Chat", 21, new Bundle());
                break;
            case R.id.menu_notification:
                if (previousClickedPosition > -1)
                    recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
                previousClickedPosition = -1;
                showDetailPage("Notification", 20, new Bundle());
                break;

        }
        return returnValue;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // mTwoPane is initialised to true, so the main menu group is hidden only when it is false.
        if (!mTwoPane) {
            menu.setGroupVisible(R.id.main_menu_group, false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    //==========================================================================================
    //*********************************Notification recycle View associations*******************************
    //==========================================================================================

    void createBroadCastReceiver() {
        // The receiver handles the local "push_notification" broadcast. A "Message" is passed on
        // only when a chat page is open; otherwise it is dropped and no alert is shown. A
        // "video_call" raises the ringing call alert. Any other type refreshes an open
        // notification list for the current user, or raises a system alert when no such list is
        // shown.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("push_notification")) {
                    String message = intent.getStringExtra("value");
                    String id = intent.getStringExtra("id");
                    String createdDate = intent.getStringExtra("created_date");
                    String type = intent.getStringExtra("type");
                    intent.getStringExtra("subtype");
                    if ("Message".equals(type)) {

                        Chat fragment = (Chat) getSupportFragmentManager().
                                findFragmentByTag("message_fragment_tag");
                        if (fragment != null) {
                            fragment.processMessage(id, message, createdDate);
                        }

                    } else if ("video_call".equals(type)) {
                        // Raises the call alert even though the screen is in the foreground.
                        performNotification(intent);
                    } else {
                        Notification fragment = (Notification) getSupportFragmentManager().
                                findFragmentByTag("notification_fragment_tag");
                        if (fragment != null) {
                            fragment.getNotificationList(MySharedPreferenceClass.getMyUserId(ListActivity.this));
                        } else {
                            showAlarmnotification(intent);

                        }
                    }

                }
            }
        };

    }

    void showAlarmnotification(Intent data) {
        // Uses whole seconds since the epoch as the id, so alerts raised in different seconds
        // stack instead of replacing each other. For example, 1,700,000,000,123 ms gives
        // 1,700,000,000, which is under Integer.MAX_VALUE and stays unchanged by the modulo. Two
        // alerts raised in the same second share an id, and the second replaces the first.
        int NOTIFICATION_ID = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

        Intent myIntent = new Intent(this, ListActivity.class);
        myIntent.putExtra("subtype", data.getStringExtra("subtype"));
        myIntent.putExtra("type", data.getStringExtra("type"));
        // The sender's "id" is passed on. Tapping the alert brings it to
        // onPushNotificationClick, which acts only on intents that carry an "id" extra.
        myIntent.putExtra("id", data.getStringExtra("id"));
        String msgValue = data.getStringExtra("value");
        // CLEAR_TOP with SINGLE_TOP reuses a running instance of this screen through onNewIntent
        // instead of stacking a new one.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The same id is the request code, so each alert gets its own PendingIntent and extras;
        // FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, myIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Uses the default notification sound, lights and vibration, maximum priority, and the
        // pushed "value" text. Auto-cancel removes the alert when it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_answer)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.launcher))
                .setContentTitle("Rallatra Health")
                .setContentText(msgValue)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        android.app.Notification notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Shows a ringing incoming-call alert with Answer and Dismiss actions. Answer opens
     * VideoActivity with the call details from the broadcast. Dismiss uses NotificationActivity's
     * intent for the same id.
     */
    void performNotification(Intent data) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every call alert uses the fixed id 0. Cancelling first removes any earlier call alert
        // before the new one is posted under the same id.
        final int NOTIFICATION_ID = 0;
        notificationManager.cancel(NOTIFICATION_ID);
        final Intent myIntent = new Intent(this, VideoActivity.class);
        String doctorId = data.getStringExtra("doctor_id");
        String patientId = data.getStringExtra("patient_id");
        String bookingId = data.getStringExtra("booking_id");
        String appStartDate = data.getStringExtra("appt_start_date");
        String appEndDate = data.getStringExtra("appt_end_date");
        String name = data.getStringExtra("name");

        myIntent.putExtra("doctor_id", doctorId);
        myIntent.putExtra("patient_id", patientId);
        // VideoActivity receives the extras under its own key names (bookingID, startTime,
        // endTime), not the push keys.
        myIntent.putExtra("bookingID", bookingId);
        myIntent.putExtra("startTime", appStartDate);
        myIntent.putExtra("endTime", appEndDate);
        myIntent.putExtra("NOTIFICATION_ID", NOTIFICATION_ID);
        PendingIntent dismissIntent = NotificationActivity.getDismissIntent(NOTIFICATION_ID, this);
        // Request code 0 matches the id. FLAG_UPDATE_CURRENT puts the newest call's extras into an
        // existing PendingIntent, and FLAG_ONE_SHOT lets Answer fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID,
                myIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // Points the sound at the app's raw ringtone resource instead of the system default.
        Uri defaultSoundUri = Uri.parse("android.resource://"
                + getPackageName() + "/" + R.raw.ringtone);

        android.app.Notification notification = new NotificationCompat.Builder(this)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS | NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_answer)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.launcher))
                .setContentTitle("Rallatra Health")
                .setContentText(name + " is Calling")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .addAction(R.drawable.ic_answer, "Answer", pendingIntent)
                .addAction(R.drawable.ic_dissmiss, "Dismiss", dismissIntent).build();

        // FLAG_INSISTENT repeats the sound until the alert is cancelled or opened, so the delayed
        // cancel below is what ends the ringing.
        notification.flags |= android.app.Notification.FLAG_INSISTENT;
        notification.flags |= android.app.Notification.FLAG_SHOW_LIGHTS;
        // The LED settings here override the builder's defaults: on for 300 ms, off for 1000 ms.
        notification.ledARGB = 0xFF00FF00;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;

        // The first value is the wait before vibrating, and the values then alternate between on
        // and off times in milliseconds. One pass is 3900 ms in all.
        long[] pattern = {100, 200, 200, 200, 200, 200, 1000, 200, 200, 200, 1000, 200};
        notification.vibrate = pattern;
        notificationManager.notify(
                NOTIFICATION_ID, notification);
        // Remove the call notification after 30 seconds
        callAlertHandler.removeCallbacksAndMessages(null);
        // Cancels id 0 after 30 × 1000 = 30000 ms. Because earlier callbacks were removed, a
        // second call within the window restarts the 30 seconds from the new call.
        callAlertHandler.postDelayed(new Runnable() {

                          @Override
                          public void run() {
                              NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                              final int NOTIFICATION_ID = 0;
                              notificationManager.cancel(NOTIFICATION_ID);
                          }
                      }
                , 30 * 1000);
    }

    //==========================================================================================
    //*********************************Setup&Filling the RecycleView***************************************
    //==========================================================================================
    private void initializeRecyclerView() {
        // The adapter gets isShowMenu as well, so its rows can follow the drawer mode.
        masterRecycleViewAdapter = new Adapter(isShowMenu);
        recyclerView = findViewById(R.id.item_list);
        // Fixed size lets the list skip relayout when item contents change, which suits the
        // highlight-only updates it receives.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setItemAnimator(null); // disables all animations for list items
        recyclerView.setAdapter(masterRecycleViewAdapter);
    }

    /**
     * The stored user type must be non-null here, since equalsIgnoreCase is called on it. Type "3"
     * gets a "Dr. " prefix on the header name, and every other type shows the first name as
     * stored. Content.ITEMS must already be filled by Content.setItems.
     */
    private void fillRecyclerView() {
        String myUserType = MySharedPreferenceClass.getMyUserType(this);
        String my_name = MySharedPreferenceClass.getMyFirstNamePref(this);
        MySharedPreferenceClass.getMyLastNamePref(this);
        String imageSrc = MySharedPreferenceClass.getMyImage(this);
        Header header;
        if (myUserType.equalsIgnoreCase("3")) {
            header = new Header("Dr. " + my_name, imageSrc, "1");
        } else {
            header = new Header(my_name, imageSrc, "1");
        }
        masterRecycleViewAdapter.setHeader(header);
        masterRecycleViewAdapter.setItems(Content.ITEMS);
        masterRecycleViewAdapter.notifyDataSetChanged();
    }

    //==========================================================================================
    //****************************************CallBack Invokers*****************************************
    //==========================================================================================
    public void setRecycleViewListener(RecyclerView recyclerView) {
        // Position 0 is the header and is treated as a click on row 2. Position 1 never opens a
        // page. For row p ≥ 2, the highlight moves to p and the page of type p plus the offset
        // opens, titled with the string resource of Content.ITEMS.get(p - 1). For example, with
        // the offset 9, row 3 gives type 12 and the title of item 2.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            //Position 0 is Header
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Closing drawer on item click
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (isShowMenu) {
                    if (drawer.isDrawerOpen(Gravity.START)) {
                        drawer.closeDrawer(Gravity.START);
                    }
                }
                // Clicking the header acts as a click on row 2, which is the Appointment row.
                if (position == 0) {  //restrict header press
                    position = 2;
                }
                if (position >= 2) {
                    // Clicking the row that is already highlighted sends no change notifications.
                    // showDetailPage is still called, and it also ignores a page type that is
                    // already current.
                    if (previousClickedPosition != position) {
                        recyclerView.getAdapter().notifyItemChanged(position, true);
                        if (previousClickedPosition > -1)
                            recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
                    }

                    previousClickedPosition = position;

                    showDetailPage(getString(Content.ITEMS.get(position - 1).title),
                            (position + fragmentTypeIndexAddition), new Bundle());

                }
            }
        });

    }

    /**
     * Detaches the click support that onStart attached, so the listener doesn't outlive the
     * visible screen.
     */
    public void removeRecycleViewListener(RecyclerView recyclerView) {
        ItemClickSupport.removeFrom(recyclerView);
    }

    /**
     * stringArg is stored as "item_id" in the page arguments and works as the page title. In
     * two-pane mode the page type picks a new page, which replaces the contents of the detail
     * container with a fade. Pages the receiver or Back must find again get a tag. With one pane,
     * types 6 and 13 clear the stored user data and return to login, and all other types open a
     * separate Activity with the type and bundle as extras.
     */
    private void showDetailPage(String stringArg, int fragmentType, Bundle bundle) {
        if (mTwoPane) {
            // Repeating the current type does nothing, so a row tapped twice keeps its page and
            // state. Paths that set currentFragmentType to -1 force the next request to rebuild.
            if (fragmentType != currentFragmentType) {
                String tag = null;
                currentFragmentType = fragmentType;

                switch (fragmentType) {
                    case 2:
                    case 11:
                        bundle.putString("item_id", stringArg);
                        fragment = new Appointment();
                        fragment.setArguments(bundle);
                        tag = "Appointment";//looked up in onBackPressed
                        break;
                    case 3:
                        bundle.putString("item_id", stringArg);
                        fragment = new MyPatient();
                        fragment.setArguments(bundle);
                        break;
                    case 4:
                        bundle.putString("item_id", stringArg);
                        fragment = new DoctorAccount();
                        fragment.setArguments(bundle);
                        break;
                    case 5:
                        bundle.putString("item_id", stringArg);
                        fragment = new ProfileSetup();
                        fragment.setArguments(bundle);
                        break;
                    case 6:
                        bundle.putString("item_id", stringArg);
                        fragment = new Scheduling();
                        fragment.setArguments(bundle);
                        break;
                    case 7:
                    case 17:
                        bundle.putString("item_id", stringArg);
                        fragment = new MessageHistory();
                        fragment.setArguments(bundle);
                        break;
                    case 8:
                        bundle.putString("item_id", stringArg);
                        fragment = new MessageStatus();
                        fragment.setArguments(bundle);
                        break;
                    case 9:
                    case 18:
                        bundle.putString("item_id", stringArg);
                        fragment = new ResetPassword();
                        fragment.setArguments(bundle);
                        break;
                    case 10:
                    case 19:
                        // The page stays; a failed logout can be tried again.
                        currentFragmentType = -1;
                        logout();
                        break;
                    // Type 12 is offset row 3. For a user whose type isn't "3", patient_id
                    // defaults to the user's own id unless the caller supplied one, and the stored
                    // availability replaces any "type" in the bundle. A type "3" user uses the
                    // caller's "type". Availability "1" opens the dashboard page; any other value,
                    // including null, opens MyHealth.
                    case 12:
                        String availability = bundle.getString("type");
                        if (!"3".equals(MySharedPreferenceClass.getMyUserType(this))) {
                            if (!bundle.containsKey("patient_id"))
                                bundle.putString("patient_id", MySharedPreferenceClass.getMyUserId(this));

                            availability = MySharedPreferenceClass.getMyDashBoardAvailability(this);
                            bundle.putString("type", availability);
                        }
                        //check whether the dash board is available
                        if ("1".equals(availability)) {
                            bundle.putString("item_id", stringArg);
                            fragment = new  _DashBoardFragment();
                            fragment.setArguments(bundle);
                        } else {
                            bundle.putString("item_id", stringArg);
                            fragment = new MyHealth();
                            fragment.setArguments(bundle);
                        }

                        break;
                    case 13:
                        bundle.putString("item_id", stringArg);
                        fragment = new PatientAccount();
                        fragment.setArguments(bundle);
                        break;
                    case 14:
                        bundle.putString("item_id", stringArg);
                        fragment = new MyDoctor();
                        fragment.setArguments(bundle);
                        break;
                    // The caller's bundle is replaced by a new one, so its extras and the title
                    // are dropped. MyHealth receives only the user's own id and the upload marker.
                    case 15:
                        bundle = new Bundle();
                        bundle.putString("patient_id", MySharedPreferenceClass.getMyUserId(this));

                        bundle.putString("UploadReport", "Upload_from_Side_Drawer");
                        fragment = new MyHealth();
                        fragment.setArguments(bundle);

                        break;
                    case 16:
                        bundle.putString("item_id", stringArg);
                        fragment = new ProfileSetupPatient();
                        fragment.setArguments(bundle);
                        break;
                    case 20:
                        bundle.putString("item_id", stringArg);
                        fragment = new Notification();
                        fragment.setArguments(bundle);
                        tag = "notification_fragment_tag";
                        break;
                    case 21:
                        bundle.putString("item_id", stringArg);
                        fragment = new Chat();
                        fragment.setArguments(bundle);
                        tag = "message_fragment_tag";
                        break;
                    case 22:
                        bundle.putString("item_id", stringArg);
                        fragment = new DiseaseDashboardDetail();
                        fragment.setArguments(bundle);
                        break;

                }
                // Only Appointment, Notification and Chat get tags; the broadcast receiver, push
                // handler and onBackPressed find those pages by these tags.
                if (tag != null) {
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.item_detail_container, fragment, tag)
                            .commit();

                } else {
                    getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                            .replace(R.id.item_detail_container, fragment)
                            .commit();

                }
            }
        } else {
            // With the offset 0 these are rows 6 and 13, and with the offset 9 they are types from
            // rows 4 and 6 minus the offset. Both types log the user out here instead of opening a
            // page.
            if (fragmentType == 6 || fragmentType == 13) {
                MySharedPreferenceClass.clear(this);
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            } else {
                // The receiving Activity gets the title, the type and the caller's bundle under
                // "my_bundle".
                Intent intent = new Intent(this, Activity.class);
                intent.putExtra("item_id", stringArg);
                intent.putExtra("fragment_type", fragmentType);
                intent.putExtra("my_bundle", bundle);
                startActivity(intent);
            }
        }
    }

    //==========================================================================================
    //***********************************CallBacks from Detail Fragments********************************
    //==========================================================================================
    @Override
    public void getDetailFragment(int position) {


        // Acts as a click on row position: it moves the highlight and opens type position plus the
        // offset. For example, position 4 with offset 9 opens type 13. The position must be at
        // least 1 for Content.ITEMS.get(position - 1) to be valid.
        if (previousClickedPosition != position) {
            recyclerView.getAdapter().notifyItemChanged(position, true);
            if (previousClickedPosition > -1)
                recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
        }
        previousClickedPosition = position;
        showDetailPage(getString(Content.ITEMS.get(position - 1).title),
                (position + fragmentTypeIndexAddition), new Bundle());
    }

    /**
     * When isChangeClickPosition is true, this works like a row click but passes the caller's
     * bundle on. When it is false, position is used as the page type itself, with no offset, an
     * empty title and no change to the highlight. For example, getDetailFragment(22, false, b)
     * opens DiseaseDashboardDetail with b.
     */
    @Override
    public void getDetailFragment(int position, boolean isChangeClickPosition, Bundle bundle) {
        if (isChangeClickPosition) {
            if (previousClickedPosition != position) {
                recyclerView.getAdapter().notifyItemChanged(position, true);
                if (previousClickedPosition > -1)
                    recyclerView.getAdapter().notifyItemChanged(previousClickedPosition, false);
            }
            previousClickedPosition = position;
            showDetailPage(getString(Content.ITEMS.get(position - 1).title),
                    (position + fragmentTypeIndexAddition), bundle);
        } else {
            showDetailPage("", position, bundle);
        }
    }

    /**
     * Shows a page built by the caller, titled through "item_id", without going through
     * showDetailPage, so currentFragmentType and the fragment field keep their old values. When
     * added to the back stack, Back pops it and brings back the page it replaced.
     */
    @Override
    public void setDetailFragment(Fragment detailFragment, String title, Bundle bundle, boolean isAddTobackStack) {
        bundle.putString("item_id", title);
        detailFragment.setArguments(bundle);
        if (isAddTobackStack) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out).replace(R.id.item_detail_container,
                    detailFragment).addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in,
                    android.R.anim.fade_out).replace(R.id.item_detail_container,
                    detailFragment).commit();
        }
    }

    @Override
    public void addToBackStack() {
        getSupportFragmentManager().beginTransaction().addToBackStack(null);
    }

    /** The page shown, also when setDetailFragment or a push put it there. */
    public Fragment getDetailFragment() {
        // Reads the container directly instead of the fragment field, which some paths leave
        // behind.
        return getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
    }

    /**
     * Back does nothing until the fragment field holds an attached page, because the manager is
     * reached through it. In drawer mode with an Appointment page present, an open drawer is
     * closed first. With an empty back stack, Back finishes the screen only while Appointment is
     * visible. On any other page with no back stack entries, Back does nothing. When back stack
     * entries exist, the default handling pops them.
     */
    @Override
    public void onBackPressed() {
        if (fragment != null && fragment.getFragmentManager() != null) {
            Fragment apointfrag = fragment.getFragmentManager().findFragmentByTag("Appointment");
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // Drawer closing on Back applies only in toggle mode and only while an Appointment
            // page exists.
            if (apointfrag != null && isShowMenu) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    if (apointfrag != null)
                        if (apointfrag.isVisible())
                            finish();
                } else {
                    super.onBackPressed();
                }
            } else if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (apointfrag != null)
                    if (apointfrag.isVisible())
                        finish();
            } else {
                super.onBackPressed();
            }
        }

    }

    //============================================================================
    //****************************Logout******************************************
    //============================================================================
    private void logout() {
        // Removes every notification of this app, including a ringing call alert, before the
        // server is told.
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
        // The device key is the serial number joined to ANDROID_ID, sent as device_id so the
        // server can identify this device's session.
        String serialNumber = Build.SERIAL;
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String myKey = serialNumber + android_id;
        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", MySharedPreferenceClass.getMyUserId(this));
        map.put("device_id", myKey);
        Call<Message> call = apiService.logout(map);
        // The callback is asynchronous. Stored user data is cleared only when the response has a
        // body; in that case the login screen opens and this screen finishes. An empty body or a
        // network failure keeps the user signed in and shows an error dialog. Because the type was
        // reset to -1, the logout row can be tapped again.
        call.enqueue(new retrofit2.Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if (response.body() != null) {
                    MySharedPreferenceClass.clear(ListActivity.this);
                    Intent intent = new Intent(ListActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    startActivity(intent);
                    finish();
                } else {
                    // An empty body covers error status codes as well: Retrofit puts those
                    // responses in errorBody, so the dialog receives the whole response.
                    hideDialog();
                    showMessageDialog(response, null, null);
                    Log.e(TAG, response.message());
                }
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e(TAG, t.toString());
                hideDialog();
                showMessageDialog(null, t, null);
            }
        });

    }

    //=========================================
    // requests the runtime permissions that are not granted yet

    private boolean checkAndRequestPermissions() {
        // Any request code works here, since onRequestPermissionsResult below only forwards to the
        // superclass.
        final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
        int permissionSendMessage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.SEND_SMS);
        int readextstorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeeststorage = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        int microphone = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        int phone = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        int receiveSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        int readSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        // Lists each of the eight permissions that is not granted yet. When every permission is
        // granted, the list stays empty and the method returns true.
        List<String> listPermissionsNeeded = new ArrayList<>();


        if (receiveSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (readSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (permissionSendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }
        if (readextstorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (writeeststorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (camera != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (microphone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (phone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        // Asks for all missing permissions in one system request. Returning false tells the caller
        // that the results will arrive later through onRequestPermissionsResult.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Passes the results to the superclass, which lets fragments that made the request receive
     * them; this class takes no action of its own on the answers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
