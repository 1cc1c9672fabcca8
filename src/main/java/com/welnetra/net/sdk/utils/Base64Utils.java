package com.welnetra.net.sdk.utils;

public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64Util.encode(data);
    }
}
