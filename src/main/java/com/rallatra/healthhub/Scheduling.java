/*
 * Screen where the signed-in user picks a patient, an event, a date and a time, then posts them to
 * the server as a scheduled message. onCreateView binds the views and starts two asynchronous
 * loads keyed by the user id from shared preferences: patient names for an autocomplete field and
 * event names for a spinner. Selection listeners and the date and time pickers write their results
 * into instance fields. The schedule button checks those fields and, only when all are set, calls
 * scheduleNotification, which shows the progress dialog created in onCreateView until the
 * request's callback dismisses it.
 */
package com.rallatra.healthhub;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Event;
import com.rallatra.healthhub.api.pojo.Events;
import com.rallatra.healthhub.api.pojo.MsgSchedule;
import com.rallatra.healthhub.api.pojo.Patient;
import com.rallatra.healthhub.api.pojo.PatientList;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Scheduling extends Fragment {
    private Context context;
    ProgressDialog progressDialog;
    Spinner patientspinner, eventspinner;
    private int mDay, mHour, mMinute;
    TextView editTextDate, editTextTime;
    AutoCompleteTextView patientOptions;
    /**
     * Names are kept so the schedule button can reject placeholder text, while patienID and
     * eventID hold the server ids as strings; all four, with the date and time below, stay null
     * until chosen.
     */
    String selectedpatientName, selectedEventName;
    String patienID;
    String eventID;
    String finalselecteddate, finalselectedtime;
    Button schedule;
    /**
     * Holds the last picked date and seeds the date picker, so reopening it starts at the previous
     * choice.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Calendar.MONTH is zero-based like monthOfYear, so no shift is needed; dayOfMonth 5 and
     * monthOfYear 2 format as 05-03 followed by the year.
     */
    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DATE, dayOfMonth);

            // Uses the default locale, and this string is sent unchanged as trigger_date.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

            String selectedDate = df.format(myCalendar.getTime());

            setDateAndSlot(selectedDate); // update the date TextView
        }
    };

    /**
     * Keeps the shown date and the value sent to the server in step; the time setter below does
     * the same.
     */
    void setDateAndSlot(String selectedDate) {
        editTextDate.setText(selectedDate); // set the date TextView
        finalselecteddate = selectedDate;
    }

    void setTime(String time) {
        editTextTime.setText(time); // set the time TextView
        finalselectedtime = time;
    }

    public Scheduling() {
        // Required empty public constructor
    }

    /**
     * Asynchronous: the adapter is built only inside the callback, so the field offers no
     * suggestions until the response arrives, and a null body or a failure leaves it empty.
     */
    void loadPatientList(String id, View v) {
        DoctorRequest apiService =
                BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", id);
        final ArrayList<String> patientname = new ArrayList<>();
        Call<PatientList> call = apiService.getPatientList(map);
        call.enqueue(new Callback<PatientList>() {
            @Override
            public void onResponse(Call<PatientList> call, final Response<PatientList> response) {
                if (response.body() != null) {
                    // Captured for the click handler, which maps a clicked suggestion back to an
                    // index in this full list.
                    final List<Patient> patients = response.body().patients;
                    for (int i = 0; i < patients.size(); i++) {
                        patientname.add(String.valueOf(patients.get(i).name));
                    }
                    // One entry per patient in server order, with no placeholder entry.
                    final ArrayAdapter<String> adpPatient =
                            new ArrayAdapter<String>(v.getContext(), android.R.layout.simple_spinner_item, patientname);
                    adpPatient.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    patientOptions.setAdapter(adpPatient);
                    // Suggestions appear after a single typed character.
                    patientOptions.setThreshold(1);
                    patientOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        int pos;

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            if (position != 0)
                                pos = position - 1;
                            String selection = (String) arg0.getItemAtPosition(position);

                            // Counts equal names before the clicked one; with suggestions Ann and
                            // ann and position 1 clicked, occurrence is 1, so the loop below skips
                            // the first matching patient and takes the second.
                            int occurrence = 0;
                            for (int j = 0; j < position; j++) {
                                if (selection.equalsIgnoreCase((String) arg0.getItemAtPosition(j))) {
                                    occurrence++;
                                }
                            }
                            for (int i = 0; i < patients.size(); i++) {
                                // The match ignores case, and with duplicate names the same
                                // occurrence as in the suggestions is taken. If nothing matches,
                                // finalposition keeps its previous value, which starts at 0.
                                if (selection.equalsIgnoreCase(patients.get(i).name) && occurrence-- == 0) {
                                    finalposition = i;
                                    break;
                                }
                            }
                            selectedpatientName = adpPatient.getItem(position);
                            // finalposition indexes the full list from the response, giving the id
                            // of the matched patient.
                            patienID = String.valueOf(response.body().patients.get(finalposition).id);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<PatientList> call, Throwable t) {
                Log.e("Patient List Empty", t.toString());
            }
        });
    }

    /**
     * Shared across clicks and only assigned on a match, so it carries over from the last
     * successful click.
     */
    int finalposition;

    /**
     * The placeholder at index 0 shifts every event by one, so spinner position n maps to event n
     * - 1.
     */
    void loadEventList(String doctorid) {
        DoctorRequest apiService =
                BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", doctorid);
        final ArrayList<String> events = new ArrayList<>();
        // This text is what the schedule button compares against to detect that no event was
        // chosen.
        events.add(0, "Set Event Name..");
        Call<Events> call = apiService.getevents(map);
        call.enqueue(new Callback<Events>() {
            @Override
            public void onResponse(Call<Events> call, final Response<Events> response) {
                if (response.body() != null) {
                    final List<Event> eventlist = response.body().getEvent();
                    for (int i = 0; i < eventlist.size(); i++) {
                        events.add(response.body().getEvent().get(i).getName());
                    }
                    final ArrayAdapter<String> adpEvent =
                            new ArrayAdapter<String>(eventspinner.getContext(), R.layout.spinner_item, events);
                    adpEvent.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    eventspinner.setAdapter(adpEvent);
                    eventspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        int pos;

                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            // Set for every position, including the placeholder; the spinner
                            // selects position 0 when its adapter is set, so this first runs with
                            // the placeholder and leaves eventID null.
                            selectedEventName = (String) eventspinner.getSelectedItem();
                            // position 0 is the placeholder entry
                            if (position != 0) {
                                pos = position - 1;
                                // Position 3 gives pos 2, the third event in the response.
                                eventID = String.valueOf(response.body().getEvent().get(pos).getId());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                } else {
                    Toast.makeText(eventspinner.getContext(), "Rowan", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Events> call, Throwable t) {
                Log.e("Patient List Empty", t.toString());
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Needs progressDialog, which exists only after onCreateView has run.
     */
    public void showDialog() {
        progressDialog.show();
    }

    /**
     * Relies on the schedule button having checked that every field below is non-null; the dialog
     * is shown before the request and each callback branch dismisses it.
     */
    void scheduleNotification() {
        showDialog();
        DoctorRequest apiService =
                BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", MySharedPreferenceClass.getMyUserId(getActivity()));
        map.put("patient_id", patienID);
        map.put("trigger_date", finalselecteddate);
        map.put("trigger_time", finalselectedtime);
        map.put("event_id", eventID);
        Call<MsgSchedule> call = apiService.getmsgschedule(map);
        call.enqueue(new Callback<MsgSchedule>() {
            @Override
            public void onResponse(Call<MsgSchedule> call, final Response<MsgSchedule> response) {
                // Retrofit yields a null body for non-success responses, which takes the No
                // Response branch.
                if (response.body() != null) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    hideDialog();
                } else {
                    hideDialog();
                    Toast.makeText(getContext(), "No Response", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MsgSchedule> call, Throwable t) {
                // Network or conversion failures only dismiss the dialog and log, with no message
                // to the user.
                hideDialog();
                Log.e("Patient List Empty", t.toString());
            }
        });
    }

    public void hideDialog() {
        progressDialog.dismiss();
    }

    /**
     * Created once with the fragment, so the time picker opens at the clock time of that moment,
     * not at the time of the tap.
     */
    final Calendar c = Calendar.getInstance();
    TimePickerDialog.OnTimeSetListener t = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int mHour, int mMinute) {
            // Builds a time of day from the picked hour and minute, then formats it in 12-hour
            // form in the default locale; 14 and 5 give 02:05 PM.
            final java.sql.Time time = new Time(mHour, mMinute, 0);
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
            final String s = simpleDateFormat.format(time);
            setTime(s);
        }
    };

    /**
     * The two loads start before progressDialog exists, which is fine because only
     * scheduleNotification uses it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_messaging, container, false);

        editTextDate = v.findViewById(R.id.editTextDate);
        editTextTime = v.findViewById(R.id.editTextTime1);
        patientOptions = v.findViewById(R.id.patientname);
        eventspinner = v.findViewById(R.id.events);
        schedule = v.findViewById(R.id.btn_schedule);
        loadPatientList(MySharedPreferenceClass.getMyUserId(getActivity()), v);
        loadEventList(MySharedPreferenceClass.getMyUserId(getActivity()));
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scheduling runs only when the patient, event, date and time are all set and
                // neither chosen name is placeholder text.
                if (patienID != null && eventID != null && finalselecteddate != null && finalselectedtime != null && !selectedpatientName.equalsIgnoreCase("Set Patient Name..") && !selectedEventName.equalsIgnoreCase("Set Event Name..")) {
                    scheduleNotification();
                } else {
                    Toast.makeText(getContext(), "Please fill all fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
        editTextDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens at the date in myCalendar, which listener d updates on each pick.
                final android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(getActivity(), d, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DATE));
                // A minimum one second before now disables earlier days while keeping today
                // selectable.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();

                // getButton returns the buttons only once the dialog has been shown, so the
                // recoloring must follow show().
                dialog.getButton(android.app.DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
                dialog.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
            }
        });

        editTextTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Process to get Current Time
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), t, mHour, mMinute, false);
                // The dialog was built in 12-hour mode (the false argument) with t as its
                // listener.
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();

                // As with the date picker, the buttons exist only after show().
                mTimePicker.getButton(TimePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
                mTimePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
            }
        });
        return v;


    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Declares a single Uri callback for a host to implement.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
