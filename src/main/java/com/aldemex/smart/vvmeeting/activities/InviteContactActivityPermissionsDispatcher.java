package com.aldemex.smart.vvmeeting.activities;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Gates getContactInfo behind the contacts read and write permissions, and replays the call with
 * the same link once the user grants them.
 */
public final class InviteContactActivityPermissionsDispatcher {

    public static final int REQUEST_GETCONTACTINFO = 3;

    public static final String[] PERMISSION_GETCONTACTINFO = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    public static GrantableRequest PENDING_GETCONTACTINFO;

    public static void getContactInfoWithPermissionCheck(InviteContactActivity target, String urlMeeting) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETCONTACTINFO)) {
            target.getContactInfo(urlMeeting);
        } else {
            PENDING_GETCONTACTINFO = new InviteContactActivityGetContactInfoPermissionRequest(target, urlMeeting);
            ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTINFO, REQUEST_GETCONTACTINFO);
        }
    }

    public static void onRequestPermissionsResult(InviteContactActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GETCONTACTINFO: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_GETCONTACTINFO != null) {
                        PENDING_GETCONTACTINFO.grant();
                    }
                }
                // A denial drops the pending call.
                PENDING_GETCONTACTINFO = null;
                break;
            }
            default:

                break;
        }
    }

    public static final class InviteContactActivityGetContactInfoPermissionRequest implements GrantableRequest {

        public final WeakReference<InviteContactActivity> weakTarget;

        public final String urlMeeting;

        private InviteContactActivityGetContactInfoPermissionRequest(InviteContactActivity target, String urlMeeting) {
            this.weakTarget = new WeakReference<>(target);
            this.urlMeeting = urlMeeting;
        }

        @Override
        public void proceed() {
            InviteContactActivity target = weakTarget.get();
            if (target == null) { return; }
            ActivityCompat.requestPermissions(target, PERMISSION_GETCONTACTINFO, REQUEST_GETCONTACTINFO);
        }

        @Override
        public void grant() {
            InviteContactActivity target = weakTarget.get();
            if (target == null) { return; }
            target.getContactInfo(urlMeeting);
        }

        @Override
        public void cancel() {

        }
    }
}
