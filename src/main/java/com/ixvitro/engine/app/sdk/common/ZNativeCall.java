/*
 * Loads the native library once when the class initialises and wraps its two entry points. The
 * wrappers return false or null instead of throwing when the library or a call fails.
 */
package com.ixvitro.engine.app.sdk.common;

import android.os.Build;

/**
 * 沙盒SDK的Native方法定义。
 */
public class ZNativeCall {

	static {
		try {
			System.loadLibrary("uuzzyappsdk");
		} catch (Throwable e) {
			LogUtil2.e("ZNativeCall", e);
		}
	}

	/**
	 * 校验设备。
	 * @return true 本地校验返回 0，否则为 false。
	 */
	public static boolean checkDevice() {
		try {
			// Passes command 2 and nine device strings; returns true only when the native result
			// is 0.
			return 0 == ZNativeCall.a(2, 
					new String[] {
						DeviceIds.getAndroidId(ContextHolder.getContext()), 
						Build.SERIAL, 
						Build.PRODUCT, 
						Build.DEVICE, 
						Build.BOARD, 
						Build.MANUFACTURER, 
						Build.BRAND, 
						Build.MODEL, 
						DeviceIds.getWifiMac(ContextHolder.getContext())
					});
		} catch (Throwable e) {
			LogUtil2.e("ZNativeCall", e);
		}
		return false;
	}
	
	/**
	 * 推导算法钥匙。
	 * 
	 * @return 返回钥匙，失败时返回 null。
	 */
	public static byte[] deriveKey(String shortName, String longName) {
		try {
			// Passes command 1 with the two names. A null key makes ConfigStore's readConfig and
			// writeConfig return false at once.
			return (byte[]) b(1, shortName, longName);
		} catch (Throwable e) {
			LogUtil2.e("ZNativeCall", e);
		}
		return null;
	}
	
	public static native int a(int cmd, Object val);
	public static native Object b(int cmd, Object args, Object result);
	
}
