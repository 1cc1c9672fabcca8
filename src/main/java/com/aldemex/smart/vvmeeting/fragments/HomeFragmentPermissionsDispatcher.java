package com.aldemex.smart.vvmeeting.fragments;

import permissions.dispatcher.PermissionUtils;

/**
 * Routes HomeFragment's camera-gated calls through a runtime permission check, and resumes the
 * call once the user grants the permission.
 */
public final class HomeFragmentPermissionsDispatcher {
	public static final String[] PERMISSION_CHECKPERMISSIONS = new String[] {"android.permission.CAMERA"};

	public static final int REQUEST_CHECKPERMISSIONS = 2;

	/**
	 * Runs checkPermissions at once if the camera is already granted. Otherwise it asks for the
	 * permission under request code 2 and waits for onRequestPermissionsResult.
	 */
	public static void checkPermissionsWithPermissionCheck(HomeFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CHECKPERMISSIONS)) {
			target.checkPermissions();
		} else {
			target.requestPermissions(PERMISSION_CHECKPERMISSIONS, REQUEST_CHECKPERMISSIONS);
		}
	}

	/**
	 * Resumes the matching call only when every grant result passes; a denial goes to
	 * OnPermissionDenied. An unknown code does nothing here.
	 */
	public static void onRequestPermissionsResult(HomeFragment target, int requestCode, int[] grantResults) {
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
