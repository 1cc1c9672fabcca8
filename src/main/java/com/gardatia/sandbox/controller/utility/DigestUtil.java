/*
 * Produces lowercase hexadecimal MD5 digests of files, strings and byte arrays, and wraps two
 * native byte transforms with UTF-8 and Base64 conversion. md5Of encodes text as UTF-8 and hands
 * it to md5Hex, while md5OfFile streams the file and formats the digest through toHex, which
 * shares the HEX_CHARS table with toHexString and appendHexByte. encryptToBase64 and
 * decryptFromBase64 mirror each other: one sends UTF-8 bytes through NativeCall.l and
 * Base64-encodes the result, the other Base64-decodes and sends the bytes through NativeCall.m.
 * Failures come back as null rather than exceptions, except where Base64.decode rejects bad input.
 */
package com.gardatia.sandbox.controller.utility;

import android.text.TextUtils;
import android.util.Base64;

import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DigestUtil {

    public static String md5OfFile(File file) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            byte[] bytes = new byte[8192];
            int byteCount;

            // Reads 8192-byte chunks until read returns 0 or -1 at end of file. A missing or
            // unreadable file throws into the catch below, so the method returns null, and the
            // stream is closed in finally either way.
            while ((byteCount = inputStream.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            byte[] digest = digester.digest();
            // toHex already emits lowercase from HEX_CHARS, so toLowerCase leaves the string
            // unchanged.
            return toHex(digest).toLowerCase();
        } catch (Exception ignored) {
        } finally {
            IOUtils.closeQuietly(inputStream);
        }
        return null;
    }

    public static String md5Of(String raw) {
        if (raw == null) {
            return null;
        }
        return md5Hex(raw.getBytes(Charset.forName("UTF-8")));
    }

    public static String md5Hex(byte[] data) {
        String ret = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(data);
            byte[] hash = digester.digest();
            char[] arr = new char[32];
            int p = 0;
            // An MD5 digest is 16 bytes, giving exactly 32 hex characters. The byte is
            // sign-extended to int before >>> 4, so the mask keeps only the high nibble: 0xAB
            // becomes 0xFFFFFFAB, shifts to 0x0FFFFFFA, masks to 10, giving 'a'.
            for (int i = 0; i < 16; i++) {
                byte b = hash[i];
                arr[p++] = HEX_CHARS[b >>> 4 & 0xf];
                arr[p++] = HEX_CHARS[b & 0xf];
            }

            ret = new String(arr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String toHex(byte[] bytes) {
        return toHexString(bytes, 0, bytes.length);
    }

    /**
     * There is no bounds check, so a start plus length past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String toHexString(byte[] bytes, int start, int length) {
        StringBuffer hexBuffer = new StringBuffer(length * 2);
        int end = start + length;

        for (int i = start; i < end; i++) {
            appendHexByte(bytes[i], hexBuffer);
        }

        return hexBuffer.toString();
    }

    public static void appendHexByte(byte b, StringBuffer hexBuffer) {
        char hc1 = HEX_CHARS[(b & 0xf0) >> 4];
        char hc2 = HEX_CHARS[b & 0xf];
        hexBuffer.append(hc1);
        hexBuffer.append(hc2);
    }

    public static String encryptToBase64(String raw) {

        if (raw == null || raw.isEmpty()) {
            return null;
        }
        byte[] rawBytes = raw.getBytes(Charset.forName("UTF-8"));
        byte[] encryptedBytes = NativeCall.l(rawBytes);
        if (encryptedBytes == null) {
            return null;
        }
        // Base64.DEFAULT inserts line breaks into long output, and decryptFromBase64 decodes with
        // the same flag.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    public static String decryptFromBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
        // here.
        byte[] encryptedBytes = Base64.decode(base64, Base64.DEFAULT);
        if (encryptedBytes == null) {
            return null;
        }
        byte[] rawBytes = NativeCall.m(encryptedBytes);
        if (rawBytes == null || rawBytes.length == 0) {
            return null;
        }
        return new String(rawBytes, Charset.forName("UTF-8"));
    }

}
