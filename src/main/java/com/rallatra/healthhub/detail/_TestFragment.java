/*
 * Loads the patient's tests from the server and shows one tab per test. Selecting a tab swaps a
 * _TestDetailFragment for that test into the test container. onCreate reads patient_id from the
 * arguments, and onCreateView wires the add/edit button and the tab listener before it starts the
 * request. The response callback fills testList and then calls setTabLayout, so the listener's
 * index lookups always have a list to read. The host activity must implement
 * ParentDialogsListener, which shows and hides the progress and message dialogs around the
 * request, and onStop cancels the pending call.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardTest;
import com.rallatra.healthhub.api.pojo.TestList;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the patient's tests as tabs, each tab opening a {@link _TestDetailFragment}.
 * Use the {@link _TestFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class _TestFragment extends Fragment {
    /**
     * Argument keys used by newInstance and onCreate; patient_id is read under its own literal
     * key, which newInstance does not set, so callers add it to the arguments themselves.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TabLayout tabLayout;
    private ParentDialogsListener parentDialogListener;

    /**
     * Read from the patient_id argument in onCreate and passed on to the request and to every
     * child fragment's arguments; stays null if no argument supplies it.
     */
    String patientID;
    /**
     * Held so onStop can cancel the request that is still in flight.
     */
    Call<DashBoardTest> call;
    DashBoardTest dashBoardTest;
    /**
     * Assigned only in onResponse and never left null there; tab positions index into it one to
     * one because setTabLayout adds tabs in list order.
     */
    List<TestList> testList;
    private String userType;

    private OnFragmentInteractionListener mListener;

    // Stretch fixed tabs over the screen when they fit, otherwise make them scrollable
    Runnable mTabLayout_config = new Runnable() {
        @Override
        public void run() {
            // This runs after the tabs are laid out, so getWidth returns the measured width rather
            // than 0. For example, tabs totalling 600 px on a 1080 px screen take the fixed branch
            // and are stretched to full width, while tabs wider than the screen switch to
            // scrolling.
            int tabLayoutWidth = tabLayout.getWidth();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;

            if (tabLayout.getWidth() < getResources().getDisplayMetrics().widthPixels) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
                // Width is set to MATCH_PARENT so that GRAVITY_FILL has the whole screen width to
                // share among the tabs.
                ViewGroup.LayoutParams mParams = tabLayout.getLayoutParams();
                mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                tabLayout.setLayoutParams(mParams);


            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

        }
    };

    public _TestFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment _TestFragment.
     */
    public static _TestFragment newInstance(String param1, String param2) {
        // Both parameters go into the arguments bundle so they survive the system recreating the
        // fragment.
        _TestFragment fragment = new _TestFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor and no
        // setArguments call; patientID then stays null.
        if (getArguments() != null) {
            patientID = getArguments().getString("patient_id");
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout._fragment_test, container, false);
        tabLayout = view.findViewById(R.id.tab_layout_test);
        // The user type from shared preferences decides whether the add/edit button works or is
        // hidden; equals is called on it, so it must not be null.
        userType = MySharedPreferenceClass.getMyUserType(getContext());



        if (userType.equals("3")) {
            view.findViewById(R.id.dashboard_add_edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Replaces the whole dashboard container with the add/edit screen, passing the
                    // title, patient and a fixed dashboards_item_id; this replacement is not added
                    // to the back stack.
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();

                    bundle.putString("title", "Test");
                    bundle.putString("patient_id", patientID);

                    bundle.putString("dashboards_item_id", "3");
                    Fragment fragment = new _DashBoardAddEditCol4();
                    fragment.setArguments(bundle);

                    ft.replace(R.id.dashboard_container, fragment);
                    ft.commit();

                }
            });
        }
        else{
            view.findViewById(R.id.dashboard_add_edit_button).setVisibility(View.GONE);

        }

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the index in testList because setTabLayout adds one tab
                // per entry, in order.
                int pos = tab.getPosition();

                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Bundle bundle = new Bundle();
                bundle.putString("patient_id", patientID);
                bundle.putString("test_id", testList.get(pos).id);
                bundle.putString("test_name", testList.get(pos).name);

                Fragment fragment = new _TestDetailFragment();
                fragment.setArguments(bundle);

                // Only the inner test container is replaced, so the tab strip stays on screen
                // while the detail below it changes.
                ft.replace(R.id.test_container, fragment);
                ft.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The request starts on each view creation, after the tab listener is in place, so the
        // first tab added by the response already triggers it.
        getTestList(patientID);

        return view;
    }

    /**
     * Does nothing while mListener is null, which is also its state after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);


        // Fails at attach time if the host cannot show the progress and message dialogs that
        // getTestList depends on.
        if (!(activity instanceof ParentDialogsListener)) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
        parentDialogListener = (ParentDialogsListener) getActivity();
    }

    @Override
    public void onDetach() {
        // Both listeners are cleared so the detached fragment keeps no reference to the activity;
        // the cancelled branch of onFailure checks for this null.
        super.onDetach();
        mListener = null;
        parentDialogListener = null;
    }

    void setTabLayout() {

        // One tab per test, labelled with its name; an empty list adds no tabs, so no detail
        // fragment is opened.
        for (int i = 0; i < testList.size(); i++) {
            String tabName = testList.get(i).name;
            tabLayout.addTab(tabLayout.newTab().setText(tabName));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // post defers the tab-mode choice until after layout, when widths are known.
        tabLayout.post(mTabLayout_config);

        // Adding the first tab selects it, and the tab listener opens that test's detail.
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling makes Retrofit call onFailure with isCanceled true instead of onResponse.
        if (call != null) {
            call.cancel();
        }
    }

    void getTestList(String patient_id) {
        // If a progress dialog is already showing, no request is sent at all and the tabs stay
        // empty for this view.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> queries = new HashMap<String, String>();
            // The query map carries only patient_id; a null id is still put in as the value.
            queries.put("patient_id", patient_id);

            call = apiService.getDashBoardTest(queries);

            call.enqueue(new Callback<DashBoardTest>() {
                @Override
                public void onResponse(Call<DashBoardTest> call, Response<DashBoardTest> response) {

                    if (response.body() != null) {

                        // A missing list in the body is replaced by an empty one, so setTabLayout
                        // and the tab listener never see null.
                        testList = response.body().testList;
                        if (testList == null) {
                            testList = new ArrayList<TestList>();
                        }

                        setTabLayout();
                        parentDialogListener.hideProgressDialog();

                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<DashBoardTest> call, Throwable t) {
                    // A cancelled call only happens from onStop; it only hides the progress
                    // dialog, so no error dialog appears.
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
