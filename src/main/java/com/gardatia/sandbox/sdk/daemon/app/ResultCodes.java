/*
 * Sorts integer server result codes into the groups that ResponseParser branches on, using literal
 * values for some groups and MBSResultCode constants for others.
 */
package com.gardatia.sandbox.sdk.daemon.app;

import com.welnetra.net.sdk.MBSResultCode;

public class ResultCodes {
    public static boolean isLoginRequired(int code) {
        return 20 == code || 40 == code
                || 41 == code || 3012 == code
                || 31 == code || 10008 == code;
    }
    public static boolean isSessionTimeout(int code) {
        return MBSResultCode.SESSIONTIMEOUT == code;
    }

    public static boolean isServiceStopped(int code) {
        return 32 == code || 80 == code
                || 90 == code;
    }

    public static boolean isForbidden(int code) {
        return MBSResultCode.USERFORBID == code || MBSResultCode.APPNOEXIT == code
                || MBSResultCode.DEVICE_FORBID == code;
    }

    public static boolean isAuthLimit(int code) {
        return 91 == code || 92 == code;
    }

    public static boolean isDeviceBindError(int code) {
        return MBSResultCode.DEVICE_BINDED == code || MBSResultCode.DEVICE_OVERRUN == code;
    }

    /**
     * Returns null for codes outside the two pairs. ResponseParser calls this only after
     * isAuthLimit succeeds, so its callers always receive text.
     */
    public static String getAuthErrorMessage(int code) {
        if (91 == code || MBSResultCode.DEVICE_BINDED == code) {
            return "该设备已被其他用户绑定";
        } else if (92 == code || MBSResultCode.DEVICE_OVERRUN == code) {
            return "登录授权超限";
        }
        return null;
    }
}
