/*
 * Shows a patient's family-history entries in a vertical list and lets the user submit a new one.
 * When the view is built, onCreateView wires the submit button, sets up the empty list and its
 * header, then calls getHistory to fetch entries from the server. A post that gets a reply with a
 * body calls getHistory again, so the list picks up the new entry. Both network methods go through
 * the host activity's ParentDialogsListener, whose progress dialog also acts as a guard: while it
 * is showing, a new request is not sent.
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

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EhrFamilyHistory;
import com.rallatra.healthhub.api.pojo.EhrFamilyHistorys;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthFamilyHistoryAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHealthHistoryFamily extends Fragment
{
    EditText editTextFamilyHistory;
    Button btnSubmit;

    /**
     * Assigned in onAttach, so it is set before any request or dialog call. It serves the progress
     * dialog, the message dialog and the check for a request already in flight.
     */
    ParentDialogsListener parentDialogListener;

    /**
     * Filled from the "patient_id" argument in onCreate; the requests in this class take their ids
     * from shared preferences instead.
     */
    String patientID;

    RecyclerView ehrHistoryFamilyIllnessRecycleView;
    /**
     * Created over an empty list in setVerticalRecycleView; each successful fetch in getHistory
     * replaces its contents.
     */
    MyHealthFamilyHistoryAdapter ehrHistoryFamilyIllnessAdapter;

    /**
     * Requires the host activity to implement ParentDialogsListener. Any other host fails here
     * with a ClassCastException naming the activity, instead of failing later at the first dialog
     * call.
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
        // Pan mode shifts the window so the focused text box stays visible when the soft keyboard
        // opens, rather than resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getArguments() != null && getArguments().containsKey("patient_id"))
        {
            // If the key is present but maps to null, String.valueOf stores the text "null" rather
            // than a null reference.
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.detail_my_health_history_family, null);

        editTextFamilyHistory = v.findViewById(R.id.editTextFamilyHistory);
        btnSubmit = v.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String ehrDesc = editTextFamilyHistory.getText().toString();
                // The text is read before the check, and a post happens only when the check
                // returns true.
                boolean isAllConditionFulfilled = Util.checkTextViewValidation(editTextFamilyHistory, "Please enter Family History before submit");

                if (isAllConditionFulfilled)
                {
                    // User type "3" posts under the stored patient id, and every other type posts
                    // under its own user id. created_by is the stored user id in both branches.
                    if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3"))
                    {
                        postHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Family History", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                    else
                    {
                        postHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Family History", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                }
            }
        });

        // The adapter must exist before the getHistory call below, because that call's callback
        // writes into it.
        setVerticalRecycleView(v);
        setContentHeadingText(v);

        // Same id choice as the submit handler, so the list shows the entries the user posts.
        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3"))
        {
            getHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Family History");
        }
        else
        {
            getHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Family History");
        }

        return v;
    }

    /**
     * Sends the four fields as a map to postEhrHistoryFamily. If a request is already showing the
     * progress dialog, the call does nothing, so a second tap during a post sends nothing.
     */
    void postHistory(String patientID, String ehrType, String ehrDesc, String createdBy)
    {
        if (!parentDialogListener.isProgressBarRunning())
        {
            parentDialogListener.showProgressDialog();
            final PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("patient_id", patientID);
            map.put("ehr_type", ehrType);
            map.put("ehr_desc", ehrDesc);
            map.put("created_by", createdBy);
            Call<Message> call = apiService.postEhrHistoryFamily(map);
            call.enqueue(new Callback<Message>()
            {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response)
                {
                    // Hidden first, on every reply, so that the guard lets the reload through.
                    parentDialogListener.hideProgressDialog();
                    // Retrofit leaves the body null for a non-success status or an empty reply;
                    // either way the raw response goes to the message dialog and no reload
                    // happens.
                    if (response.body() != null)
                    {
                        parentDialogListener.showMessageDialog(response,null, null);
                        // Reload the list so the new entry appears, unless the screen has left.
                        if (getActivity() == null)
                        {
                            return;
                        }
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3"))
                        {
                            getHistory(MySharedPreferenceClass.getMyPatientId(getActivity()), "Family History");
                        }
                        else
                        {
                            getHistory(MySharedPreferenceClass.getMyUserId(getActivity()), "Family History");
                        }
                    }
                    else
                    {
                        parentDialogListener.showMessageDialog(response,null, null);
                    }
                }

                // Network or conversion failure. The dialog is hidden before the error is shown,
                // and the list is left as it was.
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
        // The header row is the view with id history, and its three columns are labelled here.
        View view = rootView.findViewById(R.id.history);
        ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Family History");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");
    }

    /**
     * Builds a new empty dataset each time the view is created, lays rows out top to bottom and
     * draws a divider between them.
     */
    public void setVerticalRecycleView(View rootView)
    {
        List<EhrFamilyHistory> familyHistoryDataset = new ArrayList<>();
        ehrHistoryFamilyIllnessRecycleView = rootView.findViewById(R.id.historyRecycleView);
        ehrHistoryFamilyIllnessAdapter = new MyHealthFamilyHistoryAdapter(familyHistoryDataset);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ehrHistoryFamilyIllnessRecycleView.setLayoutManager(verticalLayoutManager);
        ehrHistoryFamilyIllnessRecycleView.setAdapter(ehrHistoryFamilyIllnessAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ehrHistoryFamilyIllnessRecycleView.getContext(), verticalLayoutManager.getOrientation());
        ehrHistoryFamilyIllnessRecycleView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Fetches the entries of the given type for the id and shows them. While another request holds
     * the progress dialog, this call is skipped. For example, if a post is still running when the
     * view is created, the first load does not happen.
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
            Call<EhrFamilyHistorys> call = apiService.getEhrHistoryFamily(query);
            call.enqueue(new Callback<EhrFamilyHistorys>()
            {
                @Override
                public void onResponse(Call<EhrFamilyHistorys> call, Response<EhrFamilyHistorys> response)
                {
                    if (response.body() != null)
                    {
                        // Clear, add, then notify, so the list shows exactly what the server
                        // returned. A reply of 3 entries after a list of 2 leaves 3 rows, not 5.
                        ehrHistoryFamilyIllnessAdapter.clear();
                        ehrHistoryFamilyIllnessAdapter.getDataset().addAll(response.body().ehrFamilyHistory);
                        ehrHistoryFamilyIllnessAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        parentDialogListener.showMessageDialog(response,null, null);
                    }
                    // Hidden here after the list update, since nothing in this callback starts
                    // another request.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrFamilyHistorys> call, Throwable t)
                {
                    // Failures keep whatever rows were already shown.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }
}
