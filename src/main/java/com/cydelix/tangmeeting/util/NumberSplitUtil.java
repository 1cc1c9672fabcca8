/*
 * Inserts dashes into a number string after first stripping any existing dashes, so formatting an
 * already formatted string gives the same result.
 */
package com.cydelix.tangmeeting.util;

import androidx.annotation.Nullable;

/**
 * @desc 将号码用 '-' 分割
 */
public class NumberSplitUtil {

    /**
     * @param phoneNum 手机号码
     * @return 用 '-' 分隔后的号码
     */
    public static String format(@Nullable String phoneNum) {
        if (phoneNum == null || phoneNum.isEmpty()) {
            return "";
        }
        phoneNum = phoneNum.replace("-", "");
        StringBuffer sb = new StringBuffer();
        sb.append(phoneNum);
        // The buffer grows with each insert, so dashes land at indexes 3, 7, 11 and so on, giving
        // runs of three. For example, "12345678" becomes "123-456-78", and "123" is left
        // unchanged.
        for (int i = 0; i < sb.length(); i++) {
            if ((i + 1) % 4 == 0) {
                sb.insert(i, '-');
            }
        }
        return sb.toString();
    }
}
