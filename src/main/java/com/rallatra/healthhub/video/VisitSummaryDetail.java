/*
 * Displays one visit summary page: a header with the stored first name above a vertical list of
 * Visit records. onCreate unwraps the records from the "Visit" argument that VisitSummary's pager
 * adapter puts in. onCreateView then builds the header and the RecyclerView, which relies on
 * onCreate having already filled mDataset.
 */
package com.rallatra.healthhub.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.VerticalRecycleViewSpacing;
import com.rallatra.healthhub.api.pojo.Visit;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.video.adapter.VisitSummaryDetailAdapter;
import com.rallatra.healthhub.video.listener.FragmentSetDateListener;

import java.util.List;

import org.parceler.Parcels;

public class VisitSummaryDetail extends Fragment{

    private View rootView;
    private String patientID;
    private Bundle parentBundle;
    private ParentDialogsListener parentDialogListener;
    private FragmentSetDateListener setDateListener;
    private List<Visit> mDataset;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ParentDialogsListener, or attaching fails with a
            // ClassCastException that names the activity.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+
                    " Activity's Parent should be Parent Activity");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentBundle = getArguments();
        if(parentBundle!=null) {
            if (getArguments().containsKey("patient_id")) {
                patientID = String.valueOf(parentBundle.getString("patient_id"));
            }
            // The value is a Parceler wrapper, and unwrap restores the List<Visit>. With no
            // arguments, mDataset stays null.
            mDataset= Parcels.unwrap(parentBundle.getParcelable("Visit"));
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.twillio_visit_summary_detail_fragment, container, false);
        setHeader(rootView);
        setRecycleView(rootView);

        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    void setHeader (View rootView) {
        View header = rootView.findViewById(R.id.visitSummaryLinearLayout);
        TextView name = header.findViewById(R.id.my_health_header_text_item_1);
        // The name comes from shared preferences rather than the arguments, so it is the same on
        // every page.
        name.setText(MySharedPreferenceClass.getMyFirstNamePref(getActivity()));
    }
    void setRecycleView (View rootView) {
        RecyclerView mRecyclerView = rootView.findViewById(R.id.visitSummaryRecycleView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Gets the list unwrapped in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        RecyclerView.Adapter mAdapter = new VisitSummaryDetailAdapter(mDataset);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerView.ItemDecoration itemDecoration = new
                VerticalRecycleViewSpacing(this.getResources().getInteger(R.integer.Detail_Appoint_Horizon_space));
        mRecyclerView.addItemDecoration(itemDecoration);

    }

}
