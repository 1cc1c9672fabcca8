/*
 * Runs the cover photo picker only when both storage permissions are held. If they are missing, it
 * requests them under code 9 and reopens the picker once the result verifies that every permission
 * was granted.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class ScheduleLiveBroadcastActivityPermissionsDispatcher {
    public static final int REQUEST_CHECKPERMISSIONS = 9;
    public static final String[] PERMISSION_CHECKPERMISSIONS = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    public static void checkPermissionsWithPermissionCheck(ScheduleLiveBroadcastActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
            target.checkPermissions();
        } else {
            // The answer arrives in onRequestPermissionsResult under this same request code.
            ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
        }
    }

    public static void onRequestPermissionsResult(ScheduleLiveBroadcastActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CHECKPERMISSIONS:
                // A denial, or a request code other than 9, is ignored and the picker is not
                // opened.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.checkPermissions();
                }
                break;
            default:
                break;
        }
    }
}
