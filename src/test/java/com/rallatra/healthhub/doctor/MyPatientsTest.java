/*
 * Drives the doctor's and the patient's contact pages through the signed-in list activity, with
 * expected counts, names and ids taken from the seeded data. Before each test a dialer is
 * registered and the phone permission granted. Each test then opens a page with tapRow, lays a
 * RecyclerView out with row, and taps a row's buttons. It then checks either the intent
 * Robolectric recorded or the page that took the current one's place. idle follows each tap that
 * loads data or swaps the page, so the assertions see the settled state.
 */
package com.rallatra.healthhub.doctor;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.Chat;
import com.rallatra.healthhub.detail.MyDoctor;
import com.rallatra.healthhub.detail.MyHealth;
import com.rallatra.healthhub.detail.MyPatient;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyPatientsTest extends PageTest {

    /** A phone with a dialer, whose user has let the app use it. */
    @Before
    public void phone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS_PHONE);
        // Registering the activity and then a filter for ACTION_DIAL with the tel scheme and the
        // default category lets the call button's dial intent resolve inside Robolectric's package
        // manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("dialer", "Dialer"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("dialer", "Dialer"),
                new android.content.IntentFilter(Intent.ACTION_DIAL) {{ addDataScheme("tel"); addCategory(Intent.CATEGORY_DEFAULT); }});
    }

    @Test
    public void doctorSearchesCallsMessagesAndOpensAPatient() throws Exception {
        ListActivity list = signInDoctor();
        assertTrue(tapRow(list, 3) instanceof MyPatient);
        RecyclerView patients = list.findViewById(R.id.my_patient_recycle_view);
        assertEquals(3, patients.getAdapter().getItemCount());
        ((EditText) list.findViewById(R.id.editTextNameSearch)).setText("mee");
        list.findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals(1, patients.getAdapter().getItemCount());
        assertEquals("Meena Iyer", text(row(patients, 0), R.id.textName));

        row(patients, 0).findViewById(R.id.my_call).performClick();
        // getNextStartedActivity returns and removes the intent the call button started; nothing
        // is really dialed.
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:9876500003"), dial.getData());

        row(patients, 0).findViewById(R.id.my_message).performClick();
        idle();
        assertTrue(page(list) instanceof Chat);
        // The filtered row is the patient with id "3", handed to Chat under the key "id".
        assertEquals("3", page(list).getArguments().getString("id"));

        // Opening the page from the drawer again gives an unfiltered list, and its view is looked
        // up anew below, so row 0 is now the patient with id "2".
        tapRow(list, 3);
        row((RecyclerView) list.findViewById(R.id.my_patient_recycle_view), 0).findViewById(R.id.my_patient_layout).performClick();
        idle();
        assertTrue(page(list) instanceof MyHealth);
        // MyHealth takes the patient under the key "patient_id", not "id" as Chat does.
        assertEquals("2", page(list).getArguments().getString("patient_id"));
    }

    @Test
    public void patientCallsAndMessagesTheirDoctor() {
        ListActivity list = signInPatient();
        assertTrue(tapRow(list, 5) instanceof MyDoctor);
        RecyclerView doctors = list.findViewById(R.id.my_doctor_recycle_view);
        assertEquals(1, doctors.getAdapter().getItemCount());
        assertEquals("Asha Rao", text(row(doctors, 0), R.id.textName));

        row(doctors, 0).findViewById(R.id.my_call).performClick();
        assertEquals(Uri.parse("tel:9876500001"), shadowOf(list).getNextStartedActivity().getData());
        row(doctors, 0).findViewById(R.id.my_message).performClick();
        idle();
        assertTrue(page(list) instanceof Chat);
        // Chat gets the doctor's id "1" under the same "id" key that a doctor's chat uses for a
        // patient.
        assertEquals("1", page(list).getArguments().getString("id"));
    }
}
