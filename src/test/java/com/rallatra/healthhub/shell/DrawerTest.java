/*
 * Tests the drawer of each kind of user. They check the row titles from position 2 onward and
 * check that tapping a row opens a fragment of the expected class; the doctor's drawer also has
 * the row highlight checked. assertRows compares titles and classes pairwise by index. row() lays
 * the list out tall enough that every position has a view holder.
 */
package com.rallatra.healthhub.shell;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.MessageHistory;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.Scheduling;
import com.rallatra.healthhub.detail.Appointment;
import com.rallatra.healthhub.detail.DoctorAccount;
import com.rallatra.healthhub.detail.MessageStatus;
import com.rallatra.healthhub.detail.MyDoctor;
import com.rallatra.healthhub.detail.MyHealth;
import com.rallatra.healthhub.detail.MyPatient;
import com.rallatra.healthhub.detail.PatientAccount;
import com.rallatra.healthhub.detail.ProfileSetup;
import com.rallatra.healthhub.detail.ProfileSetupPatient;
import com.rallatra.healthhub.detail.ResetPassword;
import com.rallatra.healthhub.detail._DashBoardFragment;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The drawer of each kind of user, and the page each row opens. */
public class DrawerTest extends AppTest {

    @Test
    public void doctorsRowsOpenTheirPages() {
        ListActivity list = signInDoctor();
        // Row 0 shows the signed-in user's name.
        assertEquals("Dr. Asha", text(list, 0, R.id.master_name));
        assertRows(list, new String[]{"Appointments", "Patient", "Accounts", "Profile setup", "Scheduling", "History",
                        "Msg status", "Reset password", "Logout"},
                Appointment.class, MyPatient.class, DoctorAccount.class, ProfileSetup.class, Scheduling.class,
                MessageHistory.class, MessageStatus.class, ResetPassword.class);
    }

    @Test
    public void patientsRowsOpenTheirPages() {
        ListActivity list = signInPatient();
        assertEquals("Ravi", text(list, 0, R.id.master_name));
        // The patient's "My health" row opens the dashboard only when the saved dashboard
        // availability is "1", and MyHealth otherwise.
        Class<?> health = "1".equals(MySharedPreferenceClass.getMyDashBoardAvailability(list)) ? _DashBoardFragment.class : MyHealth.class;
        assertRows(list, new String[]{"Appointments", "My health", "Accounts", "My doctor", "Upload report", "Profile setup",
                        "History", "Reset password", "Logout"},
                Appointment.class, health, PatientAccount.class, MyDoctor.class, MyHealth.class, ProfileSetupPatient.class,
                MessageHistory.class, ResetPassword.class);
        // Row 6 is "Upload report" (title index 4 plus 2). It opens a MyHealth page marked with
        // the UploadReport argument.
        Fragment upload = tapRow(list, 6);
        assertEquals("Upload_from_Side_Drawer", upload.getArguments().getString("UploadReport"));
    }

    @Test
    public void onlyTheTappedRowIsHighlighted() {
        ListActivity list = signInDoctor();
        // Row 2 is highlighted right after sign-in, so its text colour is taken as the highlight
        // colour.
        int selected = ((TextView) row(list, 2).findViewById(R.id.master_textview)).getCurrentTextColor();
        tapRow(list, 4);
        assertEquals(selected, ((TextView) row(list, 4).findViewById(R.id.master_textview)).getCurrentTextColor());
        // Row 2 has lost the highlight, so only one row shows it at a time.
        assertNotEquals(selected, ((TextView) row(list, 2).findViewById(R.id.master_textview)).getCurrentTextColor());
    }

    /** Rows 2 on show titles[]; tapping each but Logout opens the page of that class. */
    private static void assertRows(ListActivity list, String[] titles, Class<?>... pages) {
        // Titles include Logout, but pages lists one class fewer, so the second loop never taps
        // Logout.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list, i + 2, R.id.master_textview));
        }
        for (int i = 0; i < pages.length; i++) {
            // The title is the failure message, so a failure names the row that opened the wrong
            // page.
            assertEquals(titles[i], pages[i], tapRow(list, i + 2).getClass());
        }
    }

    private static android.view.View row(ListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.item_list);
        rows.measure(0, 0);
        // A 480×4000 layout makes the list bind every row; otherwise
        // findViewHolderForAdapterPosition could return null.
        rows.layout(0, 0, 480, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(ListActivity list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
