package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.cydelix.tangmeeting.components.QsBulletSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Small helpers of the SDK's screens: sizes, null checks, bullet lists, ids and dates.
 */
public class CommonUtil {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static int getPixelFromDp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * One paragraph per item, each led by a dot of the given colour.
     */
    public static SpannableStringBuilder addBulletSpan(int color, String... items) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < items.length; i++) {
            int start = builder.length();
            builder.append(items[i]);
            if (i < items.length - 1) {
                builder.append("\n");
            }
            builder.setSpan(new QsBulletSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static String dateToString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Null for an empty or malformed text.
     */
    public static Date parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
