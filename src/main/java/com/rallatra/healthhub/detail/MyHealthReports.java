/*
 * Builds two tabs over one screen, swapping visibility between the uploaded-reports panel and a
 * child container. The Entered page is created in that container the first time its tab is chosen.
 * The uploaded list is fetched once the view is built. Tapping a row records its file name in
 * reportName and, when storage permission is in place, starts downloadReport. Otherwise the
 * download waits for onRequestPermissionsResult, which uses the same saved name. downloadReport
 * fetches the file from REPORTS_PATH, writes it on a background thread, and then hands it to a
 * viewer chooser.
 */
package com.rallatra.healthhub.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.rallatra.healthhub.DialogCallback;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EhrReport;
import com.rallatra.healthhub.api.pojo.UploadedReport;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthUploadedReportsAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.others.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Reports tab of the patient record. "Uploaded" lists the report files of the patient in
 * "patient_id", each downloaded and opened from its icon, with the button that opens
 * MyHealthReportsCapture on the back stack (it pops itself after an upload). "Entered" holds
 * MyHealthReportsEntered.
 */
public class MyHealthReports extends ParentFragment {
    /**
     * Where the server keeps uploaded report files, relative to its host.
     */
    static final String REPORTS_PATH = "assets/uploads/reports/";
    /**
     * This request code is matched in onRequestPermissionsResult to resume a download.
     */
    private static final int REQUEST_STORAGE = 101;

    /**
     * reportName is the last tapped report. It is kept in a field so the download can go ahead
     * after permission is granted.
     */
    String patientID, reportName;
    MyHealthUploadedReportsAdapter uploadedReportsAdapter;
    View uploadedReportsPanel, containerReports;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("patient_id")) {
            patientID = getArguments().getString("patient_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_my_health_reports, container, false);
        uploadedReportsPanel = rootView.findViewById(R.id.uploadedReportsPanel);
        containerReports = rootView.findViewById(R.id.container_reports);

        TabLayout tabLayout = rootView.findViewById(R.id.tab_layout_reports);
        // The tab positions matter: showPage treats 0 as Uploaded and 1 as Entered.
        tabLayout.addTab(tabLayout.newTab().setText("Uploaded"));
        tabLayout.addTab(tabLayout.newTab().setText("Entered"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of tab switches the page. Reselecting the current tab does
                // nothing.
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        View header = rootView.findViewById(R.id.uploadedReportsHeader);
        ((TextView) header.findViewById(R.id.my_health_header_text_item_1)).setText("Title");
        ((TextView) header.findViewById(R.id.my_health_header_text_item_2)).setText("Uploaded by");
        ((TextView) header.findViewById(R.id.my_health_header_text_item_3)).setText("Date");

        final List<UploadedReport> uploadedReports = new ArrayList<>();
        uploadedReportsAdapter = new MyHealthUploadedReportsAdapter(getActivity(), uploadedReports, new ViewListener() {
            @Override
            public void onClick(int position, View v) {
                // The name is stored before the permission check, so a later grant downloads this
                // report.
                reportName = uploadedReports.get(position).report;
                // If the check reports missing permissions, nothing is downloaded now.
                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE)) {
                    downloadReport(reportName);
                }
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.uploadedReportsRecycleView);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(uploadedReportsAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), verticalLayoutManager.getOrientation()));

        rootView.findViewById(R.id.btnUploadReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("patient_id", patientID);
                MyHealthReportsCapture capture = new MyHealthReportsCapture();
                capture.setArguments(bundle);
                // The capture screen replaces the container that holds this fragment, and it is
                // added to the back stack so Back returns here.
                getFragmentManager().beginTransaction().replace(R.id.ehr_container, capture)
                        .addToBackStack(null).commit();
            }
        });

        getUploadedReports(patientID);
        return rootView;
    }

    void showPage(int position) {
        uploadedReportsPanel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        containerReports.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The Entered page is created only once. Later selections find it already in the container
        // and just show it.
        if (position == 1 && getChildFragmentManager().findFragmentById(R.id.container_reports) == null) {
            Bundle bundle = new Bundle();
            bundle.putString("patient_id", patientID);
            MyHealthReportsEntered entered = new MyHealthReportsEntered();
            entered.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.container_reports, entered).commit();
        }
    }

    void getUploadedReports(String id) {
        // The dialog is shown without checking whether one is running.
        parentDialogListener.showProgressDialog();
        Map<String, String> query = new HashMap<>();
        query.put("patient_id", id);
        Call<EhrReport> call = BasicBuilder.getClient().create(PatientRequest.class).getReports(query);
        call.enqueue(new DialogCallback<EhrReport>(parentDialogListener) {
            @Override
            protected void onBody(EhrReport body) {
                // Clearing first makes the reply replace the list.
                uploadedReportsAdapter.clear();
                if (body.uploadedReports != null) {
                    uploadedReportsAdapter.getDataset().addAll(body.uploadedReports);
                }
                uploadedReportsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A download starts only for this request code, after a report was tapped, and if the
        // check no longer reports missing permissions.
        if (requestCode == REQUEST_STORAGE && reportName != null
                && !isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE)) {
            downloadReport(reportName);
        }
    }

    /**
     * Saves the report file under RallatraHealth on external storage, off the main thread, and
     * then offers it to a viewer.
     */
    void downloadReport(final String name) {
        parentDialogListener.showProgressDialog();
        Call<ResponseBody> call = BasicBuilder.getClient().create(BasicRequest.class)
                .downloadFileWithDynamicUrlAsync(REPORTS_PATH + name);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                // On an HTTP error, the dialog is hidden here, because the background task that
                // would hide it never runs.
                if (!response.isSuccessful()) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(response, null, null);
                    return;
                }
                // Retrofit delivers this callback on the Android main thread, and reading the body
                // streams from the network. The copy therefore runs in an AsyncTask.
                new AsyncTask<Void, Void, File>() {
                    @Override
                    protected File doInBackground(Void... params) {
                        File folder = new File(Environment.getExternalStorageDirectory(), "RallatraHealth");
                        // If the folder can't be made, opening the output stream throws
                        // IOException, which ends in the "Could not save" message.
                        folder.mkdirs();
                        File file = new File(folder, name);
                        // try-with-resources closes both streams, whether the copy succeeds or
                        // fails.
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[4096];
                            int read;
                            // read returns −1 at end of stream. Each chunk writes only the bytes
                            // actually read, up to 4096.
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                            return file;
                        } catch (IOException e) {
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(File file) {
                        // The dialog is hidden on both success and failure.
                        parentDialogListener.hideProgressDialog();
                        if (file == null) {
                            parentDialogListener.showMessageDialog(null, null, "Could not save " + name);
                        } else if (getActivity() != null) {
                            // The MIME type comes from the file's extension, so "scan.pdf" gives
                            // "application/pdf". An unknown extension gives null.
                            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), type);
                            // The chooser lets the user pick the app that opens the file.
                            startActivity(Intent.createChooser(intent, "File"));
                        }
                    }
                }.execute();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure hides the dialog and shows the Throwable.
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t, null);
            }
        });
    }
}
