/*
 * Fragment that loads the signed-in patient's payments from the server into a list, opens a
 * right-hand drawer with the charge breakdown for a chosen invoice, and lets the patient pay that
 * invoice or download its file. onCreateView fills the header from shared preferences and calls
 * getAccountList, whose callback fills the adapter. Row taps reach the adapter's ViewListener,
 * which calls getAccountDetails for paying or downloadByRetrofit for downloading.
 * getAccountDetails fills the drawer and wires btnPay, which either converts the amount through
 * getFinanceExchange and starts a payment activity, or opens a web-view dialog. All requests share
 * the host's progress dialog through parentDialogListener, and the methods that check
 * isProgressBarRunning skip their request while another one shows progress.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.builder.FinanceBuilder;
import com.rallatra.healthhub.api.pojo.AccountDetails;
import com.rallatra.healthhub.api.pojo.FinancialData;
import com.rallatra.healthhub.api.pojo.FinancialExchange;
import com.rallatra.healthhub.api.pojo.PatientAccountDetails;
import com.rallatra.healthhub.api.pojo.Payment;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.api.request.FinanceRequest;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.detail.adapter.PatientAccountAdapter;
import com.rallatra.healthhub.detail.listener.Interface.ViewListener;
import com.rallatra.healthhub.dialogue.PatientAccountPayNowWebView;
import com.rallatra.healthhub.dialogue.ShowImage;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.payment.PayPalActivity;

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

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//shows the patient's payments, lets them pay an invoice or download it

public class PatientAccount extends ParentFragment
{
    /**
     * Request code passed to the permission helper for storage; onRequestPermissionsResult matches
     * the same code to resume a download that was held back.
     */
    private static final int REQUEST_STORAGE = 101;
    private static final String TAG = "PatientAccount";
    /**
     * Currency symbol placed after every total written to txtTotalCost, for example "1500" is
     * shown as "1500 ₹".
     */
    private static final String accountText = "₹";
    /**
     * Container inside the drawer that getAccountDetails empties and then refills with exactly one
     * booking-type layout each time it fills the drawer.
     */
    LinearLayout payOutDetailLayout;
    TextView txtPatientName, txtPatientAddress, txtDoctorName, txtVideoConsultation, txtDate, txtTotalCost;
    ImageView imageViewPatientDp, imageViewDoctorDp;
    RadioButton payPalRadioButton, ccAvenueRadioButton;
    Button btnPay, btnCancel;
    /**
     * Host activity cast in onAttach; every network callback here shows and hides progress and
     * reports errors through it.
     */
    ParentDialogsListener parentDialogListener;
    /**
     * url keeps the last invoice link tapped so that onRequestPermissionsResult can download it
     * after a grant; itemId comes from the fragment arguments.
     */
    String userID, url, itemId;
    private DrawerLayout mDrawerLayout;
    private RecyclerView recycleView;
    /**
     * Starts as the adapter's empty list; getAccountList later points it at the server's list, and
     * the click handler reads rows from it by adapter position.
     */
    List<Payment> myAccountList;
    private PatientAccountAdapter adapter;

    /**
     * Throws a ClassCastException with a clearer message if the host does not implement
     * ParentDialogsListener, so the fragment never runs without its dialog host.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            parentDialogListener = (ParentDialogsListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " Activity's Parent should be Parent Activity");
        }
    }

    /**
     * getArguments() must not be null here; when "item_id" is present it becomes the collapsing
     * toolbar title, but only if the host layout contains that toolbar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments().containsKey("item_id"))
        {
            itemId = getArguments().getString("item_id");
            CollapsingToolbarLayout appBarLayout = getActivity().findViewById(R.id.toolbar_layout);
            if (appBarLayout != null)
            {
                appBarLayout.setTitle(itemId);
            }
        }
    }

    /**
     * Order matters: the list request is sent before setVerticalRecycleView creates the adapter.
     * This works because Retrofit delivers callbacks later on the main thread, after this method
     * has returned and the adapter exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.detail_fragment_accounts_patient, container, false);
        mDrawerLayout = rootView.findViewById(R.id.drawer_layout);
        // The drawer is locked closed so it cannot be swiped open; code opens it in
        // getAccountDetails and closes it from Cancel or before a payment starts.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        txtPatientName = rootView.findViewById(R.id.txtPatientName);
        txtPatientAddress = rootView.findViewById(R.id.txtPatientAddress);
        txtDoctorName = rootView.findViewById(R.id.txtDoctorName);
        txtVideoConsultation = rootView.findViewById(R.id.txtVideoConsultation);
        txtDate = rootView.findViewById(R.id.txtDate);
        txtTotalCost = rootView.findViewById(R.id.txtTotalCost);
        btnPay = rootView.findViewById(R.id.btnPay);
        payPalRadioButton = rootView.findViewById(R.id.paypal);
        ccAvenueRadioButton = rootView.findViewById(R.id.ccavenue);
        // Each listener unchecks the other radio button when its own becomes checked, so at most
        // one of the two payment options stays checked; both can still be unchecked.
        payPalRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    ccAvenueRadioButton.setChecked(false);
                }
            }
        });
        ccAvenueRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    payPalRadioButton.setChecked(false);
                }
            }
        });
        btnCancel = rootView.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDrawerLayout.closeDrawers();
            }
        });
        imageViewPatientDp = rootView.findViewById(R.id.imageViewPatientDp);
        imageViewDoctorDp = rootView.findViewById(R.id.imageViewDoctorDp);
        // Header shows the patient's name and address as stored in shared preferences, not values
        // from the server.
        txtPatientName.setText(MySharedPreferenceClass.getMyFirstNamePref(getActivity()));
        txtPatientAddress.setText(MySharedPreferenceClass.getMyAddress(getActivity()));
        payOutDetailLayout = rootView.findViewById(R.id.linearLayoutPayNow);
        // Glide loads the stored profile image cropped to a circle, with the patients drawable
        // shown while loading.
        Glide.with(getActivity())
                .load(MySharedPreferenceClass.getMyImage(getActivity()))
                .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.patients))
                .bitmapTransform(new CropCircleTransformation(getActivity()))
                .into(imageViewPatientDp);
        // The stored user id is also the patient_id sent with the list request.
        userID = MySharedPreferenceClass.getMyUserId(getActivity());
        getAccountList(userID);
        setVerticalRecycleView(rootView, container);
        return rootView;
    }

    /**
     * Creates the adapter over a new empty list and attaches a click listener that tells the row's
     * pay button from its download link by view id.
     */
    public void setVerticalRecycleView(View view, ViewGroup container)
    {
        myAccountList = new ArrayList<Payment>();
        recycleView = view.findViewById(R.id.recycleViewPatientAccounts);
        adapter = new PatientAccountAdapter(myAccountList, new ViewListener()
        {
            @Override
            public void onClick(int position, View view)
            {
                switch (view.getId())
                {
                    // Pay tap: copies the row's name and transaction date into the drawer header,
                    // maps bookingType to a label ("dashboard" gives "Dashboard", "rpc" gives
                    // "Video Consultation", any other value gives "RPM"), then requests the
                    // invoice details.
                    case R.id.btnPayNow:
                        Payment payment = myAccountList.get(position);
                        String txnDate = payment.transactionDate;
                        txtDoctorName.setText(payment.userName);
                        txtDate.setText(txnDate);
                        if (payment.bookingType.equals("dashboard"))
                        {
                            txtVideoConsultation.setText("Dashboard");
                        }
                        else if (payment.bookingType.equals("rpc"))
                        {
                            txtVideoConsultation.setText("Video Consultation");
                        }
                        else
                        {
                            txtVideoConsultation.setText("RPM");
                        }
                        // The patient id is read again from preferences rather than from the
                        // userID field.
                        getAccountDetails(MySharedPreferenceClass.getMyUserId(getActivity()), payment.invoiceId, payment.bookingType);
                        break;
                    // Download tap: the row's downloadLink is appended to the assets path. When
                    // the helper reports missing storage permission, nothing is downloaded here
                    // and onRequestPermissionsResult retries with the saved url.
                    case R.id.textViewDownloadInvoice:
                        Payment payment1 = myAccountList.get(position);
                        url = "https://clinic-portal.example/assets/" + payment1.downloadLink;
                        if (!url.equals("") && !isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE))
                        {
                            downloadByRetrofit(url);
                        }
                        break;
                }
            }
        });
        // Vertical, non-reversed list.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(verticalLayoutManager);
        recycleView.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_STORAGE is handled, and it asks the same helper again instead of reading
        // grantResults.
        switch (requestCode)
        {
            case REQUEST_STORAGE:
                // When granted, resumes the download deferred from the invoice click, using the
                // url saved at click time.
                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE))
                {
                    downloadByRetrofit(url);
                }
                break;
        }
    }

    /**
     * Downloads the file at fileUrl and then shows it. A null or empty url, or one that does not
     * contain the server root, only shows "Download link is invalid". For example, a link
     * "inv/42.pdf" clicked in the list becomes root + "assets/inv/42.pdf", and the service
     * receives "assets/inv/42.pdf".
     */
    public void downloadByRetrofit(String fileUrl)
    {
        // The service is created before the url is checked, so it also exists on the invalid-link
        // paths.
        BasicRequest downloadService = BasicBuilder.getClient().create(BasicRequest.class);
        if (fileUrl != null && !fileUrl.isEmpty())
        {
            int start = fileUrl.indexOf("https://clinic-portal.example/");
            if (start < 0)
            {
                parentDialogListener.showMessageDialog(null, null, "Download link is invalid");
            }
            else
            {
                // the service takes the path relative to the server root
                start = "https://clinic-portal.example/".length();
                fileUrl = fileUrl.substring(start);
                // Progress is shown before the call is queued; each branch of the callback,
                // including failure, hides it again.
                parentDialogListener.showProgressDialog();
                Call<ResponseBody> call = downloadService.downloadFileWithDynamicUrlAsync(fileUrl);
                call.enqueue(new Callback<ResponseBody>()
                {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response)
                    {
                        // Writing the body runs in an AsyncTask because Retrofit calls onResponse
                        // on the Android main thread, where blocking stream reads and disk writes
                        // do not belong.
                        if (response.isSuccessful())
                        {
                            Log.d(TAG, "server contacted and has file");
                            new AsyncTask<Void, Void, File>()
                            {
                                @Override
                                protected File doInBackground(Void... voids)
                                {
                                    File file = writeResponseBodyToDisk(response.body());
                                    if (file != null)
                                    {
                                        // Registers the new file with the media scanner so other
                                        // apps can find it; a null file, meaning the write failed,
                                        // is not scanned.
                                        MediaScannerConnection.scanFile(
                                                getContext(),
                                                new String[]{file.toString()}, null, null);
                                    }
                                    return file;
                                }

                                @Override
                                protected void onPostExecute(File file)
                                {
                                    // The fragment may be detached by the time the download
                                    // finishes; then only the progress dialog is cleared and no
                                    // dialog or activity is started.
                                    if (!isAdded())
                                    {
                                        parentDialogListener.hideProgressDialog();
                                        return;
                                    }
                                    if (file != null)
                                    {
                                        // Image types open in the ShowImage dialog with the local
                                        // file URI under "url"; any other type goes to
                                        // showDocByRetrofit, which hands the file to an external
                                        // viewer.
                                        if ("image".equals(response.body().contentType().type()))
                                        {
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", Uri.fromFile(file).toString());
                                            DialogFragment showImage = new ShowImage();
                                            showImage.setArguments(bundle);
                                            showImage.show(getFragmentManager(), "missiles");
                                        }
                                        else
                                        {
                                            showDocByRetrofit(file);
                                        }
                                    }
                                    else
                                    {
                                        parentDialogListener.showMessageDialog(null, null, "Download failed");
                                    }
                                    // Progress is hidden whether or not the file was written.
                                    parentDialogListener.hideProgressDialog();
                                }
                            }.execute();
                        }
                        else
                        {
                            // A non-2xx response ends here without reading the body.
                            parentDialogListener.hideProgressDialog();
                            parentDialogListener.showMessageDialog(null, null, "server contact failed");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t)
                    {
                        // Transport errors and cancellations arrive here; the throwable is passed
                        // to the host to build the message.
                        parentDialogListener.hideProgressDialog();
                        parentDialogListener.showMessageDialog(null, t, null);
                    }
                });
            }
        }
        else
        {
            parentDialogListener.showMessageDialog(null, null, "Download link is invalid");
        }
    }

    /**
     * Streams the body into a new file under the external storage root and returns it, or returns
     * null when the response has no content type or any IOException occurs. The name is the
     * current time in the form yyyyMMdd_HHmmss plus the extension that MimeTypeMap gives for the
     * type, so "application/pdf" yields a name ending in ".pdf".
     */
    private File writeResponseBodyToDisk(ResponseBody body)
    {
        File savedFile = null;
        try
        {
            File imagesDir;
            MediaType contentType = body.contentType();
            if (contentType != null && contentType.subtype() != null)
            {
                if ("image".equals(contentType.type()))
                {
                    imagesDir = new File(Environment.getExternalStorageDirectory() + "/ClinicPortal");
                }
                else
                {
                    imagesDir = new File(Environment.getExternalStorageDirectory() + "/ClinicPortal");
                }
                if (!imagesDir.exists())
                {
                    // mkdir creates only the last folder level, which is enough because the parent
                    // is the storage root itself.
                    imagesDir.mkdir();
                }
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                String ext = mime.getExtensionFromMimeType(contentType.type() + "/" + contentType.subtype());
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                savedFile = new File(imagesDir.getAbsolutePath(), timeStamp + "." + ext);
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try
                {
                    // The body is copied in 4096-byte chunks until read returns -1. fileSize is
                    // only logged and is -1 when the server sends no length.
                    byte[] buffer = new byte[4096];
                    long fileSize = body.contentLength();
                    long fileSizeDownloaded = 0;
                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(savedFile);
                    while (true)
                    {
                        int read = inputStream.read(buffer);
                        if (read == -1)
                        {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                        fileSizeDownloaded += read;
                        Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                    }
                    outputStream.flush();
                }
                catch (IOException e)
                {
                    // A failed copy returns null; the caller then shows "Download failed".
                    savedFile = null;
                }
                finally
                {
                    // Both streams are closed in finally. An IOException thrown by close reaches
                    // the outer catch, which also returns null even if every byte was written.
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }
                    if (outputStream != null)
                    {
                        outputStream.close();
                    }
                }
            }
            else
            {
                // Without a content type no file is created; the body is closed here and null is
                // returned.
                body.close();
            }
        }
        catch (IOException e)
        {
            savedFile = null;
        }
        return savedFile;
    }

    /**
     * Finds the MIME type from the saved file's extension and starts ACTION_VIEW through a chooser
     * titled "File", so the user picks the app that opens the local file URI.
     */
    public void showDocByRetrofit(File file)
    {
        Uri path = Uri.fromFile(file);
        String fileName = file.toString();
        String ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(ext);
        PackageManager packageManager = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(type);
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(path, type);
        startActivity(Intent.createChooser(intent, "File"));

    }

    /**
     * Fetches one invoice's breakdown and fills the drawer. If progress is already showing, the
     * tap is ignored with no message. The request carries patient_id, invoice_id and booking_type;
     * bookingType also chooses the breakdown layout and is sent with the payment.
     */
    void getAccountDetails(String userID, final String invoiceId, final String bookingType)
    {
        if (!parentDialogListener.isProgressBarRunning())
        {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> fields = new HashMap<>();
            fields.put("patient_id", userID);
            fields.put("invoice_id", invoiceId);
            fields.put("booking_type", bookingType);
            Call<PatientAccountDetails> call = apiService.getPatientAccountDetails(fields);
            call.enqueue(new Callback<PatientAccountDetails>()
            {
                @Override
                public void onResponse(Call<PatientAccountDetails> call, Response<PatientAccountDetails> response)
                {
                    // Skips all view work if the fragment was detached while the request ran, and
                    // only clears progress.
                    if (!isAdded())
                    {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if (response.body() != null)
                    {
                        PatientAccountDetails accountDetails = response.body();
                        // The doctor's picture path from the response is appended to the server
                        // root and loaded as a circle into the drawer header.
                        final String urlDoctorDp = "https://clinic-portal.example/" + response.body().profilePc;
                        final String payUrl = response.body().payUrl;
                        Glide.with(getActivity())
                                .load(urlDoctorDp)
                                .placeholder(ContextCompat.getDrawable(imageViewDoctorDp.getContext(), R.drawable.patients))
                                .bitmapTransform(new CropCircleTransformation(getActivity()))
                                .into(imageViewDoctorDp);
                        // The breakdown and the pay handler are rebuilt only while the drawer is
                        // closed; if it is already open, this response only updates the doctor
                        // image.
                        if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                        {
                            // Clearing first keeps exactly one breakdown layout in the container;
                            // a bookingType other than the three cases below leaves it empty while
                            // the drawer still opens.
                            payOutDetailLayout.removeAllViews();
                            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final AccountDetails details = response.body().accountDetails;
                            switch (bookingType)
                            {
                                case "dashboard":
                                    View view = inflater.inflate(R.layout.detail_fragment_patient_account_dashboard_item, null);
                                    // Index -1 appends the inflated view; it fills the container
                                    // in both directions.
                                    payOutDetailLayout.addView(view, -1,
                                            new ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT));

                                    TextView monitoringPrice = view.findViewById(R.id.txtMonitoringPrice1);
                                    monitoringPrice.setText(details.monitoringPrice);
                                    TextView discount = view.findViewById(R.id.txtDiscount);
                                    discount.setText(details.discount);
                                    TextView otherCharges = view.findViewById(R.id.txtOtherCharges);
                                    otherCharges.setText(details.otherCharges);
                                    TextView serviceCharge = view.findViewById(R.id.txtServiceCharge);
                                    serviceCharge.setText(details.serviceCharge);
                                    TextView totalMonitoringPrice = view.findViewById(R.id.txtTotalMonitoringPrice);
                                    totalMonitoringPrice.setText(details.totalMonitoringPrice);
                                    TextView procedureLabTestCharges = view.findViewById(R.id.txtProcedureLabTestCharges);
                                    procedureLabTestCharges.setText(details.procesureLestLabCharge);
                                    txtTotalCost.setText(details.totalCost + " " + accountText);
                                    // The listener is replaced each time the drawer is filled, so
                                    // Pay always uses this invoice's totalCost, invoiceId and
                                    // bookingType. With the first radio button checked the amount
                                    // is converted first; otherwise, including when neither is
                                    // checked, the web-view payment opens.
                                    btnPay.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            if (payPalRadioButton.isChecked())
                                            {
                                                getFinanceExchange(details.totalCost, bookingType, invoiceId, userID);
                                            }
                                            else
                                            {
                                                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                                                {
                                                    mDrawerLayout.closeDrawers();
                                                }
                                                // Builds the payment page address with patient,
                                                // invoice, amount and type as query parameters and
                                                // passes it to the web-view dialog under "url"; the
                                                // drawer is closed first.
                                                String CCAvenueURl = "https://clinic-portal.example/ccavenue/getRSA.php?patient_id=" + userID + "&invoice_id=" + invoiceId +
                                                        "&pay_amount=" + details.totalCost + "&pay_type=" + bookingType;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", CCAvenueURl);
                                                DialogFragment patientAccountPayNowWebView = new PatientAccountPayNowWebView();
                                                patientAccountPayNowWebView.setArguments(bundle);
                                                patientAccountPayNowWebView.show(getActivity().getSupportFragmentManager(), "missiles");
                                            }
                                        }
                                    });
                                    break;
                                // Consultation invoices show base price, discount and payable
                                // amount before the total; Pay behaves as in the dashboard case.
                                case "rpc":
                                    View view1 = inflater.inflate(R.layout.detail_fragment_patient_account_rpc_item, null);
                                    payOutDetailLayout.addView(view1, -1,
                                            new ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT));

                                    TextView basePrice = view1.findViewById(R.id.txtBasePrice);
                                    basePrice.setText(details.basePrice);
                                    TextView discount1 = view1.findViewById(R.id.txtDiscount);
                                    discount1.setText(details.discount);
                                    TextView payableAmount = view1.findViewById(R.id.txtPayableAmount);
                                    payableAmount.setText(details.payableAmount);
                                    txtTotalCost.setText(details.totalCost + " " + accountText);
                                    btnPay.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            if (payPalRadioButton.isChecked())
                                            {
                                                getFinanceExchange(details.totalCost, bookingType, invoiceId, userID);
                                            }
                                            else
                                            {
                                                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                                                {
                                                    mDrawerLayout.closeDrawers();
                                                }
                                                String CCAvenueURl = "https://clinic-portal.example/ccavenue/getRSA.php?patient_id=" + userID + "&invoice_id=" + invoiceId +
                                                        "&pay_amount=" + details.totalCost + "&pay_type=" + bookingType;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", CCAvenueURl);
                                                DialogFragment patientAccountPayNowWebView = new PatientAccountPayNowWebView();
                                                patientAccountPayNowWebView.setArguments(bundle);
                                                patientAccountPayNowWebView.show(getActivity().getSupportFragmentManager(), "missiles");
                                            }
                                        }
                                    });
                                    break;
                                // This layout gets no text from the response except the total in
                                // txtTotalCost; Pay behaves as in the other cases.
                                case "rpm":
                                    View view2 = inflater.inflate(R.layout.detail_fragment_patient_account_rpm_item, null);
                                    payOutDetailLayout.addView(view2, -1,
                                            new ViewGroup.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.MATCH_PARENT));
                                    txtTotalCost.setText(details.totalCost + " " + accountText);
                                    btnPay.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            if (payPalRadioButton.isChecked())
                                            {
                                                getFinanceExchange(details.totalCost, bookingType, invoiceId, userID);
                                            }
                                            else
                                            {
                                                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                                                {
                                                    mDrawerLayout.closeDrawers();
                                                }
                                                String CCAvenueURl = "https://clinic-portal.example/ccavenue/getRSA.php?patient_id=" + userID + "&invoice_id=" + invoiceId +
                                                        "&pay_amount=" + details.totalCost + "&pay_type=" + bookingType;
                                                Bundle bundle = new Bundle();
                                                bundle.putString("url", CCAvenueURl);
                                                DialogFragment patientAccountPayNowWebView = new PatientAccountPayNowWebView();
                                                patientAccountPayNowWebView.setArguments(bundle);
                                                patientAccountPayNowWebView.show(getActivity().getSupportFragmentManager(), "missiles");
                                            }
                                        }
                                    });
                                    break;
                            }
                            // Opened only after the contents and the Pay handler are in place.
                            mDrawerLayout.openDrawer(Gravity.RIGHT);
                        }
                    }
                    else
                    {
                        // With no body, the raw response goes to the host so it can build an error
                        // message.
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // Progress is cleared after both the success and no-body paths.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<PatientAccountDetails> call, Throwable t)
                {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Loads the patient's payments and replaces the adapter's rows. myAccountList is pointed at
     * the same server list that is copied into the adapter, so the click handler's get(position)
     * reads the row that was tapped. If progress is already showing, the list is not requested at
     * all.
     */
    void getAccountList(String userID)
    {
        if (!parentDialogListener.isProgressBarRunning())
        {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String, String> fields = new HashMap<>();
            fields.put("patient_id", userID);
            Call<com.rallatra.healthhub.api.pojo.PatientAccount> call = apiService.getPatientAccount(fields);
            call.enqueue(new Callback<com.rallatra.healthhub.api.pojo.PatientAccount>()
            {
                @Override
                public void onResponse(Call<com.rallatra.healthhub.api.pojo.PatientAccount> call, Response<com.rallatra.healthhub.api.pojo.PatientAccount> response)
                {
                    if (response.body() != null)
                    {
                        myAccountList = response.body().payment;
                        // Clearing before addAll stops a repeated load from appending duplicate
                        // rows.
                        adapter.clear();
                        adapter.getDataset().addAll(myAccountList);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<com.rallatra.healthhub.api.pojo.PatientAccount> call, Throwable t)
                {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Gets a conversion rate from an external query service and starts the payment activity with
     * the converted total. The rate is multiplied by the local amount and rounded: a rate of
     * 0.0121 and totalCost "1500" give 18.15, then round(1815.0) / 100F gives 18.15f.
     */
    void getYahooFinanceExchange(final String totalCost, final String bookingType, final String bookingID, final String patientID)
    {
        if (!parentDialogListener.isProgressBarRunning())
        {
            parentDialogListener.showProgressDialog();
            FinanceRequest apiService = FinanceBuilder.getClient().create(FinanceRequest.class);
            Map<String, String> param = new HashMap<>();
            param.put("q", "select * from yahoo.finance.xchange where pair in ('INRUSD')");
            param.put("env", "store://datatables.org/alltableswithkeys");
            param.put("format", "json");
            Call<FinancialExchange> call = apiService.getFinanceExchange(param);
            call.enqueue(new Callback<FinancialExchange>()
            {
                @Override
                public void onResponse(Call<FinancialExchange> call, Response<FinancialExchange> response)
                {
                    if (response.isSuccessful())
                    {
                        // The drawer is closed before leaving for the payment screen.
                        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                        {
                            mDrawerLayout.closeDrawers();
                        }
                        // The response must hold numeric strings; Double.parseDouble throws on
                        // anything else.
                        Double rate = Double.parseDouble(response.body().query.results.rate.rate);
                        Double cost = Double.parseDouble(totalCost);
                        // rounded to two decimals
                        Float dollarTotalCost = (Math.round((rate * cost) * 100.0) / 100F);
                        Intent myIntent = new Intent(getActivity(), PayPalActivity.class);
                        myIntent.putExtra("totalCost", totalCost);
                        myIntent.putExtra("bookingType", bookingType);
                        myIntent.putExtra("bookingID", bookingID);
                        myIntent.putExtra("dollarTotalCost", dollarTotalCost.toString());
                        myIntent.putExtra("patient_id", patientID);
                        // Started through the host activity, so the result with request code 0 is
                        // delivered to that activity, not to this fragment.
                        getActivity().startActivityForResult(myIntent, 0);
                    }
                    else
                    {
                        parentDialogListener.showMessageDialog(null, null, "unable to Exchange Money");
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<FinancialExchange> call, Throwable t)
                {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Asks the app's own server to convert totalCost from INR to USD and starts the payment
     * activity with both the original and converted amounts. Unlike the query-based variant, the
     * server returns the converted total, not a rate, so it is only rounded here.
     */
    void getFinanceExchange(final String totalCost, final String bookingType, final String bookingID, final String patientID)
    {
        if (!parentDialogListener.isProgressBarRunning())
        {
            parentDialogListener.showProgressDialog();
            BasicRequest apiService = BasicBuilder.getClient().create(BasicRequest.class);
            Map<String, String> param = new HashMap<>();
            param.put("from_key", "INR");
            param.put("to_key", "USD");
            param.put("amount", totalCost);
            Call<FinancialData> call = apiService.getFinanceExchange(param);
            call.enqueue(new Callback<FinancialData>()
            {
                @Override
                public void onResponse(Call<FinancialData> call, Response<FinancialData> response)
                {
                    // The payment screen needs a live activity; a detached fragment only clears
                    // progress.
                    if (!isAdded())
                    {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    if (response.isSuccessful())
                    {
                        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT))
                        {
                            mDrawerLayout.closeDrawers();
                        }
                        // targetAmount is the converted total; for example "18.157" becomes
                        // round(1815.7) = 1816, then 1816 / 100F gives 18.16f. A non-numeric value
                        // makes parseDouble throw inside this callback.
                        Double rate = Double.parseDouble(response.body().targetAmount);
                        // rounded to two decimals
                        Float dollarTotalCost = (Math.round((rate) * 100.0) / 100F);
                        Intent myIntent = new Intent(getActivity(), PayPalActivity.class);
                        // totalCost is passed on unchanged in the local currency, next to the
                        // converted amount as a string.
                        myIntent.putExtra("totalCost", totalCost);
                        myIntent.putExtra("bookingType", bookingType);
                        myIntent.putExtra("bookingID", bookingID);
                        myIntent.putExtra("dollarTotalCost", dollarTotalCost.toString());
                        myIntent.putExtra("patient_id", patientID);
                        getActivity().startActivityForResult(myIntent, 0);
                    }
                    else
                    {
                        parentDialogListener.showMessageDialog(null, null, "unable to Exchange Money");
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<FinancialData> call, Throwable t)
                {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Calls FinanceBuilder.cancelAllTask() when the fragment is destroyed. Requests sent through
     * BasicBuilder are not passed to it; their callbacks in getAccountDetails, getFinanceExchange
     * and the download task check isAdded before touching views.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        FinanceBuilder.cancelAllTask();
    }

}
