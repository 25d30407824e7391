/*
 * Tests of the doctor's Profile setup, tab by tab. Each test edits a tab and saves it, checks the
 * message of the latest dialog, then reopens the tab through tab() so that the values come from a
 * fresh load and not from the edited views. open() signs the doctor in and keeps the resulting
 * list in a field. The tests use that list for the shared progress bar, the activity results and
 * the started activities.
 */
package com.rallatra.healthhub.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.ProfileSetup;
import com.rallatra.healthhub.master.ListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The doctor's Profile setup, drawer row 5, one tab per part of the profile. */
public class ProfileSetupTest extends ProfileAppTest {

    /**
     * Set only by open(), so every test calls open() before it reads this field.
     */
    private ListActivity list;

    private ProfileSetup open() {
        list = signInDoctor();
        return (ProfileSetup) tapRow(list, 5);
    }

    @Test
    public void personalDetailsLoadTheirPlaceAndSave() {
        ProfileSetup profileSetup = open();
        View page = tab(profileSetup, 0);
        assertEquals("Asha", text(page, R.id.editTextFirstName));
        assertEquals("Female", selected(page, R.id.spinnerGender));
        // States and cities load after the countries, and the shared progress dialog closes.
        assertEquals("Mumbai", selected(page, R.id.spinnerCity));
        // Shows that the last of the chained country, state and city loads closed the progress
        // bar.
        assertFalse(list.isProgressBarRunning());

        ((EditText) page.findViewById(R.id.editTextPhoneNo)).setText("0227654321");
        page.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Profile saved", message());
        // Reopening tab 0 rebuilds the page, so the number must come back from the saved profile.
        assertEquals("0227654321", text(tab(profileSetup, 0), R.id.editTextPhoneNo));
    }

    /** The doctor leaves the Bank tab before its country, state and city lists have answered. */
    @Test
    public void leavingBankDetailsBeforeItsListsAnswerDoesNotCrash() {
        ProfileSetup profileSetup = open();
        TabLayout tabs = profileSetup.getView().findViewById(R.id.tab_layout);
        // executePendingTransactions attaches the Bank page at once without idling, so its list
        // requests are still pending and the progress bar is still up.
        tabs.getTabAt(3).select();
        profileSetup.getChildFragmentManager().executePendingTransactions();
        assertTrue(list.isProgressBarRunning());
        // Leaves for tab 0 before those requests answer, then idles so that they arrive at a page
        // that is already gone.
        tabs.getTabAt(0).select();
        profileSetup.getChildFragmentManager().executePendingTransactions();
        idle();
        assertFalse(list.isProgressBarRunning());
    }

    @Test
    public void aSecondClinicKeepsItsOwnStateAndCity() {
        ProfileSetup profileSetup = open();
        View page = tab(profileSetup, 1);
        assertEquals("Rao Heart Clinic", text(page, R.id.editHospital));
        // Adds a second clinic block, which becomes child 1 of the clinics layout.
        page.findViewById(R.id.btnAddMore).performClick();
        View second = ((ViewGroup) page.findViewById(R.id.linearlayout)).getChildAt(1);
        ((EditText) second.findViewById(R.id.editHospital)).setText("Rao Clinic Bengaluru");
        ((Spinner) second.findViewById(R.id.spinnerState)).setSelection(1);
        // Lets the cities of the newly chosen state load before the save reads the block.
        idle();
        page.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("Contact details saved", message());

        // Reads the second block again after a reload, to show it kept its own state and city
        // rather than the first clinic's.
        second = ((ViewGroup) tab(profileSetup, 1).findViewById(R.id.linearlayout)).getChildAt(1);
        assertEquals("Rao Clinic Bengaluru", text(second, R.id.editHospital));
        assertEquals("Karnataka", selected(second, R.id.spinnerState));
        assertEquals("Bengaluru", selected(second, R.id.spinnerCity));
    }

    /** A clinic in a state that has no cities (Goa) is saved without a city. */
    @Test
    public void aClinicInAStateWithoutCitiesIsSaved() {
        View page = tab(open(), 1);
        ((Spinner) page.findViewById(R.id.spinnerState)).setSelection(2);
        // The state chosen here loads no cities, so the save goes ahead with the city left empty.
        idle();
        page.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("Contact details saved", message());
    }

    @Test
    public void professionalDetailsListSavedDegreesAndAddOne() {
        ProfileSetup profileSetup = open();
        View page = tab(profileSetup, 2);
        RecyclerView degrees = page.findViewById(R.id.degreeRecycleView);
        // The doctor starts with exactly one saved degree.
        assertEquals(1, degrees.getAdapter().getItemCount());
        assertEquals("MCI-12345", text(page, R.id.editTextDocRegistrationNo));

        ((Spinner) page.findViewById(R.id.spinnerDocDegreeSpeciality)).setSelection(1);
        page.findViewById(R.id.btnSaveProfessionalDetails).performClick();
        idle();
        assertEquals("Professional details saved", message());
        degrees = tab(profileSetup, 2).findViewById(R.id.degreeRecycleView);
        // The saved specialty adds a row on reload, taking the count from 1 to 2.
        assertEquals(2, degrees.getAdapter().getItemCount());
    }

    @Test
    public void bankDetailsShowEachFieldInItsPlaceAndSaveForTheDoctor() {
        ProfileSetup profileSetup = open();
        View page = tab(profileSetup, 3);
        assertEquals("State Bank", text(page, R.id.editTextBankName));
        assertEquals("Asha Rao", text(page, R.id.editTextBankAccName));
        // The city spinner is filled only after the state list, so reading Bengaluru shows the
        // whole chain answered.
        assertEquals("Bengaluru", selected(page, R.id.spinnerCity));

        ((EditText) page.findViewById(R.id.editTextBankName)).setText("City Bank");
        page.findViewById(R.id.btnBankSaveNext).performClick();
        idle();
        assertEquals("Bank details saved", message());
        page = tab(profileSetup, 3);
        assertEquals("City Bank", text(page, R.id.editTextBankName));
        // The account name is unchanged after the save, so saving the bank name left the other
        // fields where they were.
        assertEquals("Asha Rao", text(page, R.id.editTextBankAccName));
    }

    @Test
    public void documentsUploadAPhotoAndOpenASavedCertificate() throws Exception {
        ProfileSetup profileSetup = open();
        // Granted up front so that tapping the photo goes straight to the picker without asking
        // for permissions.
        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        View page = tab(profileSetup, 4);
        page.findViewById(R.id.imageViewPhoto).performClick();
        // Item 1 of the photo dialog starts an activity for a result, and that intent is read
        // next.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent chooser = shadowOf(list).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Builds a small 8×8 PNG to serve as the image; PNG is lossless, so the quality of 100 has
        // no effect.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(list.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Answers the pending request with RESULT_OK and the registered Uri, as a gallery pick
        // would.
        shadowOf(list).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        page.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals("1 document(s) uploaded", message());

        // Clears the earlier starts so that the polling below sees only what the view button
        // launches.
        shadowOf(list).clearNextStartedActivities();
        page.findViewById(R.id.btnViewAttachDegree).performClick();
        Intent chosen = null;
        // Polls up to 500 times at 10 ms, about five seconds. If nothing starts, chosen stays null
        // and the next line fails the test.
        for (int i = 0; i < 500 && chosen == null; i++) {
            // The download is written to a file off the main thread before the file is opened.
            idle();
            Thread.sleep(10);
            chosen = shadowOf(list).getNextStartedActivity();
        }
        // The started intent is a chooser, and the real view intent is carried in its
        // EXTRA_INTENT.
        Intent view = chosen.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void prescriptionBodySavesTheTickedSectionsWithAnEmptyFileField() {
        ProfileSetup profileSetup = open();
        View page = tab(profileSetup, 5);
        RecyclerView body = page.findViewById(R.id.prescriptionBodyRecyclerView);
        // Child 1 of the body list is the "Sections" row, as the next assertion checks.
        View sections = body.getChildAt(1);
        assertEquals("Sections", text(sections, R.id.label));
        // Row 0 of the checkbox grid holds two boxes, and this ticks the second one.
        CheckBox diagnosis = (CheckBox) ((ViewGroup) ((ViewGroup) sections.findViewById(R.id.checkBoxAutoLayout))
                .getChildAt(0)).getChildAt(1);
        diagnosis.performClick();
        page.findViewById(R.id.btnSaveBody).performClick();
        idle();
        assertEquals("Prescription saved", message());

        body = tab(profileSetup, 5).findViewById(R.id.prescriptionBodyRecyclerView);
        ViewGroup row = (ViewGroup) ((ViewGroup) body.getChildAt(1).findViewById(R.id.checkBoxAutoLayout)).getChildAt(0);
        // After the reload only the ticked box comes back checked, and its neighbour stays clear.
        assertFalse(((CheckBox) row.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) row.getChildAt(1)).isChecked());
    }

    @Test
    public void videoSlotsTabListsTheDoctorsSlots() {
        View page = tab(open(), 6);
        // The doctor has seven video slots listed.
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.manageVideoRecycleView)).getAdapter().getItemCount());
    }

    @Test
    public void aRefusedDeleteShowsTheServersMessageAndKeepsTheDegree() throws Exception {
        ProfileSetup profileSetup = open();
        RecyclerView degrees = tab(profileSetup, 2).findViewById(R.id.degreeRecycleView);
        // Another session deleted it meanwhile.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(System.getProperty("healthhub.host") + "rallatraRest/api/doctor/degree_speciality/degree/1")
                .delete().build()).execute().close();
        // Deletes the first degree, which the request above has already removed on the server.
        degrees.getChildAt(0).findViewById(R.id.professional_edit_close_button).performClick();
        idle();
        assertEquals("Nothing to delete", message());
        // The refusal leaves the row in the list, so the count stays at 1.
        assertEquals(1, degrees.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyBankFieldStopsTheSave() {
        ProfileSetup profileSetup = open();
        View page = tab(profileSetup, 3);
        EditText ifsc = page.findViewById(R.id.editTextBankIFSCCode);
        ifsc.setText("");
        // Clearing the earlier dialogs means the null check below proves the save opened none.
        ShadowDialog.reset();
        page.findViewById(R.id.btnBankSaveNext).performClick();
        idle();
        // The empty IFSC field stops the save with an error on the field itself.
        assertEquals("Please Enter IFSC", String.valueOf(ifsc.getError()));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
