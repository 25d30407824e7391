/*
 * Shows and adds the notes with note type "doctor" for one patient, inside a host activity that
 * must implement ParentDialogsListener. onCreate reads an optional patient_id argument.
 * onCreateView builds the list, fills its header and starts getNote, and the submit button sends
 * the typed text through postNote. Both requests use the host's progress dialog as a busy flag:
 * each starts only when no dialog is running, and shows the dialog until its reply arrives. A
 * successful post hides the dialog and then calls getNote, which replaces the list with the
 * server's current rows.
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
import com.rallatra.healthhub.api.pojo.EhrNote;
import com.rallatra.healthhub.api.pojo.EhrNotes;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthDoctorNotesAdapter;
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

public class MyHealthNotesDoctor extends Fragment {

    Button btnSubmit;
    /**
     * Host activity, cast in onAttach; it owns the progress and message dialogs that both requests
     * use.
     */
    ParentDialogsListener parentDialogListener;
    /**
     * Created in setVerticalRecycleView; getNote's callback clears and refills its list.
     */
    MyHealthDoctorNotesAdapter ehrNotesAdapter;
    RecyclerView ehrNotesRecycleView;
    EditText editTextNotes;
    /**
     * Stays null unless the arguments carry patient_id; read only when the stored user type is
     * "3".
     */
    String patientID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any other host fails at attach time with the rethrown ClassCastException, before any
            // request can run.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens, so the focused notes
        // field stays in view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (getArguments() != null && getArguments().containsKey("patient_id")) {
            // String.valueOf on a key mapped to null gives the text "null", not a null field.
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_my_health_doctor_notes, null);

        editTextNotes = v.findViewById(R.id.editTextNotes);
        btnSubmit = v.findViewById(R.id.btnSubmit);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String ehrDesc = editTextNotes.getText().toString();

                // Nothing is posted unless this check on the field returns true.
                boolean isAllConditionFulfilled = Util.checkTextViewValidation(editTextNotes, "Please enter Notes before submit");

                if (isAllConditionFulfilled) {

                    // For any user type but "3", the signed-in id is both the patient and the
                    // author; for "3", the patient comes from the arguments and the author stays
                    // the signed-in user.
                    if (!MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
                        postNote(MySharedPreferenceClass.getMyUserId(getActivity()), "Note", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()), "doctor");
                    } else {
                        postNote(patientID, "Note", ehrDesc, MySharedPreferenceClass.getMyUserId(getActivity()), "doctor");
                    }
                }
            }
        });

        // The adapter has to exist before getNote's reply arrives, since the callback writes into
        // it.
        setVerticalRecycleView(v);
        setContentHeadingText(v);
        if (!MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
            getNote(MySharedPreferenceClass.getMyUserId(getActivity()), "Note", "doctor");
        } else {
            getNote(patientID, "Note", "doctor");
        }

        return v;
    }

    void postNote(String patientID, String ehrType, String ehrDesc, String createdBy, String note) {
        // While any dialog is running this call does nothing: the post is dropped, not queued, and
        // the typed text stays in the field.
        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> map = new HashMap<>();
            map.put("patient_id", patientID);
            map.put("ehr_type", ehrType);
            map.put("ehr_desc", ehrDesc);
            map.put("created_by", createdBy);
            // The caller passes "doctor" here, which keeps these notes apart from the "patient"
            // ones that MyHealthNotesPatient posts and loads.
            map.put("note_type", note);

            Call<Message> call = apiService.postEhrNotes(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Hidden first, on every reply, so that the guard lets the reload through.
                    parentDialogListener.hideProgressDialog();
                    Log.d(TAG, "" + (response.body() != null ? response.body().message : null));
                    // Once the fragment is detached there is no context for the toast or the
                    // preferences, so both are skipped.
                    if (getActivity() == null) {
                        return;
                    }

                    if (response.body() != null) {
                        Toast.makeText(getActivity(), "Submitted Successfully", Toast.LENGTH_SHORT).show();

                        // The reload picks its id by the same user-type rule as the submit; for
                        // example, type "3" with argument "42" reloads patient 42.
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {
                            getNote(MyHealthNotesDoctor.this.patientID, "Note", "doctor");
                        } else {
                            getNote(MySharedPreferenceClass.getMyUserId(getActivity()), "Note", "doctor");
                        }
                    } else {
                        // Retrofit leaves the body null on a non-2xx reply; the raw response then
                        // goes to the host's message dialog.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // Log error here since request failed
                    parentDialogListener.hideProgressDialog();
                    // Network or conversion failures pass only the throwable to the dialog.
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }

    }

    /**
     * Labels the two columns of the header found under R.id.notes as "Date" and "Notes".
     */
    public void setContentHeadingText(View rootView) {
        //Hardcoded Data
        View view = rootView.findViewById(R.id.notes);

        TextView myHealthHeaderTextItem1 = view.findViewById(R.id.my_health_header_text_item_1);
        myHealthHeaderTextItem1.setText("Date");

        TextView myHealthHeaderTextItem2 = view.findViewById(R.id.my_health_header_text_item_2);
        myHealthHeaderTextItem2.setText("Notes");
    }

    /**
     * Binds the list to a fresh adapter over an empty list, laid out top to bottom with a divider
     * between rows; rows appear only after getNote fills it.
     */
    public void setVerticalRecycleView(View rootView) {

        List<EhrNote> notesDataset = new ArrayList<>();

        ehrNotesRecycleView = rootView.findViewById(R.id.notesRecycleView);

        ehrNotesAdapter = new MyHealthDoctorNotesAdapter(notesDataset);

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false) ;

        ehrNotesRecycleView.setLayoutManager(verticalLayoutManager);
        ehrNotesRecycleView.setAdapter(ehrNotesAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ehrNotesRecycleView.getContext(),
                verticalLayoutManager.getOrientation());
        ehrNotesRecycleView.addItemDecoration(dividerItemDecoration);

    }

    /**
     * Loads notes for id and replaces the whole list. note_type is left out of the query when
     * NotesType is null.
     */
    void getNote(String id, String EhrType, String NotesType) {
        // A load requested while another request holds the dialog is skipped, and the list keeps
        // its old rows.
        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);
            query.put("ehr_type", EhrType);
            if (NotesType!=null)
                query.put("note_type", NotesType);

            Call<EhrNotes> call = apiService.getEhrNotes(query);
            call.enqueue(new Callback<EhrNotes>() {
                @Override
                public void onResponse(Call<EhrNotes> call, Response<EhrNotes> response) {

                    if (response.body() != null) {
                        // clear, addAll and notifyDataSetChanged run in this order so that the
                        // redraw sees only the reply's rows.
                        ehrNotesAdapter.clear();
                        ehrNotesAdapter.getDataset().addAll(response.body().ehrNote);
                        ehrNotesAdapter.notifyDataSetChanged();
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // The dialog is hidden on both branches, which frees the busy flag for the
                    // next submit.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrNotes> call, Throwable t) {
                    // Log error here since request failed
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }

    }

}
