package com.sellelor.uc.base.file.util;

import android.util.Log;

import com.sellelor.uc.base.file.FileTransportFS;

/**
 * The file-transfer library's log: formats the message with its arguments and hands it to the
 * host's Logger when one is set, else to android.util.Log. An argument that is a Throwable is
 * logged with its stack trace.
 */
public class LogUtil {
    private static String format(String msg, Object... args) {
        if (args == null || args.length == 0) return msg;
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            return msg;
        }
    }

    private static Throwable throwable(Object... args) {
        return args != null && args.length > 0 && args[args.length - 1] instanceof Throwable
                ? (Throwable) args[args.length - 1] : null;
    }

    public static void i(String tag, String msg, Object... args) {
        Logger logger = FileTransportFS.getLogger();
        String text = format(msg, args);
        if (logger != null) logger.i(tag, text);
        else Log.i(tag, text);
    }

    public static void w(String tag, String msg, Object... args) {
        Logger logger = FileTransportFS.getLogger();
        Throwable t = throwable(args);
        String text = format(msg, args) + (t != null ? " " + Log.getStackTraceString(t) : "");
        if (logger != null) logger.w(tag, text);
        else Log.w(tag, text);
    }

    public static void e(String tag, String msg, Object... args) {
        Logger logger = FileTransportFS.getLogger();
        Throwable t = throwable(args);
        String text = format(msg, args) + (t != null ? " " + Log.getStackTraceString(t) : "");
        if (logger != null) logger.w(tag, text);
        else Log.e(tag, text);
    }
}
