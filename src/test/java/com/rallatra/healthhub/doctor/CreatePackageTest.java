/*
 * Covers the doctor's two-step package dialog opened by button 4. First a patient is ticked in a
 * searchable list and Next is pressed. The price dialog then works out the total and grand total
 * from the package, months, management charge and number of video consultations. The other two
 * tests check that Next refuses to move on, and keeps the first dialog showing, when no ticked
 * patient is in the list.
 */
package com.rallatra.healthhub.doctor;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class CreatePackageTest extends PageTest {

    @Test
    public void doctorCreatesAMonitoringPackageForAPatient() {
        ListActivity list = signInDoctor();
        button(list, 4);
        Dialog select = dialog(list);
        RecyclerView patients = select.findViewById(R.id.recyclerViewSelectPatient);
        assertEquals(3, patients.getAdapter().getItemCount());
        // Ticking the second row chooses that patient; the next dialog shows their name.
        row(patients, 1).findViewById(R.id.checkBox).performClick();
        idle();
        select.findViewById(R.id.dashboard_nextButton).performClick();
        idle();

        Dialog price = dialog(list);
        assertEquals("Meena Iyer", text(price.getWindow().getDecorView(), R.id.txtViewPatientName));
        ((Spinner) price.findViewById(R.id.spinnerChoosePackage)).setSelection(1);
        ((Spinner) price.findViewById(R.id.spinnerMonitoring)).setSelection(3);
        ((EditText) price.findViewById(R.id.editTextManagementCharge)).setText("100");
        ((EditText) price.findViewById(R.id.editTextVideoConsultation)).setText("2");
        // The totals are read only after idle, once the spinner and text changes have been
        // applied.
        idle();
        // (300 package + 100 doctor) x 3 months + 2 x 500 video consultations, and 18 % tax
        assertEquals("2200.0", text(price.getWindow().getDecorView(), R.id.txtTotalPrice));
        // The grand total adds 18 % tax to the total: 2200 × 0.18 = 396, so 2596. The total itself
        // is 400 × 3 = 1200 plus 1000 for the two consultations.
        assertEquals("2596.0", text(price.getWindow().getDecorView(), R.id.txtGrandTotal));

        price.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Package created", message());
    }

    @Test
    public void nextWithNoPatientChosenStaysOnTheFirstStep() {
        ListActivity list = signInDoctor();
        button(list, 4);
        Dialog select = dialog(list);
        // Next with nothing ticked shows the prompt, and assertSame confirms the first dialog is
        // still the current one.
        select.findViewById(R.id.dashboard_nextButton).performClick();
        idle();
        assertEquals("Please Select One Patient.", message());
        assertSame(select, dialog(list));
    }

    @Test
    public void narrowingTheSearchAfterTickingAPatientAsksForAPatientAgain() {
        ListActivity list = signInDoctor();
        button(list, 4);
        Dialog select = dialog(list);
        RecyclerView patients = select.findViewById(R.id.recyclerViewSelectPatient);
        // The third row is ticked, then a name search leaves a single row. Next still asks for a
        // patient, so a tick on a row the search removed does not count.
        row(patients, 2).findViewById(R.id.checkBox).performClick();
        idle();
        ((EditText) select.findViewById(R.id.editTextName)).setText("Meena");
        select.findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals(1, patients.getAdapter().getItemCount());
        select.findViewById(R.id.dashboard_nextButton).performClick();
        idle();
        assertEquals("Please Select One Patient.", message());
        assertSame(select, dialog(list));
    }
}
