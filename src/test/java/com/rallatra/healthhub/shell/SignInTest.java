/*
 * Drives LoginActivity through Robolectric. A doctor's sign-in stores the user's id, type, first
 * name and address and opens the appointments page. A stored session skips the form. A refused
 * password shows the server's message in a dialog. An empty field is stopped with a field error
 * and no dialog.
 */
package com.rallatra.healthhub.shell;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.LoginActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.Appointment;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in through the launcher. */
public class SignInTest extends AppTest {

    @Test
    public void doctorSignsInAndSeesAppointments() {
        ListActivity list = signInDoctor();
        assertEquals("1", MySharedPreferenceClass.getMyUserId(list));
        assertEquals("3", MySharedPreferenceClass.getMyUserType(list));
        assertEquals("Asha", MySharedPreferenceClass.getMyFirstNamePref(list));
        assertEquals("12 Park Street", MySharedPreferenceClass.getMyAddress(list));
        // The first page shown after a doctor signs in is an Appointment fragment.
        assertTrue(page(list) instanceof Appointment);
    }

    @Test
    public void signedInUserGoesStraightToTheList() {
        // signInPatient leaves a stored session. A LoginActivity built afterwards therefore starts
        // ListActivity and finishes itself without the form being used.
        signInPatient();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusedSignInShowsTheServersMessage() {
        LoginActivity login = fill(DOCTOR, "wrong");
        login.findViewById(R.id.login_button).performClick();
        idle();
        // No activity starts and the stored id stays "", so the refusal leaves the user signed
        // out.
        assertNull(shadowOf(login).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Wrong password", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("", MySharedPreferenceClass.getMyUserId(login));
    }

    @Test
    public void emptyFieldStopsTheSignIn() {
        LoginActivity login = fill(DOCTOR, "");
        login.findViewById(R.id.login_button).performClick();
        idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        // Unlike the refused case, no dialog appears at all, and the password field carries the
        // error instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(((EditText) login.findViewById(R.id.login_password)).getError());
    }

    /**
     * setup() takes the activity through create, start and resume before the fields are filled.
     * The click is left to the callers.
     */
    private static LoginActivity fill(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        return login;
    }
}
