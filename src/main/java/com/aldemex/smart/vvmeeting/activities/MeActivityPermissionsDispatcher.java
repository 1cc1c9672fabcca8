/*
 * Connects MeActivity's upgrade action to the runtime storage permissions. If both permissions are
 * already held, it calls checkPermissions at once. Otherwise it asks for them under request code 7
 * and, when the answer arrives, calls checkPermissions if all were granted or OnPermissionDenied
 * if any was refused.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class MeActivityPermissionsDispatcher {
  public static final int REQUEST_CHECKPERMISSIONS = 7;

  public static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

  public static void checkPermissionsWithPermissionCheck(MeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }
  }

  public static void onRequestPermissionsResult(MeActivity target, int requestCode, int[] grantResults) {
    // Results for any other request code are ignored.
    switch (requestCode) {
      case REQUEST_CHECKPERMISSIONS:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermissions();
      } else {

          target.OnPermissionDenied();

      }
      break;
      default:
      break;
    }
  }
}
