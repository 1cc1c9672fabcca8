/*
 * Assorted helpers: hashing a string into a pair, a long or a hex string, and converting between
 * lists and comma-joined strings. Also an order-insensitive list comparison, a screen-size check
 * and the same in-place XOR transform as CipherUtils.doCipher.
 */
package com.gardatia.sandbox.controller.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;

import com.gardatia.sandbox.controller.UUSandboxLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"UnusedReturnValue", "WeakerAccess", "UnusedDeclaration"})
public class CmnUtils {

    private static final String TAG = "CmnUtils";

    // Null or empty input gives null, and the long and string variants build on this pair.
    public static Pair<Integer, Integer> unique(final String string) {
        if (TextUtils.isEmpty(string)) return null;

        // h hashes the default-charset bytes by shifting left four bits and folding the top nibble
        // back, leaving it cleared; for "ab" h is 97 * 16 + 98 = 1650.
        int h = 0;
        byte val[] = string.getBytes();
        for (byte aVal : val) {
            h = (h << 4) + aVal;
            int g = h & 0xf0000000;
            h ^= g;
            h ^= g >>> 24;
        }

        // Packs the first, middle and last bytes and the length at bit offsets 0, 6, 12 and 20.
        // Bytes are sign-extended, so a negative byte sets every bit above its offset.
        int if2 = val[0] | (val[val.length >> 1] << 6) | (val[val.length - 1] << 12) | (val.length << 20);

        return new Pair<>(h, if2);
    }

    public static long uniqueLong(final String string) {
        Pair<Integer, Integer> pair = unique(string);
        // h fills the high 32 bits and if2 the low 32. The mask keeps a negative if2 from
        // overwriting the high half. Null or empty input gives 0.
        return pair != null ?
                (long)(pair.first) << 32 | ((long)(pair.second) & 0xFFFFFFFFL) : 0L;
    }

    public static String uniqueString(final String string) {
        Pair<Integer, Integer> pair = unique(string);
        // Neither value is zero-padded, so "ab" gives "672" followed by "2638e1", and the boundary
        // cannot be recovered from the string.
        return pair != null ? String.format("%x%x", pair.first, pair.second) : null;
    }

    /**
     * 字符串转换成以逗号分隔的字符串
     */
    public static String listToString(List<String> slist) {
        if (slist == null || slist.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        boolean fc = true;
        for (String ss : slist) {
            // Elements are appended as they are, so a null element becomes "null".
            if (fc) fc = false; else sb.append(",");
            sb.append(ss);
        }
        return sb.toString();
    }

    /**
     * 以逗号分隔的字符串转换成字符串
     */
    public static List<String> stringToList(final String sstring) {
        if (TextUtils.isEmpty(sstring)) return Collections.emptyList();
        // split drops trailing empty strings, so "a,b," gives [a, b] and ",," gives an empty
        // array, handled below. The returned list is fixed-size.
        String[] sarr = sstring.split(",");
        if (sarr.length == 0) return Collections.emptyList();
        return Arrays.asList(sarr);
    }

    // Checks size and mutual membership only, ignoring order and counts: [a, a, b] and [a, b, b]
    // compare equal.
    public static boolean isListEqual(List one, List two) {
        if (one == two) return true;
        if (one == null && two == null) return true;
        if (one == null || two == null) return false;
        if (one.size() != two.size()) return false;
        for (Object obj : one) {
            if (!two.contains(obj)) return false;
        }
        for (Object obj : two) {
            if (!one.contains(obj)) return false;
        }
        return true;
    }

    public static boolean isPad(Context ctx) {
        try {
            int type = ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            // True for the large and xlarge size classes. Any failure is logged and gives false.
            return type >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Throwable tr) {
            UUSandboxLog.e(TAG, tr);
            return false;
        }
    }

    public static void doCipher(byte[] data) {
        int key = data.length + 0x20130916;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte)(data[i] ^ key);
        }
    }
}
