/*
 * Lets a doctor edit a prescription template made of header fields and body fields. Each set is
 * shown in its own RecyclerView, and both are fetched in one request for the stored user id. Rows
 * of type file open a system file chooser, and the chosen URI is written back into the row that
 * opened it, tracked through two last-clicked positions. Each save button gathers one list's
 * current values into multipart parts and posts them with doctor_id and a type of header or body.
 * Every network call is gated on the host's progress dialog: the dialog is shown before the call
 * and hidden in each callback, and a call made while it is showing is skipped.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.RecycleViewSpacingAllSides;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Body;
import com.rallatra.healthhub.api.pojo.ChildPrescription;
import com.rallatra.healthhub.api.pojo.DoctorPrescription;
import com.rallatra.healthhub.api.pojo.DoctorPrescription_;
import com.rallatra.healthhub.api.pojo.Header;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.ProfileSetupPrescriptionBodyAdapter;
import com.rallatra.healthhub.detail.adapter.ProfileSetupPrescriptionHeaderAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class ProfileSetUpPrescriptionDashboard extends ParentFragment {
    private String WidgetID;
    private String doctorID;
    View rootViewForSnack;
    /**
     * Request codes that tell the permission callback and the chooser result apart.
     */
    private static final int REQUEST_STORAGE = 101;
    private static final int FileChooserRequest = 111;

    ProfileSetupPrescriptionHeaderAdapter adapterHeader;
    ProfileSetupPrescriptionBodyAdapter adapter;
    ParentDialogsListener parentDialogListener;
    /**
     * Records which row opened the file chooser. The click handlers set one of these to the row
     * position and the other to -1. onActivityResult writes the picked URI to the body row when
     * its position is at least 0, and otherwise to the header row.
     */
    int lastClickedPositionHeader=-1,lastClickedPositionBody=-1;

    String patientID;
    /**
     * Raw lists from the last successful fetch. The update methods set each row's viewType and
     * then copy the rows into the adapters.
     */
    List<Body> bodyList;
    List<Header> headerList;
    Button btnSaveBody, btnSaveHeader;
    /**
     * Media type string given to every text part built by createPartFromString.
     */
    public static final String MULTIPART_FORM_DATA = "text/plain";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

        }
       // The same stored user id is sent as doctor_id in the fetch and in both save requests.
       doctorID= MySharedPreferenceClass.getMyUserId(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.detail_profile_setup_prescription, null);
        // Both adapters are built before the fetch starts, so updateBodyList and updateHeaderList
        // in its callback always find them in place.
        showPrescriptionDetail(rootView);
        getAllWidgetDetail(doctorID);
        // Kept for the Snackbar in the body row click handler, which only runs after this
        // assignment.
        rootViewForSnack = rootView;

        btnSaveBody = rootView.findViewById(R.id.btnSaveBody);
        btnSaveBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal body becomes the type part of the posted form.
                postBodyData(MySharedPreferenceClass.getMyUserId(getActivity()),"body");

            }
        });
        btnSaveHeader = rootView.findViewById(R.id.btnSaveHeader);
        btnSaveHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postHeaderData(MySharedPreferenceClass.getMyUserId(getActivity()),"header",rootView);
            }
        });
        return rootView;
    }

    public void setHeaderRecycleView(View rootView) {

        List<Header> myVerticalDataset = new ArrayList<>();
        RecyclerView recyclerView=rootView.findViewById(R.id.prescriptionHeaderRecyclerView);

        adapterHeader=new ProfileSetupPrescriptionHeaderAdapter( myVerticalDataset, new ViewListener() {
            @Override
            public void onClick(final int pos, final View view) {
                switch (view.getId()) {
                    // A header file row records its position and clears the body position before
                    // opening the chooser, so the picked URI lands in this header row.
                    case R.id.chooseFileButton:
                        lastClickedPositionBody=-1;
                        lastClickedPositionHeader=pos;
                        showChooser();
                        break;
                }
            }
        });

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        RecycleViewSpacingAllSides viewSpacingAllSides = new RecycleViewSpacingAllSides(spacingInPixels,
                spacingInPixels, spacingInPixels, spacingInPixels);
        recyclerView.addItemDecoration(viewSpacingAllSides);
        RecyclerView.LayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapterHeader);
    }

    void showPrescriptionDetail(View rootView) {
        setHeaderRecycleView(rootView);
        setBodyRecycleView(rootView);
    }
    public void setBodyRecycleView(View rootView) {
        List<Body> myVerticalDataset = new ArrayList<>();
        RecyclerView recyclerView = rootView.findViewById(R.id.prescriptionBodyRecyclerView);
        adapter = new ProfileSetupPrescriptionBodyAdapter(myVerticalDataset, new ViewListener() {
            @Override
            public void onClick(int pos, final View view) {
                switch (view.getId()) {
                    // Tapping the row itself only shows a Snackbar with its position; it changes
                    // no data.
                    case R.id.my_patient_layout:
                        Snackbar.make(rootViewForSnack,
                                "clicked on Vertical detail_profile_professional_list_item at position : " + pos, Snackbar.LENGTH_LONG).show();
                        break;
                    // Mirror of the header case: the body position is set and the header position
                    // cleared, so onActivityResult writes to this body row.
                    case R.id.chooseFileButton:
                        lastClickedPositionHeader=-1;
                        lastClickedPositionBody=pos;
                        showChooser();
                        break;

                }
            }
        });

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
        RecycleViewSpacingAllSides viewSpacingAllSides = new RecycleViewSpacingAllSides(spacingInPixels,
                spacingInPixels, spacingInPixels, spacingInPixels);
        recyclerView.addItemDecoration(viewSpacingAllSides);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        RecyclerView.LayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        adapter.notifyDataSetChanged();

    }

    /**
     * Maps each row's type string to an adapter view type: text 0, file 1, radio 2, checkbox 3. A
     * null or unlisted type keeps whatever viewType the row already had. bodyList must already be
     * set, which in this code happens only in the fetch callback just before this runs.
     */
    void updateBodyList() {
        for (int i = 0; i < bodyList.size(); i++) {
            Body templateDetail = bodyList.get(i);

            if (templateDetail.type!=null)
            switch (templateDetail.type) {
                case "text":
                    templateDetail.viewType = 0;
                    break;
                case "file":
                    templateDetail.viewType = 1;
                    break;
                case "radio":
                    templateDetail.viewType = 2;
                    break;
                case "checkbox":
                    templateDetail.viewType = 3;
                    break;
            }
        }
        // The adapter's own list is cleared and refilled rather than replaced, which keeps its
        // reference stable.
        adapter.clear();
        adapter.getDataset().addAll(bodyList);
        adapter.notifyDataSetChanged();

    }
    /**
     * Uses the same mapping as updateBodyList, except that checkbox is not listed, so a header of
     * type checkbox keeps its existing viewType.
     */
    void updateHeaderList() {
        for (int i = 0; i < headerList.size(); i++) {
            Header templateDetail = headerList.get(i);

            if (templateDetail.type!=null)
            switch (templateDetail.type) {
                case "text":
                    templateDetail.viewType = 0;
                    break;
                case "file":
                    templateDetail.viewType = 1;
                    break;
                case "radio":
                    templateDetail.viewType = 2;
                    break;
            }
        }
        adapterHeader.clear();
        adapterHeader.getDataset().addAll(headerList);
        adapterHeader.notifyDataSetChanged();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once a storage permission request finishes, the chooser is tried again whatever the
        // grant results are. showChooser runs the permission check again and opens the chooser
        // only when that check returns false.
        switch (requestCode) {
            case REQUEST_STORAGE: {
                showChooser();
                break;
            }
        }
    }

    private void showChooser() {
        // Use the GET_CONTENT intent from the utility class
        if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE,REQUEST_STORAGE)){
            Intent target = FileUtils.createGetContentIntent();
            // Create the chooser Intent
            Intent intent = Intent.createChooser(
                    target, getString(R.string.file_chooser_title));
            try {
                // The picked file comes back to onActivityResult under FileChooserRequest.
                startActivityForResult(intent, FileChooserRequest);
            } catch (ActivityNotFoundException e) {
                // No app available to pick a file
            }
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FileChooserRequest:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Get the Uri of the selected file
                    Uri uri = data.getData();
                    Log.i(TAG, "Uri = " + uri.toString());
                    try {
                        String path = FileUtils.getPath(getActivity(), uri);
                        Log.i(TAG, "File Selected Path: " + path);
                        Log.i(TAG, "File Selected Uri String: " + uri.toString());

                        // The URI string is stored as the row value, not the resolved path, which
                        // is only logged. The post methods parse this string again and treat a
                        // value that has a scheme, such as content:, as a newly picked file.
                        if (lastClickedPositionBody>=0){
                            adapter.getDataset().get(lastClickedPositionBody).value=uri.toString();
                            // notifyItemChanged redraws only the one row that changed.
                            adapter.notifyItemChanged(lastClickedPositionBody);
                        }else {
                            adapterHeader.getDataset().get(lastClickedPositionHeader).value=uri.toString();
                            adapterHeader.notifyItemChanged(lastClickedPositionHeader);
                        }

                    } catch (Exception e) {
                        // An exception from getPath happens before the assignment, so the row
                        // keeps its old value. Any exception in this block is only logged.
                        Log.e("ff", "File select error", e);
                    }
                }
                break;
        }
        // Passed on for every request code, including FileChooserRequest.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }

    /**
     * Builds and posts the header list. Text values go into partMap keyed by field id, and files
     * go into partList. serviceType switches to the overload that also takes file parts only after
     * at least one file has actually been resolved to a File, so a save with no new files uses the
     * text-only call.
     */
    void postHeaderData(String doctorID,String type,View v) {
        if (!parentDialogListener.isProgressBarRunning()){
            parentDialogListener.showProgressDialog();
            List<MultipartBody.Part> partList = new ArrayList<>();
            int serviceType = 0;

            Map<String, RequestBody> partMap = new HashMap<>();

            // doctor_id and type are put first, so a field whose id equals one of these keys would
            // replace them in the HashMap.
            RequestBody requestBody = createPartFromString(doctorID);
            partMap.put("doctor_id", requestBody);

            requestBody = createPartFromString(type);
            partMap.put("type", requestBody);

            List<Header> headerList = adapterHeader.getDataset();
            for (int i = 0; i < headerList.size(); i++) {
                Header templateDetail = headerList.get(i);
                if ("file".equals(templateDetail.type)) {
                    // A null value, or one without a URI scheme, sends no part for a file row.
                    if (templateDetail.value == null || Uri.parse(templateDetail.value).getScheme() == null) {
                        continue;
                    }
                    Uri fileUri = Uri.parse(templateDetail.value);
                    File file = FileUtils.getFile(getActivity(), fileUri);
                    // A URI that FileUtils cannot turn into a File is dropped without notice and
                    // does not switch serviceType.
                    if (file == null) {
                        continue;
                    }
                    String mimeType = getActivity().getContentResolver().getType(fileUri);
                    // When the content resolver knows no type for the URI, the part is created
                    // with a null media type.
                    RequestBody fileReqBody = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
                    // The part name is the field id and the filename is the resolved path.
                    partList.add(MultipartBody.Part.createFormData(templateDetail.id, FileUtils.getPath(getActivity(), fileUri), fileReqBody));
                    serviceType = 1;
                    continue;
                }
                // Rows that are not files send nothing when their value is null. A later row with
                // the same id overwrites an earlier one in the map.
                if (templateDetail.value == null) {
                    continue;
                }
                requestBody = createPartFromString(templateDetail.value);
                partMap.put(templateDetail.id, requestBody);
            }

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            Call<Message> call;


            // serviceType 0 means no file part was added, so the overload that takes only the map
            // is used.
            if (serviceType == 0) {
                call = apiService.postDoctorPrescription(partMap);
            } else {
                MultipartBody.Part[] fileArray = new MultipartBody.Part[partList.size()];
                partList.toArray(fileArray);
                call = apiService.postDoctorPrescription(partMap, fileArray);
            }

            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {

                    // Both branches hide the progress dialog and pass the response to the host's
                    // message dialog, so success and HTTP errors are reported the same way.
                    if (response.body() != null) {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);

                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);
                    }

                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                    Log.e(TAG, t.toString());
                }
            });
        }

    }
    /**
     * Follows the same flow as postHeaderData, with one added case: checkbox rows send the ids of
     * their checked children as one comma-separated value.
     */
    void postBodyData(String doctorID,String type){
        if (!parentDialogListener.isProgressBarRunning()){
            parentDialogListener.showProgressDialog();
            List<MultipartBody.Part> partList = new ArrayList<>();
            int serviceType = 0;

            Map<String, RequestBody> partMap = new HashMap<>();

            RequestBody requestBody = createPartFromString(doctorID);
            partMap.put("doctor_id", requestBody);

            requestBody = createPartFromString(type);
            partMap.put("type", requestBody);

            List<Body> bodyList = adapter.getDataset();
            for (int i = 0; i < bodyList.size(); i++) {
                Body templateDetail = bodyList.get(i);
                // A null type is switched on as an empty string and falls to default, because
                // switching on a null String throws a NullPointerException.
                switch (templateDetail.type == null ? "" : templateDetail.type) {
                    case "checkbox":
                        List<ChildPrescription> childPrescriptionList = templateDetail.childPrescription;
                        String value = "";
                        if (childPrescriptionList != null) {
                            for (int j = 0; j < childPrescriptionList.size(); j++) {
                                ChildPrescription childPrescription = childPrescriptionList.get(j);
                                // Only a checked value of exactly "1" counts. Example: children 4,
                                // 7 and 9, with 4 and 9 checked, build "4,9," and the trailing
                                // comma is then cut to give "4,9".
                                if ("1".equals(childPrescription.checked)) {
                                    value = value + childPrescription.id + ",";
                                }
                            }
                        }
                        // With nothing checked, or with no child list, the value stays empty and
                        // an empty part is still sent for the field.
                        if (!value.isEmpty())
                            value = value.substring(0, value.length() - 1);

                        requestBody = createPartFromString(value);
                        partMap.put(templateDetail.id, requestBody);

                        break;
                    case "file":
                        // Only a file picked here (a URI) is sent: an empty field, or the name of
                        // a file the server already holds, sends no part.
                        if (templateDetail.value == null || Uri.parse(templateDetail.value).getScheme() == null) {
                            break;
                        }
                        // Unlike the header version, serviceType is set here before the File
                        // lookup. A URI that resolves to no File therefore still selects the
                        // overload with files, which may then receive an empty array.
                        serviceType = 1;

                        Uri fileUri = Uri.parse(templateDetail.value);
                        File file = FileUtils.getFile(getActivity(), fileUri);
                        if (file == null) {
                            break;
                        }

                        // Create a request body with file and image media type
                        String mimeType = getActivity().getContentResolver().getType(fileUri);
                        RequestBody fileReqBody = RequestBody.create(mimeType == null ? null : MediaType.parse(mimeType), file);
                        // Create MultipartBody.Part using file request-body,file name and part name
                        String path = FileUtils.getPath(getActivity(), fileUri);

                        MultipartBody.Part part = MultipartBody.Part.createFormData(templateDetail.id, path, fileReqBody);
                        partList.add(part);
                        break;
                    // text, radio and any other type send their value as a single text part.
                    default:
                        if (templateDetail.value == null) {
                            break;
                        }
                        requestBody = createPartFromString(templateDetail.value);
                        partMap.put(templateDetail.id, requestBody);

                        break;
                }
            }

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);
            Call<Message> call;


            if (serviceType == 0) {
                call = apiService.postDoctorPrescription(partMap);
            } else {
                MultipartBody.Part[] fileArray = new MultipartBody.Part[partList.size()];
                partList.toArray(fileArray);
                call = apiService.postDoctorPrescription(partMap, fileArray);
            }

            // Both branches do the same thing: hide the progress dialog and hand the response to
            // the host's message dialog.
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {

                    if (response.body() != null) {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);

                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);
                    }

                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                    Log.e(TAG, t.toString());
                }
            });
        }

    }

    /**
     * Fetches the template for the given id and fills both lists. On success the dialog is only
     * hidden and no message is shown. A call made while a progress dialog is showing loads
     * nothing.
     */
    void getAllWidgetDetail(String doctorID) {
        if (!parentDialogListener.isProgressBarRunning()){
            parentDialogListener.showProgressDialog();

            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> query = new HashMap<>();
            query.put("doctor_id", doctorID);
            Call<DoctorPrescription> call = apiService.getDoctorPrescription(query);
            call.enqueue(new Callback<DoctorPrescription>() {
                @Override
                public void onResponse(Call<DoctorPrescription> call, Response<DoctorPrescription> response) {
                    if (response.body() != null) {
                        DoctorPrescription_ doctorPrescription_ = response.body().doctorPrescription;
                        // Assigned to the fields because updateBodyList and updateHeaderList read
                        // these fields rather than taking arguments.
                        bodyList = doctorPrescription_.body;
                        headerList = doctorPrescription_.header;

                        updateBodyList();
                        updateHeaderList();
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(response,null,null);
                    }

                }

                @Override
                public void onFailure(Call<DoctorPrescription> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null,t,null);
                    Log.e(TAG, t.toString());
                }
            });
        }

    }

}
