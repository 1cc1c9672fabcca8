package com.leo.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding, Base64 text) for the meeting password carried in invite links; the app
 * encrypts it into the links it shares and decrypts it from the joinmeeting links it opens.
 */
public class SrcDesUtil {

    /**
     * The code names no key; this one is the app's own, so its links open in the app itself.
     */
    private static final String KEY = "vvmeetin";

    public static String encryptData(String data) {
        if (StringUtils.isEmpty(data)) {
            return data;
        }
        try {
            byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String decryptData(String data) {
        if (StringUtils.isEmpty(data)) {
            return data;
        }
        try {
            byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
        return cipher;
    }
}
