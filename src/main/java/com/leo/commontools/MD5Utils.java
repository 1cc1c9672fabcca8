/*
 * Returns the MD5 digest of a string as lowercase hex, 32 characters long. Null or empty input, or
 * a missing MD5 provider, gives an empty string.
 */
package com.leo.commontools;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    public static String md5(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {

            //Java 客户端可以使用 hash 方法返回的是 byte[],调用Integer.toHexString(int)来将byte数组转换为16进制
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text hashes according to
            // that encoding.
            byte[] digestBytes = digest.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : digestBytes) {
                // Masking turns a negative byte such as -1 into 255, so the hex is ff rather than
                // ffffffff.
                int unsignedByte = b & 0xff;
                //把它转换成十六进制的字符串
                String hexString = Integer.toHexString(unsignedByte);
                // 补0 32位长度
                if (hexString.length() == 1) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

}
