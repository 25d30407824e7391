/*
 * Shows one treatment record's procedures and medications as two lists, taken from the arguments
 * Treatment's pager adapter builds. onCreate unwraps both lists. onCreateView then labels the two
 * section headers, hides a header whose list is null or empty, and binds each non-null list to its
 * RecyclerView through its own adapter.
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
import com.rallatra.healthhub.api.pojo.TreatmentMedication;
import com.rallatra.healthhub.api.pojo.TreatmentProcedure;
import com.rallatra.healthhub.video.adapter.TreatmentMedicationDetailAdapter;
import com.rallatra.healthhub.video.adapter.TreatmentProcedureDetailAdapter;
import com.rallatra.healthhub.video.listener.FragmentSetDateListener;

import java.util.List;

import org.parceler.Parcels;

public class TreatmentDetail extends Fragment {
    private Bundle parentBundle;
    /**
     * Required of the host by onAttach, which fails with a clearer message when the activity does
     * not provide the dialogs.
     */
    private ParentDialogsListener parentDialogListener;
    private FragmentSetDateListener setDateListener;
    private List<TreatmentMedication> treatmentMedicationList;
    private List<TreatmentProcedure> treatmentProcedureList;
    private View rootView;
    private String patientID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentBundle = getArguments();
        if (parentBundle != null) {
            // If the key is present with a null value, String.valueOf stores the text "null".
            if (getArguments().containsKey("patient_id"))
                patientID = String.valueOf(parentBundle
                        .getString("patient_id"));
            // The keys match the ones Treatment's pager adapter puts in each page's bundle; a
            // missing key leaves the list null.
            treatmentMedicationList = Parcels.unwrap(parentBundle.getParcelable("Medication"));
            treatmentProcedureList = Parcels.unwrap(parentBundle.getParcelable("Procedure"));
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.twillio_treatment_detail_fragment, container, false);

        setHeader(rootView);
        setRecycleView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

   /**
    * Runs after onCreate, so both lists have already been unwrapped; both headers reuse one header
    * layout and are told apart by their container ids.
    */
   void setHeader(View rootView){
        View header;

        header = rootView.findViewById(R.id.procedureLinearLayout);
        ((TextView) header.findViewById(R.id.my_health_header_text_item_1)).setText("Procedure");
        if (treatmentProcedureList == null || treatmentProcedureList.size() == 0) {
            header.setVisibility(View.GONE);
        }


        header = rootView.findViewById(R.id.medicationLinearLayout);
        ((TextView) header.findViewById(R.id.my_health_header_text_item_1)).setText("Medicine");
        ((TextView) header.findViewById(R.id.my_health_header_text_item_2)).setText("Dose");
        (header.findViewById(R.id.my_health_header_text_item_2)).setVisibility(View.GONE);
        ((TextView) header.findViewById(R.id.my_health_header_text_item_3)).setText("Frequency");
        (header.findViewById(R.id.my_health_header_text_item_3)).setVisibility(View.GONE);
        // Null and empty are treated alike: the medication header is hidden either way.
        if (treatmentMedicationList == null || treatmentMedicationList.size() == 0) {
            header.setVisibility(View.GONE);
        }
    }

    void setRecycleView(View rootView) {

        // Only null is skipped, so an empty list gets an adapter with no rows, and its header is
        // already hidden.
        if (treatmentProcedureList != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.procedureRecycleView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            TreatmentProcedureDetailAdapter mAdapter = new TreatmentProcedureDetailAdapter(treatmentProcedureList);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }

        // The medication adapter gets the same list the header check used, so the header is
        // visible exactly when this list has rows.
        if (treatmentMedicationList != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.medicationRecycleView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            TreatmentMedicationDetailAdapter mAdapter = new TreatmentMedicationDetailAdapter(treatmentMedicationList );
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }
    }


}
