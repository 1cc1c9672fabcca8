package com.cydelix.tangmeeting.util;

/**
 * Shared constants of the SDK's screens.
 */
public class Constant {

    /**
     * Day names indexed by Calendar.DAY_OF_WEEK (1 = Sunday ... 7 = Saturday); index 0 is unused.
     */
    public static final String[] WEEK_DAYS = {"", "周日", "周一", "周二", "周三", "周四", "周五", "周六"};
}
