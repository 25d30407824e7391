/*
 * Shows a dialog form for registering a patient and posts it with Retrofit. onCreateDialog loads
 * country names and ids from a bundled countries.json asset into parallel lists. It also wires an
 * autocomplete country field, a gender spinner and two read-only date fields that share one
 * DatePickerDialog listener; picking a date of birth also fills the age field. On Register, the
 * typed country is mapped to its id and the fields are checked in order, then addPatient posts a
 * key-value map that carries the doctor id from shared preferences. The host activity supplies
 * progress and message dialogs through ParentDialogsListener, which onAttach binds before the
 * dialog is built.
 */
package com.rallatra.healthhub.dialogue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.City;
import com.rallatra.healthhub.api.pojo.CityList;
import com.rallatra.healthhub.api.pojo.Country;
import com.rallatra.healthhub.api.pojo.CountryList;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.State;
import com.rallatra.healthhub.api.pojo.StateList;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.ListActivity;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;
import com.pushwoosh.internal.platform.AndroidPlatformModule;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPatient extends DialogFragment {
    /**
     * Passed to Util.checkCountryValidation when Register is clicked; the id parameters of
     * getStateList and getCityList shadow it.
     */
    int id = 101;
    ParentDialogsListener parentDialogListener;
    /**
     * Resource id of the date field whose picker is open; it is set just before each picker is
     * shown and read by the shared listener d to route the chosen date.
     */
    int datepickerInput;
    /**
     * Shared by both pickers: each opens at the date held here, and d overwrites it on every
     * choice, so the next picker starts from the last chosen date.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Filled only by getCountryList from the server response.
     */
    List<Country> listCountry = new ArrayList<>();
    /**
     * Country names offered by the autocomplete; when filled by fetchCountryName, index i matches
     * codelist index i.
     */
    ArrayList<String> countrylist = new ArrayList<>();
    EditText editTextFName, editTextLName, editTextEmail, editTextContactNo, editTextPinCode, editTextDOB;
    EditText edtProcedure, edtDate, edtDiagnosis, edtLang, age;
    ArrayList<String> genderlist = new ArrayList<>();
    Spinner spinnergender, spinnerCountry, spinnerState, spinnerCity;
    String language, diognosis, procedure,patientagem;
    /**
     * Set by the state and city spinner listeners; they stay 0 until a selection is made and are
     * passed to addPatient as strings.
     */
    int stateId, cityId, countryId;
    Button btnRegister;
    NextCloseDialogListener mListener;
    ArrayAdapter<String> adapter;
    ImageView imageView_close;
    AutoCompleteTextView autoCountry;
    /**
     * Id of the country whose name matches the typed text; looked up again on each Register click
     * and null until a name first matches.
     */
    String country_id;
    /**
     * Country ids from countries.json, appended in step with countrylist so a name's index also
     * finds its id.
     */
    ArrayList<String> codelist=new ArrayList<>();

    /**
     * Casts the host activity to ParentDialogsListener, and the detail fragment of the host
     * ListActivity to NextCloseDialogListener. Any failing cast, including a host that is not a
     * ListActivity, is rethrown as a ClassCastException with a message, so a wrong host fails at
     * attach time.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        //Verify that the host activity implements the ParentDialogListener callback interface
        try {
            // Instantiate the ParentDialogListener so we can send events to the host
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (final ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }

        //Verify that the host fragment implements the NextCloseDialogListener callback interface
        try {
            mListener = (NextCloseDialogListener) ((ListActivity) activity).getDetailFragment();
        } catch (final ClassCastException e) {
            // The fragment doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }


    /**
     * Builds the whole form. The country lists must be filled before the autocomplete adapter is
     * created, which is why fetchCountryName runs first. The click and focus listeners may refer
     * to fields assigned further down, because they only run after this method returns.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is called.
        View view = inflater.inflate(R.layout.dialogue_fragment_add_patient, null);
        builder.setView(view);

        // Synchronous asset read that fills countrylist and codelist; the JSON text it returns is
        // not kept.
        fetchCountryName();

        btnRegister = view.findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean isAllConditionFullfilled;
                // Resolves the typed name to its id with a case-insensitive search of countrylist,
                // then takes the id at the same index in codelist. For example, text that differs
                // only in letter case from the entry at index 3 takes codelist.get(3). If nothing
                // matches, country_id keeps the value from an earlier click.
                country = autoCountry.getText().toString();
                if(flag==true&&countrylist!=null) {
                    for (int j = 0; j < countrylist.size(); j++) {
                        if (country.equalsIgnoreCase(countrylist.get(j))) {
                            country_id = codelist.get(j);
                            break;
                        }
                    }
                }
                // The checks run left to right and stop at the first failure, so each click
                // reports one problem, in this order: first name, last name, country, email,
                // contact number. The remaining fields are not checked.
                if (Util.checkTextViewValidation(editTextFName, "Please Enter First Name") &&
                        Util.checkTextViewValidation(editTextLName, "Please Enter Last Name") &&
                        Util.checkCountryValidation(autoCountry, id, "Please Select the Country from List") &&
                        Util.isEmailValid(editTextEmail) &&
                        Util.checkMobileValidation(editTextContactNo, "Please Enter 10 digit valid Contact Number")) {
                    isAllConditionFullfilled = true;
                } else
                    isAllConditionFullfilled = false;


                if (!isAllConditionFullfilled) {
                    // Moves focus to the static view that Util holds in view_final.
                    Util.view_final.requestFocus();

                } else {
                    // The pin is passed as a single space, and the state and city ids as their
                    // current ints, which are 0 if nothing was selected.
                    addPatient(editTextFName.getText().toString(),
                            editTextLName.getText().toString(),
                            editTextEmail.getText().toString(),
                            editTextContactNo.getText().toString(),
                            country_id,
                            String.valueOf(stateId),
                            String.valueOf(cityId),
                            " ",
                            editTextDOB.getText().toString(),

                            age.getText().toString(),

                            gendername,

                            edtProcedure.getText().toString(),
                            edtDiagnosis.getText().toString(),
                            edtDate.getText().toString(),
                            edtLang.getText().toString()
                    );


                }

            }
        });

        imageView_close = view.findViewById(R.id.imageView_close);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the form without sending anything.
                AddPatient.this.dismiss();
            }
        });

        age = view.findViewById(R.id.age);
        editTextFName = view.findViewById(R.id.editTextFName);
        editTextLName = view.findViewById(R.id.editTextLName);
        editTextEmail = view.findViewById(R.id.editTextEmail);
        editTextContactNo = view.findViewById(R.id.editTextContactNo);
        editTextDOB = view.findViewById(R.id.editTextDOB);


        editTextPinCode = view.findViewById(R.id.editTextPinCode);
        edtProcedure = view.findViewById(R.id.editTextProcedure);
        edtDiagnosis = view.findViewById(R.id.editTextDiagnosis);
        edtDate = view.findViewById(R.id.edtProcedure_Date);
        edtLang = view.findViewById(R.id.editLanguage);
        spinnerCountry = view.findViewById(R.id.spinnerCountry);
        spinnerState = view.findViewById(R.id.spinnerState);

        // Input type 0 (TYPE_NULL) stops typing into both date fields, so their text comes only
        // from the pickers through d.
        editTextDOB.setInputType(0);
        edtDate.setInputType(0);

        autoCountry = view.findViewById(R.id.addcountry);

        // This local adapter over countrylist shadows the adapter field, and it is the one the
        // focus listener below reads; threshold 1 offers suggestions after one character.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(view.getContext(),android.R.layout.select_dialog_item,countrylist);
        autoCountry.setThreshold(1);
        autoCountry.setAdapter(adapter);

        autoCountry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Opens the full suggestion list on any touch; returning false lets the view still
                // handle the touch normally for cursor and focus.
                autoCountry.showDropDown();
                return false;
            }
        });

        editTextDOB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once a date of birth is present, age becomes non-focusable because
                // setDateAndSlot computes it; clearing the date does not make age focusable again.
                if (editTextDOB.getText().toString().length()>0) {
                        age.setFocusable(false);
                    }
                }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        autoCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On losing focus, keeps the text only if it equals an adapter item exactly,
                // letter case included, and otherwise clears it. Text that differs only in case
                // from an entry is therefore cleared here, even though Register's lookup ignores
                // case.
                if (!b) {
                    // on focus off: clear text that isn't one of the listed countries
                    String str = autoCountry.getText().toString();
                    for (int i = 0; i < adapter.getCount(); i++) {
                        String temp = adapter.getItem(i).toString();
                        if (str.compareTo(temp) == 0) {
                            return;
                        }
                    }
                    autoCountry.setText("");
                }
            }
        });


        spinnergender = view.findViewById(R.id.spinnerGender);
        // Appended on each onCreateDialog call; the first entry, Male, matches the default of
        // gendername.
        genderlist.add("Male");
        genderlist.add("Female");
        genderlist.add("Other");

        ArrayAdapter<String> adp2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, genderlist);
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnergender.setAdapter(adp2);

        spinnergender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {

                // Keeps gendername in step with the spinner; until this fires, gendername holds
                // its default.
                gendername = spinnergender.getSelectedItem().toString();
                Log.e("Gender Name--------.>>", gendername);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        editTextDOB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // A picker opened on focus is the only way to fill the date of birth, since typing
                // is disabled. The keyboard is hidden first, and datepickerInput is set before
                // show so that d routes the result to setDateAndSlot.
                if (hasFocus) {
                    hideSoftKeyboard(v);
                    datepickerInput = R.id.editTextDOB;
                    final DatePickerDialog dialog1 = new DatePickerDialog(getActivity(), d, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    dialog1.setCanceledOnTouchOutside(false);
                    // Caps the picker at the current moment, so no future birth date can be chosen
                    // and the computed age cannot go negative.
                    dialog1.getDatePicker().setMaxDate(new Date().getTime());
                    dialog1.show();
                    // getButton is called after show() because an AlertDialog's buttons only exist
                    // once it has been shown; before that it returns null.
                    dialog1.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor((R.color.primary)));

                    dialog1.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor((R.color.primary)));

                }
            }
        });

        edtDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    hideSoftKeyboard(v);
                    // Same shared listener; this tag makes d send the result to setproceduredate.
                    // No max date is set, so future procedure dates are allowed.
                    datepickerInput = R.id.edtProcedure_Date;
                    DatePickerDialog dialog1 = new DatePickerDialog(getActivity(), d, myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));
                    dialog1.show();
                    dialog1.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor((R.color.primary)));

                    dialog1.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor((R.color.primary)));

                }
            }
        });


        Date date = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.format(date);

        Dialog dialog = builder.create();
        // A transparent window background leaves only the inflated layout's own drawing visible
        // around the form.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;
    }

    /**
     * One listener serves both pickers: it stores the picked date into myCalendar, formats it as
     * yyyy-MM-dd, then dispatches on datepickerInput. monthOfYear is zero-based like
     * Calendar.MONTH, while MM prints one-based, so month index 0 with day 5 gives text ending in
     * -01-05.
     */
    DatePickerDialog.OnDateSetListener d = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat df = new SimpleDateFormat(myFormat);
            String selectedDate = df.format(myCalendar.getTime());

            // the same listener serves both date fields; route by the field that opened it
            if (datepickerInput == R.id.editTextDOB) {
                setDateAndSlot(selectedDate);
            } else if (datepickerInput == R.id.edtProcedure_Date) {
                setproceduredate(selectedDate);
            }


        }
    };

        /**
         * Form state with defaults: country is overwritten on each Register click, gendername
         * starts as the first spinner entry, and dob is set by setDateAndSlot. flag gates the
         * country-id lookup and is not reassigned in this class.
         */
        String country=" ",gendername="Male",dob=" ";
        Boolean flag=true;

    /**
     * Shows the picked birth date, then computes age in whole years as the year difference, less
     * one when this year's birthday is still ahead. For example, birth month index 8 and current
     * month index 3 give mm = -5, so a 30-year difference becomes 29. Within the same month, a
     * current day of 10 against a birth day of 20 also subtracts one.
     */
    void setDateAndSlot(String selectedDate) {
        editTextDOB.setText(selectedDate);
        dob = editTextDOB.getText().toString();
        Calendar birth = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Parsing the yyyy-MM-dd text back yields year, month and day; if parsing fails, yer,
            // month and dd keep their earlier values, which are 0 on first use.
            Date d=sdf.parse(selectedDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            month = cal.get(Calendar.MONTH);
            dd = cal.get(Calendar.DAY_OF_MONTH);
            yer=cal.get(Calendar.YEAR);
        }catch (Exception e){
            e.printStackTrace();
        }



        // Both Calendars start at the current time; only birth's year, month and day are replaced,
        // and the comparison below reads only those fields.
        birth.set(yer,month,dd);

        int patientageyear = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);

        // mm is negative when the birth month is later in the year than the current month.
        int mm=today.get(Calendar.MONTH)-birth.get(Calendar.MONTH);
        // birthday not yet reached this year
        if (mm < 0 || (mm == 0 && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            patientageyear--;
        }

            String finalageyear=Integer.toString(patientageyear);
            age.setText(finalageyear);

    }

    /**
     * Reads countries.json from the app assets into a buffer sized by available() in a single
     * read, and decodes it as UTF-8. For each entry of the country array it appends the value to
     * countrylist and the id to codelist, so index i in both refers to the same entry. Returns the
     * raw JSON text, or null if reading or parsing throws; entries appended before the exception
     * stay in the lists.
     */
    public String fetchCountryName() {
        String json = null;
        try {
            // Opening countries.json file
            InputStream is = AndroidPlatformModule.getApplicationContext().getAssets().open("countries.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // store json data into string
            json = new String(buffer, "UTF-8");

            JSONObject obj = new JSONObject(json);

            JSONArray country_arr = obj.getJSONArray("country");

            for (int i = 0; i < country_arr.length(); i++) {
                String name = country_arr.getJSONObject(i).getString("value");
                Log.e("Country Name", name);
                countrylist.add(country_arr.getJSONObject(i).getString("value"));
                codelist.add(country_arr.getJSONObject(i).getString("id"));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            json = null;
        }
        return json;

    }


    /**
     * Last procedure date chosen; a single space until setproceduredate runs.
     */
    String procedureDate=" ";
    /**
     * Birth year, zero-based month and day from the last parsed date of birth.
     */
    int yer,dd,month;

    /**
     * Shows the chosen procedure date and mirrors it into procedureDate.
     */
    void setproceduredate(String selectedDate){
        edtDate.setText(selectedDate);
        procedureDate=edtDate.getText().toString();
    }

    /**
     * Fetches countries from the server with the progress dialog shown. When the response has a
     * body, it replaces listCountry and appends names from index 1 onward to countrylist, leaving
     * out the first entry, then hides progress. On a network failure it hides progress and shows
     * the Throwable.
     */
    void getCountryList() {
        parentDialogListener.showProgressDialog();

        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);

        Call<CountryList> call = apiService.getCountryList();
        call.enqueue(new Callback<CountryList>() {
            @Override
            public void onResponse(Call<CountryList> call, Response<CountryList> response) {
                if (response.body() != null) {
                    listCountry = response.body().country;

                    for (int i = 1; i < listCountry.size(); i++) {
                        countrylist.add(listCountry.get(i).value);
                    }
                    parentDialogListener.hideProgressDialog();
                    Log.d("ContentValues", "Country Array Size" + listCountry.size());
                }
            }

            @Override
            public void onFailure(Call<CountryList> call, Throwable t) {
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e("ContentValues", t.toString());
            }
        });
    }

    /**
     * Hides the keyboard for the window that holds the view; it does nothing if either the view or
     * the input method service is null.
     */
    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Requests the states for a country id and loads them into spinnerState. Each selection stores
     * stateId, and only when no progress dialog is already running does it show one and request
     * that state's cities. A selection made while a request is in flight therefore starts no new
     * one.
     */
    void getStateList(int id) {

        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);

        Call<StateList> call = apiService.getStateList(id);
        call.enqueue(new Callback<StateList>() {
            @Override
            public void onResponse(Call<StateList> call, Response<StateList> response) {
                if (response.body() != null) {
                    final List<State> listState = response.body().state;
                    Log.d("ContentValues", "State Array Size" + listState.size());
                    ArrayAdapter<State> adp2 = new ArrayAdapter<State>(getActivity(), android.R.layout.simple_spinner_item, listState);
                    adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerState.setAdapter(adp2);

                    spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                   int position, long arg3) {

                            String stateName = ((State) spinnerState.getSelectedItem()).value;
                            stateId = ((State) spinnerState.getSelectedItem()).id;

                            Log.e("stateName ", stateName);

                            if (!parentDialogListener.isProgressBarRunning()) {
                                parentDialogListener.showProgressDialog();

                                getCityList(stateId);
                            }


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }

                    });


                } else {
                    // A null body is reported through a message built from the Response, after
                    // progress is hidden.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                    Log.e("Error Code", String.valueOf(response.code()));
                    Log.e("Error Body", response.message());

                }
            }

            @Override
            public void onFailure(Call<StateList> call, Throwable t) {
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e("ContentValues", t.toString());
            }
        });
    }

    /**
     * Requests the cities for a state id into spinnerCity and stores cityId on each selection. It
     * hides the progress dialog that the state listener showed, whether the call succeeds, returns
     * no body or fails.
     */
    void getCityList(int id) {
        BasicRequest apiService =
                BasicBuilder.getClient().create(BasicRequest.class);

        Call<CityList> call = apiService.getCityList(id);
        call.enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {
                if (response.body() != null) {
                    final List<City> listCity = response.body().city;
                    Log.d("ContentValues", "Country Array Size" + listCity.size());
                    ArrayAdapter<City> adp2 = new ArrayAdapter<City>(getActivity(), android.R.layout.simple_spinner_item, listCity);
                    adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCity.setAdapter(adp2);

                    spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> arg0, View arg1,
                                                   int position, long arg3) {

                            String cityName = ((City) spinnerCity.getSelectedItem()).value;
                            cityId = ((City) spinnerCity.getSelectedItem()).id;

                            Log.e("cityName", cityName);


                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }

                    });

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
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e("ContentValues", t.toString());
            }
        });
    }

    /**
     * Dismisses the form at once, then posts only if no progress dialog is running: it shows one
     * and sends the form values with the doctor id read from shared preferences. If a progress
     * dialog is already running, nothing is posted.
     */
    void addPatient(String name, String lname, String email, String mobile,
                    String country, String state, String city, String pin, String dob, String age, String gender, String procedure, String diagnosis, String procedure_date, String language) {
        getDialog().dismiss();
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();


            BasicRequest apiService =
                    BasicBuilder.getClient().create(BasicRequest.class);

            // Values go in as given: empty fields are sent as empty strings, and country may be
            // null when no typed name has ever matched.
            Map<String, String> map = new HashMap<>();
            map.put("firstname", name);
            map.put("lastname", lname);
            map.put("email", email);
            map.put("mobile", mobile);
            map.put("country", country);

            map.put("doctor_id", MySharedPreferenceClass.getMyUserId(getActivity()));

            map.put("dob", dob);

            map.put("gender",gender);
            map.put("age",age);

            map.put("procedure", procedure);
            map.put("procedure_date", procedure_date);
            map.put("diagnosis", diagnosis);
            map.put("preferred_language", language);


            Call<Message> call = apiService.addPatient(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // A non-null body comes with a successful response; its message is shown and
                    // dismiss() is called again on the form that was dismissed at the start.
                    if (response.body() != null) {
                        parentDialogListener.showMessageDialog(response, null, null);
                        dismiss();
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Progress is hidden after either branch, so it does not stay up once a
                    // response arrives.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    Log.e("ContentValues", t.toString());
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }
}
