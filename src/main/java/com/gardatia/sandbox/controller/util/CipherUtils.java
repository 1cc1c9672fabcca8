/*
 * XOR transforms for byte arrays and files, each its own inverse, so the same call encodes and
 * decodes. The key depends only on the data length. The file overloads read the whole input,
 * transform it in place and write it to the output path.
 */
package com.gardatia.sandbox.controller.util;

import android.text.TextUtils;

import java.io.File;

@SuppressWarnings({"UnusedReturnValue", "WeakerAccess", "UnusedDeclaration"})
public class CipherUtils {

    public static void doCipher(byte[] data) {
        // The cast to byte keeps only the low byte of key, so every byte is XORed with (length +
        // 0x20130916) & 0xFF; for 10 bytes that is 0x20.
        int key = data.length + 0x20130916;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte)(data[i] ^ key);
        }
    }

    public static boolean doCipher(String in, String out) {
        return doCipher(new File(in), new File(out));
    }

    /**
     * 加解密文件（二选一）
     */
    public static boolean doCipher(File in, File out) {
        byte[] data = FileUtils.readBytes(in);
        return doCipher(data, out);
    }

    /**
     * 加解密文件（二选一）
     */
    public static boolean doCipher(byte[] data, String out) {
        if (data == null || TextUtils.isEmpty(out)) return false;
        return doCipher(data, new File(out));
    }

    /**
     * 加解密文件（二选一）
     */
    public static boolean doCipher(byte[] data, File oFile) {
        // data is changed in place before the write, so the caller's array holds the transformed
        // bytes afterwards.
        if (data == null) return false;
        doCipher(data);
        return FileUtils.writeToFile(oFile, data);
    }

    public static byte[] doCipherByte(byte[] buffer) {
        int a = buffer.length + 0x20130916;

        // Picks the lowest non-zero byte of a, so this matches doCipher unless the low byte is
        // zero. For 234 bytes a is 0x20130A00 and 0x0A is used, where doCipher would XOR with zero
        // and leave the data unchanged.
        byte b = (byte) a;
        if (b == 0) b = (byte) (a >> 8);
        if (b == 0) b = (byte) (a >> 16);
        if (b == 0) b = (byte) (a >> 24);

        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = (byte) (buffer[i] ^ b);
        }
        return buffer;
    }

    @SuppressWarnings("UnusedReturnValue")
    public static boolean doCipherByte(String in, String out) {
        return doCipherByte(new File(in), new File(out));
    }

    /**
     * 加解密文件（二选一）
     */
    public static boolean doCipherByte(File in, File out) {
        // If readBytes yields null, the next overload returns false without writing.
        byte[] data = FileUtils.readBytes(in);
        return doCipherByte(data, out);
    }

    /**
     * 加解密文件（二选一）
     */
    public static boolean doCipherByte(byte[] data, String out) {
        if (data == null || TextUtils.isEmpty(out)) return false;
        return doCipherByte(data, new File(out));
    }

    /**
     * 加解密文件（二选一）
     */
    public static boolean doCipherByte(byte[] data, File oFile) {
        if (data == null) return false;
        doCipherByte(data);
        return FileUtils.writeToFile(oFile, data);
    }

}
