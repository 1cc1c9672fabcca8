package com.velnetec.platform.network;

import java.io.Closeable;

public class Util {

    public static void closeQuietly(Closeable closeable) {
        CloseUtils.closeQuietly(closeable);
    }
}
