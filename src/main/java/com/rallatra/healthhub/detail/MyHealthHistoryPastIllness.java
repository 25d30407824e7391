/*
 * Shows a patient's past-illness entries in a vertical list and lets the user submit a new one.
 * onCreateView wires the submit button, prepares the empty list and its header, then loads entries
 * with getHistory. A successful postHistory reply shows a short confirmation and calls getHistory
 * again to refresh the list. Every request passes through the host activity's
 * ParentDialogsListener, and while its progress dialog is showing, further requests are not sent.
 * The id sent is the stored patient id for user type "3" and the stored user id for any other
 * type.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EhrPastHistory;
import com.rallatra.healthhub.api.pojo.EhrPastHistorys;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthPastIllnessHistoryAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHealthHistoryPastIllness extends Fragment
{
    EditText editTextPastIllness;
    Button btnSubmit;

    /**
     * Set in onAttach from the host activity and used for the progress dialog, the message dialog
     * and the in-flight guard.
     */
    ParentDialogsListener parentDialogListener;

    /**
     * Taken from the "patient_id" argument; the requests in this class read their ids from shared
     * preferences instead.
     */
    String patientID;

    RecyclerView ehrHistoryPastIllnessRecycleView;
    /**
     * Starts over an empty list in setVerticalRecycleView, and getHistory swaps in each set of
     * fetched entries.
     */
    MyHealthPastIllnessHistoryAdapter ehrHistoryPastIllnessAdapter;

    /**
     * A host that does not implement ParentDialogsListener fails at attach time with a
     * ClassCastException naming the activity.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            parentDialogListener = (ParentDialogsListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused text box in view when the keyboard opens, without resizing
        // the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getArguments() != null && getArguments().containsKey("patient_id"))
        {
            // A key mapped to null becomes the text "null" through String.valueOf.
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.detail_my_health_history_past_illness, null);

        editTextPastIllness = v.findViewById(R.id.editTextPastIllness);
        btnSubmit = v.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String ehrDesc = editTextPastIllness.getText().toString();
                // The text is read first, and a post follows only when the check returns true.
                boolean isAllConditionFulfilled = Util.checkTextViewValidation(editTextPastIllness, "Please enter Past History before submit");

                if (isAllConditionFulfilled)
                {
                    // Type "3" submits under the stored patient id, and other types submit under
                    // their own user id. created_by is always the stored user id.
                    if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3"))
                    {
                        postHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Past History", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                    else
                    {
                        postHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Past History", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                }
            }
        });

        // The adapter has to exist before getHistory runs, because its callback fills the adapter.
        setVerticalRecycleView(v);
        setContentHeadingText(v);

        // Uses the same id choice as the submit handler, so newly posted entries appear in this
        // list.
        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3"))
        {
            getHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Past History");
        }
        else
        {
            getHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Past History");
        }

        return v;
    }

    /**
     * Posts the four fields as a map to postEhrHistoryPast. The call is skipped while a request
     * already shows the progress dialog, which keeps repeated taps from sending duplicates.
     */
    void postHistory(String patientID, String ehrType, String ehrDesc, String createdBy)
    {
        if (!parentDialogListener.isProgressBarRunning())
        {
            parentDialogListener.showProgressDialog();
            final PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String,String> map = new HashMap<>();
            map.put("patient_id",patientID);
            map.put("ehr_type",ehrType);
            map.put("ehr_desc",ehrDesc);
            map.put("created_by",createdBy);
            Call<Message> call = apiService.postEhrHistoryPast(map);
            call.enqueue(new Callback<Message>()
            {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response)
                {
                    // Hidden first, on every reply, so that the guard lets the reload through.
                    parentDialogListener.hideProgressDialog();
                    if (response.body() != null)
                    {
                        // On success the server's message is only logged; the user sees the toast
                        // below instead of a message dialog.
                        Log.d("ContentValues", response.body() .message+ "");
                        // The toast and the reload both need the activity, so a reply that arrives
                        // after the fragment has detached stops here.
                        if (getActivity() == null)
                        {
                            return;
                        }
                        Toast.makeText(getActivity(),"Submitted Successfully",Toast.LENGTH_SHORT).show();
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3"))
                        {
                            getHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Past History");
                        }
                        else
                        {
                            getHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Past History");
                        }
                    }
                    else
                    {
                        parentDialogListener.showMessageDialog(response,null, null);
                    }
                }

                // Network or conversion failure: the dialog is hidden, the error is shown, and the
                // list is not reloaded.
                @Override
                public void onFailure(Call<Message> call, Throwable t)
                {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    public void setContentHeadingText(View rootView)
    {
        // The view with id history holds the header row, and its three columns are labelled here.
        View view = rootView.findViewById(R.id.history);
        ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Past History");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");
    }

    /**
     * Creates a fresh empty dataset on each view creation, with a vertical layout and a divider
     * between rows.
     */
    public void setVerticalRecycleView(View rootView)
    {
        List<EhrPastHistory> pastIllnessDataset = new ArrayList<>();
        ehrHistoryPastIllnessRecycleView = rootView.findViewById(R.id.historyRecycleView);
        ehrHistoryPastIllnessAdapter = new MyHealthPastIllnessHistoryAdapter(pastIllnessDataset);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ehrHistoryPastIllnessRecycleView.setLayoutManager(verticalLayoutManager);
        ehrHistoryPastIllnessRecycleView.setAdapter(ehrHistoryPastIllnessAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ehrHistoryPastIllnessRecycleView.getContext(), verticalLayoutManager.getOrientation());
        ehrHistoryPastIllnessRecycleView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Loads the entries of the given type for the id and replaces the list with them. The call is
     * skipped while another request holds the progress dialog, so a load that collides with a
     * running post is dropped.
     */
    void getHistory(String id, String EhrType)
    {
        if (!parentDialogListener.isProgressBarRunning())
        {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String,String> query = new HashMap<>();
            query.put("patient_id",id);
            query.put("ehr_type",EhrType);
            Call<EhrPastHistorys> call = apiService.getEhrHistoryPast(query);
            call.enqueue(new Callback<EhrPastHistorys>()
            {
                @Override
                public void onResponse(Call<EhrPastHistorys> call, Response<EhrPastHistorys> response)
                {
                    if (response.body() != null)
                    {
                        // Replace rather than append: 4 existing rows followed by a reply of 5
                        // entries give 5 rows, not 9.
                        ehrHistoryPastIllnessAdapter.clear();
                        ehrHistoryPastIllnessAdapter.getDataset().addAll(response.body().ehrPastHistory);
                        ehrHistoryPastIllnessAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        parentDialogListener.showMessageDialog(response,null, null);
                    }
                    // Hidden only after the list has been updated, since this callback starts no
                    // further request.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrPastHistorys> call, Throwable t)
                {
                    // On failure the rows already shown stay in place.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }
}
