/*
 * Exercises the account pages: a doctor's invoice list and its PDF download, and a patient paying
 * an invoice with PayPal, cancelling, or recreating the PayPal page. The @Before grants storage
 * permission before each test, since the downloads write files that the tests read back.
 * payWithPayPal takes the patient from the invoice list to a built PayPalActivity. download clears
 * earlier started intents and returns the PDF file the chooser offers. A successful payment is
 * simulated by building the SDK's confirmation objects through reflection and returning them as
 * the activity result.
 */
package com.rallatra.healthhub.doctor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.paypal.android.sdk.payments.ProofOfPayment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.detail.DoctorAccount;
import com.rallatra.healthhub.detail.PatientAccount;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.payment.PayPalActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends PageTest {

    @Before
    public void storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.PERMISSIONS_STORAGE);
    }

    /** Taps Download on the first invoice and returns the file that the chooser offers to view. */
    private static File download(ListActivity list, RecyclerView invoices) throws Exception {
        // Clearing earlier started activities makes sure the chooser read next comes from this
        // click and not from an earlier screen.
        shadowOf(list).clearNextStartedActivities();
        row(invoices, 0).findViewById(R.id.textViewDownloadInvoice).performClick();
        Intent chooser = started(list);
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        return new File(view.getData().getPath());
    }

    @Test
    public void doctorDownloadsAnInvoice() throws Exception {
        ListActivity list = signInDoctor();
        // As the doctor, row 4 opens DoctorAccount. The same row opens PatientAccount for a
        // patient.
        assertTrue(tapRow(list, 4) instanceof DoctorAccount);
        RecyclerView invoices = list.findViewById(R.id.recycleViewDoctorAccounts);
        assertEquals(1, invoices.getAdapter().getItemCount());
        assertEquals("Ravi Kumar", text(row(invoices, 0), R.id.textViewName));
        assertEquals("INV-0001", text(row(invoices, 0), R.id.textViewInvoiceNo));
        // The downloaded bytes must begin with the PDF signature %PDF.
        assertTrue(new String(Files.readAllBytes(download(list, invoices).toPath())).startsWith("%PDF"));
    }

    /** The app is closed while an invoice's details load. */
    @Test
    public void closingTheAppBeforeTheDetailsAnswerDoesNotCrash() {
        // The controller is destroyed right after Pay now is tapped, then idle lets the pending
        // details answer arrive. The test passes if handling that answer throws nothing once the
        // activity is gone.
        ActivityController<ListActivity> app = start(PATIENT, "patient123");
        tapRow(app.get(), 4);
        row(app.get().findViewById(R.id.recycleViewPatientAccounts), 0).findViewById(R.id.btnPayNow).performClick();
        app.pause().stop().destroy();
        idle();
    }

    /** Opens the first invoice's details as the patient, chooses PayPal and returns PayPal's page. */
    private static PayPalActivity payWithPayPal(ListActivity list) {
        // Pay now on the first invoice, followed by an idle, fills the details view. The doctor,
        // service and base price are checked before the PayPal option and Pay are tapped.
        assertTrue(tapRow(list, 4) instanceof PatientAccount);
        RecyclerView invoices = list.findViewById(R.id.recycleViewPatientAccounts);
        row(invoices, 0).findViewById(R.id.btnPayNow).performClick();
        idle();
        View details = list.findViewById(R.id.drawer_layout);
        assertEquals("Dr. Asha Rao", text(details, R.id.txtDoctorName));
        assertEquals("Video Consultation", text(details, R.id.txtVideoConsultation));
        assertEquals("500", text(details, R.id.txtBasePrice));
        list.findViewById(R.id.paypal).performClick();
        list.findViewById(R.id.btnPay).performClick();
        idle();
        // Pay starts PayPalActivity for a result. Robolectric only records that start, so the test
        // builds the activity itself from the recorded intent.
        Intent pay = shadowOf(list).getNextStartedActivityForResult().intent;
        // The amount handed to PayPal is the string "6.0", not the 500 shown as the base price.
        assertEquals("6.0", pay.getStringExtra("dollarTotalCost"));
        return Robolectric.buildActivity(PayPalActivity.class, pay).setup().get();
    }

    @Test
    public void patientPaysAnInvoiceWithPayPal() throws Exception {
        ListActivity list = signInPatient();
        PayPalActivity payPal = payWithPayPal(list);
        // PayPalActivity in turn starts the SDK's payment screen for a result. The test answers
        // that request below.
        ShadowActivity.IntentForResult payment = shadowOf(payPal).getNextStartedActivityForResult();
        // Only here, in a test, does PayPal confirm a payment.
        Constructor<ProofOfPayment> proof = ProofOfPayment.class.getDeclaredConstructor(
                String.class, String.class, String.class, String.class, String.class);
        // The declared constructors of ProofOfPayment and PaymentConfirmation are made accessible
        // and called through reflection, with the parameter types listed.
        proof.setAccessible(true);
        Constructor<PaymentConfirmation> confirmation = PaymentConfirmation.class.getDeclaredConstructor(
                String.class, PayPalPayment.class, ProofOfPayment.class);
        confirmation.setAccessible(true);
        // The confirmation reuses the PayPalPayment that the activity put in its request, so it
        // confirms the amount the app asked for. It is returned under the SDK's confirmation extra
        // key.
        Intent paid = new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", confirmation.newInstance("sandbox",
                payment.intent.getParcelableExtra("com.paypal.android.sdk.payment"),
                proof.newInstance("approved", "PAY-1", "2020-01-01T00:00:00Z", "sale", "TX-1")));
        // receiveResult delivers RESULT_OK and the confirmation for that request, as if the SDK
        // screen had returned.
        shadowOf(payPal).receiveResult(payment.intent, Activity.RESULT_OK, paid);
        idle();
        assertEquals("Payment received", message());
        assertTrue(payPal.isFinishing());

        // Moving to row 2 and back to row 4 reloads the account list, so the status read
        // afterwards is the stored one.
        tapRow(list, 2);
        tapRow(list, 4);
        RecyclerView invoices = list.findViewById(R.id.recycleViewPatientAccounts);
        assertEquals("success", text(row(invoices, 0), R.id.textViewPayement));
    }

    @Test
    public void anUnpaidPayPalPageGoesBackAndTheInvoiceStaysPending() throws Exception {
        ListActivity list = signInPatient();
        PayPalActivity payPal = payWithPayPal(list);
        // A cancelled result with no data must still finish the PayPal page and leave the invoice
        // unpaid.
        shadowOf(payPal).receiveResult(shadowOf(payPal).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(payPal.isFinishing());

        tapRow(list, 2);
        tapRow(list, 4);
        RecyclerView invoices = list.findViewById(R.id.recycleViewPatientAccounts);
        assertEquals("pending", text(row(invoices, 0), R.id.textViewPayement));
        // A pending invoice still downloads as a non-empty file.
        assertTrue(download(list, invoices).length() > 0);
    }

    @Test
    public void turningThePayPalPageDoesNotOpenASecondPayment() throws Exception {
        PayPalActivity payPal = payWithPayPal(signInPatient());
        // With earlier starts cleared, a recreate must not launch the payment screen again; a
        // second launch would show up as a non-null started activity.
        shadowOf(payPal).clearNextStartedActivities();
        payPal.recreate();
        idle();
        assertNull(shadowOf(payPal).getNextStartedActivityForResult());
    }
}
