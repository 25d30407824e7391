/*
 * Tests Logout at drawer row 10. A successful logout clears the saved user id, starts
 * LoginActivity and finishes the list. A refused logout shows the server's message, keeps the id
 * and starts nothing, and a retry with a valid id then succeeds.
 */
package com.rallatra.healthhub.shell;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.LoginActivity;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logout from the drawer's last row. */
public class LogoutTest extends AppTest {

    @Test
    public void logoutClearsTheUserAndOpensSignIn() {
        ListActivity list = signInPatient();
        tapRow(list, 10);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout leaves the saved user id empty.
        assertEquals("", MySharedPreferenceClass.getMyUserId(list));
        assertTrue(list.isFinishing());
    }

    @Test
    public void refusedLogoutKeepsTheUserAndCanBeTriedAgain() {
        ListActivity list = signInDoctor();
        // The server refuses id "99", which the dialog below reports.
        MySharedPreferenceClass.setMyUserId(list, "99");
        tapRow(list, 10);
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No user 99", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("99", MySharedPreferenceClass.getMyUserId(list));

        // Puts back the signed-in doctor's id so that the same row can be tapped again.
        MySharedPreferenceClass.setMyUserId(list, "1");
        tapRow(list, 10);
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
