/*
 * Stand-in for ModelMatcher of the third-party text-model SDK (com.textmodel.sdk.match.core), which
 * no registry serves. The rules client and parser only report their errors through it: each error
 * code and message is logged and kept as the last error.
 */
package com.textmodel.sdk.match.core;

import android.util.Log;

public class ModelMatcher {
    public static volatile String lastErrorCode;
    public static volatile String lastErrorMsg;

    public static void logError(String code, String msg) {
        lastErrorCode = code;
        lastErrorMsg = msg;
        Log.e("ModelMatcher", code + " " + msg);
    }
}
