package com.cydelix.sdk.utils;

/** The caller's stack as text, for the SDK's logs. */
public class TraceUtil {
    public static String getStackTrace() {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 3; i < trace.length && i < 13; i++) sb.append(trace[i]).append(" <- ");
        return sb.toString();
    }
}
