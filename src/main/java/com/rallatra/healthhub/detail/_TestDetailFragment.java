/*
 * Lists the detail entries of one test for a patient and opens a detail screen for the tapped
 * entry. onCreateView builds an adapter over an empty list, places an empty-state view before the
 * list and starts the request. A successful response replaces testDetailLists, which setAdapter
 * copies into the adapter. A tap reads the entry at that position from testDetailLists and
 * replaces the dashboard container with a DiseaseDashboardDetail that carries the patient, test
 * and entry values. The host activity must implement ParentDialogsListener for the progress and
 * message dialogs.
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
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardDetailTest;
import com.rallatra.healthhub.api.pojo.TestDetailList;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter._MyTestDetailItemRecyclerViewAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.AutofitRecyclerView;
import com.rallatra.healthhub.others.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class _TestDetailFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 3, but onCreate overwrites it whenever arguments exist, and Bundle.getInt
     * returns 0 if the column-count key is absent.
     */
    private int mColumnCount = 3;
    private ViewListener mListener;
    public ParentDialogsListener parentDialogListener;
    private String patientID;
    private String testID;
    private String userType;
    RecyclerView recyclerView;
    /**
     * Null until the first successful response. setAdapter and the tap handler both read it, and
     * the adapter gets its entries in the same order, so adapter positions index this list
     * directly.
     */
    List<TestDetailList> testDetailLists;
    /**
     * Kept so that onStop can cancel the request in flight.
     */
    Call<DashBoardDetailTest> call;
    private String testName;
    _MyTestDetailItemRecyclerViewAdapter viewAdapter;

    public _TestDetailFragment() {
    }

    /**
     * Stores only the column count; patient_id, test_id and test_name, which onCreate reads, must
     * be in a bundle that the caller sets.
     */
    public static _TestDetailFragment newInstance(int columnCount) {
        _TestDetailFragment fragment = new _TestDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            patientID = getArguments().getString("patient_id");
            testID = getArguments().getString("test_id");
            testName = getArguments().getString("test_name");
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_test_detail_item_list, container, false);
        ViewGroup recycleViewOuterLayout = view.findViewById(R.id.test_detail_linear_layout);
        // Inserted at index 0 so the empty-state view comes before the list in the outer layout,
        // and then registered as the list's empty view.
        View mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        recycleViewOuterLayout.addView(mEmptyStartView, 0);
        recyclerView = view.findViewById(R.id.test_recycle_view);
        ((AutofitRecyclerView) recyclerView).setEmptyView(mEmptyStartView);
        // Each tap opens the entry's detail screen in dashboard_container without adding it to the
        // back stack, always passing the fixed dashboards_item_id "3".
        mListener = new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("patient_id", patientID);
                bundle.putString("widget_id", testID);
                // Reads testDetailLists directly, so a tap needs the list to be loaded; positions
                // line up because setAdapter copies the list in order.
                bundle.putString("test_child_id", testDetailLists.get(position).id);
                bundle.putString("name", testDetailLists.get(position).name);
                bundle.putString("lastValue", testDetailLists.get(position).value);
                bundle.putString("alarm", testDetailLists.get(position).alarm);
                bundle.putString("dashboards_item_id", "3");
                Fragment fragment = new DiseaseDashboardDetail();
                fragment.setArguments(bundle);
                ft.replace(R.id.dashboard_container, fragment);
                ft.commit();
            }
        };

        List<TestDetailList> list = new ArrayList<>();
        viewAdapter = new _MyTestDetailItemRecyclerViewAdapter(list, mListener);
        recyclerView.setAdapter(viewAdapter);
        // Runs after onAttach, so parentDialogListener is already set when the request starts.
        getTestDetailList(patientID, testID);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        if (!(activity instanceof ParentDialogsListener)) {
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
        parentDialogListener = (ParentDialogsListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        parentDialogListener = null;
    }

    /**
     * Rebuilds the adapter's dataset from testDetailLists: it clears the dataset, adds every entry
     * if the list exists, then redraws the whole list.
     */
    void setAdapter() {
        viewAdapter.clear();
        if (testDetailLists != null) {
            viewAdapter.getDataset().addAll(testDetailLists);
        }
        viewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (call != null) {
            call.cancel();
        }
    }


    void getTestDetailList(final String id, final String testID) {
        // If a progress dialog is already showing, no request is made and the list stays as it is.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);
            query.put("test_id", testID);

            call = apiService.getTestDashBoardDetailTest(query);
            call.enqueue(new Callback<DashBoardDetailTest>() {
                @Override
                public void onResponse(Call<DashBoardDetailTest> call, Response<DashBoardDetailTest> response) {

                    if (response.body() != null) {
                        testDetailLists = response.body().testDetailList;
                        if (testDetailLists == null) {
                            testDetailLists = new ArrayList<>();
                        }
                        setAdapter();
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Runs on both branches, so once any response arrives an empty list shows the
                    // no-data text instead of the starting text.
                    TextView emptyView = (TextView) ((EmptyRecyclerView) recyclerView).getEmptyView().findViewById(R.id.empty_start_text_view);
                    emptyView.setText(R.string.no_data_found);

                }

                @Override
                public void onFailure(Call<DashBoardDetailTest> call, Throwable t) {
                    // Failures caused by the onStop cancel only hide the progress dialog, so no
                    // error dialog appears.
                    if (!call.isCanceled()) {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(null, t, null);
                        Log.e("ContentValues", t.toString());
                    } else if (parentDialogListener != null) {
                        parentDialogListener.hideProgressDialog();
                    }
                }
            });
        }
    }

}
