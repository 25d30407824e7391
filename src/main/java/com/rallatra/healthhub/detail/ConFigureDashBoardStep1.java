/*
 * Runs the first configuration step for one patient. It loads the patient's widget groups from the
 * server, shows each group as a heading over a list of switches, and posts the switched-on entries
 * when the floating button is tapped. onCreate reads patient_id, and onCreateView starts loadList.
 * loadList's response stores patientDashBoardStep1List and calls setVerticalRecycleView, which
 * inflates one block per group into the AutofitLinearLayout. The switch listener writes "1" or "0"
 * back into that same list, and postConfigureDashboardStep1 reads it to build the request. A
 * successful post opens step two with the same patient id.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.ConfigureDashBoardPhase1;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.PatientDashbaordStep1;
import com.rallatra.healthhub.api.pojo.SubWidget;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.ConfigureDashboardStep1FirstAdapter;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.others.AutofitLinearLayout;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConFigureDashBoardStep1 extends Fragment {
    private static final String TAG = MyPatient.class.getSimpleName();
    public String patientID;
    public ParentDialogsListener parentDialogListener;
    View rootViewForSnack;
    /**
     * Null until loadList succeeds; postConfigureDashboardStep1 uses that null to ignore taps made
     * before loading. Switch changes are stored directly in its SubWidget objects.
     */
    List<PatientDashbaordStep1> patientDashBoardStep1List;
    DetailFragmentListener mListener;
    String itemId;
    private AutofitLinearLayout autofitLinearLayout;
    final int GRID_SPAN_COUNT = 4;
    /**
     * Written into SubWidget.checkedState by the switches. Only entries equal to this value are
     * posted.
     */
    private final String checkedValue = "1";
    private String nonCheckedValue = "0";


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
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
        // Arguments are optional here. Without patient_id, patientID stays null and is sent as-is
        // by both requests.
        if (getArguments() != null) {


            if (getArguments().containsKey("item_id")) {
                itemId = getArguments().getString("item_id");
                CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
                if (appBarLayout != null) {
                    appBarLayout.setTitle(itemId);

                }
            }


            if (getArguments().containsKey("patient_id")) {
                patientID = getArguments().getString("patient_id");
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootViewForSnack = inflater.inflate(R.layout.detail_configure_dashboard_step_1, container, false);
        // Must be looked up before loadList, because the response handler adds one inflated block
        // per group to this layout.
        autofitLinearLayout = rootViewForSnack.findViewById(R.id.autoFitLinearLayout);
        // Runs on every view creation; the progress guard inside loadList drops the call if a
        // request is already showing progress.
        loadList(MySharedPreferenceClass.getMyUserId(getActivity()), patientID);
        FloatingActionButton fab = rootViewForSnack.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                postConfigureDashboardStep1(MySharedPreferenceClass.getMyUserId(getActivity()), patientID);
            }
        });
        return rootViewForSnack;
    }

    /**
     * Builds the screen from patientDashBoardStep1List, so it is only called after a successful
     * load. One click listener is shared by all group adapters. Only its two-index overload acts;
     * the other overloads are empty.
     */
    public void setVerticalRecycleView() {

        MultipleRecycleViewClickListener multipleRecycleViewClickListener = new MultipleRecycleViewClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onClick(View view, int... position) {

            }

            @Override
            public void onClick(View view, int position, int position1) {
                // position is the group index j handed to the adapter below, and position1 is the
                // row within that group.
                int id = view.getId();
                switch (id) {
                    case R.id.switchAction:
                        // For example, switching on row 2 of group 0 sets
                        // patientDashBoardStep1List.get(0).subWidget.get(2).checkedState to "1".
                        if (((SwitchButton) view).isChecked()) {
                            patientDashBoardStep1List.get(position).subWidget.get(position1).checkedState = checkedValue;
                        } else {
                            patientDashBoardStep1List.get(position).subWidget.get(position1).checkedState = nonCheckedValue;
                        }
                        break;
                }


            }

            @Override
            public void onClick(View view, int position, int position1, int position2) {

            }
        };

        int whiteColor, grayColor;

        // Row colours are resolved once and passed to every group adapter.
        whiteColor = getResources().getColor(R.color.white);
        grayColor = getResources().getColor(R.color.configure_dashboard_gray);

        // Each iteration inflates a fresh outer block for one group: heading, column captions and
        // its own vertical RecyclerView.
        for (int j = 0; j < patientDashBoardStep1List.size(); j++) {
            PatientDashbaordStep1 patientDashbaordStep1 = patientDashBoardStep1List.get(j);
            LayoutInflater vi;
            vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup v = (ViewGroup) vi.inflate(R.layout.detail_configure_dashboard_step1_item_outer, null);

            TextView txtHeading = v.findViewById(R.id.txtHeadingName);
            txtHeading.setText(patientDashbaordStep1.parentWidgetName);

            setContentHeadingText(v);
            // The block is added to the layout before its list is filled, so a group still shows
            // its heading when it has no rows.
            autofitLinearLayout.addMyView(v);

            List<SubWidget> myVerticalDataset;

            myVerticalDataset = new ArrayList<>();


            RecyclerView recyclerView = v.findViewById(R.id.recycleview_configure_dashboard_step1_ij);

            // The group index j is given to the adapter so its clicks can report which group they
            // came from.
            ConfigureDashboardStep1FirstAdapter adapter = new ConfigureDashboardStep1FirstAdapter(myVerticalDataset, j, multipleRecycleViewClickListener, whiteColor, grayColor);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager verticalLayoutManager
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(verticalLayoutManager);


            adapter.clear();
            // The adapter receives the same SubWidget objects as the model, so rows show the
            // checkedState the server sent.
            adapter.getDataset().addAll(patientDashbaordStep1.subWidget);

            adapter.notifyDataSetChanged();


        }


    }

    /**
     * Fills the two fixed column captions in one group block's header.
     */
    public void setContentHeadingText(View rootView) {
        View v = rootView.findViewById(R.id.create_dashboard_step_1_heading);

        TextView txt_1, txt_2;

        txt_1 = v.findViewById(R.id.my_health_header_text_item_1);
        txt_1.setText("Disease Name");

        txt_2 = v.findViewById(R.id.my_health_header_text_item_2);
        txt_2.setText("Action");


    }

    /**
     * A request starts only when no progress dialog is showing; otherwise the call does nothing.
     */
    void loadList(String doctor_id, String patientID) {

        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", doctor_id);
            map.put("patient_id", patientID);

            Call<ConfigureDashBoardPhase1> call =
                    apiService.getConfigureDashboardStep1(map);
            call.enqueue(new Callback<ConfigureDashBoardPhase1>() {
                @Override
                public void onResponse(Call<ConfigureDashBoardPhase1> call, Response<ConfigureDashBoardPhase1> response) {
                    // If the fragment was detached while the request ran, it only hides progress.
                    // Building the views needs getActivity() and getResources(), which require an
                    // attached fragment.
                    if (!isAdded()) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if (response.body() != null) {
                        // The list is stored before the views are built, because the switch
                        // listener and the post both read this field.
                        patientDashBoardStep1List = response.body().patientDashbaordStep1;
                        setVerticalRecycleView();
                        Log.d(TAG, "Number of movies received: " + patientDashBoardStep1List.size());
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();

                }

                @Override
                public void onFailure(Call<ConfigureDashBoardPhase1> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());


                }
            });

        }
    }

    /**
     * Sends doctor_id, patient_id and one entry per switched-on row. On success it opens
     * ConFigureDashBoardStep2 for the same patient; patientID is final so the callback can capture
     * it.
     */
    void postConfigureDashboardStep1(String doctor_id, final String patientID) {

        // The same guard means a FAB tap made while another request is in progress, or before the
        // list has loaded, is ignored.
        if (patientDashBoardStep1List != null && !parentDialogListener.isProgressBarRunning()) {


            parentDialogListener.showProgressDialog();
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);
            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", doctor_id);
            map.put("patient_id", patientID);


            // Each checked row becomes the key subWidgetId + "_" + parentWidgetId with the value
            // "1". For example, row 7 in group 3 gives "7_3"="1". Unchecked rows are left out
            // entirely, not sent as "0".
            for (int i = 0; i < patientDashBoardStep1List.size(); i++) {

                PatientDashbaordStep1 patientDashbaordStep1 = patientDashBoardStep1List.get(i);
                List<SubWidget> subWidgetList = patientDashbaordStep1.subWidget;

                // Groups with no subWidget list add nothing to the request.
                if (subWidgetList != null) {
                    for (int j = 0; j < subWidgetList.size(); j++) {

                        SubWidget subWidget = subWidgetList.get(j);

                        if (checkedValue.equals(subWidget.checkedState)) {
                            map.put(subWidget.subWidgetId + "_" + patientDashbaordStep1.parentWidgetId, "1");
                        }


                    }

                }


            }


            Call<Message> call =
                    apiService.postConfigureDashboardStep1(map);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (response.body() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("patient_id", patientID);
                        Fragment fragment = new ConFigureDashBoardStep2();
                        fragment.setArguments(bundle);
                        mListener.setDetailFragment(fragment, "Create DashBoard Step2", bundle, true);

                    } else {
                        // A null body, as with an error status, keeps the user on this step and
                        // shows the response in the message dialog.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();

                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // On failure the screen stays as it is, so the switch states are kept for
                    // another tap.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());


                }
            });

        }
    }
}
