/*
 * Shows the trend records of one or more dashboard entries as one table. onCreate unwraps the
 * entry list and an itemID from the arguments, and onCreateView inflates the container and calls
 * refreshGraph. refreshGraph clears the container and builds a single section: the fields of all
 * entries are merged, sorted by creation time, tagged with an alternating row parity for each
 * timestamp group, and bound to a RecyclerView newest first. The column headings depend on the
 * first field's entry type and on itemID. createMultipleRecycleView builds one section per entry
 * instead.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardField;
import com.rallatra.healthhub.api.pojo.DiseaseDashbaord;
import com.rallatra.healthhub.detail.adapter.DiseaseDashBoardDetailTrendListAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.parceler.Parcels;

public class DiseaseDashboardDetailTrendList extends Fragment {

    ViewGroup trendListLayout;
    RecyclerView trendListRecycleView;
    List<DiseaseDashbaord> diseaseDashbaordList;
    String patientID;
    String itemID;
    DiseaseDashBoardDetailTrendListAdapter adapter;
    ParentDialogsListener parentDialogListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("disease_dashboard_trend_list"))
                diseaseDashbaordList = Parcels.unwrap(getArguments().getParcelable("disease_dashboard_trend_list"));
            // itemID is read through Parcels.unwrap, like the list, and it picks the headings in
            // setLabelAndContentHeadingText.
            if (getArguments().containsKey("itemID"))
                itemID = Parcels.unwrap(getArguments().getParcelable("itemID"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.detail_fragment_disease_dashboard_trend_list, null);
        trendListLayout = v.findViewById(R.id.trendListLayout);
        refreshGraph(diseaseDashbaordList);
        return v;
    }

    public void refreshGraph(List<DiseaseDashbaord> diseaseDashbaordList) {
        if (diseaseDashbaordList != null) {

            // Clearing first makes a repeated refresh replace the section instead of stacking a
            // second one below it. This needs onCreateView to have set trendListLayout already.
            if (trendListLayout.getChildCount() > 0)
                trendListLayout.removeAllViews();
            createSingleRecycleView(diseaseDashbaordList);

        }

    }

    void createSingleRecycleView(List<DiseaseDashbaord> diseaseDashbaordList) {
        ViewGroup view = trendListLayout;
        List<DashboardField> dashboardFieldList = new ArrayList<>();

        LayoutInflater mInflater = (LayoutInflater) getActivity().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.detail_fragment_disease_detail_trend_list_add, null);
        // The inflated section is appended as the container's last child and fills it in both
        // directions.
        view.addView(v, view.getChildCount(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // merge the fields of all entries into one list
        for (int i = 0; i < diseaseDashbaordList.size(); i++) {

            DiseaseDashbaord diseaseDashbaord = diseaseDashbaordList.get(i);
            if (diseaseDashbaord.dashboardFields != null) {


                dashboardFieldList.addAll(diseaseDashbaord.dashboardFields);
            }
        }

        // Sorts ascending by created, so the oldest field comes first. setVerticalRecycleView
        // later hands the adapter a reversed copy.
        Comparator<DashboardField> cmp = new Comparator<DashboardField>() {
            public int compare(DashboardField o1, DashboardField o2) {

                return o1.created.compareTo(o2.created);

            }
        };
        Collections.sort(dashboardFieldList, cmp);
        boolean isEvenRow = true;
        // Walks adjacent pairs so that fields sharing a created value get the same isEvenRow, and
        // flips the flag each time the value changes. Example with created values A, A, B, C: i=0
        // marks both A fields true; i=1 keeps A true, flips the flag and marks B false; i=2 keeps
        // B false, flips the flag and marks C true. A list of zero or one field skips the loop and
        // keeps its existing flags.
        for (int i = 0; i < dashboardFieldList.size() - 1; i++) {
            DashboardField currentDashboardField = dashboardFieldList.get(i);
            DashboardField nextDashboardField = dashboardFieldList.get(i + 1);
            if (nextDashboardField.created != null && nextDashboardField.created.equals(currentDashboardField.created)) {
                nextDashboardField.isEvenRow = isEvenRow;
                currentDashboardField.isEvenRow = isEvenRow;
            } else {
                currentDashboardField.isEvenRow = isEvenRow;
                if (isEvenRow)
                    isEvenRow = false;
                else
                    isEvenRow = true;
                nextDashboardField.isEvenRow = isEvenRow;
            }
        }

        setLabelAndContentHeadingText(v, null);
        setVerticalRecycleView(v, dashboardFieldList);

    }


    void createMultipleRecycleView(List<DiseaseDashbaord> diseaseDashbaordList) {

        ViewGroup view = trendListLayout;

        // Entries whose fields are null are skipped. Every other entry gets its own inflated
        // section with headings and a list, in list order, without the sorting or parity marking
        // that createSingleRecycleView does.
        for (int i = 0; i < diseaseDashbaordList.size(); i++) {
            DiseaseDashbaord diseaseDashbaord = diseaseDashbaordList.get(i);
            if (diseaseDashbaord.dashboardFields != null) {
                LayoutInflater mInflater = (LayoutInflater) getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.detail_fragment_disease_detail_trend_list_add, null);
                view.addView(v, view.getChildCount(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                setLabelAndContentHeadingText(v, diseaseDashbaord.labelName);
                setVerticalRecycleView(v, diseaseDashbaord.dashboardFields);
            }
        }
    }

    public void setLabelAndContentHeadingText(View rootView, String label) {
        final View view = rootView.findViewById(R.id.trendList);


        // The file check runs first and looks only at the first field of the first entry; if that
        // is a file entry, the file headings win whatever itemID holds. Otherwise itemID "1" picks
        // the vital headings and "3" the test headings, compared ignoring case. Any other itemID
        // leaves the headings as inflated.
        if (diseaseDashbaordList != null && diseaseDashbaordList.size() > 0 && diseaseDashbaordList.get(0).dashboardFields != null && diseaseDashbaordList.get(0).dashboardFields.size() > 0 && diseaseDashbaordList.get(0).dashboardFields.get(0).entryType.equals("file")) {
            ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("Description");
            ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Report Date");
            ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Action");
        } else if (itemID.equalsIgnoreCase("1")) {
            ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("Vital");
            ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Report Value");
            ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Report Date");

        } else if (itemID.equalsIgnoreCase("3")) {
            ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("Test");
            ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Report Value");
            ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Report Date");
        }
    }

    static <T> List<T> reverse(List<T> list) {
        // Copies the list before reversing it, so the caller's list keeps its oldest-first order.
        List<T> result = new ArrayList<>(list);
        Collections.reverse(result);
        return result;
    }

    public void setVerticalRecycleView(View rootView, List<DashboardField> dashboardFieldList) {

        trendListRecycleView = rootView.findViewById(R.id.trndListRecycleView);
        // The reversed copy puts the newest record at the top of the list.
        List<DashboardField> reverselist = reverse(dashboardFieldList);
        adapter = new DiseaseDashBoardDetailTrendListAdapter(reverselist, new ViewListener() {
            @Override
            public void onClick(int position, View view) {

            }
        });

        RecyclerView.LayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        trendListRecycleView.setLayoutManager(verticalLayoutManager);
        trendListRecycleView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                trendListRecycleView.getContext(),
                ((LinearLayoutManager) verticalLayoutManager).getOrientation()
        );
    }

}
