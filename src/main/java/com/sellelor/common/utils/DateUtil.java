package com.sellelor.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as text. */
public final class DateUtil {
    private DateUtil() {
    }

    /** The date in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd". */
    public static String getDateTime(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
