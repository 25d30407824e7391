/*
 * Loads, edits and saves a doctor's personal profile in a fragment whose host activity must
 * implement ParentDialogsListener, which owns the shared progress and message dialogs. When the
 * view is created it fetches the saved profile by the user id from MySharedPreferenceClass and
 * fills the text fields. It then chains country, state and city list requests, where each
 * spinner's selection listener stores the matching id field and starts the next level's request.
 * Every request method checks isProgressBarRunning, shows the dialog before enqueueing and hides
 * it in its callback, except getStateList(int) and getCityList(int), whose callers show it first.
 * Submit validates the text fields and posts them with the selected ids and gender.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.City;
import com.rallatra.healthhub.api.pojo.CityList;
import com.rallatra.healthhub.api.pojo.Country;
import com.rallatra.healthhub.api.pojo.CountryList;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.PersonalInfo;
import com.rallatra.healthhub.api.pojo.ProfileSetUp;
import com.rallatra.healthhub.api.pojo.State;
import com.rallatra.healthhub.api.pojo.StateList;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileSetupPersonalDetails extends Fragment {
    private static final String TAG = "ContentValues";

    EditText editTextFirstName;
    EditText editTextLastName;
    EditText editTextFatherName;
    EditText editTextAddress;
    EditText editTextPincode;
    EditText editTextPhoneNo;
    EditText editTextDOB;
    Button btnSubmit;
    Spinner spinnerCountry;
    Spinner spinnerState;
    Spinner spinnerCity;
    Spinner spinnerGender;
    /**
     * stateId, cityId and countryId are set only by the spinner selection listeners and sent on
     * submit. They stay 0 until a selection is reported, in which case submit sends "0".
     */
    int stateId;
    int cityId;
    int countryId;
    /**
     * Text of the selected gender spinner item, set by its listener; null until the spinner
     * reports a selection.
     */
    String gender;
    /**
     * Profile loaded by getPersonalDetails. getStateList(int) and getCityList(int) read its
     * stateId and cityId to preselect the saved entries; it is null until that response arrives.
     */
    PersonalInfo personalInfo;

    /**
     * Starts at the current time and keeps the last picked date, so the picker reopens on the
     * previous choice.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Host activity cast in onAttach. Every request method and callback uses it for the shared
     * progress and message dialogs, so it must be set before onCreateView starts the first
     * request.
     */
    ParentDialogsListener parentDialogListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Fails fast when the host does not implement the listener, rethrowing with a message
            // that names the activity.
            parentDialogListener = (ParentDialogsListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
    }

    /**
     * Binds the views, wires the date picker, gender spinner and submit button, then starts the
     * profile load that begins the country/state/city chain.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_personal_profile_setup, null);

        editTextFirstName = rootView.findViewById(R.id.editTextFirstName);
        editTextLastName = rootView.findViewById(R.id.editTextLastName);
        editTextFatherName = rootView.findViewById(R.id.editTextFatherName);
        editTextPincode = rootView.findViewById(R.id.editTextPincode);
        editTextPhoneNo = rootView.findViewById(R.id.editTextPhoneNo);
        editTextAddress = rootView.findViewById(R.id.editTextAddress);
        editTextDOB = rootView.findViewById(R.id.editTextDOB);
        editTextDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The picker opens only when focus arrives, starting at myCalendar's date;
                // dateSetListener writes the chosen date back into this field.
                if (hasFocus) {
                    DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    // Caps the picker at the current moment, so a date of birth in the future
                    // cannot be chosen.
                    dialog.getDatePicker().setMaxDate(new Date().getTime());
                    dialog.show();
                    // Button colours are set after show() because an AlertDialog creates its
                    // buttons only when it is shown.
                    dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.primary));
                    dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.primary));
                }
            }
        });

        spinnerGender = rootView.findViewById(R.id.spinnerGender);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Stores the item's display text as the gender value that submit sends.
                gender = spinnerGender.getSelectedItem().toString();
                Log.e("gender", gender);
            }


            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        spinnerCountry = rootView.findViewById(R.id.spinnerCountry);
        spinnerState = rootView.findViewById(R.id.spinnerState);
        spinnerCity = rootView.findViewById(R.id.spinnerCity);
        // The profile request runs immediately; its response fills the fields and then calls
        // getCountryList.
        getPersonalDetails(MySharedPreferenceClass.getMyUserId(getActivity()));

        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isAllConditionFulfilled = true;
                // The && chain stops at the first check that returns false, in field order from
                // first name to phone. Later fields are not checked on that click.
                if (!(Util.checkTextViewValidation(editTextFirstName, "Please Enter First Name") &&
                        Util.checkTextViewValidation(editTextLastName, "Please Enter Last Name") &&
                        Util.checkTextViewValidation(editTextFatherName, "Please enter Father Name") &&
                        Util.checkTextViewValidation(editTextDOB, "Please Enter DOB") &&
                        Util.checkTextViewValidation(editTextAddress, "Please Enter Address") &&
                        Util.checkTextViewValidation(editTextPincode, "Please Enter PinCode") &&
                        Util.checkTextViewValidation(editTextPhoneNo, "Please Enter Phone no"))) {
                    isAllConditionFulfilled = false;
                }
                if (isAllConditionFulfilled) {
                    // The ids come from the spinner listeners, not from the spinners at click
                    // time, and are converted with String.valueOf, so for example 12 becomes "12".
                    postPersonalDetails(editTextFirstName.getText().toString(), editTextLastName.getText().toString(),
                            editTextFatherName.getText().toString(), editTextDOB.getText().toString(),
                            gender, editTextAddress.getText().toString(), String.valueOf(countryId), String.valueOf(stateId),
                            String.valueOf(cityId), editTextPincode.getText().toString(), editTextPhoneNo.getText().toString());
                }


            }
        });


        return rootView;
    }

    /**
     * Fetches the saved profile for the given doctor id. It ignores the call when a dialog is
     * already running, with no retry.
     */
    void getPersonalDetails(String id) {
        if (parentDialogListener.isProgressBarRunning()) {
            return;
        }
        parentDialogListener.showProgressDialog();
        DoctorRequest apiService =
                BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", id);
        Call<ProfileSetUp> call = apiService.getProfileSetupDoctor(map);
        call.enqueue(new Callback<ProfileSetUp>() {
            @Override
            public void onResponse(Call<ProfileSetUp> call, Response<ProfileSetUp> response) {

                // Retrofit gives a null body for unsuccessful responses, so this branch means the
                // server returned usable data.
                if (response.body() != null) {
                    personalInfo = response.body().personalInfo;

                    String firstname = personalInfo.firstName;
                    String lastName = personalInfo.lastName;
                    String fatherName = personalInfo.fatherName;
                    String dob = personalInfo.dateOfBirth;
                    String address = personalInfo.address;
                    String pinCode = personalInfo.pinCode;
                    String phoneNo = personalInfo.residencePhoneNumber;
                    // The gender is compared after lowercasing and trimming, so " Female " matches
                    // and selects position 1. Any other value leaves the spinner at its current
                    // item.
                    if (personalInfo.gender != null && "female".equals(personalInfo.gender.toLowerCase().trim())) {
                        spinnerGender.setSelection(1);
                    }
                    editTextFirstName.setText(firstname);
                    editTextLastName.setText(lastName);
                    editTextFatherName.setText(fatherName);
                    editTextDOB.setText(dob);
                    editTextAddress.setText(address);
                    editTextPincode.setText(pinCode);
                    editTextPhoneNo.setText(phoneNo);

                    // The dialog is hidden before getCountryList because that method returns
                    // without doing anything while the dialog is running.
                    parentDialogListener.hideProgressDialog();
                    // A saved countryId of 0 or less is passed on as -1, for example 0 becomes -1,
                    // instead of the raw value.
                    if (personalInfo.countryId <= 0) {
                        getCountryList(-1);
                    } else {
                        getCountryList(personalInfo.countryId);
                    }

                } else {
                    parentDialogListener.hideProgressDialog();
                    // The raw response goes to the host, which decides what message to show.
                    parentDialogListener.showMessageDialog(response, null, null);
                    Log.e("Error Code", String.valueOf(response.code()));
                    Log.e("Error Body", response.message());
                }

            }

            @Override
            public void onFailure(Call<ProfileSetUp> call, Throwable t) {
                // Log error here since request failed
                parentDialogListener.hideProgressDialog();
                // On a transport failure, only the throwable is passed to the host's message
                // dialog.
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Loads all countries into spinnerCountry and selects the position Util.containsCountryId
     * returns for id, which is the saved country or -1.
     */
    void getCountryList(final int id) {
        if (parentDialogListener.isProgressBarRunning()) {
            return;
        }
        parentDialogListener.showProgressDialog();
        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);

        Call<CountryList> call = apiService.getCountryList();
        call.enqueue(new Callback<CountryList>() {
            @Override
            public void onResponse(Call<CountryList> call, Response<CountryList> response) {

                if (response.body() != null) {
                    // The fragment may have been detached while the request ran. Without an
                    // activity the adapter cannot be built, so the method only releases the
                    // dialog.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    List<Country> listCountry = response.body().country;
                    Log.d(TAG, "Country Array Size" + listCountry.size());
                    ArrayAdapter<Country> adp2 = new ArrayAdapter<Country>(getActivity(),
                            android.R.layout.simple_spinner_item, listCountry);
                    adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCountry.setAdapter(adp2);
                    // Util.containsCountryId maps the requested id to the spinner position passed
                    // to setSelection.
                    int pos = Util.containsCountryId(listCountry, id);
                    spinnerCountry.setSelection(pos);
                    // This listener is attached after setSelection and the dialog is hidden before
                    // this callback returns. If the spinner reports the initial selection later,
                    // the guard below lets the state request through.
                    spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            String name = ((Country) spinnerCountry.getSelectedItem()).value;
                            // countryId is recorded before the guard, so it tracks the spinner
                            // even when the state request is skipped.
                            countryId = ((Country) spinnerCountry.getSelectedItem()).id;
                            Log.e("Country Name", name);
                            if (parentDialogListener.isProgressBarRunning()) {
                                return;
                            }
                            // getStateList(int) does not show or check the dialog; its
                            // response hides it.
                            parentDialogListener.showProgressDialog();
                            getStateList(countryId);
                        }


                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                    // Hiding here ends this request's dialog, which the country listener then
                    // needs to be clear before it can start the state request.
                    parentDialogListener.hideProgressDialog();

                } else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                    Log.e("Error Code", String.valueOf(response.code()));
                    Log.e("Error Body", response.message());
                }
            }

            @Override
            public void onFailure(Call<CountryList> call, Throwable t) {
                // Log error here since request failed
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * The caller must already have shown the progress dialog. This method neither checks nor shows
     * it, and it hides it when the response arrives.
     */
    void getStateList(int id) {
        // Loads the states of country id into spinnerState; the caller must already have shown the
        // dialog.
        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);

        Call<StateList> call = apiService.getStateList(id);
        call.enqueue(new Callback<StateList>() {
            @Override
            public void onResponse(Call<StateList> call, Response<StateList> response) {


                if (response.body() != null) {
                    // The same detached-fragment check as for countries: the dialog is released
                    // and the spinner is left untouched.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    List<State> listState = response.body().state;
                    Log.d(TAG, "State Array Size" + listState.size());
                    ArrayAdapter<State> adp2 = new ArrayAdapter<State>(getActivity(),
                            android.R.layout.simple_spinner_item, listState);
                    adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerState.setAdapter(adp2);
                    // Preselects the saved state only when the loaded profile has a positive
                    // stateId. Otherwise the spinner stays on the adapter's first item.
                    if (personalInfo != null && personalInfo.stateId > 0) {
                        int pos = Util.containsStateId(listState, personalInfo.stateId);
                        spinnerState.setSelection(pos);
                    }
                    spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            String stateName = ((State) spinnerState.getSelectedItem()).value;
                            // stateId is updated before the guard and then drives the city request
                            // for that state.
                            stateId = ((State) spinnerState.getSelectedItem()).id;
                            Log.e("stateName ", stateName);
                            if (parentDialogListener.isProgressBarRunning()) {
                                return;
                            }
                            // The dialog is shown here because getCityList(int) neither shows nor
                            // checks it, and its callback hides it.
                            parentDialogListener.showProgressDialog();
                            getCityList(stateId);

                        }


                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                    // Ends the dialog the country listener showed before calling this method.
                    parentDialogListener.hideProgressDialog();
                } else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                    Log.e("Error Code", String.valueOf(response.code()));
                    Log.e("Error Body", response.message());
                }
            }

            @Override
            public void onFailure(Call<StateList> call, Throwable t) {
                // Log error here since request failed
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Like getStateList(int), this assumes the progress dialog is already showing, and hides it
     * when the response arrives.
     */
    void getCityList(int id) {
        // Loads the cities of state id into spinnerCity and, like the state level, expects the
        // dialog to be showing already.
        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);

        Call<CityList> call = apiService.getCityList(id);
        call.enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {


                if (response.body() != null) {
                    // If the fragment was detached, the dialog is released and the city spinner is
                    // not rebuilt.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    List<City> listCity = response.body().city;
                    Log.d(TAG, "Country Array Size" + listCity.size());
                    ArrayAdapter<City> adp2 = new ArrayAdapter<City>(getActivity(),
                            android.R.layout.simple_spinner_item, listCity);
                    adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCity.setAdapter(adp2);
                    // Preselects the saved city only when the loaded profile has a positive
                    // cityId.
                    if (personalInfo != null && personalInfo.cityId > 0) {
                        int pos = Util.containsCityId(listCity, personalInfo.cityId);
                        spinnerCity.setSelection(pos);
                    }

                    // The last level of the chain: it only records cityId and starts no further
                    // request.
                    spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            String cityName = ((City) spinnerCity.getSelectedItem()).value;
                            cityId = ((City) spinnerCity.getSelectedItem()).id;
                            Log.e("cityName", cityName);
                        }


                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });
                    // Ends the dialog the state listener showed before calling getCityList.
                    parentDialogListener.hideProgressDialog();
                } else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                    Log.e("Error Code", String.valueOf(response.code()));
                    Log.e("Error Body", response.message());
                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                // Log error here since request failed
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Posts all fields as a flat string map, together with the doctor id read from
     * MySharedPreferenceClass, and does nothing while a dialog is running.
     */
    void postPersonalDetails(String name, String lname, String fatherName, String dob, String gender,
                             String address, String country, String state, String city, String pin, String phone) {
        if (parentDialogListener.isProgressBarRunning()) {
            return;
        }
        parentDialogListener.showProgressDialog();
        DoctorRequest apiService =
                BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> map = new HashMap<>();
        map.put("first_name", name);
        map.put("last_name", lname);
        map.put("father_name", fatherName);
        map.put("date_of_birth", dob);
        map.put("gender", gender);
        map.put("address", address);
        map.put("country_id", country);
        map.put("state_id", state);
        map.put("city_id", city);
        map.put("pin_code", pin);
        map.put("residence_phone_number", phone);
        // The doctor id is read again from preferences at send time rather than passed in by the
        // caller.
        map.put("doctor_id", MySharedPreferenceClass.getMyUserId(getActivity()));
        Call<Message> call = apiService.doctorProfileSave(map);
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response) {

                // Both branches pass the response to the host's message dialog; only the branch
                // with a null body also logs the status code and message.
                if (response.body() != null) {

                    parentDialogListener.showMessageDialog(response, null, null);

                } else {
                    parentDialogListener.showMessageDialog(response, null, null);
                    Log.e("Error Code", String.valueOf(response.code()));
                    Log.e("Error Body", response.message());
                }

                // The dialog is hidden after the message dialog is requested, in both branches.
                parentDialogListener.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // Log error here since request failed
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Receives the picked date, stores it in myCalendar and writes it to the DOB field.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            // monthOfYear from the picker and Calendar.MONTH both count January as 0, so the value
            // is passed through unchanged.
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Day-month-year with zero padding; for example, 5 March 1990 becomes "05-03-1990".
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat df = new SimpleDateFormat(myFormat);

            String selectedDate = df.format(myCalendar.getTime());

            editTextDOB.setText(selectedDate);
        }

    };

    /**
     * Refills the given state spinner for a country and then loads the cities of the chosen state
     * into citySpinner. Both spinners must already hold ArrayAdapters, because their adapters are
     * cast and cleared in place.
     */
    void getStateList(int countryID, final Spinner stateSpinner, final Spinner citySpinner, final int stateSelectedID, final int citySelectedID) {

        if (parentDialogListener.isProgressBarRunning()) {
            return;
        }
        parentDialogListener.showProgressDialog();
        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);

        Call<StateList> call = apiService.getStateList(countryID);
        call.enqueue(new Callback<StateList>() {
            @Override
            public void onResponse(Call<StateList> call, Response<StateList> response) {

                if (response.body() != null) {

                    ((ArrayAdapter) stateSpinner.getAdapter()).clear();
                    ((ArrayAdapter) stateSpinner.getAdapter()).addAll(response.body().state);

                    // A stateSelectedID of -1 means no preselection, and position 0 is used for
                    // the city request.
                    int selectedPos = 0;
                    if (stateSelectedID != -1) {
                        selectedPos = Util.containsStateId(response.body().state, stateSelectedID);
                        // The spinner's listener is detached while setSelection(pos, false) runs,
                        // and the same listener object is put back afterwards.
                        final AdapterView.OnItemSelectedListener onItemSelectedListener = stateSpinner.getOnItemSelectedListener();
                        // set items silently
                        stateSpinner.setOnItemSelectedListener(null);
                        stateSpinner.setSelection(selectedPos, false);
                        // reset the callback
                        stateSpinner.setOnItemSelectedListener(onItemSelectedListener);
                    }

                    // The city request uses the id of the state at selectedPos; with no
                    // preselection, that is the first state in the list. citySelectedID is passed
                    // through for the city spinner.
                    getCityList(response.body().state.get(selectedPos).id, citySpinner, citySelectedID);
                    parentDialogListener.hideProgressDialog();
                } else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                    Log.e("Error Code", String.valueOf(response.code()));
                    Log.e("Error Body", response.message());
                }
            }

            @Override
            public void onFailure(Call<StateList> call, Throwable t) {
                // Log error here since request failed
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Refills the given spinner in place with the cities of stateID and preselects selectedID
     * unless it is -1. Unlike the other callbacks, this one does not check getActivity().
     */
    void getCityList(int stateID, final Spinner spinner, final int selectedID) {
        if (parentDialogListener.isProgressBarRunning()) {
            return;
        }
        parentDialogListener.showProgressDialog();
        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);

        Call<CityList> call = apiService.getCityList(stateID);
        call.enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {

                if (response.body() != null) {
                    ((ArrayAdapter) spinner.getAdapter()).clear();
                    ((ArrayAdapter) spinner.getAdapter()).addAll(response.body().city);
                    // Position comes from Util.containsCityId; with -1 the spinner keeps whatever
                    // selection the refill leaves.
                    if (selectedID != -1) {
                        int selectedPos = Util.containsCityId(response.body().city, selectedID);
                        spinner.setSelection(selectedPos);
                    }
                    parentDialogListener.hideProgressDialog();
                } else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                    Log.e("Error Code", String.valueOf(response.code()));
                    Log.e("Error Body", response.message());
                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                // Log error here since request failed
                parentDialogListener.hideProgressDialog();
                // As in the other requests, a transport failure releases the dialog and hands only
                // the throwable to the host.
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }
}
