package com.velnetec.platform.network;

import java.io.Closeable;

public class CloseUtils {

    /** Closes c if it is not null, ignoring what close throws. */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
