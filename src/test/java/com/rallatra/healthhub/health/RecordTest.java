/*
 * Walks through the health record's other main tabs by position, as a doctor viewing a patient or
 * as the patient. Where a form exists it adds an entry and reads the list back through rows. The
 * last test opens the same tabs as the patient. It checks that each doctor-only form is gone and
 * that notes meant only for the doctor stay hidden.
 */
package com.rallatra.healthhub.health;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.R;

import org.junit.Test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

/** Diagnosis, demographics, monitoring, vitals, notes and investigations. */
public class RecordTest extends HealthTest {
    @Test
    public void doctorAddsDiagnosis() {
        patientRecord();
        tab(R.id.tab_layout, 5);
        // Main tabs are chosen by position: 5 is diagnosis, 6 demographics, 7 monitoring, 8
        // vitals, 9 notes and 10 investigations.
        assertThat(rows(R.id.diagnosisRecycleView), containsString("1 | Essential hypertension"));
        type(R.id.editTextDiagnosis, "Migraine");
        tap(R.id.btnSaveDiagnosis);
        assertThat(rows(R.id.diagnosisRecycleView), containsString("2 | Migraine"));
    }

    @Test
    public void demographicsShowThePatient() {
        patientRecord();
        tab(R.id.tab_layout, 6);
        assertThat(((TextView) view(R.id.txtViewName)).getText().toString(), containsString("Ravi Kumar"));
        assertThat(((TextView) view(R.id.txtViewAllergies)).getText().toString(), containsString("Penicillin"));
    }

    @Test
    public void monitoringListsBloodPressure() {
        ownRecord();
        tab(R.id.tab_layout, 7);
        // Separators on both sides tie 138 and 88 to two whole adjacent columns, so a longer
        // number containing them cannot match.
        assertThat(rows(R.id.rpmRecycleView), containsString(" | 138 | 88 | "));
    }

    @Test
    public void vitalsAddWithBmi() {
        ownRecord();
        tab(R.id.tab_layout, 8);
        ((Spinner) view(R.id.spinner_height)).setSelection(1);
        idle();
        type(R.id.editTextHeight, "180");
        type(R.id.editTextWeight, "81");
        // BMI from 180 cm and 81 kg is 81 / (1.80 × 1.80) = 81 / 3.24 = 25, shown in the field
        // with two decimals.
        assertEquals("25.00", ((TextView) view(R.id.editTextBmi)).getText().toString());
        int[] fields = {R.id.editTextPulse, R.id.editTextSystolic, R.id.editTextDiastolic, R.id.editTextRespiration, R.id.editTextTemperature};
        String[] values = {"72", "120", "80", "14", "98.4"};
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], values[i]);
        }
        type(R.id.editTextNotes, "After a walk");
        tap(R.id.btnSaveVitals);
        // Each stored value gets its own row, as the Height and BMI rows below show, and the list
        // holds 18 of them after this save.
        assertEquals(18, count(R.id.vitalsRecycleView));
        assertThat(rows(R.id.vitalsRecycleView), containsString("Height | 180 | Centimeter | "));
        // The list shows the same BMI with one decimal, 25.0, unlike the form's 25.00.
        assertThat(rows(R.id.vitalsRecycleView), containsString("BMI | 25.0 | "));
    }

    @Test
    public void doctorWritesConfidentialAndPatientNotes() {
        patientRecord();
        tab(R.id.tab_layout, 9);
        assertThat(rows(R.id.notesRecycleView), containsString("Review BP in two weeks"));
        type(R.id.editTextNotes, "Consider an ECG");
        tap(R.id.btnSubmit);
        assertThat(rows(R.id.notesRecycleView), containsString("Consider an ECG"));

        tab(R.id.tab_layout_notes, 1);
        // The second notes tab keeps its own list, so the note written on the first tab does not
        // appear here.
        assertThat(rows(R.id.notesRecycleView), not(containsString("Consider an ECG")));
        type(R.id.editTextNotesPatient, "Sleep eight hours");
        tap(R.id.btnSubmit);
        assertThat(rows(R.id.notesRecycleView), containsString("Sleep eight hours"));
        // The seeded patient note sits alongside the one just added.
        assertThat(rows(R.id.notesRecycleView), containsString("Walk 30 minutes a day"));
    }

    @Test
    public void doctorOrdersInvestigation() {
        patientRecord();
        tab(R.id.tab_layout, 10);
        // Investigation rows read number, test name, then description.
        assertThat(rows(R.id.investigationRecycleView), containsString("1 | Lipid profile | Fasting"));
        type(R.id.orderInvestigationAutoComplete, "ECG");
        type(R.id.investigationDescription, "Resting");
        tap(R.id.investigation_save);
        assertThat(rows(R.id.investigationRecycleView), containsString("2 | ECG | Resting"));
    }

    /** The patient's own record reads what the doctor writes, without the doctor's forms or notes. */
    @Test
    public void patientsRecordHasNoDoctorsFormsOrNotes() {
        ownRecord();
        tab(R.id.tab_layout, 3);
        assertEquals(View.GONE, view(R.id.linearLayoutExam).getVisibility());
        tab(R.id.tab_layout, 5);
        assertEquals(View.GONE, view(R.id.editTextDiagnosis).getVisibility());
        tab(R.id.tab_layout, 10);
        assertEquals(View.GONE, view(R.id.orderInvestigationAutoComplete).getVisibility());
        assertThat(rows(R.id.investigationRecycleView), containsString("Lipid profile"));
        tab(R.id.tab_layout, 9);
        // The patient's notes page offers a single tab instead of two.
        assertEquals(1, ((TabLayout) view(R.id.tab_layout_notes)).getTabCount());
        assertThat(rows(R.id.notesRecycleView), containsString("Walk 30 minutes a day"));
        // The doctor's seeded note from the first notes tab never reaches the patient's list.
        assertThat(rows(R.id.notesRecycleView), not(containsString("Review BP")));
    }
}
