/*
 * Computes MD5 digests and renders them as lowercase hex. getMd5 hashes the UTF-8 bytes of a
 * string and wraps any failure in a RuntimeException, while md5 and md5WithByte return null on
 * failure. md5WithString encodes with the platform default charset, so for non-ASCII text its
 * result can differ from getMd5.
 */
package com.gardatia.sandbox.controller.utility;

import java.security.MessageDigest;

public class MD5Util {
    public MD5Util() {
    }

    public static String getMd5(final String content) {
        try {
            final MessageDigest e = MessageDigest.getInstance("MD5");
            e.update(content.getBytes("UTF-8"));
            final byte[] encryption = e.digest();
            // The capacity of 40 covers the 32 hex characters of a 16-byte digest.
            final StringBuilder sbStringBuilder = new StringBuilder(40);

            for(int i = 0; i < encryption.length; ++i) {
                // Integer.toHexString gives a single digit for values below 0x10, so a "0" is
                // prepended. For example, 0x0a becomes "0a".
                if((encryption[i] & 255) >> 4 == 0) {
                    sbStringBuilder.append("0").append(Integer.toHexString(encryption[i] & 255));
                } else {
                    sbStringBuilder.append(Integer.toHexString(encryption[i] & 255));
                }
            }

            return sbStringBuilder.toString();
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    public static byte[] md5(byte[] bytes) {
        byte[] data = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            if (null != messageDigest) {
                messageDigest.update(bytes);
                data = messageDigest.digest();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return data;
    }

    public static String md5WithByte(byte[] md5) {
        byte[] bytes = md5(md5);
        if(bytes != null){
            return bytesToHexString(bytes);
        }
        return null;
    }

    public static String md5WithString(String md5){
        return md5WithByte(md5.getBytes());
    }

    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4','5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String bytesToHexString(byte[] bytes)
    {
        if (bytes == null){
            return null;
        }
        StringBuilder ret = new StringBuilder(2 * bytes.length);

        for (int i = 0; i < bytes.length; i++) {
            // The shift sign-extends negative bytes, so the mask is needed. For example, 0xF3
            // (-13) shifted right by 4 is -1, and masking gives 15, which is 'f'. The low nibble
            // is 3, so the pair is "f3".
            ret.append(HEX_DIGITS[(bytes[i] >> 4) & 0x0f]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }
}
