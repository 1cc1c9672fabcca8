/*
 * Runs ContactActivity.getContactInfo only when both contacts permissions are granted.
 * getContactInfoWithPermissionCheck calls it at once if they are already held and otherwise
 * requests them under code 0. onRequestPermissionsResult then calls getContactInfo or
 * permissionDenied depending on the grant results.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

public final class ContactActivityPermissionsDispatcher {
  public static final int REQUEST_GETCONTACTINFO = 0;

  public static final String[] PERMISSION_GETCONTACTINFO = new String[] {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

  public static void getContactInfoWithPermissionCheck(ContactActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCONTACTINFO)) {
      target.getContactInfo();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTINFO, REQUEST_GETCONTACTINFO);
    }
  }

  public static void onRequestPermissionsResult(ContactActivity target, int requestCode,
      int[] grantResults) {
    // Results for any request code other than 0 are ignored.
    switch (requestCode) {
      case REQUEST_GETCONTACTINFO:
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getContactInfo();
        } else {
          target.permissionDenied();
        }
      break;
    }
  }
}
