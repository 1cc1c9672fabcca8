/*
 * Static wrappers that forward guard requests to NativeCall.zl, each with its own integer code and
 * up to two arguments, and return that call's boolean. Both enable paths first install a log
 * bridge that sends UUSandboxLog output to NativeCall.zl with code 6, then switch NativeLogStream
 * stdio redirection to match the requested state.
 */
package com.gardatia.sandbox.controller.model;

import com.gardatia.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.ntv.NativeCall;

public class NetGuardControl {

    public static boolean isGuardActive() {
        return  NativeCall.zl(104, null, null);
    }

    public static boolean setGuardMode(int mode) {
        return NativeCall.zl(106, mode, null);
    }

    /**
     * 设置时间戳，value 为毫秒，传给 native 前换算为秒
     */
    public static boolean setTimestamp(long value, int dur) {
        // Integer division truncates, so 1999 ms is sent as 1 and 999 ms as 0; dur is passed
        // unchanged.
        return NativeCall.zl(108, value / 1000L, dur);
    }

    public static boolean addRule(String id, String rule) {
        // Code 109 is sent with no arguments before every rule and its result is ignored; only the
        // second call's result is returned.
        NativeCall.zl(109, null, null);
        return NativeCall.zl(0, id, rule);
    }

    public static boolean enableGuard(boolean enable) {
        boolean r;
        if (enable) {
            installLogBridge();
            r = NativeCall.zl(100, null, null);
        } else {
            // 关闭Guard会同时关闭Native-Log
            r = NativeCall.zl(101, null, null);
            // On disable, stdio redirection is left on while isGuardStarted still reports true,
            // and is turned off only once that check is false.
            boolean gs = isGuardStarted();
            if (gs) {
                return r;
            }
        }
        NativeLogStream.redirectStdio(enable);
        return r;
    }

    public static boolean isGuardStarted() {
        return NativeCall.zl(105, null, null);
    }

    /**
     * 开启/关闭 Guard
     */
    public static boolean enableGuardLite(boolean enable) {
        if (enable) {
            installLogBridge();
        }

        // enable is sent as 1 or 0; unlike enableGuard, stdio redirection follows enable without
        // checking isGuardStarted.
        boolean r = NativeCall.zl(107, enable ? 1 : 0, null);
        //Native-Log
        NativeLogStream.redirectStdio(enable);

        return r;
    }

    public static void installLogBridge() {
        UUSandboxLog.setLogImpl(new UUSandboxLog.IUUSandboxLog() {

            @Override
            public void log(String tag, String message) {
                NativeCall.zl(6, tag, message);
            }

            @Override
            public void log(String tag, String message, Throwable tr) {
                // Only tag and message reach the native side, so the throwable is printed locally.
                tr.printStackTrace();
                NativeCall.zl(6, tag, message);
            }
        });
    }
}
