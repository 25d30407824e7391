/*
 * Shows a patient's health record as a strip of twelve tabs, swapping the matching detail fragment
 * into a container each time a tab is selected. onCreate runs first: it reads the optional
 * "patient_id" argument into a field, copies it to shared preferences and titles the host
 * activity's collapsing toolbar. onCreateView adds the tabs and registers the selection listener,
 * then selects a starting tab so the listener loads the first section. Each tab except the
 * dashboard forwards the field's patient id in a fresh Bundle; the dashboard reads the id back
 * from shared preferences instead.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.R;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

public class MyHealth extends Fragment {
    /**
     * Only tab 6 assigns this field; tab 11 declares a local of the same name that shadows it.
     */
    Fragment fragment = null;
    public static final String TITLE = "My Health";
    private TabLayout tabLayout;
    private FragmentTabHost mTabHost;
    /**
     * Assigned in onAttach from the host activity, so the host must implement
     * DetailFragmentListener.
     */
    DetailFragmentListener mListener;
    /**
     * Stays null unless the arguments carry "patient_id"; every tab except the dashboard copies
     * this value into its fragment's arguments.
     */
    String patientID;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails at attach time if the host does not implement the interface, and the
            // exception is rethrown with the activity's string form.
            mListener = (DetailFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("patient_id")) {
            // getString returns null for a key mapped to null, and String.valueOf then yields the
            // text "null" rather than a null reference.
            patientID = String.valueOf(getArguments().getString("patient_id"));
            // Storing the id lets the dashboard tab and MyHealthDiagnosis, which read it from
            // shared preferences, see the same patient.
            MySharedPreferenceClass.setMyPatientId(getActivity(), patientID);
        }

        // The toolbar belongs to the host activity's layout, not this fragment's, and may be
        // absent, so the title is set only when the lookup finds it.
        CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
        if (appBarLayout != null) {
            appBarLayout.setTitle(TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.detail_fragment_my_health, container, false);

        tabLayout = rootView.findViewById(R.id.tab_layout);
        // The trailing numbers are tab positions fixed by insertion order; the switch in
        // onTabSelected matches on these positions, so adding or reordering tabs means updating
        // its cases too.
        tabLayout.addTab(tabLayout.newTab().setText("Treatment").setIcon(R.drawable.ic_treatment));//0
        tabLayout.addTab(tabLayout.newTab().setText("Visit Summary").setIcon(R.drawable.ic_visit_summary));//1
        tabLayout.addTab(tabLayout.newTab().setText("Health History").setIcon(R.drawable.ic_history));//2
        tabLayout.addTab(tabLayout.newTab().setText("Examination").setIcon(R.drawable.ic_examination));//3
        tabLayout.addTab(tabLayout.newTab().setText("Reports").setIcon(R.drawable.ic_reports));//4
        tabLayout.addTab(tabLayout.newTab().setText("Diagnosis").setIcon(R.drawable.ic_diagnosis));//5
        tabLayout.addTab(tabLayout.newTab().setText("Demographics").setIcon(R.drawable.ic_demographic));//6
        tabLayout.addTab(tabLayout.newTab().setText("Monitoring").setIcon(R.drawable.ic_monitoring));//7
        tabLayout.addTab(tabLayout.newTab().setText("Vitals").setIcon(R.drawable.ic_vitals));//8
        tabLayout.addTab(tabLayout.newTab().setText("Notes").setIcon(R.drawable.ic_notes));//9
        tabLayout.addTab(tabLayout.newTab().setText("Investigation").setIcon(R.drawable.ic_investigation));//10
        tabLayout.addTab(tabLayout.newTab().setText("Dashboard").setIcon(R.drawable.ic_dashboard));//11

        // GRAVITY_FILL stretches the tabs to share the strip's width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The listener is registered after the tabs are added, so the default selection of tab 0
        // during addTab has not fired it; content appears only once a tab is selected below.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Bundle bundle;
                int position = tab.getPosition();
                // getFragmentManager is the manager that holds this fragment, so each replace
                // targets a container in the host's layout.
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Every case builds a new fragment and a new Bundle, so switching tabs reloads
                // that section from scratch; reselecting the current tab does nothing because
                // onTabReselected is empty.
                switch (position) {
                    case 0:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);
                        MyHealthTreatment treatment_details = new MyHealthTreatment();
                        treatment_details.setArguments(bundle);

                        // replace removes whatever fragment ehr_container held, which gives one
                        // section on screen at a time.
                        ft.replace(R.id.ehr_container, treatment_details);
                        ft.commit();
                        break;
                    case 1:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);
                        MyHealthVisitSummary visitSummaryDetails = new MyHealthVisitSummary();
                        visitSummaryDetails.setArguments(bundle);

                        ft.replace(R.id.ehr_container, visitSummaryDetails);
                        ft.commit();
                        break;
                    case 2:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);

                        MyHealthHistory health_details = new MyHealthHistory();
                        health_details.setArguments(bundle);

                        ft.replace(R.id.ehr_container, health_details);
                        ft.commit();
                        break;
                    case 3:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);

                        MyHealthExamination examination_details = new MyHealthExamination();
                        examination_details.setArguments(bundle);

                        ft.replace(R.id.ehr_container, examination_details);
                        ft.commit();
                        break;
                    case 4:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);

                        MyHealthReports report_details = new MyHealthReports();
                        report_details.setArguments(bundle);

                        ft.replace(R.id.ehr_container, report_details);
                        ft.commit();
                        break;

                    case 5:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);

                        MyHealthDiagnosis diagnosis_details = new MyHealthDiagnosis();
                        diagnosis_details.setArguments(bundle);

                        ft.replace(R.id.ehr_container, diagnosis_details);
                        ft.commit();
                        break;

                    case 6:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);
                        // This case uses the shared fragment field rather than a local, so the
                        // field keeps a reference to the most recent demographics fragment.
                        fragment = new ProfileSetupPatient();
                        fragment.setArguments(bundle);
                        ft.replace(R.id.ehr_container, fragment);
                        ft.commit();
                        break;

                    case 7:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);

                        MyHealthRPM rpm_details = new MyHealthRPM();
                        rpm_details.setArguments(bundle);

                        ft.replace(R.id.ehr_container, rpm_details);
                        ft.commit();
                        break;
                    case 8:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);

                        MyHealthVitals vitals_details = new MyHealthVitals();
                        ft.replace(R.id.ehr_container, vitals_details);
                        ft.commit();
                        break;
                    case 9:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);

                        MyHealthNotes notes_details = new MyHealthNotes();
                        notes_details.setArguments(bundle);

                        ft.replace(R.id.ehr_container, notes_details);
                        ft.commit();
                        break;

                    case 10:
                        bundle = new Bundle();
                        bundle.putString("patient_id", patientID);

                        MyHealthInvestigation investigation_details = new MyHealthInvestigation();
                        investigation_details.setArguments(bundle);

                        ft.replace(R.id.ehr_container, investigation_details);
                        ft.commit();
                        break;

                    case 11:
                        bundle = new Bundle();
                        // The id comes from shared preferences, which onCreate updated only when
                        // the arguments carried "patient_id"; otherwise it holds whatever id was
                        // stored earlier.
                        bundle.putString("patient_id", MySharedPreferenceClass.getMyPatientId(getContext()));
                        bundle.putString("item_id", "My Health");
                        // The dashboard also receives a fixed item id and the availability value
                        // stored in shared preferences.
                        bundle.putString("type", MySharedPreferenceClass.getMyDashBoardAvailability(getContext()));
                        _DashBoardFragment fragment = new _DashBoardFragment();
                        fragment.setArguments(bundle);
                        // Unlike the other tabs, the dashboard goes into item_detail_container
                        // rather than ehr_container.
                        ft.replace(R.id.item_detail_container, fragment);
                        ft.commit();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        // Arguments must be present here. A "UploadReport" value of "Upload_from_Side_Drawer" (any
        // letter case) opens the Reports tab at position 4. Any other value selects nothing, so no
        // section loads.
        if(getArguments().containsKey("UploadReport")){
            if(String.valueOf(getArguments().getString("UploadReport")).equalsIgnoreCase("Upload_from_Side_Drawer")){
                tabLayout.getTabAt(4).select();
            }
        }else{
            // The first tab is already selected, so select another one first to make onTabSelected fire for it
            tabLayout.getTabAt(1).select();
            tabLayout.getTabAt(0).select();
        }
        return rootView;
    }



}
