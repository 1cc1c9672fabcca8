/*
 * Builds a device identifier once and caches it in GlobalConfig. It also reports the model and OS
 * version, fixed loopback addresses, and a root check based on an su entry in common binary
 * directories.
 */
package com.gardatia.sandbox.sdk.daemon.support;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.gardatia.sandbox.sdk.daemon.device.util.DeviceInfoCache;

import java.io.File;
import java.util.UUID;

@SuppressWarnings("MissingPermission")
public class DeviceInfo {

    public static final String[] SYSTEM_BIN_DIRS = {
            "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"
    };

    public static String getDeviceId() {
        // A cached value short-circuits everything, so the identifier stays the same even if the
        // underlying identifiers change later.
        String deviceUniqueId = GlobalConfig.getDeviceUniqueId();
        if (!TextUtils.isEmpty(deviceUniqueId)) {
            return deviceUniqueId;
        } else {
            // Null parts are first turned into empty strings; for example, an empty primary
            // identifier, a MAC "m" and a serial "s" give "ms".
            deviceUniqueId = getPrimaryIdentifier() + getSecondaryIdentifier() + Build.SERIAL;
            if (TextUtils.isEmpty(deviceUniqueId)) {
                // The random UUID is used only when the joined string is empty, and storing it
                // makes later calls return the same value.
                deviceUniqueId = UUID.randomUUID().toString();
            }

            GlobalConfig.setDeviceUniqueId(deviceUniqueId);
            return deviceUniqueId;
        }
    }

    public static String getPrimaryIdentifier() {
        final String imei = DeviceInfoCache.getDeviceId();
        return imei == null ? "" : imei;
    }

    public static String getSecondaryIdentifier()
    {
        final String wifiMac = DeviceInfoCache.getWifiMac();
        return wifiMac == null ? "" : wifiMac;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    public static String getHostAddress(Context ctx) {
        // The context argument is ignored; the loopback address is always returned.
        return "127.0.0.1";
    }

    public static boolean isRooted() {
        boolean rooted = false;
        // Stops at the first listed directory that has an entry named su; File.exists is also true
        // when su is a directory.
        for (String binDir : SYSTEM_BIN_DIRS) {
            File file = new File(binDir, "su");
            if (file.exists()) {
                rooted = true;
                break;
            }
        }
        return rooted;
    }

    public static String getServerHost() {
        return "127.0.0.1";
    }
}
