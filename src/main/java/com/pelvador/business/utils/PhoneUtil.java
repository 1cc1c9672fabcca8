package com.pelvador.business.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's identifier for the SDK's reports (the Android id, as the IMEI is not readable).
 */
public class PhoneUtil {
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
