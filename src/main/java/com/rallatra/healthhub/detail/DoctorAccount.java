/*
 * Shows a doctor's invoices in a vertical list and lets the user download and open each invoice
 * file. When the view is created it reads the stored user id, posts it as doctor_id to fetch the
 * account, and fills the adapter with the returned invoices. Tapping an invoice's download view
 * saves a server address in the shared url field and checks storage permission. downloadByRetrofit
 * then fetches the file, writeResponseBodyToDisk saves it on a background thread, and the file
 * opens in an image dialog or an external viewer. Every progress and message dialog goes through
 * the host activity, cast to ParentDialogsListener in onAttach.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Invoice;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.detail.adapter.DoctorAccountAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.ShowImage;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

public class DoctorAccount extends ParentFragment {

    /**
     * Host activity, set in onAttach; every network path shows and hides the progress dialog and
     * reports errors through it.
     */
    ParentDialogsListener parentDialogListener;
    /**
     * Request code that onRequestPermissionsResult matches to resume a pending invoice download.
     */
    private static final int REQUEST_STORAGE = 101;
    /**
     * url holds the last clicked invoice's download address so it survives the permission round
     * trip; userID is read from shared preferences in onCreateView.
     */
    String itemId, url, userID;
    private RecyclerView recycleView;
    /**
     * Starts as the empty list given to the adapter and is replaced by the server's invoice list
     * after a successful fetch; click positions index into it.
     */
    List<Invoice> myAccountList;
    private DoctorAccountAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a ClassCastException when the host activity does not implement
            // ParentDialogsListener, because all dialogs depend on it.
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
    }

    public DoctorAccount() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here, so the fragment has to be created with an
        // arguments bundle; when item_id is present it becomes the collapsing toolbar title, if
        // the activity has that toolbar.
        if (getArguments().containsKey("item_id")) {
            itemId = getArguments().getString("item_id");
            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null) {
                appBarLayout.setTitle(itemId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_accounts_doctor, container, false);
        userID = MySharedPreferenceClass.getMyUserId(getActivity());
        // The fetch is enqueued before the list is set up; its callback fills the adapter that
        // setVerticalRecycleView creates on the next line.
        getAccountList(userID);
        setVerticalRecycleView(rootView);

        return rootView;
    }

    /**
     * Creates the empty list and the adapter and attaches a vertical layout; the click listener
     * reacts only to the download view, matched by its id.
     */
    public void setVerticalRecycleView(View rootView) {
        myAccountList = new ArrayList<>();
        recycleView = rootView.findViewById(R.id.recycleViewDoctorAccounts);
        adapter = new DoctorAccountAdapter(getActivity(), myAccountList, new ViewListener() {
            @Override
            public void onClick(int position, View v) {
                Invoice item;
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.textViewDownloadInvoice:
                        item = myAccountList.get(position);
                        // The invoice's downloadLink is appended to the assets path, so a
                        // downloadLink of "inv.pdf" later becomes the relative path
                        // "assets/inv.pdf" in downloadByRetrofit.
                        url = "https://medportal.example/assets/" + item.downloadLink;

                        // The download starts at once only when storage permission is already
                        // held; otherwise onRequestPermissionsResult retries with the saved url.
                        if (!url.equals("") && !isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE,REQUEST_STORAGE)){
                            downloadByRetrofit(url);
                        }
                        break;
                }
            }
        });

        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(verticalLayoutManager);
        recycleView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE:
                // Uses the url field, so it downloads the invoice clicked last before the
                // permission prompt, once it is granted.
                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE)) {
                    downloadByRetrofit(url);
                }
                break;
        }
    }

    public void downloadByRetrofit(String uri) {

        BasicRequest downloadService = BasicBuilder.getClient().create(BasicRequest.class);
        // A null or empty address, or one without the server prefix, is rejected with a message
        // before any progress dialog appears.
        if (uri == null || uri.isEmpty()) {
            parentDialogListener.showMessageDialog(null, null, "Download link is invalid");
        } else {
            int firstSlash = uri.indexOf("https://medportal.example/");
            if(firstSlash < 0){
                parentDialogListener.showMessageDialog(null, null, "Download link is invalid");
            } else {
                // the service expects the path relative to the server root
                firstSlash = "https://medportal.example/".length();
                String shortUri = uri.substring(firstSlash);
                // The progress dialog shown here is hidden on every outcome: a non-success
                // response, a network failure, or onPostExecute after writing.
                parentDialogListener.showProgressDialog();
                Call<ResponseBody> call = downloadService.downloadFileWithDynamicUrlAsync(shortUri);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            Log.d(TAG, "server contacted and has file");

                            // Writing the body to storage runs off the main thread, and the media
                            // scan registers the new file so other apps can find it.
                            new AsyncTask<Void, Void, File>() {
                                @Override
                                protected File doInBackground(Void... voids) {
                                    // Returns null when the response has no content type or
                                    // writing failed. Then nothing is opened, the progress
                                    // dialog is hidden and a message is shown.
                                    File file = writeResponseBodyToDisk(response.body());

                                    if (file != null) {
                                        MediaScannerConnection.scanFile(getContext(),
                                                new String[]{file.toString()},
                                                null,
                                                null);
                                    }
                                    return file;
                                }

                                @Override
                                protected void onPostExecute(File file) {
                                    // The dialog is hidden before the isAdded check so it does not
                                    // stay up if the fragment was detached during the download;
                                    // after detachment nothing else runs.
                                    parentDialogListener.hideProgressDialog();
                                    if (!isAdded()) {
                                        return;
                                    }
                                    if (file != null) {
                                        // Image content types open in the ShowImage dialog, which
                                        // gets the saved file's URI string under "url"; any other
                                        // type goes to an external viewer.
                                        if ("image".equals(response.body().contentType().type())) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", Uri.fromFile(file)
                                                    .toString());
                                            DialogFragment imageViewDialog = new ShowImage();
                                            imageViewDialog.setArguments(bundle);
                                            imageViewDialog.show(getFragmentManager(), "missiles");
                                        } else {
                                            showDocByRetrofit(file);
                                        }
                                    } else {
                                        parentDialogListener.showMessageDialog(null, null, "Download failed");
                                    }
                                }
                            }.execute();
                        } else {
                            parentDialogListener.hideProgressDialog();
                            parentDialogListener.showMessageDialog(null, null, "server contact failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        parentDialogListener.hideProgressDialog();
                        // The throwable is passed to the host, which builds the failure message
                        // from it.
                        parentDialogListener.showMessageDialog(null, t, null);
                    }
                });
            }
        }
    }

    private File writeResponseBodyToDisk(ResponseBody body) {
        File savedFile = null;
        try {
            // A missing content type returns null after closing the body, because the file
            // extension is derived from that type.
            MediaType mediaType = body.contentType();
            if(mediaType == null || mediaType.subtype() == null){
                body.close();
                return null;
            }
            String ext = null;
            File file = null;

            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The extension comes from the full MIME type; for example, application/pdf maps to
            // pdf.
            ext = mime.getExtensionFromMimeType(mediaType.type() + "/" + mediaType.subtype());
            if ("image".equals(mediaType.type())) {
                file = new File(Environment.getExternalStorageDirectory() + "/MedPortal");
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/MedPortal");
            }

            if (!file.exists()) {
                // mkdir creates only this final folder inside external storage.
                file.mkdir();
            }

            // Files are named by the local time to the second, giving names in the form
            // yyyyMMdd_HHmmss.pdf.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            savedFile = new File(file.getAbsolutePath(), timeStamp + "." + ext);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // contentLength is -1 when the server sends no length, so the log line then reads
                // "n of -1".
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(savedFile);

                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();
            } catch (IOException e) {
                // A read or write error discards the result so the caller shows "Download failed";
                // the streams are still closed in finally.
                savedFile = null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Also catches an IOException thrown while closing the streams in the finally block.
            savedFile = null;
        }

        return savedFile;
    }

    public void showDocByRetrofit(File file) {
        Uri uri = Uri.fromFile(file);
        String url = file.toString();
        // The MIME type is recovered from the saved file's extension, which reverses the mapping
        // used when the file was named.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeType = mime.getMimeTypeFromExtension(extension);
        PackageManager pm = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(mimeType);
        List<ResolveInfo> list = pm.queryIntentActivities(
                testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        Uri myUri = Uri.fromFile(file);
        intent.setDataAndType(myUri, mimeType);
        // A chooser lets the user pick which installed app views the file.
        startActivity(Intent.createChooser(intent, "File"));
    }

    void getAccountList(String user_id) {
        // Skips the fetch entirely while a progress dialog is running, so no list loads in that
        // case.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService = BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> data = new HashMap<String, String>();
            data.put("doctor_id", user_id);
            Call<com.rallatra.healthhub.api.pojo.DoctorAccount> call = apiService.getDoctorAccount(data);
            call.enqueue(new Callback<com.rallatra.healthhub.api.pojo.DoctorAccount>() {
                @Override
                public void onResponse(Call<com.rallatra.healthhub.api.pojo.DoctorAccount> call, Response<com.rallatra.healthhub.api.pojo.DoctorAccount> response) {
                    if (response.body() != null) {
                        // Replaces the field with the server list and copies that list into the
                        // adapter's dataset, so the list the click handler indexes holds the
                        // invoices added to the adapter, in the same order.
                        myAccountList = response.body().invoiceResponse.invoices;
                        adapter.clear();
                        adapter.getDataset().addAll(myAccountList);
                        adapter.notifyDataSetChanged();
                        parentDialogListener.hideProgressDialog();
                    } else {
                        parentDialogListener.hideProgressDialog();
                        // A null body counts as an error: the raw response goes to the host to
                        // build the message, and its code and message are logged.
                        parentDialogListener.showMessageDialog(response, null, null);
                        Log.e("Error Code", String.valueOf(response.code()));
                        Log.e("Error Body", response.message());
                    }
                }

                @Override
                public void onFailure(Call<com.rallatra.healthhub.api.pojo.DoctorAccount> call, Throwable t) {
                    // Log error here since request failed
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                    Log.e(TAG, t.toString());
                }
            });
        }
    }

}
