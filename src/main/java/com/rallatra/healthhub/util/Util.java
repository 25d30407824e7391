package com.rallatra.healthhub.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.rallatra.healthhub.api.pojo.City;
import com.rallatra.healthhub.api.pojo.Country;
import com.rallatra.healthhub.api.pojo.MasterMci;
import com.rallatra.healthhub.api.pojo.State;
import com.rallatra.healthhub.others.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Form checks, list look-ups, image helpers and device checks shared by the screens.
 */
public class Util {

    /** Largest width or height that decoded and saved images keep. */
    private static final int MAX_IMAGE_SIZE = 1024;

    /** The view of the last check that failed, for the caller to focus. */
    public static TextView view_final;

    private static boolean fail(TextView view, String error) {
        view.setError(error);
        view_final = view;
        return false;
    }

    /** False, with error on the view, when it holds no text. */
    public static boolean checkTextViewValidation(TextView view, String error) {
        return view.getText().toString().trim().length() > 0 || fail(view, error);
    }

    /** False, with error on the view, when no country is typed or id names none. */
    public static boolean checkCountryValidation(AutoCompleteTextView view, int id, String error) {
        return (view.getText().toString().trim().length() > 0 && id > 0) || fail(view, error);
    }

    public static boolean isEmailValid(EditText view) {
        return Patterns.EMAIL_ADDRESS.matcher(view.getText().toString().trim()).matches()
                || fail(view, "Please Enter valid Email");
    }

    /** False, with error on the view, unless it holds a number of MOBILE_NUMBER_MAX_LENGTH digits. */
    public static boolean checkMobileValidation(EditText view, String error) {
        String number = view.getText().toString().trim();
        return (number.length() == Constants.MOBILE_NUMBER_MAX_LENGTH && TextUtils.isDigitsOnly(number))
                || fail(view, error);
    }

    /** The index of the country with id in list, else 0. */
    public static int containsCountryId(List<Country> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        return 0;
    }

    public static int containsStateId(List<State> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        return 0;
    }

    public static int containsCityId(List<City> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        return 0;
    }

    public static int containsDoctorRegistrationId(List<MasterMci> list, int id) {
        for (int i = 0; i < list.size(); i++) if (list.get(i).id == id) return i;
        return 0;
    }

    /** Decodes the stream's image, sampled down to about MAX_IMAGE_SIZE; null if none. */
    public static Bitmap decodeFile(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int scale = 1;
            while (options.outWidth / (scale * 2) >= MAX_IMAGE_SIZE || options.outHeight / (scale * 2) >= MAX_IMAGE_SIZE) {
                scale *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes bitmap, scaled down to MAX_IMAGE_SIZE at most, to path; null if it can't. */
    public static File downSizeImage(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) return null;
        float ratio = Math.min(1f, (float) MAX_IMAGE_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            scaled.compress(format, quality, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** Whether the device can place phone calls. */
    public static boolean checkPhoneService(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /** True unless one of this app's processes runs in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String name : process.pkgList) {
                    if (name.equals(context.getPackageName())) return false;
                }
            }
        }
        return true;
    }
}
