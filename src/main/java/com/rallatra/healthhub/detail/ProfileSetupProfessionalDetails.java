/*
 * Lets a doctor view and edit professional details: degrees, specialities and registration entries
 * with their councils. On creation it fetches the master lists that fill every spinner, then
 * fetches the doctor's saved degrees, specialities and registrations. Saved degrees and
 * specialities appear in two RecyclerViews whose rows can be deleted on the server, while
 * registrations, new degrees and new specialities are rows of spinners added to three
 * LinearLayouts. Saving reads those rows back into parallel lists and posts them. Each request
 * runs only when the host activity reports no progress dialog showing, so at most one request is
 * started at a time.
 */
package com.rallatra.healthhub.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DoctorDegree;
import com.rallatra.healthhub.api.pojo.DoctorDegree_;
import com.rallatra.healthhub.api.pojo.DoctorMasterDegree;
import com.rallatra.healthhub.api.pojo.DoctorMcus;
import com.rallatra.healthhub.api.pojo.DoctorSpeciality;
import com.rallatra.healthhub.api.pojo.MasterDegree;
import com.rallatra.healthhub.api.pojo.MasterMci;
import com.rallatra.healthhub.api.pojo.MasterSpeciality;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.DoctorProfessionalProfileDegreeAdapter;
import com.rallatra.healthhub.detail.adapter.DoctorProfessionalProfileSpecialityAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileSetupProfessionalDetails extends Fragment {
    private ListView mListView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Host activity, cast in onAttach; it shows and hides the progress and message dialogs, and
     * its isProgressBarRunning answer decides whether a request may start.
     */
    ParentDialogsListener parentDialogListener;
    /**
     * These master lists stay null until getDoctorProfessionalSpinnerDetail succeeds; the CreateUI
     * methods do nothing while their list is null.
     */
    List<MasterMci> masterMcis;
    List<MasterDegree> masterDegree;
    List<MasterSpeciality> masterSpecialities;
    String user_id;
    /**
     * Each container holds entry rows followed by one trailing child; new rows go just before that
     * last child, and the save loops skip it.
     */
    LinearLayout linearlayoutDegree, linearlayoutSpeciality, linearlayoutReg;
    EditText editTextRegCouncil, editTextDegree;
    EditText editTextRegNo;
    EditText editTextSpeciality;
    RecyclerView degreeRecycleView;
    RecyclerView specialityRecycleVew;
    /**
     * Adapters of the two RecyclerViews; their datasets are filled by getDoctorDegreeDetail and
     * shrunk by deleteDegreeSpeciality.
     */
    DoctorProfessionalProfileDegreeAdapter degreeAdapter;
    DoctorProfessionalProfileSpecialityAdapter specialityAdapter;


    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        try {
            // The cast makes a host that does not implement ParentDialogsListener fail at attach
            // time instead of at the first dialog call.
            this.parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_professional_profile_setup, null);
        // The user ID is read once here and sent as doctor_id in both fetches.
        user_id = MySharedPreferenceClass.getMyUserId(getActivity());
        Button addMoreSpeciaity = rootView.findViewById(R.id.btnAddMoreSpeciality);
        Button addMoreDegree = rootView.findViewById(R.id.btnAddMoreDegree);
        Button addMoreReg = rootView.findViewById(R.id.btnAddMoreReg);
        linearlayoutDegree = rootView.findViewById(R.id.linearlayoutDegree);
        linearlayoutSpeciality = rootView.findViewById(R.id.linearlayoutSpeciality);
        linearlayoutReg = rootView.findViewById(R.id.linearlayoutReg);
        Button btnSaveProfessionalDetails = rootView.findViewById(R.id.btnSaveProfessionalDetails);
        btnSaveProfessionalDetails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                postDoctorDegreeDetail();

            }
        });
        addMoreSpeciaity.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreateUISpeciality();
            }
        });
        addMoreDegree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CreateUIDegree();
            }
        });
        addMoreReg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Rows added by the user get a visible close button, unlike the single blank row
                // built after an empty fetch.
                CreateUIReg(View.VISIBLE);
            }
        });
        setContentHeadingText(rootView);
        // This must run before the fetch below, because the fetch callback fills degreeAdapter and
        // specialityAdapter, which are created here.
        setVerticalRecycleView(rootView);
        getDoctorProfessionalSpinnerDetail(user_id);
        return rootView;
    }

    /**
     * Adds a removable degree row. It copies masterDegree, so it adds a row only after
     * getDoctorProfessionalSpinnerDetail has filled that list; before then it does nothing.
     */
    public void CreateUIDegree() {
        if (masterDegree == null) {
            return;
        }
        // Each row is inflated with no parent and given explicit fill-parent layout params when it
        // is added.
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup v = (ViewGroup) vi.inflate(R.layout.detail_profile_professional_add_degree_speciality_item, null);
        ImageView imageView = v.findViewById(R.id.professional_edit_close_button);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                linearlayoutDegree.removeView(v);
            }
        });
        // Inserting at childCount - 1 keeps the trailing child last; for example, a container
        // holding one row and the trailing child (count 2) gets the new row at index 1.
        linearlayoutDegree.addView(v, linearlayoutDegree.getChildCount() - 1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        Spinner spinnerDegree = (Spinner) (v).findViewById(R.id.spinnerDocDegreeSpeciality);
        ArrayAdapter<MasterDegree> adp2 = new ArrayAdapter<MasterDegree>(spinnerDegree.getContext(),
                android.R.layout.simple_spinner_item, new ArrayList<>(masterDegree));
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDegree.setAdapter(adp2);
    }

    /**
     * Same steps as CreateUIDegree, using the speciality container and masterSpecialities.
     */
    public void CreateUISpeciality() {
        if (masterSpecialities == null) {
            return;
        }
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup v = (ViewGroup) vi.inflate(R.layout.detail_profile_professional_add_degree_speciality_item, null);
        ImageView imageView = v.findViewById(R.id.professional_edit_close_button);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                linearlayoutSpeciality.removeView(v);
            }
        });
        linearlayoutSpeciality.addView(v, linearlayoutSpeciality.getChildCount() - 1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        Spinner spinnerSpeciality = (Spinner) (v).findViewById(R.id.spinnerDocDegreeSpeciality);
        ArrayAdapter<MasterSpeciality> adp2 = new ArrayAdapter<MasterSpeciality>(spinnerSpeciality.getContext(),
                android.R.layout.simple_spinner_item, new ArrayList<>(masterSpecialities));
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSpeciality.setAdapter(adp2);
    }

    /**
     * Visible sets the close button's visibility; View.GONE leaves a row the user cannot remove
     * from the screen.
     */
    public void CreateUIReg(int Visible) {
        if (masterMcis == null) {
            return;
        }
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewGroup v = (ViewGroup) vi.inflate(R.layout.detail_profile_professional_add_registration_item, null);
        ImageView imageView = v.findViewById(R.id.professional_edit_close_button);
        imageView.setVisibility(Visible);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearlayoutReg.removeView(v);
            }
        });
        linearlayoutReg.addView(v, linearlayoutReg.getChildCount() - 1, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        Spinner spinnerMci = (Spinner) (v).findViewById(R.id.spinnerDocRegCouncil);
        ArrayAdapter<MasterMci> adp2 = new ArrayAdapter<MasterMci>(spinnerMci.getContext(),
                android.R.layout.simple_spinner_item, new ArrayList<>(masterMcis));
        adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMci.setAdapter(adp2);
    }


    /**
     * Builds one registration row per saved record, with the registration number filled in and the
     * council spinner preselected.
     */
    public void UpdateUIReg(List<DoctorMcus> registrationList) {
        LayoutInflater vi = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < registrationList.size(); i++) {
            final DoctorMcus doctorRegistration = registrationList.get(i);
            final ViewGroup v = (ViewGroup) vi.inflate(R.layout.detail_profile_professional_add_registration_item, null);
            EditText editText = v.findViewById(R.id.editTextDocRegistrationNo);
            editText.setText(doctorRegistration.registrationNumber);
            Spinner spinnerMci = (Spinner) (v).findViewById(R.id.spinnerDocRegCouncil);
            ArrayAdapter<MasterMci> adp2 = new ArrayAdapter<MasterMci>(spinnerMci.getContext(),
                    android.R.layout.simple_spinner_item, new ArrayList<MasterMci>(masterMcis));
            adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerMci.setAdapter(adp2);
            // The position comes from matching the record's mciId against masterMcis and is used
            // directly as the spinner selection.
            int pos = Util.containsDoctorRegistrationId(masterMcis, doctorRegistration.mciId);
            // Passing false sets the selection without animation.
            spinnerMci.setSelection(pos, false);
            linearlayoutReg.addView(v, linearlayoutReg.getChildCount() - 1, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
        }
    }

    /**
     * Both header rows share one item layout, so each is found by its container ID before its two
     * text views are set.
     */
    public void setContentHeadingText(View rootView) {
        View view = rootView.findViewById(R.id.degree);
        TextView headerText = view.findViewById(R.id.my_health_header_text_item_1);
        headerText.setText("Degree");
        headerText = view.findViewById(R.id.my_health_header_text_item_2);
        headerText.setText("Action");
        view = rootView.findViewById(R.id.speciality);
        headerText = view.findViewById(R.id.my_health_header_text_item_1);
        headerText.setText("Speciality");
        headerText = view.findViewById(R.id.my_health_header_text_item_2);
        headerText.setText("Action");
    }

    /**
     * Both lists start empty and are filled only after getDoctorDegreeDetail returns.
     */
    public void setVerticalRecycleView(View rootView) {
        List<DoctorDegree_> doctorDegrees = new ArrayList<DoctorDegree_>();
        degreeRecycleView = rootView.findViewById(R.id.degreeRecycleView);
        degreeAdapter = new DoctorProfessionalProfileDegreeAdapter(doctorDegrees, new ViewListener() {
            @Override
            public void onClick(final int position, final View view) {
                DoctorDegree_ doctorDegree_ = degreeAdapter.getDataset().get(position);
                // The type string chooses the branch in deleteDegreeSpeciality: "degree" removes
                // from the degree list, and any other value removes from the speciality list.
                deleteDegreeSpeciality("degree", String.valueOf(doctorDegree_.id), position);
            }
        });
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        degreeRecycleView.setLayoutManager(verticalLayoutManager);
        degreeRecycleView.setAdapter(degreeAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(degreeRecycleView.getContext(),
                verticalLayoutManager.getOrientation());
        degreeRecycleView.addItemDecoration(dividerItemDecoration);
        List<DoctorSpeciality> doctorSpecialities = new ArrayList<DoctorSpeciality>();
        specialityRecycleVew = rootView.findViewById(R.id.specialityRecycleView);
        specialityAdapter = new DoctorProfessionalProfileSpecialityAdapter(doctorSpecialities, new ViewListener() {
            @Override
            public void onClick(final int position, final View view) {
                // The row's server id and its adapter position are both passed, so the same row
                // can be removed locally once the server confirms.
                deleteDegreeSpeciality("speciality", String.valueOf(specialityAdapter.getDataset().get(position).id), position);
            }
        });
        LinearLayoutManager specialityLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        specialityRecycleVew.setLayoutManager(specialityLayoutManager);
        specialityRecycleVew.setAdapter(specialityAdapter);
        DividerItemDecoration specialityDividerItemDecoration = new DividerItemDecoration(specialityRecycleVew.getContext(),
                specialityLayoutManager.getOrientation());
        specialityRecycleVew.addItemDecoration(specialityDividerItemDecoration);
    }

    /**
     * Loads the three master lists for doctor_id and fills the first degree and speciality
     * spinners; on success it goes on to load the doctor's saved details.
     */
    void getDoctorProfessionalSpinnerDetail(String UserID) {
        // While a progress dialog is showing, the call is skipped with no retry.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);
            final Map<String, String> map = new HashMap<String, String>();
            map.put("doctor_id", UserID);
            Call<DoctorMasterDegree> call = apiService.getDoctorMasterDegree(map);
            call.enqueue(new Callback<DoctorMasterDegree>() {
                @Override
                public void onResponse(Call<DoctorMasterDegree> call, Response<DoctorMasterDegree> response) {
                    if (response.body() != null) {
                        masterDegree = response.body().masterDegree;
                        masterSpecialities = response.body().masterSpeciality;
                        masterMcis = response.body().masterMci;
                        // At this point no rows have been added, since CreateUIDegree returned
                        // early while masterDegree was null; findViewById therefore finds the
                        // spinner already in the inflated layout.
                        Spinner spinnerDegree = (Spinner) (linearlayoutDegree.findViewById(R.id.spinnerDocDegreeSpeciality));
                        ArrayAdapter<MasterDegree> adpDegree = new ArrayAdapter<MasterDegree>(spinnerDegree.getContext(),
                                android.R.layout.simple_spinner_item, new ArrayList<MasterDegree>(masterDegree));
                        adpDegree.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerDegree.setAdapter(adpDegree);
                        Spinner spinnerSpeciality = (Spinner) (linearlayoutSpeciality.findViewById(R.id.spinnerDocDegreeSpeciality));
                        ArrayAdapter<MasterSpeciality> adpSpeciality = new ArrayAdapter<MasterSpeciality>(spinnerSpeciality.getContext(),
                                android.R.layout.simple_spinner_item, new ArrayList<MasterSpeciality>(masterSpecialities));
                        adpSpeciality.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerSpeciality.setAdapter(adpSpeciality);
                        // The dialog is hidden before chaining, because getDoctorDegreeDetail does
                        // nothing while isProgressBarRunning returns true.
                        parentDialogListener.hideProgressDialog();
                        getDoctorDegreeDetail(UserID);
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                }

                @Override
                public void onFailure(Call<DoctorMasterDegree> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    /**
     * Loads the doctor's saved degrees, specialities and registrations and shows them; it is
     * started from the success path of the master-list fetch.
     */
    void getDoctorDegreeDetail(String UserID) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);
            final Map<String, String> map = new HashMap<String, String>();
            map.put("doctor_id", UserID);
            Call<DoctorDegree> call = apiService.getDoctorDegreeDetails(map);
            call.enqueue(new Callback<DoctorDegree>() {
                @Override
                public void onResponse(Call<DoctorDegree> call, Response<DoctorDegree> response) {
                    // If the fragment is no longer attached, the response is dropped after the
                    // dialog is hidden, because the steps below need an activity.
                    if (getActivity() == null) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if (response.body() != null) {
                        // Each adapter is cleared before the fetched list is added, and then
                        // notified so the RecyclerView redraws.
                        degreeAdapter.clear();
                        degreeAdapter.getDataset().addAll(response.body().doctorDegree);
                        degreeAdapter.notifyDataSetChanged();
                        specialityAdapter.clear();
                        specialityAdapter.getDataset().addAll(response.body().doctorSpeciality);
                        specialityAdapter.notifyDataSetChanged();
                        // With saved registrations, one prefilled row is built per record;
                        // otherwise one blank row is added with its close button gone, so the
                        // screen always shows at least one registration row.
                        if (response.body().doctorMci != null && response.body().doctorMci.size() > 0) {
                            UpdateUIReg(response.body().doctorMci);
                        } else {
                            CreateUIReg(View.GONE);
                        }
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                        Log.e("Error Code", String.valueOf(response.code()));
                        Log.e("Error Body", response.message());
                    }
                }

                @Override
                public void onFailure(Call<DoctorDegree> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    /**
     * Reads every entry row into lists and returns an unsent Call; postDoctorDegreeDetail enqueues
     * it.
     */
    Call<Message> getProfessionalChildValue() {
        // rows are inserted before the last child, which is left out here
        int childCount = linearlayoutReg.getChildCount();
        ArrayList<String> registrationNumberList = new ArrayList<String>(childCount);
        ArrayList<String> registrationIDList = new ArrayList<String>(childCount);
        // The number list and the ID list grow together, so index i in both comes from the same
        // row; for example, two registration rows plus the trailing child give childCount 3, the
        // loop runs for i = 0 and 1, and each list gets two entries.
        for (int i = 0; i < childCount - 1; i++) {
            View view = linearlayoutReg.getChildAt(i);
            EditText registrationNumberValue = view.findViewById(R.id.editTextDocRegistrationNo);
            registrationNumberList.add(String.valueOf(registrationNumberValue.getText()));
            Spinner registrationValueSpinner = view.findViewById(R.id.spinnerDocRegCouncil);
            // The council is sent as the selected MasterMci's numeric id, turned into a string.
            int RegistrationID = ((MasterMci) registrationValueSpinner.getAdapter().getItem(registrationValueSpinner.getSelectedItemPosition())).id;
            registrationIDList.add(String.valueOf(RegistrationID));
        }
        childCount = linearlayoutDegree.getChildCount();
        ArrayList<String> degreeNameList = new ArrayList<String>(childCount);
        for (int i = 0; i < childCount - 1; i++) {
            View view = linearlayoutDegree.getChildAt(i);
            Spinner degreeSpinner = view.findViewById(R.id.spinnerDocDegreeSpeciality);
            MasterDegree masterDegree = (MasterDegree) degreeSpinner.getAdapter().getItem(degreeSpinner.getSelectedItemPosition());
            // Degrees are sent by degreeName, not by id.
            degreeNameList.add(masterDegree.degreeName);
        }
        childCount = linearlayoutSpeciality.getChildCount();
        ArrayList<String> specialityNameList = new ArrayList<String>(childCount);
        for (int i = 0; i < childCount - 1; i++) {
            View view = linearlayoutSpeciality.getChildAt(i);
            Spinner specialitySpinner = view.findViewById(R.id.spinnerDocDegreeSpeciality);
            MasterSpeciality masterSpeciality = (MasterSpeciality) specialitySpinner.getAdapter().getItem(specialitySpinner.getSelectedItemPosition());
            specialityNameList.add(masterSpeciality.specialityName);
        }
        // The user ID is read from preferences again rather than taken from the field.
        String userID = MySharedPreferenceClass.getMyUserId(getActivity());
        DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
        return apiService.postDoctorDegreeDetails(userID, degreeNameList, specialityNameList, registrationNumberList, registrationIDList);
    }

    /**
     * Posts the rows as read by getProfessionalChildValue, behind the same progress-dialog guard
     * as the fetches.
     */
    void postDoctorDegreeDetail() {
        if (!parentDialogListener.isProgressBarRunning()) {
            // The dialog is shown before the rows are read, so a second tap during the request is
            // ignored by the guard.
            parentDialogListener.showProgressDialog();
            Call<Message> call = getProfessionalChildValue();
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // With a body, the server message is shown; without one, the response is
                    // passed to the message dialog and its code and message are logged.
                    if (response.body() != null) {
                        parentDialogListener.showMessageDialog(response, null, null);
                        parentDialogListener.hideProgressDialog();
                    } else {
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
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }

    /**
     * Deletes one saved degree or speciality on the server and, on success, removes it from the
     * matching adapter at the captured position.
     */
    void deleteDegreeSpeciality(String type, String id, int position) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);
            Call<Message> call = apiService.deleteDoctorDegreeDetails(type, id);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (response.body() != null) {
                        // Any type other than "degree" is treated as a speciality.
                        if (type.equals("degree")) {
                            // The local row is removed only after the server answers with a body,
                            // so a failed delete leaves the list unchanged.
                            degreeAdapter.getDataset().remove(position);
                            degreeAdapter.notifyItemRemoved(position);
                            degreeAdapter.notifyDataSetChanged();

                        } else {
                            specialityAdapter.getDataset().remove(position);
                            specialityAdapter.notifyItemRemoved(position);
                            specialityAdapter.notifyDataSetChanged();
                        }
                        // The dialog is hidden before the result message is shown.
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response, null, null);
                        Log.e("Error Code", String.valueOf(response.code()));
                        Log.e("Error Body", response.message());
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // On a network failure nothing is removed, and the Throwable is passed to the
                    // message dialog and logged.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e("ContentValues", t.toString());
                }
            });
        }
    }
}
