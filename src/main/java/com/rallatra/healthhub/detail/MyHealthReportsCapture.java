/*
 * A fragment that collects a report title, a date and one or more image or document attachments,
 * then uploads them together as one multipart request. Tapping the image runs selectImage, which
 * asks for storage and then camera permission before offering the camera, a photo picker or a
 * document picker. A camera shot is written to a file whose path is kept in the static path field
 * and is appended to photoPaths when the camera returns, while each picker result replaces
 * photoPaths with its own selection. Save validates the text fields and calls uploadMyReports,
 * which turns every entry of photoPaths into a file part, picks the doctor and patient ids from
 * the stored user type, and pops the fragment off the back stack when the server returns a body.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;
import com.ipaulpro.afilechooser.utils.FileUtils;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyHealthReportsCapture extends ParentFragment {

    /**
     * Used by createPartFromString as the media type of every text part, so the title, date and id
     * fields are all sent as text/plain.
     */
    public static final String MULTIPART_FORM_DATA = "text/plain";

    private static final String IMAGE_DIRECTORY_NAME = "Images";
    /**
     * Request codes that onActivityResult uses to tell the camera result and the gallery result
     * apart from the picker results.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_GALLERY = 222;

    /**
     * Permission request codes routed by onRequestPermissionsResult: storage and camera go back
     * into selectImage, while REQUEST_STORAGE_NORMAL validates the form and uploads.
     */
    private static final int REQUEST_STORAGE = 101;
    private static final int REQUEST_STORAGE_NORMAL = 102;
    private static final int REQUEST_CAMERA = 103;

    /**
     * getOutputMediaFile creates a File only when it receives this value and returns null for any
     * other type.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    private Bitmap bitmapPhoto;

    /**
     * Written by getOutputMediaFile and read by previewCapturedImage once the camera returns.
     * Because it is static, all instances share it and whichever capture last created a file sets
     * it.
     */
    static String path;

    /**
     * Output target handed to the camera app through EXTRA_OUTPUT; it is a content Uri above API
     * 23 and a file Uri below.
     */
    Uri mCapturedImageUri;

    String pathName;

    EditText editTextTitleReport, editTextDateReport;
    ImageView imageViewPhoto;

    Button btnSave;

    String patientID;

    /**
     * Holds the last date chosen; it starts at the current date and is where the date picker
     * opens.
     */
    Calendar myCalendar = Calendar.getInstance();

    String set_value = "";
    /**
     * Limits each picker to five selections.
     */
    private int MAX_ATTACHMENT_COUNT = 5;
    /**
     * Attachments as plain file paths or Uri strings, uploaded in list order. Picker results
     * replace the list, whereas each camera shot is appended to it.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the argument exists but is null, String.valueOf stores the four-letter text "null"
        // rather than a null reference.
        if (getArguments() != null && getArguments().containsKey("patient_id")) {
            patientID = String.valueOf(getArguments().getString("patient_id"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_my_health_reports_capture, null);

        imageViewPhoto = rootView.findViewById(R.id.imageViewPhoto);
        imageViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });

        editTextTitleReport = rootView.findViewById(R.id.editTextTitleReport);
        editTextDateReport = rootView.findViewById(R.id.editTextDateReport);
        editTextDateReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on the date already held in myCalendar, so reopening the picker shows the
                // previous choice; Calendar months are zero-based, which is also what
                // DatePickerDialog expects.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        btnSave = rootView.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isAllConditionFulfilled;
                // The && short-circuits, so the date is validated only after the title passes, and
                // at most one validation message appears.
                isAllConditionFulfilled = Util.checkTextViewValidation(editTextTitleReport, "Please Enter Title") &&
                        Util.checkTextViewValidation(editTextDateReport, "Please Select Date");

                if (isAllConditionFulfilled) {
                    // An upload needs at least one attachment; without one, only a message is
                    // shown.
                    if (photoPaths.size() > 0) {
                        uploadMyReports(photoPaths, editTextTitleReport.getText().toString(), editTextDateReport.getText().toString(),
                                MySharedPreferenceClass.getMyUserId(getActivity()));
                    } else {
                        parentDialogListener.showMessageDialog(null, null, "Please Capture image");
                    }
                }
            }
        });

        return rootView;
    }





    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // monthOfYear is zero-based, so day 5 with month index 2 is formatted as 05-03
            // followed by the four-digit year. The pattern has no explicit Locale, so digits
            // follow the device's default locale.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String selectedDate = df.format(myCalendar.getTime());
            editTextDateReport.setText(selectedDate);
        }

    };

    //SELECT IMAGE FROM GALLERY OR CAMERA
    public void selectImage() {
        // When storage permission is missing, the method stops here; the REQUEST_STORAGE callback
        // calls selectImage again, which then checks camera permission the same way, so the dialog
        // appears only after both checks pass.
        if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE)) {
            if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_CAMERA, REQUEST_CAMERA)) {
                final String[] items = {"Take Photo", "Pic Photo", "Pic Documents", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Add Photo");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // Entries are matched by their label text, so renaming an item in the
                        // items array means changing the matching string here as well.
                        if (items[item].equals("Take Photo")) {
                            CameraIntent();
                        } else if (items[item].equals("Pic Photo")) {
                            // Results come back under FilePickerConst.REQUEST_CODE_PHOTO in
                            // onActivityResult; the document picker below uses REQUEST_CODE_DOC.
                            FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                                    .setActivityTheme(R.style.AppThemeFilePicker)
                                    .enableOrientation(true)
                                    .enableCameraSupport(false)
                                    .showGifs(true)
                                    .showFolderView(true)
                                    .pickPhoto(MyHealthReportsCapture.this);

                        } else if (items[item].equals("Pic Documents")) {
                            FilePickerBuilder.getInstance().setMaxCount(MAX_ATTACHMENT_COUNT)
                                    .setActivityTheme(R.style.AppThemeFilePicker)
                                    .enableOrientation(true)
                                    .enableCameraSupport(false)
                                    .showGifs(true)
                                    .showFolderView(true)
                                    .pickFile(MyHealthReportsCapture.this);

                        } else if (items[item].equals("Cancel")) {
                            dialog.dismiss();
                        }
                    }
                });
                builder.show();
            }
        }
    }


    public void CameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creating the output file also sets the static path that previewCapturedImage reads after
        // the camera returns.
        mCapturedImageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        // A null Uri means the pictures directory could not be created, so the camera is not
        // launched.
        if (mCapturedImageUri == null) {
            parentDialogListener.showMessageDialog(null, null, "Sorry! Unable to create image file");
            return;
        }
        // Above API 23 the Uri comes from FileProvider, so the camera app needs a read grant.
        // setFlags replaces any flags already on the intent.
        if (Build.VERSION.SDK_INT > 23) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageUri);
        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    public String getRealPathFromURI(Uri contentURI, android.app.Activity context) {
        String result = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor's lifecycle to the activity. The result is the DATA column
        // of the first row, and it stays null when the cursor is null or empty.
        Cursor cursor = context.managedQuery(contentURI, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
        }
        return result;
    }

    public Uri getOutputMediaFileUri(int type) {
        Uri photoURI;
        File photoFile = getOutputMediaFile(type);
        if (photoFile == null) {
            return null;
        }
        // The authority is the package name followed by a fixed suffix, and it must match a
        // FileProvider declared for the app, otherwise getUriForFile throws
        // IllegalArgumentException.
        if (Build.VERSION.SDK_INT > 23) {
            photoURI = FileProvider.getUriForFile(getActivity(),
                    getActivity().getApplicationContext().getPackageName() + ".com.rallatra.healthhub.provider",
                    photoFile);
        } else {
            photoURI = Uri.fromFile(photoFile);
        }
        return photoURI;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE:
                // Going back into selectImage lets the next permission check, or the dialog,
                // follow straight after the grant prompt closes.
                selectImage();
                break;
            case REQUEST_STORAGE_NORMAL:
                // This code comes from previewGalleryImage. It repeats the Save validation but
                // uploads without checking the attachment count, because that method has just put
                // exactly one Uri into photoPaths.
                boolean isAllConditionFulfilled = false;
                isAllConditionFulfilled = Util.checkTextViewValidation(editTextTitleReport, "Please Enter Title") &&
                        Util.checkTextViewValidation(editTextDateReport, "Please Select Date");

                if (isAllConditionFulfilled) {
                    uploadMyReports(photoPaths, editTextTitleReport.getText().toString(), editTextDateReport.getText().toString(),
                            MySharedPreferenceClass.getMyUserId(getActivity()));
                }
                break;
            case REQUEST_CAMERA:
                selectImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {

                    // Relies on the static path set by getOutputMediaFile before the camera was
                    // launched.
                    previewCapturedImage();
                } else if (resultCode == Activity.RESULT_CANCELED) {

                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Capturing Cancelled");
                } else {

                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Permission Failed");
                }
                break;

            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    previewGalleryImage(data);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Capturing Cancelled");
                } else {

                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Permission Failed");
                }
                break;
            // photo picker result
            case FilePickerConst.REQUEST_CODE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // Clearing first means a picker result drops every earlier entry,
                        // including any camera shots already appended.
                        photoPaths.clear();
                        photoPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_PHOTOS));
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {

                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Capturing Cancelled");
                } else {

                    parentDialogListener.showMessageDialog(null, null, "Sorry! Permission Denied");
                }
                break;
            // document picker result
            case FilePickerConst.REQUEST_CODE_DOC:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        photoPaths.clear();
                        photoPaths.addAll(data.getStringArrayListExtra(FilePickerConst.KEY_SELECTED_DOCS));
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {

                    parentDialogListener.showMessageDialog(null, null, "Sorry! Doc Selection Cancelled");
                } else {

                    parentDialogListener.showMessageDialog(null, null, "Sorry! Permission Denied");
                }
                break;
        }
    }


    private void previewCapturedImage() {
        try {
            // A null path makes the File constructor throw a NullPointerException, which is caught
            // below, so nothing is shown or appended.
            FileInputStream fis = new FileInputStream(new File(path));

            bitmapPhoto = Util.decodeFile(fis);
            fis.close();

            imageViewPhoto.setImageBitmap(bitmapPhoto);
            // The path is added only after decoding and display succeed, so a failed decode leaves
            // photoPaths unchanged.
            photoPaths.add(path);

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void previewGalleryImage(Intent data) {

        if (data != null) {
            try {
                Uri selectedImage = data.getData();

                // Reading through the ContentResolver works for content Uris that have no file
                // path. The stored Uri string later takes the content branch in uploadMyReports.
                InputStream imageStream = this.getActivity().getContentResolver().openInputStream(selectedImage);
                Bitmap bm = Util.decodeFile(imageStream);
                imageStream.close();
                bitmapPhoto = bm;
                imageViewPhoto.setImageBitmap(bm);

                photoPaths.clear();
                photoPaths.add(selectedImage.toString());

                // Asks for storage permission under REQUEST_STORAGE_NORMAL; the matching callback
                // then validates the fields and uploads this single image.
                isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds the target file inside an Images folder under the shared external Pictures directory,
     * named IMG_ followed by a yyyyMMdd_HHmmss timestamp and a png extension. Two captures in the
     * same second get the same name.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File file = null;
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // mkdirs is tried only when the folder is missing. If it fails, the method logs, returns
        // null and leaves the static path unchanged.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                    + IMAGE_DIRECTORY_NAME + " directory");
        } else {

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());


            // The static path is set before the type check, so it changes even when no File is
            // returned.
            path = mediaStorageDir.getPath() + File.separator + "IMG_"
                    + timeStamp + "." + "png";


            if (type == MEDIA_TYPE_IMAGE) {
                file = new File(path);
            }
        }
        return file;
    }


    /**
     * Any exception, such as a null cursor or a missing DATA column, falls back to the Uri's own
     * path component.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(contentUri, proj,
                    null, null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
            path = contentUri.getPath();
        }
        return path;
    }


    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }

    private void uploadMyReports(List<String> fileUri, String title,
                                 String date, String userId) {
        // While a progress dialog is showing, further calls return at once, so repeated taps on
        // Save send only one request.
        if (!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();

            PatientRequest patientRequest = BasicBuilder.getClient().create(PatientRequest.class);
            File file;

            List<MultipartBody.Part> filesToUpload = new ArrayList<>();
            // Entries with a content scheme are resolved to a File through FileUtils and take
            // their MIME type from the ContentResolver. Any other entry is treated as a
            // file-system path, and its MIME type comes from its extension.
            for (int index = 0; index < fileUri.size(); index++) {
                Uri fileURI = Uri.parse(fileUri.get(index));
                if (fileURI.getScheme() != null &&
                        fileURI.getScheme().equals("content")) {
                    fileURI = Uri.parse(fileUri.get(index));
                    file = FileUtils.getFile(getActivity(), fileURI);
                    String type = getActivity().getContentResolver().getType(fileURI);
                    MediaType mediaType = MediaType.parse(type);
                    RequestBody requestFile = RequestBody.create(mediaType, file);
                    String path = FileUtils.getPath(getActivity(), fileURI);
                    // Part names follow list positions, so two attachments are sent as
                    // attach_report[0] and attach_report[1], each with the FileUtils path as its
                    // filename.
                    MultipartBody.Part body = MultipartBody.Part.createFormData("attach_report[" + index + "]", path, requestFile);
                    filesToUpload.add(body);

                } else {
                    file = new File(fileUri.get(index));
                    fileURI = Uri.fromFile(file);
                    // For a path ending in .png the extension is png, which MimeTypeMap maps to
                    // image/png. An unknown extension gives a null mimeType, so the body is
                    // created with a null media type.
                    String type = MimeTypeMap.getFileExtensionFromUrl(file.toString());
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String mimeType = mime.getMimeTypeFromExtension(type);
                    MediaType mediaType = mimeType == null ? null : MediaType.parse(mimeType);
                    RequestBody requestFile = RequestBody.create(mediaType, file);
                    String path = FileUtils.getPath(getActivity(), fileURI);
                    MultipartBody.Part body = MultipartBody.Part.createFormData("attach_report[" + index + "]", path, requestFile);
                    filesToUpload.add(body);
                }

            }

            RequestBody createTitle = createPartFromString(title);
            RequestBody createDate = createPartFromString(date);
            RequestBody createDoctorId, createPatientId;
            // User type "3" uploads on behalf of the patient id taken from the arguments and sends
            // its own id as the doctor. Any other type is taken as the patient itself, which also
            // overwrites the patientID field and sends an empty doctor id.
            if ("3".equals(MySharedPreferenceClass.getMyUserType(getActivity()))) {
                createDoctorId = createPartFromString(MySharedPreferenceClass.getMyUserId(getActivity()));
                createPatientId = createPartFromString(patientID);
            } else {
                patientID = MySharedPreferenceClass.getMyUserId(getActivity());
                createDoctorId = createPartFromString("");
                createPatientId = createPartFromString(patientID);
            }
            // The array is sized to the list, so toArray fills it in place.
            MultipartBody.Part[] tempFileToUpload = new MultipartBody.Part[filesToUpload.size()];

            Call<Message> call = patientRequest.uploadPatientReport(createPatientId, createTitle, createDate, createDoctorId,
                    filesToUpload.toArray(tempFileToUpload));
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // If the fragment is no longer attached when the response arrives, only the
                    // progress dialog is closed, because the fragment manager cannot be used.
                    if (!isAdded()) {
                        parentDialogListener.hideProgressDialog();
                        return;
                    }
                    // Any non-null body counts as success and closes this screen. A null body,
                    // which Retrofit gives for non-2xx responses, is passed to the message dialog
                    // instead.
                    if (response.body() != null) {
                        getFragmentManager().popBackStack();
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    // Closes the progress dialog before showing the failure, so both dialogs are
                    // not on screen at once.
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }
}
