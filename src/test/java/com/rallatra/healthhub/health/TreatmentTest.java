/*
 * Tests the treatment tab, which the record shows before any main tab is selected. The doctor adds
 * a procedure, an advice and a medication, each with its own submit button. The patient reads the
 * past treatment without seeing the medication form. An advice submitted empty must show the
 * message dialog and add no row.
 */
package com.rallatra.healthhub.health;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.rallatra.healthhub.R;

import org.junit.Test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

/** Treatment tab: the doctor adds to the present treatment; the past one holds earlier days. */
public class TreatmentTest extends HealthTest {
    @Test
    public void doctorAddsProcedureAdviceAndMedicine() {
        patientRecord();
        // The medicine field offers three suggestions before anything is typed.
        assertEquals(3, ((AutoCompleteTextView) view(R.id.spinnerMedicine)).getAdapter().getCount());
        type(R.id.spinnerProcedure, "Dressing");
        tap(R.id.btnSubmitProcedure);
        type(R.id.spinnerAdvice, "Walk daily");
        tap(R.id.btnSubmitAdvice);
        type(R.id.spinnerMedicine, "Paracetamol 500 mg");
        type(R.id.editTextDose, "1 tablet");
        type(R.id.editTextFrequency, "Twice a day");
        tap(R.id.btnSubmitMedication);
        assertThat(rows(R.id.procedureRecycleView), containsString("2 | Dressing"));
        assertThat(rows(R.id.adviceRecycleView), containsString("2 | Walk daily"));
        // A medication row joins name, dose and frequency with ", " in one column.
        assertThat(rows(R.id.medicationRecycleView), containsString("2 | Paracetamol 500 mg, 1 tablet, Twice a day"));

        tab(R.id.tab_layout_tabs, 1);
        // What the doctor adds today stays off the past treatment tab.
        assertThat(rows(R.id.medicationRecycleView), not(containsString("Paracetamol")));
    }

    @Test
    public void patientReadsPastTreatment() {
        ownRecord();
        assertEquals(View.GONE, view(R.id.layoutMedication).getVisibility());
        tab(R.id.tab_layout_tabs, 1);
        assertThat(rows(R.id.procedureRecycleView), containsString("Nebulisation"));
        assertThat(rows(R.id.adviceRecycleView), containsString("Low-salt diet"));
        assertThat(rows(R.id.medicationRecycleView), containsString("Amlodipine 5 mg, 1 tablet, Once a day"));
    }

    @Test
    public void refusedAdviceShowsTheServersMessage() {
        patientRecord();
        tap(R.id.btnSubmitAdvice);
        assertEquals("Advice is empty", message());
        // The advice list keeps only its seeded row.
        assertEquals(1, count(R.id.adviceRecycleView));
    }
}
