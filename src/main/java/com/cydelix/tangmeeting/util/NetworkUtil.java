package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's network: connection, Wi-Fi or hotspot, and its local IPv4 address (which the room
 * camera pairing uses).
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * "WIFI", "MOBILE" and so on, or "NONE" without a connection.
     */
    public static String getNetTypeString(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The name of the Wi-Fi network joined, without quotes; "" when there is none.
     */
    public static String getWiFiSSID(Context context) {
        WifiManager manager = wifiManager(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    /**
     * Whether the phone's own hotspot is on (a hidden call, false where it cannot be asked).
     */
    public static boolean isWifiApOpen(Context context) {
        try {
            WifiManager manager = wifiManager(context);
            Method method = manager.getClass().getMethod("isWifiApEnabled");
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The name of the phone's own hotspot, "" where it cannot be read.
     */
    public static String getWiFiApSSID(Context context) {
        try {
            WifiManager manager = wifiManager(context);
            Method method = manager.getClass().getMethod("getWifiApConfiguration");
            WifiConfiguration config = (WifiConfiguration) method.invoke(manager);
            return config == null || config.SSID == null ? "" : config.SSID;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The Wi-Fi address when joined to Wi-Fi, else the first IPv4 address of an interface that is
     * up and no loopback; "" when the phone has none.
     */
    public static String getIpAddress(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager != null && isWifi(context)) {
            WifiInfo info = manager.getConnectionInfo();
            int ip = info == null ? 0 : info.getIpAddress();
            if (ip != 0) {
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The last number of a dotted address ("192.168.1.23" gives "23"), "" for an empty one.
     */
    public static String getIpAddressLastNumber(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        return ip.substring(ip.lastIndexOf('.') + 1);
    }
}
