/*
 * Drives the doctor's dashboard pages against the test server, which AppTest resets to its seed
 * before each test. Each test signs in, reaches a page through the drawer, patient rows, tabs or
 * the Appointment page's monitoring action, then taps and types as a user would, calling idle so
 * server replies are handled before it asserts. Edits are checked by reopening the same editor or
 * page and reading back what was saved. Some tests skip idle on purpose, so a request is still
 * running when the next tap or the app's destruction happens.
 */
package com.rallatra.healthhub.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.ConFigureDashBoard;
import com.rallatra.healthhub.detail.ConFigureDashBoardStep1;
import com.rallatra.healthhub.detail.ConFigureDashBoardStep2;
import com.rallatra.healthhub.detail.DiseaseDashBoard;
import com.rallatra.healthhub.detail.DiseaseDashboardDetail;
import com.rallatra.healthhub.detail._DashBoardAddEditCol4;
import com.rallatra.healthhub.detail._DashBoardFragment;
import com.rallatra.healthhub.detail._DietFragment;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboards as the doctor reaches them. */
public class DoctorDashboardTest extends DashboardTest {

    /** The doctor's "+" on Ravi Kumar's vitals: the editor of the monitored vitals. */
    void vitalsEditor() {
        doctorDashboard();
        // tap clicks a view whether or not it is shown, so this assertion is what checks that the
        // doctor sees the button.
        assertEquals(View.VISIBLE, view(R.id.dashboard_add_edit_button).getVisibility());
        tap(R.id.dashboard_add_edit_button);
    }

    /** The doctor's row of a patient whose dashboard is on (Kavya Nair) opens the dashboard itself. */
    @Test
    public void patientRowWithDashboardOnOpensIt() {
        list = signInDoctor();
        tapRow(list, 3);
        tap(row(R.id.my_patient_recycle_view, 2).findViewById(R.id.my_patient_layout));
        assertTrue(page(list) instanceof _DashBoardFragment);
        assertEquals("64", text(row(R.id.vital_recycle_view, 0), R.id.item_value));
        assertEquals(View.VISIBLE, view(R.id.dashboard_add_edit_button).getVisibility());
    }

    @Test
    public void doctorEditsMonitoredItemsAndRequestsAParameter() {
        vitalsEditor();
        // The editor holds two vitals; Weight at row 1 starts checked, and the tap below unticks
        // it.
        assertEquals(2, count(R.id.add_edit_recyclview_col_4));
        CheckBox weight = row(R.id.add_edit_recyclview_col_4, 1).findViewById(R.id.add_edit_check);
        assertEquals("Weight", weight.getText().toString());
        assertTrue(weight.isChecked());
        tap(weight);
        Spinner frequency = row(R.id.add_edit_recyclview_col_4, 0).findViewById(R.id.add_edit_frequency);
        assertEquals("Daily", frequency.getSelectedItem());
        // Index 3 is the frequency read back as Monthly after the editor is reopened.
        frequency.setSelection(3);
        // Lets any selection callback the spinner posted run before Save reads the choice.
        idle();
        tap(R.id.add_edit_save);
        assertEquals("Dashboard saved", message());

        // Reselecting tab 0 reloads the vitals; with Weight unticked, one widget is left.
        tab(R.id.tab_layout_dashboard, 0);
        assertEquals(1, count(R.id.vital_recycle_view));
        // Reopening the editor shows whether both edits were stored: the new frequency and the
        // cleared Weight box.
        tap(R.id.dashboard_add_edit_button);
        assertEquals("Monthly", ((Spinner) row(R.id.add_edit_recyclview_col_4, 0).findViewById(R.id.add_edit_frequency)).getSelectedItem());
        assertFalse(((CheckBox) row(R.id.add_edit_recyclview_col_4, 1).findViewById(R.id.add_edit_check)).isChecked());

        assertEquals("Request a new Vitals", text(R.id.request_params));
        tap(R.id.request_params);
        // dialog() finds the request dialog as a DialogFragment under the page's tag; sending must
        // close it and show its own confirmation.
        Dialog request = dialog();
        ((TextView) request.findViewById(R.id.request_params_message)).setText("Waist size, please");
        tap(request.findViewById(R.id.request_params_send));
        assertEquals("Request sent", message());
        assertFalse(request.isShowing());
    }

    @Test
    public void doctorEditsSymptomsInvestigationDateAndDiet() {
        doctorDashboard();
        // Tab 1 is the symptoms, whose editor list is add_edit_recyclview_col_3.
        tab(R.id.tab_layout_dashboard, 1);
        tap(R.id.dashboard_add_edit_button);
        CheckBox dizziness = row(R.id.add_edit_recyclview_col_3, 1).findViewById(R.id.add_edit_check);
        assertEquals("Dizziness", dizziness.getText().toString());
        tap(dizziness);
        tap(R.id.add_edit_save);
        assertEquals("Dashboard saved", message());
        tab(R.id.tab_layout_dashboard, 1);
        assertEquals(2, count(R.id.symptoms_recycle_view));

        // Tab 3 is the investigations; the first row's date is set through a date-picker dialog.
        tab(R.id.tab_layout_dashboard, 3);
        tap(R.id.dashboard_add_edit_button);
        tap(row(R.id.add_edit_recyclview_col_3_date, 0).findViewById(R.id.add_edit_date));
        Dialog picker = dialog();
        ((DatePicker) picker.findViewById(R.id.dialog_date_datePicker)).updateDate(2027, 0, 15);
        tap(picker.findViewById(R.id.set_date));
        tap(R.id.add_edit_save);
        tab(R.id.tab_layout_dashboard, 3);
        tap(row(R.id.investigation_recycle_view, 0));
        // DatePicker months start at 0, so month 0 set above is shown as 1, and neither day nor
        // month is zero-padded.
        assertEquals("15-1-2027", text(R.id.currentValue));

        // Tab 4 is the diet; a calorie value and Search narrow the editor's two plans to one.
        tab(R.id.tab_layout_dashboard, 4);
        tap(R.id.dashboard_add_edit_button);
        assertEquals(2, count(R.id.diet_add_edit_recycle_view));
        ((TextView) view(R.id.cal)).setText("2000");
        tap(R.id.search);
        assertEquals(1, count(R.id.diet_add_edit_recycle_view));
        tap(row(R.id.diet_add_edit_recycle_view, 0).findViewById(R.id.add_edit_check));
        tap(R.id.add_edit_save);
        tab(R.id.tab_layout_dashboard, 4);
        // The diet page renders its plan as HTML in a WebView; the last HTML loaded is expected to
        // leave out the low-salt plan.
        assertFalse(shadowOf(all(view(R.id.diet_detail_linear_layout), WebView.class).get(0))
                .getLastLoadDataWithBaseURL().data.contains("Low salt vegetarian"));
    }

    /** Opens the alarms of the editor's first row and returns their groups (one per field). */
    ViewGroup alarms() {
        // The first row's alarm icon opens a dialog whose sub-layout holds one child group per
        // field of the item.
        tap(row(R.id.add_edit_recyclview_col_4, 0).findViewById(R.id.add_edit_alarm));
        return dialog().findViewById(R.id.dashboard_step_3_sub_Linear_Layout);
    }

    static String breach(View group) {
        // Joins limit, comparison and action, e.g. 140, > and Call the doctor give "140 > Call the
        // doctor".
        return text(group, R.id.myBreachEditText) + " " + ((Spinner) group.findViewById(R.id.spinnerMyConfigureDashBoard3))
                .getSelectedItem() + " " + text(group, R.id.myActionEditText);
    }

    @Test
    public void alarmIsSavedForAGroupOtherThanTheFirst() {
        vitalsEditor();
        ViewGroup groups = alarms();
        assertEquals("Systolic", text(groups.getChildAt(0), R.id.txtHeadingName));
        assertEquals("140 > Call the doctor", breach(groups.getChildAt(0)));
        View diastolic = groups.getChildAt(1);
        assertEquals("Diastolic", text(diastolic, R.id.txtHeadingName));
        // Add More gives the second group an editable breach row; it is filled and that group's
        // own Save pressed.
        tap(diastolic.findViewById(R.id.myAddMoreButton));
        ((TextView) diastolic.findViewById(R.id.myBreachEditText)).setText("100");
        ((TextView) diastolic.findViewById(R.id.myActionEditText)).setText("Rest");
        tap(diastolic.findViewById(R.id.mySaveButton));
        assertEquals("Alarms saved", message());
        // Dismissed and idled so the next alarms() opens a new dialog that loads its groups again.
        dialog().dismiss();
        idle();

        groups = alarms();
        // The first group is expected to keep its alarm while the second shows the saved one, so
        // saving one group must not overwrite another.
        assertEquals("140 > Call the doctor", breach(groups.getChildAt(0)));
        assertEquals("100 > Rest", breach(groups.getChildAt(1)));
    }

    @Test
    public void diseaseDashboardPushOpensThePatientsDashboard() {
        signInDoctor();
        // Only the signed-in state is kept; a new ListActivity gets the extras a notification
        // carries, and subtype 6 is expected to open DiseaseDashBoard.
        list = Robolectric.buildActivity(ListActivity.class, new Intent()
                .putExtra("id", "2").putExtra("type", "Notification").putExtra("subtype", "6")).setup().get();
        idle();
        assertTrue(page(list) instanceof DiseaseDashBoard);
        // Row positions match tab positions: row 4 opens tab 4, Diet, and row 0 opens tab 0,
        // Vitals.
        assertEquals(5, count(R.id.my_dashboard_complete_recycle_view));
        assertEquals("Vitals", text(row(R.id.my_dashboard_complete_recycle_view, 0), R.id.textName));
        // A row opens the dashboard on its own tab: Diet, then (back) Vitals.
        tap(row(R.id.my_dashboard_complete_recycle_view, 4).findViewById(R.id.my_patient_layout));
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof _DietFragment);
        assertEquals(4, ((TabLayout) view(R.id.tab_layout_dashboard)).getSelectedTabPosition());
        list.onBackPressed();
        idle();
        tap(row(R.id.my_dashboard_complete_recycle_view, 0).findViewById(R.id.my_patient_layout));
        assertEquals(0, ((TabLayout) view(R.id.tab_layout_dashboard)).getSelectedTabPosition());
        assertTrue(page(list) instanceof _DashBoardFragment);
        // The vital's detail goes into dashboard_container inside the dashboard, so page() still
        // reports the outer fragment.
        tap(row(R.id.vital_recycle_view, 0));
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof DiseaseDashboardDetail);
        assertEquals("Blood Pressure", text(R.id.textDiseaseHeading));
        // From the detail, "+" replaces it in the same container with the vitals editor.
        tap(R.id.dashboard_add_edit_button);
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof _DashBoardAddEditCol4);
    }

    @Test
    public void doctorSetsUpADashboard() {
        patientMonitoring();
        assertTrue(page(list) instanceof ConFigureDashBoard);
        // Meena Iyer's row hides Clone; cloneCopiesADashboard copies row 0's dashboard to her.
        View meena = row(R.id.my_configure_dashboard_recycle_view, 1);
        assertEquals("Meena Iyer", text(meena, R.id.textName));
        assertEquals(View.GONE, meena.findViewById(R.id.clone).getVisibility());
        tap(meena.findViewById(R.id.my_patient_layout));

        // rowOf finds the label by its text and takes the parent, so each item's switch is reached
        // without knowing its position.
        tap(rowOf(view(R.id.autoFitLinearLayout), "Blood Pressure").findViewById(R.id.switchAction));
        tap(rowOf(view(R.id.autoFitLinearLayout), "Low salt vegetarian").findViewById(R.id.switchAction));
        tap(R.id.fab);
        View step2 = view(R.id.createDashBoardStep2Mainlayout);
        tap(rowOf(step2, "Systolic").findViewById(R.id.switchAction));
        View plan = rowOf(step2, "1800 kcal plan");
        // The plan's view button shows its HTML in a dialog, dismissed before a plan is chosen.
        tap(plan.findViewById(R.id.myViewPlan));
        WebView shown = ShadowDialog.getLatestDialog().findViewById(R.id.plan_web_view);
        assertTrue(shadowOf(shown).getLastLoadDataWithBaseURL().data.contains("Breakfast: oats"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(plan.findViewById(R.id.myRadioButton));
        // Tapping the second plan's radio button after the first is expected to leave only the
        // second chosen.
        tap(rowOf(step2, "1500 kcal plan").findViewById(R.id.myRadioButton));
        tap(R.id.fab);

        // Step 3 opens as a dialog with one group per item switched on in step 1; Systolic, chosen
        // in step 2, adds none.
        ViewGroup step3 = dialog().findViewById(R.id.createDashBoardStep3Mainlayout);
        assertEquals(2, step3.getChildCount());
        assertEquals("Blood Pressure", text(step3.getChildAt(0), R.id.txtHeadingName));
        assertEquals("Low salt vegetarian", text(step3.getChildAt(1), R.id.txtHeadingName));

        // Step 2 again, as saved: one plan chosen, the second.
        dialog().dismiss();
        // With step 3 dismissed, back leaves step 2 for step 1, and the fab then reopens step 2
        // with what it saved.
        list.onBackPressed();
        idle();
        tap(R.id.fab);
        List<RadioButton> plans = all(view(R.id.createDashBoardStep2Mainlayout), RadioButton.class);
        assertEquals(2, plans.size());
        assertFalse(plans.get(0).isChecked());
        assertTrue(plans.get(1).isChecked());
    }

    /** The app closed while step 1 loads, and while step 2 saves its choices. */
    @Test
    public void closingTheAppWhileTheSetupStepsRunDoesNotCrash() {
        ActivityController<ListActivity> app = patientMonitoring();
        // No idle here: step 1 is shown while its list is still loading when the app is destroyed,
        // and idle then delivers that reply.
        row(R.id.my_configure_dashboard_recycle_view, 1).findViewById(R.id.my_patient_layout).performClick();
        assertTrue(page(list) instanceof ConFigureDashBoardStep1);
        app.pause().stop().destroy();
        idle();

        // Clears the stored preferences before a new app signs in again.
        MySharedPreferenceClass.clear(list);
        app = patientMonitoring();
        tap(row(R.id.my_configure_dashboard_recycle_view, 1).findViewById(R.id.my_patient_layout));
        tap(R.id.fab);
        assertTrue(page(list) instanceof ConFigureDashBoardStep2);
        // performClick without idle, so step 2's save is still running when the activity is
        // destroyed.
        view(R.id.fab).performClick();
        app.pause().stop().destroy();
        idle();
    }

    /** Step 1 opened while the patient search runs loads nothing, and its save then does nothing. */
    @Test
    public void savingStep1BeforeItsListLoadedDoesNothing() {
        patientMonitoring();
        // Meena's row is taken before Search, whose reload is left running when that row is
        // clicked.
        View meena = row(R.id.my_configure_dashboard_recycle_view, 1).findViewById(R.id.my_patient_layout);
        view(R.id.btnSearch).performClick();
        meena.performClick();
        assertTrue(page(list) instanceof ConFigureDashBoardStep1);
        idle();
        // The fab is expected to stay on step 1, as its list never loaded.
        tap(R.id.fab);
        assertTrue(page(list) instanceof ConFigureDashBoardStep1);
    }

    /** The doctor's "+" on a widget's detail tapped before the detail has answered. */
    @Test
    public void addEditTappedBeforeTheDetailAnswersOpensTheEditor() {
        doctorDashboard();
        // No idle after the row tap: the detail's request is unanswered when "+" is tapped, and
        // the editor must still open.
        row(R.id.vital_recycle_view, 0).performClick();
        list.getSupportFragmentManager().executePendingTransactions();
        tap(R.id.dashboard_add_edit_button);
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof _DashBoardAddEditCol4);
    }

    @Test
    public void cloneCopiesADashboard() {
        patientMonitoring();
        // Row 0's Clone opens a dialog listing the target patients; only Meena Iyer is offered.
        tap(row(R.id.my_configure_dashboard_recycle_view, 0).findViewById(R.id.clone));
        Dialog clone = dialog();
        RecyclerView targets = clone.findViewById(R.id.clone_dialoug_recycleview);
        assertEquals(1, targets.getAdapter().getItemCount());
        assertEquals("Meena Iyer", text(row(targets, 0), R.id.txtName));
        tap(row(targets, 0).findViewById(R.id.checkBox));
        tap(clone.findViewById(R.id.dashboard_nextButton));
        assertEquals("Dashboard cloned", message());
        assertFalse(clone.isShowing());

        // Search reloads the patient list, so Meena's View Dashboard opens the copied dashboard
        // with its five section rows.
        tap(R.id.btnSearch);
        tap(row(R.id.my_configure_dashboard_recycle_view, 1).findViewById(R.id.viewDashboard));
        assertTrue(page(list) instanceof DiseaseDashBoard);
        assertEquals(5, count(R.id.my_dashboard_complete_recycle_view));
    }
}
