package com.ixvitro.engine.app.sdk.common;

import java.io.Closeable;

/**
 * Closing of streams that may be null, with any error logged rather than thrown.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable throwable) {
            LogUtil2.logError("StreamUtils", throwable);
        }
    }
}
