/*
 * Exercises the Reports tab and the visit summary print, both from the patient's own record and
 * from a doctor's view of it. Downloaded and printed files are caught through opened, which reads
 * the file that the chooser intent points at. Uploads go through fillUpload and upload. These
 * answer the document picker with a file in the cache directory and check the row the list gains.
 * One test refuses storage and expects the permission dialog and no download. Another leaves the
 * upload page mid-upload and checks that the activity's progress bar has stopped.
 */
package com.rallatra.healthhub.health;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.rallatra.healthhub.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.robolectric.Shadows.shadowOf;

/** Reports tab (uploaded, entered, upload) and the visit summaries' PDF. */
public class ReportsTest extends HealthTest {
    @Test
    public void visitSummaryDetailsPrintAsPdf() throws Exception {
        ownRecord();
        // Storage is granted here, so printing needs no permission answer from the test.
        grantStorage();
        tab(R.id.tab_layout, 1);
        // Tapping the first summary's detail area shows that visit's details list on the same
        // page.
        row(R.id.recyclerViewVisitSummary, 0).findViewById(R.id.linearLayoutDetail).performClick();
        idle();
        assertThat(rows(R.id.recyclerViewVisitSummaryDetails), containsString("Essential hypertension"));
        tap(R.id.btnPrint);
        String pdf = opened();
        // A PDF file begins with "%PDF", so this checks the opened file's format, and the next
        // line checks that the diagnosis text is stored readably inside it.
        assertThat(pdf, containsString("%PDF"));
        assertThat(pdf, containsString("Essential hypertension"));
    }

    @Test
    public void uploadedReportDownloadsAndOpens() throws Exception {
        ownRecord();
        grantStorage();
        tab(R.id.tab_layout, 4);
        assertEquals("Blood test", ((TextView) row(R.id.uploadedReportsRecycleView, 0).findViewById(R.id.txtName)).getText().toString());
        row(R.id.uploadedReportsRecycleView, 0).findViewById(R.id.imageViewDownload).performClick();
        // The seeded report's content is read back from the file the viewer was asked to open.
        assertThat(opened(), containsString("Haemoglobin: 14.2 g/dL"));
    }

    @Test
    public void refusedStorageShowsTheDialogAndDownloadsNothing() {
        // Nothing is granted in this test, so tapping download makes the page ask for storage
        // permissions.
        patientRecord();
        tab(R.id.tab_layout, 4);
        row(R.id.uploadedReportsRecycleView, 0).findViewById(R.id.imageViewDownload).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(list).getLastRequestedPermission();
        shadowOf(list).getNextStartedActivity(); // the system permission screen
        // Every requested permission is answered with PERMISSION_DENIED, and the result goes
        // straight to the activity in the shape the system would send it.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        list.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        idle();
        assertEquals(list.getString(R.string.permission_missing), message());
        // The permission screen's intent was taken off the queue above, so null here means no
        // viewer was started after the refusal.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void enteredReportListsAndAdds() {
        ownRecord();
        tab(R.id.tab_layout, 4);
        tab(R.id.tab_layout_reports, 1);
        assertThat(rows(R.id.enteredReportsRecycleView), containsString("Cholesterol | 210 mg/dL"));
        type(R.id.editTextReportName, "Fasting sugar");
        tap(R.id.editTextReportDate);
        // Tapping the date field opened a DatePickerDialog, which ShadowDialog returns as the
        // latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months given to updateDate count from zero, so month 1 is the second month, which the
        // expected row shows as 02.
        picker.updateDate(2024, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(R.id.editTextReportDesc, "96 mg/dL");
        tap(R.id.btnSubmitReport);
        // An entered report row reads name, description, then the picked date.
        assertThat(rows(R.id.enteredReportsRecycleView), containsString("Fasting sugar | 96 mg/dL | 2024-02-01"));
    }

    /** Drawer "Upload report": the Reports tab, its upload page, a picked document, back to the list. */
    @Test
    public void patientUploadsFromTheDrawer() throws Exception {
        list = signInPatient();
        tapRow(list, 6);
        // The uploader column holds only the uploader's first name, here the signed-in patient's.
        assertEquals("Ravi", upload("Chest X-ray"));
    }

    /** The doctor's upload goes into the patient's record, under the doctor's name. */
    @Test
    public void doctorUploadsToThePatientsRecord() throws Exception {
        patientRecord();
        tab(R.id.tab_layout, 4);
        // Here it is the doctor's first name, although the report lands in the patient's list.
        assertEquals("Asha", upload("ECG strip"));
    }

    /** A picked file whose name has a space, so that its type can't be told from its name, still uploads. */
    @Test
    public void pickedFileWithASpaceInItsNameUploads() throws Exception {
        list = signInPatient();
        tapRow(list, 6);
        assertEquals("Ravi", upload("Chest X-ray", "scan copy.txt"));
    }

    /** Back from the upload page while the upload runs. */
    @Test
    public void leavingTheUploadPageWhileItUploadsLeavesNoProgress() throws Exception {
        list = signInPatient();
        tapRow(list, 6);
        fillUpload("Chest X-ray", "scan.txt");
        // Back is pressed right after the save click, with no idle in between, so the page is left
        // while the upload is still pending.
        view(R.id.btnSave).performClick();
        list.onBackPressed();
        idle();
        // The activity's progress bar must be stopped once the upload page has gone, even though
        // the upload had not finished.
        assertFalse(list.isProgressBarRunning());
    }

    String upload(String title) throws Exception {
        // Plain uploads use a file name with no space.
        return upload(title, "scan.txt");
    }

    /** Uploads a picked document from the Reports tab and returns who the new row says uploaded it. */
    String upload(String title, String fileName) throws Exception {
        fillUpload(title, fileName);
        tap(R.id.btnSave);
        // Pending fragment transactions run and idle waits, so the upload can finish and the page
        // can return to the list before the rows are counted.
        list.getSupportFragmentManager().executePendingTransactions();
        idle();
        // One seeded report plus the new one, which is expected at position 1.
        assertEquals(2, count(R.id.uploadedReportsRecycleView));
        View report = row(R.id.uploadedReportsRecycleView, 1);
        assertEquals(title, ((TextView) report.findViewById(R.id.txtName)).getText().toString());
        return ((TextView) report.findViewById(R.id.txtUploadedBy)).getText().toString();
    }

    /** Opens the Reports tab's upload page and fills it in with a picked document. */
    void fillUpload(String title, String fileName) throws Exception {
        grantStorage();
        tap(R.id.btnUploadReport);
        tap(R.id.imageViewPhoto);
        // Item 2 of the chooser dialog starts the document picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        File scan = new File(list.getCacheDir(), fileName);
        // The file's content is the title text, so each upload carries different bytes.
        Files.write(scan.toPath(), title.getBytes("UTF-8"));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(scan.getPath());
        // The picker's answer carries the file path in a string list extra named SELECTED_DOCS,
        // not as a Uri in the intent's data.
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_DOCS", picked));
        type(R.id.editTextTitleReport, title);
        // The report date is typed straight into its field rather than picked from a dialog.
        type(R.id.editTextDateReport, "01-02-2024");
    }
}
