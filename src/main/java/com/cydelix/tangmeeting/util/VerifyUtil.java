package com.cydelix.tangmeeting.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Checks of what users type: names, phone numbers and e-mail addresses.
 */
public class VerifyUtil {

    /**
     * Characters a name may not hold: markup, quotes, slashes and the like.
     */
    private static final Pattern ILLEGAL_NAME = Pattern.compile("[<>&'\"\\\\/%|^$#*;]");
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    public static boolean isVaildUserName(String name) {
        return name != null && !name.trim().isEmpty() && !ILLEGAL_NAME.matcher(name).find();
    }

    /**
     * 0 for a mainland mobile number, 1 otherwise.
     */
    public static int isPhoneNumValid(Context context, String phone) {
        return phone != null && PHONE.matcher(phone).matches() ? 0 : 1;
    }

    /**
     * 0 for a well-formed address, 1 otherwise.
     */
    public static int isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches() ? 0 : 1;
    }
}
