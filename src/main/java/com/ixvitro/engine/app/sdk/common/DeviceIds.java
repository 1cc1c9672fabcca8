/*
 * Reads two device identifiers from Android system services: the Wi-Fi MAC address and the secure
 * android_id setting.
 */
package com.ixvitro.engine.app.sdk.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import java.net.NetworkInterface;

/**
 * 设备信息工具类
 */
public class DeviceIds {

	/**
	 * 获取 wifi mac 值
	 * 
	 * @param ctx 上下文对象
	 */
	public static String getWifiMac(Context ctx) {
		String wifiMac = null;
		try {
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			wifiMac = wifi.getConnectionInfo().getMacAddress();
		} catch (Throwable e) {
		}
		
		// When WifiManager gives nothing or the placeholder it checks, the raw wlan0 hardware
		// address is used instead. That value is Base64 with a trailing line break, not
		// colon-separated hex. If this also fails, the earlier value is returned.
		if(TextUtils.isEmpty(wifiMac) || wifiMac.contains("02:00:00:00:00:00")) {
			try {
				NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
				byte[] addr = networkInterface.getHardwareAddress();
				if(addr != null) {
					wifiMac = Base64.encodeToString(addr, Base64.DEFAULT);
				}
			} catch (Throwable e) {
			}
		}
		return wifiMac;
	}
	
	/**
	 * 获取当前设备唯一标识AndroidId
	 * 
	 * @param ctx 上下文对象
	 */	
	public static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(), "android_id");
	}
}
