/*
 * Shows the signed-in patient's doctors in a list, lets the user filter by doctor id and name, and
 * lets each row either dial the doctor or open a chat. loadList fetches the list through Retrofit
 * and copies it into the adapter. The patients field keeps the same list, so positions from the
 * row click listener index the right doctor. A phone call first goes through the permission check,
 * and the permission result retries the call with the number stored in mobileNumber.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.RecycleViewSpacingAllSides;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DoctorsList;
import com.rallatra.healthhub.api.pojo.MyDoctorList;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyDoctorAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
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

public class MyDoctor extends ParentFragment {
    /**
     * Request code that ties the permission result back to the phone call.
     */
    private static final int PHONE_REQUEST = 200;
    private static final String TAG = MyPatient.class.getSimpleName();
    String itemId;
    /**
     * Kept in a field because the permission result callback has no row to read the number from.
     */
    String mobileNumber;

    MyDoctorAdapter adapter;
    /**
     * Latest list from the server. The row click listener indexes it by adapter position, and the
     * positions line up because the adapter dataset is filled from this same list.
     */
    List<DoctorsList> patients;

    Button btnSearch;
    EditText editTextNameSearch;
    EditText editTextUIDSearch;

    // This Fragment's Root View
    View rootViewForSnack;

    final int GRID_SPAN_COUNT = 4;
    DetailFragmentListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement DetailFragmentListener, which opens the chat for a doctor.
            mListener = (DetailFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MyDoctor() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the content for this view
        if (getArguments().containsKey("item_id")) {
            itemId = getArguments().getString("item_id");

            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(itemId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootViewForSnack = inflater.inflate(R.layout.detail_fragment_my_doctor, container, false);
        setVerticalRecycleView(rootViewForSnack);

        editTextUIDSearch = rootViewForSnack.findViewById(R.id.editTextUIDSearch);
        editTextNameSearch = rootViewForSnack.findViewById(R.id.editTextNameSearch);

        btnSearch = rootViewForSnack.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getText().toString() gives empty strings for blank fields, so a search always
                // sends both filters, unlike the first load, which sends none.
                String uid = editTextUIDSearch.getText().toString();
                String name = editTextNameSearch.getText().toString();
                loadList(MySharedPreferenceClass.getMyUserId(getActivity()), uid, name);
            }
        });

        // The first load sends only the patient id, so no doctor filter is applied.
        loadList(MySharedPreferenceClass.getMyUserId(getActivity()), null, null);
        return rootViewForSnack;
    }

    public void setVerticalRecycleView(View rootView) {
        List<DoctorsList> myVerticalDataset = new ArrayList<DoctorsList>();

        RecyclerView recyclerView = rootView.findViewById(R.id.my_doctor_recycle_view);

        adapter = new MyDoctorAdapter(getActivity(), myVerticalDataset, new ViewListener() {
            @Override
            public void onClick(int position, View rowView) {
                // One listener serves both the call and message buttons, so the clicked view's id
                // picks the action.
                switch (rowView.getId()) {
                    case R.id.my_call:
                        mobileNumber = patients.get(position).mobileNumber;
                        phoneCall(mobileNumber);
                        break;
                    case R.id.my_message:
                        mListener.callChat(String.valueOf(patients.get(position).doctorId));
                        break;
                }
            }
        });

        // Adds the same grid_spacing gap on all four sides of every item.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        RecycleViewSpacingAllSides decoration = new RecycleViewSpacingAllSides(spacingInPixels,spacingInPixels,spacingInPixels,spacingInPixels);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    void phoneCall(String mobileNumber) {
        // Dials only when the helper returns false. After a permission prompt,
        // onRequestPermissionsResult calls this method again.
        if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_PHONE, PHONE_REQUEST)) {
            // Checks in order that phone service is present, that the number is non-empty, and
            // that an app handles ACTION_DIAL. Each failure shows its own message instead of
            // opening the dialer.
            if (!Util.checkPhoneService(getActivity())) {
                parentDialogListener.showMessageDialog(null, null, "Phone Service not Supported On this Device");
            } else if(mobileNumber !=null && mobileNumber.length() > 0) {
                Uri number = Uri.parse("tel:" + mobileNumber);
                Intent callIntent = new Intent(Intent.ACTION_DIAL, number);

                if (callIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(callIntent);
                } else {
                    // No application can handle the dial intent
                    parentDialogListener.showMessageDialog(null, null, "sorry! Call Application is not Available.");
                }
            } else {
                parentDialogListener.showMessageDialog(null, null, "sorry! We don't have any Contact Number of this User.");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PHONE_REQUEST:
                // Retries with the stored number whatever the grant results are; the permission
                // check inside phoneCall decides again.
                phoneCall(mobileNumber);
                break;
        }
    }


    void loadList(String id, String doctorId, String doctorName) {
        // Ignores requests while the progress dialog is showing, so a search tap during a load
        // does nothing.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> map = new HashMap<>();
            map.put("patient_id", id);

            // Null filters are left out of the query map. The search button passes the UID field
            // as doctor_id.
            if(doctorId !=null)
                map.put("doctor_id", doctorId);
            if(doctorName !=null)
                map.put("doctor_name", doctorName);

            Call<MyDoctorList> call = apiService.getDoctorList(map);
            call.enqueue(new Callback<MyDoctorList>() {
                @Override
                public void onResponse(Call<MyDoctorList> call, Response<MyDoctorList> response) {
                    if(response.body()!=null) {
                        patients = response.body().doctorsList;

                        Log.d(TAG, "Number of movies received: " + patients.size());

                        adapter.clear();
                        adapter.getDataset().addAll(patients);
                        adapter.notifyDataSetChanged();
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Hidden after both branches, whether the list was shown or an error message
                    // was passed to the host.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<MyDoctorList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    // Log error here since request failed
                    Log.e(TAG, t.toString());
                }
            });
        }
    }
}
