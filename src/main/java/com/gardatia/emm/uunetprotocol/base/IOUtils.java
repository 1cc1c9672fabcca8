package com.gardatia.emm.uunetprotocol.base;

public class IOUtils {

    /** Closes c (a stream, cursor, statement or database) if it is not null, ignoring failures. */
    public static void closeQuietly(AutoCloseable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Throwable ignored) {
        }
    }
}
