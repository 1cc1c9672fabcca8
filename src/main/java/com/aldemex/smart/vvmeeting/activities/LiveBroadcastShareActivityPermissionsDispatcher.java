/*
 * Guards getContactInfo with READ_CONTACTS and WRITE_CONTACTS. When both are held the call goes
 * straight through; otherwise the arguments are parked in the static PENDING_GETCONTACTINFO and a
 * request is sent with code 5. onRequestPermissionsResult runs the parked call only when every
 * result is granted and clears the slot either way. The slot holds one request at a time, so a new
 * request replaces an earlier one.
 */
package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

public final class LiveBroadcastShareActivityPermissionsDispatcher {

    public static final int REQUEST_GETCONTACTINFO = 5;

    public static final String[] PERMISSION_GETCONTACTINFO = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    public static GrantableRequest PENDING_GETCONTACTINFO;

    public static void getContactInfoWithPermissionCheck(LiveBroadcastShareActivity target, String shareURL) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCONTACTINFO)) {
            target.getContactInfo(shareURL);
        } else {
            PENDING_GETCONTACTINFO = new LiveBroadcastShareActivityGetContactInfoPermissionRequest(target, shareURL);
            ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTINFO, REQUEST_GETCONTACTINFO);
        }
    }

    public static void onRequestPermissionsResult(LiveBroadcastShareActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETCONTACTINFO: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_GETCONTACTINFO != null) {
                        PENDING_GETCONTACTINFO.grant();
                    }
                }
                // The slot is cleared even on denial, so a stale request can never be granted by a
                // later result.
                PENDING_GETCONTACTINFO = null;
                break;
            }
            default:

                break;
        }
    }

    /**
     * Holds the share text and only a weak reference to the activity, so the static pending slot
     * does not keep a finished activity alive. proceed and grant return without doing anything
     * once the activity has been collected.
     */
    public static final class LiveBroadcastShareActivityGetContactInfoPermissionRequest implements GrantableRequest {

        public final WeakReference<LiveBroadcastShareActivity> weakTarget;

        public final String shareURL;

        private LiveBroadcastShareActivityGetContactInfoPermissionRequest(LiveBroadcastShareActivity target, String shareURL) {
            this.weakTarget = new WeakReference<>(target);
            this.shareURL = shareURL;
        }

        @Override
        public void proceed() {
            LiveBroadcastShareActivity target = weakTarget.get();
            if (target == null) { return; }
            ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTINFO, REQUEST_GETCONTACTINFO);
        }

        @Override
        public void grant() {
            LiveBroadcastShareActivity target = weakTarget.get();
            if (target == null) { return; }
            target.getContactInfo(shareURL);
        }

        @Override
        public void cancel() {

        }
    }
}
