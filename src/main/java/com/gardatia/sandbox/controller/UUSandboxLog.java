/*
 * Gates logging by level and routes each message to a replaceable sink; it also answers flavor
 * checks and renders the current thread's stack as text. init sets the four level flags and the
 * flavor. Until init runs, every flag is false and the flavor is null, so nothing is logged and
 * both flavor checks return false. Each level method except the formatting one substitutes
 * "(null)" for a null message before handing it to sLogImpl.
 */
package com.gardatia.sandbox.controller;

import android.text.TextUtils;
import android.util.Log;

public class UUSandboxLog {
    public static boolean DEBUG = false;
    public static boolean INFO = false;
    public static boolean WARN = false;
    public static boolean ERROR = false;
    public static String FLAVOR;

    /**
     * The default sink sends every level, debug included, to Log.e; setLogImpl swaps it.
     */
    public static IUUSandboxLog sLogImpl = new IUUSandboxLog() {
        @Override
        public void log(String tag, String msg, Throwable tr) {
            Log.e(tag, msg, tr);
        }

        @Override
        public void log(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    public static void init(int logLevel, String flavor) {
        // A level is on when the threshold is at or below it, so init(Log.WARN, f) leaves DEBUG
        // and INFO false and WARN and ERROR true.
        DEBUG = logLevel <= Log.DEBUG;
        INFO = logLevel <= Log.INFO;
        WARN = logLevel <= Log.WARN;
        ERROR = logLevel <= Log.ERROR;
        FLAVOR = flavor;
    }

    /**
     * A null impl is ignored, so the current sink stays in place.
     */
    public static void setLogImpl(IUUSandboxLog impl) {
        if (impl != null) {
            sLogImpl = impl;
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg, tr);
        }
    }

    /* Formats the message with String.format before logging */
    public static void d(String tag, String logFormat, Object... args) {
        if (DEBUG) {
            // Formatting runs only when DEBUG is on, so disabled calls skip its cost; a null
            // format is not replaced here, and String.format throws on it.
            String msg = String.format(logFormat, args);
            sLogImpl.log(tag, msg);
        }
    }

    public static void e(String tag, Throwable tr) {
        if (ERROR) {
            // With only a throwable, an empty message is passed alongside it; w(tag, tr) does the
            // same.
            sLogImpl.log(tag, "", tr);
        }
    }

    public static void e(String tag, String msg) {
        if (ERROR) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (ERROR) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        if (INFO) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg);
        }
    }

    public static void w(String tag, String msg) {
        if (WARN) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg);
        }
    }

    public static void w(String tag, Throwable tr) {
        if (WARN) {
            sLogImpl.log(tag, "", tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (WARN) {
            sLogImpl.log(tag, msg == null ? "(null)" : msg, tr);
        }
    }

    public static boolean isAutoPermission() {
        // TextUtils.equals tolerates a null FLAVOR, so before init this returns false.
        return isAutoTest() || isNetcar();
    }

    public static boolean isAutoTest() {
        return TextUtils.equals(FLAVOR, "autotest");
    }

    public static boolean isNetcar() {
        return TextUtils.equals(FLAVOR, "netcar");
    }

    public static String getStackTrace() {
        Thread ct = Thread.currentThread();
        StackTraceElement[] traces = ct.getStackTrace();

        StringBuilder sb = new StringBuilder();
        for (StackTraceElement trace : traces) {
            // Native frames are dropped; each remaining frame becomes one line such as
            // Foo.bar(Foo.java:42).
            if (trace.isNativeMethod()) {
                continue;
            }
            String cName = trace.getClassName();
            String mName = trace.getMethodName();
            String fName = trace.getFileName();
            int ln = trace.getLineNumber();
            sb.append(cName).append(".").append(mName).append("(").append(fName).append(":").append(ln).append(")").append("\n");
        }
        return sb.toString();
    }

    public interface IUUSandboxLog {
        void log(String tag, String msg, Throwable tr);

        void log(String tag, String msg);
    }
}
