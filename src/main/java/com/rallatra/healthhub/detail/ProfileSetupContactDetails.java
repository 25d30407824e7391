/*
 * Lets a doctor view and edit contact numbers and a list of clinic rows, each row with a name,
 * address, pincode, phone and country, state and city spinners. Loading runs as a chain of
 * Retrofit calls: countries, then the first country's states, then the first state's cities, then
 * the doctor's saved details. The saved details build one row per saved clinic, or a single empty
 * row. Every request starts only when the parent's progress dialog is not showing, and each
 * callback hides the dialog before starting the next one, so the calls run one at a time. Saving
 * reads every row in the container and posts the rows as parallel lists.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.City;
import com.rallatra.healthhub.api.pojo.CityList;
import com.rallatra.healthhub.api.pojo.Clinic;
import com.rallatra.healthhub.api.pojo.Country;
import com.rallatra.healthhub.api.pojo.CountryList;
import com.rallatra.healthhub.api.pojo.DoctorClinic;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.State;
import com.rallatra.healthhub.api.pojo.StateList;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.api.request.DoctorRequest;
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
 * Needs its activity to implement ParentDialogsListener, whose progress dialog also acts as the
 * lock that keeps requests from overlapping.
 */
public class ProfileSetupContactDetails extends Fragment {
    
    /**
     * Contact fields found in the root layout; clinic rows keep their own EditTexts, which are
     * read back by id when saving.
     */
    EditText emailIdEditText,mobileNumberEditText,secondaryNumberEditText,
            editTextHospitalName,editTextAddress,editTextPincode,editTextPhoneNo,editTextCity,
            editTextState;
    
    Button addmore;
    /**
     * Set before the first contact-details request, so the startup chain triggers that request
     * once per fragment instance; if onCreateView runs again on the same instance, the lists
     * reload but the details are not fetched again.
     */
    boolean isGetContactCalled = false;
    
    /**
     * Filled by the startup chain and used to seed each new row's spinners; rows get their own
     * copies because their adapters are cleared and refilled per row.
     */
    List<Country> listCountry;
    List<State> listState;
    List<City> listCity;
    /**
     * Replaced by the server's clinics in getDoctorContactDetail; UpdateUI builds one row per
     * entry.
     */
    List<Clinic> clinicList = new ArrayList<>();
    /**
     * Rows' reloads still to run. The progress dialog lets one request run at a time, so each
     * row's reload starts when the one before it ends.
     */
    List<Runnable> rowReloads = new ArrayList<>();
    
    /**
     * Assigned in onAttach; its progress dialog state gates every request in this class.
     */
    ParentDialogsListener parentDialogListener;
    ArrayList<EditText> edittext_array;
    /**
     * Container of clinic rows; when saving, every child is treated as a row.
     */
    LinearLayout linear;
    
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
    
        try
        {
            // Rethrown with a message, so a host activity without the interface fails at attach
            // time instead of at the first request.
            parentDialogListener = (ParentDialogsListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.detail_fragment_contact_profile_setup,null);
        linear = rootView.findViewById(R.id.linearlayout);

        emailIdEditText = rootView.findViewById(R.id.editEmailID);
        mobileNumberEditText = rootView.findViewById(R.id.editMobileNumber);
        secondaryNumberEditText = rootView.findViewById(R.id.editSecondaryMobile);
        
        addmore = rootView.findViewById(R.id.btnAddMore);
        Button Save = rootView.findViewById(R.id.btnSave);
        
        edittext_array = new ArrayList<>();
    
        // Rows added by this button get a visible close button, so they can be removed again.
        addmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateUI(View.VISIBLE);
            }
        });
    
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postDoctorContactDetail();
            }
        });

        // loading countries chains into states, cities and then the doctor's contact details
        getCountryList();
        
        return rootView;
    }
    
    /**
     * Builds one row per saved clinic, then starts the first queued reload; each later reload is
     * started by the end of the previous one. For two clinics: reloads A and B are queued, A is
     * removed and run here, its state and city requests finish, getCityList removes and runs B,
     * and after B's city request the queue is empty and the chain stops. Requires clinicList to be
     * non-empty, which getDoctorContactDetail checks before calling, since remove(0) on an empty
     * list throws.
     */
    public void UpdateUI(){
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i =0;i<clinicList.size();i++) {
            
            Clinic clinic = clinicList.get(i);
            final ViewGroup v = (ViewGroup) vi.inflate(
                    R.layout.detail_profile_contact_add_hospital_item,null);
            EditText editTextHospitalName = v.findViewById(R.id.editHospital);
            EditText editTextAddress = v.findViewById(R.id.editTextAddress);
            EditText editTextPincode = v.findViewById(R.id.editTextPincode);
            EditText editTextPhoneNo = v.findViewById(R.id.editTextPhoneNo);
            
            editTextHospitalName.setText(clinic.clinicName);
            editTextAddress.setText(clinic.clinicAddress);
            editTextPincode.setText(clinic.clinicPincode);
            editTextPhoneNo.setText(clinic.clinicPhoneNumber);
            
            final Spinner spinnerCountry = v.findViewById(R.id.spinnerCountry);
            // Each spinner gets a copy of the shared list, so a later clear and addAll on this
            // row's adapter leaves the shared lists and other rows untouched.
            ArrayAdapter<Country> adpCountry = new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<>(listCountry));
            adpCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCountry.setAdapter(adpCountry);
    
            int pos = Util.containsCountryId(listCountry, clinic.clinicCountryId);
            spinnerCountry.setSelection(pos,false);
            
            
            
            final Spinner spinnerState = v.findViewById(R.id.spinnerState);
            ArrayAdapter<State> adpState = new ArrayAdapter<State>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<>(listState));
            adpState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerState.setAdapter(adpState);
    
            pos = Util.containsStateId(listState, clinic.clinicStateId);
            spinnerState.setSelection(pos,false);
            
    
            final Spinner spinnerCity = v.findViewById(R.id.spinnerCity);
            ArrayAdapter<City> adpCity = new ArrayAdapter<City>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<>(listCity));
            adpCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerCity.setAdapter(adpCity);
    
            pos = Util.containsCityId(listCity, clinic.clinicCityId);
            spinnerCity.setSelection(pos,false);
    
    
            // The selections above are looked up in the lists loaded for the first country and
            // first state. This reload, run after the previous row's, loads the states of the
            // clinic's own country and reselects the clinic's state without firing its listener.
            // It then loads the cities of that state and selects the clinic's city.
            rowReloads.add(new Runnable() {
                @Override
                public void run() {
                    getStateList(clinic.clinicCountryId, spinnerState,spinnerCity,clinic.clinicStateId,clinic.clinicCityId);
                }
            });
    
            // A user pick of country reloads this row's states with no saved selection, which then
            // loads the cities of the first state.
            spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long arg3)
                {
                    String value = ((Country) spinnerCountry.getSelectedItem()).value;
                    int countryId = ((Country) spinnerCountry.getSelectedItem()).id;
            
            
                    getStateList(countryId,spinnerState,spinnerCity,-1,-1);
                }
            
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
    
            // A user pick of state reloads only this row's cities.
            spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long arg3)
                {
                    String value = ((State) spinnerState.getSelectedItem()).value;
                    int stateId = ((State) spinnerState.getSelectedItem()).id;
            
            
                    getCityList(stateId,spinnerCity,-1);
                }
        
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            linear.addView(v, linear.getChildCount(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            
        }
    
        addmore.setVisibility(View.VISIBLE);
        rowReloads.remove(0).run();
    }
    
    /**
     * Adds one empty row seeded with the first country, its states and the first state's cities,
     * the same lists the startup chain loaded. visibility sets the close button: VISIBLE for rows
     * added by the button, GONE for the lone row built when the server has no clinics, so that row
     * can't be removed. Requires the three shared lists to be loaded, since copying a null list
     * throws.
     */
    public void CreateUI(int visibility) {
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        final ViewGroup v = (ViewGroup) vi.inflate(
                R.layout.detail_profile_contact_add_hospital_item,null);

        
        final Spinner spinnerCountry = v.findViewById(R.id.spinnerCountry);
        ArrayAdapter<Country> adpCountry = new ArrayAdapter<Country>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<>(listCountry));
        adpCountry.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCountry.setAdapter(adpCountry);
        // Position 0 matches the seeded states and cities, which belong to the first country and
        // its first state.
        spinnerCountry.setSelection(0,false);
        
        
        
        final Spinner spinnerState = v.findViewById(R.id.spinnerState);
        ArrayAdapter<State> adpState = new ArrayAdapter<State>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<>(listState));
        adpState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(adpState);
        spinnerState.setSelection(0,false);


        final Spinner spinnerCity = v.findViewById(R.id.spinnerCity);
        ArrayAdapter<City> adpCity = new ArrayAdapter<City>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<>(listCity));
        adpCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCity.setAdapter(adpCity);
        
        
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3)
            {
                String value = ((Country) spinnerCountry.getSelectedItem()).value;
                int countryId = ((Country) spinnerCountry.getSelectedItem()).id;
      
                
                getStateList(countryId,spinnerState,spinnerCity,-1,-1);
            }
    
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3)
            {
                String value = ((State) spinnerState.getSelectedItem()).value;
                int stateId = ((State) spinnerState.getSelectedItem()).id;
        
        
                getCityList(stateId,spinnerCity,-1);
            }
        
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ImageView closeImage = v.findViewById(R.id.professional_edit_close_button);
        closeImage.setVisibility(visibility);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the row from the container also drops it from the next save, which
                // reads only current children.
                linear.removeView(v);
            }
        });
        linear.addView(v, linear.getChildCount(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

    }
    
    /**
     * Reads each row in container order into parallel string lists, so index i in every list
     * describes row i, and builds the post call without enqueuing it. For two rows, one with city
     * 5 selected and one with no city, CityIDList becomes "5", "0".
     */
    Call<Message> getHospitalsChildValue(){
        String userID;
        
        // Every child of linear must be a row inflated from the hospital item layout, since each
        // child is searched for those ids.
        int childCount = linear.getChildCount();
        //create arraylist of size of number of childs dynamically added
        ArrayList<String> HospitalNameList = new ArrayList<String>(childCount);
        ArrayList<String> AddressList = new ArrayList<String>(childCount);
        ArrayList<String> CountryIDList = new ArrayList<String>(childCount);
        ArrayList<String> StateIDList = new ArrayList<String>(childCount);
        ArrayList<String> CityIDList = new ArrayList<String>(childCount);
        ArrayList<String> PinList = new ArrayList<String>(childCount);
        ArrayList<String> PhoneList = new ArrayList<String>(childCount);
        
        
        for (int i = 0; i < childCount; i++) {//run loop to get child value one by one
            //get each child value
            View view = linear.getChildAt(i);
            
            HospitalNameList.add(String.valueOf(((EditText) view.findViewById(R.id.editHospital)).getText()));// create arraylist of hospital name
            AddressList.add(String.valueOf(((EditText) view.findViewById(R.id.editTextAddress)).getText()));// create arraylist of address
    
            
            
            Spinner CountrySpinner = view.findViewById(R.id.spinnerCountry);
            // getSelectedItemPosition returns -1 when a spinner has nothing selected, and getItem(-1)
            // then throws. Every row needs a selected country and state; a state without cities
            // leaves the city unselected, and the row is sent with city 0.
            int CountryID = (( Country )CountrySpinner.getAdapter().getItem(
                    CountrySpinner.getSelectedItemPosition())).id;
            CountryIDList.add(String.valueOf(CountryID));// create arraylist of CountryID
    
            
            
            Spinner stateSpinner = view.findViewById(R.id.spinnerState);
            int stateID = (( State )stateSpinner.getAdapter().getItem(
                    stateSpinner.getSelectedItemPosition())).id;
            StateIDList.add(String.valueOf(stateID));// create arraylist of StateID
            
    
            Spinner citySpinner = view.findViewById(R.id.spinnerCity);
            int cityID = citySpinner.getSelectedItemPosition() < 0 ? 0 : (( City )citySpinner.getAdapter().getItem(
                    citySpinner.getSelectedItemPosition())).id;
            CityIDList.add(String.valueOf(cityID));// create arraylist of CityID
            
            
            
            PinList.add(String.valueOf(((EditText) view.findViewById(R.id.editTextPincode)).getText()));// create arraylist of pincode
            PhoneList.add(String.valueOf(((EditText) view.findViewById(R.id.editTextPhoneNo)).getText()));// create arraylist of phone number
        }
    
        // The user id comes from shared preferences, the same source the startup chain uses to
        // fetch the details.
        userID = MySharedPreferenceClass.getMyUserId(getActivity());
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
        
        
        return apiService.postDoctorClinic(userID, mobileNumberEditText.getText().toString(),secondaryNumberEditText.getText().toString(),
                CountryIDList, StateIDList, CityIDList, PinList, PhoneList, HospitalNameList, AddressList);
    }

    /**
     * Does nothing while another request holds the progress dialog. Both response branches pass
     * the whole response to the parent's message dialog, so it is shown whether or not the reply
     * has a body.
     */
    void postDoctorContactDetail(){
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
        
        
            Call<Message> call = getHospitalsChildValue();
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                
                    if(response.body() != null){
                        parentDialogListener.showMessageDialog(response, null,null);
                    }else{
                        parentDialogListener.showMessageDialog(response, null,null);
                    }
                
                    parentDialogListener.hideProgressDialog();
                }
            
                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t,null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    
    }
    
    
    /**
     * Fills the contact fields and builds the clinic rows from the server reply; with no clinics
     * it adds one empty row without a close button.
     */
    void getDoctorContactDetail(String UserID){
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
        
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            
            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", UserID);
            Call<DoctorClinic> call = apiService.getDoctorClinic(map);
        
            call.enqueue(new Callback<DoctorClinic>() {
                @Override
                public void onResponse(Call<DoctorClinic> call, Response<DoctorClinic> response) {
                    // The fragment may be detached when the reply arrives; building rows needs the
                    // activity, so this path only releases the dialog.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if(response.body() != null){
                        emailIdEditText.setText(response.body().emailId);
                        mobileNumberEditText.setText(response.body().mobileNumber);
                        secondaryNumberEditText.setText(response.body().secondryMobileNumber);
                        // Hidden before UpdateUI, because UpdateUI starts the first row reload,
                        // whose request would be skipped while the dialog is showing.
                        parentDialogListener.hideProgressDialog();
    
    
                         // A missing clinic list and an empty one both lead to a single empty row.
                         if(response.body().clinic != null && response.body().clinic.size() > 0) {
            
                    
                    
                            clinicList = response.body().clinic;
        
                             UpdateUI();
    
                         }else{
                             CreateUI(View.GONE);
                             
                         }
                    }else{
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null,null);
                    }
                }
        
                @Override
                public void onFailure(Call<DoctorClinic> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t,null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }
    
    
    
    /**
     * First link of the startup chain; its success starts the state request for the first country.
     */
    void getCountryList(){
        
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
    
    
            BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
            
            
            Call<CountryList> call = apiService.getCountryList();
        
            call.enqueue(new Callback<CountryList>() {
                @Override
                public void onResponse(Call<CountryList> call, Response<CountryList> response) {
                    if(response.body() != null){
                        listCountry = response.body().country;
                        Log.d(TAG,"Country Array Size"
                                +listCountry.size());
    
                        parentDialogListener.hideProgressDialog();
                        // get(0) requires at least one country. The dialog is hidden first so that
                        // the state request is not skipped.
                        getStateList(listCountry.get(0).id);
                    }else{
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null,null);
                    }
                }
        
                @Override
                public void onFailure(Call<CountryList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t,null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }
    

    
    /**
     * Loads the given country's states into listState only, then the cities of its first state; no
     * spinner is touched.
     */
    void getStateList(int id){
        
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
    
    
            BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
            
            Call<StateList> call = apiService.getStateList(id);
            call.enqueue(new Callback<StateList>() {
                @Override
                public void onResponse(Call<StateList> call, Response<StateList> response) {
                    if (response.body() != null) {
                        listState = response.body().state;
                        Log.d(TAG, "State Array Size"
                                + listState.size());
    
    
                        parentDialogListener.hideProgressDialog();
                        // get(0) requires at least one state, and the dialog was hidden just
                        // before so the city request can start.
                        getCityList(listState.get(0).id);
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
    }
    
    /**
     * Last link of the startup chain: stores listCity and, the first time only, asks for the
     * doctor's contact details. Unlike the row version, it runs no queued reload.
     */
    void getCityList(int id){
        
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
    
    
            BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
            
            
            Call<CityList> call = apiService.getCityList(id);
            call.enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(Call<CityList> call, Response<CityList> response) {
                    // The user id is read through getActivity, so a detached fragment stops here
                    // after releasing the dialog.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if (response.body() != null) {
                        listCity = response.body().city;
                        Log.d(TAG, "Country Array Size"
                                + listCity.size());
    
    
                        // Hidden before the contact request, so that request passes the dialog
                        // check.
                        parentDialogListener.hideProgressDialog();
                        if (!isGetContactCalled) {
                            isGetContactCalled = true;
                            getDoctorContactDetail(MySharedPreferenceClass.getMyUserId(getActivity()));
                        }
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
                    Log.e(TAG, t.toString());
                }
            });
        }}
    
    
    /**
     * Refills one row's state spinner for a country, then its city spinner. With stateSelectedID
     * and citySelectedID of -1, as after a user pick, the first state's cities are loaded;
     * otherwise the saved state and city are selected. A success leads to the next queued reload
     * through getCityList, while an empty state list or an error runs it directly. Does nothing
     * while the progress dialog is showing.
     */
    void getStateList(int countryID
            ,final Spinner stateSpinner, final Spinner citySpinner
            ,final int stateSelectedID, final int citySelectedID){
    
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
    
            Call<StateList> call = apiService.getStateList(countryID);
            call.enqueue(new Callback<StateList>() {
                @Override
                public void onResponse(Call<StateList> call, Response<StateList> response) {
                    if(response.body() != null){
                
                        ((ArrayAdapter)stateSpinner.getAdapter()).clear();
                        ((ArrayAdapter)stateSpinner.getAdapter()).addAll(response.body().state);

                        // This is an index in the new state list, not an id; it picks whose cities
                        // are loaded next.
                        int selectedPos =0;
                        if(stateSelectedID != -1){
                            selectedPos = Util.containsStateId(response.body().state, stateSelectedID);
    
                            // detach the listener so the programmatic selection doesn't reset the cities
                            AdapterView.OnItemSelectedListener onItemSelectedListener = stateSpinner.getOnItemSelectedListener();
                            stateSpinner.setOnItemSelectedListener(null);
    
                            stateSpinner.setSelection(selectedPos,false);
    
                            stateSpinner.setOnItemSelectedListener(onItemSelectedListener);
                        }
    
                        // selectedPos stays 0 when no state was saved, so the cities of the first
                        // state are loaded. An empty state list loads no cities.
                        parentDialogListener.hideProgressDialog();
                        if (response.body().state.isEmpty()) {
                            ((ArrayAdapter)citySpinner.getAdapter()).clear();
                            runNextRowReload();
                        } else {
                            getCityList(response.body().state.get(selectedPos).id, citySpinner,citySelectedID);
                        }
                    }else{
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null,null);
                        Log.e("Error Code",String.valueOf(response.code()));
                        Log.e("Error Body",response.message());
                        // An error still advances the queue, so the remaining rows get their
                        // reloads.
                        runNextRowReload();
                    }
                }
        
                @Override
                public void onFailure(Call<StateList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t,null);
                    Log.e(TAG, t.toString());
                    runNextRowReload();
                }
            });
        }
    }
    
    /**
     * Refills one row's city spinner for a state and selects selectedID unless it is -1. Whatever
     * the outcome, it then runs the next queued row reload, if any.
     */
    void getCityList(int stateID, final Spinner spinner,final int selectedID){
    
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
    
            Call<CityList> call = apiService.getCityList(stateID);
            call.enqueue(new Callback<CityList>() {
                @Override
                public void onResponse(Call<CityList> call, Response<CityList> response) {
                    if(response.body() != null){
                
                        ((ArrayAdapter)spinner.getAdapter()).clear();
                        ((ArrayAdapter)spinner.getAdapter()).addAll(response.body().city);

                
                        if(selectedID != -1){
                            int selectedPos = Util.containsCityId(response.body().city, selectedID);
                            // City spinners have no selection listener, so selecting here starts
                            // no further request.
                            spinner.setSelection(selectedPos);
                        }
                
                        parentDialogListener.hideProgressDialog();
                        // Here the row reload chain advances after a successful city load; with an
                        // empty queue, as after a user pick, nothing more runs.
                        if (!rowReloads.isEmpty()) {
                            rowReloads.remove(0).run();
                        }
                    }else{
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null,null);
                        Log.e("Error Code",String.valueOf(response.code()));
                        Log.e("Error Body",response.message());
                        runNextRowReload();
                    }
                }
        
                @Override
                public void onFailure(Call<CityList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t,null);
                    Log.e(TAG, t.toString());
                    runNextRowReload();
                }
            });
        }
    }
    
    /**
     * Removes the head of the queue before running it, so each reload runs at most once.
     */
    private void runNextRowReload() {
        if (!rowReloads.isEmpty()) {
            rowReloads.remove(0).run();
        }
    }
}
