/*
 * Lets a doctor manage video consultation slots. It loads the selectable times and the doctor's
 * saved slots, posts a new time range for the checked weekdays, and deletes a saved slot from its
 * row. Every network call runs through Retrofit asynchronously and reports back through the host
 * activity's ParentDialogsListener, which shows and hides the progress dialog and shows error
 * messages. The shared slots list feeds both time spinners, and a successful post reloads the
 * saved list so the table matches the server. The fragment can be embedded or shown as a dialog,
 * and only the dialog form shows the close button.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.ParentActivity;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DoctorSlot;
import com.rallatra.healthhub.api.pojo.DoctorSlot_;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.Slot;
import com.rallatra.healthhub.api.pojo.TimeSlot;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.DoctorProfessionalManageVideoAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageVideoConsultant extends DialogFragment {
    private static final String EMPTY_STRING = "";
    View rootView;
    String userID;
    /**
     * Value passed to setVisibility for the close button: 8 equals View.GONE. When the fragment is
     * shown as a dialog, onCreateDialog changes it to 0 (View.VISIBLE) before onCreateView runs.
     */
    int closeButtonVisibility = 8;
    Spinner spinnerFrmTime, spinnerToTime, spinnerTimeSlot;
    SwitchButton switchMonday, switchTuesday, switchWednesday, switchThursday, switchFriday, switchSaturday, switchSunday;
    RecyclerView manageVideoRecycleView;
    DoctorProfessionalManageVideoAdapter manageVideoAdapter;
    ParentDialogsListener parentDialogListener;
    String itemId;
    /**
     * Full list of selectable times from the server. Both spinners get copies of it, and the
     * from-time listener slices it by the selected position, so it has to be loaded before a
     * from-time is selected.
     */
    public List<Slot> slots;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails early with a clearer message if the host activity cannot receive the progress
            // and message calls that every request in this class depends on.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the content for this view
        if (getArguments() != null && getArguments().containsKey("item_id")) {
            itemId = getArguments().getString("item_id");

            // When an item id is passed, it becomes the title of the host activity's collapsing
            // toolbar, if that layout exists.
            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(itemId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialogue_fragment_manage_video, container, false);

        // Close Button Hide for this Layout
        rootView.findViewById(R.id.imageView_close).setVisibility(View.GONE);

        setContentHeadingText(rootView);
        setVerticalRecycleView(rootView);
        // Starts the async time-list request now. Its callback runs later on the main thread,
        // after the spinner fields below have been assigned, which is why it can set their
        // adapters.
        getTimeSlotDetail();

        userID = MySharedPreferenceClass.getMyUserId(getActivity());
        // getManageVideoDetail never shows the progress dialog itself, so it is shown here and
        // hidden by whichever branch of that callback runs.
        parentDialogListener.showProgressDialog();
        getManageVideoDetail(userID);

        spinnerFrmTime = rootView.findViewById(R.id.spinnerFrmTime);
        spinnerToTime = rootView.findViewById(R.id.spinnerToTime);
        spinnerTimeSlot = rootView.findViewById(R.id.spinnerTimeSlot);

        spinnerFrmTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Narrows the to-time choices to the selected from-time and every slot after it.
                // For example, with ten slots and index 3 selected, the to-time spinner lists the
                // seven slots at indices 3 to 9. The to-time adapter holds its own copy of the
                // list, so clearing it leaves slots untouched.
                ArrayAdapter<Slot> slotArrayAdapter = (ArrayAdapter<Slot>) spinnerToTime.getAdapter();
                slotArrayAdapter.clear();
                slotArrayAdapter.addAll(slots.subList(position, slots.size()));
                slotArrayAdapter.notifyDataSetChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {  }
        });

        switchMonday = rootView.findViewById(R.id.switchMonday);
        switchTuesday = rootView.findViewById(R.id.switchTuesday);
        switchWednesday = rootView.findViewById(R.id.switchWednesday);
        switchThursday = rootView.findViewById(R.id.switchThursday);
        switchFriday = rootView.findViewById(R.id.switchFriday);
        switchSaturday = rootView.findViewById(R.id.switchSaturday);
        switchSunday = rootView.findViewById(R.id.switchSunday);

        // To change Visibility of Close Button
        rootView.findViewById(R.id.imageView_close).setVisibility(closeButtonVisibility);
        rootView.findViewById(R.id.imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Saving posts the checked days and the chosen range, then reloads the saved slots on
        // success.
        rootView.findViewById(R.id.btnSavenNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postManageVideoDetail(userID);
            }
        });

        rootView.findViewById(R.id.btnAddMoreSlots).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background and no title bar leave only the inflated layout visible.
        // requestFeature has to be called before any content is set on the window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Marks the dialog form so that onCreateView shows the close button.
        closeButtonVisibility = 0;
        return dialog;
    }

    public void setContentHeadingText(View rootView) {
        // Labels the four header columns of the slot table inside the included manageVideo layout.
        View view = rootView.findViewById(R.id.manageVideo);
        ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText("Day");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Time Slot");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Time Slot Duration");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_4)).setText("Action");
    }

    public void setVerticalRecycleView(View rootView) {
        // Starts empty; getManageVideoDetail fills the adapter's dataset once the server answers.
        List<DoctorSlot_> doctorSlots = new ArrayList<DoctorSlot_>();
        manageVideoRecycleView = rootView.findViewById(R.id.manageVideoRecycleView);

        manageVideoAdapter = new DoctorProfessionalManageVideoAdapter(doctorSlots, new ViewListener() {
            @Override
            public void onClick(int position, View rowView) {
                // Each row's action deletes that row's slot on the server, using the id from the
                // adapter's current dataset at the clicked position.
                DoctorSlot_ doctorSlot = manageVideoAdapter.getDataset().get(position);
                deleteDoctorSlot(String.valueOf((doctorSlot.id)), position);
            }
        });

        RecyclerView.LayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        // Vertical Recycle View
        manageVideoRecycleView.setLayoutManager(verticalLayoutManager);
        manageVideoRecycleView.setAdapter(manageVideoAdapter);
    }

    void postManageVideoDetail(String UserID) {

        // Ignores the tap while any request holds the progress dialog, so repeated taps do not
        // post the same slot twice.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            // Joins the names of the checked days, each followed by a comma, and splits the
            // result. Split drops the trailing empty piece, so with Monday and Friday checked the
            // result is [Monday, Friday]. With no day checked, it is a single empty string.
            String[] weekDay = (
                    ((switchMonday.isChecked()) ? "Monday," : EMPTY_STRING)
                    + ((switchTuesday.isChecked()) ? "Tuesday," : EMPTY_STRING)
                    + ((switchWednesday.isChecked()) ? "Wednesday," : EMPTY_STRING)
                    + ((switchThursday.isChecked()) ? "Thursday," : EMPTY_STRING)
                    + ((switchFriday.isChecked()) ? "Friday," : EMPTY_STRING)
                    + ((switchSaturday.isChecked()) ? "Saturday," : EMPTY_STRING)
                    + ((switchSunday.isChecked()) ? "Sunday," : EMPTY_STRING))
                    .split(",");

            // Both times come from the spinners' current adapter items, so the to-time is read
            // from the narrowed list that the from-time listener built.
            String FrmTime = ((Slot)spinnerFrmTime.getAdapter().getItem(spinnerFrmTime.getSelectedItemPosition())).timeSlotData;
            String toTime = ((Slot)spinnerToTime.getAdapter().getItem(spinnerToTime.getSelectedItemPosition())).timeSlotData;
            // The selected duration is cast to String, so the duration spinner's adapter has to
            // hold strings.
            String slotDuration = (String) spinnerTimeSlot.getAdapter().getItem(spinnerTimeSlot.getSelectedItemPosition());

            Call<Message> call = apiService.postDoctorSlot(UserID, FrmTime, toTime, slotDuration, new ArrayList<String>(Arrays.asList(weekDay)));
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (response.body() != null) {
                        // On success the progress dialog stays up; the reload's callback hides it
                        // after refreshing the table.
                        getManageVideoDetail(userID);
                    } else {
                        // A response with no body, which Retrofit gives for a non-success HTTP
                        // status, hides the progress dialog and hands the raw response to the host
                        // to show a message.
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                        Log.e("Error Code", String.valueOf(response.code()));
                        Log.e("Error Body", response.message());
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    void getTimeSlotDetail() {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Call<TimeSlot> call = apiService.getTimeSlot( );
            call.enqueue(new Callback<TimeSlot>() {
                @Override
                public void onResponse(Call<TimeSlot> call, Response<TimeSlot> response) {
                    // Skips the view update when the fragment is no longer attached, because
                    // getActivity is needed to build the adapters.
                    if (response.body() != null && getActivity() != null) {
                        slots = response.body().slots;
                        // Each spinner gets its own copy of the list, so the from-time listener
                        // can clear and refill the to-time adapter without changing slots or the
                        // from-time list.
                        ArrayAdapter<Slot> adpFromTime = new ArrayAdapter<Slot>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<Slot>(slots));
                        adpFromTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerFrmTime.setAdapter(adpFromTime);

                        ArrayAdapter<Slot> adpToTime = new ArrayAdapter<Slot>(getActivity(), android.R.layout.simple_spinner_item, new ArrayList<Slot>(slots));
                        adpToTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerToTime.setAdapter(adpToTime);

                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<TimeSlot> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(ContentValues.TAG, t.toString());
                }
            });
        }
    }

    /**
     * Replaces the whole table with the server's list for this doctor. It neither checks nor shows
     * the progress dialog, so both callers show it first, and every branch below hides it.
     */
    void getManageVideoDetail(String UserID) {
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

        Map<String, String> map = new HashMap<>();
        map.put("doctor_id", UserID);

        Call<DoctorSlot> call = apiService.getDoctorSlot(map);
        call.enqueue(new Callback<DoctorSlot>() {
            @Override
            public void onResponse(Call<DoctorSlot> call, Response<DoctorSlot> response) {
                if (response.body() != null) {
                    // Clears the dataset before adding, so a reload after saving does not
                    // duplicate rows.
                    manageVideoAdapter.clear();
                    manageVideoAdapter.getDataset().addAll(response.body().doctorSlot);
                    manageVideoAdapter.notifyDataSetChanged();
                    parentDialogListener.hideProgressDialog();
                } else {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                }
            }

            @Override
            public void onFailure(Call<DoctorSlot> call, Throwable t) {
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog ( null, t, null);
                Log.e(ContentValues.TAG, t.toString());
            }
        });
    }

    /**
     * The position is captured at click time and used after the response to drop that same row
     * locally, instead of reloading the whole list.
     */
    void deleteDoctorSlot(String id, final int position) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Call<Message> call = apiService.deleteDoctorSlot(id);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (response.body() != null) {
                        if (getActivity() != null) {
                            ((ParentActivity)getActivity()).hideDialog();
                        }
                        // notifyItemRemoved animates the removal, and notifyDataSetChanged then
                        // rebinds the remaining rows so their positions match the shorter list.
                        manageVideoAdapter.getDataset().remove(position);
                        manageVideoAdapter.notifyItemRemoved(position);
                        manageVideoAdapter.notifyDataSetChanged();

                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

}
