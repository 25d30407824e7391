package com.rallatra.healthhub;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;


/**
 * Starts the app under Robolectric, its host here (the README's start command; not one of the
 * tests): LoginActivity signs in the user given by -Dhealthhub.user/-Dhealthhub.password against
 * the server at -Dhealthhub.host, and what the first page shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    @Test
    public void start() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText(System.getProperty("healthhub.user", ""));
        ((EditText) login.findViewById(R.id.login_password)).setText(System.getProperty("healthhub.password", ""));
        login.findViewById(R.id.login_button).performClick();
        Intent next = idleUntilStarted(login);
        if (next == null) {
            System.out.println("Not signed in.");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) print(dialog.getWindow().getDecorView());
            return;
        }
        Activity list = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        idle(3000);
        System.out.println("Signed in as " + System.getProperty("healthhub.user") + ". First page:");
        print(list.getWindow().getDecorView());
        System.out.println("Its menu:");
        ((DrawerLayout) list.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        idle(500);
        print(list.findViewById(R.id.item_list));
    }

    /** Idles the main looper until activity starts another one, or 10 s pass. */
    private static Intent idleUntilStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return null;
    }

    /** Idles the main looper for ms, so that the page's replies come in. */
    private static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int visibleWidth(View view) {
        Rect rect = new Rect();
        return view.getGlobalVisibleRect(rect) ? rect.width() : -1;
    }

    /** Prints the texts shown under view, those of one group's text views on one line. */
    private static void print(View view) {
        if (!view.isShown() || !(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown() && visibleWidth(child) == child.getWidth()
                    && ((TextView) child).getText().length() > 0) {
                line.append(line.length() > 0 ? " | " : "  ").append(((TextView) child).getText().toString().replace('\n', ' '));
            }
        }
        if (line.length() > 0) System.out.println(line);
        for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
    }
}
