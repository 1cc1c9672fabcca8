/*
 * Holds back a call to MainActivity.checkPermissions until camera and microphone are both granted.
 * checkPermissionsWithPermissionCheck calls through at once when both are held. Otherwise it parks
 * the call in the static PENDING_CHECKPERMISSIONS and asks the system. onRequestPermissionsResult
 * later grants the parked call or reports denial.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.app.ActivityCompat;

import com.leo.model.ScheduleMeeting;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class MainActivityPermissionsDispatcher {
  public static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

  public static final int REQUEST_CHECKPERMISSIONS = 6;

  /**
   * Only one pending request is kept. A second request made before the result arrives replaces the
   * first. It is cleared after every result for request code 6.
   */
  public static GrantableRequest PENDING_CHECKPERMISSIONS;

  public static void checkPermissionsWithPermissionCheck(MainActivity target,
      ScheduleMeeting scheduleMeeting) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSIONS)) {
      target.checkPermissions(scheduleMeeting);
    } else {

      PENDING_CHECKPERMISSIONS = new MainActivityCheckPermissionsPermissionRequest(target, scheduleMeeting);
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }
  }

  public static void onRequestPermissionsResult(MainActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSIONS:
      // verifyPermissions requires every entry to be granted, so a denial of either permission
      // calls OnPermissionDenied.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_CHECKPERMISSIONS != null) {
          PENDING_CHECKPERMISSIONS.grant();
        }
      } else {
        target.OnPermissionDenied();
      }
      PENDING_CHECKPERMISSIONS = null;
      break;
      default:
        break;
    }
  }

  public static final class MainActivityCheckPermissionsPermissionRequest implements GrantableRequest {
    /**
     * A weak reference, so the parked request does not keep a destroyed activity alive. Every
     * callback does nothing once the reference is cleared.
     */
    public final WeakReference<MainActivity> weakTarget;

    public final ScheduleMeeting scheduleMeeting;

    private MainActivityCheckPermissionsPermissionRequest(MainActivity target,
        ScheduleMeeting scheduleMeeting) {
      this.weakTarget = new WeakReference<>(target);
      this.scheduleMeeting = scheduleMeeting;
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
    }

    @Override
    public void cancel() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.OnPermissionDenied();
    }

    @Override
    public void grant() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.checkPermissions(scheduleMeeting);
    }
  }
}
