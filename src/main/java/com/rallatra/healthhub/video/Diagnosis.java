/*
 * Shows a patient's diagnosis history as swipeable pages, one page per visit, fetched from the
 * server by patient id. onCreate reads the patient id from the arguments. onCreateView inflates
 * the layout, wires the previous and next buttons and starts the Retrofit request. The response
 * fills vehrDiagnosiList, which the pager adapter, the next button and the page listener all read.
 * The adapter is attached only once a non-empty list arrives; otherwise an empty-state view
 * replaces the content. onDestroy cancels any pending call and removes the page listeners.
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
import com.rallatra.healthhub.api.pojo.VehrDiagnosi;
import com.rallatra.healthhub.api.pojo.ViewEhrDiagnosis;
import com.rallatra.healthhub.api.request.DoctorRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Diagnosis extends Fragment {
    View mEmptyStartView;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private static final int NUM_PAGES = 5;
    private TextView dateTextView;
    private ParentDialogsListener parentDialogListener;
    private String patientID;
    private ViewGroup rootView;
    Call<ViewEhrDiagnosis> call;
    private List<VehrDiagnosi> vehrDiagnosiList;
    private Bundle parentBundle;

    /**
     * The host activity must implement ParentDialogsListener. Otherwise the cast fails and is
     * rethrown with a clearer message. The listener shows error dialogs from the network
     * callbacks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException( activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentBundle=getArguments();
        // patientID stays null when there are no arguments or no key. A key holding a null string
        // becomes the text "null" through String.valueOf(Object).
        if(parentBundle!=null&&getArguments().containsKey("patient_id"))
            patientID=String.valueOf(parentBundle.getString("patient_id"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView=(ViewGroup) inflater.inflate(R.layout.twillio_diagnosis_fragment, container, false);
        // The empty-state view is inflated up front but is added to rootView only when there is no
        // data or the request fails.
        mEmptyStartView= inflater.inflate(R.layout._recleview_view_empty_start, container, false);

        mPager =rootView.findViewById(R.id.pager);
        dateTextView=rootView.findViewById(R.id.date);
        mPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());
        rootView.findViewById(R.id.previousButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The adapter stays null until a non-empty list arrives, so both buttons do
                // nothing before then.
                if(mPager.getAdapter()!=null) {
                    if(mPager.getCurrentItem()>0)
                        mPager.setCurrentItem(mPager.getCurrentItem() - 1);

                }
            }
        });
        rootView.findViewById(R.id.nextButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(mPager.getAdapter()!=null) {
                    // The next button stops at the last index; for example, with 3 visits and page
                    // 2 shown it does not move. The list is non-null here because the adapter is
                    // set only after the list arrives.
                    if(mPager.getCurrentItem()<vehrDiagnosiList.size()-1)
                        mPager.setCurrentItem(mPager.getCurrentItem() + 1);

                }
            }
        });

        // A new request starts each time the view is created, and its Call replaces the one held
        // in the call field.
        getDiagnosisList(patientID);


        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The date label follows onPageScrolled's position, which is the leftmost page
                // visible during a drag. Scroll events come only after the adapter, and so the
                // list, is set.
                dateTextView.setText(vehrDiagnosiList.get(position).visitDate);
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
        // Cancelling here makes onFailure return early on isCanceled, so no dialog is shown and no
        // views are added after the fragment is destroyed.
        if(call !=null)
            call.cancel();
        mPager.clearOnPageChangeListeners();
    }

    void getDiagnosisList(String id){
        DoctorRequest  apiService = BasicBuilder.getClient().create(DoctorRequest.class);
        Map<String, String> query= new HashMap<>();
        query.put("patient_id",id);
        // The Call is kept in a field so that onDestroy can cancel it.
        call= apiService.getDiagnosisList(query);

        call.enqueue(new retrofit2.Callback<ViewEhrDiagnosis>() {
            @Override
            public void onResponse(Call<ViewEhrDiagnosis>call, Response<ViewEhrDiagnosis> response) {

                if(response.body()!=null){

                    vehrDiagnosiList= response.body().vehrDiagnosis;
                    if(vehrDiagnosiList !=null && vehrDiagnosiList.size()!=0) {
                        mPager.setAdapter(mPagerAdapter);
                        // The pager opens on the last entry without animation; for example, a list
                        // of 4 visits opens at index 3.
                        mPager.setCurrentItem(vehrDiagnosiList.size()-1,false);
                    }
                    else{
                        // Inserting the empty view at index 0 shifts the layout's original first
                        // child to index 1, which the next line then hides.
                        rootView.addView(mEmptyStartView,0);
                        rootView.getChildAt(1).setVisibility(View.GONE);
                    }
                }
                else {
                    // A null body, such as on an error status, is passed to the activity's dialog
                    // along with the response, and the empty state is shown.
                    parentDialogListener.showMessageDialog(response, null, null);
                    rootView.addView(mEmptyStartView,0);
                    rootView.getChildAt(1).setVisibility(View.GONE);
                }

            }
            @Override
            public void onFailure(Call<ViewEhrDiagnosis>call, Throwable t) {
                // A call cancelled by onDestroy lands here and is ignored silently.
                if(call.isCanceled())
                    return;
                parentDialogListener.showMessageDialog(null, t, null);
                rootView.addView(mEmptyStartView,0);
                rootView.getChildAt(1).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds one DiagnosisDetail page per visit. The pages are created lazily by the state pager
     * adapter as the user swipes.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page gets its own copy of the parent arguments, so patient_id and any other
            // keys pass on to the detail fragment.
            Bundle bundle= new Bundle(parentBundle);
            // The visit's diagnosis entries are wrapped with Parceler under "DiagnosisList", the
            // key that DiagnosisDetail unwraps.
            bundle.putParcelable("DiagnosisList", Parcels.wrap(vehrDiagnosiList.get(position).diagnosisList));
            DiagnosisDetail diagnosisDetail;
            diagnosisDetail= new DiagnosisDetail();
            diagnosisDetail.setArguments(bundle);

            int pos= mPager.getCurrentItem();
            return diagnosisDetail;
        }

        @Override
        public int getCount() {
            // The count comes straight from the list. This is only queried after setAdapter, when
            // the list is known to be non-empty.
            return vehrDiagnosiList.size();
        }
    }

}
