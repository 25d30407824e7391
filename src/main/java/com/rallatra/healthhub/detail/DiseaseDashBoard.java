/*
 * Loads a patient's list of diseases and shows it as tiles; tapping a tile opens that disease's
 * dashboard detail through mListener. onCreateView first sets up the RecyclerView with an empty
 * adapter, then getWidget fetches the list, and the response stores it in diseases and copies it
 * into the adapter's dataset, so a tile's position indexes both. A fetch is skipped while the
 * parent's progress dialog is showing.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.RecycleViewSpacingAllSides;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Disease;
import com.rallatra.healthhub.api.pojo.DiseaseDashboard;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.DiseaseDashBoardAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiseaseDashBoard extends Fragment {
    private static final String TAG = MyPatient.class.getSimpleName();
    String itemId, patientID, doctorID;
    DetailFragmentListener mListener;
    ParentDialogsListener parentDialogListener;

    DiseaseDashBoardAdapter adapter;
    /**
     * The last list received; the tile listener reads from it by position, so it must be the list
     * the adapter was filled from.
     */
    List<Disease> diseases;

    final int GRID_SPAN_COUNT = 4;


    View rootViewForSnack;

    /**
     * Mandatory empty constructor for the fragmentManager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public DiseaseDashBoard() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts fail fast with a ClassCastException, so the host activity must implement
            // DetailFragmentListener and ParentDialogsListener, which getWidget and the tile taps
            // rely on.
            mListener = (DetailFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }


        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("item_id")) {
                itemId = getArguments().getString("item_id");

                CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) getActivity()
                        .findViewById(R.id.toolbar_layout);
                if (appBarLayout != null) {
                    appBarLayout.setTitle(itemId);
                }
            }
            if (getArguments().containsKey("patient_id")) {
                patientID = getArguments().getString("patient_id");

            }
            if (getArguments().containsKey("doctor_id")) {
                doctorID = getArguments().getString("doctor_id");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout.
        rootViewForSnack = inflater
                .inflate(R.layout.detail_fragment_disease_dashboard,
                        container, false);

        // The adapter must exist before getWidget, because the response writes into its dataset
        // directly.
        setVerticalRecycleView(rootViewForSnack);


        // User type "3" loads the given patient for this user; otherwise the user is the patient.
        String paramId = MySharedPreferenceClass.getMyUserId(getActivity());
        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3"))
            getWidget(paramId, patientID);
        else
            getWidget(null, paramId);
        return rootViewForSnack;
    }


    public void setVerticalRecycleView(View view) {

        List<Disease> myVerticalDataset = new ArrayList<>();

        RecyclerView recyclerViewVertical = view.findViewById(
                R.id.my_dashboard_complete_recycle_view);

        // position indexes diseases, which the response callback fills in step with the adapter
        // dataset. The patient's dashboard opens with patient_id (doctor_id and the disease id as
        // "parent_id" ride along); its tiles open the widget details.
        adapter = new DiseaseDashBoardAdapter(myVerticalDataset, new ViewListener() {
            @Override
            public void onClick(int position, View parentView) {
                // Only taps on my_patient_layout are handled; other view ids do nothing.
                int i = parentView.getId();
                switch (i) {
                    case R.id.my_patient_layout:
                        Snackbar.make(rootViewForSnack, "clicked on Vertical detail_profile_professional_list_item at position : " + position, Snackbar.LENGTH_LONG).show();

                        Bundle bundle = new Bundle();
                        bundle.putString("patient_id", diseases.get(position).patientId);
                        bundle.putString("doctor_id", diseases.get(position).doctorId);
                        int diseadeId = diseases.get(position).diseaseId;
                        // diseaseId is an int and is passed on as text.
                        bundle.putString("parent_id", String.valueOf(diseases.get(position).diseaseId));
                        Fragment insertFragment = new _DashBoardFragment();
                        insertFragment.setArguments(bundle);
                        mListener.setDetailFragment(insertFragment, "Disease DashBoard Detail", bundle, true);
                        break;
                }

            }
        });
        // The same grid_spacing size is applied to all four sides of each tile.
        final int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        RecycleViewSpacingAllSides recycleSpacing = new RecycleViewSpacingAllSides(spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
        recyclerViewVertical.addItemDecoration(recycleSpacing);
        recyclerViewVertical.setHasFixedSize(true);
        recyclerViewVertical.setAdapter(adapter);
    }

    void getWidget(String doctor_id, String patientID) {
        // If the progress dialog is already showing, the fetch is skipped and the list stays
        // empty.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> globalMap = new HashMap<String, String>();
            // With a null doctor_id the key is left out of the query entirely, as for users not of
            // type "3".
            if (doctor_id != null)
                globalMap.put("doctor_id", doctor_id);
            globalMap.put("patient_id", patientID);
            final Call<DiseaseDashboard> call = apiService.getDiseaseDashboard(globalMap);

            call.enqueue(new Callback<DiseaseDashboard>() {
                @Override
                public void onResponse(Call<DiseaseDashboard> call, Response<DiseaseDashboard> response) {
                    if (response.body() != null) {

                        // diseases is replaced before the adapter copy, keeping both in the same
                        // order for the tile listener.
                        diseases = response.body().disease;

                        adapter.clear();
                        adapter.getDataset().addAll(diseases);
                        adapter.notifyDataSetChanged();
                        parentDialogListener.hideProgressDialog();

                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                        // On a null body the HTTP code and message are logged after the error
                        // dialog is shown.
                        Log.e("Error Code", String.valueOf(response.code()));
                        Log.e("Error Body", response.message());
                    }
                }

                @Override
                public void onFailure(Call<DiseaseDashboard> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }


}
