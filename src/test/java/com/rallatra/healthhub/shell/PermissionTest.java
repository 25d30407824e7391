/*
 * Tests that the list forwards permission results to the patient page that asked for them.
 * askToCall opens the Patient page and taps call on the first patient, which leaves a recorded
 * permission request. Each test answers that request through the list's
 * onRequestPermissionsResult. A grant leads to a dial intent for the patient's number, and a
 * refusal shows the permission_missing dialog.
 */
package com.rallatra.healthhub.shell;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The list hands permission results on to the page that asked (calling a patient). */
public class PermissionTest extends AppTest {

    @Test
    public void grantedPermissionLetsTheCallGoOn() {
        ListActivity list = signInDoctor();
        ShadowActivity.PermissionsRequest request = askToCall(list);
        // Grants the permissions before forwarding the result, so that the page's checks after the
        // result pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A dialer is registered that matches ACTION_DIAL with a tel: URI and the default
        // category, so the dial intent resolves to an activity.
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(list.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(list.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        // Takes one earlier start off the queue, so that the next read returns what the permission
        // result started.
        shadowOf(list).getNextStartedActivity();
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results(request, PackageManager.PERMISSION_GRANTED));
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number comes from the first patient in the list.
        assertEquals("tel:9876500002", call.getDataString());
    }

    @Test
    public void refusedPermissionIsNotAskedAgain() {
        ListActivity list = signInDoctor();
        ShadowActivity.PermissionsRequest request = askToCall(list);
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results(request, PackageManager.PERMISSION_DENIED));
        // The last request is still the same one, which proves the refusal did not ask again.
        assertSame(request, shadowOf(list).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.permission_missing), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    private static ShadowActivity.PermissionsRequest askToCall(ListActivity list) {
        // Drawer row 3 is the doctor's Patient page.
        Fragment patients = tapRow(list, 3);
        RecyclerView rows = patients.getView().findViewById(R.id.my_patient_recycle_view);
        rows.measure(0, 0);
        // Lays the list out so that position 0 has a view holder to tap.
        rows.layout(0, 0, 480, 4000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.my_call).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        assertNotNull(request);
        return request;
    }

    private static int[] results(ShadowActivity.PermissionsRequest request, int result) {
        // Gives every requested permission the same result, so the array's length always matches
        // requestedPermissions.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        return results;
    }
}
