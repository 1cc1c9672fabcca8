/*
 * Builds a snapshot of a package's running processes: their pids, a start time in seconds and
 * their summed memory in bytes. createRunState gathers the pids first. It fills in the other two
 * only when at least one pid was found, and otherwise leaves both at zero.
 */
package com.gardatia.sandbox.controller.control.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.binder.SandboxBridge;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppRunStateMonitor {

	public static class AppRunState {
		public final String pkgName;
		public final List<Integer> pids;

		/**
		 * Seconds on the elapsedRealtime clock, not wall-clock time; 0 until set.
		 */
		public long startTimeSec;
		public long memoryBytes;

		public AppRunState(String pkgName, List<Integer> pids) {
			this.pkgName = pkgName;
			this.pids = pids;
		}

		public static List getPidList(AppRunState self) {
			return self.pids;
		}

		public static long setMemory(AppRunState self, long bytes) {
			return self.memoryBytes = bytes;
		}

		public static long setStartTime(AppRunState self, long seconds) {
			return self.startTimeSec = seconds;
		}

		public long getStartTime() {
			return this.startTimeSec;
		}

		public long getMemory() {
			return this.memoryBytes;
		}

		public List<Integer> getPids() {
			return this.pids;
		}
	}

	public static AppRunState createRunState(Context context, String pkgName) {
		AppRunState state = new AppRunState(pkgName, getPids(context, pkgName));
		if (state.getPids().isEmpty()) {
			return state;
		}
		updateStartTime(context, state);
		updateMemory(context, state);
		return state;
	}

	public static void updateStartTime(Context context, AppRunState runState) {

		List<Integer> pids = AppRunState.getPidList(runState);
		List<Long> startTicks = new ArrayList<Long>();
		for (int pid : pids) {
			long startTick = NativeCall.f(pid);
			if (startTick > 0) {
				startTicks.add(startTick);
			}
		}
		// The largest positive per-pid value is divided by 100 and subtracted from the seconds
		// since boot. E.g. 5,000 s elapsed and a value of 120,000 give 5,000 - 1,200 = 3,800. With
		// no positive value, the start time is left unchanged.
		if (!startTicks.isEmpty()) {
			long tick = Collections.max(startTicks);
			AppRunState.setStartTime(runState,
				SystemClock.elapsedRealtime() / 1000 - tick / 100);
		}
	}

	public static List<Integer> getPids(Context context, String pkg) {

		List<Integer> pids = new ArrayList<>();
		try {

			PackageManager pm = context.getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);
			if (pkgInfo != null && pkgInfo.applicationInfo != null) {
				int uid = pkgInfo.applicationInfo.uid;

				// From Android N on, the values SandboxBridge.getIndexes returns are used as pids.
				// Earlier versions take the array NativeCall.e returns for the package's uid.
				if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
					Integer[] indexes = SandboxBridge.getIndexes(pkg);
					if (indexes == null || indexes.length == 0) {
						return pids;
					}

					for (Integer index : indexes) {
						pids.add((int)index);
					}
					return pids;
				}

				int[] livePids = NativeCall.e(uid);
				if (livePids == null || livePids.length == 0) {
					return pids;
				}
				for (int pid : livePids) {
					pids.add(pid);
				}
			}
		} catch (Exception e) {
			// Any exception, such as the package not being installed, returns the pids gathered so
			// far, usually none.
			if (UUSandboxLog.DEBUG) {
				e.printStackTrace();
			}
		}
		return pids;
	}



	public static void updateMemory(Context context, AppRunState runState) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<Integer> pids = AppRunState.getPidList(runState);
			int[] pidArray = new int[pids.size()];
			int index = 0;
			for (int pid : pids) {
				pidArray[index] = pid;
				index++;
			}
			// Results come back in the same order as pidArray, so index j pairs each entry with
			// its pid.
			Debug.MemoryInfo[] mis = am.getProcessMemoryInfo(pidArray);
			long bytes = 0;
			for (int j = 0; j < index; ++j) {
				Debug.MemoryInfo mi = mis[j];

				// getTotalPss is in kilobytes, so 51,200 KB becomes 52,428,800 bytes. Results that
				// are still zero or negative after the fallback add nothing.
				long usagePss = mi.getTotalPss() * 1024L;
				if (usagePss == 0) {
					// Fall back to the page count reported natively (4 KB pages)
					usagePss = NativeCall.g(pidArray[j]) * 4 * 1024L;
				}
				if (usagePss > 0) {
					bytes += usagePss;
				}
			}
			AppRunState.setMemory(runState, bytes);
		} catch (Exception e) {
			UUSandboxLog.e("AppRunStateMonitor", "getMemoryInfo", e);
		}
	}
}
