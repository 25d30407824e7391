/*
 * Lets the doctor save two free-text notes, one meant for the patient and one for the doctor, each
 * with its own save button. onCreate takes the doctor, patient and booking ids from the arguments.
 * Each button checks its EditText with Util.checkTextViewValidation. If the check passes, it posts
 * the same fields to the ehrbasic endpoint through the activity's FragmentPostListener, differing
 * only in the text and in note_type, which is "patient" or "doctor".
 */
package com.rallatra.healthhub.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.util.Util;
import com.rallatra.healthhub.video.listener.FragmentPostListener;

import java.util.HashMap;
import java.util.Map;

public class Notes extends Fragment {
    EditText editTextNotesPatient, editTextNotesDoctor;
    String doctorId, patientID, bookingID;
    FragmentPostListener fragmentPostListener;
    private View rootView;

    /**
     * Unlike the other fragments, a failed cast is caught and ignored here, and
     * fragmentPostListener is then left null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            fragmentPostListener = (FragmentPostListener) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any missing key leaves its id null, and the null is posted as is in the note params.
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
        rootView= inflater.inflate(R.layout.twillio_notes_fragment, container, false);
        editTextNotesPatient = rootView.findViewById(R.id.editPatientTextNotes);
        editTextNotesDoctor = rootView.findViewById(R.id.editDoctorTextNotes);
        rootView.findViewById(R.id.btnSavePatient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before validation and is posted unchanged once the check
                // passes.
                String ehrDesc = editTextNotesPatient.getText().toString();

                // A false result moves focus to the field. A true result clears any error on the
                // field and then posts the note.
                boolean isAllConditionFulfilled=Util.checkTextViewValidation(editTextNotesPatient,"Please enter Notes before submit");
                if (!isAllConditionFulfilled) {
                    editTextNotesPatient.requestFocus();
                }
                else {
                    editTextNotesPatient.setError(null);
                    Map<String, String> params = new HashMap<>();
                    params.put("patient_id", patientID);
                    params.put("ehr_type", "Note");
                    params.put("ehr_desc", ehrDesc);
                    params.put("created_by", doctorId);
                    params.put("note_type", "patient");
                    // booking_id links the note to the current booking, next to patient_id and the
                    // creating doctor.
                    params.put("booking_id",bookingID);

                    fragmentPostListener.postData("rallatraRest/api/patient/ehrbasic", params);
                }

            }
        });
        // Same validate-then-post flow as the patient note, but it reads the doctor field and
        // sends note_type "doctor".
        rootView.findViewById(R.id.btnSaveDoctor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ehrDesc = editTextNotesDoctor.getText().toString();

                boolean isAllConditionFulfilled=Util.checkTextViewValidation(editTextNotesDoctor,"Please enter Notes before submit");
                if (!isAllConditionFulfilled) {
                    editTextNotesDoctor.requestFocus();
                }else {
                    editTextNotesDoctor.setError(null);
                    Map<String, String> params = new HashMap<>();
                    params.put("patient_id", patientID);
                    params.put("ehr_type", "Note");
                    params.put("ehr_desc", ehrDesc);
                    params.put("created_by", doctorId);
                    params.put("note_type", "doctor");
                    params.put("booking_id",bookingID);
                    // Both buttons post to the same endpoint. The server tells the two notes apart
                    // by note_type alone.
                    fragmentPostListener.postData("rallatraRest/api/patient/ehrbasic", params);
                }
            }
        });

        return rootView;
    }
}
