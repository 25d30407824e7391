/*
 * Runs one PayPal payment for a booking and reports it to the server. onCreate reads the booking
 * details from the launching intent, opens PaymentActivity for the dollar amount and starts
 * PayPalService with the same shared configuration. onActivityResult receives the outcome: a
 * confirmed payment is posted to the server through postPaymentSuccess, whose callback sets the
 * result and closes the screen, while a cancel or an invalid setup just closes it. The booking
 * fields filled in onCreate carry the details from launch to the server call.
 */
package com.rallatra.healthhub.payment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.rallatra.healthhub.ParentActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.paypal.android.sdk.payments.PayPalAuthorization;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Takes the booking passed in the intent, runs the PayPal payment for it and
 * reports a successful payment to the server.
 */
public class PayPalActivity extends ParentActivity {

    private static final String TAG = "paymentExample";
    /**
     * PayPal environment; "live" moves real money.
     */
    private static final String CONFIG_ENVIRONMENT = "live";
    /**
     * Filled from the launching intent's extras in onCreate; each stays null when its extra is
     * missing.
     */
    String totalCost;
    String bookingType;
    String bookingID;
    String dollarTotalCost;
    String patientID;
    private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    private static final int REQUEST_CODE_PAYMENT = 1;
    /*
     * Merchant information.
     */
    private static PayPalConfiguration config = new PayPalConfiguration()
            .environment(CONFIG_ENVIRONMENT)
            .clientId(CONFIG_CLIENT_ID)
            .merchantName("Example Merchant")
            .merchantPrivacyPolicyUri(
                    Uri.parse("https://www.example.com/privacy"))
            .merchantUserAgreementUri(
                    Uri.parse("https://www.example.com/legal"));
    private static final int REQUEST_CODE_FUTURE_PAYMENT = 2;
    private static final int REQUEST_CODE_PROFILE_SHARING = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);

        Intent i = getIntent();
        if (i != null) {
            totalCost = i.getStringExtra("totalCost");
            bookingType = i.getStringExtra("bookingType");
            bookingID = i.getStringExtra("bookingID");
            dollarTotalCost = i.getStringExtra("dollarTotalCost");
            patientID = i.getStringExtra("patient_id");
            // Only on a fresh start: when the activity is recreated with saved state, the payment
            // screen is not launched again, so a rotation does not start a second payment.
            if (savedInstanceState == null) {
                onBuyPressed(dollarTotalCost);
            }
        }
        // Start a service for the PayPal library.
        Intent intent = new Intent(this, PayPalService.class);
        // The same static configuration object goes to the service here and to PaymentActivity in
        // onBuyPressed, under the extra key the PayPal SDK reads.
        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);
        startService(intent);
    }

    /**
     * Wraps the amount as a sale and opens the PayPal payment screen; its result comes back to
     * onActivityResult under REQUEST_CODE_PAYMENT.
     */
    public void onBuyPressed(String amount) {
        PayPalPayment thingToBuy = getThingToBuy("sale", amount);

        Intent intent = new Intent(this, PaymentActivity.class);

        intent.putExtra("com.paypal.android.sdk.paypalConfiguration", config);

        intent.putExtra("com.paypal.android.sdk.payment", thingToBuy);

        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    private PayPalPayment getThingToBuy(String paymentIntent, String amount) {
        // The amount must parse as a decimal: "25.50" becomes a 25.50 USD payment labelled
        // "Amount", while null or non-numeric text throws before the payment screen opens.
        return new PayPalPayment(new BigDecimal(amount), "USD", "Amount", paymentIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentConfirmation confirm = data.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
                if (confirm != null) {
                    try {
                        Log.i(TAG, confirm.toJSONObject().toString(4));
                        Log.i(TAG, confirm.getPayment().toJSONObject().toString(4));

                        // Inside the try, so a JSONException while formatting the log output above
                        // skips the server post.
                        postPaymentSuccess(dollarTotalCost, bookingType, bookingID, patientID);
                    } catch (JSONException e) {
                        Log.e(TAG, "an extremely unlikely failure occurred: ", e);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.i(TAG, "The user canceled.");
                finish();   // unpaid: back to the account page
            } else if (resultCode == 2) {
                Log.i(TAG, "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                finish();
            }
        }
    }

    /**
     * Send the payment authorization code to your server for further processing.
     *
     * @param auth Authorization
     */
    private void sendAuthorizationToServer(PayPalAuthorization auth) {

    }

    void postPaymentSuccess(String totalCost, String bookingType, String bookingID, String patientID) {
        // The progress dialog doubles as a guard: if one is already showing, a post is taken to be
        // in flight and this call returns without sending another.
        if (!isProgressBarRunning()) {
            showProgressDialog();
        } else {
            return;
        }
        PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
        //Create a map of data to pass along
        Map<String, String> map = new HashMap<>();
        // bookingID is sent as the invoice ID and bookingType as the payment type.
        map.put("patient_id", patientID);
        map.put("invoice_id", bookingID);
        map.put("pay_amount", totalCost);
        map.put("pay_type", bookingType);
        Call<Message> call = apiService.postPaymentSuccess(map);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                showMessageDialog(response, null, null);
                hideProgressDialog();
                // -1 is the value of Activity.RESULT_OK; the failure branch below returns the same
                // code.
                setResult(-1);
                finish();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                hideProgressDialog();
                showMessageDialog(null, t, null);
                setResult(-1);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the PayPal service started in onCreate when this screen is destroyed.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }
}
