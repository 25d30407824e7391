/*
 * Shows a row of action buttons above a list of the signed-in user's appointments for one day. On
 * view creation it builds the button row, choosing the doctor or patient set from the stored user
 * type. It also queues a server request for a counter that rebuilds the row when it arrives, sets
 * up an empty appointment list and fetches today's appointments. Picking a calendar date fetches
 * that date instead. Button taps open booking or management dialogs or ask the host, through
 * DetailFragmentListener, for another detail page; that tap listener is attached in onStart and
 * removed in onStop.
 */
package com.rallatra.healthhub.detail;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.RecycleViewSpacingAllSides;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.AppointmentList;
import com.rallatra.healthhub.api.pojo.Counter;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.AppointmentHorizontalAdapter;
import com.rallatra.healthhub.detail.adapter.AppointmentVerticalAdapter;
import com.rallatra.healthhub.detail.listener.HorizontalItemClickSupport;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.detail.viewitem.AppointmentHorizontalItem;
import com.rallatra.healthhub.dialogue.AddPatient;
import com.rallatra.healthhub.dialogue.AppointmentBook;
import com.rallatra.healthhub.dialogue.AppointmentBookByPatient;
import com.rallatra.healthhub.dialogue.CreatePackage;
import com.rallatra.healthhub.dialogue.listener.Interface.NextCloseDialogListener;
import com.rallatra.healthhub.master.Interface.DetailFragmentListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.video.VideoActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class Appointment extends ParentFragment implements NextCloseDialogListener {

    RecyclerView verticalRecycleView;    // The RecyclerView
    AppointmentVerticalAdapter vertical_adapter;   // The Adapter for the RecyclerView
    RecyclerView horizontalRecyclerView;    // The RecyclerView
    AppointmentHorizontalAdapter horizontalAdapter;   // The Adapter for the RecyclerView
    String itemId;
    int profile_id=259;
    DetailFragmentListener mListener;
    /**
     * count holds the last counter value from the server; maincount is the value handed to the
     * horizontal adapter when the button row is built.
     */
    int count;
    private int maincount;
    /**
     * userID is read in onCreate. userType is set only by setHorizontalRecycleView, and both the
     * button tap handler and getAppointmentList read it, so that method must run before them.
     */
    String userID,userType;
    /**
     * Last query shown in a snackbar; starting as "" means clearing an already empty box shows
     * nothing.
     */
    String previousSearchViewString ="";
    /**
     * Either request code makes onRequestPermissionsResult start the video call again for
     * callingPosition.
     */
    private final static int REQUEST_CAMERA = 103;
    private final static int REQUEST_MICROPHONE=104;
    View rootViewForSnack;
    MaterialCalendarView calendarView;

    private SearchView.OnQueryTextListener searchQueryListener;
    {
        searchQueryListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone triggers no search; only emptying the box does, and it counts as a
                // search for "".
                if (TextUtils.isEmpty(newText)) {
                    search("");
                }

                return true;
            }
            public void search(String query) {
                // Example: submitting "ann" twice shows one snackbar, and clearing the box then
                // shows "search : ".
                if(!previousSearchViewString.equals(query)) {
                    Snackbar.make(rootViewForSnack, "search : " + query, Snackbar.LENGTH_LONG).show();
                }
                previousSearchViewString = query;
            }
        };
    }

    int callingPosition;
    public Appointment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the host has to set arguments before adding
        // this fragment.
        if (getArguments().containsKey("item_id")) {
            // Load the detail title from the passed argument.
            itemId = getArguments().getString("item_id");

            // Get the provided title and place it in our collapsing toolbar.
            // If the toolbar isn't present in this layout this will be null so check
            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                // The collapsing toolbar is looked up in the host activity's layout, and its title
                // is set only when that layout has one.
                appBarLayout.setTitle(itemId);
            }
        }
        userID = MySharedPreferenceClass.getMyUserId(getActivity());
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Keep the DetailFragmentListener so we can send events to the host
            mListener = (DetailFragmentListener) activity;
        } catch (ClassCastException e) {
            // The detail_activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement DetailFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.detail_fragment_appointment, container, false);
        // getCounter returns whatever count holds when the request is queued; the server's number
        // arrives later and rebuilds the row through the callback.
        maincount=getCounter();
        // The button row is built first because it sets userType, which getAppointmentList needs.
        // The list is built before the fetch so vertical_adapter exists when results arrive.
        setHorizontalRecycleView(rootView);
        setVerticalRecycleView(rootView);

        Date date = new Date();
        // Formats as four-digit year, two-digit month and two-digit day joined by hyphens, in the
        // device's default time zone, matching the appt_date the server query takes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String appt_date = dateFormat.format(date);

        getAppointmentList(userID,appt_date);

        SearchView search = rootView.findViewById(R.id.search);
        ImageView searchViewIcon = search.findViewById(R.id.search_mag_icon);
        ViewGroup linearLayoutSearchView = (ViewGroup) searchViewIcon.getParent();
        // Removing the magnifier icon and adding it back appends it at the end of its parent,
        // moving it after the query field.
        linearLayoutSearchView.removeView(searchViewIcon);
        linearLayoutSearchView.addView(searchViewIcon);
        search.setOnQueryTextListener(searchQueryListener);

        // Retrofit delivers callbacks on the Android main thread, so the counter callback cannot
        // run before this assignment and can rebuild the row from this view.
        rootViewForSnack=rootView;



        calendarView= rootView.findViewById(R.id.calendarView);

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String appt_date = dateFormat.format(date.getDate());
                // A date picked while an earlier fetch still shows the progress dialog is dropped
                // by getAppointmentList's guard.
                getAppointmentList(userID,appt_date);

            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The tap listener exists only between onStart and onStop, so taps are never handled while
        // the fragment is stopped.
        setHorizontalRecycleViewListener(horizontalRecyclerView);   //Listener
    }

    @Override
    public void onStop() {
        super.onStop();
        removeHorizontalRecycleViewListener(horizontalRecyclerView);   //Listener
    }
    private int getCounter() {

        BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
        Map<String, String> queryHashMap = new HashMap<>();
        queryHashMap.put("user_id", userID);
        Call<Counter> call = apiService.getCounter(queryHashMap);
        call.enqueue(new Callback<Counter>() {
            @Override
            public void onResponse(Call<Counter> call, Response<Counter> response) {
                // A null body, or a page already left, leaves maincount unchanged and the buttons
                // are not rebuilt.
                if(response.body() != null && isAdded()){
                    count= response.body().response;
                    maincount=count;
                    setHorizontalRecycleView(rootViewForSnack);
                }
            }

            @Override
            public void onFailure(Call<Counter> call, Throwable t) {
                // A network failure hides any progress dialog and reports the error through the
                // parent's message dialog.
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null,t,null);
                Log.e(TAG,t.toString());
            }
        });
        return count;
    }
    public void setHorizontalRecycleView(View rootView) {

        List<AppointmentHorizontalItem> myHorizontalDataset;
        myHorizontalDataset = new ArrayList<>(6);

        Resources res = getResources();
        TypedArray icons = res.obtainTypedArray(R.array.doctor_appointment_horizontal_color_array);
        userType= MySharedPreferenceClass.getMyUserType(getContext());
        // User type "3" gets the doctor labels and colours; every other value gets the patient
        // ones.
        if(userType.equals("3")) {
            //for Doctor only
             icons = res.obtainTypedArray(R.array.doctor_appointment_horizontal_color_array);
            String[] stringHorizontal = res.getStringArray(R.array.doctor_appointment_horizontal_string_array);

            // Exactly seven entries are read, so both doctor arrays need at least seven items or
            // indexing fails; getColor falls back to 0 for an entry that is not a colour.
            for (int i = 0; i < 7; i++) {
                myHorizontalDataset.add(new AppointmentHorizontalItem(stringHorizontal[i], icons.getColor(i, 0)));
            }
        }else {
            // for Patient only
            icons = res.obtainTypedArray(R.array.patient_appointment_horizontal_color_array);
            String[] stringHorizontal = res.getStringArray(R.array.patient_appointment_horizontal_string_array);

            // The patient row reads exactly four entries from each patient array.
            for (int i = 0; i < 4; i++) {
                myHorizontalDataset.add(new AppointmentHorizontalItem(stringHorizontal[i], icons.getColor(i, 0)));
            }

        }


        /** Get a reference to the RecyclerView **/
         horizontalRecyclerView = rootView.findViewById(R.id.recycleview_appointment_buttons);
        /** Initialize the adapter and set it to the RecyclerView **/
        horizontalAdapter = new AppointmentHorizontalAdapter(myHorizontalDataset,maincount,getActivity());

        /** Initialize Layout Manager and set it to the RecyclerView **/
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);

        //Set spacing for recycle View items
        int space= getResources().getInteger(R.integer.Detail_Appoint_Horizon_space);
        // The spacing value comes from an integer resource and is applied to every button through
        // RecycleViewSpacingAllSides.
        RecyclerView.ItemDecoration itemDecoration = new
                RecycleViewSpacingAllSides(space, space, 0,space);
        horizontalRecyclerView.addItemDecoration(itemDecoration);

        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
        horizontalRecyclerView.setAdapter(horizontalAdapter);

    }

    public void setVerticalRecycleView(View rootView) {
        List<com.rallatra.healthhub.api.pojo.Appointment> myVerticalDataset;
        // The list starts empty; getAppointmentList later fills this same list through the
        // adapter's dataset.
        myVerticalDataset = new ArrayList<>(6);


        /** Get a reference to the RecyclerView **/
         verticalRecycleView = rootView.findViewById(R.id.recycleview_appointment);

        /** Initialize the adapter and set it to the RecyclerView **/
        vertical_adapter = new AppointmentVerticalAdapter(getActivity(),myVerticalDataset,new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                int id = view.getId();
                switch (id) {
                    case R.id.appointment_list_first_button:
                        // The tapped position is kept so a permission result can restart the call
                        // for the same appointment.
                        callingPosition = position;
                        startCallingVideo(callingPosition);
                        break;
                    case R.id.appointment_list_second_button:
                        // The second button only shows a snackbar with its position.
                        Snackbar.make(rootViewForSnack, "clicked on Vertical detail_profile_professional_list_item at position : " + position + " button: " + 2, Snackbar.LENGTH_LONG).show();
                        break;
                }
            }
        });

        /** Initialize Layout Manager and set it to the RecyclerView **/
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);

        verticalRecycleView.setLayoutManager(verticalLayoutManager);
        verticalRecycleView.setAdapter(vertical_adapter);

    }

    private void startCallingVideo(int position) {
        Intent intent = new Intent(getActivity(), VideoActivity.class);
        // The appointment is read from the adapter's current dataset by position, so the list must
        // not have changed since the tap.
        com.rallatra.healthhub.api.pojo.Appointment appointment = vertical_adapter.getDataset().get(position);
        // The doctor and patient ids are sent as strings, while booking id and start and end times
        // pass through as they are.
        intent.putExtra("doctor_id", String.valueOf(appointment.did));
        intent.putExtra("patient_id", String.valueOf(appointment.pid));
        intent.putExtra("bookingID", appointment.booking_id);
        intent.putExtra("startTime", appointment.apptStartDate);
        intent.putExtra("endTime", appointment.apptEndDate);

        startActivity(intent);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA:
                startCallingVideo(callingPosition);
                break;
            case REQUEST_MICROPHONE:
                startCallingVideo(callingPosition);
                break;
            default:
                break;
        }

    }

    public void setHorizontalRecycleViewListener(RecyclerView recyclerView) {

        HorizontalItemClickSupport.addTo(recyclerView).setOnItemClickListener(
                new HorizontalItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        int col_pos=position;
                        // Doctor buttons use their positions 0 to 6 directly; for user type "4"
                        // the four patient buttons are shifted to 7 to 10 so one switch covers
                        // both rows. Example: a patient tapping the second button gives 1 + 7 = 8,
                        // which asks the host for page 5.
                        if(userType.equals("4"))      //if user is Patient then shift to the patient entries starting at 7
                            col_pos+=7;
                        switch (col_pos) {
                            case 0: // here it Assign action for Doctor Calendar
                                DialogFragment dialog = new AppointmentBook();
                                dialog.show(getActivity().getSupportFragmentManager(), "missiles");
                                break;
                            case 1: // here it Assign action for Doctor "Create VideoCon"
                                dialog = new ManageVideoConsultant();
                                dialog.show(getActivity().getSupportFragmentManager(), "missiles");
                                break;
                            case 2: // here it Assign action for Doctor "Add Patient"
                                dialog = new AddPatient();
                                dialog.show(getActivity().getSupportFragmentManager(), "missiles");
                                break;
                            case 3: // here it Assign action for Doctor "Patient"
                                mListener.getDetailFragment(3);
                                break;
                            case 4: // here it Assign action for Doctor "Create Package"
                                dialog = new CreatePackage();
                                dialog.show(getActivity().getSupportFragmentManager(), "missiles");
                                break;
                            case 5: // here it Assign action for Doctor "Patient Monitoring"
                                Bundle bundle=new Bundle();
                                bundle.putString("monitering_patient", "monitering_patient");
                                // Asks the host for page 3 with a flag bundle, passing true for
                                // mergePreviousFormData.
                                mListener.getDetailFragment(3,true,bundle);
                                break;
                            case 6: // here it Assign action for Doctor "History"
                                mListener.getDetailFragment(7);
                                break;
                            case 7: // here it Assign action for Patient Appointment Book
                                dialog = new AppointmentBookByPatient();
                                dialog.show(getActivity().getSupportFragmentManager(), "missiles");
                                break;
                            case 8: // here it Assign action for Patient at horizontal List
                                mListener.getDetailFragment(5);
                                break;
                            case 9:// here it Assign action for Patient at horizontal List
                                mListener.getDetailFragment(3);
                                break;
                            case 10:// here it Assign action for Patient at horizontal List
                                mListener.getDetailFragment(8);
                                break;
                        }
                    }
                }
        );
    }

    public void removeHorizontalRecycleViewListener(RecyclerView recyclerView) {

        // Detaches the tap support added in onStart.
        HorizontalItemClickSupport.removeFrom(recyclerView);
    }


    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        // The negative button simply closes the dialog; the positive one does nothing here.
        dialog.dismiss();
    }

 // Function to get Appointment List  for DOCTOR as PATEINT calendar list
    void getAppointmentList(String user_id,String apt_date) {
        // The progress dialog doubles as an in-flight marker: while it shows, a new request is
        // skipped entirely.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> queryHashMap = new HashMap<>();
            Call<AppointmentList> call;
            queryHashMap.put("appt_date", apt_date);
            // A doctor (type "3") sends its id as doctor_id to getPatientAppointment; any other
            // user sends it as patient_id to getDoctorAppointment.
            if (userType.equals("3")) {
                queryHashMap.put("doctor_id", user_id);
                call = apiService.getPatientAppointment(queryHashMap);
            }else{
                queryHashMap.put("patient_id", user_id);
                call = apiService.getDoctorAppointment(queryHashMap);
            }
            call.enqueue(new Callback<AppointmentList>() {
                @Override
                public void onResponse(Call<AppointmentList> call, Response<AppointmentList> response) {

                    if(response.body() != null){
                        List<com.rallatra.healthhub.api.pojo.Appointment> AppointmentList = response.body().appointments;
                        Log.d(TAG, "State Array Size" + AppointmentList.size());
                         // The adapter's own dataset is cleared and refilled in place, then
                         // notified, so the list replaces rather than appends to the previous
                         // day's rows.
                         vertical_adapter.clear();
                         vertical_adapter.getDataset().addAll(AppointmentList);
                         vertical_adapter.notifyDataSetChanged();
                        parentDialogListener.hideProgressDialog();
                    } else {
                        // A response with no body empties the list, so a day with no data never
                        // keeps showing the previous day's appointments.
                        vertical_adapter.clear();
                        vertical_adapter.notifyDataSetChanged();
                        parentDialogListener.hideProgressDialog();
                    }

                }

                @Override
                public void onFailure(Call<AppointmentList> call, Throwable t) {
                    // On failure the list keeps its previous rows; only the progress dialog is
                    // hidden and the error is shown.
                    parentDialogListener.hideProgressDialog();
                     parentDialogListener.showMessageDialog(null,t,null);
                    Log.e(TAG,t.toString());
                }
            });

        }
    }

}
