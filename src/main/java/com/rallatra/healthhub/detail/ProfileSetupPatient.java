/*
 * Shows a patient's profile and latest vitals fetched from the server, and lets the user replace
 * the profile photo with a camera shot or a gallery pick that is then uploaded. onCreateView binds
 * the views and starts the profile fetch, either for a patient id passed in the arguments or for
 * the stored user id. Tapping the photo runs permission checks and then a chooser dialog. The
 * camera and gallery flows both first reserve a timestamped file in the static path and in
 * mCapturedImageUri, and onActivityResult routes each result to a preview method that decodes,
 * displays and uploads the image. Both network calls show parentDialogListener's progress dialog
 * and do nothing if one is already running.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.PatientInfo;
import com.rallatra.healthhub.api.pojo.PatientProfileSetUp;
import com.rallatra.healthhub.api.pojo.Vitals;
import com.rallatra.healthhub.api.request.PatientRequest;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Patient Profile fragment
 *
 * {@link ParentFragment}
 */
public class ProfileSetupPatient extends ParentFragment {
    /**
     * Request codes that route permission results and activity results back to this fragment; each
     * value in a group must stay distinct because the callbacks switch on them.
     */
    private static final int REQUEST_STORAGE_NORMAL = 102;
    private static final int REQUEST_CAMERA = 103;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_GALLERY = 222;
    private static final int REQUEST_STORAGE = 101;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Last decoded photo; the preview methods set it and the storage-permission retry in
     * onRequestPermissionsResult reuses it.
     */
    private Bitmap bitmapPhoto;
    /**
     * Target of the current capture; it is overwritten on each camera or gallery start and is the
     * Uri whose path uploadMyImage sends.
     */
    Uri mCapturedImageUri;
    private static final String IMAGE_DIRECTORY_NAME = "Images";
    /**
     * Static, so it is shared by all instances; getOutputMediaFile writes it, and the preview and
     * retry code read it, so it must be set before any of them run.
     */
    static String path;
    TextView txtViewName,txtViewContact,txtViewNo,txtViewDOB;
    TextView txtViewMaritialStatus,txtViewAllergies,txtViewLastVisited;
    TextView txtViewPulse,txtViewBP,txtViewBMI,txtViewRespiration;
    ImageView imageView;
    public static final String MULTIPART_FORM_DATA = "text/plain";
    private static final int RESULT_LOAD_IMAGE = 300;
    private String imagepath = null;

    /**
     * Inflates the layout, caches every view that the profile callback later fills, and wires the
     * photo tap to selectImage.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.detail_fragment_patient_profile_setup, null);

        txtViewName = rootView.findViewById(R.id.txtViewName);
        txtViewNo = rootView.findViewById(R.id.txtViewNo);
        txtViewDOB = rootView.findViewById(R.id.txtViewDOB);
        txtViewContact = rootView.findViewById(R.id.txtViewContact);
        txtViewMaritialStatus = rootView.findViewById(R.id.txtViewMaritialStatus);
        txtViewAllergies = rootView.findViewById(R.id.txtViewAllergies);
        txtViewLastVisited = rootView.findViewById(R.id.txtViewLastVisited);
        txtViewPulse = rootView.findViewById(R.id.txtViewPulse);
        txtViewBP = rootView.findViewById(R.id.txtViewBP);
        txtViewBMI = rootView.findViewById(R.id.txtViewBMI);
        txtViewRespiration = rootView.findViewById(R.id.txtViewRespiration);
        imageView = rootView.findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        // With stored user type "3", the id must come from the "patient_id" argument, and no fetch
        // happens if it is absent; any other type fetches the stored user's own id.
        if ("3".equals(MySharedPreferenceClass.getMyUserType(getActivity()))) {
            Bundle bundles = getArguments();
            if (bundles != null && bundles.containsKey("patient_id")) {
                String patient_id = bundles.getString("patient_id");
                getPatientProfileSetup(patient_id);
            }
        }else{
            getPatientProfileSetup(MySharedPreferenceClass.getMyUserId(getActivity()));
        }

        return rootView;
    }

    /**
     * Builds the three-item photo dialog and dispatches on the tapped label's text, so renaming an
     * item means changing both the array and the matching equals check.
     */
    public void selectImage() {
        // Because of &&, the camera check runs only when the storage check returns false; the
        // dialog appears only when both return false.
        if(!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE)
        && !isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_CAMERA, REQUEST_CAMERA)){

        final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    CameraIntent();
                } else if (items[item].equals("Choose from Gallery")) {
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
        }
    }

    /**
     * Starts the camera app with EXTRA_OUTPUT set to a freshly reserved file, so the photo lands
     * at the static path that previewCapturedImage later reads.
     */
    public void CameraIntent() {
        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        mCapturedImageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (mCapturedImageUri == null) {
            parentDialogListener.showMessageDialog(null, null, "Sorry! Unable to create image file");
            return;
        }
        // The file is reserved before launch, and a null Uri ends the flow with a message instead
        // of starting the camera.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageUri);
        startActivityForResult(cameraIntent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Opens a chooser for any image type via ACTION_GET_CONTENT.
     */
    public void galleryIntent() {
        Intent i = new Intent();
        i.setType("image/*");
        // A file Uri is reserved here as well, which also resets path and mCapturedImageUri;
        // previewGalleryImage relies on both when it resizes and uploads.
        mCapturedImageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        if (mCapturedImageUri == null) {
            parentDialogListener.showMessageDialog(null, null, "Sorry! Unable to create image file");
            return;
        }
        i.setAction(Intent.ACTION_GET_CONTENT);
         startActivityForResult(Intent.createChooser(i, "Select File"),CAMERA_CAPTURE_IMAGE_REQUEST_CODE_GALLERY );
    }

    public String getRealPathFromURI(Uri contentURI, Activity context) {
        String result = null;
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.managedQuery(contentURI, proj, null, null,null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            }
        }
        return result;
    }

    /**
     * getOutputMediaFile returns null if the directory can't be created or type isn't
     * MEDIA_TYPE_IMAGE, and this method then returns null too.
     */
    public Uri getOutputMediaFileUri(int type) {
        File file = getOutputMediaFile(type);
        // returns appropriate Uri for corresponding file
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Resumes whichever step was waiting on a permission prompt, keyed by the request code that
     * was passed to the permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Repeats the resize-and-upload step that the preview methods run, using the bitmap
            // and path already stored.
            case REQUEST_STORAGE_NORMAL:
                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE_NORMAL)) {
                    Util.downSizeImage(bitmapPhoto, path, Bitmap.CompressFormat.PNG, 100);
                    uploadMyImage(mCapturedImageUri);
                }
                break;
            // Both the storage and camera codes re-enter selectImage, which checks both
            // permissions again before showing the dialog.
            case REQUEST_STORAGE:
                selectImage();
                break;
            case REQUEST_CAMERA:
                selectImage();
                break;
        }
    }

    /**
     * Maps each request's outcome to a preview, to a cancel message, or to a failure message for
     * any other result code; unknown request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:

                if (resultCode == Activity.RESULT_OK) {
                    previewCapturedImage();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Capturing Cancelled");
                } else {
                    // failed to capture image
                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Permission Failed");
                }
                break;
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    previewGalleryImage(data);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Capturing Cancelled");
                } else {
                    // failed to pick image
                    parentDialogListener.showMessageDialog(null, null, "Sorry! Image Permission Failed");
                }
                break;
        }
    }

    // previewing captured image
    private void previewCapturedImage() {
        // Reads the camera output back from the static path, shows it, then resizes it and uploads
        // it once the storage check passes. Any null, missing-file or IO error is only printed, so
        // the view keeps its old image.
        try {
            FileInputStream in = new FileInputStream(new File(path));
            Bitmap bitmap = Util.decodeFile(in);
            in.close();
            bitmapPhoto = bitmap;
            imageView.setImageBitmap(bitmap);
            if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE_NORMAL)) {
                Util.downSizeImage(bitmapPhoto, path, Bitmap.CompressFormat.PNG, 100);
                uploadMyImage(mCapturedImageUri);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // previewing captured image from gallery
    private void previewGalleryImage(Intent data) {
        // Decodes the picked image from the returned content Uri, shows it, and follows the same
        // resize-and-upload path as the camera flow; a null intent does nothing.
        if (data != null) {
            try {
                Uri selectedImage = data.getData();
                InputStream in = getActivity().getContentResolver().openInputStream(selectedImage);
                Bitmap bm;
                // The finally block closes the stream even when decoding throws.
                try {
                    bm = Util.decodeFile(in);
                } finally {
                    in.close();
                }
                bitmapPhoto = bm;
                imageView.setImageBitmap(bm);
                    // When the check does not return false, onRequestPermissionsResult with
                    // REQUEST_STORAGE_NORMAL finishes the resize and upload later.
                    if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE_NORMAL)) {
                    Util.downSizeImage(bitmapPhoto, path, Bitmap.CompressFormat.PNG, 100);
                    uploadMyImage(mCapturedImageUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a new file under the public Pictures directory in an "Images" subfolder, named
     * "IMG_" plus a year-month-day_hour-minute-second stamp and ".png". Two calls within the same
     * second yield the same name.
     */
    private static File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            // The directory is created when it is missing; a failed mkdirs ends the request with
            // null, which callers turn into a message.
            Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
            return null;
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // The static path is assigned before the type check, so it changes even when null is
        // returned for a type other than MEDIA_TYPE_IMAGE.
        path = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".png";
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(path);
        } else {
            return null;
        }
        return mediaFile;
    }

    public String getRealPathFromURI(Uri contentUri)
    {
        String result;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            result = cursor.getString(column_index);
        } catch (Exception e) {
            // Fall back to the Uri's own path
            result = contentUri.getPath();
        }
        return result;
    }

    /**
     * Sends the file behind fileUri as a multipart request with the stored user id, and reports
     * the result through parentDialogListener. If a progress dialog is already showing, the call
     * is skipped entirely.
     */
    private void uploadMyImage(final Uri fileUri ) {
        if (!parentDialogListener.isProgressBarRunning()) {
        parentDialogListener.showProgressDialog();
        PatientRequest service = BasicBuilder.getClient().create(PatientRequest.class);
        // File creating from selected URL
        File file = new File(fileUri.getPath());
        Util.getMimeType(file);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server receives the image under the form field "profile_pic" with the file's own
        // name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("profile_pic", file.getName(), requestFile);
        // The user id travels as a separate text part built by createPartFromString.
        RequestBody description = createPartFromString(MySharedPreferenceClass.getMyUserId(getActivity()));
        Call<Message> call = service.uploadImage(description, body);

        // Both callbacks hide the progress dialog, which lets a later upload or fetch pass the
        // isProgressBarRunning guard.
        call.enqueue(new Callback<Message>() {
            @Override
            public void onResponse(Call<Message> call, Response<Message> response)
            {
                if (response.body() != null) {
                    parentDialogListener.showMessageDialog(response, null , null);
                } else {
                    // error case
                    parentDialogListener.showMessageDialog(response, null , null);
                }
                parentDialogListener.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<Message> call, Throwable t) {
                // Log error here since request failed
                parentDialogListener.hideProgressDialog();
                parentDialogListener.showMessageDialog(null, t , null);
                Log.e("ContentValues", t.toString());
            }
        });
        }
    }

    /**
     * Wraps a plain string as a request body typed with MULTIPART_FORM_DATA, for use as a non-file
     * part.
     */
    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        return
                RequestBody.create(
                        MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }


    /**
     * Fetches the profile for the given id, sent as the "patient_id" entry of a request map, and
     * fills every text view and the photo from the reply. A null body is shown as a message dialog
     * instead.
     */
    void getPatientProfileSetup(String id){
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            PatientRequest apiService = BasicBuilder.getClient().create(PatientRequest.class);
            Map<String,String> map = new HashMap<>();
            map.put("patient_id",id);
            Call<PatientProfileSetUp> call = apiService.getPatientProfileSetUp(map);

            call.enqueue(new Callback<PatientProfileSetUp>() {
                @Override
                public void onResponse(Call<PatientProfileSetUp> call, Response<PatientProfileSetUp> response) {
                    // Only a non-null body is read; patientInfo, vitals and vitalsDesc are
                    // dereferenced directly.
                    if (response.body() != null) {
                        String last_login,allergies,profilePic,emerConPerMobile;
                        last_login = response.body().last_login;
                        allergies= response.body().allergies;

                        PatientInfo patientInfo=response.body().patientInfo;
                        String firstName=patientInfo.firstName;
                        String lastName=patientInfo.lastName;
                        String dateOfBirth=patientInfo.dateOfBirth;
                        String mobileNumber=patientInfo.mobileNumber;
                        String emailId=patientInfo.emailId;
                        String maritalStatus=patientInfo.maritalStatus;
                        profilePic=patientInfo.profilePic;
                        emerConPerMobile=patientInfo.emerConPerMobile;

                        Vitals vitals=response.body().vitals;
                        String pulse=vitals.vitalsDesc.pulse;
                        String bp=vitals.vitalsDesc.bpd;
                        String bps=vitals.vitalsDesc.bps;
                        // String.valueOf is needed because bmi is not a String; a value of 23.5
                        // shows as "23.5".
                        String bmi=String.valueOf(vitals.vitalsDesc.bmi);
                        String respiration=vitals.vitalsDesc.respiration;

                        txtViewName.setText(firstName+" "+lastName);
                        txtViewNo.setText(emerConPerMobile);
                        txtViewDOB.setText(dateOfBirth);
                        txtViewContact.setText(mobileNumber);
                        txtViewMaritialStatus.setText(maritalStatus);
                        txtViewAllergies.setText(allergies);
                        txtViewLastVisited.setText(last_login);

                        txtViewPulse.setText(pulse);
                        // Systolic over diastolic: bps "120" and bpd "80" show as "120/80".
                        txtViewBP.setText(bps+"/"+bp);
                        txtViewBMI.setText(bmi);
                        txtViewRespiration.setText(respiration);
                        // A photo is loaded only when the URL is non-empty and the fragment is
                        // still attached, since the reply can arrive after the fragment is
                        // detached; Glide shows the patients drawable until the image loads, then
                        // crops it to a circle.
                        if(!profilePic.equals("") && getActivity() != null){
                            Glide.with(getActivity())
                                    .load(profilePic)
                                    .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.patients))
                                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                                    .into(imageView);
                        }
                    }
                    else {
                        parentDialogListener.showMessageDialog(response, null , null);
                    }
                    // Runs after either branch, so the dialog is released whether or not the body
                    // was present.
                    parentDialogListener.hideProgressDialog();
                }

                @Override
                public void onFailure(Call<PatientProfileSetUp> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t , null);
                }
            });
        }
    }
}
