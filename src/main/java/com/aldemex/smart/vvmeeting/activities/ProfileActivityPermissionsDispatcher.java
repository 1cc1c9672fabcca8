/*
 * Runs checkPermissions on a ProfileActivity when both external-storage permissions are held;
 * otherwise it requests them and completes the call from the permission result.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class ProfileActivityPermissionsDispatcher {
  /**
   * Request code that ties the permission request to its answer in onRequestPermissionsResult.
   */
  public static final int REQUEST_CHECKPERMISSIONS = 8;

  public static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  public static void checkPermissionsWithPermissionCheck(ProfileActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }
  }

  public static void onRequestPermissionsResult(ProfileActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSIONS:
      // Other request codes are ignored, and when the grant results do not verify, the target
      // method is simply skipped.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermissions();
      }
      break;
    }
  }
}
