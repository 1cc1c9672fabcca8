package com.gardatia.sandbox.sdk.daemon.support;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * How the daemon keeps values and cipher bytes as text: Base64 (no line breaks).
 */
public class ValueCodec {

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String value) {
        return value == null ? null : encode(value.getBytes(StandardCharsets.UTF_8));
    }

    /** Null for a missing or malformed value. */
    public static String decode(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
