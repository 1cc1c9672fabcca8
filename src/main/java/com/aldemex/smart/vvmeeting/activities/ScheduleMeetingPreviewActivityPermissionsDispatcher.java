/*
 * Runs the activity's getContactInfo only once both contact permissions are held. If they are
 * missing, the call and its shareURL are stored as a pending request in a static field, and the
 * system is asked for them under request code 10. The activity must pass its permission result
 * here; the pending call then runs only if every permission was granted, and the field is cleared
 * either way.
 */
package com.aldemex.smart.vvmeeting.activities;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class ScheduleMeetingPreviewActivityPermissionsDispatcher {

    public static final int REQUEST_GETCONTACTINFO = 10;

    public static final String[] PERMISSION_GETCONTACTINFO = new String[] {"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};

    /**
     * Static and single, so a second request made before the first result arrives replaces the
     * first.
     */
    public static GrantableRequest PENDING_GETCONTACTINFO;

    /**
     * Runs {@link ScheduleMeetingPreviewActivity#getContactInfo(String)} directly when the contact
     * permissions are granted, otherwise requests them and keeps the call pending.
     *
     * @param shareURL shareURL
     */
    public static void getContactInfoWithPermissionCheck(ScheduleMeetingPreviewActivity target, String shareURL) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCONTACTINFO) ) {
            target.getContactInfo(shareURL);
        } else {
            PENDING_GETCONTACTINFO = new ScheduleMeetingPreviewActivityGetContactInfoPermissionRequest(target, shareURL);
            ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTINFO, REQUEST_GETCONTACTINFO);
        }
    }

    /**
     * Handles the onRequestPermissionsResult callback of {@link ScheduleMeetingPreviewActivity}.
     *
     * @param requestCode The request code returned from {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}.
     * @param grantResults The grant results for the permissions, which is returned from {@link ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int, String[], int[])}.
     */
    public static void onRequestPermissionsResult(ScheduleMeetingPreviewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETCONTACTINFO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_GETCONTACTINFO != null) {
                        // The stored shareURL is replayed through the weak target, so a collected
                        // activity makes this a no-op.
                        PENDING_GETCONTACTINFO.grant();
                    }
                }
                // Cleared on both grant and denial, so a refused request never runs later.
                PENDING_GETCONTACTINFO = null;
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep a destroyed activity alive;
     * proceed and grant do nothing once it is collected, and cancel does nothing at all.
     */
    public static final class ScheduleMeetingPreviewActivityGetContactInfoPermissionRequest implements GrantableRequest {

        public final WeakReference<ScheduleMeetingPreviewActivity> weakTarget;

        public final String shareURL;

        private ScheduleMeetingPreviewActivityGetContactInfoPermissionRequest(ScheduleMeetingPreviewActivity target, String shareURL) {
            this.weakTarget = new WeakReference<>(target);
            this.shareURL = shareURL;
        }

        @Override
        public void proceed() {
            ScheduleMeetingPreviewActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // proceed asks again with the same permissions and request code, so its answer still
            // reaches onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTINFO, REQUEST_GETCONTACTINFO);
        }

        @Override
        public void grant() {
            ScheduleMeetingPreviewActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            target.getContactInfo(shareURL);
        }

        @Override
        public void cancel() {
        }
    }
}
