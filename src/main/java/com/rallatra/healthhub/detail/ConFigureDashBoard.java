/*
 * Lists a doctor's patients from the server and turns taps on each row into one of three actions.
 * onAttach binds the host activity as both the screen-navigation callback and the progress/message
 * dialog callback. onCreateView builds the list through setVerticalRecycleView and then calls
 * loadList. loadList fills the adapter asynchronously and keeps the server result in
 * patientDashboardList, which the tap handler indexes by adapter position. A row tap opens the
 * first configuration step, the view button opens the disease dashboard, and clone opens a dialog
 * offering the patients not yet configured.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.RecycleViewSpacingAllSides;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.parcelerconverter.ManagePatientDashboardParcelerConverter;
import com.rallatra.healthhub.api.pojo.DashBoardPatientList;
import com.rallatra.healthhub.api.pojo.ManagePatientDashboard;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.ConfigureDashBoardPatientAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.CloneDashBoard;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.ParcelPropertyConverter;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConFigureDashBoard extends Fragment implements NextCloseDialogListener {
    private static final String TAG = MyPatient.class.getSimpleName();
    private static final int PHONE_REQUEST = 200;
    View rootViewForSnack;
    ConfigureDashBoardPatientAdapter adapter;
    EditText editTextUIDSearch, editTextNameSearch;
    Button btnSearch;
    String itemId;
    /**
     * The is_configured value that marks a patient whose dashboard already exists; the clone
     * handler leaves such patients out.
     */
    String checkValue = "1";
    /**
     * Latest server result, null until the first successful response. Adapter positions index
     * straight into it because the adapter's dataset is refilled from this list in the same order.
     */
    List<ManagePatientDashboard> patientDashboardList;
    final int GRID_SPAN_COUNT = 4;
    ParentDialogsListener parentDialogListener;
    DetailFragmentListener mListener;
    String mobileNumber;
    /**
     * Cleared and rebuilt on every clone tap, then wrapped with Parcels into the clone dialog's
     * arguments.
     */
    @ParcelPropertyConverter(ManagePatientDashboardParcelerConverter.class)
    List<ManagePatientDashboard> patientDashboardListToClone = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Both casts rethrow with the activity's name, so attaching to an activity that lacks
            // either interface fails at attach time rather than at the first callback.
            mListener = (DetailFragmentListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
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
        // getArguments() is dereferenced without a check here. When item_id is present it becomes
        // the collapsing toolbar title, but only if the host layout has that toolbar.
        if (getArguments().containsKey("item_id")) {
            itemId = getArguments().getString("item_id");
            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(itemId);

            }
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootViewForSnack = inflater.inflate(R.layout.detail_fragment_configure_dashboard, container, false);
        // The adapter must exist before loadList runs, because the response handler writes into
        // it.
        setVerticalRecycleView(rootViewForSnack);
        editTextUIDSearch = rootViewForSnack.findViewById(R.id.editTextUIDSearch);
        editTextNameSearch = rootViewForSnack.findViewById(R.id.editTextNameSearch);
        btnSearch = rootViewForSnack.findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getText().toString() gives "" rather than null for an empty field, so a search
                // always sends both patient_id and patient_name. The initial load below passes
                // null and omits them.
                String uid = editTextUIDSearch.getText().toString();
                String name = editTextNameSearch.getText().toString();
                loadList(MySharedPreferenceClass.getMyUserId(getActivity()), uid, name);

            }
        });
        // Initial unfiltered load, filtered only by the logged-in doctor's id.
        loadList(MySharedPreferenceClass.getMyUserId(getActivity()), null, null);

        return rootViewForSnack;
    }

    /**
     * Creates the adapter over an empty list that loadList fills later. A single ViewListener
     * tells the row, view-dashboard and clone buttons apart by view id.
     */
    public void setVerticalRecycleView(View rootView) {
        final RecyclerView recyclerView;
        List<ManagePatientDashboard> myVerticalDataset;
        myVerticalDataset = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.my_configure_dashboard_recycle_view);
        adapter = new ConfigureDashBoardPatientAdapter(getActivity(), myVerticalDataset, new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                int id = view.getId();

                switch (id) {

                    case R.id.my_patient_layout:
                        Bundle bundle = new Bundle();
                        // The patient id travels to the next screen as the patient_id argument;
                        // ConFigureDashBoardStep1 reads it in its onCreate.
                        bundle.putString("patient_id", patientDashboardList.get(position).id);


                        Fragment fragment = new ConFigureDashBoardStep1();
                        fragment.setArguments(bundle);

                        mListener.setDetailFragment(fragment, "Create DashBoard Step1", bundle, true);

                        break;

                    case R.id.viewDashboard:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("patient_id", patientDashboardList.get(position).id);


                        Fragment diseaseDashBoard = new DiseaseDashBoard();
                        diseaseDashBoard.setArguments(bundle1);

                        mListener.setDetailFragment(diseaseDashBoard, "Disease DashBoard", bundle1, true);

                        break;


                    case R.id.clone:

                        // Collects every patient whose is_configured is not "1". For example,
                        // flags "1", "0" and null give two candidates, the second and third,
                        // because "1".equals(null) is false.
                        patientDashboardListToClone.clear();
                        for (int i = 0; i < patientDashboardList.size(); i++) {
                            ManagePatientDashboard patientDashboard = patientDashboardList.get(i);
                            if (!checkValue.equals(patientDashboard.is_configured)) {
                                patientDashboardListToClone.add(patientDashboard);

                            }
                        }


                        // With no candidates the dialog is not opened; a message is shown instead.
                        if (patientDashboardListToClone.size() > 0) {
                            Bundle cloneBundle = new Bundle();
                            cloneBundle.putString("from", patientDashboardList.get(position).id);
                            cloneBundle.putParcelable("manage_patient_detail_list", Parcels.wrap(patientDashboardListToClone));
                            DialogFragment addPatient = new CloneDashBoard();
                            addPatient.setArguments(cloneBundle);
                            addPatient.show(getActivity().getSupportFragmentManager(), "missiles");
                        } else {

                            parentDialogListener.showMessageDialog(null, null, "All Patients Have Dashboard.");
                        }
                        break;


                }

            }
        });

        // The same grid_spacing dimension is applied to all four sides of every item.
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        RecycleViewSpacingAllSides viewSpacingAllSides = new RecycleViewSpacingAllSides(spacingInPixels, spacingInPixels, spacingInPixels, spacingInPixels);
        recyclerView.addItemDecoration(viewSpacingAllSides);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


    }

    /**
     * Shows the progress dialog and sends doctor_id plus any non-null filters. On a response with
     * a body it replaces the adapter contents. A null body, as with an error status, is passed to
     * the message dialog. Progress is hidden in every outcome.
     */
    void loadList(String doctor_id, String uid, String name) {


        parentDialogListener.showProgressDialog();
        DoctorRequest apiService =
                BasicBuilder.getClient().create(DoctorRequest.class);
        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", doctor_id);


        if (uid != null) {
            map.put("patient_id", uid);
        }


        if (name != null) {
            map.put("patient_name", name);
        }


        Call<DashBoardPatientList> call =
                apiService.getConfigureDashboardPatientList(map);
        call.enqueue(new Callback<DashBoardPatientList>() {
            @Override
            public void onResponse(Call<DashBoardPatientList> call, Response<DashBoardPatientList> response) {
                if (response.body() != null) {
                    patientDashboardList = response.body().managePatientDashboard;
                    Log.d(TAG, "Number of movies received: " + patientDashboardList.size());

                    // Clear, then addAll, then notify, so the old rows are replaced rather than
                    // appended to.
                    adapter.clear();
                    adapter.getDataset().addAll(patientDashboardList);
                    adapter.notifyDataSetChanged();
                } else {
                    parentDialogListener.showMessageDialog(response, null, null);
                }
                parentDialogListener.hideProgressDialog();

            }

            @Override
            public void onFailure(Call<DashBoardPatientList> call, Throwable t) {
                // Network or conversion failures hide progress and pass the throwable to the
                // message dialog.
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
                Log.e(TAG, t.toString());


            }
        });

    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {

    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // Only the negative button has behaviour: it closes the dialog. A positive click does
        // nothing.
        dialog.dismiss();

    }
}
