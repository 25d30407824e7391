/*
 * Loads a patient's treatment records from the server and pages through them, one TreatmentDetail
 * fragment per record. onCreateView wires the previous and next buttons and a page listener, then
 * starts the request. The response either shows an empty-state view or attaches the pager adapter
 * and jumps to the last record. The record list is shared by the buttons, the page listener and
 * the adapter, and it is null until the response arrives.
 */
package com.rallatra.healthhub.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.ViewEhrTreatment;
import com.rallatra.healthhub.api.request.DoctorRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Treatment extends Fragment {
    private PagerAdapter mPagerAdapter;
    private ViewGroup rootView;
    private ViewPager mPager;
    private static final int  NUM_PAGES = 5;
    /**
     * Assigned only in onResponse; the buttons and the page listener touch it only after the
     * adapter is attached, which happens only for a non-empty list.
     */
    private List<com.rallatra.healthhub.api.pojo.Treatment> treatmentList;
    private ParentDialogsListener parentDialogListener;
    private Bundle parentBundle;
    private String patientID;
    private TextView dateTextView;

    /**
     * Inflated ahead of time and inserted into the root layout only when there is nothing to page
     * through.
     */
    View mEmptyStartView;
    /**
     * Kept so onDestroy can cancel the request; onFailure then returns silently because the call
     * reports itself cancelled.
     */
    Call<ViewEhrTreatment> call;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentBundle = getArguments();
        if (parentBundle != null) {
            if (getArguments().containsKey("patient_id"))
                patientID = String.valueOf(parentBundle
                        .getString("patient_id"));

        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.twillio_treatment_fragment, container, false);
        // Inflated without attaching, so it takes no space until one of the empty or error paths
        // adds it.
        mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);

        mPager = rootView.findViewById(R.id.pager);
        dateTextView = rootView.findViewById(R.id.date);

        // Instantiate a PagerAdapter.
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        rootView.findViewById(R.id.previousButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null adapter means no records were loaded; the index check stops the pager at
                // the first page.
                if(mPager.getAdapter()!=null && mPager.getCurrentItem()>0){
                    mPager.setCurrentItem(mPager.getCurrentItem() -1);
                }
            }
        });
        rootView.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is set only when treatmentList is non-empty, so size() is safe here;
                // the bound keeps the pager on the last page.
                if(mPager.getAdapter()!=null && mPager.getCurrentItem()<treatmentList.size()-1){
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                }
            }
        });


        getTreatmentList(patientID);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The date label tracks the page at the left edge while scrolling, so it updates
                // during a swipe, not only when a page settles.
                dateTextView.setText(treatmentList.get(position).createdDate);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (call != null)
            call.cancel();

        // Removes the page listener, which reads treatmentList and dateTextView.
        mPager.clearOnPageChangeListeners();
    }

    void getTreatmentList(String ID){
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> myMap = new HashMap<>();
        // The server takes the patient id as a single form-style entry.
        myMap.put("patient_id", ID);

        call = apiService.getTreatmentList(myMap);
        call.enqueue(new Callback<ViewEhrTreatment>() {
            @Override
            public void onResponse(Call<ViewEhrTreatment> call, Response<ViewEhrTreatment> response) {
                if (response.body() != null) {
                    treatmentList = response.body().treatment;
                    // An empty or missing list shows the empty-state view instead of the pager.
                    if(treatmentList == null || treatmentList.size() == 0) {
                        rootView.addView(mEmptyStartView, 0);
                        // The empty view was just inserted at index 0, so the previous first child
                        // has shifted to index 1, and that child is hidden.
                        rootView.getChildAt(1).setVisibility(View.GONE);
                    } else {
                        mPager.setAdapter(mPagerAdapter);
                        // Starts on the last record without animation; for three records that is
                        // page 2.
                        mPager.setCurrentItem(treatmentList.size()-1,false);
                    }
                } else {
                    // A null body is shown through the host's message dialog, with the same empty
                    // state as above.
                    parentDialogListener.showMessageDialog(response, null, null);
                    rootView.addView(mEmptyStartView, 0);
                    rootView.getChildAt(1).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ViewEhrTreatment> call, Throwable t) {
                // A cancelled call comes from onDestroy, when the views are going away, so nothing
                // is shown.
                if (call.isCanceled())
                    return;
                parentDialogListener.showMessageDialog(null, t, null);
                rootView.addView(mEmptyStartView, 0);
                rootView.getChildAt(1).setVisibility(View.GONE);
            }
        });

    }


    /**
     * The state adapter may destroy off-screen page fragments and rebuild them through getItem, so
     * each page must be fully described by its arguments.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page copies this fragment's arguments, which carry patient_id, and adds its
            // record's medication and procedure lists under the keys TreatmentDetail unwraps.
            Bundle bundle = new Bundle( parentBundle );
            bundle.putParcelable("Medication",Parcels.wrap(treatmentList.get(position).medication));
            bundle.putParcelable("Procedure",Parcels.wrap(treatmentList.get(position).procedure));
            Fragment treatmentDetailFragment = new TreatmentDetail();
            treatmentDetailFragment.setArguments( bundle );
            return treatmentDetailFragment;
        }

        @Override
        public int getCount() {
            // Reads the list size, so this adapter must not be attached before treatmentList is
            // set.
            return treatmentList.size();
        }
    }


}
