/*
 * Shows one symptom for a patient as a month calendar whose days are coloured by the recorded
 * value, and lets the user record a value for a tapped day. Arguments read in onCreate give the
 * patient, the symptom and the header colours, and onCreateView builds the header and embeds a
 * Caldroid calendar. Each month change fetches that month's entries into symptomsDetailLists,
 * which setAdapter paints. A date tap stores clickedDate and opens the SymptomsValue dialog; a
 * choice that reaches onClick is posted, and on success the posted day is repainted. The hosting
 * activity must implement ParentDialogsListener, which supplies the shared progress and message
 * dialogs.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DashBoardSymptomsDetail;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.SymptomsDetailList;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.SymptomsValue;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As a ViewListener it receives onClick(position, view), which turns a position into a posted
 * value for the last tapped day.
 */
public class _SymptomsDetailFragment extends Fragment implements ViewListener {


    private ParentDialogsListener parentDialogListener;
    /**
     * Entries of the month last loaded. Each successful getSymptomsList response replaces the
     * whole list rather than appending to it, and a null list becomes an empty one so setAdapter
     * can always iterate it.
     */
    public List<SymptomsDetailList> symptomsDetailLists = new ArrayList<>();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View mContentViewLayout;
    private View mContentAlarmLayout;
    private TextView mContentTextView;
    private ScrollView mScrollView;
    /**
     * Filled from the arguments bundle in onCreate; "1" and "2" are the only symptomsType values
     * with their own colours.
     */
    private String symptomsID;
    private String symptomsName;
    private String symptomsType;
    private String symptomsAlarmType;
    private String patientID;
    /**
     * Created in onCreateView, so setDateColorAccordType can only paint after the view exists;
     * only Green and Orange are used for day cells.
     */
    ColorDrawable blackColor, WhiteColor, GreenColor, OrangeColor;
    CaldroidFragment caldroidFragment;
    /**
     * Holds only the latest month request so onStop can cancel it; the request in postSymptoms is
     * a local variable and is not tracked here.
     */
    Call<DashBoardSymptomsDetail> call;
    /**
     * Day the user last tapped. It is null until the first tap, and onClick posts nothing while it
     * is null.
     */
    Date clickedDate;
    /**
     * Zero-based choice from the value dialog; both the posted value and the colour type are
     * clickedType + 1.
     */
    int clickedType = 0;
    /**
     * Same yyyy-MM-dd pattern that setAdapter parses, so posted dates and loaded dates use one
     * format.
     */
    SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");

    public _SymptomsDetailFragment() {
    }

    /**
     * Only param1 and param2 go into the arguments. The patient and symptom keys read in onCreate
     * must be supplied by a caller that sets its own bundle.
     */
    public static _SymptomsDetailFragment newInstance(String param1, String param2) {
        _SymptomsDetailFragment fragment = new _SymptomsDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments every field stays null, so the header shows no name and takes the
        // white background with primary text.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            patientID = getArguments().getString("patient_id");
            symptomsID = getArguments().getString("symptoms_id");
            symptomsName = getArguments().getString("symptoms_name");
            symptomsType = getArguments().getString("symptoms_type");
            symptomsAlarmType = getArguments().getString("symptoms_alarm_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_symptoms_detail, container, false);
        blackColor = new ColorDrawable(getResources().getColor(R.color.black));
        WhiteColor = new ColorDrawable(getResources().getColor(R.color.white));
        GreenColor = new ColorDrawable(getResources().getColor(R.color.colorAccent));
        OrangeColor = new ColorDrawable(getResources().getColor(R.color.orange));
        mScrollView = view.findViewById(R.id.symptomsDetailScrollView);
        mContentTextView = view.findViewById(R.id.symptomsName);
        mContentViewLayout = view.findViewById(R.id.content_linear_layout);
        mContentAlarmLayout = view.findViewById(R.id.alarmLayout);
        mContentTextView.setText(symptomsName);
        // "1" gives an orange header and "2" the accent colour; anything else, null included,
        // gives a white header with primary text. Calling equals on the literal avoids a null
        // check.
        if ("1".equals(symptomsType)) {
            mContentViewLayout.setBackgroundColor(ContextCompat.getColor(mContentViewLayout.getContext(), R.color.orange));
            mContentTextView.setTextColor(ContextCompat.getColor(mContentTextView.getContext(), R.color.white));
        } else if ("2".equals(symptomsType)) {
            mContentViewLayout.setBackgroundColor(ContextCompat.getColor(mContentViewLayout.getContext(), R.color.colorAccent));
            mContentTextView.setTextColor(ContextCompat.getColor(mContentTextView.getContext(), R.color.white));

        } else {
            mContentViewLayout.setBackgroundColor(ContextCompat.getColor(mContentViewLayout.getContext(), R.color.white));
            mContentTextView.setTextColor(ContextCompat.getColor(mContentTextView.getContext(), R.color.colorPrimary));
        }

        // Only "1" marks the alarm strip with delete_color; any other value, null included, uses
        // colorPrimary.
        if ("1".equals(symptomsAlarmType)) {
            mContentAlarmLayout.setBackgroundColor(ContextCompat.getColor(mContentAlarmLayout.getContext(), R.color.delete_color));
        } else {
            mContentAlarmLayout.setBackgroundColor(ContextCompat.getColor(mContentAlarmLayout.getContext(), R.color.colorPrimary));
        }

        // The calendar must exist before setAdapter, which calls refreshView on it. The list is
        // still empty here, so only the refresh happens.
        createCalender(savedInstanceState);
        setAdapter();
        return view;
    }

    /**
     * Builds the calendar, either from state that onSaveInstanceState saved under the same key or
     * fresh for the current month with swiping turned off, and then wires its listener.
     */
    void createCalender(Bundle savedInstanceState) {
        caldroidFragment = new CaldroidFragment();
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so March (2) is passed to Caldroid as 3.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE,
                    false);
            caldroidFragment.setArguments(args);
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.replace(R.id.symptoms_detail_container, caldroidFragment);
            t.commit();
        }

        caldroidFragment.setCaldroidListener((CaldroidListener) null);
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                clickedDate = date;
                DialogFragment symptomsDialogFragment = new SymptomsValue();
                symptomsDialogFragment.show(getFragmentManager(), "missile");
                symptomsDialogFragment.setTargetFragment(_SymptomsDetailFragment.this, 0);
            }

            @Override
            public void onChangeMonth(int month, int year) {
                mScrollView.fullScroll(View.FOCUS_UP);
                getSymptomsList(patientID, symptomsID, String.valueOf(month), String.valueOf(year));
            }

        };

        caldroidFragment.setCaldroidListener(listener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        if (!(activity instanceof ParentDialogsListener)) {
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
        // Cleared again in onDetach; the post handlers and the cancelled branch test it for null
        // before use.
        parentDialogListener = (ParentDialogsListener) getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentDialogListener = null;
    }

    /**
     * Paints each loaded entry's day by its type, then redraws the calendar once. A date string
     * that fails to parse leaves ddate at the current time, so that entry paints today's cell
     * instead.
     */
    void setAdapter() {
        for (int i = 0; i < symptomsDetailLists.size(); i++) {
            SymptomsDetailList symptomsDetailList = symptomsDetailLists.get(i);
            Date ddate = new Date();
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                ddate = format.parse(symptomsDetailList.date);
            } catch (ParseException exception) {
                exception.printStackTrace();
            }
            setDateColorAccordType(symptomsDetailList.type, ddate);
        }
        caldroidFragment.refreshView();
    }

    /**
     * Type "1" paints the day orange and "2" the accent colour, both with white text; any other
     * type leaves the cell unchanged. The colours only show after refreshView, which callers run
     * afterwards.
     */
    void setDateColorAccordType(String type, Date date) {
        if ("1".equals(type)) {
            caldroidFragment.setBackgroundDrawableForDate(OrangeColor, date);
            caldroidFragment.setTextColorForDate(R.color.white, date);
        } else if ("2".equals(type)) {
            caldroidFragment.setBackgroundDrawableForDate(GreenColor, date);
            caldroidFragment.setTextColorForDate(R.color.white, date);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the calendar state under the key that createCalender restores from.
        if (caldroidFragment != null) {
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    /**
     * Posts one day's value for the patient and symptom, but only when no progress dialog is
     * already running; otherwise the call is dropped without notice. On success Value also serves
     * as the colour type.
     */
    void postSymptoms(final String id, final String symptomsId, final String Date, final String Value) {

        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);
            query.put("symptoms_id", symptomsId);
            query.put("date", Date);
            query.put("value", Value);

            // Captured now so that a tap on another day while the request is in flight does not
            // change which cell gets painted.
            final java.util.Date postedDate = clickedDate;
            Call<Message> call = apiService.postSymptoms(query);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // The fragment may have been detached while the request ran; with no listener
                    // there is nothing to show, so the response is ignored.
                    if (parentDialogListener == null) {
                        return;
                    }

                    // Retrofit gives a null body for an unsuccessful HTTP status, and that case
                    // takes the error branch.
                    if (response.body() != null) {
                        // On success only the posted date is repainted locally, using the date and
                        // value that were posted. The month is not reloaded.
                        setDateColorAccordType(Value, postedDate);
                        caldroidFragment.refreshView();
                        parentDialogListener.showMessageDialog(response, null, null);
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    if (parentDialogListener == null) {
                        return;
                    }
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Cancels only the month request; a post still in flight carries on, and its handlers
        // check for a detached fragment.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Loads the symptom entries for one month, behind the same progress-dialog check as
     * postSymptoms. The Call is kept in the field so onStop can cancel it.
     */
    void getSymptomsList(final String id, final String symptomsId, final String month, final String year) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService =
                    BasicBuilder.getClient().create(PatientRequest.class);

            Map<String, String> query = new HashMap<>();
            query.put("patient_id", id);
            query.put("symptoms_id", symptomsId);
            query.put("month", month);
            query.put("year", year);

            call = apiService.getSymptomsDetailList(query);
            call.enqueue(new Callback<DashBoardSymptomsDetail>() {
                @Override
                public void onResponse(Call<DashBoardSymptomsDetail> call,
                                       Response<DashBoardSymptomsDetail> response) {
                    if (response.body() != null) {
                        symptomsDetailLists = response.body().symptomsDetailList;
                        if (symptomsDetailLists == null) {
                            symptomsDetailLists = new ArrayList<>();
                        }
                        setAdapter();
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<DashBoardSymptomsDetail> call, Throwable t) {
                    // A cancel from onStop is reported as a failure. It only hides the progress
                    // dialog here so no error dialog appears.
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

    /**
     * Position 0 posts value "1" (orange) and position 1 posts "2" (accent); any other position
     * posts its number plus one, which setDateColorAccordType does not colour.
     */
    @Override
    public void onClick(int position, View view) {
        if (clickedDate != null) {
            String Date = formats.format(clickedDate);
            clickedType = position;
            postSymptoms(patientID, symptomsID, Date, String.valueOf(clickedType + 1));
        }
    }

    /**
     * Repaints the last tapped day with the last chosen type, so clickedType 1 paints it in the
     * accent colour. It relies on an earlier tap having set clickedDate.
     */
    public void setCalenderGrid() {
        setDateColorAccordType(String.valueOf(clickedType + 1), clickedDate);
        caldroidFragment.refreshView();
    }
}
