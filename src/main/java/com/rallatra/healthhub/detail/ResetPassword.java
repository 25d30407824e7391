/*
 * Lets a signed-in user set a new password and then signs them out of the app. onCreateView binds
 * the two password fields and the button, and reads the stored user id. The button runs
 * ChangePassword, which checks the length and the match locally and then posts user_id and
 * password to the change-password endpoint. A response with a body shows the server's message and
 * calls logout, which posts the user id and a device key, clears stored preferences and returns to
 * LoginActivity. The host activity must implement ParentDialogsListener, which onAttach enforces,
 * because every step shows and hides its dialogs through it.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.LoginActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPassword extends Fragment {
    private static final String TAG = "ContentValues";
    Button changepassword;
    String newPassword;
    EditText edtPassword;
    String userid;
    EditText confirmpassword;
    String newconfirmpassword;
    /**
     * Set in onAttach; every request and callback uses it for the progress and message dialogs.
     */
    public ParentDialogsListener parentDialogListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_reset_password, container, false);


         edtPassword = v.findViewById(R.id.resetPass);
         changepassword = v.findViewById(R.id.change);
        confirmpassword= v.findViewById(R.id.confirmPass);

        changepassword.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePassword();
            }
        });
               // Read once each time the view is created; ChangePassword sends this value as
               // user_id.
               userid=MySharedPreferenceClass.getMyUserId(getContext());


        return v;
    }

    public void ChangePassword()
    {
        // Both fields are read when the button is clicked, not when the view is created.
        newPassword = edtPassword.getText().toString();
        newconfirmpassword=confirmpassword.getText().toString();

        // The length check runs before the match check, so a too-short password gets the length
        // message even when the two fields also differ.
        if(newPassword.length()<Constants.PASSWORD_MINIMUM_LENGTH) {

            Toast.makeText(getContext(), "Password  must be more than 8 characters", Toast.LENGTH_LONG).show();
        }
        else  if(!newPassword.equals(newconfirmpassword)){
            Toast.makeText(getContext(),"Your confirm password does not match with new password",Toast.LENGTH_LONG).show();

        }
        else
        {
            // The progress dialog opens before the request, and each callback branch below closes
            // it.
            parentDialogListener.showProgressDialog();

            BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
                Map<String,String> map=new HashMap<>();
                map.put("user_id",userid);
                map.put("password", newPassword);

                Call<Message> call = apiService.changePassword(map);
                                // enqueue returns at once, and Retrofit delivers the callbacks on
                                // the Android main thread, so they can open dialogs directly.
                                call.enqueue(new Callback<Message>() {
                                    @Override
                                    public void onResponse(Call<Message> call, Response<Message> response) {
                                        // A non-null body counts as success; otherwise the raw
                                        // response goes to showMessageDialog with no text, and the
                                        // listener chooses what to show.
                                        if(response.body()!=null){
                                            Log.d(TAG, "Login " + response.body().message);
                                            parentDialogListener.hideProgressDialog();
                                            parentDialogListener.showMessageDialog(response,null, response.body().message);
                                            // After a successful change the session is ended, so
                                            // the user must log in again.
                                            logout();

                                        }
                                        else {
                                            parentDialogListener.hideProgressDialog();
                                            parentDialogListener.showMessageDialog(response,null, null);
                                        }

                                    }
                                    @Override
                                    public void onFailure(Call<Message> call, Throwable t) {
                                        parentDialogListener.hideProgressDialog();
                                        Log.e(TAG, t.toString());
                                        parentDialogListener.showMessageDialog(null,t, null);

                                    }
                                });


            }







    }  private void logout() {
        // The device key is Build.SERIAL followed directly by ANDROID_ID, with no separator.
        String devideId = Build.SERIAL;
        String androidId=android.provider.Settings.Secure.getString(getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        final String myKey = devideId+androidId;
        parentDialogListener.showProgressDialog();

        BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
        Map<String,String> map=new HashMap<>();
        // The user id is read again from preferences rather than taken from the userid field.
        map.put("user_id",MySharedPreferenceClass.getMyUserId(getContext()));
        map.put("device_id", myKey);
        Call<Message> call = apiService.logout(map);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {
                if(response.body()!=null){

                    parentDialogListener.hideProgressDialog();
                    // Preferences are cleared only after the server answers with a body, so a
                    // failed logout leaves the local session in place.
                    MySharedPreferenceClass.clear(getContext());
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and
                    // removes the activities above it; finish() then closes the current host.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    getActivity().finish();
                }
                else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response,null, null);
                    Log.e(TAG, response.message());
                }
            }
            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                Log.e(TAG, t.toString());
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null,t, null);

            }
        });

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host lacks the interface, rather than at the first dialog
        // call.
        if (!(activity instanceof ParentDialogsListener)) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
        parentDialogListener = (ParentDialogsListener) getActivity();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }



}
