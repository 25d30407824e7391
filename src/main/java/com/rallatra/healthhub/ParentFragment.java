package com.rallatra.healthhub;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.rallatra.healthhub.Interface.ParentDialogsListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the detail pages: the host's dialogs and the runtime permission requests.
 */
public class ParentFragment extends Fragment {

    protected ParentDialogsListener parentDialogListener;
    /** Set when the last request was refused, so that the retry that follows asks no more. */
    private boolean permissionDenied;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentDialogListener = (ParentDialogsListener) activity;
    }

    /**
     * Requests those of permissions that are not granted, under requestCode, and returns true;
     * returns false when all are granted.
     */
    protected boolean isLacksPermissionsAndStartPermissionsActivity(String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return false;
        if (permissionDenied) {
            permissionDenied = false;
            parentDialogListener.showMissingPermissionDialog();
        } else {
            requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) permissionDenied = true;
        }
    }
}
