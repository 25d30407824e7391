/*
 * Lets the doctor enter one or more medication rows and post each one, with autocomplete
 * suggestions drawn from two master lists on the server. onCreateView wires the add-row and submit
 * buttons and starts both fetches. Each response stores its list and gives an adapter to every row
 * that exists; rows added later take an adapter from the stored list. onStop cancels any request
 * in flight, and onStart issues a request again only if its list is still null and its call was
 * cancelled. Submit walks every row in addMoreLayout and posts one request per row through
 * FragmentPostListener.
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
import android.widget.LinearLayout;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.MedicationSuggestion;
import com.rallatra.healthhub.api.pojo.MedicineList;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.video.listener.FragmentPostListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Medication extends Fragment{
    FragmentPostListener fragmentPostListener;
    private ParentDialogsListener parentDialogListener;
    private View rootView;
    LinearLayout linearLayout;
    Call<MedicineList> medicineTypeCall, medicineCall;
    List<MedicationSuggestion> medicineTypes, medicines;
    String doctorId, patientID, bookingID;

    /**
     * The activity must implement both FragmentPostListener, used to post rows, and
     * ParentDialogsListener, used for error and progress dialogs. Each failed cast is rethrown
     * with its own message.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentPostListener = (FragmentPostListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException( activity.toString() + " Please implement FragmentPostListener in your Activity.");
        }

        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException( activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any missing key leaves its field null, and that null is put as is into every submitted
        // row's params.
        Bundle bundle= getArguments();
        if(bundle!=null) {
            if(bundle.containsKey("doctor_id"))
                doctorId = bundle.getString("doctor_id");

            if(bundle.containsKey("patient_id"))
                patientID= bundle.getString("patient_id");

            if(bundle.containsKey("bookingID"))
                bookingID=bundle.getString("bookingID");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.twillio_medication_fragment, container, false);
        // Holds the medication rows. Submit and both adapter setters walk its children, so each
        // child must be a ViewGroup containing the four input fields.
        linearLayout=(rootView.findViewById(R.id.addMoreLayout));

        rootView.findViewById(R.id.addMoreMedication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The row is inflated without a parent, so it is attached with addView's default
                // layout params rather than those of the container.
                View rowView = inflater.inflate(R.layout.twillio_medication_add_more_fragment, null);
                linearLayout.addView(rowView);
                // If a suggestion list has not arrived yet, the new row gets no adapter now; the
                // setter gives it one when the response comes, because by then the row is a child
                // of linearLayout.
                if(medicineTypes!=null)
                    ((AutoCompleteTextView)rowView.findViewById(R.id.spinnerMedicineType)).setAdapter(new ArrayAdapter<MedicationSuggestion>(getActivity(),android.R.layout.simple_dropdown_item_1line, new ArrayList<>(medicineTypes)));
                if(medicines!=null)
                    ((AutoCompleteTextView)rowView.findViewById(R.id.spinnerMedicine)).setAdapter(new ArrayAdapter<MedicationSuggestion>(getActivity(),android.R.layout.simple_dropdown_item_1line, new ArrayList<>(medicines)));
            }
        });
        rootView.findViewById(R.id.btnSubmitMedication).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The medicine is posted with its dose and frequency
                for(int i=0;i<linearLayout.getChildCount();i++){
                    // Each child row produces one postData call, so three rows mean three separate
                    // posts. Empty fields are sent as empty strings.
                    ViewGroup v=(ViewGroup) linearLayout.getChildAt(i);
                    String medicineType=((AutoCompleteTextView)v.findViewById(R.id.spinnerMedicineType)).getText().toString();
                    String medicine=((AutoCompleteTextView)v.findViewById(R.id.spinnerMedicine)).getText().toString();
                    String dose= ((EditText)v.findViewById(R.id.editTextDose)).getText().toString();
                    String frequency=((EditText)v.findViewById(R.id.editTextFrequency)).getText().toString();

                    // A fresh map is built per row, so the values of one row never leak into the
                    // next.
                    Map<String, String> params= new HashMap<>();
                    params.put("patient_id", patientID);
                    params.put("created_by",doctorId);
                    params.put("booking_id", bookingID);
                    params.put("medicine", medicine);
                    params.put("dose", dose);
                    params.put("frequency", frequency);
                    fragmentPostListener.postData("rallatraRest/api/patient/medication",params);
                }
            }

        });
        getMedicineType();
        getMedicine();
       return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start, the calls created in onCreateView are not cancelled, so nothing is
        // requested twice. After an onStop that cancelled an unfinished call, the list is still
        // null and the request is sent again.
        if(medicineTypes==null && medicineTypeCall !=null && medicineTypeCall.isCanceled())
            getMedicineType();

        if(medicines==null && medicineCall !=null && medicineCall.isCanceled())
            getMedicine();
    }

    @Override
    public void onStop() {
        // Cancelled on stop. A restart that keeps the view requests them again in onStart.
        super.onStop();
        // A cancelled call reaches onFailure, which returns on isCanceled before showing any
        // dialog.
        if(medicineTypeCall !=null)
            medicineTypeCall.cancel();

        if(medicineCall !=null)
            medicineCall.cancel();
    }

    /**
     * Called from the type request's response. Whenever rows exist, listMedicineType must be
     * non-null, because each row copies it into a new ArrayList.
     */
    void setMedicineTypeAdapter(List<MedicationSuggestion> listMedicineType){

        // Adapters go to rows present when the response arrives; later rows get theirs when
        // added. Each row gets its own adapter and list copy, so filtering in one row leaves the
        // others alone.
        medicineTypes = listMedicineType;
        for(int i=0;i<linearLayout.getChildCount();i++) {

            ArrayAdapter<MedicationSuggestion> adp2 = new ArrayAdapter<MedicationSuggestion>(getActivity(),android.R.layout.simple_dropdown_item_1line, new ArrayList<>(listMedicineType));
            ViewGroup v=(ViewGroup) linearLayout.getChildAt(i);
            ((AutoCompleteTextView)v.findViewById(R.id.spinnerMedicineType)).setAdapter(adp2);
        }

    }

    /**
     * Called from the medicine request's response. The stored list also feeds rows added later by
     * the add-more button.
     */
    void setMedicineAdapter(List<MedicationSuggestion> listMedicine){

        // Same rule as the type list: one adapter and list copy each.
        medicines = listMedicine;
        for(int i=0;i<linearLayout.getChildCount();i++) {
            ViewGroup v=(ViewGroup) linearLayout.getChildAt(i);

            ArrayAdapter<MedicationSuggestion> adp2 = new ArrayAdapter<MedicationSuggestion>(getActivity(),android.R.layout.simple_dropdown_item_1line, new ArrayList<>(listMedicine));
            ((AutoCompleteTextView)v.findViewById(R.id.spinnerMedicine)).setAdapter(adp2);
        }

    }

    /**
     * table_name selects which master table the shared getmedicationList endpoint returns. The
     * Call is kept in a field so that onStop can cancel it and onStart can check isCanceled.
     */
    void getMedicineType() {
        PatientRequest patientRequest = BasicBuilder.getClient().create(PatientRequest.class);
        Map<String, String> map = new HashMap<>();
        map.put("table_name","rallatra_medicine_type_master" );
        medicineTypeCall = patientRequest.getmedicationList(map);

        medicineTypeCall.enqueue(new Callback<MedicineList>() {
            @Override
            public void onResponse(Call<MedicineList> call, Response<MedicineList> response) {
                if (response.body() != null) {
                    List<MedicationSuggestion> listMedicineType = response.body().medicationSuggestion;

                    setMedicineTypeAdapter(listMedicineType);

                } else
                    parentDialogListener.showMessageDialog(response, null, null);

                // Only this response hides the progress dialog, whether the body was present or
                // not. A failure does not reach this line.
                parentDialogListener.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<MedicineList> call, Throwable t) {
                // A cancellation from onStop is ignored silently. onStart may then request the
                // list again.
                if(call.isCanceled())
                    return;
                parentDialogListener.showMessageDialog(null, t, null);
            }
        });
    }


    /**
     * Same flow as getMedicineType, but against the medication master table. Its response does not
     * touch the progress dialog.
     */
    void getMedicine(){
        PatientRequest patientRequest = BasicBuilder.getClient().create(PatientRequest.class);
        Map<String, String> map = new HashMap<>();
        map.put("table_name","rallatra_medication_master" );
        medicineCall = patientRequest.getmedicationList(map);

        medicineCall.enqueue(new Callback<MedicineList>() {
            @Override
            public void onResponse(Call<MedicineList> call, Response<MedicineList> response) {
                if (response.body() != null) {
                    List<MedicationSuggestion> listMedicine = response.body().medicationSuggestion;

                    setMedicineAdapter(listMedicine);

                } else
                    parentDialogListener.showMessageDialog(response, null, null);
            }

            @Override
            public void onFailure(Call<MedicineList> call, Throwable t) {
                if(call.isCanceled())
                    return;
                parentDialogListener.showMessageDialog(null, t, null);
            }
        });
    }
}
