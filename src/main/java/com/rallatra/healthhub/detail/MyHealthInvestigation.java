/*
 * Shows a patient's investigation records in a list and, for user type "3", lets the user submit a
 * new investigation by name and description. On view creation it sets control visibility from the
 * stored user type, fills the table headings, builds an empty list adapter, loads name suggestions
 * for the autocomplete field and then loads the list. A successful submit in postInvestigation
 * triggers getInvestigation again, so the list is rebuilt from the server. Progress and error
 * dialogs come from the host activity through the listener captured in onAttach, so every request
 * depends on onAttach having run first.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EhrInvestigation;
import com.rallatra.healthhub.api.pojo.GetInvestigation;
import com.rallatra.healthhub.api.pojo.Investigation;
import com.rallatra.healthhub.api.pojo.InvestigationsList;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthInvestigationAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class MyHealthInvestigation extends Fragment {
    private RecyclerView recyclerView;
    /**
     * Created empty in setVerticalRecycleView and refilled in place by each getInvestigation
     * response; the request callbacks reach the list only through this field.
     */
    MyHealthInvestigationAdapter ehrInvestigationAdapter;
    Button btnSaveInvestigation;
    EditText editTextDescription;
    AutoCompleteTextView autoCompleteTextName;
    /**
     * The host activity cast in onAttach; each request shows, checks and hides the progress dialog
     * and reports errors through it.
     */
    ParentDialogsListener parentDialogListener;
    String patientID;
    /**
     * Kept so the suggestion callback can find the autocomplete field after onCreateView has
     * returned.
     */
    View rootView;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement ParentDialogsListener fails here at attach time, not
            // later at the first request.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " Activity's Parent should be Parent Activity");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning the window keeps the focused input visible when the soft keyboard opens, without
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if(getArguments()!=null)
        {
            if(getArguments().containsKey("patient_id"))
            {
                // Set only when the key is present; otherwise patientID stays null.
                patientID= String.valueOf(getArguments().getString("patient_id"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.detail_my_health_investigation,null);
        LinearLayout linearLayoutEditText=rootView.findViewById(R.id.linearLayoutEditText);
        LinearLayout linearLayoutButton=rootView.findViewById(R.id.linearLayoutButton);
        // Type "3" shows both rows and type "4" hides only the input row; any other type leaves
        // the layout's own visibility.
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
            linearLayoutEditText.setVisibility(View.VISIBLE);
            linearLayoutButton.setVisibility(View.VISIBLE);
        }
        else if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("4")){
            linearLayoutEditText.setVisibility(View.GONE);
            linearLayoutButton.setVisibility(View.VISIBLE);
        }
        btnSaveInvestigation=rootView.findViewById(R.id.investigation_save);
        autoCompleteTextName=rootView.findViewById(R.id.orderInvestigationAutoComplete);
        editTextDescription=rootView.findViewById(R.id.investigationDescription);
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
            editTextDescription.setVisibility(View.VISIBLE);
            btnSaveInvestigation.setVisibility(View.VISIBLE);
            autoCompleteTextName.setVisibility(View.VISIBLE);
            btnSaveInvestigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String invesName = autoCompleteTextName.getText().toString();
                    String ehrDesc = editTextDescription.getText().toString();
                    boolean isAllConditionFulfilled = true;
                    // The two checks are joined with &&, so when the name check fails the
                    // description check is not run.
                    if (!(Util.checkTextViewValidation(autoCompleteTextName, "Please Enter Investigation Name before submit")
                            && Util.checkTextViewValidation(editTextDescription, "Please Enter Investigation Description before submit"))) {
                        isAllConditionFulfilled = false;
                    }
                    if (isAllConditionFulfilled) {
                        // Type "3" submits against the stored patient id and records the current
                        // user id as creator.
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
                            postInvestigation(MySharedPreferenceClass.getMyPatientId(getActivity()), MySharedPreferenceClass.getMyUserId(getActivity()), invesName, ehrDesc);
                        } else
                            postInvestigation(MySharedPreferenceClass.getMyUserId(getActivity()), MySharedPreferenceClass.getMyUserId(getActivity()), invesName, ehrDesc);
                    }
                }
            });
        }
        else if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("4")){
            autoCompleteTextName.setVisibility(View.GONE);
            btnSaveInvestigation.setVisibility(View.GONE);
            editTextDescription.setVisibility(View.GONE);
        }

        setContentHeadingText(rootView);
        setVerticalRecycleView(rootView);
        getInvestigationSuggestion();
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
            getInvestigation(MySharedPreferenceClass.getMyPatientId(getActivity()), null);
        }
        else
            getInvestigation(MySharedPreferenceClass.getMyUserId(getActivity()), null);
        return rootView;

    }
    void postInvestigation(String patientID,String createdBy,String investigationName,String investigationDesc)
    {
        // If a progress dialog is already showing, the submit is dropped with no message, so a tap
        // during loading does nothing.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> map= new HashMap<>();
            map.put("patient_id", patientID);
            map.put("created_by",createdBy);
            map.put("name",investigationName);
            map.put("description",investigationDesc);
            // The four fields in map (patient, creator, name, description) make up the whole
            // request.
            Call<Message> call = apiService.postEhrInvestigation(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    Log.d(TAG, "" + (response.body() != null ? response.body().message : null));
                    // The activity check guards against the fragment having been detached before
                    // this async reply arrived; on success the list is reloaded with the same id
                    // rule as in onCreateView.
                    if (response.body() != null && getActivity() != null) {
                        Toast.makeText(getActivity(),"Submitted Successfully",Toast.LENGTH_SHORT).show();
                        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
                            getInvestigation(MySharedPreferenceClass.getMyPatientId(getActivity()), null);
                        }
                        else
                            getInvestigation(MySharedPreferenceClass.getMyUserId(getActivity()), null);

                    } else if (response.body() == null) {
                        // Retrofit gives a null body for a non-success status; the raw response
                        // goes to the host to show.
                        parentDialogListener.showMessageDialog(response, null,null);

                    }
                    // Reached for every response, including a non-null body that arrives after the
                    // fragment has been detached.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t,null);
                    Log.e(TAG,t.toString());
                }
            });
        }
    }
    /**
     * Fills the four column headings of the header row included under the investigation id.
     */
    public void setContentHeadingText(View rootView) {
        View view=rootView.findViewById(R.id.investigation);
        ((TextView)view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_2)).setText("Name");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_3)).setText("Description");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_4)).setText("Date");
    }
    public void setVerticalRecycleView(View rootView) {
        // Starts empty; getInvestigation later clears and refills the adapter's own dataset rather
        // than replacing this list.
        List<Investigation> investigationDataset=new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.investigationRecycleView);
        ehrInvestigationAdapter=new MyHealthInvestigationAdapter(investigationDataset);
        LinearLayoutManager verticalLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(ehrInvestigationAdapter);
        // The divider takes its orientation from the layout manager, so it draws between vertical
        // rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                verticalLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }
    /**
     * Skipped entirely while a progress dialog is running; the empty map means the suggestion
     * request sends no filters.
     */
    void getInvestigationSuggestion() {
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> map = new HashMap<>();
            Call<GetInvestigation> call = apiService.getInvestigationList(map);
            call.enqueue(new Callback<GetInvestigation>() {
                @Override
                public void onResponse(Call<GetInvestigation> call, Response<GetInvestigation> response) {
                    if (response.body() != null && getActivity()!=null) {
                        List<InvestigationsList> investigationSuggestions = (response.body().investigationsList);
                        // ArrayAdapter shows each InvestigationsList through its toString, and
                        // gets a fresh copy of the server's list.
                        ArrayAdapter<InvestigationsList> adp2 = new ArrayAdapter<InvestigationsList>(getActivity(), android.R.layout.simple_dropdown_item_1line,
                                new ArrayList<InvestigationsList>(investigationSuggestions));
                        // The same view as autoCompleteTextName, looked up again through rootView.
                        AutoCompleteTextView orderInvestigationAutoComplete = rootView.findViewById(R.id.orderInvestigationAutoComplete);
                        orderInvestigationAutoComplete.setAdapter(adp2);
                    } else {
                        // Covers both a null body and a detached fragment; the host gets the raw
                        // response either way.
                        parentDialogListener.showMessageDialog(response, null,null);

                    }
                    parentDialogListener.hideProgressDialog();
                }
                @Override
                public void onFailure(Call<GetInvestigation> call, Throwable t) {
                    parentDialogListener.showMessageDialog(null, t,null);
                    parentDialogListener.hideProgressDialog();
                }
            });
        }
    }
    /**
     * Replaces the whole list with the server's investigations for id. date is sent as an extra
     * query field only when it is not null. It runs even while a progress dialog shows, so the
     * list loads beside the suggestions and again after a post.
     */
    void getInvestigation(String id, String date)
    {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);
            if (date != null) {
                query.put("date", date);
            }
            Call<EhrInvestigation> call = apiService.getEhrInvestigation(query);
            call.enqueue(new Callback<EhrInvestigation>() {
                @Override
                public void onResponse(Call<EhrInvestigation> call, Response<EhrInvestigation> response) {
                    if (response.body() != null) {
                        // Clearing before addAll makes each response a full replacement, so
                        // reloading after a post does not duplicate rows.
                        ehrInvestigationAdapter.clear();
                        ehrInvestigationAdapter.getDataset().addAll(response.body().investigation);
                        // Without this call the RecyclerView would not redraw for the new dataset
                        // contents.
                        ehrInvestigationAdapter.notifyDataSetChanged();
                    } else {
                        parentDialogListener.showMessageDialog(response, null,null);

                    }
                    parentDialogListener.hideProgressDialog();
                }
                @Override
                public void onFailure(Call<EhrInvestigation> call, Throwable t) {
                    // A network or parsing failure hides the dialog first, then reports the
                    // throwable to the host.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t,null);
                    Log.e(TAG,t.toString());
                }
            });
    }

}
