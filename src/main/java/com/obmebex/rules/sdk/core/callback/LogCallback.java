/*
 * Callback contract that receives a tag and message for each log line.
 */
package com.obmebex.rules.sdk.core.callback;

public interface LogCallback {
    void onLog(String tag, String msg);
}
