/*
 * Shows the diagnosis entries of a single visit as a vertical list. onCreate unwraps the list that
 * Diagnosis placed in the arguments under "DiagnosisList" and also reads patient_id. onCreateView
 * then sets the section header text and hands the list to a DiagnosisDetailAdapter inside a
 * RecyclerView with a LinearLayoutManager.
 */
package com.rallatra.healthhub.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DiagnosisList;
import com.rallatra.healthhub.video.adapter.DiagnosisDetailAdapter;
import com.rallatra.healthhub.video.listener.FragmentSetDateListener;

import java.util.List;

import org.parceler.Parcels;

public class DiagnosisDetail extends Fragment {
    private View rootView;
    private List<DiagnosisList> mDataset;
    private FragmentSetDateListener setDateListener;
    private ParentDialogsListener parentDialogListener;
    private String patientID;
    private Bundle parentBundle;

    /**
     * The activity must implement ParentDialogsListener, or a ClassCastException with an
     * explanatory message is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException( activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentBundle=getArguments();
        if(parentBundle!=null) {
            if(getArguments().containsKey("patient_id"))
                patientID = String.valueOf(parentBundle.getString("patient_id"));

            // Parcels.unwrap reverses the wrap done in Diagnosis. Without arguments, mDataset
            // stays null and that null goes to the adapter.
            mDataset = Parcels.unwrap(parentBundle.getParcelable("DiagnosisList"));
        }
          }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

         rootView = inflater.inflate(R.layout.twillio_diagnosis_detail_fragment, container, false);
        // The header is set before the list is attached, and both read from the same inflated
        // rootView.
        setHeader(rootView);
        setRecycleView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void setHeader(View rootView){
        View linearLayout=rootView.findViewById(R.id.diagnosisLinearLayout);
        // The header text view is looked up inside the diagnosisLinearLayout container, not
        // directly in rootView.
        TextView headerText1=linearLayout.findViewById(R.id.my_health_header_text_item_1);
        headerText1.setText("Diagnosis/Provisional Diagnosis");
    }

    void setRecycleView(View rootView){

        RecyclerView recycleDiagnosis=rootView.findViewById(R.id.diagnosisRecycleView);
        RecyclerView.LayoutManager mLayoutManager= new LinearLayoutManager(getContext());
        // The adapter receives the unwrapped list as is; this fragment does not copy it.
        RecyclerView.Adapter mAdapter= new DiagnosisDetailAdapter(mDataset);
        recycleDiagnosis.setLayoutManager(mLayoutManager);
        recycleDiagnosis.setAdapter(mAdapter);
    }

}
