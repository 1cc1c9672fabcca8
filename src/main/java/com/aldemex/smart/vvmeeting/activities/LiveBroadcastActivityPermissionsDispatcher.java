/*
 * Gates LiveBroadcastActivity.checkPermissions behind the CAMERA and RECORD_AUDIO runtime
 * permissions. It calls the method at once when both are held; otherwise it asks for them and,
 * when the answer arrives, calls that method or OnPermissionDenied.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class LiveBroadcastActivityPermissionsDispatcher {

  /**
   * Request code that ties the permission answer back to this check; results with any other code
   * are ignored.
   */
  public static final int REQUEST_CHECKPERMISSIONS = 4;

  public static final String[] PERMISSION_CHECKPERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  public static void checkPermissionsWithPermissionCheck(LiveBroadcastActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }
  }

  public static void onRequestPermissionsResult(LiveBroadcastActivity target, int requestCode, int[] grantResults) {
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
