/*
 * Formats an error as "description:reason" and sends it, on a new thread, to the configured
 * content provider through ContentResolver.call. The method is "4" and the reason goes under key
 * "r". There are three entry points: no reason, a Throwable, or a reason string. All of them end
 * in reportError, which swallows every failure.
 */
package com.gardatia.sandboxsdk.publish;

import android.content.ContentResolver;
import android.os.Bundle;

import com.gardatia.sandbox.controller.utility.AppEnv;

public class LogException {
    public static final String TAG = "LogException";

    public static void logException(final ErrorType errorType) {
        // With no reason the text ends in a bare colon, for example "Not login:".
        logException(errorType, "");
    }

    public static void logException(final ErrorType errorType, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        // Each stack frame gives only its file name and line number, such as "---> Foo.java:42"
        // followed by a newline. The exception's type and message are not included.
        for (StackTraceElement element: throwable.getStackTrace()) {
            sb.append("---> ").append(element.getFileName()).append(":").append(element.getLineNumber()).append("\n");
        }
        logException(errorType, sb.toString());
    }

    public static void logException(final ErrorType errorType, String reason) {
        // None has a null description, so its text begins with "null:".
        final String errorDesc = errorType.desc + ":" + reason;
        // Each report gets its own thread, so the caller is not blocked by the call to the other
        // process.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportError(errorDesc);
            }
        }).start();
    }

    public enum ErrorType {
        None(null),
        ILLEGAL_ARGUMENT("Illegal argument"),
        NOT_LOGIN("Not login"),
        NO_PACKAGE_INSTALLER("No package installer"),
        NO_PACKAGE_UNINSTALLER("No package uninstaller"),
        PARSE_SANDBOX_APK_ERROR("Parse sandbox apk error"),
        DELETE_OLD_SANDBOX_APK_ERROR("Delete old sandbox apk error"),
        SANDBOX_INVOKE_FAILED("Sandbox invoke method failed");

        public final String desc;
        ErrorType(String desc) {
            this.desc = desc;
        }
    }

    public static void reportError(String reason) {
        try {
            ContentResolver resolver = AppEnv.getContext().getContentResolver();
            Bundle bundle = new Bundle();
            bundle.putString("r", reason);
            // The method is sent as the string "4", which the receiving handler reads back as a
            // number. Any exception is printed and dropped.
            resolver.call(AppEnv.getConfigUri(), String.valueOf(4), null, bundle);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
