/*
 * Shows the details of one visit summary and lets the user fetch and open that visit's PDF.
 * onCreateView reads the visit date and doctor id from the arguments, starts the detail request
 * and builds an empty list that the request's callback later fills. The print button asks the
 * server for a PDF URL and stores it in the url field. If storage permission is granted,
 * DownloadFilesTask saves the file to pdf/RallatraHealth.pdf on external storage off the main
 * thread, then opens it with showPdf. Otherwise onRequestPermissionsResult resumes the same
 * download once the user has answered.
 */
package com.rallatra.healthhub.detail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.PrintPdf;
import com.rallatra.healthhub.api.pojo.Summary;
import com.rallatra.healthhub.api.pojo.VisitSummaryDetail;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.MyHealthVisitSummaryDetailAdapter;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHealthVisitSummaryDetails extends ParentFragment {
    /**
     * Created empty by setVerticalRecycleView and refilled by the getDetailVisitSummary callback.
     */
    MyHealthVisitSummaryDetailAdapter myHealthVisitSummaryDetailAdapter;
    private RecyclerView recyclerView;
    Button btnPrint;
    String patientID;
    String doctorId;
    /**
     * Written by the getPDF response, then read by onRequestPermissionsResult and by
     * DownloadFilesTask as the download source; it stays null until a PDF response arrives.
     */
    String url;
    /**
     * Request code passed with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE=101;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("patient_id")) {
                patientID = String.valueOf(getArguments().getString("patient_id"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_my_health_visit_summary_details, null);
        btnPrint=rootView.findViewById(R.id.btnPrint);
       // The fragment must be created with arguments, because bundle is dereferenced without a
       // check; a missing "date" or "doctor_id" key yields null here.
       final Bundle bundle = this.getArguments();
       final String date = bundle.getString("date");
        doctorId = bundle.getString("doctor_id");

        // User type "3" sends the stored patient id and any other type sends the user id; the
        // print button repeats the same choice so both requests name the same patient.
        if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
            getDetailVisitSummary(MySharedPreferenceClass.getMyPatientId(getActivity()),date);
        }else {
            getDetailVisitSummary(MySharedPreferenceClass.getMyUserId(getActivity()),date);
        }


        // The adapter is created after the request is enqueued, but Retrofit delivers the callback
        // on the main thread after onCreateView returns, so the adapter exists by then.
        setVerticalRecycleView(rootView);
        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MySharedPreferenceClass.getMyUserType(getActivity()).equals("3")){
                    getPDF(MySharedPreferenceClass.getMyPatientId(getActivity()),date,doctorId);
                }else {
                    getPDF(MySharedPreferenceClass.getMyUserId(getActivity()),date,doctorId);
                }
            }
        });
        return rootView;
    }

    public void setVerticalRecycleView(View rootView) {
        List<Summary> VisitSummaryDetailDataset = new ArrayList<>();
        recyclerView = rootView.findViewById(R.id.recyclerViewVisitSummaryDetails);

        myHealthVisitSummaryDetailAdapter = new MyHealthVisitSummaryDetailAdapter(getActivity(), VisitSummaryDetailDataset);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(verticalLayoutManager);
        recyclerView.setAdapter(myHealthVisitSummaryDetailAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                verticalLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

    }


    /**
     * Skipped entirely while a progress dialog is showing, so a second request cannot start until
     * the first finishes. The dialog is hidden on success, on an empty body and on failure alike.
     */
    void getDetailVisitSummary(String id,String date) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<String, String>();
            query.put("patient_id", id);
            query.put("date", date);
            Call<VisitSummaryDetail> call = apiService.getVisitSummaryDetail(query);
            call.enqueue(new Callback<VisitSummaryDetail>() {

                @Override
                public void onResponse(Call<VisitSummaryDetail> call, Response<VisitSummaryDetail> response) {
                    if (response.body() != null) {

                        // Clearing before addAll makes each response replace the list instead of
                        // appending to it.
                        myHealthVisitSummaryDetailAdapter.clear();
                        myHealthVisitSummaryDetailAdapter.getDataset().addAll(response.body().visitSummary.summary);
                        myHealthVisitSummaryDetailAdapter.notifyDataSetChanged();
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<VisitSummaryDetail> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }
    /**
     * Like getDetailVisitSummary, this does nothing while a progress dialog is running.
     */
    void getPDF(String id,String date,String doctor_id) {
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> query = new HashMap<String, String>();
            // The patient id and date are joined into one value, so id "7" and date "x" send
            // "7_x".
            query.put("patient_id_date", id+"_"+date);
            query.put("doctor_id", doctor_id);
            Call<PrintPdf> call = apiService.getPDF(query);
            call.enqueue(new Callback<PrintPdf>() {

                @Override
                public void onResponse(Call<PrintPdf> call, Response<PrintPdf> response) {
                    if (response.body() != null) {
                        url=response.body().printPdf;
                        // An empty URL ends the print action silently, with no download and no
                        // message.
                        if(!url.equals("")) {
                            // When a permission is missing, the download is deferred to
                            // onRequestPermissionsResult under REQUEST_STORAGE.
                            if(!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE,REQUEST_STORAGE)){
                                new DownloadFilesTask().execute();
                            }

                        }
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<PrintPdf> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE:
                // Runs after the permission dialog closes. The download starts only if a URL was
                // stored and the permission check now reports nothing missing.
                if(!url.equals("") && !isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE,REQUEST_STORAGE))
                    new DownloadFilesTask().execute();
                break;
        }
    }

    public void showPdf()
    {
        // This must match the folder and file name that DownloadFilesTask writes.
        File file = new File(Environment.getExternalStorageDirectory() + "/pdf/RallatraHealth.pdf");
        PackageManager packageManager = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A plain file URI for the chooser.
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(Intent.createChooser(intent, "File"));

    }

    /**
     * Streams the body of a GET request into the given file, which despite the parameter name is
     * the target file. On any exception the file is deleted, so the existence check in
     * onPostExecute reports failure instead of opening a partial PDF.
     */
    public static void DownloadFile(String fileURL, File directory) {
        FileOutputStream f = null;
        HttpURLConnection c = null;
        InputStream in = null;
        try {
            f = new FileOutputStream(directory);
            URL u = new URL(fileURL);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            in = c.getInputStream();

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = in.read(buffer)) > 0) {
                f.write(buffer, 0, len1);
            }
            f.close();
            // Nulling the stream after the explicit close stops the finally block from closing it
            // a second time.
            f = null;
        } catch (Exception e) {
            e.printStackTrace();
            directory.delete();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (f != null) f.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The connection is released whether the copy succeeded or threw.
            if (c != null) c.disconnect();
        }
    }
    /**
     * Runs the download off the main thread so network and file I/O do not block the UI; the
     * InputStream result is always null.
     */
    private class DownloadFilesTask extends AsyncTask<Void, Void, InputStream> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected InputStream doInBackground(Void... arg0) {
            final String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
            File folder = new File(extStorageDirectory, "pdf");
            // mkdir returns false when the folder already exists, and that result is ignored.
            folder.mkdir();
            File file = new File(folder, "RallatraHealth.pdf");
            try {
                // FileOutputStream in DownloadFile truncates the file anyway, so a leftover file
                // from an earlier print is overwritten.
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            DownloadFile(url,file);
            return null;
        }

        @Override
        protected void onPostExecute(InputStream result) {
            // The fragment may have been detached during the download; calling showPdf then would
            // need an activity it no longer has.
            if (!isAdded())
                return;
            // Success is judged only by whether the file exists, which depends on DownloadFile
            // deleting it on error.
            if (new File(Environment.getExternalStorageDirectory() + "/pdf/RallatraHealth.pdf").exists())
                showPdf();
            else
                parentDialogListener.showMessageDialog(null, null, "Something Went Wrong!");
        }
    }


}
