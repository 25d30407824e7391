/*
 * Fetches the patient's vitals and shows them in a RecyclerView backed by
 * _MyVitalsRecyclerViewAdapter, with an empty-state view until data arrives. onCreateView builds
 * the empty view, creates the adapter over an empty list, and then starts the request. The
 * response callback stores the list in vitalLists and copies it into the adapter's own dataset, so
 * click positions index the same entries in both. Tapping a vital opens DiseaseDashboardDetail for
 * it, and users of type "3" get an add/edit button. The host activity must implement
 * ParentDialogsListener, and onStop cancels the pending call.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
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
import com.rallatra.healthhub.api.pojo.DashBoardVital;
import com.rallatra.healthhub.api.pojo.VitalList;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter._MyVitalsRecyclerViewAdapter;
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
 * A fragment representing the patient's list of vitals.
 */
public class _VitalsFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to 2 but is overwritten in onCreate whenever arguments exist; getInt yields 0 if
     * the bundle lacks the key.
     */
    private int mColumnCount = 2;

    private ParentDialogsListener parentDialogListener;

    private ViewListener mListener;


    /**
     * Held so onStop can cancel the request that is still in flight.
     */
    Call<DashBoardVital> call;

    /**
     * Set from the response body; its entries line up with adapter positions, which the click
     * listener relies on when it reads by position.
     */
    private List<VitalList> vitalLists;

    private _MyVitalsRecyclerViewAdapter viewAdapter ;

    private String patientID;

    private RecyclerView recyclerView;

    private String userType;



    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public _VitalsFragment() {
    }

    @SuppressWarnings("unused")
    public static _VitalsFragment newInstance(int columnCount) {
        // Only the column count goes into the arguments; the caller must add patient_id for the
        // request to target a patient.
        _VitalsFragment fragment = new _VitalsFragment();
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
        View view = inflater.inflate(R.layout._fragment_vitals_list, container, false);

        ViewGroup recycleViewOuterLayout = view.findViewById(R.id.vital_detail_linear_layout);


        // The empty-state view is inflated without attaching, inserted as the first child of the
        // outer layout, and then handed to the recycler, which shows it while the dataset is
        // empty.
        View mEmptyStartView = inflater.inflate(R.layout._recleview_view_empty_start, container, false);
        recycleViewOuterLayout.addView(mEmptyStartView,0);
        recyclerView = view.findViewById(R.id.vital_recycle_view);
        ((AutofitRecyclerView) recyclerView).setEmptyView(mEmptyStartView);

        // Opens the detail screen for the tapped vital, passing its id, name, last value and alarm
        // with a fixed dashboards_item_id; it replaces the whole dashboard container without
        // adding to the back stack.
        mListener = new ViewListener() {
            @Override
            public void onClick(int position, View v) {

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();

                bundle.putString("patient_id", patientID);
                bundle.putString("widget_id", vitalLists.get(position).id);
                bundle.putString("name", vitalLists.get(position).name);
                bundle.putString("lastValue", vitalLists.get(position).lastValue);
                bundle.putString("alarm", vitalLists.get(position).alarm);
                bundle.putString("dashboards_item_id", "1");



                android.support.v4.app.Fragment fragment = new DiseaseDashboardDetail();
                fragment.setArguments(bundle);

                ft.replace(R.id.dashboard_container, fragment);
                ft.commit();

            }
        };
        // The adapter starts on an empty list so the recycler has an adapter, and shows the empty
        // view, before the response arrives; later updates refill this same adapter.
        List<VitalList> local = new ArrayList<>();
        viewAdapter= new _MyVitalsRecyclerViewAdapter(local,mListener);
        recyclerView.setAdapter(viewAdapter);

        // The request runs asynchronously, so the user-type check and button setup below finish
        // before any response is handled.
        getVitalList(patientID);
        userType = MySharedPreferenceClass.getMyUserType(getContext());

        if (userType.equals("3")) {
            view.findViewById(R.id.dashboard_add_edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();

                    bundle.putString("title", "Vitals");
                    bundle.putString("patient_id", patientID);

                    bundle.putString("dashboards_item_id", "1");
                    Fragment fragment = new _DashBoardAddEditCol4();
                    fragment.setArguments(bundle);

                    ft.replace(R.id.dashboard_container, fragment);
                    // Unlike the vital click, this replacement is added to the back stack, so the
                    // back key returns to the vitals list.
                    ft.addToBackStack("1");
                    ft.commit();

                }
            });
        }
        else{
            view.findViewById(R.id.dashboard_add_edit_button).setVisibility(View.GONE);

        }
        return view;
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        if (!(activity instanceof ParentDialogsListener)) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
        parentDialogListener = (ParentDialogsListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mListener = null;
        // Cleared here, which is why the cancelled branch of onFailure checks for null before
        // using it.
        parentDialogListener = null;
    }

    /**
     * Repeats the refill done in onResponse, but one second later on the handler of the creating
     * thread; vitalLists must be non-null by then, since addAll rejects null.
     */
    void setAdapter(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TextView emptyTextView =(TextView) ((EmptyRecyclerView) recyclerView).getEmptyView()
                        .findViewById(R.id.empty_start_text_view);
                emptyTextView.setText(R.string.no_data_found);


                // Clearing and then adding keeps the adapter's own list object and replaces only
                // its contents.
                viewAdapter.clear();
                viewAdapter.getDataset().addAll(vitalLists);
                viewAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }
    @Override
    public void onStop(){
        super.onStop();
        if(call!=null){
            call.cancel();
        }
    }


    void getVitalList(String patient_id){
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> queries = new HashMap<String, String>();
            queries.put("patient_id", patient_id);


            call = apiService.getVitalList(queries);

            call.enqueue(new Callback<DashBoardVital>() {
                @Override
                public void onResponse(Call<DashBoardVital> call, Response<DashBoardVital> response) {

                    if(response.body()!=null){

                        vitalLists = response.body().vitalList;
                        // The empty text switches to no_data_found only once a response arrives;
                        // before that, the empty view shows its layout's default text.
                        TextView emptyTextView =(TextView) ((EmptyRecyclerView) recyclerView).getEmptyView()
                                .findViewById(R.id.empty_start_text_view);
                        emptyTextView.setText(R.string.no_data_found);
                        // A missing list becomes an empty one, which leaves only the empty view on
                        // screen.
                        if(vitalLists==null){
                            vitalLists = new ArrayList<>();
                        }
                        viewAdapter.clear();
                        viewAdapter.getDataset().addAll(vitalLists);
                        viewAdapter.notifyDataSetChanged();

                        parentDialogListener.hideProgressDialog();

                    }else{
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);

                    }
                }

                @Override
                public void onFailure(Call<DashBoardVital> call, Throwable t) {
                    // Only a cancel from onStop reaches here with isCanceled true, and it only
                    // hides the progress dialog.
                    if(call.isCanceled()){
                        if(parentDialogListener!=null){
                            parentDialogListener.hideProgressDialog();
                        }
                    }else{
                        // A real failure hides the progress dialog, shows the throwable in a
                        // message dialog and logs it.
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(null,t,null);
                        Log.e("ContentValues", t.toString());}

                }
            });
        }

    }


}
