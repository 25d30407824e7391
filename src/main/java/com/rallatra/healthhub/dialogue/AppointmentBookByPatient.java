/*
 * Lets a patient book an appointment inside a dialog through a chain of dependent network calls.
 * Opening the dialog fetches the patient's doctors. Picking a doctor fetches that doctor's
 * services, and when that reply arrives the date field is set to today and the doctor's free slots
 * for that date are fetched. Choosing another date in the picker fetches the slots again. Spinner
 * choices are kept in doctorId, serviceId and slotId, which the book button sends. Every request
 * goes through the parent activity's progress dialog, and a request started while it is showing is
 * dropped without notice.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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
import com.rallatra.healthhub.api.pojo.DoctorsList;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.MyDoctorList;
import com.rallatra.healthhub.api.pojo.ServiceListSpinner;
import com.rallatra.healthhub.api.pojo.ServiceSpinner;
import com.rallatra.healthhub.api.pojo.SlotDatum;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.api.request.PatientRequest;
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

/**
 * Must be attached to a ListActivity that implements ParentDialogsListener and whose detail
 * fragment implements NextCloseDialogListener; onAttach enforces both conditions.
 */
public class AppointmentBookByPatient extends DialogFragment {
    NextCloseDialogListener mListener;
    ParentDialogsListener parentDialogListener;
    ImageView imageView_close;
    int patientId;
    Spinner spinnerDoctorSelect, spinnerSelectService, spinnerSlots;
    TextView textViewPatientName, textViewStartTime, textViewCharges;
    Button btnBookAppointment;
    EditText editTextDate;
    /**
     * Current selections: doctorId is set when a doctor is picked, slotId when a slot is picked
     * and reset to null whenever a new slot list arrives, and selectedDate to today whenever a
     * doctor is picked.
     */
    String doctorId, slotId, selectedDate;
    /**
     * Id of the picked service, sent as plan_id; stays 0 until a service is selected.
     */
    int serviceId;



    /**
     * Holds the last date chosen in the picker, so reopening the picker starts from it; until then
     * it holds the moment the fragment was created.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Shows the date in the field and reloads the doctor's slots for it; both callers pass the
     * date as dd-MM-yyyy text.
     */
    void setDateAndSlot(String doctorId, String selectedDate) {
        editTextDate.setText(selectedDate);
        selectDoctorSlot(doctorId, selectedDate);
    }

    /**
     * Calendar months are zero-based, so the picker's monthOfYear 0 becomes month "01" in the
     * formatted text; that text is what the slot request sends as date.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String selectedDate = df.format(myCalendar.getTime());

            // Uses the doctor currently picked in the spinner; if no doctor has been picked yet,
            // doctorId is still null.
            setDateAndSlot(doctorId,selectedDate);

        }

    };

    /**
     * Both casts run at attach time, so a host of the wrong type fails as soon as the dialog is
     * attached rather than later on a click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            // The original exception is replaced by one whose message names the host activity.
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }

        try {
           // A host that is not a ListActivity also fails here and is reported with this same
           // message, as does a detail fragment that does not implement NextCloseDialogListener.
           mListener=(NextCloseDialogListener) ((ListActivity)activity).getDetailFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NextCloseDialogListener");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        View view = getActivity().getLayoutInflater().inflate(R.layout.dialogue_book_appointment_by_patient, null);
        builder.setView(view);

        // Create the AlertDialog object
        Dialog dialog = builder.create();
        // With a transparent window background, only what the inflated layout itself draws is
        // visible around the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        editTextDate = view.findViewById(R.id.editTextDate);
        spinnerSlots = view.findViewById(R.id.spinnerSlots);
        spinnerDoctorSelect = view.findViewById(R.id.spinnerDoctorSelect);
        spinnerSelectService = view.findViewById(R.id.spinnerSelectService);
        textViewPatientName = view.findViewById(R.id.textViewPatientName);
        textViewStartTime = view.findViewById(R.id.textViewStartTime);
        textViewCharges = view.findViewById(R.id.textViewCharges);
        btnBookAppointment = view.findViewById(R.id.btnBookAppointment);
        btnBookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the spinner fields as they stand: slotId is null until a slot is picked,
                // serviceId is 0 until a service is picked, and the logged-in user's id serves as
                // the patient id.
                postAnAppointment(doctorId, slotId,
                        MySharedPreferenceClass.getMyUserId(getActivity()),
                        serviceId);
            }
        });


        imageView_close = view.findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on myCalendar's date, which is the last picked date or the
                // fragment's creation time.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is one second before now, so earlier days are disabled and today
                // stays the first selectable day.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() -1000);
                datePickerDialog.show();
            }
        });
        //--------------Calling API
        selectDoctor(MySharedPreferenceClass.getMyUserId(getActivity()), view);

        return dialog;
    }

    /**
     * Fetches the doctors linked to the patient id and fills the doctor spinner; the view argument
     * only supplies the context for the adapter. Choosing a doctor starts the service request,
     * whose callback starts the slot request.
     */
    void selectDoctor(String id, final View v) {
        if (!parentDialogListener.isProgressBarRunning()) {
            //Displaying progress bar
            parentDialogListener.showProgressDialog();
            //--------Building
            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("patient_id", id);

            //Doing actual call
            Call<MyDoctorList> call = apiService.getDoctorList(map);
            call.enqueue(new Callback<MyDoctorList>() {
                @Override
                public void onResponse(Call<MyDoctorList> call, Response<MyDoctorList> response) {
                    // A null body covers non-success HTTP replies, which go to the parent's
                    // message dialog; in both cases the progress dialog is hidden afterwards.
                    if (response.body() != null) {
                        //Success response
                        List<DoctorsList> listDoctor = response.body().doctorsList;

                        //Setting Spinner
                        ArrayAdapter<DoctorsList> adp2 =
                                new ArrayAdapter<DoctorsList>(v.getContext(),
                                        android.R.layout.simple_spinner_item, listDoctor);
                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerDoctorSelect.setAdapter(adp2);
                         //On spinner text Selected
                        spinnerDoctorSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // doctorId arrives as text; parseInt throws NumberFormatException
                                // if it is not a plain integer.
                                doctorId = ((DoctorsList) spinnerDoctorSelect.getSelectedItem()).doctorId;
                                selectService(Integer.parseInt(doctorId));
                                textViewPatientName.setText(((DoctorsList) spinnerDoctorSelect.getSelectedItem()).doctorName);

                                //Getting Date
                                Date date = new Date();
                                // Set display format
                                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                                // Each doctor pick resets the date to today, replacing any date
                                // chosen earlier in the picker.
                                selectedDate=df.format(date);
                                // selectService's callback then shows this date and loads its
                                // slots: a request started before it ends would be skipped.
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<MyDoctorList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Loads the services offered by the given doctor into the service spinner. Its callback also
     * starts the slot lookup for the newly picked doctor.
     */
    void selectService(int doctorId) {
        if (!parentDialogListener.isProgressBarRunning()) {
            //Displaying progress bar
            parentDialogListener.showProgressDialog();
            //--------Building
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);

            //Doing actual call
            Call<ServiceListSpinner> call = apiService.getServiceListSpinner(doctorId);
            call.enqueue(new Callback<ServiceListSpinner>() {
                @Override
                public void onResponse(Call<ServiceListSpinner> call, Response<ServiceListSpinner> response) {
                    if (response.body() != null) {
                        //Success response
                        final List<ServiceSpinner> listServices = response.body().services;
                        Log.d("ContentValues", "Service Array Size" + listServices.size());
                        //Setting Spinner
                        ArrayAdapter<ServiceSpinner> adp2 =
                                new ArrayAdapter<ServiceSpinner>(getActivity(),
                                        android.R.layout.simple_spinner_item, listServices);
                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSelectService.setAdapter(adp2);
                        //On spinner text Selected
                        spinnerSelectService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                String planName = ((ServiceSpinner) spinnerSelectService.getSelectedItem()).planName;
                                int totalCost = ((ServiceSpinner) spinnerSelectService.getSelectedItem()).totalcost;
                                // A selection stores the service id for booking and shows its
                                // total cost as plain text; planName is only logged.
                                serviceId = ((ServiceSpinner) spinnerSelectService.getSelectedItem()).id;

                                Log.e("Patient details", planName + "\n" + "Total Cost" + totalCost);

                                textViewCharges.setText("" + totalCost);


                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // The progress dialog must be hidden before setDateAndSlot, because
                    // selectDoctorSlot skips its request while that dialog is showing. This step
                    // also runs for error replies, so slots still load when the service list could
                    // not be loaded.
                    parentDialogListener.hideProgressDialog();
                    setDateAndSlot(AppointmentBookByPatient.this.doctorId, selectedDate);
                }

                @Override
                public void onFailure(Call<ServiceListSpinner> call, Throwable t) {
                    // On a network failure no slot request follows, so the date field and the slot
                    // list keep their previous contents.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Loads a doctor's free slots for a dd-MM-yyyy date into the slot spinner; selecting a slot
     * stores its id for booking.
     */
    void selectDoctorSlot(String doctor_id, String date) {
        if (!parentDialogListener.isProgressBarRunning()) {
            //Displaying progress bar
            parentDialogListener.showProgressDialog();
            //--------Building
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", doctor_id);
            map.put("date", date);
            //Doing actual call
            Call<AvailableSlot> call = apiService.doctorSlots(map);
            call.enqueue(new Callback<AvailableSlot>() {
                @Override
                public void onResponse(Call<AvailableSlot> call, Response<AvailableSlot> response) {
                    // A new slot list replaces the old one, so the previous pick no longer applies.
                    slotId = null;
                    if (response.body() != null) {
                        //Success response
                        final List<SlotDatum> listSlot = response.body().slotData;
                        //Setting Spinner
                        Log.e("Slot Data", "" + response.body().slotData);
                        ArrayAdapter<SlotDatum> adp2 =
                                new ArrayAdapter<SlotDatum>(getActivity(),
                                        android.R.layout.simple_spinner_item, listSlot);
                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSlots.setAdapter(adp2);
                        //On spinner text Selected
                        spinnerSlots.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The slot id becomes the value sent as appointment_date, and the
                                // slot's display value is shown as the start time.
                                slotId = ((SlotDatum) spinnerSlots.getSelectedItem()).id;
                                String value = ((SlotDatum) spinnerSlots.getSelectedItem()).value;
                                Log.e("Slots", slotId + "\n" + value);
                                textViewStartTime.setText(value);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<AvailableSlot> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Posts the booking. planId is the selected service id, and patientId is the logged-in user's
     * id, which is also sent as created_by.
     */
    void postAnAppointment(String doctorId, String slotId, String patientId, int planId) {
        if (!parentDialogListener.isProgressBarRunning()) {
            //Displaying progress bar
            parentDialogListener.showProgressDialog();
            //--------Building
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", String.valueOf(doctorId));
            map.put("appointment_date", slotId);
            map.put("patient_id", patientId);
            map.put("plan_id", String.valueOf(planId));
            map.put("created_by", patientId);

            //Doing actual call
            Call<Message> call = apiService.saveAppointment(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Success and error replies are both passed whole to the parent's message
                    // dialog, and this dialog stays open in both cases.
                    if (response.body() != null) {
                        parentDialogListener.showMessageDialog(response, null, null);
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }
}
