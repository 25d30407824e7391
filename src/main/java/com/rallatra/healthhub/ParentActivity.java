/*
 * Holds one lazily built progress dialog per activity and builds a fresh alert for each message.
 * showMessageDialog picks its text by priority: an explicit message first, then a generic network
 * error for a failure, then the text found in a server reply.
 */
package com.rallatra.healthhub;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.api.pojo.Message;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Base of the app's activities: the progress and message dialogs that every screen asks for
 * through ParentDialogsListener.
 */
public class ParentActivity extends AppCompatActivity implements ParentDialogsListener {

    /**
     * Built on the first showProgressDialog and reused afterwards; it stays null until then.
     */
    private ProgressDialog progressDialog;

    @Override
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.please_wait));
            // Not cancelable, so Back cannot dismiss it; only hideProgressDialog does.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public void hideProgressDialog() {
        // Safe to call before any show or twice in a row.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideDialog() {
        hideProgressDialog();
    }

    @Override
    public boolean isProgressBarRunning() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Shows message if given; else the failure t; else the reply's Message, or the "message" of
     * its error body.
     */
    @Override
    public <T> void showMessageDialog(Response<T> response, Throwable t, String message) {
        // No dialog is built for an activity that is finishing.
        if (isFinishing()) return;
        if (message == null && t != null) {
            // The failure's own details are not shown, only the app's network error string.
            message = getString(R.string.network_error);
        } else if (message == null && response != null) {
            if (response.body() instanceof Message) {
                message = ((Message) response.body()).message;
            } else {
                // The HTTP reason phrase is the fallback. A JSON error body with a "message" key
                // replaces it; for example, a 401 reply with body {"message":"Wrong password"}
                // shows "Wrong password". A missing or non-JSON body throws into the catch and
                // keeps the phrase.
                message = response.message();
                try {
                    message = new JSONObject(response.errorBody().string()).getString("message");
                } catch (Exception e) {
                    // no readable error body: keep the HTTP status message
                }
            }
        }
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showMissingPermissionDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.permission_missing)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
