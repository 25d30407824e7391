/*
 * Shows the signed-in doctor's patients and handles actions on each patient. On creation it can
 * instead hand the screen over to the dashboard setup when the "monitering_patient" argument is
 * present. Otherwise it loads every patient for the stored user id, or a filtered list when the
 * search button sends the id and name fields. Row taps go through the adapter's ViewListener: the
 * row body opens a detail screen, the call icon dials the patient, and the message icon opens
 * chat. The host activity must implement DetailFragmentListener, and that listener performs all
 * navigation.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.RecycleViewSpacingAllSides;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Patient;
import com.rallatra.healthhub.api.pojo.PatientList;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.MyPatientAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.AddPatient;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The dialog listener methods are implemented below; only the negative click does anything.
 */
public class MyPatient extends ParentFragment implements NextCloseDialogListener {
    private static final String TAG = MyPatient.class.getSimpleName();
    View rootViewForSnack;
    MyPatientAdapter adapter;
    /**
     * Holds the last list received from the server in the same order as the adapter's dataset, so
     * the click handler can index it by adapter position; it is null before the first response.
     */
    List<Patient> patients;
    final int GRID_SPAN_COUNT = 4;
    String itemId;
    DetailFragmentListener mListener;
    boolean showOnlyDashBoard = false;
    /**
     * Kept in a field so that onRequestPermissionsResult can retry the call with the same number.
     */
    String mobileNumber;
    EditText editTextUIDSearch, editTextNameSearch;
    Button btnSearch;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // onAttach runs before onCreate, so mListener is set before onCreate may use it for
            // the dashboard redirect.
            mListener = (DetailFragmentListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("item_id")) {
                itemId = getArguments().getString("item_id");
                CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
                if (appBarLayout != null) {
                    appBarLayout.setTitle(itemId);
                }
            }

            // Only the presence of this key matters; its value is ignored.
            if (getArguments().containsKey("monitering_patient")) {
                showOnlyDashBoard = true;
            }
        }
        // The doctor's "Patient Monitoring" action: the patients' dashboard setup takes this
        // page's place.
        if (showOnlyDashBoard) {
            mListener.setDetailFragment(new ConFigureDashBoard(), "Patient Monitoring", new Bundle(), false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootViewForSnack = inflater.inflate(R.layout.detail_fragment_my_patients, container, false);
        setVerticalRecycleView(rootViewForSnack);

        editTextUIDSearch = rootViewForSnack.findViewById(R.id.editTextUIDSearch);
        editTextNameSearch = rootViewForSnack.findViewById(R.id.editTextNameSearch);
        btnSearch = rootViewForSnack.findViewById(R.id.btnSearch);

        // Both search fields are sent even when empty, and searching always uses the stored user
        // id as the doctor.
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editTextUIDString = editTextUIDSearch.getText().toString();
                String editTextNameSearchString = editTextNameSearch.getText().toString();
                loadList(MySharedPreferenceClass.getMyUserId(getActivity()),editTextUIDString,editTextNameSearchString);
            }
        });



        //Add Patient Click
        ImageView addPatient = rootViewForSnack.findViewById(R.id.plusButton);
        addPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = new AddPatient();
                dialogFragment.show(getActivity().getSupportFragmentManager(), "missiles");
            }
        });
        // The first load sends only the doctor id, with no search filters.
        loadList(MySharedPreferenceClass.getMyUserId(getActivity()));
        return rootViewForSnack;
    }

    public void setVerticalRecycleView(View rootView) {

        List<Patient> myVerticalDataset = new ArrayList<>();
        RecyclerView recyclerView = rootView.findViewById(R.id.my_patient_recycle_view);

        // One listener serves every row, and the id of the tapped view decides the action.
        adapter = new MyPatientAdapter(getActivity(), myVerticalDataset, new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                int vId = view.getId();
                switch (vId) {
                    case R.id.my_patient_layout:
                        Bundle arguments = new Bundle();
                        arguments.putString("patient_id", String.valueOf(patients.get(position).id));
                        arguments.putString("type", patients.get(position).type);
                        // Asks the host for detail screen 12, passing the patient's id as a string
                        // together with its type.
                        mListener.getDetailFragment(12, false, arguments);

                        break;
                    case R.id.my_call:
                        mobileNumber=patients.get(position).mobileNumber;


                        phoneCall(mobileNumber);

                        break;

                    case R.id.my_message:

                       mListener.callChat(String.valueOf(patients.get(position).id));

                        break;

                }
            }
        });

        // The same grid_spacing value is applied to all four sides of every item.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        RecycleViewSpacingAllSides viewSpacingAllSides = new RecycleViewSpacingAllSides(spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
        recyclerView.addItemDecoration(viewSpacingAllSides);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    private static final int PHONE_REQUEST = 200;

    /**
     * Checks run in this order: phone permission, phone service support, a non-empty number, then
     * an app that can handle the dial intent. A missing permission ends the method here, and
     * onRequestPermissionsResult calls it again. ACTION_DIAL opens the dialer with the number
     * filled in rather than placing the call.
     */
    void phoneCall(String mobileNumber) {
      if(!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_PHONE,PHONE_REQUEST)){
        if (!Util.checkPhoneService(getActivity())) {
            parentDialogListener.showMessageDialog(null, null, "Phone Service not Supported On this Device");
        } else {
            if (mobileNumber != null && mobileNumber.length() > 0) {
                Uri number = Uri.parse("tel:" + mobileNumber);
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(callIntent);
                } else {
                    parentDialogListener.showMessageDialog(null, null, "sorry! Call Application is not Available.");
                }

            } else {
                parentDialogListener.showMessageDialog(null, null, "sorry! We don't have any Contact Number of this User.");

            }
        }
    }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PHONE_REQUEST:
                // The permission is checked again inside phoneCall, so a denial sends the flow
                // back to the permission step instead of dialing.
                phoneCall(mobileNumber);
                break;
        }
    }

    /**
     * Ignored while a progress dialog is showing, so overlapping loads cannot start here.
     */
    void loadList(String id) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", id);
            Call<PatientList> call = apiService.getPatientList(map);
            call.enqueue(new Callback<PatientList>() {

                @Override
                public void onResponse(Call<PatientList> call, Response<PatientList> response) {
                    if (response.body() != null) {
                        // The field and the adapter are both replaced from the same response,
                        // which keeps positions aligned for the click handler.
                        patients = response.body().patients;
                        Log.d(TAG, "Number of movies received: " + patients.size());
                        adapter.clear();
                        adapter.getDataset().addAll(patients);
                        adapter.notifyDataSetChanged();
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<PatientList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

    /**
     * Positive clicks from the add-patient dialog leave this screen unchanged; the list is not
     * reloaded.
     */
    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
    }

    /**
     * Unlike the one-argument version, this does not check for a running progress dialog, so each
     * search press sends a request.
     */
    void loadList(String id,String uidSearch,String nameSearch) {
            parentDialogListener.showProgressDialog();

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", id);
            // The UID and name fields are sent under the "patient_id" and "patient_name" keys
            // alongside the doctor id.
            map.put("patient_id", uidSearch);
            map.put("patient_name", nameSearch);
            Call<PatientList> call = apiService.getPatientList(map);
            call.enqueue(new Callback<PatientList>() {

                @Override
                public void onResponse(Call<PatientList> call, Response<PatientList> response) {
                    // The response handling matches the unfiltered load, so search results replace
                    // the whole list.
                    if (response.body() != null) {
                        patients = response.body().patients;
                        Log.d(TAG, "Number of movies received: " + patients.size());
                        adapter.clear();
                        adapter.getDataset().addAll(patients);
                        adapter.notifyDataSetChanged();
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<PatientList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
    }
}
