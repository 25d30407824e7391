/*
 * Shows file-type trend records in a four-column table and lets the user open a record's file. The
 * entry list comes from the arguments, and refreshGraph merges the fields of every entry, sorts
 * them by creation time, marks row parity and binds them to the RecyclerView found inside
 * trendListLayout. Tapping a row stores its file link in selectedFileLink, and once storage
 * permission is held, download picks a path by MIME type. Images go through BasicImageDownloader,
 * are saved as PNG and shown in a ShowImage dialog. Other files are streamed to the Documents
 * folder by DownloadFilesTask and opened through a chooser.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.pojo.DashboardField;
import com.rallatra.healthhub.api.pojo.DiseaseDashbaord;
import com.rallatra.healthhub.detail.adapter.DiseaseDashBoardDetailTrendLisCol4Adapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.ShowImage;
import com.rallatra.healthhub.others.BasicImageDownloader;
import com.rallatra.healthhub.others.Constants;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

public class DiseaseDashboardDetailTrendListCol4 extends ParentFragment {

    /**
     * This request code goes with the storage permission request and is matched in
     * onRequestPermissionsResult to resume the pending download.
     */
    private static final int REQUEST_STORAGE = 101;
    ViewGroup trendListLayout;
    RecyclerView trendListRecycleView;
    List<DiseaseDashbaord> diseaseDashbaordList;
    String patientID;
    DiseaseDashBoardDetailTrendLisCol4Adapter adapter;
    /**
     * Holds the link of the last tapped row. download, showPdf and the permission callback all
     * read it, so it must be set before any of them run.
     */
    String selectedFileLink;
    ParentDialogsListener parentDialogListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener drives the progress and error dialogs of downloads, so a host without
            // it fails here at attach time.
            parentDialogListener = (ParentDialogsListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("disease_dashboard_trend_list"))
                diseaseDashbaordList = Parcels.unwrap(getArguments().getParcelable("disease_dashboard_trend_list"));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.detail_fragment_disease_dashboard_trend_list_col4, null);
        trendListLayout = v.findViewById(R.id.trendListLayout);

        refreshGraph(diseaseDashbaordList);
        return v;
    }

    public void refreshGraph(List<DiseaseDashbaord> diseaseDashbaordList) {
        if (diseaseDashbaordList != null) {


            // Nothing is cleared first because the headings and the list sit directly in
            // trendListLayout, so a repeated refresh rebinds the same RecyclerView with a new
            // adapter.
            createSingleRecycleView(diseaseDashbaordList);

        }

    }

    void createSingleRecycleView(List<DiseaseDashbaord> diseaseDashbaordList) {

        ViewGroup view = trendListLayout;
        List<DashboardField> dashboardFieldList = new ArrayList<>();
        // merge the fields of all entries into one list
        for (int i = 0; i < diseaseDashbaordList.size(); i++) {

            DiseaseDashbaord diseaseDashbaord = diseaseDashbaordList.get(i);
            if (diseaseDashbaord.dashboardFields != null) {


                dashboardFieldList.addAll(diseaseDashbaord.dashboardFields);
            }
        }

        // Sorts ascending by created, and because no reversed copy is made, the oldest record is
        // shown at the top.
        Comparator<DashboardField> cmp = new Comparator<DashboardField>() {
            public int compare(DashboardField o1, DashboardField o2) {
                return o1.created.compareTo(o2.created);
            }
        };
        Collections.sort(dashboardFieldList, cmp);
        boolean isEvenRow = true;
        // Fields sharing a created value get the same isEvenRow, and the flag flips at each change
        // of value. Here the else branch sets only the next field, so the first field is marked
        // only when it shares its timestamp with the second. Example with A, A, B: i=0 marks both
        // A fields true; i=1 flips the flag to false and marks B false.
        for (int i = 0; i < dashboardFieldList.size() - 1; i++) {
            DashboardField currentDashboardField = dashboardFieldList.get(i);
            DashboardField nextDashboardField = dashboardFieldList.get(i + 1);
            if (nextDashboardField.created != null && nextDashboardField.created.equals(currentDashboardField.created)) {
                nextDashboardField.isEvenRow = isEvenRow;
                currentDashboardField.isEvenRow = isEvenRow;
            } else {
                if (isEvenRow)
                    isEvenRow = false;
                else
                    isEvenRow = true;
                nextDashboardField.isEvenRow = isEvenRow;
            }
        }

        setLabelAndContentHeadingText(view, "");
        setVerticalRecycleView(view, dashboardFieldList);
    }

    public void setLabelAndContentHeadingText(View rootView, String label) {
        final View view = rootView.findViewById(R.id.trendList1);

        ((TextView) view.findViewById(R.id.my_health_header_text_item_1)).setText(" S.No.");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_2)).setText("Description");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_3)).setText("Report Date");
        ((TextView) view.findViewById(R.id.my_health_header_text_item_4)).setText("Action");

    }


    public void setVerticalRecycleView(View rootView, List<DashboardField> dashboardFieldList) {

        trendListRecycleView = rootView.findViewById(R.id.trndListRecycleView);

        //here download event occours
        adapter = new DiseaseDashBoardDetailTrendLisCol4Adapter(dashboardFieldList, new ViewListener() {
            @Override
            public void onClick(int position, View view) {
                //here download the file

                selectedFileLink = adapter.getDataset().get(position).enteryFile;

                // When this check returns false, the download starts at once. Otherwise the
                // request result comes back to onRequestPermissionsResult, which repeats the same
                // check before downloading.
                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE))
                    download();

            }
        });

        RecyclerView.LayoutManager verticalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        trendListRecycleView.setLayoutManager(verticalLayoutManager);
        trendListRecycleView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                trendListRecycleView.getContext(),
                ((LinearLayoutManager) verticalLayoutManager).getOrientation()
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE:
                // grantResults is not read; the same check used at tap time decides whether to
                // download.
                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE))
                    download();
                break;
        }
    }

    public void download() {
        String mimeType = FileUtils.getMimeType(selectedFileLink);
        // When no MIME type can be derived from the link, the tap does nothing.
        if (mimeType != null) {
            if (mimeType.contains("image")) {
                downloadImage(selectedFileLink);
            } else new DownloadFilesTask().execute(selectedFileLink);
        }
    }

    public void showPdf(File file) {
        // The type comes from the link, not from the saved file, and the two share an extension
        // because the file name is built from the link's extension.
        String mimeType = FileUtils.getMimeType(selectedFileLink);
        PackageManager packageManager = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(mimeType);
        packageManager.queryIntentActivities(testIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, mimeType);
        startActivity(Intent.createChooser(intent, "File"));
    }

    public static void DownloadFile(String fileURL, File directory) {
        FileOutputStream f = null;
        HttpURLConnection c = null;
        InputStream in = null;
        try {
            // Opening the output stream creates or truncates the target file before any network
            // work.
            f = new FileOutputStream(directory);
            URL u = new URL(fileURL);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            in = c.getInputStream();

            // Copies the response body in 1 KB chunks until read returns a count of zero or less.
            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = in.read(buffer)) > 0) {
                f.write(buffer, 0, len1);
            }
            f.close();
            // Setting f to null after closing it keeps the finally block from closing it a second
            // time.
            f = null;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while connecting or copying deletes the file, and onPostExecute
            // detects this through file.exists() to show the error message.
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
            if (c != null) c.disconnect();
        }
    }

    /**
     * Downloads a non-image file off the main thread into the Documents folder on external
     * storage, then opens it. doInBackground always returns null, so the outcome is judged only by
     * whether file exists.
     */
    private class DownloadFilesTask extends AsyncTask<String, Void, InputStream> {
        File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected InputStream doInBackground(String... value) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath().toString();
            File docsFolder = new File(Environment.getExternalStorageDirectory() + "/Documents");
            if (!docsFolder.exists()) {
                docsFolder.mkdir();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            // The file name is the local time to the second, in yyyyMMdd_HHmmss form, plus the
            // extension taken from the link.
            file = new File(docsFolder.getAbsolutePath(), timeStamp + "." + FileUtils.getExtension(value[0]));
            try {
                // A failed createNewFile is only logged, and DownloadFile then tries to open the
                // same path.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }


            DownloadFile(value[0], file);

            return null;

        }


        @Override
        protected void onPostExecute(InputStream result) {
            // Skips all UI work when the fragment was detached during the download, since showPdf
            // needs getActivity.
            if (!isAdded())
                return;
            if (file.exists())
                showPdf(file);
            else
                parentDialogListener.showMessageDialog(null, null, "Something Went Wrong!");

        }
    }


    void downloadImage(final String url) {
        // The progress dialog stays up until the error callback or one of the save callbacks hides
        // it.
        parentDialogListener.showProgressDialog();
        new BasicImageDownloader(new BasicImageDownloader.OnImageLoaderListener() {
            @Override
            public void onError(BasicImageDownloader.ImageError error) {
                parentDialogListener.showMessageDialog(null, null, "Something Went Wrong!");
                parentDialogListener.hideProgressDialog();
            }

            @Override
            public void onProgressChange(int percent) {

            }

            @Override
            public void onComplete(Bitmap result) {
                /* save the image as PNG */
                final Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.PNG;

                // Images are saved under Pictures/Images on external storage, named with a
                // timestamp and the lowercased PNG format name as the extension.
                File pictureFolder = new File(Environment.getExternalStorageDirectory() + "/Pictures/Images");
                if (!pictureFolder.exists()) {
                    pictureFolder.mkdir();
                }

                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                        Locale.getDefault()).format(new Date());
                final File myImageFile = new File(pictureFolder.getAbsolutePath(), timeStamp + "." + mFormat.name().toLowerCase());

                BasicImageDownloader.writeToDisk(myImageFile, result, new BasicImageDownloader.OnBitmapSaveListener() {
                    @Override
                    public void onBitmapSaved() {

                        parentDialogListener.hideProgressDialog();
                        Bundle bundle = new Bundle();
                        // The dialog receives the original URL, not the path of the saved file.
                        bundle.putString("url", url);
                        DialogFragment showImage = new ShowImage();
                        showImage.setArguments(bundle);
                        showImage.show(getFragmentManager(), "missiles");


                    }

                    @Override
                    public void onBitmapSaveError(BasicImageDownloader.ImageError error) {

                        parentDialogListener.showMessageDialog(null, null,
                                "Something Went Wrong!");

                        parentDialogListener.hideProgressDialog();
                        error.printStackTrace();
                    }
                }, mFormat, false);
            }
        }).download(url, true);
    }

}
