package com.rallatra.healthhub.dashboard;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The dashboards' tests: the pages opened as their users reach them. */
abstract class DashboardTest extends AppTest {
    ListActivity list;

    /** The patient's own dashboard: drawer "My health", then its Dashboard tab (the seed's patients have it off). */
    void patientDashboard() {
        list = signInPatient();
        tapRow(list, 3);
        tab(R.id.tab_layout, 11);
    }

    /** The doctor's view of Ravi Kumar's dashboard: drawer "Patient", his row, the Dashboard tab. */
    void doctorDashboard() {
        list = signInDoctor();
        tapRow(list, 3);
        row(R.id.my_patient_recycle_view, 0).findViewById(R.id.my_patient_layout).performClick();
        idle();
        tab(R.id.tab_layout, 11);
    }

    /** The doctor's "Patient Monitoring" action on the Appointment page: the dashboard setup. */
    ActivityController<ListActivity> patientMonitoring() {
        ActivityController<ListActivity> app = start(DOCTOR, "doctor123");
        list = app.get();
        row(R.id.recycleview_appointment_buttons, 5).performClick();
        idle();
        return app;
    }

    void tab(int tabLayout, int position) {
        ((TabLayout) view(tabLayout)).getTabAt(position).select();
        idle();
    }

    @SuppressWarnings("unchecked")
    <T extends View> T view(int id) {
        list.getSupportFragmentManager().executePendingTransactions();
        return (T) list.findViewById(id);
    }

    void tap(View view) {
        view.performClick();
        idle();
    }

    void tap(int id) {
        tap(view(id));
    }

    int count(int list) {
        return ((RecyclerView) view(list)).getAdapter().getItemCount();
    }

    View row(int list, int position) {
        return row((RecyclerView) view(list), position);
    }

    static View row(RecyclerView rows, int position) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The dialog a page opened (pages show their dialogs under the tag "missiles"). */
    Dialog dialog() {
        list.getSupportFragmentManager().executePendingTransactions();
        DialogFragment shown = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("missiles");
        return shown == null ? null : shown.getDialog();
    }

    /** The message of the last dialog shown, or null. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The shown views of a type under root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The row (the parent) of the view under root that shows this text. */
    static View rowOf(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }
}
