/*
 * Signs a user in, or skips sign-in when a user id is already stored. onCreate checks the stored
 * id first. Otherwise the button runs login, which checks both fields and posts the credentials
 * under the progress dialog. On a reply carrying user data, it stores that user through saveUser
 * and then opens the list; every failure ends in the inherited message dialog with the form left
 * open.
 */
package com.rallatra.healthhub;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Data;
import com.rallatra.healthhub.api.pojo.LoginNew;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: signs a doctor or a patient in and opens the master list; a user already signed
 * in goes straight there.
 */
public class LoginActivity extends ParentActivity {

    EditText editTextUser, editTextPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-empty stored id, written by saveUser on an earlier sign-in, counts as signed in.
        // The early return skips setContentView, so the edit fields stay null on this path.
        if (!MySharedPreferenceClass.getMyUserId(this).isEmpty()) {
            openList();
            return;
        }
        setContentView(R.layout.activity_login);
        editTextUser = findViewById(R.id.login_user);
        editTextPassword = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    void login() {
        // The user field is checked first, and || stops there when it fails, so at most one
        // missing-field message is raised. Nothing is sent when either check fails.
        if (!Util.checkTextViewValidation(editTextUser, getString(R.string.login_user_missing))
                || !Util.checkTextViewValidation(editTextPassword, getString(R.string.login_password_missing))) {
            Util.view_final.requestFocus();
            return;
        }
        // Shown before the request is queued; both callbacks below hide it before doing anything
        // else.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        // The address is trimmed but the password is sent exactly as typed, spaces included.
        map.put("email_id", editTextUser.getText().toString().trim());
        map.put("password", editTextPassword.getText().toString());
        // The same device key that logout sends.
        map.put("device_id", Build.SERIAL + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
        apiService.login(map).enqueue(new Callback<LoginNew>() {
            @Override
            public void onResponse(Call<LoginNew> call, Response<LoginNew> response) {
                hideProgressDialog();
                // Both the body and its data must be present. A body without data goes to the
                // message dialog, which shows its message field because LoginNew is a Message.
                if (response.body() != null && response.body().data != null) {
                    // Saving comes first so that the list screen finds the user already stored.
                    saveUser(response.body().data);
                    openList();
                } else {
                    showMessageDialog(response, null, null);
                }
            }

            @Override
            public void onFailure(Call<LoginNew> call, Throwable t) {
                hideProgressDialog();
                showMessageDialog(null, t, null);
            }
        });
    }

    /** Stores what the other screens read of the signed-in user. */
    void saveUser(Data user) {
        MySharedPreferenceClass.setMyUserId(this, String.valueOf(user.id));
        MySharedPreferenceClass.setMyUserType(this, String.valueOf(user.roleId));
        MySharedPreferenceClass.setMyFirstNamePref(this, user.firstName);
        MySharedPreferenceClass.setMyLastNamePref(this, user.lastName);
        // A missing or empty picture is stored as an empty string, otherwise as a full address: a
        // picture "p.jpg" becomes PATIENT_LIST_BASE_URL followed by "p.jpg".
        MySharedPreferenceClass.setMyImage(this, user.profilePic == null || user.profilePic.isEmpty() ? "" : Constants.PATIENT_LIST_BASE_URL + user.profilePic);
        MySharedPreferenceClass.setMyAddress(this, user.address == null ? "" : String.valueOf(user.address));
        MySharedPreferenceClass.setMyDashBoardAvailability(this, String.valueOf(user.isDashboard));
    }

    void openList() {
        startActivity(new Intent(this, ListActivity.class));
        // Finishing removes the sign-in screen from the back stack, so Back from the list does not
        // return here.
        finish();
    }
}
