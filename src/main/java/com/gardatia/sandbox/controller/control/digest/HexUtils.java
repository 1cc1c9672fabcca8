/*
 * Converts a byte array to lowercase hexadecimal, two characters per byte with the high nibble
 * first, and returns null for a null array.
 */
package com.gardatia.sandbox.controller.control.digest;

public class HexUtils {
    private static final String HEX_STRING = "0123456789abcdef";

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder ret = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            ret.append(HEX_STRING.charAt((b >> 4) & 0x0F)).append(HEX_STRING.charAt(b & 0x0F));
        }
        return ret.toString();
    }
}
