package com.velnetec.platform.network;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hex digests used to name upload sessions.
 */
public class HashUtils {

    /** Digest of the first limit bytes of file (the whole file when it is shorter). */
    public static String hashFile(File file, int limit) throws IOException {
        MessageDigest md = md5();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int left = limit;
            int n;
            while (left > 0 && (n = in.read(buf, 0, Math.min(buf.length, left))) != -1) {
                md.update(buf, 0, n);
                left -= n;
            }
        } finally {
            CloseUtils.closeQuietly(in);
        }
        return hex(md.digest());
    }

    public static String hashString(String s) {
        return hex(md5().digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
