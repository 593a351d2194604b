/*
 * An activity base that requests runtime permissions and reports the outcome to a
 * PermissionCallback. requestPermissions stores the array and callback, keeps only the permissions
 * not yet granted, and either calls onComplete at once or starts a system request with
 * requestCode. onRequestPermissionsResult then matches that code and calls at most one of
 * onComplete, onNeverAskAgain or onDenied. A later call replaces the stored callback.
 */
package com;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PermissionRequester extends BaseActivity {
    private final int requestCode = 200;
    private String[] permissions;
    private PermissionCallback callback;

    public PermissionRequester() {
    }

    public final void requestPermissions(final String[] permissions, final PermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
        String[] list = this.permissions;

        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            String permission = list[i];
            // Below API 23 permissions are granted at install, so each one counts as granted.
            boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;

            if (!granted) {
                permissionList.add(permission);
            }
        }


        if (permissionList.isEmpty()) {

            if (this.callback != null) {
                this.callback.onComplete();
            }
        } else {
            String[] newPermissionStr = new String[permissionList.size()];
            newPermissionStr = permissionList.toArray(newPermissionStr);
            // Resolves to the platform's requestPermissions(String[], int), not this class's
            // overload; the answer arrives in onRequestPermissionsResult.
            requestPermissions(newPermissionStr, this.requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(final int code, final String[] permissionNames, final int[] grantResults) {
        // Results of other requests are ignored.
        if (code != this.requestCode) {
            return;
        }
        List<String> deniedPermissions = new LinkedList<>();

        // An empty grantResults, which comes from a dismissed or interrupted request, grants
        // nothing, so it counts as denied.
        boolean allGranted = grantResults.length > 0;

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissionNames[i]);
                allGranted = false;
            }
        }

        if (this.callback != null) {
            if (allGranted) {
                callback.onComplete();
            } else {
                for (String deniedPermission : deniedPermissions) {


                    // The first denied permission for which no rationale should be shown, as after
                    // the user blocks further prompts, gives onNeverAskAgain and ends the method,
                    // so onDenied is not also called. For example, denied CAMERA and RECORD_AUDIO
                    // with only RECORD_AUDIO blocked gives onNeverAskAgain.
                    if (!shouldShowRequestPermissionRationale(deniedPermission)) {
                        callback.onNeverAskAgain();
                        return;
                    }
                }

                callback.onDenied();
            }
        }
    }
}
