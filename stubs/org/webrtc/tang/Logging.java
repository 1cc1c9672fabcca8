// Stand-in for the logging class of the native conference engine's Java side (a WebRTC fork under
// org.webrtc.tang, shipped with the engine, not served by any registry).
package org.webrtc.tang;

import android.util.Log;

public class Logging {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
