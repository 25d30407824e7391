/*
 * Shows a patient's visit summaries as swipeable pages, one VisitSummaryDetail page per entry
 * fetched from the server. onCreate reads patient_id from the arguments, and onCreateView builds
 * the views and starts the request with it. The pager adapter is attached only when the response
 * brings a non-empty list, and the pager then opens on the last entry. Empty, missing or failed
 * results instead insert an empty-state view and hide the content. The previous and next buttons
 * and the page listener all read the shared visitSummaryList, and onDestroy cancels a pending
 * request.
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
import com.rallatra.healthhub.api.pojo.SubVisitSummary;
import com.rallatra.healthhub.api.pojo.ViewEhrVisitSummary;
import com.rallatra.healthhub.api.request.DoctorRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitSummary extends Fragment{

    private ViewPager mPager;

    private static final int NUM_PAGES = 5;
    private String patientID;
    private Bundle parentBundle;

    private ParentDialogsListener parentDialogListener;

    private PagerAdapter mPagerAdapter;
    private ViewGroup rootView;
    View mEmptyStartView;
    private List<SubVisitSummary> visitSummaryList;
    private TextView dateTextView;
    /**
     * Kept in a field so that onDestroy can cancel a request that is still in flight.
     */
    Call<com.rallatra.healthhub.api.pojo.ViewEhrVisitSummary> call;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ParentDialogsListener, which shows the dialogs for
            // failed or empty responses.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentBundle = getArguments();
        if(parentBundle!=null){
            // patientID stays null when the argument is absent. It becomes the patient_id query
            // value in getReportList.
            if (getArguments().containsKey("patient_id")) {
                patientID = String.valueOf(parentBundle.getString("patient_id"));
            }
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.twillio_visit_summary_fragment, container, false);
        // Inflated without attaching. It is added to rootView only when there is nothing to page
        // through.
        mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        // Instantiate a ViewPager and a PagerAdapter.
        mPager =  rootView.findViewById(R.id.pager);
        dateTextView = rootView.findViewById(R.id.date);

        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());

        View previousButton = rootView.findViewById(R.id.previousButton);      // Buttons for Pager
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter is set only after a non-empty list arrives, so until then the
                // buttons do nothing.
                if (mPager.getAdapter() != null) {
                    if (mPager.getCurrentItem() > 0) {
                        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                    }
                }
            }
        });
        View nextButton = rootView.findViewById(R.id.nextButton);      // Buttons for Pager
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mPager.getAdapter() != null) {
                    // Stops at the last page. With 3 summaries the current item can reach 2, and
                    // since 2 < 2 fails, nothing moves.
                    if (mPager.getCurrentItem() < visitSummaryList.size() - 1) {
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    }
                }

            }
        });
        // The request runs asynchronously, and the pager has no adapter until onResponse sets one.
        getReportList(patientID);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Updates the date label from the entry being scrolled, so it follows both swipes
                // and button moves.
                dateTextView.setText(visitSummaryList.get(position).viditDate);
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
        // A cancelled Retrofit call reports onFailure with isCanceled() true. That callback then
        // returns early instead of touching views of a destroyed fragment.
        if (call !=null){
            call.cancel();
        }
        mPager.clearOnPageChangeListeners();
    }

    void getReportList(final String id) {

        DoctorRequest apiService =
                BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> query = new HashMap<>();
        query.put("patient_id", id);

        call = apiService.getVisitSummaryList(query);

        call.enqueue(new Callback<ViewEhrVisitSummary>() {
            @Override
            public void onResponse(Call<ViewEhrVisitSummary> call, Response<ViewEhrVisitSummary> response) {
                if(response.body()!=null){
                    visitSummaryList=response.body().visitSummary;
                    if ((visitSummaryList !=null)&&(visitSummaryList.size()!=0)) {
                        mPager.setAdapter(mPagerAdapter);
                        // Jumps without animation to the last index, for example index 4 when
                        // there are five summaries.
                        mPager.setCurrentItem(visitSummaryList.size() - 1, false); // to go to lastest date
                    } else {
                        // Inserting at index 0 pushes the former first child to index 1, and the
                        // next line hides it, so the empty view takes its place.
                        rootView.addView(mEmptyStartView, 0);
                        rootView.getChildAt(1).setVisibility(View.GONE);
                    }
                }else{
                    // A null body, as Retrofit gives for an error status, goes to the activity's
                    // dialog together with the raw response. The empty state is then shown just as
                    // for an empty list.
                    parentDialogListener.showMessageDialog(response, null, null);
                    rootView.addView(mEmptyStartView, 0);
                    rootView.getChildAt(1).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ViewEhrVisitSummary> call, Throwable t) {
                // onDestroy cancels the call, so a cancelled failure is expected and gets no
                // dialog and no view changes.
                if (call.isCanceled()) {
                    return;
                }
                parentDialogListener.showMessageDialog(null, t,null);
                rootView.addView(mEmptyStartView, 0);
                rootView.getChildAt(1).setVisibility(View.GONE);
            }
        });

    }

    /**
     * Pager adapter that shows one VisitSummaryDetail page per visit summary.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Copies this fragment's own arguments so that each page also receives patient_id. It
            // then adds that entry's visit list under "Visit", wrapped with Parceler.
            Bundle bundle = new Bundle(parentBundle);
            bundle.putParcelable("Visit", Parcels.wrap(visitSummaryList.get(position).visit));
            VisitSummaryDetail s = new VisitSummaryDetail();
            s.setArguments(bundle);
            return s;
        }

        @Override
        public int getCount() {
            // Read only once the adapter is set, when the list is non-null and non-empty.
            return visitSummaryList.size();
        }
    }
}
