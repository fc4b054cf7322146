/*
 * Checks storage read and write permission and, when either is missing, asks for both together.
 * checkPermission returns true only when nothing needs asking. Otherwise it starts a request or
 * shows a yes/no dialog and returns false. The user's answer reaches the activity later, through
 * its permission result callback, under the shared request code.
 */
package com.personal.cartoonavatar.maker.Common;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.personal.cartoonavatar.maker.R;

public class PermissionUtility {

    /**
     * Request code sent with every request below, so the activity's result handler can tell this
     * request from others.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context, final Activity activity, boolean ignorePermission) {
        String permissionMessage = activity.getResources().getString(R.string.permission_message);
        // Runtime permissions exist only from API 23. Below that, storage access is granted at
        // install and the method returns true at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // A rationale is due when the user has refused one of the two before without
                // asking never to be asked again. ignorePermission skips the explanation and
                // requests straight away.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (ignorePermission)
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        // Back press and outside taps do not close the dialog, so the user must
                        // answer.
                        builder.setCancelable(false);
                        builder.setMessage(permissionMessage+"?");
                        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Refusing the explanation ends the calling activity instead of
                                // requesting.
                                activity.finish();
                            }
                        });
                        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                } else {
                    // This is reached on a first request, or after the user chose not to be asked
                    // again; in that case the system denies without showing a prompt.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                // False whenever a request or dialog was started, so callers must wait for the
                // result callback before using storage.
                return false;
            }
        } else {
            return true;
        }
    }
}
