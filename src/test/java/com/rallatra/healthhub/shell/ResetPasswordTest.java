/*
 * Tests changing a signed-in doctor's password from the page that row 9 of the list opens.
 * Matching entries send the user to LoginActivity with the stored user id cleared, and after that
 * the new password signs in. Mismatched entries only raise a toast and keep the session.
 */
package com.rallatra.healthhub.shell;

import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.LoginActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Changing the password, which signs the user out. */
public class ResetPasswordTest extends AppTest {

    @Test
    public void newPasswordSignsOutAndThenSignsIn() {
        ListActivity list = signInDoctor();
        change(list, "newpass123", "newpass123");
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The signed-out state shows as an empty stored user id.
        assertEquals("", MySharedPreferenceClass.getMyUserId(list));
        // "1" is the doctor's stored id, as SignInTest also checks, so the new password was
        // accepted.
        assertEquals("1", MySharedPreferenceClass.getMyUserId(signIn(DOCTOR, "newpass123")));
    }

    @Test
    public void unconfirmedPasswordIsNotSent() {
        ListActivity list = signInDoctor();
        change(list, "newpass123", "newpass124");
        assertEquals("Your confirm password does not match with new password", ShadowToast.getTextOfLatestToast());
        // No LoginActivity starts, so the mismatch leaves the doctor signed in.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("1", MySharedPreferenceClass.getMyUserId(list));
    }

    /**
     * Fills both fields of the reset page and taps change. It then calls idle() before returning,
     * so the callers check the toast, the started activity and the stored id only after that.
     */
    private static void change(ListActivity list, String password, String confirm) {
        Fragment page = tapRow(list, 9);
        ((EditText) page.getView().findViewById(R.id.resetPass)).setText(password);
        ((EditText) page.getView().findViewById(R.id.confirmPass)).setText(confirm);
        page.getView().findViewById(R.id.change).performClick();
        idle();
    }
}
