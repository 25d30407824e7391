/*
 * Robolectric tests of the doctor's Scheduling page, the Msg status page and the message history,
 * each reached from the drawer list that sign-in returns. fillSchedule fills the scheduling form
 * as a user would: it picks a patient from the suggestions, an event, a date two days ahead and a
 * time of 15:30, using the pickers' own dialogs. One test schedules a message and then reads the
 * status page for the new row. Another sends an empty form and checks that the status list stays
 * empty. The history tests tell the sides of a conversation apart by each row's view type.
 */
package com.rallatra.healthhub.profile;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;

import com.rallatra.healthhub.MessageHistory;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.Scheduling;
import com.rallatra.healthhub.detail.MessageStatus;
import com.rallatra.healthhub.master.ListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scheduling a message, the message history and the message status. */
public class MessagesTest extends ProfileAppTest {

    /** Picks the patient, the event, the day after tomorrow and 3:30 PM, as a user does. */
    private static void fillSchedule(View page) throws InterruptedException {
        AutoCompleteTextView patient = page.findViewById(R.id.patientname);
        patient.setText("Ra");
        // Polls at most 200 times at 10 ms each, about two seconds, until exactly one suggestion
        // matches "Ra". If that never happens the loop just ends, and the completion below takes
        // whatever is listed.
        for (int i = 0; i < 200 && patient.getAdapter().getCount() != 1; i++) {
            // The suggestions are filtered off the main thread.
            Thread.sleep(10);
            idle();
        }
        // performCompletion uses the list selection only while the popup is showing, so the
        // drop-down is opened first and then idled so that its list is laid out.
        patient.showDropDown();
        idle();
        // Selecting row 0 and completing puts the sole suggestion's full name in the field, which
        // is the "Ravi Kumar" the first test asserts.
        patient.setListSelection(0);
        patient.performCompletion();
        ((Spinner) page.findViewById(R.id.events)).setSelection(2);
        // A click on the date field opens a DatePickerDialog, and it is read back as the latest
        // dialog that was shown.
        page.findViewById(R.id.editTextDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over month and year ends, so 30 January plus 2 gives 1 February.
        day.add(Calendar.DATE, 2);
        // Calendar.MONTH is zero-based, as updateDate expects, so it is passed on unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page.findViewById(R.id.editTextTime1).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 15:30 is in 24-hour form, and the field is expected to show it as "03:30 PM".
        time.updateTime(15, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog clicks posted before the caller reads the fields.
        idle();
    }

    @Test
    public void doctorSchedulesAMessageAndSeesItsStatus() throws InterruptedException {
        ListActivity list = signInDoctor();
        // Drawer row 6 is Scheduling, because the doctor's rows begin at position 2 with
        // Appointments.
        View page = ((Scheduling) tapRow(list, 6)).getView();
        fillSchedule(page);
        assertEquals("Ravi Kumar", text(page, R.id.patientname));
        assertEquals("03:30 PM", text(page, R.id.editTextTime1));
        page.findViewById(R.id.btn_schedule).performClick();
        idle();
        assertEquals("Message scheduled", ShadowToast.getTextOfLatestToast());

        // Row 8 is Msg status, and its first child is the newest schedule.
        RecyclerView status = (RecyclerView) ((MessageStatus) tapRow(list, 8)).getView().findViewById(R.id.message_recycleview);
        View row = status.getChildAt(0);
        assertEquals("Ravi Kumar", text(row, R.id.txtName));
        assertEquals("Medicine reminder (whatsapp)", text(row, R.id.txtEvent));
        // The message is set for two days ahead, so none of its one recipient has been sent to
        // yet.
        assertEquals("Sent 0 of 1", text(row, R.id.txtCount));
    }

    @Test
    public void aScheduleWithoutATimeIsNotSent() {
        ListActivity list = signInDoctor();
        View page = ((Scheduling) tapRow(list, 6)).getView();
        // Nothing has been filled in, so the page has to refuse the form.
        page.findViewById(R.id.btn_schedule).performClick();
        idle();
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        RecyclerView status = (RecyclerView) ((MessageStatus) tapRow(list, 8)).getView().findViewById(R.id.message_recycleview);
        // An empty status list shows that the refused schedule was never stored.
        assertEquals(0, status.getAdapter().getItemCount());
    }

    @Test
    public void doctorOpensTheHistoryFromTheAppointmentsPage() {
        ListActivity list = signInDoctor();
        RecyclerView buttons = page(list).getView().findViewById(R.id.recycleview_appointment_buttons);
        // Measuring and laying out the button strip 4000 px wide makes the strip bind position 6;
        // otherwise findViewHolderForAdapterPosition would return null.
        buttons.measure(0, 0);
        buttons.layout(0, 0, 4000, 200);
        buttons.findViewHolderForAdapterPosition(6).itemView.performClick();
        idle();
        RecyclerView history = (RecyclerView) ((MessageHistory) page(list)).getView().findViewById(R.id.message_recycleview);
        assertEquals(1, history.getAdapter().getItemCount());
        // The patient's message to the doctor is on the left.
        assertEquals(1, history.getAdapter().getItemViewType(0));
    }

    @Test
    public void patientsHistoryRowShowsTheirOwnMessages() {
        ListActivity list = signInPatient();
        RecyclerView history = (RecyclerView) ((MessageHistory) tapRow(list, 8)).getView().findViewById(R.id.message_recycleview);
        assertEquals(1, history.getAdapter().getItemCount());
        // The patient's own message takes view type 0, the opposite of the 1 the doctor sees for
        // the same kind of message.
        assertEquals(0, history.getAdapter().getItemViewType(0));
        assertTrue(text(history.getChildAt(0), R.id.txtMessage).startsWith("Good morning doctor"));
    }
}
