/*
 * Lets a user enter a set of vital signs and shows the saved ones as a four-column list.
 * onCreateView binds one text field and one unit spinner per vital. Each spinner listener writes a
 * numeric unit code into a shared string field, and height or weight changes rerun calculateBMI.
 * getVitals fetches saved records and flattens them into one row per filled value in the adapter,
 * first when the view is built and again after each successful postVitals. Both network calls run
 * only while the host's progress dialog is not showing, and the host activity must implement
 * ParentDialogsListener.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EhrVitals;
import com.rallatra.healthhub.api.pojo.MeasuringUnits;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.Vital;
import com.rallatra.healthhub.api.pojo.VitalsDesc;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthVitalAdapter;
import com.rallatra.healthhub.detail.viewitem.VitalItem;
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

/**
 * State is shared across the listeners: the spinners fill the *_unit codes, calculateBMI fills
 * bmi, and the save button reads both when it builds the request.
 */
public class MyHealthVitals extends Fragment {

    /**
     * Argument key read in onCreate; patientID stays null when the arguments lack it.
     */
    private static final String ARG_PATIENT_ID = "patient_id";
    String patientID;
    /**
     * Host activity callbacks for the progress and message dialogs. This is set in onAttach, so
     * every network method assumes the fragment is attached.
     */
    ParentDialogsListener parentDialogListener;

    /**
     * One field per vital, read as raw typed text on save; editTextBmi instead holds the
     * two-decimal display written by calculateBMI.
     */
    EditText editTextWeight,editTextPulse,editTextSystolic,editTextDiastolic,editTextRespiration,editTextTemperature,editTextHeight,editTextNotes;
    EditText editTextBmi;
    Spinner spinner_height,spinner_weight,spinner_pulse,spinner_bp_systolic,spinner_bp_diastolic,spinner_respiration,spinner_temperature,spinner_bmi;
    /**
     * Each adapter wraps the label list of the same name. The listeners and calculateBMI switch on
     * the selected label text, so a label renamed in a list must also be renamed in those
     * switches.
     */
    ArrayAdapter<String> adapter_height,adapter_weight,adapter_pulse,adapter_bps,adapter_bpd,adapter_respiration,adapter_temp,adapter_bmi;
    ArrayList<String> array_height,array_weight,array_pulse,array_bps,array_bpd,array_respiration,array_temp,array_bmi;

    /**
     * Unit codes sent next to each value. Each stays null until its spinner's listener runs for a
     * selection, and is then set to a short numeric string chosen by the label.
     */
    String height_unit, weight_unit,pulse_unit,bps_unit,bpd_unit,temperature_unit,bmi_unit,respiration_unit;

    Button btnSaveVitals;
    /**
     * Last BMI from calculateBMI, unrounded. The save sends String.valueOf(bmi), so the request
     * can carry more decimals than the two shown in editTextBmi.
     */
    double bmi = 0.0;
    /**
     * Last parsed height and weight; written only by calculateBMI.
     */
    double height,weight;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so any input
     * must arrive through getArguments rather than constructor parameters.
     */
    public MyHealthVitals() {}

    /**
     * Fails at attach time with a ClassCastException naming the activity when it does not
     * implement ParentDialogsListener, rather than later at the first dialog call.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
    }

    MyHealthVitalAdapter ehrVitalAdapter;
    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.valueOf turns a null value stored under the key into the text "null", so
        // patientID is non-null whenever the key is present.
        if (getArguments() != null && getArguments().containsKey(ARG_PATIENT_ID)) {
            patientID = String.valueOf(getArguments().getString(ARG_PATIENT_ID));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.detail_my_health_vitals, null);


        editTextPulse = layout.findViewById(R.id.editTextPulse);
        editTextSystolic = layout.findViewById(R.id.editTextSystolic);
        editTextDiastolic = layout.findViewById(R.id.editTextDiastolic);
        editTextRespiration = layout.findViewById(R.id.editTextRespiration);
        editTextTemperature = layout.findViewById(R.id.editTextTemperature);
        editTextBmi = layout.findViewById(R.id.editTextBmi);
        editTextNotes = layout.findViewById(R.id.editTextNotes);
        editTextHeight = layout.findViewById(R.id.editTextHeight);
        editTextWeight = layout.findViewById(R.id.editTextWeight);

        btnSaveVitals = layout.findViewById(R.id.btnSaveVitals);

        spinner_height = layout.findViewById(R.id.spinner_height);
        array_height = new ArrayList<String>();
        array_height.add("Feet");
        array_height.add("Centimeter");
        array_height.add("Inch");

        adapter_height = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array_height);
        // The closed spinner uses the simple item layout and the open list uses the dropdown
        // layout; every spinner below is built the same way.
        adapter_height.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_height.setAdapter(adapter_height);
        // Height labels map to codes Feet "1", Centimeter "2", Meter "3", Inch "4". Every case
        // reruns calculateBMI, so the shown BMI follows a unit change without retyping.
        spinner_height.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (spinner_height.getSelectedItem().toString()){
                    case "Feet":
                        height_unit=String.valueOf(1);
                        calculateBMI();
                        break;

                    case "Centimeter":
                        height_unit=String.valueOf(2);
                        calculateBMI();
                        break;

                    case "Meter":
                        height_unit=String.valueOf(3);
                        calculateBMI();
                        break;

                    case "Inch":
                        height_unit=String.valueOf(4);
                        calculateBMI();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_weight = layout.findViewById(R.id.spinner_weight);
        array_weight = new ArrayList<String>();
        array_weight.add("Kg");

        adapter_weight = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array_weight);
        adapter_weight.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_weight.setAdapter(adapter_weight);
        // Kg maps to code "1" and recomputes the BMI, because the weight unit also picks the
        // formula in calculateBMI.
        spinner_weight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (spinner_weight.getSelectedItem().toString()){
                    case "Kg":
                        weight_unit=String.valueOf(1);
                        calculateBMI();
                        break;
                    case "gram":
                        weight_unit=String.valueOf(1);
                        calculateBMI();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_pulse = layout.findViewById(R.id.spinner_pulse);
        array_pulse = new ArrayList<String>();
        array_pulse.add("bpm");

        adapter_pulse= new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array_pulse);
        adapter_pulse.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_pulse.setAdapter(adapter_pulse);
        // Pulse, both blood pressure spinners and respiration each have one label, so their codes
        // are always "1" once the listener has run; they do not touch the BMI.
        spinner_pulse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (spinner_pulse.getSelectedItem().toString()){
                    case "bpm":
                        pulse_unit=String.valueOf(1);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_bp_systolic = layout.findViewById(R.id.spinner_bp_systolic);
        array_bps = new ArrayList<String>();
        array_bps.add("mmHg");

        adapter_bps= new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array_bps);
        adapter_bps.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_bp_systolic.setAdapter(adapter_bps);
        spinner_bp_systolic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (spinner_bp_systolic.getSelectedItem().toString()){
                    case "mmHg":
                        bps_unit=String.valueOf(1);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_bp_diastolic = layout.findViewById(R.id.spinner_bp_diastolic);
        array_bpd = new ArrayList<String>();
        array_bpd.add("mmHg");

        adapter_bpd= new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array_bpd);
        adapter_bpd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_bp_diastolic.setAdapter(adapter_bpd);
        spinner_bp_diastolic.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (spinner_bp_diastolic.getSelectedItem().toString()){
                    case "mmHg":
                        bpd_unit=String.valueOf(1);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_respiration = layout.findViewById(R.id.spinner_respiration);
        array_respiration = new ArrayList<String>();
        array_respiration.add("bpm");

        adapter_respiration= new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array_respiration);
        adapter_respiration.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_respiration.setAdapter(adapter_respiration);
        spinner_respiration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (spinner_respiration.getSelectedItem().toString()){
                    case "bpm":
                        respiration_unit=String.valueOf(1);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_temperature = layout.findViewById(R.id.spinner_temperature);
        array_temp = new ArrayList<String>();
        array_temp.add("celsius");
        array_temp.add("fahrenheit");


        adapter_temp= new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array_temp);
        adapter_temp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_temperature.setAdapter(adapter_temp);
        // Only the code changes here, "1" for celsius and "2" for fahrenheit; the typed
        // temperature is sent as entered, with no conversion.
        spinner_temperature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (spinner_temperature.getSelectedItem().toString()){
                    case "celsius":
                        temperature_unit=String.valueOf(1);
                        break;
                    case "fahrenheit":
                        temperature_unit=String.valueOf(2);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_bmi = layout.findViewById(R.id.spinner_bmi);
        array_bmi = new ArrayList<String>();
        array_bmi.add("kg/m^2");

        adapter_bmi= new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, array_bmi);
        adapter_bmi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_bmi.setAdapter(adapter_bmi);
        // The single kg/m^2 label gives code "1".
        spinner_bmi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                switch (spinner_bmi.getSelectedItem().toString()){
                    case "kg/m^2":
                        bmi_unit=String.valueOf(1);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Headers are set and the RecyclerView with its adapter is built before getVitals, because
        // the fetch's callback writes into ehrVitalAdapter.
        setContentHeadingText(layout);
        setVerticalRecycleView(layout);

        // A stored user type of "3" loads by the stored patient id; any other type loads by the
        // user's own id. The same split picks the id in the save handler and after a save.
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
            getVitals(MySharedPreferenceClass.getMyPatientId(getActivity()));
        }else{
            getVitals(MySharedPreferenceClass.getMyUserId(getActivity()));
        }

        // Runs only for non-empty text, so clearing the field after a save or deleting all its
        // digits leaves editTextBmi and bmi as they were. While the other field is still empty,
        // the parse in calculateBMI throws and the BMI shows 0.00.
        editTextWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length()!=0){
                    calculateBMI();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Same rule as the weight watcher. Whichever field is typed first, the BMI is computed
        // once both fields parse.
        editTextHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length()!=0){
                    calculateBMI();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnSaveVitals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are read before validation and sent as the raw typed strings; only the
                // BMI is a computed number.
                String height = editTextHeight.getText().toString();
                String weight = editTextWeight.getText().toString();
                String pulse = editTextPulse.getText().toString();
                String bp_systolic = editTextSystolic.getText().toString();
                String bp_diastolic = editTextDiastolic.getText().toString();
                String respiration = editTextRespiration.getText().toString();
                String temperature = editTextTemperature.getText().toString();
                String notes = editTextNotes.getText().toString();

                boolean isAllConditionFulfilled = true;
                // The else-if chain stops at the first field whose check returns false. A tap
                // therefore reports at most one missing field, in the order height, weight, pulse,
                // systolic, diastolic, respiration, temperature, notes. editTextBmi is not
                // checked.
                if (!Util.checkTextViewValidation(editTextHeight, "Please Enter Height")) {
                    isAllConditionFulfilled = false;
                }else if (!Util.checkTextViewValidation(editTextWeight, "Please Enter Weight")) {
                    isAllConditionFulfilled = false;
                }else if (!Util.checkTextViewValidation(editTextPulse, "Please enter Pulse")) {
                    isAllConditionFulfilled = false;
                }else if (!Util.checkTextViewValidation(editTextSystolic, "Please enter Systolic")) {
                    isAllConditionFulfilled = false;
                }else if (!Util.checkTextViewValidation(editTextDiastolic, "Please enter Diastolic")) {
                    isAllConditionFulfilled = false;
                }else if (!Util.checkTextViewValidation(editTextRespiration, "Please enter Respiration")) {
                    isAllConditionFulfilled = false;
                }else if (!Util.checkTextViewValidation(editTextTemperature, "Please enter Temperature")) {
                    isAllConditionFulfilled = false;
                }else if (!Util.checkTextViewValidation(editTextNotes, "Please enter Notes")) {
                    isAllConditionFulfilled = false;
                }
                // A request is made only when every check passed. The unit codes and bmi are read
                // from the fields at this moment.
                if (isAllConditionFulfilled){

                    // For user type "3" the record is filed under the stored patient id and
                    // created by the user id; otherwise the user id is used for both.
                    if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
                        postVitals(MySharedPreferenceClass.getMyPatientId(getActivity()),
                                MySharedPreferenceClass.getMyUserId(getActivity()),height,height_unit,weight,weight_unit,pulse,pulse_unit,bp_systolic,bps_unit,bp_diastolic,bpd_unit,respiration,respiration_unit,temperature,temperature_unit,String.valueOf(bmi),bmi_unit,notes);
                    }else{
                        postVitals(MySharedPreferenceClass.getMyUserId(getActivity()), MySharedPreferenceClass.getMyUserId(getActivity()),height,height_unit,weight,weight_unit,pulse,pulse_unit,bp_systolic,bps_unit,bp_diastolic,bpd_unit,respiration,respiration_unit,temperature,temperature_unit,String.valueOf(bmi),bmi_unit,notes);
                    }

                }

            }
        });

        return layout;
    }



    /**
     * Parses both fields, converts height to meters by the height spinner's factor (Feet 0.3048,
     * Centimeter 0.01, Inch 0.0254, Meter 1), and divides weight by height squared. The result
     * goes into bmi and its two-decimal text. Example: 170 Centimeter and 70 Kg give 1.7 m, and 70
     * / 2.89 = 24.22.
     */
    void calculateBMI(){
        try {
            if (editTextHeight.getText().toString()!=null && editTextWeight.getText().toString()!=null){

                height = Double.parseDouble(editTextHeight.getText().toString());
                weight = Double.parseDouble(editTextWeight.getText().toString());

                // Zero or negative inputs skip the formulas, leaving bmi and editTextBmi at the
                // last computed result.
                if (height>0 && weight >0){
                    switch (spinner_height.getSelectedItem().toString()){
                        case "Feet":
                            switch (spinner_weight.getSelectedItem().toString()){
                                case "Kg"://feet
                                    // Feet to meters: 5.5 ft is 1.6764 m, so 70 kg gives 70 /
                                    // 2.8103 = 24.91.
                                    bmi = weight/((height*0.3048)*(height*0.3048));
                                    editTextBmi.setText(String.format("%.2f",bmi));
                                    break;
                                case "gram"://feet
                                    bmi = (weight*1000)/((height*30.48)*(height*30.48));
                                    editTextBmi.setText(String.format("%.2f",bmi));
                                    break;
                            }
                            break;
                        case "Centimeter":
                            switch (spinner_weight.getSelectedItem().toString()){
                                case "Kg"://cms
                                    bmi = weight/((height*0.01)*(height*0.01));
                                    editTextBmi.setText(String.format("%.2f",bmi));
                                    break;
                                case "gram"://cms
                                    bmi = (weight*1000)/((height*0.01)*(height*0.01));
                                    editTextBmi.setText(String.format("%.2f",bmi));
                                    break;
                            }
                            break;
                        case "Meter":
                            switch (spinner_weight.getSelectedItem().toString()){
                                case "Kg"://meter
                                    // Height is already in meters: 1.8 m and 81 kg give 81 / 3.24
                                    // = 25.00.
                                    bmi = weight/(height*height);
                                    editTextBmi.setText(String.format("%.2f",bmi));
                                    break;
                                case "gram"://meter
                                    bmi = (weight*1000)/(height*height);
                                    editTextBmi.setText(String.format("%.2f",bmi));
                                    break;
                            }
                            break;
                        case "Inch":
                            switch (spinner_weight.getSelectedItem().toString()){
                                case "Kg": //Inch
                                    // Inch to meters: 67 in is 1.7018 m, so 70 kg gives 70 /
                                    // 2.8961 = 24.17.
                                    bmi = weight/((height*0.0254)*(height*0.0254));
                                    editTextBmi.setText(String.format("%.2f",bmi));
                                    break;
                                case "gram": //Inch
                                    bmi = (weight*1000)/((height*0.0254)*(height*0.0254));
                                    editTextBmi.setText(String.format("%.2f",bmi));
                                    break;
                            }
                            break;
                    }
                }
            }
        }catch (Exception e){
            // Reached when parseDouble rejects a field, for example an empty or non-numeric one.
            // This resets the BMI to 0 and shows 0.00 so the watchers and spinners never crash on
            // partial input.
            bmi=0.00;
            editTextBmi.setText(String.format("%.2f",bmi));
        }

    }


    /**
     * Sends one vitals record as a form map whose keys are the server's field names, with the
     * values passed in unchanged. On success it reloads the list and clears the inputs; on a bad
     * reply or failure it hands the error to the host's message dialog.
     */
    void postVitals(final String patientID, String createdBy, String height, String height_unit, String weight, String weight_unit, String pulse, String pulse_unit, String bps, String bps_unit,
                    String bpd, String bpd_unit, String respiration, String respiration_unit, String temperature, String temperature_unit, String bmi, String bmi_unit, String notes){



        // Does nothing, with no message, while a progress dialog is already showing, which also
        // keeps a double tap from posting the same record twice.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();



            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> map = new HashMap<>();
            map.put("patient_id", patientID);
            map.put("created_by", createdBy);
            map.put("height", height);
            map.put("height_unit", height_unit);
            map.put("weight", weight);
            map.put("weight_unit", weight_unit);
            map.put("pulse", pulse);
            map.put("pulse_unit", pulse_unit);
            map.put("bps", bps);
            map.put("bps_unit", bps_unit);
            map.put("bpd", bpd);
            map.put("bpd_unit", bpd_unit);
            map.put("respiration", respiration);
            map.put("respiration_unit", respiration_unit);
            map.put("temperature", temperature);
            map.put("temperature_unit", temperature_unit);
            map.put("bmi", bmi);
            map.put("bmi_unit", bmi_unit);
            map.put("notes", notes);


            Call<Message> call = apiService.postEhrVitals(map);

            // enqueue runs the request in the background and Retrofit delivers both callbacks on
            // the Android main thread, which lets them touch the views directly.
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Hidden first, on every reply, so that the guard lets the reload through.
                    parentDialogListener.hideProgressDialog();

                    // The fragment may have been detached while the request ran; without this
                    // check getActivity() would be null in the preference reads below.
                    if(getActivity() == null){
                        return;
                    }
                    // Retrofit leaves the body null for a non-successful HTTP status, so that case
                    // goes to the else branch.
                    if(response.body() != null){

                        // Reloads the list and clears all nine fields. The cleared height and
                        // weight fire their watchers with empty text, and those skip calculateBMI.
                        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
                            getVitals(MySharedPreferenceClass.getMyPatientId(getActivity()));
                            editTextHeight.getText().clear();
                            editTextWeight.getText().clear();
                            editTextPulse.getText().clear();
                            editTextSystolic.getText().clear();
                            editTextDiastolic.getText().clear();
                            editTextRespiration.getText().clear();
                            editTextTemperature.getText().clear();
                            editTextBmi.getText().clear();
                            editTextNotes.getText().clear();

                        }else{
                            getVitals(MySharedPreferenceClass.getMyUserId(getActivity()));
                            editTextHeight.getText().clear();
                            editTextWeight.getText().clear();
                            editTextPulse.getText().clear();
                            editTextSystolic.getText().clear();
                            editTextDiastolic.getText().clear();
                            editTextRespiration.getText().clear();
                            editTextTemperature.getText().clear();
                            editTextBmi.getText().clear();
                            editTextNotes.getText().clear();
                        }

                    }else {
                        // The host builds the error from the response, and the entered fields are
                        // kept so the user can retry.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }
                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // The progress dialog is hidden before the error dialog so the next save or
                    // load passes the guard.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }

    }


    /**
     * Labels the four header columns in the order getVitals passes them to VitalItem: label,
     * value, unit text and created date.
     */
    public void setContentHeadingText(View rootView){
        View view = rootView.findViewById(R.id.vitals);
        TextView textItem1 = view.findViewById(R.id.my_health_header_text_item_1);
        textItem1.setText("Name");

        TextView textItem2 = view.findViewById(R.id.my_health_header_text_item_2);
        textItem2.setText("Value");

        TextView textItem3 = view.findViewById(R.id.my_health_header_text_item_3);
        textItem3.setText("Unit");

        TextView textItem4 = view.findViewById(R.id.my_health_header_text_item_4);
        textItem4.setText("Date");
    }

    /**
     * Starts the adapter on an empty list. getVitals later fills it by clearing the adapter and
     * adding to getDataset, so this must run before any fetch completes.
     */
    public void setVerticalRecycleView(View rootView){

        //List of Item for Vertical Recycler View
        List<VitalItem> vitalDataset = new ArrayList<>();

        recyclerView = rootView.findViewById(R.id.vitalsRecycleView);
        ehrVitalAdapter = new MyHealthVitalAdapter(vitalDataset);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);


        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(ehrVitalAdapter);
        //Item Decoration
        DividerItemDecoration dividerItemDecoration= new DividerItemDecoration(recyclerView.getContext(), verticalLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    /**
     * Fetches all saved vitals for id, sent as the patient_id query value, and rebuilds the list
     * from the reply. It is skipped without notice while a progress dialog is showing.
     */
    void getVitals(String id){
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);

            Call<EhrVitals> call = apiService.getEhrVitals(query);

            call.enqueue(new Callback<EhrVitals>() {
                @Override
                public void onResponse(Call<EhrVitals> call, Response<EhrVitals> response) {

                    if (response.body() != null) {

                        List<Vital> vitals = response.body().vitals;
                        List<VitalItem> vitalItemList = new ArrayList<VitalItem>();
                        VitalItem vitalItem;
                        VitalsDesc vitalsDesc;
                        Vital vital;
                        MeasuringUnits measuringUnits = response.body().measuringUnits;

                        // Each record expands to up to nine rows, one per non-empty field, in a
                        // fixed order and each carrying the record's created date. Example: a
                        // record with only height "170" and notes "ok" yields two rows, Height
                        // then Notes.
                        for(int i=0;i<vitals.size();i++){
                            vital = vitals.get(i);
                            vitalsDesc = vital.vitalsDesc;
                            if(vitalsDesc.height!=null && !vitalsDesc.height.isEmpty()){
                                // The unit column text comes from getIndexedString on the matching
                                // measuringUnits entry, given the record's stored unit value.
                                vitalItem = new VitalItem("Height",vitalsDesc.height,measuringUnits.height.getIndexedString(vitalsDesc.heightUnit),vital.created);
                                vitalItemList.add(vitalItem);
                            }
                            if(vitalsDesc.weight!=null && !vitalsDesc.weight.isEmpty()){
                                vitalItem = new VitalItem("Weight",vitalsDesc.weight,measuringUnits.weight.getIndexedString(vitalsDesc.weightUnit),vital.created);
                                vitalItemList.add(vitalItem);
                            }
                            if(vitalsDesc.pulse!=null && !vitalsDesc.pulse.isEmpty()){
                                vitalItem = new VitalItem("Pulse",vitalsDesc.pulse,measuringUnits.pulse.getIndexedString(vitalsDesc.pulseUnit),vital.created);
                                vitalItemList.add(vitalItem);
                            }
                            if(vitalsDesc.bps!=null && !vitalsDesc.bps.isEmpty()){
                                vitalItem = new VitalItem("Blood Pressure Systolic",vitalsDesc.bps,measuringUnits.bps.getIndexedString(vitalsDesc.bpsUnit),vital.created);
                                vitalItemList.add(vitalItem);
                            }
                            if(vitalsDesc.bpd!=null && !vitalsDesc.bpd.isEmpty()){
                                vitalItem = new VitalItem("Blood Pressure Diastolic",vitalsDesc.bpd,measuringUnits.bpd.getIndexedString(vitalsDesc.bpdUnit),vital.created);
                                vitalItemList.add(vitalItem);
                            }
                            if(vitalsDesc.respiration!=null && !vitalsDesc.respiration.isEmpty()){
                                vitalItem = new VitalItem("Respiration",vitalsDesc.respiration,measuringUnits.respiration.getIndexedString(vitalsDesc.respirationUnit),vital.created);
                                vitalItemList.add(vitalItem);
                            }
                            if(vitalsDesc.temperature!=null && !vitalsDesc.temperature.isEmpty()){
                                vitalItem = new VitalItem("Temperature",vitalsDesc.temperature,measuringUnits.temperature.getIndexedString(vitalsDesc.temperatureUnit),vital.created);
                                vitalItemList.add(vitalItem);
                            }
                            if(vitalsDesc.bmi!=null && !vitalsDesc.bmi.isEmpty()){
                                vitalItem = new VitalItem("BMI",vitalsDesc.bmi,measuringUnits.bmi.getIndexedString(vitalsDesc.bmiUnit),vital.created);
                                vitalItemList.add(vitalItem);
                            }
                            if(vitalsDesc.notes!=null && !vitalsDesc.notes.isEmpty()){
                                // Notes have no unit, so the unit column gets null.
                                vitalItem = new VitalItem("Notes",vitalsDesc.notes,null,vital.created);
                                vitalItemList.add(vitalItem);
                            }
                        }

                        // Replaces rather than appends, so a reload after a save shows each record
                        // once; notifyDataSetChanged then redraws every row.
                        ehrVitalAdapter.clear();
                        ehrVitalAdapter.getDataset().addAll(vitalItemList);
                        ehrVitalAdapter.notifyDataSetChanged();

                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);

                    }
                    // Hidden after the list is rebuilt or the error dialog is shown, on both paths
                    // of a reply.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<EhrVitals> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    // Also writes the throwable's text to the log under the statically imported
                    // TAG.
                    Log.e(TAG, t.toString());
                }
            });
        }

    }

}
