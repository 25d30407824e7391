/*
 * Lets callers drive a host's progress indicator and show message or missing-permission dialogs
 * built from Retrofit results.
 */
package com.rallatra.healthhub.Interface;

import retrofit2.Response;

public interface ParentDialogsListener {
    void showProgressDialog();

    void hideProgressDialog();

    boolean isProgressBarRunning();

    <T> void showMessageDialog(Response<T> response, Throwable t, String message);

    void showMissingPermissionDialog();
}
