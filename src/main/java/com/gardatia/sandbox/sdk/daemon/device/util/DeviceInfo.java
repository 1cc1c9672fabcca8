/*
 * Reads identity and hardware details of the current device through Android system services, with
 * each method catching its own failures and returning a fallback (false, null or an empty string)
 * instead of throwing. IMEI lookup tries TelephonyManager's getImei by reflection, then
 * getDeviceId. The second-IMEI path builds on that result and on ReflectUtil to read the SIM slot
 * count and per-slot IMEIs. The MAC address comes from the wlan0 interface from API 23 on, and
 * from Wi-Fi connection info before that; device type combines phone type with the screen-size
 * check.
 */
package com.gardatia.sandbox.sdk.daemon.device.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * @brief 设备信息获取
 */
public class DeviceInfo {

    public static boolean isLargeScreen(Context context) {
        try {
            // screenLayout packs several fields, so masking keeps only the size bits; XLARGE (4)
            // passes the test against LARGE (3), while NORMAL (2) fails.
            int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isMarshmallowOrLater() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }

        return false;
    }

    /**
     * @Description: 获取IMEI
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // If the method is absent, NoSuchMethodException leaves imei null and control falls
            // through to getDeviceId; any other failure from invoke goes to the outer catch and
            // returns null without trying getDeviceId.
            if (Build.VERSION.SDK_INT > 19) {// sdk 4.4 以上版本
                try {
                    Method method = TelephonyManager.class.getMethod("getImei");
                    method.setAccessible(true);
                    imei = (String) method.invoke(tm);
                } catch (NoSuchMethodException e) {
                    imei = null;
                }
                // A null or empty getImei result also falls back to getDeviceId.
                if (!TextUtils.isEmpty(imei)) {
                    return imei;
                }
            }
            return tm.getDeviceId();
        } catch (Throwable t) {
            t.printStackTrace();
            // Any other failure, such as a missing permission, yields null rather
            // than an exception.
            return null;
        }
    }

    /**
     * @brief 获取系统设置中双卡手机中另一张非当前imei的imei值
     */
    public static String getSecondImei(Context context) {
        try {
            // The primary IMEI is the reference for the comparison below, so without it the method
            // returns null early.
            String currentImei = getImei(context);
            if (TextUtils.isEmpty(currentImei)) {
                return null;
            }

            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return getOtherImei(tm, currentImei);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param tm
     * @param currentImei
     * @brief 获取与当前imei不同的imei，主要针对有双sim的设备。
     */
    public static String getOtherImei(final TelephonyManager tm, final String currentImei) {
        // slot0下标从0开始
        int slot0 = 0;

        // If getSimCount is missing or fails, ReflectUtil's default of 0 takes the early return
        // below.
        int simCount = getSimCount(tm);
        // 单卡或无卡时没有其他imei
        if (simCount <= 1) {
            return null;
        }

        // 从最后slot开始，获取第1个不同的imei
        for (int i = simCount - 1; i >= slot0; i--) {
            // With two slots, slot 1 is checked first and then slot 0. A null slot result never
            // equals currentImei, so null is returned at once. If every slot matches, the loop
            // ends and null is returned.
            String imei = getImeiBySlot(tm, i);
            if (!currentImei.equals(imei)) {
                return imei;
            }
        }

        return null;
    }

    public static int getSimCount(TelephonyManager tm) {
        // The default of 0 means a missing or failing method reads as no SIM.
        return (Integer) ReflectUtil.invokeMethod(tm, "getSimCount", 0, null, (Object[]) null);
    }

    // 通过slot获取imei
    public static String getImeiBySlot(final TelephonyManager tm, final int slotIndex) {
        // Targets the getImei overload taking one int; any failure yields null.
        return (String) ReflectUtil.invokeMethod(tm, "getImei", null, new Class[]{int.class}, slotIndex);
    }

    public static String getMacAddress(Context context) {
        String macAddress = "";

        try {
            if (isMarshmallowOrLater()) {
                Enumeration<NetworkInterface> interfaces = null;
                interfaces = NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    // Only wlan0, matched ignoring case, is read, and the break below stops the
                    // scan after it, whether or not it had a hardware address.
                    if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }

                    byte[] bytes = networkInterface.getHardwareAddress();
                    if (null != bytes) {
                        StringBuilder buf = new StringBuilder();
                        for (byte b : bytes) {
                            // Each byte becomes two uppercase hex digits and a colon; six bytes
                            // give "AA:BB:CC:DD:EE:FF" once the trailing colon is removed.
                            buf.append(String.format("%02X:", b));
                        }
                        // An empty address array leaves the builder empty, and deleteCharAt(-1)
                        // would throw.
                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }
                        macAddress = buf.toString();
                    }
                    break;
                }
            } else {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (null != wifiManager) {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (null != wifiInfo) {
                        macAddress = wifiInfo.getMacAddress();
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            // Any failure on either branch returns an empty string, not null.
            return "";
        }

        return macAddress;
    }

    public static String getDeviceType(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Pad only when there is no telephony radio and the screen is large or bigger; a large
            // screen with a radio still counts as a phone.
            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE && isLargeScreen(context)) {
                return "Android Pad";
            } else {
                return "Android Phone";
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        // Reached when the telephony service cannot be obtained or queried.
        return null;
    }
}
