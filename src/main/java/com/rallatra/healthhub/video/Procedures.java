/*
 * Collects a procedure, an ordered investigation and a diagnosis for one patient and booking, and
 * hands them to the hosting activity to post. When the view is created it starts two Retrofit
 * lookups whose results become the dropdown suggestions of the two autocomplete fields. onStop
 * cancels both calls and onStart sends again any that were cancelled. The host activity must
 * implement both FragmentPostListener and ParentDialogsListener: the save goes out through the
 * first, and null bodies and failures are reported through the second.
 */
package com.rallatra.healthhub.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.GetInvestigation;
import com.rallatra.healthhub.api.pojo.GetProcedure;
import com.rallatra.healthhub.api.pojo.InvestigationsList;
import com.rallatra.healthhub.api.pojo.ProcedureList;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.video.listener.FragmentPostListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Procedures extends Fragment {

    /**
     * Set in onAttach; the save button hands its form map to this listener.
     */
    FragmentPostListener fragmentPostListener;
    private View rootView;
    /**
     * Filled from the arguments in onCreate; a missing key leaves the field null, and that null is
     * put into the request maps as it is.
     */
    String doctorId, patientID, bookingID;
    private ParentDialogsListener parentDialogListener;
    /**
     * Kept so onStop can cancel each lookup and onStart can tell whether it was cancelled and must
     * be sent again.
     */
    Call<GetInvestigation> getInvestigationCall;
    Call<GetProcedure> getProcedureCall;
    public Procedures() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast fails at attach time with a message naming the activity, so a host lacking
        // either interface crashes at once rather than on the first save or the first error.
        try {
            fragmentPostListener = (FragmentPostListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Please implement FragmentPostListener in your Activity.");
        }
        try {
            parentDialogListener = (ParentDialogsListener) activity ;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments use the keys doctor_id, patient_id and bookingID; any key that is absent
        // leaves its field untouched.
        Bundle bundle = getArguments();
        if (bundle != null ){
            if (bundle.containsKey("doctor_id"))
                doctorId = bundle.getString("doctor_id");
            if (bundle.containsKey("patient_id"))
                patientID = bundle.getString("patient_id");
            if (bundle.containsKey("bookingID"))
                bookingID = bundle.getString("bookingID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.twillio_procedure_fragment,container,false);

        rootView.findViewById(R.id.procedureSaveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads whatever the fields hold at click time, whether typed freely or picked
                // from the suggestions; an empty field sends an empty string.
                String procedure = ((AutoCompleteTextView)rootView.findViewById(R.id.procedureAutoComplete)).getText().toString();
                String investigation = ((AutoCompleteTextView)rootView.findViewById(R.id.orderInvestigationAutoComplete)).getText().toString();
                String diagnosis = ((EditText)rootView.findViewById(R.id.diagnosis)).getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("patient_id", patientID);
                map.put("doctor_id", doctorId);
                map.put("booking_id", bookingID);
                map.put("procedure", procedure);
                map.put("investigation", investigation);
                map.put("diagnosis", diagnosis);
                // Posting is left to the activity with a relative path, and no result comes back
                // to this fragment.
                fragmentPostListener.postData("rallatraRest/api/doctor/procedures",map);
            }
        });
        // Both lookups run on every view creation, so a recreated view fetches its suggestions
        // again.
        getProcedure();
        getInvestigation();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A lookup cancelled by onStop is asked for again.
        if (getProcedureCall != null && getProcedureCall.isCanceled())
            getProcedure();
        if (getInvestigationCall != null && getInvestigationCall.isCanceled())
            getInvestigation();
    }

    @Override
    public void onStop() {
        // Cancelling here keeps callbacks from reaching the view after the fragment leaves the
        // screen; a cancelled call ends in onFailure, which returns early, and onStart sends it
        // again.
        super.onStop();
        if (getInvestigationCall != null)
            getInvestigationCall.cancel();
        if (getProcedureCall != null)
            getProcedureCall.cancel();
    }

    /**
     * Queries by doctor and patient and, on a non-null body, shows a copy of procedureList in a
     * one-line dropdown adapter on the procedure field. Each entry appears as its toString. A null
     * body, as Retrofit gives for an error status, is passed on as the response to
     * showMessageDialog.
     */
    void getProcedure(){
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
        Map<String,String> map = new HashMap<>();
        map.put("doctor_id",doctorId);
        map.put("patient_id",patientID);
        // Stored before enqueue so that onStop can cancel it while it is in flight.
        getProcedureCall = apiService.getProcedureList(map);
        getProcedureCall.enqueue(new Callback<GetProcedure>() {
            @Override
            public void onResponse(Call<GetProcedure> call, Response<GetProcedure> response) {
                if (response.body() != null) {
                    List<ProcedureList> procedureLists = response.body().procedureList;
                    ArrayAdapter<ProcedureList> adp2 = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_dropdown_item_1line, new ArrayList<>(procedureLists));
                    ((AutoCompleteTextView)rootView.findViewById(R.id.procedureAutoComplete)).setAdapter(adp2);
                } else {
                    parentDialogListener.showMessageDialog(response, null, null);
                }
            }

            @Override
            public void onFailure(Call<GetProcedure> call, Throwable t) {
                // Cancellations from onStop arrive here as failures; returning keeps the fragment
                // from showing an error dialog for a call it ended itself.
                if (call.isCanceled())
                    return;
                parentDialogListener.showMessageDialog(null, t, null);
            }
        });
    }


    /**
     * Sends an empty query map, so the suggestions do not depend on the doctor or the patient;
     * otherwise it is handled like getProcedure, but for the investigation field.
     */
    void getInvestigation(){
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
        Map<String,String> map = new HashMap<>();
        getInvestigationCall = apiService.getInvestigationList(map);
        getInvestigationCall.enqueue(new Callback<GetInvestigation>() {
            @Override
            public void onResponse(Call<GetInvestigation> call, Response<GetInvestigation> response) {
                if (response.body() != null) {
                    List<InvestigationsList> investigationSuggestions = response.body().investigationsList;
                    ArrayAdapter<InvestigationsList> adp2 = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_dropdown_item_1line, new ArrayList<>(investigationSuggestions));
                    ((AutoCompleteTextView)rootView.findViewById(R.id.orderInvestigationAutoComplete)).setAdapter(adp2);
                } else {
                    parentDialogListener.showMessageDialog(response, null, null);
                }
            }

            @Override
            public void onFailure(Call<GetInvestigation> call, Throwable t) {
                // Same early return as in getProcedure, so stopping the fragment shows no dialog.
                if (call.isCanceled())
                    return;
                parentDialogListener.showMessageDialog(null, t, null);
            }
        });
    }
}
