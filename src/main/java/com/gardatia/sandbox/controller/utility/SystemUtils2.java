/*
 * Static helpers that derive a number from the current process id and look up the packages of the
 * default home screen and the default keyboard.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import com.gardatia.sandbox.controller.UUSandboxLog;

public class SystemUtils2 {
	public static int getProcessCode() {
		final int MAX_INT = 0x7FFF;
		int myPid = android.os.Process.myPid();
		// After reduction the pid is at most 32767, so the product stays below 2^31; e.g. pid
		// 40000 becomes 7233 and gives 237,003,711.
		if (myPid > MAX_INT)
			myPid = myPid % MAX_INT;
		return MAX_INT * myPid;
	}

	public static String getHomePackageName(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			ResolveInfo homeInfo = context.getPackageManager()
					.resolveActivity(intent, 0);
			if (homeInfo != null && homeInfo.activityInfo != null) {
				String pkgName = homeInfo.activityInfo.packageName;
				// A match on the platform package means no launcher is set as default, so null is
				// returned.
				if (pkgName.equals("android")) // system default HOME
					return null;
				return pkgName;
			}
		} catch (Exception e) {
			UUSandboxLog.e("SysUtils", e);
		}
		return null;
	}

	public static String getDefaultInputMethodPackage(Context context) {
		String defInputSvr = null;
		try {
			defInputSvr = Settings.Secure.getString(
					context.getContentResolver(),
					Settings.Secure.DEFAULT_INPUT_METHOD);
			if (defInputSvr != null) {
				// The setting holds package/class; only the part before the slash is returned,
				// otherwise the raw value or null.
				int p = defInputSvr.indexOf("/");
				if (p > 0) {
					return defInputSvr.substring(0, p);
				}
			}
		} catch (Exception e) {
			UUSandboxLog.e("SysUtils", e);
		}
		return defInputSvr;
	}
}
