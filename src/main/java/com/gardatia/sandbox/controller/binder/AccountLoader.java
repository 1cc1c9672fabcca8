package com.gardatia.sandbox.controller.binder;

import android.os.ParcelFileDescriptor;

import com.gardatia.sandbox.controller.update.EngineManager;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The files the sandbox syncs from the controller through the provider ("sync/<name>"): "engine" is the
 * engine's zip the controller keeps (EngineManager), which the engine's installer copies (EngineInstaller);
 * null when the controller holds no such file.
 */
public class AccountLoader {
    public static ParcelFileDescriptor openFile(String accountPath, String subPath) throws FileNotFoundException {
        File file = new File(EngineManager.getEngineBackupFile());
        if (!"engine".equals(accountPath) || !file.isFile()) {
            return null;
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
