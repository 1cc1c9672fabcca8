/*
 * Keeps a bit set and a saved username/password pair in files under the AppEnv data directory, and
 * turns set bits into ZService handler commands. In dispatchFlags, FLAG_TWO maps to command 5 and
 * FLAG_ONE to command 6. FLAG_THREE only stops markEraseRequested from running twice. Because the
 * flags live in a file, they survive restarts, and dispatchFlags can replay the pending commands.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import android.text.TextUtils;

import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;

import java.io.File;

public class EraseFlags {

	private static final String FILE_PATHNAME = "/.uucache/gardatia_erase_flags";
	private static final String FILE_LOGIN_INFO = "/.uucache/gardatia_erase_login_info";
	/**
	 * split treats this as a regex, and it matches literally because it holds only letters and
	 * hyphens.
	 */
	private static final String LOGIN_SPLIT = "-uu-sep-uu-";
	private static final int FLAG_ONE = 1;
	private static final int FLAG_TWO = 1 << 1;
	private static final int FLAG_THREE = 1 << 2;

	public static void clearAll() {
		// Removes FLAG_TWO and the saved login pair but leaves FLAG_ONE and FLAG_THREE as they
		// are.
		EraseFlags.removeFlags(FLAG_TWO);
		EraseFlags.clearLoginInfo();
	}

	public static void eraseWithMessage(String message) {
		if (!TextUtils.isEmpty(message)) {
			DebugLog.showToast(message);
		}
		GlobalConfig.clearLoginInfo();
		EraseFlags.addFlags(FLAG_ONE);
		// This path sets FLAG_ONE without checking FLAG_THREE, and sends command 6 after a 2000 ms
		// delay.
		ZService.sendHandlerCommandDelayed(6, 2000L);
	}

	public static void saveLoginInfoAndNotify(String username, String password) {
		setLoginInfo(username, password);
		// 1 + 2 is 3, which sets both bits in one write; the sum equals an OR only because the
		// bits differ.
		addFlags(FLAG_ONE + FLAG_TWO);
		ZService.sendHandlerCommand(5);
		ZService.sendHandlerCommand(6);
	}

	public static void clearFlagOne() {
		EraseFlags.removeFlags(FLAG_ONE);
	}

	public static void clearLoginInfo() {
		DebugLog.logDebug("clearLoginInfo");
		FileUtils.delete(resolveDataPath(FILE_LOGIN_INFO));
	}

	public static void markEraseRequested() {
		int flags = getFlags();
		// FLAG_THREE is 4, so a stored value of 5 returns here without clearing anything.
		if ((flags & FLAG_THREE) != 0) {
			// has been erased before, don't do it again
			return;
		}

		GlobalConfig.clearLoginInfo();

		// FLAG_ONE used for checking clearData,
		// FLAG_THREE used to prevent from two times clearData,
		EraseFlags.addFlags(FLAG_ONE + FLAG_THREE);
		ZService.sendHandlerCommand(6);
	}

	public static void unsetFlagFour() {
		// Clears FLAG_THREE, which lets markEraseRequested run again.
		removeFlags(FLAG_THREE);
	}

	public static void addFlags(int flag) {
		int flags = getFlags();
		DebugLog.logDebug("addFlags: " + flags + ", " + flag);
		// Writes only when some bit of flag is missing: stored 1 plus 3 gives 1&3=1, not 3, so 3
		// is saved, while adding 1 to a stored 3 writes nothing.
		if ((flag & flags) != flag) {
			saveFlags(flags | flag);
		}
	}

	public static void removeFlags(int flag) {
		int flags = getFlags();
		DebugLog.logDebug("delFlags: " + flags + ", " + flag);
		// Writes only when a bit is present: stored 3 minus 2 saves 3 & ~2 = 1.
		if ((flag & flags) != 0) {
			saveFlags(flags & (~flag));
		}
	}

	public static void setLoginInfo(String username, String password) {
		String uinfo = username + LOGIN_SPLIT + password;
		DebugLog.logDebug("setLoginInfo: " + username);
		FileUtils.writeFile(resolveDataPath(FILE_LOGIN_INFO), uinfo);
	}

	public static void saveFlags(int flags) {
		DebugLog.logDebug("setFlags: " + flags);
		FileUtils.writeFile(resolveDataPath(FILE_PATHNAME), flags + "");
	}

	public static boolean dispatchFlags() {
		int flags = getFlags();
		boolean didSomething = false;
		if ((flags & FLAG_TWO) != 0) {
			ZService.sendHandlerCommand(5);
			didSomething = true;
		}

		if ((flags & FLAG_ONE) != 0) {
			ZService.sendHandlerCommand(6);
			didSomething = true;
		}

		return didSomething;
	}

	public static void flushPendingErase() {
		// The clearing runs only while FLAG_ONE is set, and the flag stays set afterwards;
		// clearFlagOne removes it separately.
		if ((getFlags() & FLAG_ONE) == 0) {
			return;
		}
		AppManager.clearAppsPermission();
		AppManager.clearAppsData();
	}

	public static String[] getLoginInfo() {
		String uuinfo = FileUtils.readFile(resolveDataPath(FILE_LOGIN_INFO));
		if (uuinfo != null) {
			DebugLog.logDebug("getLoginInfo");
			// A password that contains the separator splits into more than two parts.
			return uuinfo.split(LOGIN_SPLIT);
		}
		return null;
	}

	public static int getFlags() {
		String funFlags = FileUtils.readFile(resolveDataPath(FILE_PATHNAME));
		if (funFlags != null) {
			DebugLog.logDebug("getFlags: " + funFlags);
			// A null read means no flags; non-numeric content makes Integer.valueOf throw
			// NumberFormatException.
			return Integer.valueOf(funFlags);
		}
		return 0;
	}

	public static String resolveDataPath(String filePathname) {
		String pathname = AppEnv.getDataDir() + filePathname;
		File fileDir = new File(pathname).getParentFile();
		// Every path lookup also creates the parent directory, so readers and writers need no
		// setup of their own.
		fileDir.mkdirs();
		return pathname;
	}
}
