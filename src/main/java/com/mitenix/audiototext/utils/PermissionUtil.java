/*
 * Checks and requests both external-storage permissions for two action codes, which also serve as
 * the permission request codes. checkPermissions only reports state, while
 * checkPermissionsAndRequest either returns true at once or starts a request whose result reaches
 * the fragment's permission callback with that code. Any other code is treated as not granted.
 */
package com.mitenix.audiototext.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mitenix.audiototext.utils.supports.Debug;

/**
 * Util for checking and requesting storage permissions
 */

public class PermissionUtil {

    public static final int RESULT_CODE_STORAGE_PERMISSION_OPEN_CHOOSER = 739;
    public static final int RESULT_CODE_STORAGE_PERMISSION_SHARE = 740;

    public static boolean checkPermissions(Context context, int typeOfAction) {
        // Both read and write must be granted; any unknown code returns false without checking.
        if (typeOfAction == RESULT_CODE_STORAGE_PERMISSION_OPEN_CHOOSER ||
                typeOfAction == RESULT_CODE_STORAGE_PERMISSION_SHARE) {
            return ((ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
        }
        return false;
    }

    public static boolean checkPermissionsAndRequest(Fragment fragment, int typeOfAction) {
        String[] perm = {};

        Debug.Log("checkPermissionsAndRequest() with code = " + typeOfAction);

        if (checkPermissions(fragment.requireContext(), typeOfAction)) {
            return true;
        }


        // For unknown codes perm stays empty, so an empty request is still sent below.
        if (typeOfAction == RESULT_CODE_STORAGE_PERMISSION_OPEN_CHOOSER ||
                typeOfAction == RESULT_CODE_STORAGE_PERMISSION_SHARE) {
            perm = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }

        // The request is asynchronous; returning false tells the caller to wait for the fragment's
        // result callback carrying typeOfAction.
        fragment.requestPermissions(perm, typeOfAction);

        return false;
    }

    /**
     * Builds, but does not show, a dialog whose message is the given string resource; typeOfAction
     * does not affect it.
     */
    private static AlertDialog createInfoDialog(Activity context, int typeOfAction, int text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setMessage(text);
        return builder.create();
    }
}
