/*
 * Connects WelcomeActivity's storage-permission request to its two callbacks.
 * checkPermissionsWithPermissionCheck calls checkPermissions directly when both permissions are
 * held; otherwise it asks the system under request code 11. The activity must pass its
 * permission-result arguments to onRequestPermissionsResult, which routes code 11 to
 * checkPermissions when verification passes and to OnPermissionDenied when it fails.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class WelcomeActivityPermissionsDispatcher {
  public static final int REQUEST_CHECKPERMISSIONS = 11;

  public static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  public static void checkPermissionsWithPermissionCheck(WelcomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }
  }

  public static void onRequestPermissionsResult(WelcomeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSIONS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkPermissions();
        } else {
          target.OnPermissionDenied();
        }
      break;
      // Request codes other than 11 are ignored.
      default:
      break;
    }
  }
}
