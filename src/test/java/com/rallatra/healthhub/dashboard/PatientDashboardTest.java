/*
 * Drives the patient's dashboard through Robolectric: each test reaches it, through the inherited
 * patientDashboard helper or by signing in, then walks its tabs and detail pages and asserts what
 * each one shows. Tests that rebuild or recreate the activity reassign the inherited list field,
 * because the later fragment lookups and progress checks in these tests go through it.
 * bloodPressure and tapDay are small drivers the tests share. tapDay hands back the calendar's own
 * DateTime so the day's colour can be looked up in the calendar's map with a key the map holds.
 */
package com.rallatra.healthhub.dashboard;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.rallatra.healthhub.LoginActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.Appointment;
import com.rallatra.healthhub.detail.DiseaseDashboardDetail;
import com.rallatra.healthhub.detail._DashBoardFragment;
import com.rallatra.healthhub.detail._TestDetailFragment;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.Constants;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL;

/** The dashboards as the patient reaches them. */
public class PatientDashboardTest extends DashboardTest {

    /** Opens Blood Pressure's tile on the Vitals page. */
    void bloodPressure() {
        // Index 0 of the Vitals list is the Blood Pressure tile, as patientDashboardShowsItsTabs
        // asserts, and the widget tests rely on that order.
        tap(row(R.id.vital_recycle_view, 0));
    }

    /**
     * Walks the five dashboard tabs in order, 0 to 4, and checks the first row of each. Tab 2 puts
     * a _TestDetailFragment under test_container.
     */
    @Test
    public void patientDashboardShowsItsTabs() {
        patientDashboard();
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.item_detail_container) instanceof _DashBoardFragment);
        assertEquals(2, count(R.id.vital_recycle_view));
        assertEquals("Blood Pressure", text(row(R.id.vital_recycle_view, 0), R.id.item_name));
        assertEquals("148/92", text(row(R.id.vital_recycle_view, 0), R.id.item_value));
        // On the Vitals tab the add/edit button stays hidden for the patient.
        assertEquals(View.GONE, view(R.id.dashboard_add_edit_button).getVisibility());

        tab(R.id.tab_layout_dashboard, 1);
        assertEquals("Headache", text(row(R.id.symptoms_recycle_view, 0), R.id.item_name));
        tab(R.id.tab_layout_dashboard, 2);
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.test_container) instanceof _TestDetailFragment);
        assertEquals(2, count(R.id.test_recycle_view));
        assertEquals("LDL", text(row(R.id.test_recycle_view, 0), R.id.item_name));
        // Once the Tests list shows its two rows, the progress bar must already have stopped.
        assertEquals(false, list.isProgressBarRunning());
        tab(R.id.tab_layout_dashboard, 3);
        assertEquals("ECG", text(row(R.id.investigation_recycle_view, 0), R.id.item_name));
        tab(R.id.tab_layout_dashboard, 4);
        // The Diet tab renders through a WebView. Its shadow records the last loadDataWithBaseURL
        // call, so the test checks the HTML it was given rather than rendered text. Only the first
        // WebView under the diet layout is read.
        LoadDataWithBaseURL diet = shadowOf(all(view(R.id.diet_detail_linear_layout), android.webkit.WebView.class).get(0))
                .getLastLoadDataWithBaseURL();
        assertTrue(diet.data.contains("Low salt vegetarian"));
        assertTrue(diet.data.contains("myTable.css"));
    }

    /** Leaving the app while the Investigation list loads: back in, no progress dialog blocks the loads. */
    @Test
    public void leavingTheAppWhileInvestigationsLoadLeavesNoProgress() {
        // Builds the login screen directly, then starts ListActivity from the intent the login
        // recorded. The ActivityController is kept for the pause, stop and resume steps below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText(PATIENT);
        ((EditText) login.findViewById(R.id.login_password)).setText("patient123");
        login.findViewById(R.id.login_button).performClick();
        idle();
        // getNextStartedActivity returns the intent fired by the login click, so ListActivity is
        // built with the extras a real launch would give it.
        ActivityController<ListActivity> app = Robolectric.buildActivity(ListActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        list = app.get();
        idle();
        // Row 3, then tab 11 of the main tab layout, then the dashboard's tab 3 lead to the
        // Investigation list.
        tapRow(list, 3);
        tab(R.id.tab_layout, 11);
        ((TabLayout) view(R.id.tab_layout_dashboard)).getTabAt(3).select();
        // The tab is selected directly, with no idle afterwards, so this assertion catches the
        // Investigation load while it is still running.
        assertTrue(view(R.id.investigation_recycle_view) != null && list.isProgressBarRunning());
        // Pausing and stopping mid-load, then idling, lets the load finish while the activity is
        // in the background. On resume no progress indicator may still be running.
        app.pause().stop();
        idle();
        app.start().resume();
        assertFalse(list.isProgressBarRunning());
        // Back on Vitals, a first row shows that loading still works after the resume.
        tab(R.id.tab_layout_dashboard, 0);
        assertEquals("Blood Pressure", text(row(R.id.vital_recycle_view, 0), R.id.item_name));
    }

    /** Kavya leaves her dashboard for her appointments; turning the screen on it reopens them, and it opens again. */
    @Test
    public void leavingTheDashboardTakesItsPageAlong() {
        // The controller is kept so the activity can be recreated. After recreate the controller
        // returns a new instance, which is why list is reassigned below.
        ActivityController<ListActivity> app = start("kavya@healthhub.test", "patient123");
        list = app.get();
        assertTrue(tapRow(list, 3) instanceof _DashBoardFragment);
        // Moving to row 2 must take the dashboard fragment out of dashboard_container, so no
        // dashboard lingers behind the other page.
        tapRow(list, 2);
        assertNull(list.getSupportFragmentManager().findFragmentById(R.id.dashboard_container));
        tapRow(list, 3);
        app.recreate();
        list = app.get();
        idle();
        // After the recreate, the restored page is Appointment and not the dashboard. Tapping row
        // 3 again still opens the dashboard.
        assertTrue(page(list) instanceof Appointment);
        assertTrue(tapRow(list, 3) instanceof _DashBoardFragment);
        // This patient's first vital is Weight, not Blood Pressure, so the assertion shows the
        // dashboard loaded the signed-in account's data.
        assertEquals("Weight", text(row(R.id.vital_recycle_view, 0), R.id.item_name));
    }

    /** A patient whose dashboard is on (Kavya Nair) gets it straight from "My health". */
    @Test
    public void dashboardOnOpensFromMyHealth() {
        // signIn returns the activity itself, which is enough here because no lifecycle steps
        // follow.
        list = signIn("kavya@healthhub.test", "patient123");
        assertTrue(tapRow(list, 3) instanceof _DashBoardFragment);
        assertEquals("Weight", text(row(R.id.vital_recycle_view, 0), R.id.item_name));
        assertEquals("64", text(row(R.id.vital_recycle_view, 0), R.id.item_value));
    }

    /**
     * Opens the Blood Pressure widget and checks its graph, trend list and alarm list. It then
     * enters a reading and checks that the trend list grows.
     */
    @Test
    public void widgetDetailShowsTrendListAlarmsAndTakesAnEntry() {
        patientDashboard();
        bloodPressure();
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof DiseaseDashboardDetail);
        assertEquals("Blood Pressure", text(R.id.textDiseaseHeading));
        assertEquals("148/92", text(R.id.currentValue));
        assertEquals(View.GONE, view(R.id.dashboard_add_edit_button).getVisibility());
        GraphView graph = view(R.id.trend_graph);
        // The graph plots two series, with Systolic first.
        assertEquals(2, graph.getSeries().size());
        assertEquals("Systolic", graph.getSeries().get(0).getTitle());

        tab(R.id.tab_layout_disease_dashboard, 1);
        assertEquals(4, count(R.id.trndListRecycleView));
        tab(R.id.tab_layout_disease_dashboard, 2);
        assertEquals(1, count(R.id.alarmListRecycleView));
        // alarm joins the row's four columns, so one string checks the whole alarm.
        assertEquals("Systolic | 140 | > | Call the doctor", alarm(0));

        // enterData shows the entry form. The value typed in the second row comes back as the
        // Diastolic reading, as the trend list's first row shows below.
        tap(R.id.enterData);
        View form = view(R.id.my_disease_dashboard_detail_recycle_view);
        ((TextView) row(R.id.my_disease_dashboard_detail_recycle_view, 0).findViewById(R.id.my_edit_text)).setText("150");
        ((TextView) row(R.id.my_disease_dashboard_detail_recycle_view, 1).findViewById(R.id.my_edit_text)).setText("95");
        assertEquals(View.VISIBLE, form.getVisibility());
        tap(R.id.btnSumbit);
        assertEquals("Saved", message());
        tab(R.id.tab_layout_disease_dashboard, 1);
        // The list goes from 4 rows to 6: one entry adds two rows, and the new Diastolic 95 row
        // comes first.
        assertEquals(6, count(R.id.trndListRecycleView));
        assertEquals("Diastolic", text(row(R.id.trndListRecycleView, 0), R.id.my_health_text_item_1));
        assertEquals("95", text(row(R.id.trndListRecycleView, 0), R.id.my_health_text_item_2));
    }

    /**
     * Reads text columns 1 to 4 of an alarm row and joins them with " | "; row 0 of the Blood
     * Pressure widget gives "Systolic | 140 | > | Call the doctor".
     */
    String alarm(int position) {
        View row = row(R.id.alarmListRecycleView, position);
        return text(row, R.id.my_health_text_item_1) + " | " + text(row, R.id.my_health_text_item_2) + " | "
                + text(row, R.id.my_health_text_item_3) + " | " + text(row, R.id.my_health_text_item_4);
    }

    /**
     * Submitting right after opening the form, with nothing typed, must be refused with a message
     * and not saved.
     */
    @Test
    public void refusedEntryShowsTheServersMessage() {
        patientDashboard();
        bloodPressure();
        tap(R.id.enterData);
        tap(R.id.btnSumbit);
        assertEquals("Nothing to save", message());
    }

    @Test
    public void investigationReportOpens() throws Exception {
        patientDashboard();
        // The report ends up as a file that the test reads back, so storage permission is granted
        // before the download.
        shadowOf(list.getApplication()).grantPermissions(Constants.PERMISSIONS_STORAGE);
        tab(R.id.tab_layout_dashboard, 3);
        tap(row(R.id.investigation_recycle_view, 0));
        assertEquals(1, count(R.id.trndListRecycleView));
        tap(row(R.id.trndListRecycleView, 0).findViewById(R.id.downloadLink));
        // One idle does not bring the chooser, so the loop polls up to 500 times, idling and
        // sleeping 10 ms each round, roughly 5 seconds at most. If no chooser ever appears,
        // chooser stays null and the test fails on the next line.
        Intent chooser = null;
        for (int i = 0; i < 500 && chooser == null; i++) {
            idle();
            chooser = shadowOf(list).getNextStartedActivity();
            Thread.sleep(10);
        }
        // The chooser carries the actual view intent as EXTRA_INTENT. Its MIME type and file path
        // are what the app offered to open.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        // A PDF file begins with the bytes %PDF, so this checks that the file written is a PDF
        // document.
        assertTrue(new String(Files.readAllBytes(new File(view.getData().getPath()).toPath())).startsWith("%PDF"));
    }

    @Test
    public void symptomDayIsRecordedAndRepainted() {
        patientDashboard();
        tab(R.id.tab_layout_dashboard, 1);
        // Before any entry today, the Headache row reads Alarm.
        assertEquals("Alarm", text(row(R.id.symptoms_recycle_view, 0), R.id.item_value));
        tap(row(R.id.symptoms_recycle_view, 0));
        // The calendar fragment is kept in a local because its colour map is read after the dialog
        // saves.
        CaldroidFragment calendar = (CaldroidFragment) list.getSupportFragmentManager().findFragmentById(R.id.symptoms_detail_container);
        DateTime today = tapDay(DateTime.today(TimeZone.getDefault()));
        // Choosing symptoms_value_2 in the day's dialog is the answer the calendar then paints
        // with colorAccent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.symptoms_value_2));
        assertEquals("Saved", message());
        int green = ContextCompat.getColor(list, R.color.colorAccent);
        // The background map is keyed by the calendar's own DateTime objects, which is why the
        // value returned by tapDay is used as the key.
        assertEquals(green, ((ColorDrawable) calendar.getBackgroundForDateTimeMap().get(today)).getColor());

        // Reopening the Symptoms tab shows the saved day: the row's value text is now empty and
        // its background takes the same accent colour.
        tab(R.id.tab_layout_dashboard, 1);
        View headache = row(R.id.symptoms_recycle_view, 0);
        assertEquals("", text(headache, R.id.item_value));
        assertEquals(green, ((ColorDrawable) headache.getBackground()).getColor());
    }

    /** Taps a day of the calendar's month and returns it as the calendar keeps it. */
    DateTime tapDay(DateTime day) {
        // Of the GridViews under the symptoms container, only those backed by a
        // CaldroidGridAdapter hold a month's days.
        for (GridView grid : all(view(R.id.symptoms_detail_container), GridView.class)) {
            if (grid.getAdapter() instanceof CaldroidGridAdapter) {
                java.util.List<DateTime> days = ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList();
                // A month grid starts and ends with days of the neighbouring months, so cell 15
                // decides which month the grid shows. For a day in March, the grid whose cell 15
                // falls in March is used, even if its first cells belong to February.
                if (days.get(15).getMonth().equals(day.getMonth())) {
                    for (int position = 0; position < days.size(); position++) {
                        if (days.get(position).isSameDayAs(day)) {
                            // A day's index in the datetime list matches the grid's child index,
                            // so the child at that position is the cell clicked. The id argument
                            // is the position as well.
                            grid.performItemClick(grid.getChildAt(position), position, position);
                            idle();
                            // The adapter's DateTime is returned instead of the argument, so it
                            // matches the calendar's keys exactly.
                            return days.get(position);
                        }
                    }
                }
            }
        }
        // Reached when no grid shows the requested month; the test fails with the day in the
        // message.
        throw new AssertionError("no month of " + day);
    }
}
