/*
 * Opens the video consultation slot dialog from the Appointment page's second action button. It
 * checks the dialog's slot list as a row is added, then deleted, and as a save with no day is
 * refused.
 */
package com.rallatra.healthhub.doctor;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class VideoSlotsTest extends PageTest {

    @Test
    public void doctorAddsAndDeletesVideoConsultationSlots() {
        ListActivity list = signInDoctor();
        button(list, 1);
        Dialog slots = dialog(list);
        RecyclerView rows = slots.findViewById(R.id.manageVideoRecycleView);
        // The seeded doctor starts with seven slots, the first on Monday.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("Monday", text(row(rows, 0), R.id.textDay));

        slots.findViewById(R.id.switchMonday).performClick();
        slots.findViewById(R.id.btnSavenNext).performClick();
        idle();
        // Turning Monday on and saving adds one row, so the count goes from 7 to 8.
        assertEquals(8, rows.getAdapter().getItemCount());

        // Position 7 is the last of the eight rows, the one just added.
        row(rows, 7).findViewById(R.id.textDelete).performClick();
        idle();
        assertEquals(7, rows.getAdapter().getItemCount());
    }

    @Test
    public void savingWithNoDayShowsTheServersMessage() {
        ListActivity list = signInDoctor();
        button(list, 1);
        Dialog slots = dialog(list);
        slots.findViewById(R.id.btnSavenNext).performClick();
        idle();
        assertEquals("Choose at least one day", message());
        // The refused save leaves the seven seeded rows as they were.
        assertEquals(7, ((RecyclerView) slots.findViewById(R.id.manageVideoRecycleView)).getAdapter().getItemCount());
    }
}
