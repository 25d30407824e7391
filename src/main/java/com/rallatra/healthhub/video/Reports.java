/*
 * Fetches a patient's reports and pages through them, one ReportsDetail fragment per report, each
 * given that report's uploaded and entered reports along with this fragment's own arguments. The
 * fetch starts in onCreateView. A non-empty list attaches the adapter and jumps to the last
 * report, while an empty list, a null body or a failure puts an empty-state view in place of the
 * root's first child. The previous and next buttons step the pager within bounds, and a page
 * listener shows the created date of the current report. The host activity must implement
 * ParentDialogsListener for error dialogs.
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
import com.rallatra.healthhub.api.pojo.Report;
import com.rallatra.healthhub.api.pojo.ViewEhrReport;
import com.rallatra.healthhub.api.request.DoctorRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Reports extends Fragment {

    /**
     * Null until the response arrives; the adapter's count, the next button and the page listener
     * all read it.
     */
    private List<Report> reportList;
    private ViewGroup rootView;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private TextView dateTextView;
    private ParentDialogsListener parentDialogListener;
    Call<ViewEhrReport> call;
    private static final int NUM_PAGES = 5;
    private String patientID;
    /**
     * Kept so each page's arguments start as a copy of this fragment's arguments.
     */
    private Bundle parentBundle;
    View mEmptyStartView;

    public Reports() { }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity ;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentBundle = getArguments();
        // If the key is present with a null value, String.valueOf turns it into the text "null";
        // if the key is absent, patientID stays null.
        if (parentBundle != null && getArguments().containsKey("patient_id")) {
            patientID = String.valueOf(parentBundle.getString("patient_id"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.twillio_reports_fragment, container, false);
        // Inflated up front but attached only by the empty, null-body and failure paths.
        mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        mPager = rootView.findViewById(R.id.pager);
        dateTextView = rootView.findViewById(R.id.date);
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        rootView.findViewById(R.id.previousButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter check makes clicks before the data arrives do nothing; index 0 is
                // the first report, so previous stops there.
                if (mPager.getAdapter() != null)
                    if (mPager.getCurrentItem() > 0)
                        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        });
        rootView.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 reports, next moves from 0 to 1 to 2 and then stops, because 2 equals
                // size − 1.
                if (mPager.getAdapter() != null)
                    if (mPager.getCurrentItem() < reportList.size() - 1)
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });
        getReportList(patientID);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll callback with the position of the leftmost visible page, so
                // during a swipe the date of the page being left stays until the next page takes
                // over.
                dateTextView.setText(reportList.get(position).createdDate);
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
        // Cancelling makes any pending callback end in onFailure, which returns early, so no
        // dialog or view change happens after destruction.
        super.onDestroy();
        if (call != null)
            call.cancel();
        mPager.clearOnPageChangeListeners();
    }

    void getReportList(String id) {
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
        Map<String, String> query = new HashMap<>();
        query.put("patient_id",id);
        call =  apiService.getReportList(query);
        call.enqueue(new Callback<ViewEhrReport>() {
            @Override
            public void onResponse(Call<ViewEhrReport> call, Response<ViewEhrReport> response) {
                if (response.body() != null) {
                    reportList = response.body().reports;
                    if (reportList != null && reportList.size()!=0) {
                        mPager.setAdapter(mPagerAdapter);
                        // Opens on the newest entry at index size − 1, for example page 3 of 4
                        // reports, without the scroll animation.
                        mPager.setCurrentItem(reportList.size()-1,false);
                    } else {
                        // Inserting at index 0 pushes the layout's original first child to index
                        // 1, and that child is then hidden, so the empty view takes its place. All
                        // three failure paths repeat this pair of steps.
                        rootView.addView(mEmptyStartView,0);
                        rootView.getChildAt(1).setVisibility(View.GONE);
                    }
                } else {
                    parentDialogListener.showMessageDialog(response, null, null);
                    rootView.addView(mEmptyStartView,0);
                    rootView.getChildAt(1).setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<ViewEhrReport> call, Throwable t) {
                if (call.isCanceled())
                    return;
                parentDialogListener.showMessageDialog(null, t, null);
                rootView.addView(mEmptyStartView,0);
                rootView.getChildAt(1).setVisibility(View.GONE);
            }
        });
    }

    /**
     * FragmentStatePagerAdapter builds page fragments when they are needed and may drop ones that
     * are off screen; the page count follows the current size of reportList.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Copying parentBundle passes patient_id and the other arguments down to each page;
            // the two report lists are wrapped with Parceler so they can travel in the bundle.
            Bundle bundle = new Bundle(parentBundle);
            bundle.putParcelable("UploadReports", Parcels.wrap(reportList.get(position).uploadReports));
            bundle.putParcelable("EnteredReports", Parcels.wrap(reportList.get(position).enteredReports));
            ReportsDetail reportsDetail = new ReportsDetail();
            reportsDetail.setArguments(bundle);
            return reportsDetail;
        }
        @Override
        public int getCount() {
            return reportList.size();
        }
    }
}
