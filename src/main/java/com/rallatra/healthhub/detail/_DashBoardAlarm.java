/*
 * Shows a dialog that loads a patient's dashboard alarm settings from the server, lets the user
 * edit or add rows of breach value, breach condition and action, and posts each item's rows back.
 * onCreate reads the ids from the arguments, and onCreateDialog builds the window and calls
 * loadList. The load response fills rootLevelList, and setVerticalRecycleView turns it into one
 * section per root level with one editable block per child. A child's Save button runs
 * onSaveButtonClick, which joins the block's rows into pipe-separated strings and hands them to
 * postConfigureDashboardStep3. Both requests go through the host's ParentDialogsListener for
 * progress and messages, and each one is skipped while a progress dialog is already running.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Child;
import com.rallatra.healthhub.api.pojo.ConfigureDashBoardPhase3;
import com.rallatra.healthhub.api.pojo.ConfigureDashBoardPhase3rootLevel;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.ThirdLevel;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.others.AutofitLinearLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The arguments must include patient_id for any of the three ids to be read; otherwise loadList
 * and the save request send null ids.
 */
public class _DashBoardAlarm extends DialogFragment {
    private static final String TAG = MyPatient.class.getSimpleName();
    DetailFragmentListener mListener;
    /**
     * Holds only the load request, so onStop can cancel it; the save request is a local in
     * postConfigureDashboardStep3 and is not cancelled.
     */
    Call<ConfigureDashBoardPhase3> call;
    LinearLayout  createDashBoardStep3Mainlayout;

    EditText dummyText;
    public ParentDialogsListener parentDialogListener;
    ImageView imageView_close;
    public String patientID;

    // DashBoard ID
    private String dashBoardItemID;
    private String moniteringID;
    /**
     * Null until the load response arrives; setVerticalRecycleView reads it without a check, so it
     * must only run after the assignment in onResponse.
     */
    List<ConfigureDashBoardPhase3rootLevel> rootLevelList;
    String statusText;

    final int GRID_SPAN_COUNT = 4;

    private final String checkedValue = "1";
    private final String nonCheckedValue = "0";


    int lastSelectedPosition = -1;
    int lastSeleCtedValue = 0;

    /**
     * The dialog's content view; every view lookup in onCreateDialog goes through it.
     */
    View rootViewForSnack;

    Handler handler=new Handler();
    final Runnable emptyTask=new Runnable(){
        public void run(){
            // do nothing
        }
    };


    /**
     * Both casts must succeed before the dialog is built, because loadList and every network
     * callback call parentDialogListener without a null check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Host activity must provide the detail fragment listener
            mListener = (DetailFragmentListener) activity;

        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }

        try {
            // Host activity must also provide the parent dialog listener
            parentDialogListener = (ParentDialogsListener) activity;


        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The other two ids are read only under the same patient_id check; a key missing from the
        // bundle makes getString return null.
        if (getArguments() != null) {
            if (getArguments().containsKey("patient_id")) {
                patientID = getArguments().getString("patient_id");
                moniteringID = getArguments().getString("monitering_id");
                dashBoardItemID = getArguments().getString("dashboards_item_id");
            }

        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        rootViewForSnack = getActivity().getLayoutInflater().inflate(R.layout.detail_configure_dashboard_step_3, null);

        builder.setView(rootViewForSnack);



        imageView_close = rootViewForSnack.findViewById(R.id.imageView_close);

        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dummyText = rootViewForSnack.findViewById(R.id.dummyEditText);
        // The hidden field stays attached to the dialog window, and hideKeyBoard uses it only to
        // obtain that window's token.
        dummyText.setVisibility(View.GONE);

        Dialog dialog = builder.create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // The window asks for the keyboard to be visible on open; hideKeyBoard closes it again
        // once the loaded sections are built.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Must be found before loadList, because the load callback appends every section into this
        // layout.
        createDashBoardStep3Mainlayout = rootViewForSnack.findViewById(R.id.createDashBoardStep3Mainlayout);

        // The request is asynchronous, so the dialog is returned empty and filled when the
        // response arrives.
        loadList(patientID,dashBoardItemID,moniteringID);

        return dialog;

    }

    /**
     * Builds the whole editable tree from rootLevelList: one inflated section per root level, and
     * inside it one block per child with its own Add More and Save buttons bound to that block's
     * AutofitLinearLayout.
     */
    public void setVerticalRecycleView() {
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        for (int j = 0; j < rootLevelList.size(); j++) {
            final ConfigureDashBoardPhase3rootLevel rootLevel = rootLevelList.get(j);

            ViewGroup parentView = (ViewGroup)vi.inflate(R.layout.detail_configure_dashboard_step_3_sub_layout, null);

            TextView txtHeadingName = parentView.findViewById(R.id.txtHeadingName);

            txtHeadingName.setText(rootLevel.parentName);

            LinearLayout parentLinearLayout = parentView.findViewById(R.id.dashboard_step_3_sub_Linear_Layout);

            // Inserting at the current child count appends, so sections keep the order of
            // rootLevelList.
            createDashBoardStep3Mainlayout.addView(parentView, createDashBoardStep3Mainlayout.getChildCount(),new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));

            // A null child list leaves the section with only its heading and no Save button.
            List<Child> childList = rootLevel.child;

            if (childList != null) {
                for (int k = 0; k < childList.size(); k++) {
                    final Child myChild = childList.get(k);

                    ViewGroup innerLinerLayout = (ViewGroup)vi.inflate(R.layout.detail_configure_dashboard_step_3_inner_layout, null);


                    parentLinearLayout.addView(innerLinerLayout);

                    final AutofitLinearLayout autofitLinearLayout = innerLinerLayout.findViewById(R.id.autoFitLinearLayout);

                    TextView txtChildHeadingName = innerLinerLayout.findViewById(R.id.txtHeadingName);
                    txtChildHeadingName.setText(myChild.labelName);

                    // Stored rows are added only when this list is non-null; an empty list adds a
                    // block with no rows.
                    final List<ThirdLevel> thirdLevelList = myChild.thirdLevel;

                    Button myAddMoreButton = innerLinerLayout.findViewById(R.id.myAddMoreButton);

                    myAddMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            onAddMoreButtonClick(autofitLinearLayout);
                        }
                    });



                    // The click captures this section's rootLevel and this child's id, so a save
                    // reads only this block's rows.
                    Button mySaveButton = innerLinerLayout.findViewById(R.id.mySaveButton);

                    mySaveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            onSaveButtonClick(rootLevel,myChild.id,autofitLinearLayout);
                        }
                    });


                    if(thirdLevelList != null){

                        // Add the stored rows once the layout has been measured
                        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener =
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {

                                        for (int i = 0; i < thirdLevelList.size(); i++) {
                                            ThirdLevel childLevel1 = thirdLevelList.get(i);

                                            ViewGroup viewGroup = (ViewGroup)vi.inflate(R.layout.detail_configure_dashboard_step_3_breach_value, null);

                                            TextView myBreachLabel = viewGroup.findViewById(R.id.myBreachLabel);
                                            myBreachLabel.setText("Breach Value");


                                            EditText myBreachEditText = viewGroup.findViewById(R.id.myBreachEditText);

                                            myBreachEditText.setText(childLevel1.breachValueOne);

                                            autofitLinearLayout.addMyView(viewGroup, true);


                                            viewGroup = (ViewGroup)vi.inflate(R.layout.detail_configure_dashboard_step_3_spinner, null);



                                            Spinner spinnerMyConfigureDashBoard3 = viewGroup.findViewById(R.id.spinnerMyConfigureDashBoard3);

                                            ArrayAdapter<CharSequence> frequencySpinnerArrayAdapter = ArrayAdapter.createFromResource(spinnerMyConfigureDashBoard3.getContext(), R.array.configuration_step_3_spinner_value, R.layout.fragment_dashboard_alarm_spinner);

                                            // Specify the layout to use when the list of choices appears
                                            frequencySpinnerArrayAdapter.setDropDownViewResource(R.layout.fragment_dashboard_alarm_spinner);
                                            // Apply the adapter to the spinner
                                            spinnerMyConfigureDashBoard3.setAdapter(frequencySpinnerArrayAdapter);

                                            // Selects the stored condition if it matches a spinner
                                            // entry; otherwise the spinner keeps its first entry.
                                            setSpinnerPosition(spinnerMyConfigureDashBoard3,childLevel1.breachConditionOne);
                                            autofitLinearLayout.addMyView(viewGroup);

                                            viewGroup = (ViewGroup)vi.inflate(R.layout.detail_configure_dashboard_step_3_action_value, null);


                                            EditText myActionEditText = viewGroup.findViewById(R.id.myActionEditText);


                                            myActionEditText.setText(childLevel1.actionOne);


                                            autofitLinearLayout.addMyView(viewGroup);

                                        }
                                        // The listener removes itself after its first run; without
                                        // this every later layout pass would append the stored
                                        // rows again.
                                        autofitLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                };
                        autofitLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                                onGlobalLayoutListener);
                    }





                }

            }


        }

        // Runs after the sections are built, but the stored rows are added later, on the first
        // layout pass.
        this.hideKeyBoard();

    }

    /**
     * Appends one empty row in the same three-view order as a stored row: a labelled breach field,
     * a condition spinner left at its first entry, and a blank action field.
     */
    void onAddMoreButtonClick(AutofitLinearLayout autofitLinearLayout) {
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Like the stored rows, only the breach view is added with the extra true flag, and the
        // spinner and action views use the one-argument addMyView.
        ViewGroup viewGroup = (ViewGroup)vi.inflate(R.layout.detail_configure_dashboard_step_3_breach_value, null);

        TextView myBreachLabel = viewGroup.findViewById(R.id.myBreachLabel);
        myBreachLabel.setText("Breach Value 1");


        autofitLinearLayout.addMyView(viewGroup, true);


        viewGroup = (ViewGroup)vi.inflate(R.layout.detail_configure_dashboard_step_3_spinner, null);

        Spinner spinnerMyConfigureDashBoard3 = viewGroup.findViewById(R.id.spinnerMyConfigureDashBoard3);

        ArrayAdapter<CharSequence> frequencySpinnerArrayAdapter = ArrayAdapter.createFromResource(spinnerMyConfigureDashBoard3.getContext(), R.array.configuration_step_3_spinner_value, R.layout.fragment_dashboard_alarm_spinner);

        // Specify the layout to use when the list of choices appears
        frequencySpinnerArrayAdapter.setDropDownViewResource(R.layout.fragment_dashboard_alarm_spinner);
        // Apply the adapter to the spinner
        spinnerMyConfigureDashBoard3.setAdapter(frequencySpinnerArrayAdapter);

        autofitLinearLayout.addMyView(viewGroup);

        viewGroup = (ViewGroup)vi.inflate(R.layout.detail_configure_dashboard_step_3_action_value, null);

        autofitLinearLayout.addMyView(viewGroup);

    }

    /**
     * Walks the adapter from index 0 and selects the first item whose string form equals
     * frequencyValue, for example value "B" over items "A", "B", "C" selects index 1. When nothing
     * matches, including when frequencyValue is null, the selection is left unchanged.
     */
    public void setSpinnerPosition(Spinner spinnerMyConfigureDashBoard3, String frequencyValue) {

        SpinnerAdapter spinnerAdapter = spinnerMyConfigureDashBoard3.getAdapter();
        for(int i = 0; i < spinnerAdapter.getCount(); i++){

            if(String.valueOf(spinnerAdapter.getItem(i)).equals(frequencyValue)){
                spinnerMyConfigureDashBoard3.setSelection(i);
                break;
            }

        }

    }

    /**
     * Expects rootView to contain the create_dashboard_step_1_heading view, and fills its two
     * header labels with fixed text.
     */
    public void setContentHeadingText(View rootView){
        View headingView = rootView.findViewById(R.id.create_dashboard_step_1_heading);

        TextView txtHeading1 = headingView.findViewById(R.id.my_health_header_text_item_1);
        txtHeading1.setText("Disease Name");
        TextView txtHeading2 = headingView.findViewById(R.id.my_health_header_text_item_2);
        txtHeading2.setText("Action");

    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling makes onFailure fire with isCanceled() true, for which that handler only hides
        // the progress dialog, so a stopped dialog is not dismissed and shows no error.
        if (call != null) {
            call.cancel();
        }

    }

    /**
     * Sends the three ids to getDashBoardAlarm. If the host already shows a progress dialog the
     * request is skipped entirely, and the dialog stays empty.
     */
    void loadList(String patientID, String dashBoardItemID,String moniteringID) {



        // INSTANTIATE PROGRESS DIALOG
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);




            Map<String, String> params = new HashMap<String, String>();

            params.put("patient_id",patientID);
            params.put("dashboards_item_id",dashBoardItemID);
            params.put("monitering_id",moniteringID);


            // Stored in the field so that onStop can cancel it while it is in flight.
            call = apiService.getDashBoardAlarm(params);
            call.enqueue(new Callback<ConfigureDashBoardPhase3>() {
                @Override
                public void onResponse(Call<ConfigureDashBoardPhase3> call, Response<ConfigureDashBoardPhase3> response) {


                    // Retrofit gives a null body for unsuccessful responses, so this branch closes
                    // the dialog and lets the host show the response as a message.
                    if (response.body() != null) {
                        rootLevelList = response.body().configureDashBoardPhase3rootLevel;
                        setVerticalRecycleView();
                    }else {
                        dismiss();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }

                    // HIDE PROGRESS DIALOG
                    parentDialogListener.hideProgressDialog();
                }


                @Override
                public void onFailure(Call<ConfigureDashBoardPhase3> call, Throwable t) {
                    if (!call.isCanceled()) {
                        dismiss();
                        // HIDE PROGRESS DIALOG
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(null, t, null);
                        Log.e(TAG, t.toString());
                    } else if (isAdded()) {
                        parentDialogListener.hideProgressDialog();
                    }
                }
            });
        }




    }

    /**
     * Collects one block's rows into pipe-joined strings and posts them. rootLevel.child always
     * has an element here, because Save buttons are created only inside the per-child loop.
     */
    void onSaveButtonClick(ConfigureDashBoardPhase3rootLevel rootLevel,String disease_id,ViewGroup viewGroup){
        Map<String, String> params = new HashMap<String, String>();


        String breach = "";
        String breachCondition="";
        String action = "";
        String label3_id = "";

        int count = viewGroup.getChildCount();


        // The child whose save button was pressed.
        Child child = rootLevel.child.get(0);
        // Picks the child whose id matches the clicked one; with duplicate ids the last match
        // wins.
        for (Child each : rootLevel.child) {
            if (each.id.equals(disease_id)) {
                child = each;
            }
        }
        // label3_id comes from that child's stored rows, one id per row. It stays empty when the
        // child has no stored rows.
        if(child.thirdLevel != null && child.thirdLevel.size() > 0)
        {
            List<ThirdLevel> thirdLevelList = child.thirdLevel;
            for(int j = 0; j < thirdLevelList.size(); j++){
                ThirdLevel thirdLevel = thirdLevelList.get(j);
                // For example, stored ids "7" and "9" give "7|9|", and the trim after the loop
                // makes it "7|9". Rows added with Add More have no stored id, so they add to
                // breach, breach_condition and action but not to label3_id.
                label3_id += thirdLevel.label3Id;
                label3_id +="|";
            }
        }
        // Each row may be wrapped in one view or spread over several, depending on how it was laid out
        for (int i = 0; i < count; i++) {
            ViewGroup childViewGroup  = (ViewGroup)viewGroup.getChildAt(i);

            switch (childViewGroup.getChildCount()){
                // Breach and spinner share this child, and the action is the first view of the
                // next child, so i is advanced once to consume it.
                case 2:

                    ViewGroup childViewGroup1 = (ViewGroup)childViewGroup.getChildAt(0);
                    EditText editTextBreachValue = childViewGroup1.findViewById(R.id.myBreachEditText);
                    breach += editTextBreachValue.getText().toString();
                    breach += "|";

                    Spinner spinnerMyConfigureDashBoard3 = (Spinner) ((ViewGroup) childViewGroup.getChildAt(1)).findViewById(R.id.spinnerMyConfigureDashBoard3);
                    breachCondition += String.valueOf(spinnerMyConfigureDashBoard3.getSelectedItem());
                    breachCondition += "|";

                    i = i + 1;

                    childViewGroup = (ViewGroup)viewGroup.getChildAt(i);

                    childViewGroup1 = (ViewGroup)childViewGroup.getChildAt(0);

                    EditText editTextActionValue = childViewGroup1.findViewById(R.id.myActionEditText);
                    action += editTextActionValue.getText().toString();
                    action += "|";


                    break;

                // All three views of the row sit in this one child, so the loop index is not
                // advanced.
                case 3:

                    childViewGroup1 = (ViewGroup)childViewGroup.getChildAt(0);

                    editTextBreachValue = childViewGroup1.findViewById(R.id.myBreachEditText);
                    breach += editTextBreachValue.getText().toString();
                    breach += "|";

                     spinnerMyConfigureDashBoard3 = (Spinner) ((ViewGroup) childViewGroup.getChildAt(1)).findViewById(R.id.spinnerMyConfigureDashBoard3);
                    breachCondition += String.valueOf(spinnerMyConfigureDashBoard3.getSelectedItem());
                    breachCondition += "|";

                    childViewGroup1 = (ViewGroup)childViewGroup.getChildAt(2);

                     editTextActionValue = childViewGroup1.findViewById(R.id.myActionEditText);
                    action += editTextActionValue.getText().toString();
                    action += "|";
                    break;

                    // Each view sits in its own child, so the row spans three consecutive children
                    // and i is advanced twice.
                    default:
                        childViewGroup1 = (ViewGroup)childViewGroup.getChildAt(0);

                        editTextBreachValue = childViewGroup1.findViewById(R.id.myBreachEditText);
                        breach += editTextBreachValue.getText().toString();
                        breach += "|";

                        i = i + 1;

                        childViewGroup = (ViewGroup)viewGroup.getChildAt(i);

                         spinnerMyConfigureDashBoard3 = (Spinner) ((ViewGroup) childViewGroup.getChildAt(0)).findViewById(R.id.spinnerMyConfigureDashBoard3);
                        breachCondition += String.valueOf(spinnerMyConfigureDashBoard3.getSelectedItem());
                        breachCondition += "|";

                        i = i + 1;

                        childViewGroup = (ViewGroup)viewGroup.getChildAt(i);

                        childViewGroup1 = (ViewGroup)childViewGroup.getChildAt(0);

                        editTextActionValue = childViewGroup1.findViewById(R.id.myActionEditText);
                        action += editTextActionValue.getText().toString();
                        action += "|";
                        break;


            }

        }

        // Each collected string ends with one "|"; the trims remove it, so two rows with breach
        // "120" and "80" give "120|80".
        if (label3_id.length() > 1) {
            label3_id = label3_id.substring(0, label3_id.length() - 1);
        }


        if (breach.length() > 0) {
            breach = breach.substring(0,breach.length() - 1);
        }
        if (breachCondition.length() > 0) {
            breachCondition = breachCondition.substring(0,breachCondition.length() - 1);
        }

        if (action.length() > 0) {
            action = action.substring(0, action.length() - 1);
        }

        // The template id is the saved child's.
        params.put("widget_template_id",child.id);
        params.put("breach",breach);
        params.put("breach_condition",breachCondition);
        params.put("action",action);
        params.put("label3_id",label3_id);



        // The saved ids come from the fields set in onCreate, not from the view.
        postConfigureDashboardStep3(moniteringID,patientID,params);


    }
    /**
     * Adds widget_id and patient_id to the caller's map and posts it with postDashBoardAlarm. Like
     * loadList, it does nothing while a progress dialog is running, so a second Save tap during a
     * request is dropped.
     */
    void postConfigureDashboardStep3(String moniteringID, String patient_id, Map<String, String> params){
        // INSTANTIATE PROGRESS DIALOG
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            params.put("widget_id",moniteringID);
            params.put("patient_id",patient_id);


            Call<Message> call = apiService.postDashBoardAlarm(params);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {

                    // Both branches pass the response to the host's message dialog, and the alarm
                    // dialog stays open in either case.
                    if (response.body() != null) {
                        //  Dashboard Result
                        parentDialogListener.showMessageDialog(response, null, null);

                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }

                    // HIDE PROGRESS DIALOG
                    parentDialogListener.hideProgressDialog();

                }


                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // Unlike a load failure, a save failure leaves the dialog open, so the user's
                    // edits remain on screen.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }
    /**
     * Any view attached to the dialog window gives its token, so the hidden dummy field is enough
     * to close the keyboard that the window requested on open.
     */
    void hideKeyBoard(){
        InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(dummyText.getWindowToken(), 0);



    }

}
