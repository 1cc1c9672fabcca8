/*
 * Pluggable log output with separate info and error channels.
 */
package com.obmebex.rules.sdk.core.log;

public interface LogSink {
    void info(String tag, String msg);

    void error(String tag, String msg);
}
