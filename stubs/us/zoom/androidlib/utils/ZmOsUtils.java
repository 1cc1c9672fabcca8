// Stand-in for the Zoom SDK's OS-version helpers (us.zoom.androidlib, not served).
package us.zoom.androidlib.utils;

import android.os.Build;

public class ZmOsUtils {

    public static boolean isAtLeastN() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
