/*
 * Tests VideoActivity as a doctor and as a patient. Each test signs in and either taps the call
 * button of the first appointment on the list's default page or answers a push call. It then
 * builds VideoActivity from the started intent and reads its tabbed pages, which are looked up by
 * the tag the pager gives their fragments. Posts are checked through the message of the latest
 * dialog, then by reopening the same intent so the pages reload and show what was saved. Camera
 * and microphone are granted before the call in every test but the first, which answers the
 * permission request itself.
 */
package com.rallatra.healthhub.video;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.rallatra.healthhub.AppTest;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.services.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video consultation, reached from today's appointment or from an answered call. */
public class VideoActivityTest extends AppTest {

    // ---- the consultation's pages ----

    @Test
    public void doctorsConsultationAsksForCameraThenShowsTheRecordAndTheForms() {
        // No permission was granted before this call, so VideoActivity asks for the camera first.
        VideoActivity video = call(signInDoctor());
        ShadowActivity.PermissionsRequest asked = shadowOf(video).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        grantCameraAndMicrophone();
        // The results array is new int[n], all zeros. Since 0 is
        // PackageManager.PERMISSION_GRANTED, every requested permission is reported granted,
        // matching the grant just made.
        video.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        idle();
        assertEquals("Video room BK1001", ((TextView) video.findViewById(R.id.video_view)).getText().toString());

        // The doctor gets seven tabs: pages 0 to 3 show the patient's record, and 4 to 6 hold the
        // notes, medication and procedures forms used below.
        assertEquals(7, tabs(video).getTabCount());
        assertTrue(text(tab(video, 0)).contains("Headaches for two weeks"));
        assertTrue(text(tab(video, 1)).contains("Essential hypertension"));
        assertTrue(text(tab(video, 2)).contains("Amlodipine 5 mg"));
        assertTrue(text(tab(video, 3)).contains("Cholesterol"));
        assertNotNull(tab(video, 6).findViewById(R.id.procedureSaveButton));
    }

    @Test
    public void patientSeesTheRecordWithoutTheDoctorsForms() {
        grantCameraAndMicrophone();
        VideoActivity video = call(signInPatient());
        // The patient gets only four tabs, the last titled Reports.
        assertEquals(4, tabs(video).getTabCount());
        assertEquals("Reports", tabs(video).getTabAt(3).getText().toString());
        assertTrue(text(tab(video, 2)).contains("Nebulisation"));
    }

    @Test
    public void reportOpensInAViewer() {
        grantCameraAndMicrophone();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTasks now run at once on the calling thread, so any task the click starts has
        // finished before the following lines.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VideoActivity video = call(signInPatient());
        RecyclerView uploaded = tab(video, 3).findViewById(R.id.uploadedReportsRecycleView);
        uploaded.getChildAt(0).performClick();
        idle();
        // The started intent wraps the view intent under EXTRA_INTENT, as a chooser intent does,
        // so the ACTION_VIEW intent is taken out of it.
        Intent view = shadowOf(video).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewed URI's path names a local file, and its text is the report.
        assertTrue(read(new File(view.getData().getPath())).startsWith("Blood test of Ravi Kumar"));
    }

    @Test
    public void answeredCallOpensTheConsultationAndStopsTheRinging() {
        grantCameraAndMicrophone();
        signInPatient();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // In the foreground ListActivity rings; in the background the push service itself does.
        for (boolean background : new boolean[]{false, true}) {
            if (background) {
                // An empty process list leaves no process reported as running in the foreground.
                shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                        .setProcesses(new ArrayList<ActivityManager.RunningAppProcessInfo>());
            }
            // The push carries booking id BK1001 and a date_time of the current moment in
            // yyyy-MM-dd HH:mm:ss.
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                    new RemoteMessage.Builder("x@gcm").addData("type", "video_call").addData("doctor_id", "1")
                            .addData("patient_id", "2").addData("booking_id", "BK1001").addData("name", "Dr. Asha Rao")
                            .addData("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).build());
            idle();
            // The ringing is read as notification id 0, whose first action must be Answer.
            Notification ringing = shadowOf(notifications).getNotification(0);
            assertEquals("Answer", ringing.actions[0].title.toString());

            VideoActivity video = start(shadowOf(ringing.actions[0].actionIntent).getSavedIntent());
            // Opening the call clears that notification. The count of 0 also means the second pass
            // reads a fresh notification 0.
            assertEquals(0, shadowOf(notifications).size());
            assertEquals("Video room BK1001", ((TextView) video.findViewById(R.id.video_view)).getText().toString());
            assertTrue(text(tab(video, 1)).contains("Essential hypertension"));
        }
    }

    // ---- the doctor's posts ----

    @Test
    public void notesAreSavedAndOnlyThePatientsShowInTheVisitSummary() {
        grantCameraAndMicrophone();
        VideoActivity video = call(signInDoctor());
        // Tab 4 is the notes page, with separate doctor and patient fields and save buttons.
        View notes = tab(video, 4);
        ((TextView) notes.findViewById(R.id.editDoctorTextNotes)).setText("Rule out renal cause");
        notes.findViewById(R.id.btnSaveDoctor).performClick();
        idle();
        assertEquals("Note saved", message());
        ((TextView) notes.findViewById(R.id.editPatientTextNotes)).setText("Walk 30 minutes a day");
        notes.findViewById(R.id.btnSavePatient).performClick();
        idle();
        assertEquals("Note saved", message());

        // again() reloads the pages, and the summary on tab 0 holds only the note saved for the
        // patient.
        String summary = text(tab(again(video), 0));
        assertTrue(summary.contains("Walk 30 minutes a day"));
        assertFalse(summary.contains("Rule out renal cause"));
    }

    @Test
    public void medicineIsPrescribedWithItsDoseAndFrequency() {
        grantCameraAndMicrophone();
        VideoActivity video = call(signInDoctor());
        View medication = tab(video, 5);
        ((TextView) medication.findViewById(R.id.spinnerMedicine)).setText("Paracetamol");
        ((TextView) medication.findViewById(R.id.editTextDose)).setText("500 mg");
        ((TextView) medication.findViewById(R.id.editTextFrequency)).setText("Twice a day");
        medication.findViewById(R.id.btnSubmitMedication).performClick();
        idle();
        assertEquals("Medicine saved", message());
        // The summary joins medicine, dose and frequency with single spaces.
        assertTrue(text(tab(again(video), 0)).contains("Paracetamol 500 mg Twice a day"));
    }

    @Test
    public void anAddedMedicineRowOffersTheSuggestions() {
        grantCameraAndMicrophone();
        VideoActivity video = call(signInDoctor());
        View medication = tab(video, 5);
        // Tapping add more appends a row to addMoreLayout, so the new row is its last child.
        medication.findViewById(R.id.addMoreMedication).performClick();
        ViewGroup rows = medication.findViewById(R.id.addMoreLayout);
        AutoCompleteTextView medicine = (AutoCompleteTextView) rows.getChildAt(rows.getChildCount() - 1)
                .findViewById(R.id.spinnerMedicine);
        assertNotNull(medicine.getAdapter());
        // The new row's own medicine field gets a suggestion adapter of three entries.
        assertEquals(3, medicine.getAdapter().getCount());
    }

    @Test
    public void procedureInvestigationAndDiagnosisAreSaved() {
        grantCameraAndMicrophone();
        VideoActivity video = call(signInDoctor());
        View procedures = tab(video, 6);
        ((TextView) procedures.findViewById(R.id.procedureAutoComplete)).setText("ECG");
        ((TextView) procedures.findViewById(R.id.orderInvestigationAutoComplete)).setText("Lipid profile");
        ((TextView) procedures.findViewById(R.id.diagnosis)).setText("Migraine");
        procedures.findViewById(R.id.procedureSaveButton).performClick();
        idle();
        assertEquals("Saved", message());
        video = again(video);
        // After reloading, each entry shows on a different page: the diagnosis on tab 1, the
        // procedure on tab 2 and the investigation on tab 0.
        assertTrue(text(tab(video, 1)).contains("Migraine"));
        assertTrue(text(tab(video, 2)).contains("ECG"));
        assertTrue(text(tab(video, 0)).contains("Lipid profile"));
    }

    @Test
    public void endingTheCallClosesItAndTheAppointmentCannotBeCalledAgain() {
        grantCameraAndMicrophone();
        ListActivity list = signInDoctor();
        VideoActivity video = call(list);
        video.findViewById(R.id.video_end_call).performClick();
        idle();
        assertTrue(video.isFinishing());

        // After rows 3 and 2 are tapped, the first appointment's call button is tapped again. No
        // activity starts, which shows the ended appointment cannot be called.
        tapRow(list, 3);
        tapRow(list, 2);
        callButton(list).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    // ---- branches ----

    @Test
    public void anEmptyNoteIsNotPosted() {
        grantCameraAndMicrophone();
        VideoActivity video = call(signInDoctor());
        View notes = tab(video, 4);
        // The dialogs shown so far are counted, so any dialog a post raised would show as a larger
        // count.
        int dialogs = ShadowDialog.getShownDialogs().size();
        notes.findViewById(R.id.btnSaveDoctor).performClick();
        notes.findViewById(R.id.btnSavePatient).performClick();
        idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Both buttons were tapped with empty fields. The count is unchanged and the patient field
        // carries the error.
        assertEquals("Please enter Notes before submit",
                ((TextView) notes.findViewById(R.id.editPatientTextNotes)).getError().toString());
    }

    @Test
    public void anEmptyProceduresFormShowsTheServersRefusal() {
        grantCameraAndMicrophone();
        VideoActivity video = call(signInDoctor());
        tab(video, 6).findViewById(R.id.procedureSaveButton).performClick();
        idle();
        // Unlike empty notes, an empty procedures form does raise a dialog, and it reads "Nothing
        // to save".
        assertEquals("Nothing to save", message());
    }

    // ---- helpers ----

    /** Taps the call button of today's appointment on the default page and opens what it starts. */
    private static VideoActivity call(ListActivity list) {
        callButton(list).performClick();
        // The list's next started activity is the intent the call button fired.
        return start(shadowOf(list).getNextStartedActivity());
    }

    private static View callButton(ListActivity list) {
        RecyclerView rows = page(list).getView().findViewById(R.id.recycleview_appointment);
        // measure(0, 0) passes UNSPECIFIED specs, then layout gives a 480 by 4000 box.
        // RecyclerView binds rows only during layout, so without these calls
        // findViewHolderForAdapterPosition(0) would return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 4000);
        return rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.appointment_list_first_button);
    }

    private static VideoActivity start(Intent intent) {
        // setup() runs create, start and resume, and idle() runs before any page is read.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        idle();
        return video;
    }

    /** The same consultation opened again: its pages load what the server holds now. */
    private static VideoActivity again(VideoActivity video) {
        // Reusing the intent reopens the same booking in a new activity whose pages load afresh.
        return start(video.getIntent());
    }

    private static void grantCameraAndMicrophone() {
        // Granting these on the application makes VideoActivity's permission checks pass, so it
        // has no request to make.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    private static TabLayout tabs(VideoActivity video) {
        return (TabLayout) video.findViewById(R.id.video_tabs);
    }

    /** Taps a page's tab and returns the page. */
    private static View tab(VideoActivity video, int position) {
        // Selecting the tab and then idling lets the pager create that page's fragment before it
        // is looked up.
        tabs(video).getTabAt(position).select();
        idle();
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + item id. The
        // lookup relies on the item id equalling the position.
        return video.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.video_pager + ":" + position).getView();
    }

    /** Every text the view shows. */
    private static String text(View view) {
        // Walks the tree depth first, adding each TextView's text and a newline, so EditText
        // entries are included. For example, a group holding TextViews "A" and "B" gives "A\nB\n".
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String message() {
        // The text is read from android.R.id.message, where an AlertDialog shows its message.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            // An unreadable file fails the test with the IOException as the cause.
            throw new AssertionError(e);
        }
    }
}
