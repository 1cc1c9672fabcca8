/*
 * Builds the paths of the encrypted config files and reads or writes them through ConfigStore,
 * with keys derived natively from a directory and a name. The sandbox-wide file lives under the
 * sandbox directory, and per-app files live under each app's external cache path. init runs only
 * the device check.
 */
package com.ixvitro.engine.app.sdk.common;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 沙盒配置文件的读写.
 */
public class SdkInitializer {

	/**
	 * External gives sandboxDir/config/<fixed name>/eas.cfg; otherwise the path is
	 * getCacheDir(appName)/config/eas.cfg.
	 */
	public static File configFile(String appName, boolean fromExternal) {
		StringBuilder dst = new StringBuilder();
		if (fromExternal) {
			dst.append(ContextHolder.getSandboxDir());
			dst.append(File.separatorChar);
			dst.append("config");
			dst.append(File.separatorChar);
			dst.append("gardatia");
		} else {
			dst.append(ContextHolder.getCacheDir(appName));
			dst.append(File.separator);
			dst.append("config");
		}
		// 配置文件名
		dst.append(File.separator);
		dst.append("eas.cfg");
		return new File(dst.toString());
	}

	public static File fileFor(String appName) {
		return SdkInitializer.configFile(appName, false);
	}

	/**
	 * Returns a map with each requested key, holding null where the file lacks it, or null when
	 * key derivation or the read fails.
	 */
	public static Map<String, String> readDefaults(String[] keys) {
		Map<String, String> map = new HashMap<String, String>();
		for (String key : keys) {
			map.put(key, null);
		}
		File dst = configFile(null, true);
		byte[] key = ZNativeCall.deriveKey(ContextHolder.getSandboxDir(), ContextHolder.getSandboxName());
		boolean ok = ConfigStore.readConfig(dst, map, key);
		if (ok) {
			return map;
		}
		return null;
	}

	public static boolean hasConfig(String appName) {
		File dst = fileFor(appName);
		return dst.exists() && 10 < dst.length();
	}

	public static Map<String, String> readConfig(String appName, String[] keys) {
		File dst = fileFor(appName);
		Map<String, String> map = new HashMap<String, String>();
		for (String key : keys) {
			map.put(key, null);
		}

		// The key depends on both the directory and appName, so a file reads back only with the
		// same pair that writeConfig used, which is this package's name.
		byte[] key = ZNativeCall.deriveKey(dst.getParent(), appName);
		boolean ok = ConfigStore.readConfig(dst, map, key);
		if (ok) {
			return map;
		}
		return null;
	}

	public static boolean writeConfig(Map<String, String> config) {
		boolean ok = false;
		File dst = fileFor(null);
		byte[] k0 = ZNativeCall.deriveKey(dst.getParent(), ContextHolder.getPackageName());
		ok = ConfigStore.writeConfig(dst, config, k0);
		return ok;
	}

	public static boolean deleteConfig() {
		File dst = fileFor(null);
		return dst.delete();
	}

	/** Runs at the SDK's start (ZManager.onCreate): checks the device. */
	public static void init() {
		verifyDevice();
	}

	/**
	 * The boolean from checkDevice is not kept.
	 */
	public static void verifyDevice() {
		ZNativeCall.checkDevice();
	}

}
