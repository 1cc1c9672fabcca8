package com.gardatia.sandbox.controller.crypto;

import com.gardatia.sandbox.controller.ntv.NativeCore;

/**
 * The file key's consumer side: the engine's crypto library must be loaded before a key is handed to it.
 */
public class EncryptKeyProvider {

    /** Loads the engine library once, before the file key is fetched and set. */
    public static void prepare() {
        if (!NativeCore.sIsLoaded) {
            NativeCore.loadLib();
        }
    }
}
