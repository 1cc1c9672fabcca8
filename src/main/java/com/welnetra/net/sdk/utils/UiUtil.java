package com.welnetra.net.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

public class UiUtil {

    /** A large or extra-large screen counts as a pad. */
    public static boolean isPad(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
