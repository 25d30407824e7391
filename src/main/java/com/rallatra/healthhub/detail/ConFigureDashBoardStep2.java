/*
 * Fetches the dashboard setup for the signed-in user (sent as doctor_id) and one patient, builds
 * nested views from it, and posts the chosen entries back. loadList runs from onCreateView, stores
 * the response tree in rootLevelList, then calls setVerticalRecycleView, which inflates a block
 * per root and, after layout, a block per child holding a frequency spinner and a RecyclerView.
 * The shared click listener and each spinner listener edit rootLevelList in place, so no view is
 * read back at post time. postConfigureDashboardStep1 walks the same tree, turns checked entries
 * into form keys, and on success opens the alarm dialog. Both requests use the parent's progress
 * dialog as a busy flag.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.ChildLevel1;
import com.rallatra.healthhub.api.pojo.ConfigureDashBoardPhase2;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.PatientDashbaordStep2;
import com.rallatra.healthhub.api.pojo.RootLevel;
import com.rallatra.healthhub.api.pojo._0;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.ConfigureDashboardStep2FirstAdapter;
import com.rallatra.healthhub.detail.listener.Interface.MultipleRecycleViewClickListener;
import com.rallatra.healthhub.dialogue.ConfigureDashBoardStep2ViewPlan;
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

/**
 * Shows the patient's dashboard options as root sections, then child sections, then item rows. The
 * user can check items and set a frequency per child, and the fab posts every checked item. All UI
 * state lives in rootLevelList, which the click listener writes to and the post reads.
 */
public class ConFigureDashBoardStep2 extends Fragment {
    private static final String TAG = MyPatient.class.getSimpleName();
    String itemId;
    DetailFragmentListener mListener;
    public ParentDialogsListener parentDialogListener;
    public String patientID;

    LinearLayout createDashBoardStep2Mainlayout;
    View rootViewForSnack;
    /**
     * Null until a load returns a step-2 payload; while null the fab post does nothing.
     */
    List<RootLevel> rootLevelList;

    final int GRID_SPAN_COUNT = 4;
    /**
     * The values written to checkedState; the post matches against the literal "1", so
     * checkedValue must stay equal to it.
     */
    private final String checkedValue = "1";
    private final String nonCheckedValue = "0";
    int lastSelectedPosition = -1;
    int lastSeleCtedValue = 0;

    Handler handler = new Handler();

    /**
     * Mandatory empty constructor for the fragmentManager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ConFigureDashBoardStep2() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts fail fast with a ClassCastException, so the host activity must implement
            // DetailFragmentListener and ParentDialogsListener; every request below relies on
            // parentDialogListener being set.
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

                // The toolbar is looked up in the activity's layout, not this fragment's, and may
                // be missing, hence the null check.
                CollapsingToolbarLayout appBarLayout = (CollapsingToolbarLayout) getActivity()
                        .findViewById(R.id.toolbar_layout);
                if (appBarLayout != null) {
                    appBarLayout.setTitle(itemId);
                }
            }
            if (getArguments().containsKey("patient_id")) {
                // Sent with both the load and the post; stays null if the argument is absent.
                patientID = getArguments().getString("patient_id");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout.
        rootViewForSnack =  inflater
                .inflate(R.layout.detail_configure_dashboard_step_2,
                        container, false);


        createDashBoardStep2Mainlayout = rootViewForSnack.findViewById(R.id.createDashBoardStep2Mainlayout);

        // The fetch starts on every view creation, and the blocks are appended to the freshly
        // inflated main layout only once the response arrives.
        loadList(MySharedPreferenceClass.getMyUserId(getActivity()), patientID);

        FloatingActionButton fab = rootViewForSnack.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts whatever rootLevelList holds at tap time, including every switch, radio
                // and spinner change made so far.
                postConfigureDashboardStep1(MySharedPreferenceClass.getMyUserId(getActivity()), patientID);
            }
        });

        return rootViewForSnack;
    }

    final Runnable placeholderRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };



    /**
     * Needs rootLevelList to be set, as loadList does before calling this. Each root
     * appends one section to the end of the main layout. Its child sections are added only after
     * the section's autofit layout has been laid out.
     */
    public void setVerticalRecycleView() {

        // One listener serves every child adapter; the positions the adapters report are used
        // directly as indices into rootLevelList.
        MultipleRecycleViewClickListener multipleRecycleViewClickListener = new MultipleRecycleViewClickListener() {


            @Override
            public void onClick(View v, int position) {

            }

            @Override
            public void onClick(View view, int position, int innerPosition) {

            }

            @Override
            public void onClick(View v, int position, int innerPosition, int innerInnerPosition) {
                switch (v.getId()) {
                    case R.id.switchAction:
                        SwitchButton switchButton = (SwitchButton) v;
                        boolean isChecked = switchButton.isChecked();
                        // Copies the switch's new state into the entry at root position, child
                        // innerPosition and entry innerInnerPosition, so the post later sends it
                        // only while it is on.
                        if (isChecked) {
                            // do isChecked steps
                            rootLevelList
                                    .get(position)/*Root Members*/.childLevel1
                                    .get(innerPosition)/*Child Members*/.list_0
                                    .get(innerInnerPosition).checkedState = checkedValue;
                        } else {
                            // do nonChecked steps
                            rootLevelList
                                    .get(position)/*Root Members*/.childLevel1
                                    .get(innerPosition)/*Child Members*/.list_0
                                    .get(innerInnerPosition).checkedState = nonCheckedValue;
                        }
                        break;
                    case R.id.myViewPlan:


                        // The tapped entry's level2DiseaseValue goes to the plan dialog under the
                        // key html.
                        String html  = rootLevelList
                                    .get(position).childLevel1
                                    .get(innerPosition).list_0
                                    .get(innerInnerPosition).level2DiseaseValue;



                        Bundle bundle = new Bundle();
                        bundle.putString("html", html);
                        DialogFragment newFragment = new ConfigureDashBoardStep2ViewPlan();
                        newFragment.setArguments(bundle);
                        newFragment.show(getActivity().getSupportFragmentManager(), "missiles");
                        break;
                }
            }

            @Override
            public void onClick(View v, int... clickItemPositions) {
                switch (v.getId()) {
                    case R.id.myRadioButton:
                          /*
                          clickItemPositions[0] = OutterParent Position
                          clickItemPositions[1] = Child Position
                          clickItemPositions[2] = CurrrentClickInnner Position
                          clickItemPositions[3] = Controller Type
                         */
                        List<_0> list_0 = rootLevelList
                                .get(clickItemPositions[0])/*Root Members*/.childLevel1
                                .get(clickItemPositions[1])/*Child Members*/.list_0;

                        // Controller type 1 makes the group exclusive: every sibling is cleared
                        // before the tapped entry is set, so with three entries and a tap on index
                        // 2 the states become 0, 0, 1. For any other type only the tapped entry is
                        // set and no entry is ever cleared here.
                        if (clickItemPositions[3] == 1) {
                            for (int i = 0; i < list_0.size(); i++) {
                                list_0.get(i).checkedState = nonCheckedValue;
                            }
                        }
                        list_0.get(clickItemPositions[2]).checkedState = checkedValue;
                        break;
                }
            }
        };

        // Resolved once and passed to every child adapter for the list headers.
        final int myHeaderBackGroundColor = getResources().getColor(R.color.white);
        final int myHeaderTextColor = getResources().getColor(R.color.configure_dashboard_gray);

        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < rootLevelList.size(); i++) {
            final RootLevel rootLevel = rootLevelList.get(i);
            // Inflated without a parent, so the layout params come from the addView call below.
            ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.detail_configure_dashboard_step_2_sub_layout, null);
            ((TextView) parent.findViewById(R.id.txtHeadingName)).setText(rootLevel.rootname);
            final AutofitLinearLayout autofitLinearLayout = parent.findViewById(R.id.autoFitLinearLayout1);
            // Appending at getChildCount keeps the root blocks in rootLevelList order.
            createDashBoardStep2Mainlayout.addView(parent, createDashBoardStep2Mainlayout.getChildCount(), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            final List<ChildLevel1> childLevel1List = rootLevel.childLevel1;
            if (childLevel1List != null) {
                // Copied to a final local because the loop variable cannot be captured by the
                // listener; it becomes the root position the adapter reports in clicks.
                final int parentIndex = i;
                // Child sections are added once the autofit layout has been laid out.
                ViewTreeObserver.OnGlobalLayoutListener myViewTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {


                    @Override
                    public void onGlobalLayout() {
                        // This i is the child index, separate from the outer loop's root index.
                        for (int i = 0; i < childLevel1List.size(); i++) {
                            final ChildLevel1 childLevel1 = childLevel1List.get(i);
                            ViewGroup parent;
                            // Type 1 gets its own inner layout; type 0 and any other value share
                            // layout 0. The same type is also passed to the adapter.
                            switch (childLevel1.type) {
                                case 0:
                                    parent = (ViewGroup) inflater.inflate(R.layout.detail_configure_dashboard_step_2_inner_layout_0, null);
                                    break;
                                case 1:
                                    parent = (ViewGroup) inflater.inflate(R.layout.detail_configure_dashboard_step_2_inner_layout_1, null);
                                    break;
                                default:
                                    parent = (ViewGroup) inflater.inflate(R.layout.detail_configure_dashboard_step_2_inner_layout_0, null);
                                    break;
                            }
                            ((TextView) parent.findViewById(R.id.txtHeadingName)).setText(childLevel1.childLevel);
                            setContentHeadingText(parent);

                            autofitLinearLayout.addMyView(parent);
                            final Spinner spinner = parent.findViewById(R.id.spinnerMyFrequency);


                            // The saved frequency_value is selected before the listener is
                            // attached; afterwards each pick is stored back as the item's text,
                            // which becomes part of the post keys.
                            if (childLevel1.frequency) {
                                setSpinnerPosition(spinner, childLevel1.frequency_value);
                                spinner.setOnItemSelectedListener(null);
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                        childLevel1.frequency_value = String.valueOf(spinner.getAdapter().getItem(position));
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parentView) {
                                    }

                                });
                            } else {
                                // A hidden spinner leaves frequency_value exactly as loaded, and
                                // it is still used in the post keys.
                                spinner.setVisibility(View.GONE);
                            }

                            List<_0> myVerticalDataset = new ArrayList<>();

                            RecyclerView recyclerViewVertical = parent.findViewById(
                                    R.id.recycleview_configure_dashboard_step2);

                            // The root and child indices passed here come back in the click
                            // callbacks to address rootLevelList.
                            final ConfigureDashboardStep2FirstAdapter adapter = new ConfigureDashboardStep2FirstAdapter(myVerticalDataset, childLevel1.type, parentIndex, i, multipleRecycleViewClickListener, myHeaderBackGroundColor, myHeaderTextColor);
                            recyclerViewVertical.setAdapter(adapter);
                            // use a linear layout manager
                            LinearLayoutManager verticalLayoutManager;
                            verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            recyclerViewVertical.setLayoutManager(verticalLayoutManager);
                            // The adapter is filled with references to this child's list_0
                            // entries, the same objects the click listener changes.
                            adapter.clear();
                            adapter.getDataset().addAll(childLevel1.list_0);
                            adapter.notifyDataSetChanged();
                        }
                        // Removing the listener after the first pass matters: adding child views
                        // causes further layout passes, and each one would append the children
                        // again.
                        autofitLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                };
                autofitLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(myViewTreeObserver);
            }
        }
    }

    /**
     * Selects the first adapter item whose String.valueOf text equals myStringKey; for items "1",
     * "2", "3" and key "2", position 1 is chosen. With no match or a null key the selection is
     * left as it was.
     */
    public void setSpinnerPosition(Spinner spin, String myStringKey) {
        SpinnerAdapter adapter = spin.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            String data = String.valueOf(adapter.getItem(i));
            if (data.equals(myStringKey)) {
                spin.setSelection(i);
                break;
            }
        }
    }

    /**
     * Fills the two column titles of the heading block inside a child layout; the block must be
     * present or findViewById returns null.
     */
    public void setContentHeadingText(View parent) {
        View heading_parent_rootLevel = parent.findViewById(R.id.create_dashboard_step_1_heading);
        TextView headerTextItem1 = ((TextView) heading_parent_rootLevel.findViewById(R.id.my_health_header_text_item_1));
        headerTextItem1.setText("Disease Name");
        TextView headerTextItem2 = ((TextView) heading_parent_rootLevel.findViewById(R.id.my_health_header_text_item_2));
        headerTextItem2.setText("Action");
    }

    void loadList(String doctorID, String patientID) {
        // A showing progress dialog is taken as a request already in flight, so this load is
        // skipped and not retried.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);


            Map<String, String> myQueries = new HashMap<String, String>();
            myQueries.put("doctor_id", doctorID);
            myQueries.put("patient_id", patientID);

            final Call<ConfigureDashBoardPhase2> call = apiService.getConfigureDashboardStep2(myQueries);
            call.enqueue(new Callback<ConfigureDashBoardPhase2>() {
                @Override
                public void onResponse(Call<ConfigureDashBoardPhase2> call, Response<ConfigureDashBoardPhase2> response) {
                    // A late response after the fragment is detached only clears the dialog, since
                    // building the views needs getActivity and getResources.
                    if (!isAdded()) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }

                    if (response.body() != null) {
                        PatientDashbaordStep2 patientDashbaordStep2 = response.body().patientDashbaordStep2;
                        // A body without a step-2 payload shows no blocks and no message, leaving
                        // rootLevelList unchanged.
                        if (patientDashbaordStep2 != null) {
                            rootLevelList
                                    = response.body().patientDashbaordStep2.rootLevel;

                            setVerticalRecycleView();
                        }
                    } else {
                        // A null body, as Retrofit returns for a non-2xx response, is reported
                        // through the parent's message dialog.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<ConfigureDashBoardPhase2> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });

        }

    }

    //Post Configure DashBoard Step 2 START
    void postConfigureDashboardStep1(String doctorID, String patientID) {
        // Needs a finished load and no request in flight; otherwise the tap is ignored.
        if (rootLevelList != null && !parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);


            Map<String, String> myMapBody = new HashMap<String, String>();
            myMapBody.put("doctor_id", doctorID);
            myMapBody.put("patient_id", patientID);

            for (int i = 0; i < rootLevelList.size(); i++) {
                final RootLevel rootLevel = rootLevelList.get(i);
                final List<ChildLevel1> childLevel1List = rootLevel.childLevel1;
                if (childLevel1List != null) {
                    for (int j = 0; j < childLevel1List.size(); j++) {
                        ChildLevel1 childLevel1 = childLevel1List.get(j);
                        List<_0> level1DiseaseList = childLevel1.list_0;
                        if (level1DiseaseList != null) {
                            for (int k = 0; k < level1DiseaseList.size(); k++) {
                                _0 level1Disease = level1DiseaseList.get(k);
                                // Each checked entry adds the key
                                // level2DiseaseId_label1DiseaseId_frequency_value with the value
                                // "1"; for ids 12 and 5 and frequency "2" the key is 12_5_2. A
                                // null frequency_value appears as the text null, and unchecked
                                // entries add nothing.
                                if ("1".equals(level1Disease.checkedState)) {
                                    myMapBody.put(level1Disease.level2DiseaseId + "_" + childLevel1.label1DiseaseId + "_" + childLevel1.frequency_value, "1");
                                }
                            }
                        }
                    }
                }
            }

            final Call<Message> call = apiService.postConfigureDashboardStep2(myMapBody);

            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // As in loadList, a detached fragment only clears the dialog and shows
                    // nothing.
                    if (!isAdded()) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if (response.body() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("patient_id", patientID);
                        // Empty ids ask for the alarms of all the patient's monitored items.
                        bundle.putString("monitering_id", "");
                        bundle.putString("dashboards_item_id", "");

                        DialogFragment insertFragment = new _DashBoardAlarm();
                        insertFragment.setArguments(bundle);
                        // Only after a successful post does this move on to the alarm step, a
                        // dialog like the one the add/edit pages open.
                        insertFragment.show(getFragmentManager(), "missiles");
                    } else {
                        // A null body leaves the user on this page with the error message and no
                        // alarm dialog.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });

        }

    }
    //Post Configure DashBoard Step 2 END


}
