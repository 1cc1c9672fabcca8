// Stand-in for the Zoom SDK's string helpers (us.zoom.androidlib, not served).
package us.zoom.androidlib.utils;

public class ZmStringUtils {

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }

    public static String safeString(String s) {
        return s == null ? "" : s;
    }
}
