/*
 * Routes log calls to Android's logcat and to the SDK's file logger, each with its own threshold.
 * The one-letter methods check the console minimum LOG_LEVEL and then hand off to log. log formats
 * the message and prints it to logcat through the matching android.util.Log call. It then converts
 * the Android priority to a TangLogLevel number and, when LOG_FILE_LEVEL and WRITE_LOG_TO_FILE
 * allow, passes it to writeLogToFile. The thresholds are mutable static fields shared by every
 * caller, so changing them at runtime affects all later calls from any thread.
 */
package com.cydelix.net.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.cydelix.sdk.Logger;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.tang.gnettangsdk.GNetTangSDKWrapper;

public class LogUtil {

    public static final String TAG = "Log";


    /**
     * Minimum Android priority printed to logcat; with the INFO default, d and v calls are dropped
     * before any formatting happens.
     */
    public static int LOG_LEVEL = Log.INFO;
    /**
     * Minimum Android priority passed to the file logger; calls made through d, v, i, w or e must
     * first pass LOG_LEVEL, so setting this lower than LOG_LEVEL only matters for direct log
     * calls.
     */
    public static int LOG_FILE_LEVEL = Log.INFO;
    public static boolean WRITE_LOG_TO_FILE = true;
    /**
     * SDK-side levels, where a larger number means more verbose output, the reverse of Android
     * priorities (VERBOSE 2 up to ASSERT 7); writeLogToFile switches on these numbers.
     */
    public static enum TangLogLevel {
        LEVEL_NONE(0),
        LEVEL_EMERG(1),
        LEVEL_ERR(2),
        LEVEL_WARNING(3),
        LEVEL_INFO(4),
        LEVEL_DEBUG(5),
        LEVEL_ALL(6);
        public int level;

        private TangLogLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }

    static {
        // Runs once when the class loads, after the field initializers, and resets LOG_LEVEL to
        // INFO; this line goes straight to logcat and skips the filters below.
        Log.d(TAG, "BuildConfig.Debug = false");
        LOG_LEVEL = Log.INFO;
    }

    public static final String CONNECTOR = "->";

    public static void d(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.DEBUG) {
            log(tag, Log.DEBUG, msg, args);
        }
    }

    /**
     * A Throwable third argument selects this overload rather than the varargs one, because Java
     * tries non-varargs overloads first; msg still passes through String.format with no arguments.
     */
    public static void d(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= Log.DEBUG) {
            log(tag, throwable, Log.DEBUG, msg);
        }
    }

    public static void v(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.VERBOSE) {
            log(tag, Log.VERBOSE, msg, args);
        }
    }

    public static void v(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= Log.VERBOSE) {
            log(tag, throwable, Log.VERBOSE, msg);
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.INFO) {
            log(tag, Log.INFO, msg, args);
        }
    }

    public static void i(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= Log.INFO) {
            log(tag, throwable, Log.INFO, msg);
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.WARN) {
            log(tag, Log.WARN, msg, args);
        }
    }

    public static void w(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= Log.WARN) {
            log(tag, throwable, Log.WARN, msg);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (LOG_LEVEL <= Log.ERROR) {
            log(tag, Log.ERROR, msg, args);
        }
    }

    public static void e(String tag, String msg, Throwable throwable) {
        if (LOG_LEVEL <= Log.ERROR) {
            log(tag, throwable, Log.ERROR, msg);
        }
    }

    public static void log(String tag, int level, String msg, Object... args) {
        log(tag, null, level, msg, args);
    }

    /**
     * Produces up to two outputs: logcat when level is at least LOG_LEVEL, and the file logger
     * when level is at least LOG_FILE_LEVEL and file writing is on. Example: Log.WARN (5) with the
     * INFO defaults prints via Log.w and writes with TangLogLevel 3.
     */
    public static void log(String tag, Throwable throwable, int level, String msg, Object... args) {
        try {
            // If formatting fails, for example a '%' with no matching argument, the failure is
            // reported and the unformatted msg is used for both outputs.
            msg = String.format(msg, args);
        } catch (Exception x) {
            Log.e(TAG, "log->exception:" + x.getMessage() + "\n tag = " + tag + ", level = " + level + ", message = " + msg + ", args = " + args);
        }

        // Priorities outside VERBOSE to ASSERT take the default branch: nothing reaches logcat,
        // and this LEVEL_DEBUG value is what the file logger receives.
        TangLogLevel logLevel = TangLogLevel.LEVEL_DEBUG;
        switch (level) {
            case Log.VERBOSE:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.v(tag, msg);
                    } else {
                        Log.v(tag, msg, throwable);
                    }
                }
                // VERBOSE maps to 6, which has no case in writeLogToFile and so falls to its debug
                // default.
                logLevel = TangLogLevel.LEVEL_ALL;
                break;

            case Log.DEBUG:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.d(tag, msg);
                    } else {
                        Log.d(tag, msg, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_DEBUG;
                break;

            case Log.INFO:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.i(tag, msg);
                    } else {
                        Log.i(tag, msg, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_INFO;
                break;

            case Log.WARN:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.w(tag, msg);
                    } else {
                        Log.w(tag, msg, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_WARNING;
                break;

            case Log.ERROR:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.e(tag, msg);
                    } else {
                        Log.e(tag, msg, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_ERR;
                break;

            case Log.ASSERT:
                if (level >= LOG_LEVEL) {
                    if (throwable == null) {
                        Log.e(tag, msg);
                    } else {
                        Log.e(tag, msg, throwable);
                    }
                }
                // ASSERT is printed with Log.e at the console and sent as level 1, which the file
                // logger also records as an error.
                logLevel = TangLogLevel.LEVEL_EMERG;
                break;

            default:
                break;
        }

        if (level >= LOG_FILE_LEVEL && WRITE_LOG_TO_FILE) {
            writeLogToFile(logLevel.getLevel(), tag, msg, throwable);
        }
    }

    // 将格式化的字符写入log文件
    public static void writeLogToFile(int logLevel, String tag, String msg, Throwable throwable) {

        if (SystemUtils.isX86()) {  // x86 设备上不写入日志文件
            return;
        }
        // Only the throwable's message is appended, not its stack trace; tag "Net", msg "fail" and
        // an exception with message "timeout" give "Net:fail******THROWABLE:timeout".
        StringBuffer sb = new StringBuffer(tag + ":" + msg);

        if (throwable != null) {
            sb.append("******" + "THROWABLE" + ":");
            sb.append(throwable.getMessage());
        }

        msg = sb.toString();
        // Levels 1 and 2 both go to error; 6, 0 and any other value fall to debug.
        switch (logLevel) {
            case 1:
                GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().error(msg);
                break;
            case 2:
                GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().error(msg);
                break;
            case 3:
                GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().warning(msg);
                break;
            case 4:
                GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().info(msg);
                break;
            case 5:
                GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().debug(msg);
                break;
            default:
                GNetTangSDKWrapper.getGNetTangService().getGNetTangLogger().debug(msg);
                break;
        }
    }

    /**
     * Returns whatever TangInterface.getLogger gives, so callers must handle null.
     */
    @Nullable
    public static Logger getCustomLogger() {
        return TangInterface.getLogger();
    }


    /**
     * Throwable 获取报错行号
     */
    public static int getLineNumber(Throwable t) {
        // Reads the innermost stack frame; a null throwable or an empty trace yields -1.
        if (t != null) {
            StackTraceElement[] stackTrace = t.getStackTrace();
            if (stackTrace != null && stackTrace.length > 0) {
                return stackTrace[0].getLineNumber();
            }
        }
        return -1;
    }

    /**
     * 获取线程ID
     **/
    public static long getThreadID() {
        return Thread.currentThread().getId();
    }
}
