/*
 * Lists a patient's symptoms in a RecyclerView, filtered by the value chosen in a spinner and
 * loaded from the patient API. onCreateView adds an empty-state view, installs an adapter over a
 * fresh empty list and hooks the spinner so that every selection reloads. It then starts the first
 * getSymptomsList call. The callback stores the server list in symptomsLists and copies it into
 * the adapter through setAdapter. Row clicks read symptomsLists by position to open
 * _SymptomsDetailFragment. The host activity set in onAttach supplies the progress and message
 * dialogs. onStop cancels the pending call.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardSymptoms;
import com.rallatra.healthhub.api.pojo.SymptomsList;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter._MySymptomItemRecyclerViewAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.AutofitRecyclerView;
import com.rallatra.healthhub.others.EmptyRecyclerView;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link ParentDialogsListener}
 * interface.
 */
public class _Symptoms extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private ParentDialogsListener parentDialogListener;
    /**
     * Defaults to 4, but is replaced whenever arguments exist; getInt returns 0 if
     * ARG_COLUMN_COUNT is missing from them.
     */
    private int mColumnCount = 4;
    private _MySymptomItemRecyclerViewAdapter viewAdapter;
    private ViewListener mListener;
    private String patientID;
    private String userType;
    private RecyclerView recyclerView;
    Call<DashBoardSymptoms> call;
    Spinner filterSpinner;
    /**
     * The last server list; click positions index into it, and setAdapter keeps the adapter's
     * dataset in the same order.
     */
    private List<SymptomsList> symptomsLists;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public _Symptoms() {
    }

    /**
     * Puts only the column count, so patientID stays null unless "patient_id" is added to the same
     * arguments.
     */
    @SuppressWarnings("unused")
    public static _Symptoms newInstance(int columnCount) {
        _Symptoms fragment = new _Symptoms();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            patientID = getArguments().getString("patient_id");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_symptom_item_list, container, false);

        //Add Start Empty view
        ViewGroup linearLayout = view.findViewById(R.id.symptoms_detail_linear_layout);
        // Inflated without attaching, then inserted at index 0 of the layout and registered as the
        // recycler's empty view.
        View mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        linearLayout.addView(mEmptyStartView, 0);

        recyclerView = view.findViewById(R.id.symptoms_recycle_view);
        ((AutofitRecyclerView) recyclerView).setEmptyView(mEmptyStartView);
        // Passes the tapped symptom's id, name, type and alarm to _SymptomsDetailFragment, which
        // replaces dashboard_container.
        mListener = new ViewListener() {
            @Override
            public void onClick(int position, View view) {

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("patient_id", patientID);
                bundle.putString("symptoms_id", symptomsLists.get(position).id);
                bundle.putString("symptoms_name", symptomsLists.get(position).name);
                bundle.putString("symptoms_type", symptomsLists.get(position).type);
                bundle.putString("symptoms_alarm_type", symptomsLists.get(position).alarm);
                Fragment fragment = new _SymptomsDetailFragment();
                fragment.setArguments(bundle);
                ft.replace(R.id.dashboard_container, fragment);
                ft.commit();
            }
        };
        // Set the adapter
        List<SymptomsList> localSymptomsLists = new ArrayList<>();
        // The adapter owns this initially empty list; setAdapter clears and refills it on each
        // response.
        viewAdapter = new _MySymptomItemRecyclerViewAdapter(localSymptomsLists, mListener);
        recyclerView.setAdapter(viewAdapter);

        // Looked up before any fetch, because getSymptomsList reads its selected item for the
        // "filter" field.
        filterSpinner = view.findViewById(R.id.filterSpinner);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection refetches with the new filter, but getSymptomsList skips the call
                // if a progress dialog from another load is still up.
                getSymptomsList(patientID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Requests the list directly as well, without waiting for a spinner callback; the progress
        // check prevents two requests from overlapping.
        getSymptomsList(patientID);
        userType = MySharedPreferenceClass.getMyUserType(this.getContext());
        // User type "3" opens _DashBoardAddEditCol3 with title "Symptoms" and dashboards_item_id
        // "2"; for other types the button is removed from layout.
        if (userType.equals("3")) {
            view.findViewById(R.id.dashboard_add_edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Symptoms");
                    bundle.putString("patient_id", patientID);
                    bundle.putString("dashboards_item_id", "2");
                    Fragment fragment = new _DashBoardAddEditCol3();
                    fragment.setArguments(bundle);
                    ft.replace(R.id.dashboard_container, fragment);
                    ft.commit();
                }
            });
        } else {
            view.findViewById(R.id.dashboard_add_edit_button).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ParentDialogsListener) {
            parentDialogListener = (ParentDialogsListener) getActivity();
        } else {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops both host-bound references when the fragment leaves its activity.
        mListener = null;
        parentDialogListener = null;
    }

    /**
     * Clears the adapter, then copies symptomsLists into its dataset. A null list leaves it empty.
     * A full notifyDataSetChanged then redraws every row.
     */
    void setAdapter() {
        viewAdapter.clear();
        if (symptomsLists != null) {
            viewAdapter.getDataset().addAll(symptomsLists);
        }
        viewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        // Cancelling makes onFailure see isCanceled() true, so leaving the screen shows no error
        // dialog.
        super.onStop();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Sends "patient_id" plus the spinner's current item as "filter". It only starts when no
     * progress dialog is running, so overlapping triggers are dropped instead of queued.
     */
    void getSymptomsList(String id) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> dashBoardSymptomsRequestPojo = new HashMap<>();
            dashBoardSymptomsRequestPojo.put("patient_id", id);
            // The selected item is cast to String, so the spinner must hold string entries.
            // getSelectedItem gives null when nothing is selected, which then becomes the filter
            // value.
            dashBoardSymptomsRequestPojo.put("filter", (String) filterSpinner.getSelectedItem());
            call = apiService.getSymptomsListTest(dashBoardSymptomsRequestPojo);
            call.enqueue(new Callback<DashBoardSymptoms>() {
                @Override
                public void onResponse(Call<DashBoardSymptoms> call, Response<DashBoardSymptoms> response) {
                    if (response.body() != null) {
                        // Stored before setAdapter copies it, so click positions match the rows
                        // shown.
                        symptomsLists = response.body().symptomsList;
                        setAdapter();
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Runs on success and on error: the empty view's text becomes no_data_found
                    // once a response has arrived.
                    TextView empty_text_view = ((EmptyRecyclerView) recyclerView).getEmptyView().findViewById(R.id.empty_start_text_view);
                    empty_text_view.setText(R.string.no_data_found);
                }

                @Override
                public void onFailure(Call<DashBoardSymptoms> call, Throwable t) {
                    // The progress dialog is always hidden while the host is attached; only
                    // failures that are not cancellations show a message and write a log entry.
                    if (parentDialogListener != null) {
                        parentDialogListener.hideProgressDialog();
                    }
                    if (!call.isCanceled()) {
                        parentDialogListener.showMessageDialog(null, t, null);
                        Log.e("ContentValues", t.toString());
                    }
                }
            });
        }
    }


}
