package com.rallatra.healthhub;

import com.rallatra.healthhub.Interface.ParentDialogsListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The answer to a call made under the host's progress dialog: hides the dialog, then hands a body
 * on to onBody, or shows the server's refusal or the failure in the message dialog.
 */
public abstract class DialogCallback<T> implements Callback<T> {
    private final ParentDialogsListener parentDialogListener;

    public DialogCallback(ParentDialogsListener parentDialogListener) {
        this.parentDialogListener = parentDialogListener;
    }

    protected abstract void onBody(T body);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        parentDialogListener.hideProgressDialog();
        if (response.body() != null) {
            onBody(response.body());
        } else {
            parentDialogListener.showMessageDialog(response, null, null);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        parentDialogListener.hideProgressDialog();
        parentDialogListener.showMessageDialog(null, t, null);
    }
}
