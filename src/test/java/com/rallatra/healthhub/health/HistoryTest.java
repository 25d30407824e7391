/*
 * Covers the record's history and examination tabs. For each inner tab the tests read the seeded
 * first row, type an entry, submit it, and expect it as the next numbered row. A further test
 * checks that an empty history is not sent.
 */
package com.rallatra.healthhub.health;

import android.widget.TextView;

import com.rallatra.healthhub.R;

import org.junit.Test;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

/** Health history (four kinds) and examination (general, systemic). */
public class HistoryTest extends HealthTest {
    @Test
    public void eachHistoryListsAndAdds() {
        ownRecord();
        tab(R.id.tab_layout, 2);
        // fields and seed follow the order of the inner tabs, so index kind picks the form field
        // and the seeded text of the tab just selected.
        int[] fields = {R.id.editTextPresentIllness, R.id.editTextPastIllness, R.id.editTextFamilyHistory, R.id.editTextSocial};
        String[] seed = {"Headaches for two weeks", "Appendectomy in 2005", "Father hypertensive", "Non-smoker"};
        for (int kind = 0; kind < 4; kind++) {
            tab(R.id.tab_layout_tabs, kind);
            // rows joins each row's visible columns with " | ", so "1 | " is the number column
            // followed by the entry's text.
            assertThat(rows(R.id.historyRecycleView), containsString("1 | " + seed[kind]));
            type(fields[kind], "Entry " + kind);
            tap(R.id.btnSubmit);
            assertThat(rows(R.id.historyRecycleView), containsString("2 | Entry " + kind));
        }
    }

    @Test
    public void emptyHistoryIsNotPosted() {
        ownRecord();
        tab(R.id.tab_layout, 2);
        tap(R.id.btnSubmit);
        assertEquals("Please enter Present Illness before submit", ((TextView) view(R.id.editTextPresentIllness)).getError().toString());
        // Still only the seeded row, because the field error stops the entry before anything is
        // added.
        assertEquals(1, count(R.id.historyRecycleView));
    }

    @Test
    public void doctorExaminesGeneralAndSystemic() {
        patientRecord();
        tab(R.id.tab_layout, 3);
        assertThat(rows(R.id.examinationRecycleView), containsString("1 | Alert, well oriented"));
        type(R.id.editTextDesc, "Pallor absent");
        tap(R.id.btnDescSubmit);
        assertThat(rows(R.id.examinationRecycleView), containsString("2 | Pallor absent"));

        // The systemic tab has its own field and button ids, separate from the general tab's.
        tab(R.id.tab_layout_tabs, 1);
        assertThat(rows(R.id.examinationRecycleView), containsString("1 | Heart sounds normal"));
        type(R.id.editTextDescSys, "Chest clear");
        tap(R.id.btnDescSubmitSys);
        assertThat(rows(R.id.examinationRecycleView), containsString("2 | Chest clear"));
    }
}
