/*
 * Decrypts and encrypts file data through NativeCore once a key has been loaded from the client
 * content provider. ensureKeyLoaded runs before every native operation: it fetches the key bytes
 * and the key type name through two provider calls, passes them to NativeCore.setKeyType, and sets
 * the static keyReady flag only when that succeeds. After that, later calls skip the provider
 * entirely. A failed load leaves keyReady false, so the next operation tries again, and each
 * caller returns its failure value of -1, false or null.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.sandbox.controller.crypto.EncryptKeyProvider;
import com.gardatia.sandbox.controller.ntv.NativeCore;

import java.io.File;

public class FileCryptoUtil {

    /**
     * Shared by every method in the class. Once true it is never reset, so a key is loaded at most
     * once per process.
     */
    public static boolean keyReady;

    public static int getBlockSize() {
        if (!ensureKeyLoaded()) {
            return -1;
        }
        return NativeCore.getBlockSize();
    }

    /**
     * Decrypts into a sibling file whose name is the original path with the digits of
     * System.currentTimeMillis() appended. On success that file replaces the original, and on
     * failure it is deleted so no partial output is left behind.
     */
    public static boolean decryptFileInPlace(File encryptedFile) {
        File rawFile = new File(encryptedFile.getAbsolutePath() + System.currentTimeMillis());
        String encryptedPath = encryptedFile.getAbsolutePath();
        String rawPath = rawFile.getAbsolutePath();
        boolean success = decryptFile(encryptedPath, rawPath);
        if (success) {
            encryptedFile.delete();
            rawFile.renameTo(encryptedFile);
        } else {
            rawFile.delete();
        }
        return success;
    }

    public static boolean decryptFile(String encryptedPath, String rawPath) {
        if (!ensureKeyLoaded() ||
                TextUtils.isEmpty(encryptedPath) ||
                TextUtils.isEmpty(rawPath)) {
            return false;
        }
        boolean success = false;
        try {
            // A native return code of 0 means success. Any Throwable, including a missing native
            // library, is caught and reported as false.
            success = NativeCore.decryptFile(encryptedPath, rawPath) == 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return success;
    }

    public static byte[] encryptBytes(byte[] raw, boolean padding) {
        if (!ensureKeyLoaded()) {
            return null;
        }
        if (raw == null || raw.length == 0) {
            return null;
        }
        // Encrypts the whole array from offset 0; null or empty input returns null before reaching
        // native code.
        return NativeCore.encrypt(raw, 0, raw.length, padding);
    }

    public static boolean ensureKeyLoaded() {
        if (keyReady) {
            return true;
        }
        EncryptKeyProvider.prepare();

        byte[] keyBytes = fetchKeyBytes();
        String typeName = fetchKeyTypeName();
        FileEncryptType keyType = FileEncryptType.getType(typeName);

        if (keyBytes != null &&
                FileEncryptType.isValid(keyType) &&
                NativeCore.setKeyType(keyBytes, keyType.value)) {
            keyReady = true;
            return true;
        }
        return false;
    }

    public static byte[] fetchKeyBytes() {
        byte[] keyBytes = null;
        try {
            ContentResolver contentResolver = AppEnv.getContext().getContentResolver();
            // provider call code for the file encryption key
            Bundle result = contentResolver.call(AppEnv.getClientUri(),
                    String.valueOf(89), null, null);
            if (result == null) {
                return null;
            }

            // Both provider calls read their result under the same bundle key, "e_k". Any
            // exception or a null bundle yields null, and ensureKeyLoaded treats that as a
            // failure.
            keyBytes = result.getByteArray("e_k");
        } catch (Throwable ignored) {
        }
        return keyBytes;
    }

    public static String fetchKeyTypeName() {
        String typeName = null;
        try {
            ContentResolver contentResolver = AppEnv.getContext().getContentResolver();
            // provider call code for the file encryption type
            Bundle result = contentResolver.call(AppEnv.getClientUri(),
                    String.valueOf(90), null, null);
            if (result == null) {
                return null;
            }

            typeName = result.getString("e_k");
        } catch (Throwable ignored) {
        }
        return typeName;
    }
}
