/*
 * Reads the Wi-Fi MAC address as an uppercase, colon-separated string. When Wi-Fi is on and
 * WifiInfo reports "02:00:00:00:00:00", it falls back to the hardware address of the network
 * interface named wlan0. An empty string is returned when Wi-Fi is off, when there is no
 * WifiManager, or when the fallback finds nothing.
 */
package com.leo.commontools;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class UUID {
    /**
     * @return String
     * @Title: getWIFI_MAC_ADDRESS
     * @Description: (获取mac地址)
     */
    public static String getWIFI_MAC_ADDRESS(Application application) {
        WifiManager manager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        String mac = "";
        if (manager != null && manager.isWifiEnabled()) {
            WifiInfo wifiInfo = manager.getConnectionInfo();
            mac = wifiInfo.getMacAddress();
            if ("02:00:00:00:00:00".equals(mac))
                mac = getNewMac(application);
            else {
                mac = mac.toUpperCase();
            }
        }

        return mac;
    }

    /**
     * @return String
     * @Title: getNewMac
     * @Description: (通过wlan0网卡获取mac地址)
     */
    public static String getNewMac(Application application) {
        application.getSystemService(Context.WIFI_SERVICE);
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface networkInterface : all) {
                if ("wlan0".equals(networkInterface.getName())) {
                    byte[] hardwareAddress = networkInterface
                            .getHardwareAddress();
                    if (hardwareAddress == null)
                        return "";
                    StringBuilder builder = new StringBuilder();
                    for (byte hex : hardwareAddress) {
                        // Each byte becomes two uppercase hex digits plus a colon, negative bytes
                        // included, so -1 gives "FF:"; the trailing colon is then removed.
                        builder.append(String.format("%02X:", hex));
                    }
                    if (builder.length() > 0)
                        builder.deleteCharAt(builder.length() - 1);

                    return builder.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also reached when no interface is named wlan0 or when listing the interfaces throws.
        return "";
    }
}
