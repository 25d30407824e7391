/*
 * Fetches a patient's diet as HTML from the patient API and shows it in a WebView that is built
 * and added to the layout in code. onCreate reads the arguments, and onCreateView builds the
 * WebView and sets up the add/edit button. It then calls getDiet, which depends on
 * parentDialogListener, set in onAttach, for the progress and message dialogs. The pending
 * Retrofit call is kept in a field so that onStop can cancel it. A cancelled call only hides the
 * progress dialog instead of showing an error.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardDiet;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class _DietFragment extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The latest diet request, kept so that onStop can cancel it; each getDiet call replaces it.
     */
    Call<DashBoardDiet> call;
    WebView mWebView;
    /**
     * Reset to "" each time the view is created, then replaced by the response's dietHtml once the
     * request succeeds.
     */
    String dietHtml;
    /**
     * Read from the "patient_id" argument, which newInstance does not put, so it stays null unless
     * the caller adds that key itself.
     */
    private String patientID;
    private String userType;
    private String mParam1;
    private String mParam2;
    private ParentDialogsListener parentDialogListener;

    public _DietFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings under ARG_PARAM1/ARG_PARAM2; onCreate copies them back into mParam1 and
     * mParam2.
     */
    public static _DietFragment newInstance(String param1, String param2) {
        _DietFragment fragment = new _DietFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment comes from the bare constructor, and then every
        // argument-backed field keeps its null default.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            patientID = getArguments().getString("patient_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout._fragment_diet, container, false);

        //Add Browser Layout to the Linear Layout
        dietHtml = "";
        ViewGroup mLinearLayout = view.findViewById(R.id.diet_detail_linear_layout);
        // Built with the activity context and appended to diet_detail_linear_layout; a plain
        // WebViewClient keeps link loads inside this WebView instead of passing them to another
        // app.
        mWebView = new WebView(getActivity());
        mLinearLayout.addView(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        mWebView.getSettings().setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());

        userType = MySharedPreferenceClass.getMyUserType(getContext());
        // Only user type "3" gets a working button, which swaps dashboard_container to
        // _DashBoardAddEditDiet with title "Diet" and dashboards_item_id "5"; every other user
        // type has the button removed from layout.
        if (userType.equals("3")) {
            view.findViewById(R.id.dashboard_add_edit_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Diet");
                    bundle.putString("patient_id", patientID);
                    bundle.putString("dashboards_item_id", "5");
                    Fragment fragment = new _DashBoardAddEditDiet();
                    fragment.setArguments(bundle);
                    ft.replace(R.id.dashboard_container, fragment);
                    ft.commit();
                }
            });
        } else {
            view.findViewById(R.id.dashboard_add_edit_button).setVisibility(View.GONE);
        }
        // Runs after mWebView exists, because the response callback loads its HTML straight into
        // it.
        getDiet(patientID);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ParentDialogsListener; any other host makes attach fail with a
        // ClassCastException.
        if (activity instanceof ParentDialogsListener) {
            parentDialogListener = (ParentDialogsListener) getActivity();
        } else {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentDialogListener = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Starts a request only when the host has no progress dialog running, so a call made during
     * another load is dropped rather than queued.
     */
    void getDiet(String id) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> patientRequestPojo = new HashMap<>();
            patientRequestPojo.put("patient_id", id);
            call = apiService.getDiet(patientRequestPojo);
            call.enqueue(new Callback<DashBoardDiet>() {
                @Override
                public void onResponse(Call<DashBoardDiet> call, Response<DashBoardDiet> response) {
                    if (response.body() != null) {

                        dietHtml = response.body().dietHtml;
                        // Wraps the server fragment with a link to myTable.css.
                        String retrieve = "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"myTable.css\" /><head>" + dietHtml + "<html>";

                        mWebView.loadDataWithBaseURL("file:///android_asset/", retrieve, "text/html", "UTF-8", null);
                        parentDialogListener.hideProgressDialog();

                    } else {
                        // A null body covers unsuccessful responses, so the raw response goes to
                        // the host's message dialog.
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);

                    }

                }

                @Override
                public void onFailure(Call<DashBoardDiet> call, Throwable t) {
                    // A real failure shows the Throwable to the user and logs it; a cancelled call
                    // only closes the progress dialog, and only while still attached.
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
