/*
 * A doctor-facing booking dialog loads the doctor's patients, services and free slots for a chosen
 * date into three spinners, then posts the chosen combination as a new appointment. Selection
 * listeners copy the picked patient id, service id and slot id into fields, and the book button
 * reads those fields. Loading runs in a fixed order on open: patients, then services, then slots
 * for today. After that, each date picked reloads only the slots. All network calls share the host
 * activity's single progress dialog and message dialog through ParentDialogsListener.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.AvailableSlot;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.PatientListSpinner;
import com.rallatra.healthhub.api.pojo.PatientSpinner;
import com.rallatra.healthhub.api.pojo.ServiceListSpinner;
import com.rallatra.healthhub.api.pojo.ServiceSpinner;
import com.rallatra.healthhub.api.pojo.SlotDatum;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

/**
 * The host activity must be a ListActivity that implements ParentDialogsListener and whose detail
 * fragment implements NextCloseDialogListener, or onAttach throws.
 */
public class AppointmentBook extends DialogFragment {
    EditText editTextDate;
    Spinner spinnerSlots, spinnerPatientSelect, spinnerSelectService;
    TextView textViewPatientName, textViewStartTime, textViewCharges;
    Button btnBookAppointment;
    NextCloseDialogListener mListener;
    ParentDialogsListener parentDialogListener;
    /**
     * Starts at the current moment and afterwards holds the last picked day, so the date picker
     * reopens on that day.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Both stay 0 until the first spinner selection sets them, and postAnAppointment sends
     * whatever value they hold.
     */
    int patientId, serviceId;
    /**
     * Holds the selected slot's id and is what the book button passes as the appointment_date
     * parameter.
     */
    String slotId;

    ImageView imageView_close;

    /**
     * Called with a dd-MM-yyyy string for the doctor stored in preferences; if a progress dialog
     * is already showing, the reload is skipped and slotId is left null.
     */
    void setDateAndSlot(String date) {
        editTextDate.setText(date);
        slotId = null;
        selectDoctorSlot(MySharedPreferenceClass.getMyUserId(getActivity()), date);
    }

    /**
     * Calendar.MONTH is zero-based like monthOfYear, so the value is stored unchanged; monthOfYear
     * 2 and dayOfMonth 5 format as "05-03-" followed by the four-digit year.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Uses the same pattern as the initial date in onCreateDialog, so the slot query
            // always receives one date format.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String selectedDate = sdf.format(myCalendar.getTime());
            setDateAndSlot(selectedDate);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The progress and message dialogs used by every request come from this cast, so all
            // later calls depend on it succeeding.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
        try {
            // This also casts the activity to ListActivity; any other activity type fails here,
            // and the rethrown exception carries the NextCloseDialogListener message.
            mListener = (NextCloseDialogListener) ((ListActivity) activity).getDetailFragment();
        } catch (ClassCastException castException) {
            throw new ClassCastException(activity.toString() + " must implement NextCloseDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialogue_book_appointment_by_dr, null);
        builder.setView(view);
        Dialog dialog = builder.create();
        // Makes the window background transparent, so only the inflated layout's own background
        // shows around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        editTextDate = view.findViewById(R.id.editTextDate);
        spinnerSlots = view.findViewById(R.id.spinnerSlots);
        spinnerPatientSelect = view.findViewById(R.id.spinnerPatientSelect);

        spinnerSelectService = view.findViewById(R.id.spinnerSelectService);

        textViewPatientName = view.findViewById(R.id.textViewPatientName);
        textViewStartTime = view.findViewById(R.id.textViewStartTime);
        textViewCharges = view.findViewById(R.id.textViewCharges);


        btnBookAppointment = view.findViewById(R.id.btnBookAppointment);


        btnBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current field values as they stand; nothing here checks that a
                // patient, service or slot has been chosen.
                postAnAppointment(MySharedPreferenceClass.getMyUserId(getActivity()), slotId, patientId, serviceId);
            }
        });
        imageView_close = view.findViewById(R.id.imageView_close);


        // With no input type the keyboard cannot edit the field, so the date only changes through
        // the picker started by the click listener below.
        editTextDate.setInputType(InputType.TYPE_NULL);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, myCalendar
                        .get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // Disables every day before today; the minimum is set one second before the
                // current instant.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
                // getButton returns null until the dialog is shown, so the colours can only be set
                // after show().
                datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
                datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
            }
        });


        // Today's date in dd-MM-yyyy gives the slot query made at the end of the loading chain a
        // default value.
        Date todayDate = new Date();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String todayString = df.format(todayDate);
        // A request is skipped while a progress dialog is already showing, so each callback
        // starts the next one: patients, then services, then today's slots.
        editTextDate.setText(todayString);
        // The stored user id is a string; a value that is not numeric makes parseInt throw before
        // the dialog is returned.
        selectPatient(Integer.parseInt(MySharedPreferenceClass.getMyUserId(getActivity())), view);
        return dialog;
    }

    /**
     * Fills the patient spinner for the doctor and keeps patientId and the name label in step with
     * the selection. Any response, successful or not, moves on to the service request.
     */
    void selectPatient(int doctorId, final View v) {

        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Call<PatientListSpinner> patientCall = apiService.getPatientListSpinner(doctorId);
            patientCall.enqueue(new Callback<PatientListSpinner>() {
                @Override
                public void onResponse(Call<PatientListSpinner> call, Response<PatientListSpinner> response) {
                    if (response.body() != null) {
                        List<PatientSpinner> listPatients = response.body().patients;
                        Log.d(TAG, "Patient Array Size" + listPatients.size());
                        ArrayAdapter<PatientSpinner> adp2 = new ArrayAdapter<PatientSpinner>(v.getContext(),
                                android.R.layout.simple_spinner_item, listPatients);
                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        // Setting a non-empty adapter selects position 0 and fires the listener,
                        // so patientId and the name label take the first patient without a tap.
                        spinnerPatientSelect.setAdapter(adp2);
                        spinnerPatientSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int position, long arg3) {
                                // The item is re-read from the spinner rather than from position;
                                // both give the same entry.
                                String patientName = ((PatientSpinner) spinnerPatientSelect.getSelectedItem()).name;
                                patientId = ((PatientSpinner) spinnerPatientSelect.getSelectedItem()).id;
                                Log.e("Patient Name", patientName);
                                textViewPatientName.setText(patientName);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Hiding must come before selectService, because its guard would see the
                    // progress dialog still running and skip the request.
                    parentDialogListener.hideProgressDialog();
                    selectService(doctorId, v);
                }

                @Override
                public void onFailure(Call<PatientListSpinner> call, Throwable t) {
                    // A failed call ends the chain here, so neither services nor slots are
                    // requested.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Fills the service spinner and keeps serviceId and the charges label in step with the
     * selection. Once a response arrives, it starts the slot request for the date in the text
     * field.
     */
    void selectService(int doctorId, final View v) {

        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();

            final DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Call<ServiceListSpinner> serviceCall = apiService.getServiceListSpinner(doctorId);
            serviceCall.enqueue(new Callback<ServiceListSpinner>() {
                @Override
                public void onResponse(Call<ServiceListSpinner> call, Response<ServiceListSpinner> response) {
                    if (response.body() != null) {
                        List<ServiceSpinner> listServices = response.body().services;
                        Log.d(TAG, "Service Array Size" + listServices.size());
                        ArrayAdapter<ServiceSpinner> adp2 = new ArrayAdapter<ServiceSpinner>(v.getContext(),
                                android.R.layout.simple_spinner_item, listServices);
                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSelectService.setAdapter(adp2);
                        spinnerSelectService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int position, long arg3) {
                                String planName = ((ServiceSpinner) spinnerSelectService.getSelectedItem()).planName;
                                int totalCost = ((ServiceSpinner) spinnerSelectService.getSelectedItem()).totalcost;
                                // serviceId is later sent as plan_id when the appointment is
                                // posted.
                                serviceId = ((ServiceSpinner) spinnerSelectService.getSelectedItem()).id;

                                Log.e("Patient details", planName + "\nTotal Cost" + totalCost);
                                // Concatenating with an empty string turns the int into text;
                                // setText with a bare int would treat it as a resource id.
                                textViewCharges.setText("" + totalCost);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });
                        // The progress dialog is hidden in both branches before setDateAndSlot
                        // runs, so the slot request is not blocked by its guard.
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                        Log.e("Error Code", String.valueOf(response.code()));
                        Log.e("Error Body", response.message());
                    }
                    // On first open this is today's date; it also clears any previous slotId
                    // before the slots reload.
                    setDateAndSlot(editTextDate.getText().toString());
                }

                @Override
                public void onFailure(Call<ServiceListSpinner> call, Throwable t) {
                    // As with patients, a failed call stops the chain, so no slots are requested.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

    /**
     * Sends doctor_id and date as query parameters and replaces the slot spinner's adapter with
     * the returned slots.
     */
    void selectDoctorSlot(String doctor_id, String currentDate) {
        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("doctor_id", doctor_id);
            queryParams.put("date", currentDate);
            Call<AvailableSlot> patientCall = apiService.doctorSlots(queryParams);
            patientCall.enqueue(new Callback<AvailableSlot>() {
                @Override
                public void onResponse(Call<AvailableSlot> call, Response<AvailableSlot> response) {
                    // The response can arrive after the fragment is detached; with no activity,
                    // the else branch runs and shows the response as a message instead of building
                    // the adapter.
                    if (response.body() != null && getActivity() != null) {
                        List<SlotDatum> listSlot = response.body().slotData;
                        Log.e("Slot Data", "" + response.body().slotData);
                        // Uses the activity as the adapter context, which the check above
                        // guarantees is non-null at this point.
                        ArrayAdapter<SlotDatum> adp2 = new ArrayAdapter<SlotDatum>(getActivity(),
                                android.R.layout.simple_spinner_item, listSlot);
                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSlots.setAdapter(adp2);

                        // A new listener replaces the old one each time the slots reload for a new
                        // date.
                        spinnerSlots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                       int position, long arg3) {
                                // slotId stays null until a slot is selected, and it is cleared
                                // whenever a new date is set.
                                slotId = ((SlotDatum) spinnerSlots.getSelectedItem()).id;
                                // The slot's display value becomes the start-time label, while its
                                // id is what gets posted.
                                String slot = ((SlotDatum) spinnerSlots.getSelectedItem()).value;
                                Log.e("Slots", slotId + "\n" + slot);
                                textViewStartTime.setText(slot);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {

                            }
                        });

                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Runs in both branches, so the progress dialog is released whatever the
                    // response.
                    parentDialogListener.hideProgressDialog();

                }

                @Override
                public void onFailure(Call<AvailableSlot> call, Throwable t) {
                    // On failure the slot spinner keeps its previous adapter, while slotId stays
                    // cleared from setDateAndSlot.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Posts a new appointment with the given doctor, slot, patient and service ids, then shows the
     * server's reply through the host's message dialog. The guard drops the tap while any other
     * request is still in progress.
     */
    void postAnAppointment(String doctorId, String appointmentDate, int patientId, int plan_id) {
        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> queryParams = new HashMap<>();
            // doctorId is already a String, so String.valueOf returns the same text.
            queryParams.put("doctor_id", String.valueOf(doctorId));
            // Receives the slotId field passed by the book button, not the date text from
            // editTextDate.
            queryParams.put("appointment_date", appointmentDate);
            queryParams.put("patient_id", String.valueOf(patientId));
            queryParams.put("plan_id", String.valueOf(plan_id));
            // The booking is recorded as created by the same doctor it is booked with.
            queryParams.put("created_by", String.valueOf(doctorId));

            Call<Message> postAnAppointment = apiService.addAppointment(queryParams);
            postAnAppointment.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Both branches show the same message dialog, and the fragment is not
                    // dismissed, so it stays open after any response.
                    if (response.body() != null) {
                        parentDialogListener.showMessageDialog(response, null, null);
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // The progress dialog is hidden before the error message is shown, matching
                    // the order used by the other failure callbacks.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });

        }
    }

}
