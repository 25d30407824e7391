/*
 * Books appointments through the booking dialog that button 0 opens, once as the doctor and once
 * as the patient. Each test first checks how many entries the dialog's spinners hold. The doctor's
 * test also picks the second patient, checks the filled-in name and charge, and books the same
 * slot twice so the second attempt is refused.
 */
package com.rallatra.healthhub.doctor;

import android.app.Dialog;
import android.widget.Spinner;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BookingTest extends PageTest {

    @Test
    public void doctorBooksAFreeSlotForAPatientAndTheTakenSlotIsRefused() {
        ListActivity list = signInDoctor();
        button(list, 0);
        Dialog book = dialog(list);
        Spinner patients = book.findViewById(R.id.spinnerPatientSelect);
        assertEquals(3, patients.getCount());
        assertEquals(2, ((Spinner) book.findViewById(R.id.spinnerSelectService)).getCount());
        assertEquals(5, ((Spinner) book.findViewById(R.id.spinnerSlots)).getCount());
        // Choosing the second patient fills the name and charge views. These live in the dialog's
        // window, so the lookups go through its decor view.
        patients.setSelection(1);
        idle();
        assertEquals("Meena Iyer", text(book.getWindow().getDecorView(), R.id.textViewPatientName));
        assertEquals("500", text(book.getWindow().getDecorView(), R.id.textViewCharges));

        book.findViewById(R.id.btnBookAppointment).performClick();
        idle();
        assertEquals("Appointment booked", message());
        // Pressing Book again without changing the slot asks for the slot just taken, so it is
        // refused as not free.
        book.findViewById(R.id.btnBookAppointment).performClick();
        idle();
        assertEquals("This slot is not free", message());
    }

    @Test
    public void patientBooksWithOneOfTheirDoctors() {
        ListActivity list = signInPatient();
        button(list, 0);
        Dialog book = dialog(list);
        // A patient picks a doctor instead of a patient, and this one has a single doctor to
        // choose from.
        assertEquals(1, ((Spinner) book.findViewById(R.id.spinnerDoctorSelect)).getCount());
        assertEquals(2, ((Spinner) book.findViewById(R.id.spinnerSelectService)).getCount());
        assertEquals(5, ((Spinner) book.findViewById(R.id.spinnerSlots)).getCount());

        book.findViewById(R.id.btnBookAppointment).performClick();
        idle();
        assertEquals("Appointment booked", message());
    }
}
