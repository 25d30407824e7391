package com.rallatra.healthhub.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the doctor and patient page tests. */
abstract class PageTest extends AppTest {

    /** Lays a list out and returns the view of one of its rows. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps one of the Appointment page's action buttons and waits for what it opens. */
    static void button(ListActivity list, int position) {
        row((RecyclerView) list.findViewById(R.id.recycleview_appointment_buttons), position).performClick();
        idle();
    }

    /** The dialog a page opened (every page shows its dialogs under the tag "missiles"). */
    static Dialog dialog(ListActivity list) {
        list.getSupportFragmentManager().executePendingTransactions();
        return ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("missiles")).getDialog();
    }

    /** The text of the message dialog shown last, or null. */
    static String message() {
        Dialog shown = ShadowDialog.getLatestDialog();
        TextView text = shown == null ? null : (TextView) shown.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Waits for the activity that a page starts from a background task, and returns its intent. */
    static Intent started(Activity page) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(page).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("nothing was started in 5 s");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
