/*
 * Checks the signed-in patient's profile card, changes its photo with an image returned by another
 * activity, and opens the toolbar bell's notification page. The photo test grants storage and
 * camera first. It answers the activity it started for a result with a real PNG file, then reads
 * the message dialog that reports the save.
 */
package com.rallatra.healthhub.doctor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.Notification;
import com.rallatra.healthhub.detail.ProfileSetupPatient;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileCardAndBellTest extends PageTest {

    @Test
    public void patientSeesTheirCardAndChangesThePhoto() throws Exception {
        // Both permissions are granted before the flow begins, so the test never has to answer a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS_CAMERA);
        ListActivity list = signInPatient();
        assertTrue(tapRow(list, 7) instanceof ProfileSetupPatient);
        View card = page(list).getView();
        assertEquals("Ravi Kumar", text(card, R.id.txtViewName));
        assertEquals("9876500009", text(card, R.id.txtViewNo));
        assertEquals("Penicillin", text(card, R.id.txtViewAllergies));
        assertEquals("138/88", text(card, R.id.txtViewBP));

        card.findViewById(R.id.imageView).performClick();
        // Item 1 of the chooser dialog starts an activity for a result, and the next line takes
        // that request back.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(list).getNextStartedActivityForResult().intent;
        // A real 64 by 64 PNG is written, so the Uri handed back names a file that holds a
        // decodable image.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(list).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals("Picture saved", message());
    }

    @Test
    public void theBellListsTheUsersNotifications() {
        ListActivity list = signInDoctor();
        shadowOf(list).clickMenuItem(R.id.menu_notification);
        idle();
        assertTrue(page(list) instanceof Notification);
        RecyclerView notes = list.findViewById(R.id.notification_recycleview);
        assertEquals(1, notes.getAdapter().getItemCount());
        // Only the start of the notification text is fixed; whatever follows it is not checked.
        assertTrue(text(row(notes, 0), R.id.txtName).startsWith("Appointment with Ravi Kumar"));
    }
}
