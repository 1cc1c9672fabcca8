/*
 * Summarises the active network as a "flag|text" string using ConnectivityManager and WifiManager.
 * The flag is "1" only when the active network is Wi-Fi, in any state. The text is the access
 * point BSSID when Wi-Fi is connected or connecting, the network's extra info for mobile, and
 * empty otherwise. Examples: connected Wi-Fi gives "1|aa:bb:cc:dd:ee:ff", mobile with extra info
 * "internet" gives "0|internet", and no active network gives "0|". Any Throwable makes the method
 * return null.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkStateUtil {

    public static String getNetworkState() {
        try {
            boolean isAvailable = false;
            String ssid = null;
            Context context = AppEnv.getContext();
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null
                    && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                isAvailable = true;
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.CONNECTED
                        || state == NetworkInfo.State.CONNECTING) {
                    WifiManager wifiManager = (WifiManager) context
                            .getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    ssid = wifiInfo.getBSSID();
                }
            } else if (networkInfo != null
                    && ConnectivityManager.TYPE_MOBILE == networkInfo.getType()) {
                isAvailable = false;
                String apnName = networkInfo.getExtraInfo();
                if (apnName != null) {
                    ssid = apnName;
                }
            }
            String available = isAvailable ? "1" : "0";
            // Normalising null to an empty string keeps the separator, so callers always see two
            // fields unless an exception occurred.
            if (ssid == null)
                ssid = "";
            return String.format("%s|%s", available, ssid);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
