/*
 * A fragment where a user attaches five profile documents and sees those already on file.
 * onCreateView fetches the user's submitted documents and draws each one into its tile. Tapping a
 * tile records the slot in set_value and pathName, then selectImage checks permissions and offers
 * camera or gallery. onActivityResult decodes the picked image, shows it, and stores a downsized
 * file in imagePathArray under that slot, which Save turns into a multipart upload. Non-image
 * documents get a view button that downloads the file through Retrofit, writes it to external
 * storage off the main thread and opens it.
 */
package com.rallatra.healthhub.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.rallatra.healthhub.Interface.ParentDialogsListener;
import com.rallatra.healthhub.ParentFragment;
import com.rallatra.healthhub.R;
import com.rallatra.healthhub.api.builder.BasicBuilder;
import com.rallatra.healthhub.api.pojo.DoctorDocumentList;
import com.rallatra.healthhub.api.pojo.Message;
import com.rallatra.healthhub.api.pojo.SubmittedDocumentList;
import com.rallatra.healthhub.api.request.BasicRequest;
import com.rallatra.healthhub.api.request.DoctorRequest;
import com.rallatra.healthhub.dialogue.ShowImage;
import com.rallatra.healthhub.others.Constants;
import com.rallatra.healthhub.others.MySharedPreferenceClass;
import com.rallatra.healthhub.util.Util;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
import java.util.Random;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The listener cast in onAttach must be in place before any view, network or dialog callback runs,
 * since nearly every path reports progress and errors through it.
 */
public class ProfileSetupUploadDocument extends ParentFragment{
    private static final String IMAGE_DIRECTORY_NAME = "Images";
    /**
     * The camera (100) and gallery (222) codes come back in onActivityResult. The storage, camera
     * and download codes (101 to 104) come back in onRequestPermissionsResult, which resumes the
     * step that asked for the permission.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE_GALLERY = 222;
    private static final int REQUEST_STORAGE = 101;
    private static final int REQUEST_STORAGE_NORMAL = 102;
    private static final int REQUEST_CAMERA = 103;
    private static final int REQUEST_DOWNLOAD = 104;
    /**
     * Full path of the last file named by getOutputMediaFile. It is static because that method is
     * static, and previewCapturedImage reads it back to decode the camera output. The downsizing
     * step also uses it as its target.
     */
    static String path;
    public static final String TAG = "first_imageview";
    public static final String TAG1 = "second_imageview";
    public static final String TAG2 = "third_imageview";
    public static final String TAG3 = "fourth_imageview";
    public static final String TAG4 = "fifth_imageview";
    public static final String TAG5 = "sixth_imageview";
    /**
     * User id from shared preferences, set in onCreateView. It is static so the static
     * getOutputMediaFile can add it to file names.
     */
    private static String userName;
    /**
     * One slot per document, in tile order: photo, certificate, degree, PAN card, signature. A
     * slot stays null until an image for that tile is picked and downsized in this fragment
     * instance, and uploadMyImage sends only non-null slots.
     */
    File[] imagePathArray = new File[5];
    /**
     * Slot waiting for its downsized file, set by the preview methods and reset to -1 once the
     * file is stored. The reset keeps a later permission callback from writing into a slot twice.
     */
    int imagePathArrayIndex = 0;
    /**
     * Tag of the tile that opened the picker, one of TAG to TAG4. The preview methods switch on it
     * to choose which ImageView and slot receive the image.
     */
    String set_value = "";

    ImageView imageViewPhoto;
    ImageView imageViewPhoto1;
    ImageView imageViewPhoto2;
    ImageView imageViewPhoto3;
    ImageView imageViewPhoto4;
    ImageView imageViewPhoto_dynamic;
    GridLayout layout_container;
    RelativeLayout relativeLayoutPanCard;
    RelativeLayout relativeLayoutDegree;
    RelativeLayout relativeLayoutRegNo;
    /**
     * Set by both CameraIntent and galleryIntent. Only the camera intent hands it to the capture
     * app as the output location. Later reads go through path rather than this field.
     */
    Uri mCapturedImageUri;
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Media type of the plain-text part that carries the user id in uploads.
     */
    public static final String MULTIPART_FORM_DATA = "text/plain";
    /**
     * Last decoded bitmap, whichever tile it came from. It is kept so that the
     * REQUEST_STORAGE_NORMAL branch can still downsize it after a storage-permission round trip.
     */
    Bitmap bitmapPhoto;
    Bitmap bitmapSignature;
    Bitmap bitmapRegistrationCert;
    Bitmap bitmapDegree;
    Bitmap bitmapPanCard;
    Button btnViewAttachPanCard;
    Button btnViewAttachDegree;
    Button btnViewRegCert;
    /**
     * Kept so that REQUEST_DOWNLOAD can retry the same download once storage permission comes
     * back.
     */
    String downloadUrl;
    ImageView[] tiles;
    int i = 0,flag;
    /**
     * random.nextInt feeds getPlaceHolder, so each Glide load may show a different circular
     * placeholder.
     */
    Random random = new Random();
    List<SubmittedDocumentList> submittedDocumentLists;
    ParentDialogsListener parentDialogListener;

    /**
     * Older Activity-based attach hook. A host that does not implement ParentDialogsListener fails
     * right away with a ClassCastException naming the activity, rather than later on first use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            parentDialogListener = (ParentDialogsListener) activity;
        } catch (ClassCastException e) {
            // The hosting Activity doesn't implement the events interface.
            throw new ClassCastException(activity.toString()
                    + " Activity's Parent should be Parent Activity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.detail_fragment_upload_doc_profile_setup,null);

        imageViewPhoto= v.findViewById(R.id.imageViewPhoto);imageViewPhoto1= (ImageView)v.findViewById(R.id.imageViewPhoto1);
        imageViewPhoto2= v.findViewById(R.id.imageViewPhoto2);imageViewPhoto3= (ImageView)v.findViewById(R.id.imageViewPhoto3);
        imageViewPhoto4= v.findViewById(R.id.imageViewPhoto4);
        // userName must be set before any tile click, because getOutputMediaFile adds it to every
        // slot's file name.
        userName=MySharedPreferenceClass.getMyUserId(getActivity());
        tiles=new ImageView[9];
        // The request is asynchronous. Retrofit delivers its callback on the main thread, so the
        // layouts and buttons looked up below already exist when setImageAndDoc uses them.
        getImages(userName);

        relativeLayoutPanCard=v.findViewById(R.id.relativeLayoutPanCard);
        relativeLayoutDegree=v.findViewById(R.id.relativeLayoutDegree);
        relativeLayoutRegNo=v.findViewById(R.id.relativeLayoutRegNo);
        btnViewAttachPanCard=v.findViewById(R.id.btnViewAttachPanCard);
        btnViewAttachDegree=v.findViewById(R.id.btnViewAttachDegree);
        btnViewRegCert=v.findViewById(R.id.btnViewRegCert);
        layout_container=v.findViewById(R.id.layout_container);



        //photo option
        imageViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener stores the tile tag and a file-name prefix in fields before
                // selectImage. The dialog, the activity result and the permission callbacks read
                // them later and do not receive them as arguments.
                set_value=TAG;
                pathName="user_pic";
                selectImage();
            }
        });
        imageViewPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_value=TAG1;
                pathName="registration_certificate";
                selectImage();
            }
        });
        imageViewPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_value=TAG2;
                pathName="degree";
                selectImage();
            }
        });
        imageViewPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_value=TAG3;
                pathName="pan_card";
                selectImage();
            }
        });
        imageViewPhoto4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set_value=TAG4;
                pathName="signature";
                selectImage();
            }
        });

        Button btnSave=v.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads only the slots filled since this fragment was created. Documents already
                // on the server are not sent again.
                uploadMyImage();
            }
        });

        return v;
    }

    private void selectImage() {

        // The checks short-circuit. If storage is missing, only REQUEST_STORAGE is started and
        // camera is not checked yet. When that returns, selectImage runs again and now checks
        // camera, so the dialog appears only once neither check reports a missing permission.
        if(!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE) &&
                !isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_CAMERA, REQUEST_CAMERA)) {
            final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Add Photo");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {
                    // Choices are matched by their label text, so any change to the strings in
                    // items must also be made here.
                    if (items[item].equals("Take Photo")) {
                        CameraIntent(pathName);
                    } else if (items[item].equals("Choose from Gallery")) {
                        galleryIntent(pathName);
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
    }

    // choose image from camera
    String pathName;
    /**
     * Reserves the slot's output file first and passes it to the camera through EXTRA_OUTPUT, so
     * the capture app writes the full image to path. If the Pictures/Images directory cannot be
     * made, it shows a message and no camera starts.
     */
    public void CameraIntent(String pathName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mCapturedImageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE,pathName);
        if (mCapturedImageUri == null) {
            parentDialogListener.showMessageDialog(null,null, "Sorry! Unable to create image file");
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageUri);
        // The result arrives in onActivityResult with CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    // choose image from gallery
    public void galleryIntent(String pathName) {
        // Opens a chooser for any image through ACTION_GET_CONTENT. The result comes back as a
        // content Uri in onActivityResult with the gallery request code.
        Intent i= new Intent();
        i.setType("image/*");
        // The Uri is not given to the picker. The call is made for its side effect of setting
        // path, which previewGalleryImage later uses as the file name for the downsized copy, and
        // for the early exit if the directory cannot be created.
        mCapturedImageUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE,pathName);
        if (mCapturedImageUri == null) {
            parentDialogListener.showMessageDialog(null,null, "Sorry! Unable to create image file");
            return;
        }
        i.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(i, "Select File"), CAMERA_CAPTURE_IMAGE_REQUEST_CODE_GALLERY);
    }

    /*
     * returning image file uri
     */
    public Uri getOutputMediaFileUri(int type,String pathName) {
        File file = getOutputMediaFile(type,pathName);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Creates Pictures/Images on public external storage if it is missing, and returns null if
     * mkdirs fails. path is assigned before the type check, so even a type that yields null still
     * changes path.
     */
    private static File getOutputMediaFile(int type,String pathName) {

        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp;

        // With a prefix, the name is fixed per slot and user. For example, pathName "degree" and
        // userName "42" give IMG_degree42.png, so picking again for a tile reuses the same file.
        // With a null prefix, a second-resolution timestamp is used instead.
        if(null==pathName) {
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        }else{
            timeStamp = pathName+userName;
        }

        File mediaFile = null;
        path=mediaStorageDir.getPath() + File.separator
                + "IMG_" + timeStamp + ".png";
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(path);
        }
        return mediaFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each branch repeats the step that was waiting on the permission, as recorded by the
        // request code. grantResults is not read, so a denial simply leads to the same check being
        // asked again.
        switch (requestCode) {
            case REQUEST_STORAGE://special case
                selectImage();
                break;
            case REQUEST_STORAGE_NORMAL: // normal case
                // Finishes the downsizing that the preview method deferred. It uses bitmapPhoto
                // and path as they stood when the permission was requested.
                File imagePath = Util.downSizeImage(bitmapPhoto, path, Bitmap.CompressFormat.PNG, 100);
                // The index is -1 when nothing is pending, so a stray callback cannot write into a
                // slot.
                if(imagePathArrayIndex > -1) {
                    imagePathArray[imagePathArrayIndex] = imagePath;
                }
                imagePathArrayIndex = -1;
                break;
            case REQUEST_CAMERA: // special case
                selectImage();
                break;
            // Retries the view-attachment download that was waiting on storage permission, using
            // the saved downloadUrl.
            case REQUEST_DOWNLOAD:
                downloadByRetrofit(downloadUrl);
                break;
            default:
                break;
        }
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        Log.e("request code", "" + requestCode);
        Log.e("result code", ""+resultCode);
        Log.e("intent",""+data);
		// if the result is capturing Image
		switch (requestCode) {
			case CAMERA_CAPTURE_IMAGE_REQUEST_CODE:
				if (resultCode == Activity.RESULT_OK) {
					previewCapturedImage();
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    parentDialogListener.showMessageDialog(null,null, "Sorry! Image Capturing Cancelled");

				} else {
                    parentDialogListener.showMessageDialog(null,null, "Sorry! Image Permission Failed");

                }
                break;
            case CAMERA_CAPTURE_IMAGE_REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    previewGalleryImage(data);
                }
                else if (resultCode == Activity.RESULT_CANCELED) {
                    parentDialogListener.showMessageDialog(null,null, "Sorry! Image Capturing Cancelled");

                } else {
                    parentDialogListener.showMessageDialog(null,null, "Sorry! Image Permission Failed");
                }
                break;
        }
    }

    /*
     * Display image from a path to ImageView
     */
    private void previewCapturedImage() {
        try {
            // Reads back the file the camera wrote through EXTRA_OUTPUT, which is the current
            // value of path. The stream is closed in finally whether or not decoding succeeds.
            FileInputStream fis = new FileInputStream(new File(path));
            Bitmap bm;
            try {
                bm = Util.decodeFile(fis);
            } finally {
                fis.close();
            }
            // Routes the bitmap to the tile that started the pick and records its slot, 0 for TAG
            // up to 4 for TAG4. If set_value matches no case, the image is not shown and the slot
            // index keeps its previous value.
            switch (set_value) {
                case TAG:
                    bitmapPhoto = bm;
                    imageViewPhoto.setImageBitmap(bm);
                    imagePathArrayIndex = 0;
                    break;
                case TAG1:
                    bitmapPhoto = bm;
                    imageViewPhoto1.setImageBitmap(bm);
                    imagePathArrayIndex = 1;
                    break;
                case TAG2:
                    bitmapPhoto = bm;
                    imageViewPhoto2.setImageBitmap(bm);
                    imagePathArrayIndex = 2;
                    break;
                case TAG3:
                    bitmapPhoto = bm;
                    imageViewPhoto3.setImageBitmap(bm);
                    imagePathArrayIndex = 3;
                    break;
                case TAG4:
                    bitmapPhoto = bm;
                    imageViewPhoto4.setImageBitmap(bm);
                    imagePathArrayIndex = 4;
                    break;
            }
            // If storage permission is already held, the downsized file is stored now. Otherwise
            // the same work is done in the REQUEST_STORAGE_NORMAL branch of
            // onRequestPermissionsResult.
            if(!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE_NORMAL)) {
                File imagePath = Util.downSizeImage(bitmapPhoto, path, Bitmap.CompressFormat.PNG, 100);
                if(imagePathArrayIndex > -1) {
                    imagePathArray[imagePathArrayIndex] = imagePath;
                }
                imagePathArrayIndex = -1;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            parentDialogListener.showMessageDialog(null,null, "Sorry! Unable to load image");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            parentDialogListener.showMessageDialog(null,null, "Sorry! Unable to load image");
        } catch (IOException e) {
            e.printStackTrace();
            parentDialogListener.showMessageDialog(null,null, "Sorry! Unable to load image");
        }
    }

    private void previewGalleryImage(Intent data) {
        try {
            // A null result intent is skipped silently, with no message. Any exception from
            // resolving, decoding or downsizing falls to the catch below.
            if (data != null) {
                Uri selectedImage = data.getData();
                // Gallery picks are read through the content resolver, because the returned Uri
                // may point at a provider rather than a file.
                InputStream input = getActivity().getContentResolver().openInputStream(selectedImage);
                Bitmap bm;
                try {
                    bm = Util.decodeFile(input);
                } finally {
                    if (input != null) {
                        input.close();
                    }
                }

                switch (set_value) {
                    case TAG:
                        bitmapPhoto = bm;
                        imageViewPhoto.setImageBitmap(bm);
                        imagePathArrayIndex = 0;
                        break;
                    case TAG1:
                        bitmapPhoto = bm;
                        imageViewPhoto1.setImageBitmap(bm);
                        imagePathArrayIndex = 1;
                        break;
                    case TAG2:
                        bitmapPhoto = bm;
                        imageViewPhoto2.setImageBitmap(bm);
                        imagePathArrayIndex = 2;
                        break;
                    case TAG3:
                        bitmapPhoto = bm;
                        imageViewPhoto3.setImageBitmap(bm);
                        imagePathArrayIndex = 3;
                        break;
                    case TAG4:
                        bitmapPhoto = bm;
                        imageViewPhoto4.setImageBitmap(bm);
                        imagePathArrayIndex = 4;
                        break;
                }
                // Passes the local bm, which is the same bitmap just stored in bitmapPhoto. The
                // downsized copy is written to the path set earlier by galleryIntent.
                if(!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_STORAGE_NORMAL)) {
                    File imagePath = Util.downSizeImage(bm, path, Bitmap.CompressFormat.PNG, 100);
                    if(imagePathArrayIndex > -1) {
                        imagePathArray[imagePathArrayIndex] = imagePath;
                    }
                    imagePathArrayIndex = -1;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            parentDialogListener.showMessageDialog(null,null, "Sorry! Unable to load image");
        }
    }

    void getImages(String id){
        // Skipped entirely while a progress dialog is already running, so no second fetch is
        // started. In that case the tiles keep their layout defaults.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest apiService =
                    BasicBuilder.getClient().create(DoctorRequest.class);

            Map<String, String> map = new HashMap<>();
            map.put("doctor_id", id);
            Call<DoctorDocumentList> call = apiService.getDoctorDocuments(map);
            call.enqueue(new Callback<DoctorDocumentList>() {
                @Override
                public void onResponse(Call<DoctorDocumentList> call,
                                       Response<DoctorDocumentList> response) {
                    if (response.body() != null) {
                        // The list is kept in a field as well as drawn. A non-null body with a
                        // null list would fail inside setImageAndDoc.
                        submittedDocumentLists = response.body().submittedDocumentList;
                        setImageAndDoc(submittedDocumentLists);
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    // The progress dialog is hidden on both the body and no-body paths. onFailure
                    // hides it too, so every outcome clears it.
                    parentDialogListener.hideProgressDialog();

                }

                @Override
                public void onFailure(Call<DoctorDocumentList> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    void setImageAndDoc(List<SubmittedDocumentList> list){
        // Draws each submitted document into its tile, keyed by documentType. Matching is
        // case-sensitive, so "Certificate" must be capitalized while the other types are
        // lowercase. Unknown types are ignored, and a later entry of the same type replaces an
        // earlier one.
        for(int i=0;i<list.size();i++){
            String photo_type=list.get(i).documentType;
            final String fileName=list.get(i).fileName;
            final String fileType=list.get(i).fileType;
            switch (photo_type){
                case "photo":
                    // A fileType containing "image" is loaded by Glide with a circular crop and a
                    // random placeholder. Any other type shows a PDF icon instead.
                    if(fileType.contains("image"))
                        Glide.with(getActivity()).load("https://clinicportal.example/assets/uploads/documents/"+fileName).placeholder(getPlaceHolder()).bitmapTransform(new CropCircleTransformation(getActivity())).into(imageViewPhoto);
                    else
                        imageViewPhoto.setImageResource(R.drawable.ic_pdf_file_format_symbol);
                    break;

                case "Certificate":
                    if(fileType.contains("image")) {
                        Glide.with(getActivity()).load("https://clinicportal.example/assets/uploads/documents/" + fileName).placeholder(getPlaceHolder()).bitmapTransform(new CropCircleTransformation(getActivity())).into(imageViewPhoto1);
                    }else {
                        // Non-image certificates, degrees and PAN cards reveal a row with a view
                        // button. Photo and signature only get the icon, with no way to open the
                        // file.
                        relativeLayoutRegNo.setVisibility(View.VISIBLE);
                        btnViewRegCert.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_DOWNLOAD)) {
                                    // The URL is saved in a field before downloading, so
                                    // REQUEST_DOWNLOAD can retry it after the permission prompt
                                    // returns.
                                    downloadUrl = "https://clinicportal.example/assets/uploads/documents/" + fileName;
                                    downloadByRetrofit(downloadUrl);
                                }
                            }
                        });
                        imageViewPhoto1.setImageResource(R.drawable.ic_pdf_file_format_symbol);
                    }
                    break;
                case "degree":
                    if(fileType.contains("image")) {
                        Glide.with(getActivity()).load("https://clinicportal.example/assets/uploads/documents/" + fileName).placeholder(getPlaceHolder()).bitmapTransform(new CropCircleTransformation(getActivity())).into(imageViewPhoto2);
                    }else {
                        relativeLayoutDegree.setVisibility(View.VISIBLE);
                        btnViewAttachDegree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_DOWNLOAD)) {
                                    downloadUrl = "https://clinicportal.example/assets/uploads/documents/" + fileName;
                                    downloadByRetrofit(downloadUrl);
                                }
                            }
                        });
                        imageViewPhoto2.setImageResource(R.drawable.ic_pdf_file_format_symbol);
                    }
                    break;
                case "pan_card":
                    if(fileType.contains("image")) {
                        Glide.with(getActivity()).load("https://clinicportal.example/assets/uploads/documents/" + fileName).placeholder(getPlaceHolder()).bitmapTransform(new CropCircleTransformation(getActivity())).into(imageViewPhoto3);
                    }else {
                        relativeLayoutPanCard.setVisibility(View.VISIBLE);
                        btnViewAttachPanCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isLacksPermissionsAndStartPermissionsActivity(Constants.PERMISSIONS_STORAGE, REQUEST_DOWNLOAD)) {
                                    downloadUrl = "https://clinicportal.example/assets/uploads/documents/" + fileName;
                                    downloadByRetrofit(downloadUrl);
                                }
                            }
                        });
                        imageViewPhoto3.setImageResource(R.drawable.ic_pdf_file_format_symbol);
                    }
                    break;
                case "signature":
                    if(fileType.contains("image"))
                        Glide.with(getActivity()).load("https://clinicportal.example/assets/uploads/documents/" + fileName).placeholder(getPlaceHolder()).bitmapTransform(new CropCircleTransformation(getActivity())).into(imageViewPhoto4);
                    else
                        imageViewPhoto4.setImageResource(R.drawable.ic_pdf_file_format_symbol);
                    break;
            }
        }
    }

    /**
     * Download PDF File
     */
    public void downloadByRetrofit(String uri){
        // Checks that the URL contains the fixed base address and passes the rest to Retrofit as a
        // dynamic relative URL. A null, empty or foreign URL only shows "Download link is
        // invalid".
        BasicRequest downloadService = BasicBuilder.getClient().create(BasicRequest.class);
        if(null == uri || uri.isEmpty()){
            parentDialogListener.showMessageDialog(null,null,"Download link is invalid");
        } else {
            String baseUrl = "https://clinicportal.example/";
            // The remainder is taken by cutting off the length of the base. A URL that starts with
            // the base followed by assets/uploads/documents/a.pdf yields the relative path
            // assets/uploads/documents/a.pdf.
            int idx=uri.indexOf(baseUrl);
            if(idx<0){
                parentDialogListener.showMessageDialog(null,null,"Download link is invalid");
            }else {
                String relFileUrl = uri.substring(baseUrl.length());
                // The progress dialog opened here is closed on every path below: on HTTP error, on
                // failure, and in onPostExecute, including when the fragment has been detached.
                parentDialogListener.showProgressDialog();
                Call<ResponseBody> call = downloadService.downloadFileWithDynamicUrlAsync(relFileUrl);
                call.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {

                        if (response.isSuccessful()) {
                            Log.d(TAG, "server contacted and has file");

                            // The body is streamed to disk on a background thread to keep file I/O
                            // off the main thread. The result is handled back on the main thread
                            // in onPostExecute.
                            new AsyncTask<Void, Void, File>() {
                                @Override
                                protected File doInBackground(Void... voids) {
                                    File file = writeResponseBodyToDisk(response.body());

                                    if (null != file) {
                                        // Asks the media scanner to index the new file so it
                                        // appears in gallery and file apps.
                                        MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null, null);
                                    }
                                    return file;
                                }

                                @Override
                                protected void onPostExecute(File file) {
                                    // If the fragment was detached during the download, it only
                                    // closes the dialog, since getFragmentManager and getActivity
                                    // would not be usable.
                                    if (!isAdded()) {
                                        parentDialogListener.hideProgressDialog();
                                        return;
                                    }
                                    if (null != file) {
                                        // Image types open inside the app in the ShowImage dialog,
                                        // with the local file Uri as its "url" argument. Every
                                        // other type goes to an external viewer through
                                        // showDocByRetrofit.
                                        if ("image".equals(response.body().contentType().type())) {
                                            Bundle args = new Bundle();
                                            args.putString("url", Uri.fromFile(file).toString());
                                            DialogFragment dlgFrag = new ShowImage();
                                            dlgFrag.setArguments(args);
                                            dlgFrag.show(getFragmentManager(), "missiles");
                                        } else {
                                            showDocByRetrofit(file);
                                        }
                                    }

                                    parentDialogListener.hideProgressDialog();
                                    // A null file means the write failed or the response had no
                                    // usable content type.
                                    if (null == file) {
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
                        parentDialogListener.showMessageDialog(null, t, null);
                    }

                });
            }
        }
    }

    /**
     * Write response body to disk.
     * @param body Response body
     * @return File load if successful
     */
    private File writeResponseBodyToDisk(ResponseBody body) {
        // Saves the body under a RallatraHealth folder on external storage. It returns the file,
        // or null when the content type is missing or any read, write or close fails.
        File file = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            MediaType contentType = body.contentType();
            // Without a type and subtype there is no way to pick a file extension, so the body is
            // closed and null is returned.
            if(null == contentType || null == contentType.subtype()){
                body.close();
                return null;
            }
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            // The full MIME type is mapped to an extension, so application/pdf gives pdf and
            // image/png gives png. The file is then named from a yyyyMMdd_HHmmss timestamp plus
            // that extension.
            String extension = mime.getExtensionFromMimeType(contentType.type() + "/" + contentType.subtype());

            File docsFolder;
            // Both branches choose the same folder. mkdir creates only the last folder level, and
            // its result is not checked; a failure shows up as an IOException when the file is
            // opened.
            if("image".equals(contentType.type())){
                docsFolder = new File(Environment.getExternalStorageDirectory() + "/RallatraHealth");
            } else {
                docsFolder = new File(Environment.getExternalStorageDirectory() + "/RallatraHealth");
            }
            if (!docsFolder.exists()) {
                docsFolder.mkdir();
            }
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            file = new File(docsFolder.getAbsolutePath(), timeStamp+"."+extension);
            byte[] buffer = new byte[4096];
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);
            // Copies in 4096-byte chunks until read returns -1. fileSize comes from the header and
            // is used only for the log line, where it can be -1 if the length is unknown.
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
            // Any I/O failure turns the result into null. The finally block still closes both
            // streams, and a failing close also nulls the result.
            file = null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                file = null;
            }
        }
        return file;
    }

    /**
     * Open Downloaded Pdf file
     * @param file
     */
    public void showDocByRetrofit(File file){
        // Derives the MIME type from the saved file's extension and opens it with ACTION_VIEW
        // through a chooser titled "File". For a name ending in .pdf the type is application/pdf.
        Uri path = Uri.fromFile(file);
        String url = file.toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String type = mime.getMimeTypeFromExtension(extension);

        PackageManager packageManager = getActivity().getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType(type);
        List list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);


        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        Uri myPdfUri = Uri.fromFile(file);

        intent.setDataAndType(myPdfUri, type);
        startActivity(Intent.createChooser(intent, "File"));
    }

    int getPlaceHolder(){
        // nextInt(500) is 0 to 499, and integer division by 100 gives 0 to 4. For example, 337
        // gives 3, which selects circular_placeholder_4.
        int cntType = random.nextInt(500) / 100;
        int placeHolder;
        switch (cntType) {
            case 0:
                placeHolder = R.drawable.circular_placeholder_1;
                break;
            case 1:
                placeHolder = R.drawable.circular_placeholder_2;
                break;
            case 2:
                placeHolder = R.drawable.circular_placeholder_3;
                break;
            case 3:
                placeHolder = R.drawable.circular_placeholder_4;
                break;
            case 4:
                placeHolder = R.drawable.circular_placeholder_5;
                break;
            // With the range above, the default branch is never reached. It only gives the switch
            // a defined result.
            default:
                placeHolder = R.drawable.circular_placeholder_1;
                break;

        }
        return placeHolder;
    }

    private void uploadMyImage() {
        // Builds one multipart part per filled slot. The form field names are photo, Certificate,
        // degree, pan_card and signature, in slot order 0 to 4. Null parts are passed for empty
        // slots. Like getImages, nothing happens while a progress dialog is already showing.
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest service =
                    BasicBuilder.getClient().create(DoctorRequest.class);

            MultipartBody.Part photo = null;
            MultipartBody.Part attachReports1 = null;
            MultipartBody.Part attachReports2 = null;
            MultipartBody.Part attachReports3 = null;
            MultipartBody.Part attachReports4 = null;
            MultipartBody.Part attachReports5 = null;
            // Only the photo part gets a MIME type from Util.getMimeType. The other four are sent
            // with the fixed multipart/form-data type.
            if (null != imagePathArray[0]) {

                String file_type = Util.getMimeType(imagePathArray[0]);
                RequestBody requestFile = RequestBody.create(MediaType.parse(file_type),
                        imagePathArray[0]);

                photo = MultipartBody.Part.createFormData("photo", imagePathArray[0].getName(), requestFile);

            }

            if (null != imagePathArray[1]) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imagePathArray[1]);
                attachReports1 = MultipartBody.Part.createFormData("Certificate", imagePathArray[1].getName(), requestFile);
            }
            if (null != imagePathArray[2]) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imagePathArray[2]);
                attachReports2 = MultipartBody.Part.createFormData("degree", imagePathArray[2].getName(), requestFile);
            }
            if (null != imagePathArray[3]) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imagePathArray[3]);
                attachReports3 = MultipartBody.Part.createFormData("pan_card", imagePathArray[3].getName(), requestFile);
            }
            if (null != imagePathArray[4]) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imagePathArray[4]);
                attachReports4 = MultipartBody.Part.createFormData("signature", imagePathArray[4].getName(), requestFile);
            }
            // The user id goes out as a plain-text part. It is read again from shared preferences
            // rather than taken from userName.
            RequestBody description = createPartFromString(MySharedPreferenceClass.getMyUserId(getActivity()));
            Call<Message> call = service
                    .uploadDocuments(description, photo, attachReports1, attachReports2, attachReports3, attachReports4, attachReports5);
            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    // Success and error both show a message built from the response. Unlike
                    // uploadMyReports, the fragment stays open afterwards.
                    if (response.body() != null) {
                        parentDialogListener.showMessageDialog(response, null, null);
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();

                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    /**
     * Uploads a list of content Uris or plain file paths. Each entry's position picks its form
     * field, and the fragment is popped from the back stack when a body comes back.
     */
    private void uploadMyReports(List<String> imagePath,String parent,String title,String desc) {
        if(!parentDialogListener.isProgressBarRunning()) {
            parentDialogListener.showProgressDialog();
            DoctorRequest service =
                    BasicBuilder.getClient().create(DoctorRequest.class);

            List<MultipartBody.Part> url_json = new ArrayList<>();

            Uri uri;
            String uploadpath;
            String contentType;
            for (int index = 0; index < imagePath.size(); index++) {
                RequestBody requestFile;
                uri = Uri.parse(imagePath.get(index));
                // Content Uris are resolved to a File and MIME type through the content resolver.
                // Plain paths get their type from the file extension, and a null type stays null
                // on the request body.
                if (uri.getScheme() != null && uri.getScheme().equals("content")) {
                    uri = Uri.parse(imagePath.get(index));
                    final File file = FileUtils.getFile(getActivity(), uri);
                    contentType = getActivity().getContentResolver().getType(uri);
                    requestFile = RequestBody.create(MediaType.parse(contentType), file);
                } else {
                    final File file = new File(imagePath.get(index));
                    uri = Uri.fromFile(file);
                    String extension = MimeTypeMap.getFileExtensionFromUrl(file.toString());

                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    contentType = mime.getMimeTypeFromExtension(extension);
                    requestFile = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), file);
                }
                // The part's file name is the full path that FileUtils resolves, not just the base
                // name.
                uploadpath = FileUtils.getPath(getActivity(), uri);

                MultipartBody.Part body;
                // Positions 0 to 4 use the same field names as uploadMyImage. Later positions
                // become indexed fields, so index 6 is sent as attach_report[6].
                switch (index) {
                    case 0:
                        body = MultipartBody.Part.createFormData("photo", uploadpath, requestFile);
                        break;
                    case 1:
                        body = MultipartBody.Part.createFormData("Certificate", uploadpath, requestFile);
                        break;
                    case 2:
                        body = MultipartBody.Part.createFormData("degree", uploadpath, requestFile);
                        break;
                    case 3:
                        body = MultipartBody.Part.createFormData("pan_card", uploadpath, requestFile);
                        break;
                    case 4:
                        body = MultipartBody.Part.createFormData("signature", uploadpath, requestFile);
                        break;
                    default:
                        body = MultipartBody.Part.createFormData(("attach_report[" + index + "]"), uploadpath, requestFile);
                        break;
                }
                url_json.add(body);
            }

            RequestBody description = createPartFromString(MySharedPreferenceClass.getMyUserId(getActivity()));
            // Sizes the array to the list so toArray fills it in place rather than allocating a
            // new one.
            MultipartBody.Part[] myArray = new MultipartBody.Part[url_json.size()];
            Call<Message> call = service.uploadDocuments(description, url_json.toArray(myArray));

            call.enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (response.body() != null) {
                        // Success closes this screen by popping the back stack. Only a missing
                        // body shows a message.
                        getFragmentManager().popBackStack();
                    } else {
                        parentDialogListener.showMessageDialog(response, null, null);
                    }
                    parentDialogListener.hideProgressDialog();

                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    parentDialogListener.hideProgressDialog();
                    parentDialogListener.showMessageDialog(null, t, null);
                }
            });
        }
    }

    @NonNull
    private RequestBody createPartFromString(String descriptionString) {
        // Wraps the string as a request body with the text/plain type held in MULTIPART_FORM_DATA.
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }
}
