/*
 * Tests the doctor's add-patient dialog. fill opens it with button 2 and types a full patient
 * record with the given first name and e-mail, then each test taps Register. One test checks that
 * the new patient then appears in the doctor's patient list. The other checks that an empty first
 * name keeps the dialog open with a field error, and that an e-mail already in use is refused with
 * a message.
 */
package com.rallatra.healthhub.doctor;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class AddPatientTest extends PageTest {

    /**
     * Last name, country and phone are fixed. Only the first name and e-mail vary, because those
     * are the two fields these tests check.
     */
    private static Dialog fill(ListActivity list, String firstName, String email) {
        button(list, 2);
        Dialog add = dialog(list);
        ((EditText) add.findViewById(R.id.editTextFName)).setText(firstName);
        ((EditText) add.findViewById(R.id.editTextLName)).setText("Das");
        ((EditText) add.findViewById(R.id.addcountry)).setText("India");
        ((EditText) add.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) add.findViewById(R.id.editTextContactNo)).setText("9876500123");
        return add;
    }

    @Test
    public void doctorAddsAPatientWhoThenIsAmongTheirPatients() {
        ListActivity list = signInDoctor();
        fill(list, "Anil", "anil@healthhub.test").findViewById(R.id.btnRegister).performClick();
        idle();
        assertEquals("Patient added", message());

        // Button 3 shows the patient list. The new patient comes after the three earlier ones, so
        // the count is 4 and row 3 shows first and last name joined.
        button(list, 3);
        RecyclerView patients = list.findViewById(R.id.my_patient_recycle_view);
        assertEquals(4, patients.getAdapter().getItemCount());
        assertEquals("Anil Das", text(row(patients, 3), R.id.textName));
    }

    @Test
    public void anEmptyNameStopsThePostAndATakenEmailShowsTheServersMessage() {
        ListActivity list = signInDoctor();
        Dialog add = fill(list, "", "anil@healthhub.test");
        add.findViewById(R.id.btnRegister).performClick();
        idle();
        // The empty name is caught on the field itself. assertSame shows the same dialog is still
        // the latest, so it was neither closed nor replaced.
        assertEquals("Please Enter First Name", ((EditText) add.findViewById(R.id.editTextFName)).getError().toString());
        assertSame(add, ShadowDialog.getLatestDialog());

        // The first dialog is dismissed before fill opens a new one. PATIENT is the e-mail the
        // patient tests sign in with, so this registration is refused.
        add.dismiss();
        fill(list, "Anil", PATIENT).findViewById(R.id.btnRegister).performClick();
        idle();
        assertEquals("This e-mail is already registered", message());
    }
}
