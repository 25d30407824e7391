/*
 * Shows a patient's current treatment record as three lists (procedures, medications and advice)
 * and, for user type "3", adds forms to record a new procedure, advice or medication. onCreateView
 * wires the views, then getTreatmentPresent fills all three list adapters from one EhrTreatment
 * response, while the select methods load suggestion lists into the autocomplete fields. Each post
 * method sends its form as a map of string fields and, on success, repeats the same loading steps
 * so the new entry appears. Every request runs through Retrofit's enqueue and reports progress and
 * errors through the host activity's ParentDialogsListener.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Advice;
import com.rallatra.healthhub.api.pojo.AdviceList;
import com.rallatra.healthhub.api.pojo.EhrTreatment;
import com.rallatra.healthhub.api.pojo.GetProcedure;
import com.rallatra.healthhub.api.pojo.ListPatientAdvice;
import com.rallatra.healthhub.api.pojo.Medication;
import com.rallatra.healthhub.api.pojo.MedicationSuggestion;
import com.rallatra.healthhub.api.pojo.MedicineList;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.Procedure;
import com.rallatra.healthhub.api.pojo.ProcedureList;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthTreatmentAdviceAdapter;
import com.rallatra.healthhub.detail.adapter.MyHealthTreatmentMedicationAdapter;
import com.rallatra.healthhub.detail.adapter.MyHealthTreatmentProcedureAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by an activity that implements ParentDialogsListener, because every request and
 * callback here calls it to show or hide the progress dialog and to show messages.
 */
public class MyHealthTreatmentPresent extends Fragment {

    /**
     * Set once in onAttach and used by every request callback, so it must be in place before
     * onCreateView starts any request.
     */
    ParentDialogsListener parentDialogListener;
    LinearLayout layoutProcedure, layoutAdvice, layoutMedication;
    RecyclerView procedureRecycleView, adviceRecycleView, medicationRecycleView;
    MyHealthTreatmentProcedureAdapter procedureAdapter;
    MyHealthTreatmentMedicationAdapter medicationAdapter;
    MyHealthTreatmentAdviceAdapter adviceAdapter;
    AutoCompleteTextView spinnerProcedure, spinnerMedicineType, spinnerMedicine;
    /**
     * spinnerAdvice is a plain EditText, so advice is typed freely and has no suggestion list
     * attached.
     */
    EditText spinnerAdvice, procedure_date, editTextDose, editTextFrequency;
    Button btnSubmitProcedure, btnSubmitAdvice, btnSubmitMedication;
    /**
     * procedureID, procedureName, medicine and medicalType hold values from the item last tapped
     * in the matching suggestion list. procedureID is also set back to null whenever the procedure
     * text changes, so it only survives while the tapped text is left untouched.
     */
    String procedureID, patientAdvice, patientID, medicine, medicalType, dateString, procedureName;
    /**
     * Date sent with a new procedure, always in yyyy-MM-dd form. It starts as today's date read
     * from the date field and is replaced by each pick in the date dialog.
     */
    public String selectedproDate;
    /**
     * Shared between the date field and the picker dialog: it seeds the dialog and keeps the last
     * picked day, so reopening the dialog starts on the previous choice rather than today.
     */
    Calendar myCalendar = Calendar.getInstance(); //Instantiate calendar

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The cast is the only check that the host implements the listener interface.
            parentDialogListener=  (ParentDialogsListener) activity;
        }
        catch(ClassCastException e)
        {
            // Rethrown with the activity's name so a wrong host fails as soon as the fragment
            // attaches, not later inside a network callback.
            throw new ClassCastException(activity.toString()+" Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pan mode moves the window up instead of resizing it when the keyboard opens, so the
        // focused entry field stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The argument is optional. Without it, patientID stays null.
        if(getArguments()!=null &&getArguments().containsKey("patient_id"))
            patientID = String.valueOf(getArguments().getString("patient_id"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.detail_fragment_my_health_treatment_present, null);

        // The adapters are created here, before getTreatmentPresent is called below, because its
        // callback writes straight into their datasets.
        setVerticalRecycleView(v);

//        layouts
        layoutProcedure = v.findViewById(R.id.layoutProcedure);
        layoutAdvice = v.findViewById(R.id.layoutAdvice);
        layoutMedication = v.findViewById(R.id.layoutMedication);

        spinnerProcedure = v.findViewById(R.id.spinnerProcedure);
        // Works with the item-click listener set in selectProcedure: a tapped suggestion sets
        // procedureID, and any later edit clears it. A name typed by hand therefore goes out with
        // no procedure id and only its text.
        spinnerProcedure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the text drops the id of the last tapped suggestion.
                procedureID = null;
            }
        });
        spinnerAdvice = v.findViewById(R.id.spinnerAdvice);
        spinnerMedicineType = v.findViewById(R.id.spinnerMedicineType);
        spinnerMedicine = v.findViewById(R.id.spinnerMedicine);
        editTextDose = v.findViewById(R.id.editTextDose);
        editTextFrequency = v.findViewById(R.id.editTextFrequency);

//        submit button
        btnSubmitProcedure = v.findViewById(R.id.btnSubmitProcedure);
        btnSubmitAdvice = v.findViewById(R.id.btnSubmitAdvice);
        btnSubmitMedication = v.findViewById(R.id.btnSubmitMedication);
        procedure_date = v.findViewById(R.id.proDate);

        // The field starts with today's date in the same yyyy-MM-dd pattern the picker writes, so
        // the field and selectedproDate keep one format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        procedure_date.setText(sdf.format(myCalendar.getTime()).toString());

        // TYPE_NULL stops the soft keyboard from opening, so the date can only change through the
        // picker dialog opened on click.
        procedure_date.setInputType(InputType.TYPE_NULL); //disable keyboard

        procedure_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //hide keyboard
                hideSoftKeyboard(v);
                // The dialog opens on the day held in myCalendar and reports the user's choice
                // through dateSetListener.
                DatePickerDialog dialog1 = new DatePickerDialog(getActivity(), dateSetListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before the current time, so today stays selectable and
                // earlier days cannot be picked.
                dialog1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog1.show();
                // The buttons are recoloured only after show(), because an AlertDialog creates its
                // buttons when it is shown and getButton gives nothing before that.
                dialog1.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
                dialog1.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
            }
        });

        // Seeds the submit value from the field's initial text, so a procedure posted without ever
        // opening the picker uses today's date.
        selectedproDate = procedure_date.getText().toString();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // This local hides the dateString field of the same name. It is only passed to
        // getTreatmentPresent below.
        String dateString = format.format(new Date());

// set heading column
        setContentHeadingText(v);

// show entry forms and load their lists only for user type "3"
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {

            layoutProcedure.setVisibility(View.VISIBLE);
            layoutAdvice.setVisibility(View.VISIBLE);
            layoutMedication.setVisibility(View.VISIBLE);

            // Four separate requests start here. Each one shows the progress dialog itself and
            // hides it in its own callback, and they may finish in any order.
            selectProcedure(MySharedPreferenceClass.getMyUserId(getActivity()),
                    MySharedPreferenceClass.getMyPatientId(getActivity()));
            selectAdvice(MySharedPreferenceClass.getMyPatientId(getActivity()));
            selectMedicineType();
            selectMedicine();
        }else {
            layoutProcedure.setVisibility(View.GONE);
            layoutAdvice.setVisibility(View.GONE);
            layoutMedication.setVisibility(View.GONE);

        }
        // Shown just before the treatment request. getTreatmentPresent hides it on success, on an
        // empty body and on failure.
        parentDialogListener.showProgressDialog();


        // Loads all three lists for the patient id stored in shared preferences.
        getTreatmentPresent(MySharedPreferenceClass.getMyPatientId(getActivity()), dateString);

// button click
        btnSubmitProcedure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // procedureID is null unless a suggestion was tapped and the text has not been
                // edited since. postProcedure then sends an empty procedure_id along with the
                // typed text.
                postProcedure(MySharedPreferenceClass.getMyPatientId(getActivity()),
                        MySharedPreferenceClass.getMyUserId(getActivity()),procedureID,
                        spinnerProcedure.getText().toString(), selectedproDate);
            }
        });

        btnSubmitAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The advice text is sent exactly as typed, with no trimming.
                postAdvice(MySharedPreferenceClass.getMyPatientId(getActivity()),
                        MySharedPreferenceClass.getMyUserId(getActivity()),
                        spinnerAdvice.getText().toString());
            }
        });

        btnSubmitMedication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both medicine fields, the dose and the frequency are read as their current text,
                // whether or not a suggestion was tapped.
                postMedication(MySharedPreferenceClass.getMyPatientId(getActivity()),
                        MySharedPreferenceClass.getMyUserId(getActivity()),
                        spinnerMedicineType.getText().toString(),
                        spinnerMedicine.getText().toString(),
                        editTextDose.getText().toString(),
                        editTextFrequency.getText().toString());
            }
        });

        return v;
    }

    /**
     * monthOfYear is zero-based, as Calendar.MONTH is, so it is stored unchanged. For example,
     * picking March arrives as 2, and the yyyy-MM-dd pattern prints it as 03.
     */
    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String selectedDate = df.format(myCalendar.getTime());
            // Updates both the visible field and selectedproDate, which the procedure submit
            // button reads.
            setDateAndSlot(selectedDate);
        }
    };


    public void setProcedureDate() {

    }

    // hide keyboard
    public static void hideSoftKeyboard(View view)
    {
        // Does nothing for a null view or a missing input service. The view's window token tells
        // the input manager which window's keyboard to close.
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) view
                    .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null)
            {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Keeps the field text and selectedproDate in step. Setting the date any other way would leave
     * the submit sending a different date from the one shown.
     */
    public void setDateAndSlot(String selectedDate) {
        procedure_date.setText(selectedDate);
        selectedproDate = selectedDate;
    }

    /**
     * The three header rows share the same child ids, so each lookup is scoped to that section's
     * root view (procedure, advice or medication). This makes the same id resolve to a different
     * TextView in each section.
     */
    public void setContentHeadingText(View rootView){

        View view = rootView.findViewById(R.id.procedure);

        ((TextView)view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_2)).setText("Procedure");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");

        view = rootView.findViewById(R.id.advice);

        ((TextView)view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_2)).setText("Advice");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");

        view = rootView.findViewById(R.id.medication);

        ((TextView)view.findViewById(R.id.my_health_header_text_item_1)).setText("S.No.");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_2)).setText("Medicine");
        ((TextView)view.findViewById(R.id.my_health_header_text_item_3)).setText("Date");
    }

    /**
     * Each list gets its own LinearLayoutManager, because a RecyclerView layout manager can be
     * attached to only one view. All adapters start with empty lists, so the screen shows only the
     * headers until getTreatmentPresent fills them.
     */
    public void setVerticalRecycleView(View rootView){
//      Procedure Recycle View
        List<Procedure> procedureDataset = new ArrayList<>();

        procedureRecycleView = rootView.findViewById( R.id.procedureRecycleView );

        procedureAdapter = new MyHealthTreatmentProcedureAdapter(procedureDataset);

        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        procedureRecycleView.setLayoutManager( verticalLayoutManager );

        procedureRecycleView.setAdapter(procedureAdapter );

        // The divider's orientation is taken from the layout manager, so lines are drawn between
        // the vertical rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                procedureRecycleView.getContext(),
                verticalLayoutManager.getOrientation());
        procedureRecycleView.addItemDecoration(dividerItemDecoration);

//      Medication Recycle View
        List<Medication> medicationDataset = new ArrayList<>();

        medicationRecycleView = rootView.findViewById( R.id.medicationRecycleView );

        medicationAdapter = new MyHealthTreatmentMedicationAdapter(medicationDataset);

        LinearLayoutManager medicationLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        medicationRecycleView.setLayoutManager( medicationLayoutManager );

        medicationRecycleView.setAdapter(medicationAdapter );

        DividerItemDecoration medicationItemDecoration = new DividerItemDecoration(
                medicationRecycleView.getContext(),
                medicationLayoutManager.getOrientation());
        medicationRecycleView.addItemDecoration(medicationItemDecoration);

//      Advice Recycle View
        List<Advice> adviceDataset = new ArrayList<>();

        adviceRecycleView = rootView.findViewById( R.id.adviceRecycleView );

        adviceAdapter = new MyHealthTreatmentAdviceAdapter(adviceDataset);

        LinearLayoutManager adviceLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        adviceRecycleView.setLayoutManager( adviceLayoutManager );

        adviceRecycleView.setAdapter(adviceAdapter);

        DividerItemDecoration adviceDividerItemDecoration = new DividerItemDecoration(
                adviceRecycleView.getContext(),
                adviceLayoutManager.getOrientation());
        adviceRecycleView.addItemDecoration(adviceDividerItemDecoration);
    }

    // load ehr treatment data into the vertical recycle views
    void getTreatmentPresent(String id, String dateString){
// map all parameters here

        PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

        // One request returns all three sections of the record, and each adapter is refilled from
        // its own list in the body.
        Map<String, String> query = new HashMap<>();

        query.put("patient_id", id);
        query.put("date", "");

        Call<EhrTreatment> call = apiService.getEhrTreatment(query);
        call.enqueue(new Callback<EhrTreatment>() {
            @Override
            public void onResponse(Call<EhrTreatment> call, Response<EhrTreatment> response) {

                // With Retrofit, a null body comes from an error status or an empty reply. In that
                // case the lists are left unchanged and the response goes to the host's message
                // dialog.
                if(response.body()!=null) {
                    // add procedure in recycle view
                    procedureAdapter.clear();
                    // A missing list in the body skips the addAll, so that section holds whatever
                    // clear() left. notifyDataSetChanged still redraws it.
                    if(response.body().procedures!=null)
                        procedureAdapter.getDataset().addAll(response.body().procedures);
                    procedureAdapter.notifyDataSetChanged();

                    // add medication in recycle view
                    medicationAdapter.clear();
                    if(response.body().medications!=null)
                        medicationAdapter.getDataset().addAll(response.body().medications);
                    medicationAdapter.notifyDataSetChanged();

                    // add advices in recycle view
                    adviceAdapter.clear();
                    if(response.body().advices!=null)
                        adviceAdapter.getDataset().addAll(response.body().advices);
                    adviceAdapter.notifyDataSetChanged();
                }
                else{
                    parentDialogListener.showMessageDialog(response,null,null);
                }

                // Runs on both branches to balance the showProgressDialog made before this request
                // started.
                parentDialogListener.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<EhrTreatment> call, Throwable t) {
                // Network and conversion errors reach onFailure, which passes the Throwable to the
                // host dialog in place of a response.
                parentDialogListener.hideProgressDialog();

                parentDialogListener.showMessageDialog(null,t,null);
                Log.e("ContentValues" ,t.toString());
            }
        });
    }

    // spinner list of procedures
    void selectProcedure(String doctorId, String patientId){
            // Asks for the procedures for this doctor and patient pair. The reply feeds the
            // procedure autocomplete.
            parentDialogListener.showProgressDialog();
// map all parameters here

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", doctorId);
            map.put("patient_id", patientId);

            Call<GetProcedure> call = apiService.getProcedureList(map);
            call.enqueue(new Callback<GetProcedure>() {
                @Override
                public void onResponse(Call<GetProcedure> call, Response<GetProcedure> response) {

                    // The activity check guards the ArrayAdapter, which needs a context. If the
                    // fragment is detached, the else branch runs and the host still receives the
                    // response for its message dialog.
                    if (response.body() != null && getActivity()!=null) {

                        List<ProcedureList> listProcedure = response.body().procedureList;

                        Log.d("ContentValues", "Procedure Array Size" + listProcedure.size());

                        // ArrayAdapter shows each ProcedureList through its toString() and filters
                        // the typed text against that same string.
                        ArrayAdapter<ProcedureList> adp2 = new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_dropdown_item_1line,listProcedure);
                        spinnerProcedure.setAdapter(adp2);

                        spinnerProcedure.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });

                        // procedureName and procedureID are kept from the last tapped suggestion
                        // until another one is tapped or the text is edited.
                        spinnerProcedure.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                                // position indexes the adapter's current, filtered items, so the
                                // tapped item is read back from the adapter rather than from
                                // listProcedure. Both the name and the id come from that one item.
                                procedureName = ((ProcedureList)spinnerProcedure.getAdapter().getItem(position)).procedureName;
                                procedureID=((ProcedureList)spinnerProcedure.getAdapter().getItem(position)).id;
                            }
                        });

                    } else
                    {
                            parentDialogListener.showMessageDialog(response,null,null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<GetProcedure> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
    }

    // fetch list of patient advice
    void selectAdvice(String patientId){
            // The dialog shown here is hidden in both callbacks below.
            parentDialogListener.showProgressDialog();
// map all parameters here

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> map = new HashMap<>();
            map.put("patient_id", patientId);

            Call<AdviceList> call = apiService.getPatientAdviseList(map);
            call.enqueue(new Callback<AdviceList>() {
                @Override
                public void onResponse(Call<AdviceList> call, Response<AdviceList> response) {
                    // No getActivity() check is made here, since this callback touches no view and
                    // needs no context.
                    if (response.body() != null) {
                        List<ListPatientAdvice> listadvice = response.body().listPatientAdvice;

                        Log.d("ContentValues", "Advice Array Size" + listadvice.size());

                    } else
                    {
                        parentDialogListener.showMessageDialog(response,null,null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<AdviceList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
    }

    // spinner list of medicine type
    void selectMedicineType(){
            // Shows the progress dialog, which this request's callbacks hide again.
            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> map = new HashMap<>();
            // selectMedicine uses the same endpoint, and table_name picks which list comes back:
            // medicine types here, medicines there. Both replies parse as MedicineList.
            map.put("table_name", "rallatra_medicine_type_master");

            Call<MedicineList> call = apiService.getmedicationList(map);
            call.enqueue(new Callback<MedicineList>() {
                @Override
                public void onResponse(Call<MedicineList> call, Response<MedicineList> response) {
                    if (response.body() != null && getActivity()!=null) {
                        // Declared final so the listener below could read it. The listener itself
                        // reads items back from the adapter instead.
                        final List<MedicationSuggestion> listMedicineType = response.body().medicationSuggestion;

                        Log.d("ContentValues", "Advice Array Size" + listMedicineType.size());

                        ArrayAdapter<MedicationSuggestion> adp2 = new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_dropdown_item_1line,listMedicineType);
                        spinnerMedicineType.setAdapter(adp2);

                        spinnerMedicineType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                // medicalType keeps the medicine field of the tapped item. The
                                // post request does not take it from here.
                                medicalType = ((MedicationSuggestion)spinnerMedicineType.getAdapter().getItem(position)).medicine;
                            }
                        });

                    } else
                    {
                            parentDialogListener.showMessageDialog(response,null,null);
                    }

                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<MedicineList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
    }

    // spinner list of medicine
    void selectMedicine(){
            // Shows the progress dialog, which this request's callbacks hide again.
            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> map = new HashMap<>();
            // Same endpoint and reply type as selectMedicineType, with a different table_name
            // selecting the medicine list.
            map.put("table_name", "rallatra_medication_master");

            Call<MedicineList> call = apiService.getmedicationList(map);
            call.enqueue(new Callback<MedicineList>() {
                @Override
                public void onResponse(Call<MedicineList> call, Response<MedicineList> response) {
                    if (response.body() != null && getActivity()!=null) {
                        List<MedicationSuggestion> listMedicine = response.body().medicationSuggestion;

                        Log.d("ContentValues", "listMedicine Array Size" + listMedicine.size());

                        ArrayAdapter<MedicationSuggestion> adp2 = new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_dropdown_item_1line,listMedicine);
                        spinnerMedicine.setAdapter(adp2);

                        spinnerMedicine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                                // medicine keeps the medicine field of the tapped suggestion, set
                                // only on a tap.
                                medicine = ((MedicationSuggestion)spinnerMedicine.getAdapter().getItem(position)).medicine;
                            }
                        });

                    } else
                    {
                            parentDialogListener.showMessageDialog(response,null,null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<MedicineList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
    }

    // post procedure to ehr
    void postProcedure(String patientID, String doctorId, String procedureId, String procedureValue, String proceduredate){
        // A submit is ignored while the host reports a running progress bar. Repeated taps, or a
        // tap while the lists are still loading, therefore send nothing.
        if(!parentDialogListener.isProgressBarRunning() )
        {
            parentDialogListener.showProgressDialog();
// map all parameters here

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> map = new HashMap<>();

            map.put("patient_id", patientID);
            map.put("doctor_id", doctorId);
            map.put("procedure_date",proceduredate);
            // A typed procedure with no tapped suggestion goes as an empty procedure_id, with its
            // trimmed text in custom_pro. For example, typing "  X-ray " sends custom_pro "X-ray".
            // Null values become empty strings, not missing keys.
            map.put("procedure_id",(procedureId==null)?"":procedureId);
            map.put("custom_pro",(procedureValue==null)?"":procedureValue.trim());


//             add created by based on user type
            if("3".equals(MySharedPreferenceClass.getMyUserType(getContext()))){
                map.put("created_by", doctorId);
            }else {
                map.put("created_by", patientID);
            }

            Call<Message> call = apiService.postProcedure(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // If the fragment was detached while the request ran, only the dialog is
                    // closed, since the reload below needs the activity and its views.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if(response.body()!=null) {
                        // On success the server's message is shown and every list is reloaded so
                        // the new procedure appears. The progress dialog is left open for
                        // getTreatmentPresent's callback to close.
                        parentDialogListener.showMessageDialog(response,null,null);

                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd");

                        // Written to the dateString field, whereas postAdvice and postMedication
                        // keep the same value in a local.
                        dateString = format.format(new Date());

                        // Repeats onCreateView's user-type branch, so the suggestion lists are
                        // fetched again and the forms stay visible only for type "3".
                        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {

                            layoutProcedure.setVisibility(View.VISIBLE);
                            layoutAdvice.setVisibility(View.VISIBLE);
                            layoutMedication.setVisibility(View.VISIBLE);

                            selectProcedure(MySharedPreferenceClass.getMyUserId(getActivity()),
                                    MySharedPreferenceClass.getMyPatientId(getActivity()));
                            selectAdvice(MySharedPreferenceClass.getMyPatientId(getActivity()));
                            selectMedicineType();
                            selectMedicine();
                        }else {
                            layoutProcedure.setVisibility(View.GONE);
                            layoutAdvice.setVisibility(View.GONE);
                            layoutMedication.setVisibility(View.GONE);

                        }

                        // Reloads the record for the patient id this post was sent with.
                        getTreatmentPresent(patientID, dateString);
                    }
                    else{
                        // A null body shows the error and closes the dialog here, because no
                        // follow-up request is started to close it.
                        parentDialogListener.showMessageDialog(response,null,null);
                        parentDialogListener.hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
        }
    }

    // ehr advice
    void postAdvice(String patientID, String doctorId, String patientAdvice){
        // Uses the same running-progress guard as postProcedure, so a second tap during any
        // request is dropped.
        if(!parentDialogListener.isProgressBarRunning() )
        {
            parentDialogListener.showProgressDialog();
// map all parameters here

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> map = new HashMap<>();

            map.put("patient_id", patientID);
            // created_by is always the user id passed in, without the user-type branch that
            // postProcedure applies.
            map.put("created_by", doctorId);
            map.put("advice", patientAdvice);

            Call<Message> call = apiService.postPatientAdvise(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // If the fragment was detached while the request ran, only the dialog is
                    // closed, since the reload below needs the activity.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    // Unlike postProcedure, success shows no message here. The reloaded lists are
                    // the only sign that the advice was saved.
                    if(response.body()!=null) {
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd");

                        String dateString = format.format(new Date());

                        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {

                            layoutProcedure.setVisibility(View.VISIBLE);
                            layoutAdvice.setVisibility(View.VISIBLE);
                            layoutMedication.setVisibility(View.VISIBLE);

                            selectProcedure(MySharedPreferenceClass.getMyUserId(getActivity()),
                                    MySharedPreferenceClass.getMyPatientId(getActivity()));
                            selectAdvice(MySharedPreferenceClass.getMyPatientId(getActivity()));
                            selectMedicineType();
                            selectMedicine();
                        }else {
                            layoutProcedure.setVisibility(View.GONE);
                            layoutAdvice.setVisibility(View.GONE);
                            layoutMedication.setVisibility(View.GONE);

                        }

                        // The dialog opened for this post is closed by getTreatmentPresent's
                        // callback.
                        getTreatmentPresent(patientID, dateString);
                    }
                    else{
                        // On a null body this callback closes the dialog itself, since no reload
                        // follows.
                        parentDialogListener.showMessageDialog(response,null,null);
                        parentDialogListener.hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
        }
    }

    // post medicaiton to ehr
    void postMedication(String patientID, String doctorId, String medicineType, String medicineId, String dose, String frequency){
        // Uses the same running-progress guard as the other post methods.
        if(!parentDialogListener.isProgressBarRunning() )
        {
            parentDialogListener.showProgressDialog();
// map all parameters here

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> map = new HashMap<>();

            map.put("patient_id", patientID);
            map.put("created_by", doctorId);
            // medicine gets the current text of the medicine field, and dose and frequency go
            // exactly as typed.
            map.put("medicine", medicineId);
            map.put("dose", dose);
            map.put("frequency", frequency);

            Call<Message> call = apiService.postMedication(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // If the fragment was detached while the request ran, only the dialog is
                    // closed, since the reload below needs the activity.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    // As in postAdvice, success shows no message and goes straight to reloading
                    // the lists.
                    if(response.body()!=null) {
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd");

                        String dateString = format.format(new Date());

                        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {

                            layoutProcedure.setVisibility(View.VISIBLE);
                            layoutAdvice.setVisibility(View.VISIBLE);
                            layoutMedication.setVisibility(View.VISIBLE);

                            selectProcedure(MySharedPreferenceClass.getMyUserId(getActivity()),
                                    MySharedPreferenceClass.getMyPatientId(getActivity()));
                            selectAdvice(MySharedPreferenceClass.getMyPatientId(getActivity()));
                            selectMedicineType();
                            selectMedicine();
                        }else {
                            layoutProcedure.setVisibility(View.GONE);
                            layoutAdvice.setVisibility(View.GONE);
                            layoutMedication.setVisibility(View.GONE);

                        }

                        // The dialog opened for this post is closed by getTreatmentPresent's
                        // callback.
                        getTreatmentPresent(patientID, dateString);
                    }
                    else{
                        // On a null body the error is shown and the dialog closed here, since no
                        // reload follows.
                        parentDialogListener.showMessageDialog(response,null,null);
                        parentDialogListener.hideProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                }
            });
        }
    }

}
