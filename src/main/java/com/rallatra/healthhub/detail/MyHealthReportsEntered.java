/*
 * Fragment that lists the manually entered health reports and lets the user submit a new one.
 * onCreateView builds the list with an empty dataset, links the date field to a date picker, and
 * fetches the reports at once. When the stored user type is "3" the stored patient id is used;
 * otherwise the stored user id is used. A submit checks the three fields in order, posts them, and
 * on a reply with a body reloads the list through the same fetch. Both requests run under the
 * parent's progress dialog, which also acts as a guard: while it is showing, a new fetch or post
 * is skipped with no message.
 */
package com.rallatra.healthhub.detail;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EhrReport;
import com.rallatra.healthhub.api.pojo.EntredReport;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthEnteredReportsAdapter;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHealthReportsEntered extends ParentFragment{

    MyHealthEnteredReportsAdapter myHealthEnteredReportsAdapter;
    RecyclerView enteredReportsRecycleView;
    Button btnSubmitReport;
    String patientID;
    EditText editTextReportName,editTextReportDate,editTextReportDesc;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_PAN pans the window so the focused field stays visible above the keyboard, rather
        // than resizing the layout.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if((getArguments() != null) && (getArguments().containsKey("patient_id"))) {
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.detail_my_health_entered_reports, null);

        setVerticalRecycleView(v);
        setContentHeadingText(v);

        editTextReportName=v.findViewById(R.id.editTextReportName);
        editTextReportDate=v.findViewById(R.id.editTextReportDate);
        editTextReportDesc=v.findViewById(R.id.editTextReportDesc);

        editTextReportDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The dialog opens on the last chosen date, because dateSetListener writes each
               // pick back into myCalendar. Before the first pick it shows the date the fragment
               // was created.
               DatePickerDialog dialog1 = new DatePickerDialog(getActivity(), dateSetListener,
                        myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog1.show();
            }
        });

        btnSubmitReport = v.findViewById(R.id.btnSubmitReport);

        btnSubmitReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and the chain stops at the first field that fails. The
                // empty branches exist only to end the chain. The flag becomes true only when all
                // three fields pass.
                boolean isAllConditionFulfilled=false;

                if (!Util.checkTextViewValidation(editTextReportName, "Please enter Name before submit")) {

                } else if (!Util.checkTextViewValidation(editTextReportDate, "Please Select Date before submit")) {

                } else if (!Util.checkTextViewValidation(editTextReportDesc, "Please enter Report Result before submit")) {

                }else{
                    isAllConditionFulfilled=true;
                }

                // These are read even when validation fails, but they are only used inside the
                // branch below.
                String ehrName = editTextReportName.getText().toString();
                String ehrDate = editTextReportDate.getText().toString();
                String ehrDesc = editTextReportDesc.getText().toString();

                if(isAllConditionFulfilled) {

                    // User type "3" posts under the stored patient id, and any other type posts
                    // under its own user id. created_by is the user id in both cases.
                    if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {

                        postManualReport(MySharedPreferenceClass.getMyPatientId(getActivity()), ehrName, ehrDesc, ehrDate, MySharedPreferenceClass.getMyUserId(getActivity()));

                    } else {

                        postManualReport(MySharedPreferenceClass.getMyUserId(getActivity()), ehrName, ehrDesc, ehrDate, MySharedPreferenceClass.getMyUserId(getActivity()));
                    }
                }
            }
        });

        // The first load uses the same id choice as the submit, so a report posted here shows up
        // in this list after the reload.
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {

            getEnteredReports(MySharedPreferenceClass.getMyPatientId(getActivity()));

        }else{

            getEnteredReports(MySharedPreferenceClass.getMyUserId(getActivity()));
        }

        return v;
    }

    /**
     * Shared by the picker dialog and its listener, this holds the last chosen date. Only year,
     * month and day are ever set, so its time of day stays at the moment the fragment was created.
     */
    Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without
            // adjustment. Because the pattern includes HH:mm:ss, the field text carries
            // myCalendar's time of day, not midnight.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String selectedDate = df.format(myCalendar.getTime());
            editTextReportDate.setText(selectedDate);
        }
    };

    /**
     * Labels the three columns of the included header row, in order Name, Description, Date.
     */
    public void setContentHeadingText(View rootView){

        View heading = rootView.findViewById(R.id.enteredReportsHeader);
        TextView myreportList1TextView = heading.findViewById(R.id.my_health_header_text_item_1);
        myreportList1TextView.setText("Name");
        TextView myreportList2TextView = heading.findViewById(R.id.my_health_header_text_item_2);
        myreportList2TextView.setText("Description");
        TextView myreportList3TextView = heading.findViewById(R.id.my_health_header_text_item_3);
        myreportList3TextView.setText("Date");
    }

    /**
     * The adapter starts with an empty list, and getEnteredReports later fills the adapter's
     * dataset in place. This must run before any fetch, because the fetch callback uses
     * myHealthEnteredReportsAdapter.
     */
    public void setVerticalRecycleView(View rootView){

        List<EntredReport> reportDataset=new ArrayList<>();
        enteredReportsRecycleView = rootView.findViewById(R.id.enteredReportsRecycleView);
        myHealthEnteredReportsAdapter = new MyHealthEnteredReportsAdapter(getActivity(),reportDataset);

        // use a linear layout manager
        LinearLayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        enteredReportsRecycleView.setLayoutManager(verticalLayoutManager);
        enteredReportsRecycleView.setAdapter(myHealthEnteredReportsAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                enteredReportsRecycleView.getContext(),
                verticalLayoutManager.getOrientation());
        enteredReportsRecycleView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Sends id as the "patient_id" query value. If the progress dialog is already running, nothing
     * is requested and nothing is shown.
     */
    void getEnteredReports(String id) {

        if (!parentDialogListener.isProgressBarRunning()) {

            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<String, String>();
            query.put("patient_id", id);

            Call<EhrReport> call = apiService.getReports(query);

            call.enqueue(new Callback<EhrReport>() {
                @Override
                public void onResponse(Call<EhrReport> call, Response<EhrReport> response) {

                    if (response.body() != null) {

                        // The list is cleared only when a body arrives, so a reply without one
                        // leaves the old rows visible. If entredReports is null, the list ends up
                        // empty.
                        myHealthEnteredReportsAdapter.clear();

                        if(response.body().entredReports!=null) {
                            myHealthEnteredReportsAdapter.getDataset().addAll(response.body().entredReports);
                        }

                        myHealthEnteredReportsAdapter.notifyDataSetChanged();
                    }else {

                        // Retrofit gives a null body for unsuccessful status codes, so the whole
                        // response goes to the message dialog.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Hidden after the list is updated, in both branches, so the next fetch or
                    // post is no longer blocked.
                    parentDialogListener.hideProgressDialog();
                }

               @Override
                public void onFailure(Call<EhrReport> call, Throwable t) {

                    parentDialogListener.hideProgressDialog();
                   parentDialogListener.showMessageDialog(null, t, null);

                }
            });
        }
    }

    /**
     * Callers pass the description field as reportResult, and the date text as entered by the
     * picker. The keys sent are patient_id, report_name, report_result, created_date and
     * created_by.
     */
    void postManualReport(String patientID, String reportName,String reportResult,String ehrDate,String createdBy) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> map = new HashMap<String, String>();
            map.put("patient_id", patientID);
            map.put("report_name", reportName);
            map.put("report_result", reportResult);
            map.put("created_date", ehrDate);
            map.put("created_by", createdBy);

            Call<Message> call = apiService.postManualReport(map);

            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Hidden first, on every reply, so that the guard lets the reload through.
                    parentDialogListener.hideProgressDialog();

                    // getActivity() is null once the fragment is detached. Returning here avoids
                    // the Toast and the preference lookups, which need a Context. The dialog has
                    // already been hidden above.
                    if (getActivity() == null) {
                        return;
                    }

                    if (response.body() != null) {
                        Toast.makeText(getActivity(), "Submitted Successfully", Toast.LENGTH_SHORT).show();
                        // Reloads with the same id rule as the first load, so the new report
                        // appears in the list.
                        if (MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")) {

                            getEnteredReports(MySharedPreferenceClass.getMyPatientId(getActivity()));

                        } else {

                            getEnteredReports(MySharedPreferenceClass.getMyUserId(getActivity()));
                        }

                    } else {

                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {

                    // On a network or conversion error, the dialog is hidden first and then the
                    // Throwable is shown.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }
}
