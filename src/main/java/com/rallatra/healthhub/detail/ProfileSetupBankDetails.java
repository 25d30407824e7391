/*
 * A fragment form for a doctor's bank details. When its view is created it loads the saved details
 * for the stored user id, fills the eight text fields, and then starts a chain of requests:
 * countries, then states for the selected country, then cities for the selected state. Each step
 * is started from the previous spinner's selection listener. The host's progress dialog acts as a
 * shared busy flag: a request starts only if the dialog is not showing, shows it, and every
 * outcome hides it again. The save button validates the text fields and posts them together with
 * the ids held in countryId, stateId and cityId.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.City;
import com.rallatra.healthhub.api.pojo.CityList;
import com.rallatra.healthhub.api.pojo.Country;
import com.rallatra.healthhub.api.pojo.CountryList;
import com.rallatra.healthhub.api.pojo.DoctorBankDetails;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.ProfileSetUpBankDetails;
import com.rallatra.healthhub.api.pojo.State;
import com.rallatra.healthhub.api.pojo.StateList;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

/**
 * Needs a host activity that implements ParentDialogsListener, because every request reads that
 * listener without a null check.
 */
public class ProfileSetupBankDetails extends Fragment {

    /**
     * Eight free-text inputs. All eight are required by the save button's validation chain and are
     * prefilled from the loaded bank details.
     */
    EditText editTextBankName, editTextBankAddress, editTextBankPincode, editTextBankAccName,
            editTextBankAccNo, editTextBankAccType, editTextBankIFSCCode, editTextBankPAN;

    /**
     * A cascade of three spinners. Each adapter is replaced whenever its parent selection changes.
     */
    Spinner spinnerCountry, spinnerState, spinnerCity;

    /**
     * Snapshots of the text fields, taken on each save click just before validation.
     */
    String valueBankName, valueBankAddress,
            valueBankPincode, valueBankAccName, valueBankAccNo, valueBankAccType, valueBankIFSCCode,
            valueBankPAN, valueBankCity, valueBankState;

    /**
     * These ids stay 0 until the matching spinner's listener fires, so a save made before that
     * sends "0" for that id.
     */
    int countryId, stateId, cityId;

    /**
     * Assigned in onAttach. It provides the progress dialog, the busy check and the message dialog
     * used by all four requests.
     */
    ParentDialogsListener parentDialogListener;
    /**
     * Null until the first bank details response arrives. The state and city callbacks read its
     * stored ids so they can preselect the saved location.
     */
    DoctorBankDetails doctorBankDetails;

    @Override
    public void onAttach(Activity activity) {
        // The cast fails fast at attach time, so a host of the wrong type is caught before any
        // request can use the listener.
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            // Rethrows the same exception type with a message naming the activity, so the crash
            // log shows which host was wrong.
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each widget below is looked up once here and reused by the asynchronous callbacks. Those
        // callbacks can run only after this method has returned the view.
        View rootView = inflater.inflate(R.layout.detail_fragment_bank_profile_setup, null);

        editTextBankName = rootView.findViewById(R.id.editTextBankName);
        editTextBankAddress = rootView.findViewById(R.id.editTextBankAddress);
        editTextBankPincode = rootView.findViewById(R.id.editTextBankPincode);
        editTextBankAccName = rootView.findViewById(R.id.editTextBankAccName);
        editTextBankAccNo = rootView.findViewById(R.id.editTextBankAccNo);
        editTextBankAccType = rootView.findViewById(R.id.editTextBankAccType);
        editTextBankIFSCCode = rootView.findViewById(R.id.editTextBankIFSCCode);
        editTextBankPAN = rootView.findViewById(R.id.editTextBankPAN);
        spinnerCountry = rootView.findViewById(R.id.spinnerCountry);
        spinnerState = rootView.findViewById(R.id.spinnerState);
        spinnerCity = rootView.findViewById(R.id.spinnerCity);

        // Starts the load as soon as the view exists. Its response fills the fields and starts the
        // country, state and city chain, so the form may be empty for a moment.
        getBankDetails(MySharedPreferenceClass.getMyUserId(getActivity()));

        Button btnBankSaveNext = rootView.findViewById(R.id.btnBankSaveNext);

        // The save flow is to read every field, validate the fields in order, and post only when
        // all checks pass.
        btnBankSaveNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                valueBankName = editTextBankName.getText().toString();
                valueBankAddress = editTextBankAddress.getText().toString();
                valueBankPincode = editTextBankPincode.getText().toString();
                valueBankAccName = editTextBankAccName.getText().toString();
                valueBankAccNo = editTextBankAccNo.getText().toString();
                valueBankAccType = editTextBankAccType.getText().toString();
                valueBankIFSCCode = editTextBankIFSCCode.getText().toString();
                valueBankPAN = editTextBankPAN.getText().toString();

                boolean isAllConditionFulfilled = false;
                // The checks are joined with &&, so the first check that returns false stops the
                // chain. For example, if the bank name is empty, the address and the later fields
                // are not checked on that click.
                if (Util.checkTextViewValidation(editTextBankName, "Please Enter Bank Name")
                        && Util.checkTextViewValidation(editTextBankAddress, "Please Enter Address")
                        && Util.checkTextViewValidation(editTextBankPincode, "Please Enter PinCode")
                        && Util.checkTextViewValidation(editTextBankAccName, "Please Enter Bank Account Name")
                        && Util.checkTextViewValidation(editTextBankAccNo, "Please Enter Account No")
                        && Util.checkTextViewValidation(editTextBankAccType, "Please Enter Type of Account")
                        && Util.checkTextViewValidation(editTextBankIFSCCode, "Please Enter IFSC")
                        && Util.checkTextViewValidation(editTextBankPAN, "Please Enter Pan No")
                        ) {
                    isAllConditionFulfilled = true;
                }
                if (isAllConditionFulfilled) {

                    // Ids are sent as decimal strings. For example, countryId 7 is sent as "7",
                    // and an id that was never selected is sent as "0".
                    postBankDetails(valueBankName, valueBankAccName, valueBankAccNo, valueBankAccType, valueBankIFSCCode,
                            valueBankPAN, valueBankAddress, String.valueOf(countryId), String.valueOf(stateId), String.valueOf(cityId), valueBankPincode);

                }

            }
        });
        return rootView;

    }

    /**
     * Loads the saved bank details for the given user id and copies them into the form.
     */
    void getBankDetails(final String id) {

        // If a dialog is already showing, the whole load is skipped with no retry, and the form
        // stays empty.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> map = new HashMap<>();
            // The request carries a single field, the user id under the server key "doctor_id".
            map.put("doctor_id", id);

            Call<ProfileSetUpBankDetails> call = apiService.getProfileSetupBankDetails(map);
            call.enqueue(new Callback<ProfileSetUpBankDetails>() {
                @Override
                public void onResponse(Call<ProfileSetUpBankDetails> call, Response<ProfileSetUpBankDetails> response) {
                    // A missing body, such as one from an error status, goes to the message dialog
                    // instead of the form.
                    if (response.body() != null) {

                        // Kept in the field rather than a local variable, because the later state
                        // and city callbacks read its stateId and cityId.
                        doctorBankDetails = response.body().doctorBankDetails;

                        String accountHolderName = doctorBankDetails.accountHolderName;
                        String bankName = doctorBankDetails.bankName;
                        String accountType = doctorBankDetails.accountType;
                        // String.valueOf turns the account number and IFSC values into text for
                        // setText, whatever their declared type.
                        String accountNumber = String.valueOf(doctorBankDetails.accountNumber);
                        String address = doctorBankDetails.address;
                        String pincode = doctorBankDetails.pincode;
                        String panNumber = doctorBankDetails.panNumber;
                        String ifscCode = String.valueOf(doctorBankDetails.ifscCode);

                        editTextBankName.setText(bankName);
                        editTextBankAddress.setText(address);
                        editTextBankPincode.setText(pincode);
                        editTextBankAccName.setText(accountHolderName);
                        editTextBankAccNo.setText(accountNumber);
                        editTextBankAccType.setText(accountType);
                        editTextBankIFSCCode.setText(ifscCode);
                        editTextBankPAN.setText(panNumber);
                        // The dialog has to be hidden before getCountryList is called. Otherwise
                        // getCountryList's busy check would see it showing and skip the country
                        // request, which would stop the whole chain.
                        parentDialogListener.hideProgressDialog();

                        // A stored country id of 0 or below counts as "none saved", so -1 is
                        // passed as the id for the country list to look up.
                        if (doctorBankDetails.countryId <= 0) {
                            getCountryList(-1);
                        } else {
                            getCountryList(doctorBankDetails.countryId);
                        }

                    } else {
                        // Every failure path hides the dialog first, so later requests are not
                        // blocked by a dialog left showing.
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);

                    }
                }

                @Override
                public void onFailure(Call<ProfileSetUpBankDetails> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }

            });
        }
    }

    /**
     * Loads all countries into the spinner and preselects the given id. Skipped entirely while a
     * progress dialog is showing. On success the dialog is hidden, so that the country listener
     * can start the state request.
     */
    void getCountryList(final int id) {
        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();
            BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
            Call<CountryList> call = apiService.getCountryList();
            call.enqueue(new Callback<CountryList>() {
                @Override
                public void onResponse(Call<CountryList> call, Response<CountryList> response) {
                    // The fragment may have been detached by the time the response arrives. The
                    // adapter needs the activity as its Context, so the callback just hides the
                    // dialog and returns.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if (response.body() != null) {
                        List<Country> listCountry = response.body().country;
                        Log.d(TAG, "Country Array Size" + listCountry.size());
                        // An ArrayAdapter shows each Country through its toString, and the
                        // listener reads the selected object back to get its id.
                        ArrayAdapter<Country> adp2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listCountry);
                        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerCountry.setAdapter(adp2);

                        // Util.containsCountryId maps the requested id to a list position. This is
                        // where the -1 from a load with no saved country is passed.
                        int pos = Util.containsCountryId(listCountry, id);
                        spinnerCountry.setSelection(pos);

                        // Inside this listener, the name id is the row id parameter, not the
                        // method's argument. The code reads the country id from the selected item
                        // instead.
                        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                String name = ((Country) spinnerCountry.getSelectedItem()).value;
                                countryId = ((Country) spinnerCountry.getSelectedItem()).id;
                                Log.e("Country Name", name);
                                // The state request runs only if no dialog is showing. If a
                                // callback fires while another request is still running, the
                                // states are not reloaded for that selection.
                                if (!parentDialogListener.isProgressBarRunning()) {
                                    parentDialogListener.showProgressDialog();
                                    getStateList(countryId);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        // The dialog is hidden after the listener is attached, so the listener's
                        // busy check lets the state request through when the selection is
                        // delivered.
                        parentDialogListener.hideProgressDialog();

                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }

                }

                @Override
                public void onFailure(Call<CountryList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });

        }
    }

    /**
     * There is no busy check here. Callers show the progress dialog first, and every path hides it,
     * so that the state listener can start the city request.
     */
    void getStateList(final int id) {

        // Loads the states of the given country into the state spinner. It replaces any earlier
        // adapter, so changing the country also resets the state list.
        BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
        Call<StateList> call = apiService.getStateList(id);
        call.enqueue(new Callback<StateList>() {
            @Override
            public void onResponse(Call<StateList> call, Response<StateList> response) {
                // This has the same detach guard as the country callback. The dialog that the
                // caller showed is still hidden here before returning.
                if (getActivity() == null) {
                    parentDialogListener.hideProgressDialog();
                    return;
                }
                if (response.body() != null) {
                    List<State> listState = response.body().state;
                    Log.d(TAG, "State Array Size" + listState.size());
                    ArrayAdapter<State> adp2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listState);
                    adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerState.setAdapter(adp2);

                    // The saved state is preselected only when the bank details were loaded and
                    // hold a positive stateId. Otherwise the spinner keeps its default position.
                    if (doctorBankDetails != null) {
                        if (doctorBankDetails.stateId > 0) {
                            int pos = Util.containsStateId(listState, doctorBankDetails.stateId);
                            spinnerState.setSelection(pos);
                        }
                    }
                    // A new state selection records stateId and, if the dialog is free, shows it
                    // and requests that state's cities. This mirrors the country step.
                    spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String stateName = ((State) spinnerState.getSelectedItem()).value;
                            stateId = ((State) spinnerState.getSelectedItem()).id;
                            Log.e("stateName ", stateName);

                            if (!parentDialogListener.isProgressBarRunning()) {
                                parentDialogListener.showProgressDialog();
                                getCityList(stateId);
                            }

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // Hiding the dialog here lets the state listener's busy check pass, so the
                    // city request can start.
                    parentDialogListener.hideProgressDialog();

                } else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                }
            }

            @Override
            public void onFailure(Call<StateList> call, Throwable t) {
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }

        });
    }

    /**
     * The last step of the chain. It fills the city spinner for the given state id, and the caller
     * is expected to have shown the progress dialog already.
     */
    void getCityList(int id) {

        // There is no busy check here, for the same reason as in getStateList: the state listener
        // shows the dialog before calling this method.
        BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
        Call<CityList> call = apiService.getCityList(id);
        call.enqueue(new Callback<CityList>() {
            @Override
            public void onResponse(Call<CityList> call, Response<CityList> response) {
                // If the fragment has been detached, the dialog is hidden and the response is
                // ignored, so no adapter is built without an activity.
                if (getActivity() == null) {
                    parentDialogListener.hideProgressDialog();
                    return;
                }
                if (response.body() != null) {
                    List<City> listCity = response.body().city;
                    Log.d(TAG, "Country Array Size" + listCity.size());
                    ArrayAdapter<City> adp2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, listCity);
                    adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinnerCity.setAdapter(adp2);

                    // The saved city is preselected only when the loaded details hold a positive
                    // cityId, and the position comes from Util.containsCityId.
                    if (doctorBankDetails != null) {
                        if (doctorBankDetails.cityId > 0) {
                            int pos = Util.containsCityId(listCity, doctorBankDetails.cityId);
                            spinnerCity.setSelection(pos);
                        }
                    }

                    // The city listener only records cityId and starts no request, so the chain
                    // ends here.
                    spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String cityName = ((City) spinnerCity.getSelectedItem()).value;
                            cityId = ((City) spinnerCity.getSelectedItem()).id;
                            Log.e("cityName", cityName);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Every path through this callback hides the dialog that the state listener
                    // showed, including the failure path.
                    parentDialogListener.hideProgressDialog();


                } else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                }
            }

            @Override
            public void onFailure(Call<CityList> call, Throwable t) {
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());
            }
        });
    }

    /**
     * Sends the form as a field map under the server's key names, with the stored user id under
     * "doctor_id". Skipped with no feedback if a progress dialog is already showing.
     */
    void postBankDetails(String bank_name, String acc_name, String acc_number, String acc_type,
                         String ifsc_code, String pan_number, String address, String country, String state,
                         String city, String pin_code) {

        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            // The keys must match the server's field names. Each value is passed through exactly
            // as the save handler gave it.
            Map<String, String> map = new HashMap<>();

            map.put("bank_name", bank_name);
            map.put("acc_name", acc_name);
            map.put("acc_number", acc_number);
            map.put("acc_type", acc_type);
            map.put("ifsc_code", ifsc_code);
            map.put("pan_number", pan_number);
            map.put("address", address);
            map.put("pin_code", pin_code);
            map.put("country_id", country);
            map.put("state_id", state);
            map.put("city_id", city);

            // The user id is read from shared preferences here rather than passed in, so it
            // matches the id used for the initial load.
            map.put("doctor_id", MySharedPreferenceClass.getMyUserId(getActivity()));

            Call<Message> call = apiService.postBankDetails(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {

                    // Both branches pass the response to the message dialog, so the user sees the
                    // server's reply whether or not it had a body.
                    if (response.body() != null) {

                        Log.e("Response", response.body().message);

                        parentDialogListener.showMessageDialog(response, null, null);

                    } else {

                        parentDialogListener.showMessageDialog(response, null, null);

                    }

                    // The dialog is hidden after the message is shown, which clears the busy flag
                    // for the next save.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // On a network failure the dialog is hidden, and the Throwable goes to the
                    // message dialog instead of a response.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());

                }
            });
        }
    }
}
