/*
 * Joins map entries into an uppercase key=value query string and computes an uppercase hex MD5 of
 * a byte array, reusing one lazily created digest held in a static field.
 */
package com.melnovik.util;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;

/**
 * 参数拼接与MD5摘要工具类
 */
public class HashUtils {


    /**
     * 将参数拼接为 key=VALUE&key=VALUE 格式，值转为大写，空值写作 "null"
     */
    public static String toQueryString(Map<String, String> params) {

        StringBuilder builder = new StringBuilder();
        // The output order is the map's own iteration order, so a HashMap gives no fixed order
        // while a LinkedHashMap or TreeMap gives a stable one.
        for (Map.Entry<String, String> item : params.entrySet()) {

            String value;
            if (item.getValue() != null) {
                value = item.getValue().toUpperCase();
            } else {
                value = "null";
            }

            // Every pair is prefixed with '&', so {a=x, b=null} builds "&a=X&b=null" before the
            // first character is removed.
            builder.append("&").append(item.getKey()).append('=').append(value);
        }

        // On an empty map the builder is empty here, so there is no separator to drop.
        if (builder.length() > 0) {
            builder.deleteCharAt(0);
        }
        return builder.toString();
    }

    public static boolean isEmpty(CharSequence str) {

        return str == null || str.length() == 0;
    }

    public static MessageDigest md5Digest;


    /**
     * 计算MD5摘要，返回大写十六进制字符串，出错时返回空串
     */
    public static String md5Hex(byte[] data) {
        byte[] bytes;

        StringBuilder builder = new StringBuilder();
        try {

            if (md5Digest == null) {
                md5Digest = MessageDigest.getInstance("MD5");
            }

            md5Digest.update(data);
            // digest() also resets the shared instance, so the next call starts from a fresh
            // state.
            bytes = md5Digest.digest();
            for (byte b : bytes) {
                // Java bytes are signed; adding 256 maps -1 to 255, which prints as FF.
                int value = b;
                if (value < 0) {
                    value += 256;
                }
                // Pads values below 16 to two digits, so 10 becomes 0A rather than A and a 16-byte
                // MD5 always yields 32 characters.
                if (value < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(value).toUpperCase(Locale.CHINA));
            }
        } catch (Exception ignored) {
        }

        return builder.toString();
    }

}
