package com.rallatra.healthhub;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.server.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the app under Robolectric, its host here, against the stand-in server in
 * stubs/server, started once and set back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String DOCTOR = "doctor@healthhub.test";
    public static final String PATIENT = "patient@healthhub.test";
    private static StandInServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = StandInServer.start(0);
            System.setProperty("healthhub.host", "http://127.0.0.1:" + server.port() + "/");
        }
        server.reset();
    }

    /** Signs in through LoginActivity, as a user does, and returns the ListActivity it opens. */
    protected static ListActivity signIn(String user, String password) {
        return start(user, password).get();
    }

    /** signIn, keeping the ListActivity's controller, so a test can close the app. */
    protected static ActivityController<ListActivity> start(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        ActivityController<ListActivity> app = Robolectric.buildActivity(ListActivity.class, next).setup();
        idle();
        return app;
    }

    protected static ListActivity signInDoctor() {
        return signIn(DOCTOR, "doctor123");
    }

    protected static ListActivity signInPatient() {
        return signIn(PATIENT, "patient123");
    }

    /** Runs the main looper until every call to the server has answered and been handled. */
    protected static void idle() {
        Dispatcher calls = ((OkHttpClient) BasicBuilder.getClient().callFactory()).dispatcher();
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the server did not answer in 10 s");
    }

    /** Taps a row of the drawer (0 is the header, the first page row is 2) and waits for its page. */
    protected static Fragment tapRow(ListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.item_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return page(list);
    }

    /** The page shown in the detail pane. */
    protected static Fragment page(ListActivity list) {
        list.getSupportFragmentManager().executePendingTransactions();
        return list.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
    }
}
