/*
 * Logs and debug toasts are gated by a static flag that initDebugFlag sets when a marker file
 * exists on external storage. logDebug, logThrowable and showDebugToast stay silent until that
 * check finds the file. The plain toast helpers ignore the flag and take their context from
 * AppEnv.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gardatia.sandbox.controller.utility.AppEnv;

import java.io.File;

public class DebugLog {

	public static String TAG = "permLog";
	public static boolean debugEnabled = false;

	public static void logDebug(String message) {
		if (debugEnabled) {
			Log.e(TAG, message);
		}
	}

	public static void logThrowable(Throwable throwable) {
		if (debugEnabled) {
			throwable.printStackTrace();
		}
	}

	public static boolean isDebugEnabled() {
		return debugEnabled;
	}

	public static void initDebugFlag() {
		// Once the flag is true the file is not checked again, so deleting the marker later has no
		// effect while the class stays loaded.
		if (!debugEnabled) {
			File file = new File("/sdcard/gardatia_p.log");
			debugEnabled = file.exists();
		}
	}

	public static void showDebugToast(String message) {
		try {
			if (debugEnabled && !TextUtils.isEmpty(message)) {
				Context context = AppEnv.getContext();
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	public static void showToast(String message) {
		try {
			if (!TextUtils.isEmpty(message)) {
				Context context = AppEnv.getContext();
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	public static void showLongToast(String message) {
		try {
			if (!TextUtils.isEmpty(message)) {
				Context context = AppEnv.getContext();
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	public static String nullToString(String message) {
		// Only null is replaced; an empty string is returned unchanged.
		return message == null ? "null" : message;
	}
}
