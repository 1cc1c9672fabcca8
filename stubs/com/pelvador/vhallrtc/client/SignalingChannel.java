/*
 * Stand-in for the RTC client's signaling channel to the interactive media server (not served):
 * Room keeps the rooms in this process, so all that is left here is the debug-log switch.
 */
package com.pelvador.vhallrtc.client;

public class SignalingChannel {
    public static boolean debugLog;

    public static void EnabledebugLog(boolean isDebug) {
        debugLog = isDebug;
    }
}
