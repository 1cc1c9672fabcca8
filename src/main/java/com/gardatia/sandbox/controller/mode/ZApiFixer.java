package com.gardatia.sandbox.controller.mode;

import android.os.Build;

import com.gardatia.sandbox.controller.ntv.NativeCore;

/**
 * Loads the native library on Android P (API 28) and later.
 */
public class ZApiFixer {

    public static void fixApi() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            return;
        }
        NativeCore.loadLib();
    }
}
