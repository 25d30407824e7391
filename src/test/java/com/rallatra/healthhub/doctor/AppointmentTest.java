/*
 * Covers the appointment page for both roles: the doctor's seven buttons, the day's appointment
 * list and calendar, starting a video consultation, and the patient's four buttons with the
 * History count. tapDay walks the calendar's view tree and clicks the cell whose date matches, so
 * the tests change days by clicking. A lifecycle test destroys the activity while a request may
 * still be pending.
 */
package com.rallatra.healthhub.doctor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import com.rallatra.healthhub.MessageHistory;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.Appointment;
import com.rallatra.healthhub.detail.MyDoctor;
import com.rallatra.healthhub.detail.MyHealth;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.video.VideoActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppointmentTest extends PageTest {

    /** Taps the calendar's day that shows date; false if the calendar shows no such day. */
    private static boolean tapDay(View view, CalendarDay date) throws Exception {
        // Day cells are recognised by the simple class name DayView, and their date is read
        // through reflection.
        if (view.getClass().getSimpleName().equals("DayView")) {
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // Because of &&, performClick runs only for a matching date, and its result decides
            // whether the search stops.
            return date.equals(getDate.invoke(view)) && view.performClick();
        }
        // The instanceof test ends the loop at once for views that are not groups. Children are
        // searched depth first and the first match stops the walk, so at most one cell is clicked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapDay(((ViewGroup) view).getChildAt(i), date)) {
                return true;
            }
        }
        return false;
    }

    /** The app is closed while the day's appointments wait for their History counter. */
    @Test
    public void closingTheAppBeforeTheCounterAnswersDoesNotCrash() {
        // The controller is kept so the activity can be destroyed mid-request.
        ActivityController<ListActivity> app = start(DOCTOR, "doctor123");
        tapRow(app.get(), 3);
        RecyclerView rows = app.get().findViewById(R.id.item_list);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(page(app.get()) instanceof Appointment);
        // The destroy comes before idle, so any pending History counter answer arrives after the
        // activity is gone. The test passes if nothing throws.
        app.pause().stop().destroy();
        idle();
    }

    @Test
    public void doctorSeesTheDaysAppointmentsAndStartsTheVideoConsultation() throws Exception {
        ListActivity list = signInDoctor();
        assertTrue(page(list) instanceof Appointment);
        RecyclerView buttons = list.findViewById(R.id.recycleview_appointment_buttons);
        // The doctor has seven buttons; the patient test below expects four.
        assertEquals(7, buttons.getAdapter().getItemCount());
        RecyclerView day = list.findViewById(R.id.recycleview_appointment);
        assertEquals(1, day.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(row(day, 0), R.id.appointment_name));
        assertEquals("Payment pending", text(row(day, 0), R.id.payment_status));
        Calendar other = Calendar.getInstance();
        // Picks another day in the current month: the 15th, or the 16th when today is the 15th.
        // The chosen day is therefore never today and always falls in the month shown.
        other.set(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15);
        assertTrue(tapDay(list.findViewById(R.id.calendarView), CalendarDay.from(other)));
        idle();
        // The other day lists no appointments, and going back to today brings the single row back,
        // so the list follows the tapped day.
        assertEquals(0, day.getAdapter().getItemCount());
        assertTrue(tapDay(list.findViewById(R.id.calendarView), CalendarDay.today()));
        idle();
        assertEquals(1, day.getAdapter().getItemCount());

        // The row's first button starts VideoActivity, with the booking id and the patient id as
        // string extras.
        row(day, 0).findViewById(R.id.appointment_list_first_button).performClick();
        Intent video = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("BK1001", video.getStringExtra("bookingID"));
        assertEquals("2", video.getStringExtra("patient_id"));

        // Button 6, the last of the seven, opens MessageHistory.
        button(list, 6);
        assertTrue(page(list) instanceof MessageHistory);
    }

    @Test
    public void patientsFourButtonsOpenTheirPagesAndHistoryCountsSentMessages() {
        ListActivity list = signInPatient();
        RecyclerView buttons = list.findViewById(R.id.recycleview_appointment_buttons);
        assertEquals(4, buttons.getAdapter().getItemCount());
        // The fourth button shows the History label with a count in brackets, 1 for this patient.
        assertEquals("History (1)", text(row(buttons, 3), R.id.myButton));
        RecyclerView day = list.findViewById(R.id.recycleview_appointment);
        assertEquals("Asha Rao", text(row(day, 0), R.id.appointment_name));

        button(list, 1);
        assertTrue(page(list) instanceof MyDoctor);
        // Tapping row 2 returns to the appointment page, so the next button is on screen again.
        tapRow(list, 2);
        button(list, 2);
        assertTrue(page(list) instanceof MyHealth);
        tapRow(list, 2);
        button(list, 3);
        assertTrue(page(list) instanceof MessageHistory);
    }
}
