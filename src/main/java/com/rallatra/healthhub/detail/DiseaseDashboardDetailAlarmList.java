/*
 * Shows a fragment listing a patient's alarm details as rows under four fixed column headings. The
 * list arrives in the fragment arguments as a Parceler-wrapped value and is unwrapped in onCreate.
 * Once onCreateView has inflated the layout, the list is bound to a vertical RecyclerView, and
 * refreshGraph can be called again later with a new list. The host activity must implement
 * ParentDialogsListener.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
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
import com.rallatra.healthhub.api.pojo.AlarmDetail;
import com.rallatra.healthhub.detail.adapter.DiseaseDashBoardDetailAlarmListAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;

import java.util.List;

import org.parceler.Parcels;

public class DiseaseDashboardDetailAlarmList extends Fragment {

    View rootView;

    RecyclerView alarmListRecycleView;

    String patientID;
    List<AlarmDetail> alarmDetailList;
    DiseaseDashBoardDetailAlarmListAdapter adapter;

    ParentDialogsListener parentDialogListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes a host that lacks ParentDialogsListener fail at attach time with a
            // ClassCastException naming the activity, rather than later when a dialog is
            // requested.
            parentDialogListener = (ParentDialogsListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without this key alarmDetailList stays null, and refreshGraph later leaves the list
            // empty.
            if (getArguments().containsKey("disease_alarm_list")) {
                alarmDetailList = Parcels.unwrap(getArguments().getParcelable("disease_alarm_list"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.detail_fragment_disease_dashboard_alarm_list, null);
        // Fills the four header cells inside the alarmList include with fixed text.
        setLabelAndContentHeadingText(rootView, null);
        // This must come after the inflate, because setVerticalRecycleView finds the RecyclerView
        // through rootView.
        refreshGraph(this.alarmDetailList);

        return rootView;
    }

    public void refreshGraph(List<AlarmDetail> alarmDetails) {
        // A null list leaves the view unbound. Callers can pass a new list once the view exists to
        // rebind it.
        if (alarmDetails != null) {
            this.setVerticalRecycleView(alarmDetails);
        }

    }

    public void setLabelAndContentHeadingText(View rootView, String label) {
        final View view = rootView.findViewById(R.id.alarmList);
        ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("Vital");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Alarm Value");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Breach Condition");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_4)).setText("Action");
    }

    public void setVerticalRecycleView(List<AlarmDetail> alarmDetails) {

        // Each call builds a fresh adapter and layout manager, so the rows of the newest call
        // replace any list shown before.
        alarmListRecycleView = rootView.findViewById(R.id.alarmListRecycleView);

        adapter = new DiseaseDashBoardDetailAlarmListAdapter(alarmDetails, new ViewListener() {
            @Override
            public void onClick(int position, View view) {

            }
        });

        RecyclerView.LayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        alarmListRecycleView.setLayoutManager(verticalLayoutManager);
        alarmListRecycleView.setAdapter(adapter);

        //add horizontal lines
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                alarmListRecycleView.getContext(),
                ((LinearLayoutManager) verticalLayoutManager).getOrientation()
        );
        alarmListRecycleView.addItemDecoration(dividerItemDecoration);
    }
}
