/*
 * Shows a patient's uploaded and manually entered reports in two lists, and downloads an uploaded
 * report when its row is tapped, then opens it. Both lists come from the fragment arguments in
 * onCreate; onCreateView then hides the header of any empty list and binds the lists to their
 * RecyclerViews. A tap stores the row's link in reportUrl and, once storage permission is
 * available, downloadByRetrofit fetches it. writeResponseBodyToDisk writes the body to a
 * timestamped file on a background thread. Back on the main thread the file is shown in a
 * ShowImage dialog or handed to a viewer app.
 */
package com.rallatra.healthhub.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.EnteredReport;
import com.rallatra.healthhub.api.pojo.UploadReport;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.ShowImage;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.video.adapter.EnteredReportDetailAdapter;
import com.rallatra.healthhub.video.adapter.UploadReportDetailAdapter;
import com.rallatra.healthhub.video.listener.FragmentSetDateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsDetail extends ParentFragment {
    private static final String TAG = "ReportsDetail";
    private Bundle parentBundle;
    private ParentDialogsListener parentDialogListener;
    private FragmentSetDateListener setDateListener;
    /**
     * Holds the last started download so onStop can cancel it; it is reassigned on each new
     * download.
     */
    Call<ResponseBody> responseBodyCall;
    /**
     * Both lists come from the arguments and stay null when the bundle or key is absent, so every
     * reader checks for null.
     */
    private List<UploadReport> uploadReportList;
    private List<EnteredReport> enteredReportList;
    private View rootView;
    private String patientID;
    /**
     * Kept in a field rather than passed along, so the download can resume from
     * onRequestPermissionsResult after the permission prompt.
     */
    private String reportUrl;
    /**
     * Request code that ties the storage permission result back to the pending download in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 101;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity supplies the progress and message dialogs used by the click
            // handler and the download callbacks; a host of any other type fails fast here with a
            // clearer message.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parentBundle = getArguments();
        if (parentBundle != null) {
            // If the key is present but its value is null, String.valueOf stores the four-letter
            // text "null" rather than a null reference.
            if (getArguments().containsKey("patient_id"))
                patientID = String.valueOf(parentBundle
                        .getString("patient_id"));
            // The lists arrive wrapped by Parceler, so they are unwrapped with the same library
            // under the same keys the caller used.
            uploadReportList = Parcels.unwrap(parentBundle.getParcelable("UploadReports"));
            enteredReportList = Parcels.unwrap(parentBundle.getParcelable("EnteredReports"));

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.twillio_reports_detail_fragment, container, false);

        // Both calls read the lists set in onCreate, which runs before onCreateView.
        setHeader(rootView);
        setRecycleView(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a download still in flight when the fragment stops. Retrofit reports a cancelled
        // enqueued call through onFailure, so the progress dialog is still hidden, with no error.
        if (responseBodyCall != null)
            responseBodyCall.cancel();
    }

    void setHeader(View rootView) {
        View header;
        header = rootView.findViewById(R.id.uploadedReportsLinearLayout);
        ((TextView) header.findViewById(R.id.my_health_header_text_item_1)).setText("Name");


        // A null list and an empty list are treated alike: the section header is hidden in both
        // cases.
        if (uploadReportList == null || uploadReportList.size() == 0) {
            header.setVisibility(View.GONE);
        }

        header = rootView.findViewById(R.id.manualReportsLinearLayout);
        ((TextView) header.findViewById(R.id.my_health_header_text_item_1)).setText("Report Name");
        ((TextView) header.findViewById(R.id.my_health_header_text_item_2)).setText("Value");
        if (enteredReportList == null || enteredReportList.size() == 0) {
            header.setVisibility(View.GONE);
        }
    }

    void setRecycleView(View rootView) {

        // Only null is skipped here, so an empty list still gets an adapter but shows no rows, and
        // its header is already hidden.
        if (uploadReportList != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.uploadedReportsRecycleView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            UploadReportDetailAdapter mAdapter = new UploadReportDetailAdapter(uploadReportList, new ViewListener() {
                @Override
                public void onClick(int position, View view) {
                    // The position comes from the adapter, so it indexes the same list the adapter
                    // was built from.
                    reportUrl = uploadReportList.get(position).link;
                    if(reportUrl!=null){
                        // If the inherited check reports permissions still missing, nothing
                        // downloads now; onRequestPermissionsResult repeats the check with the
                        // same request code and then uses the stored reportUrl.
                        if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE))
                            downloadByRetrofit(reportUrl);
                    }
                    else {
                        // A row with no link gets a message instead of a request.
                        parentDialogListener.showMessageDialog(null, null, "No file for Download");
                    }
                }
            });

            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }

        if (enteredReportList != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.manualReportsRecycleView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            EnteredReportDetailAdapter mAdapter = new EnteredReportDetailAdapter(enteredReportList);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_STORAGE:
                // This runs the same check again rather than reading grantResults, so the download
                // starts only once the permissions are actually held.
                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE))
                    downloadByRetrofit(reportUrl);
                break;
            default:
                break;
        }
    }


    public void downloadByRetrofit(String url) {

        final BasicRequest downloadService = BasicBuilder.getClient().create(BasicRequest.class);

        // only links on the app's own server are downloaded; the request takes the path after the host
        if (url != null && url.indexOf("https://catexhealth.com/") >= 0) {
            // The request path is everything after the prefix, so a link made of the prefix plus
            // "files/a.pdf" is requested as "files/a.pdf"; any other link returns without a
            // request or a message.
            String result = url.substring("https://catexhealth.com/".length());

            // Every branch below hides this dialog again: failure, an unsuccessful status, a
            // detached fragment, and the end of onPostExecute.
            parentDialogListener.showProgressDialog();
            responseBodyCall = downloadService.downloadFileWithDynamicUrlAsync(result);
            responseBodyCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Log.d("ReportsDetail", "server contacted and has file");

                        // The body stream is read and written off the main thread; the file is
                        // opened on the main thread. The response is final so the task can reach it.
                        AsyncTask<Void, Void, File> asyncTask = new AsyncTask<Void, Void, File>() {
                            @Override
                            protected File doInBackground(Void... params) {
                                // The body is read here because reading the stream is network and
                                // disk work; a null result means no file was written.
                                return writeResponseBodyToDisk(response.body());
                            }

                            @Override
                            protected void onPostExecute(File file) {
                                    // Once the fragment is detached, getContext and
                                    // getFragmentManager can no longer be used, so the dialog is
                                    // only hidden.
                                    if (!isAdded()) {
                                        parentDialogListener.hideProgressDialog();
                                        return;
                                    }
                                if (file != null) {
                                    // Asks the media scanner to index the new file so other apps
                                    // can see it; no callback is needed.
                                    MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null,
                                            null);
                                    String url;
                                    // The branch is chosen by the top-level MIME type: "image/png"
                                    // opens the in-app viewer, while "application/pdf" goes to an
                                    // external viewer app.
                                    if ("image".equals(response.body().contentType().type())) {
                                        Bundle args = new Bundle();
                                        url = Uri.fromFile(file).toString();
                                        args.putString("url", url);
                                        DialogFragment newFragment = new ShowImage();
                                        newFragment.setArguments(args);
                                        newFragment.show(getFragmentManager(), "missiles");
                                    } else {
                                        showDocByRetrofit(file);
                                    }
                                } else {
                                    parentDialogListener.showMessageDialog(null, null, "Download failed");
                                }
                                // Runs whether or not a file was written.
                                parentDialogListener.hideProgressDialog();
                            }
                        };
                        asyncTask.execute();
                    } else {
                        // A non-2xx status reaches onResponse, not onFailure, so it is reported
                        // here separately.
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(null, null, "server contact failed");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    if (!call.isCanceled())
                        parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }

    }


    /**
     * Returns the written file, or null when the body has no content type or any read, write or
     * close fails. Callers treat null as "Download failed".
     */
    private File writeResponseBodyToDisk(ResponseBody body) {
        try {
            MediaType contentType = body.contentType();
            // Without a type the extension and target folder cannot be chosen, so the body is
            // closed and nothing is written.
            if (contentType == null || contentType.subtype() == null) {
                body.close();
                return null;
            }

            // extracting extension
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The extension comes from the full MIME type; for example "application/pdf" maps to
            // "pdf".
            String extension = mimeTypeMap.getExtensionFromMimeType(contentType.type() + "/" + contentType.subtype());

            // creating specific folder
            File file;
            if ("image".equals(contentType.type())) {
                file = new File(Environment.getExternalStorageDirectory() + "/RallatraHealth");
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/RallatraHealth");
            }
            if (!file.exists()) {
                // mkdir creates only the last directory, which is enough here because it sits
                // directly under external storage.
                file.mkdir();
            }

            // setting name to the file
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            file = new File(file.getAbsolutePath() + File.separator + timeStamp + "." + extension);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // OkHttp reports -1 when the length is unknown, so this value only feeds the log
                // line and never ends the loop.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    // read returns -1 only at end of stream; a short read just writes fewer bytes,
                    // so the loop always copies exactly read bytes.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("ReportsDetail", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return file;
            } catch (IOException e) {
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The MIME type is worked out again from the saved file's extension, the reverse of the
     * mapping used when it was written. The file is then offered to any app that handles
     * ACTION_VIEW for that type, through a chooser titled "File".
     */
    public void showDocByRetrofit(File file) {

        Uri.fromFile(file);

        String extension = MimeTypeMap.getFileExtensionFromUrl(file.toString());
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The extension comes from the file path, so a name ending in ".pdf" yields
        // "application/pdf".
        String type = mime.getMimeTypeFromExtension(extension);

        PackageManager packageManager = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(type);
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, type);
            startActivity(Intent.createChooser(intent,"File"));

    }

}
