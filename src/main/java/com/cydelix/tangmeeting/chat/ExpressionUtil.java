/*
 * Turns text into SpannableStrings in which emoticon keys are drawn as bitmaps through ImageSpans.
 * parse scans the text for keys of eMap, guided by the letters table that buildLetters rebuilds
 * from eMap on every call. stringToExpression hands the ranges parse finds to the list form of
 * dealExpression. The other dealExpression maps bracketed matches of a caller's Pattern to
 * R.drawable fields by reflection. expressionToString goes the other way, from a resource id back
 * to its key. eMap is mutable static state that all of these read.
 */
package com.cydelix.tangmeeting.chat;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.cydelix.tangmeeting.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {
    /**
     * Holds one found key: start and end are both inclusive character indexes, and resId is its
     * drawable.
     */
    public static class Expression {
        public int start;
        public int end;

        public int resId;

        private Expression() {}
    }


    /**
     * Maps key text to a drawable id. parse only finds keys of 2 to 4 characters, each in the
     * range 1 to 126.
     */
    public static Map<String, Integer> eMap = new HashMap<String, Integer>(17);

    public static final int MAX_EXPRESSION_ESCAPE_CHAR = 4;
    public static final String REGEX = "\\[a-z](2)";
    /**
     * letters[i][c] is true when some key has character c at position i. Keys longer than 4
     * characters and characters of 127 or above are left out of this table.
     */
    public static boolean[][] letters = new boolean[MAX_EXPRESSION_ESCAPE_CHAR][127];

    static {
        // Runs once at class load; parse rebuilds letters so keys put into eMap later are found too.
        buildLetters();
    }

    /**
     *
     * 处理表情符号
     *
     * @param context 上下文
     * @param spannableString 处理的字符串
     * @param patten 表情文本匹配规则(表情文本形式)
     * @param start 起始索引
     * @throws NumberFormatException
     * @throws SecurityException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start)
            throws SecurityException, NoSuchFieldException, NumberFormatException, IllegalArgumentException, IllegalAccessException {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Each call builds a new matcher over the whole string, so matches before start are
            // skipped rather than searched from start.
            if (matcher.start() < start) {
                continue;
            }

            // The match minus its first and last characters must name a static field of
            // R.drawable, e.g. "[abc]" looks up field abc. A missing field throws
            // NoSuchFieldException to the caller.
            Field field = R.drawable.class.getDeclaredField(key.substring(1, key.length() - 1));
            int resId = Integer.parseInt(field.get(null).toString());
            if (resId != 0) {
                // 获取资源
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);

                ImageSpan imageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);

                // 通过图片资源开始到结束，用图片替换显示

                int end = matcher.start() + key.length();
                spannableString.setSpan(imageSpan, matcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // After the first span, the rest of the string is handled by a recursive call from
                // end and this loop stops, so there is one recursion level per emoticon.
                if (end < spannableString.length()) {
                    // 如果整个字符串还未验证完，则继续。。。
                    dealExpression(context, spannableString, patten, end);
                }
                break;
            }
        }
    }

    /**
     * 处理表情字符串
     * @param context 上下文
     * @param spannableString 处理的字符串
     * @param morePatten 多个表情的
     * @param bitmapOnly false 使用图片资源，true 仅使用图片
     */
    public static void dealExpression(Context context, SpannableString spannableString, List<Expression> morePatten, boolean bitmapOnly) {
        Resources resources = context.getResources();
        for(Expression patten : morePatten) {
            // 获取资源
            Bitmap bitmap = BitmapFactory.decodeResource(resources, patten.resId);
            ImageSpan imageSpan ;
            if (bitmapOnly)
                imageSpan = new ImageSpan(bitmap);
            else
                imageSpan = new ImageSpan(context, bitmap);

            // The end is end + 1 because Expression.end is inclusive and the end passed to setSpan
            // is exclusive; a key at 3..4 gets a span over [3,5).
            spannableString.setSpan(imageSpan, patten.start, patten.end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * 解析字符串多个表情的
     * @param context 上下文
     * @param text 原始字符串
     * @param bitmapOnly false 使用图片资源，true 仅使用图片
     * @return
     */
    public static SpannableString stringToExpression(Context context, String text, boolean bitmapOnly) {

        // parse handles null or empty text itself and returns an empty list.
        List<Expression> morePatten = parse(text);
        SpannableString spannableString = new SpannableString(text);

        if (!TextUtils.isEmpty(spannableString)) {

            dealExpression(context, spannableString, morePatten, bitmapOnly);
        }
        return spannableString;
    }

    /**
     * 拆分字符串内的表情文本
     * @param text
     * @return
     */
    public static List<Expression> parse(String text) {
        List<Expression> pattens = new ArrayList<Expression>(0);
        if(TextUtils.isEmpty(text)) {
            return pattens;
        }
        // The table is rebuilt on every call, so keys added to or removed from eMap since the last
        // build are taken into account.
        buildLetters();
        int count = 0;
        char[] values = new char[MAX_EXPRESSION_ESCAPE_CHAR];
        int i = 0;
        for(; i < text.length(); i++) {
            char ch = text.charAt(i);
            // The candidate is reset when it is already 4 long, when the character is outside
            // 1..126 (the table width), or when no key has this character at this position.
            if(count >= MAX_EXPRESSION_ESCAPE_CHAR
                    || ch <= 0 || ch >= 127 || !letters[count][ch]) {
                // 回退到本次匹配起点的下一个字符
                i -= count;
                count = 0;
                continue;
            }

            values[count++] = ch;

            // The map is checked at every length from 2 on, so at a given start the shortest
            // matching key wins: with keys "ab" and "abc", the text "abc" yields "ab".
            if(count < 2) {
                continue;
            }

            String key = String.valueOf(values, 0, count);
            if(!eMap.containsKey(key)) {
                continue;
            }

            Expression expression = new Expression();
            // Example: key "ab" ending at i = 5 gives start 4, end 5. After a hit, count resets
            // without stepping back, so scanning resumes right after the key and found keys never
            // overlap.
            expression.start = i - count + 1;
            expression.end = i;
            expression.resId = eMap.get(key);
            pattens.add(expression);

            count = 0;

        }
        return pattens;
    }

    /**
     * 将指定的表情资源转换为字符串
     * @param context 上下文
     * @param index 表情资源id
     * @param text 表情
     * @return
     */
    public static SpannableString expressionToString(Context context, int index, String text) {

        // 获取资源
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), index);
        ImageSpan imageSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);

        // The span covers the key text, so the result still holds the key characters while showing
        // the image. An id with no key gives an empty string.
        String key = getKeyByValue(index);
        if(!TextUtils.isEmpty(key)) {
            SpannableString spannableString = new SpannableString(key);
            // 通过图片资源开始到结束，用图片替换显示
            spannableString.setSpan(imageSpan, 0, key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return new SpannableString("");
    }

    private static void buildLetters() {
        // A new table is filled and only then assigned, so letters is replaced as a whole instead
        // of being edited in place.
        boolean[][] table = new boolean[MAX_EXPRESSION_ESCAPE_CHAR][127];
        for(String str : eMap.keySet()) {
            int length = str.length();
            if(length > MAX_EXPRESSION_ESCAPE_CHAR) {
                continue;
            }
            for(int i = 0; i < length; i++) {
                char c = str.charAt(i);
                if(c < 127) {
                    table[i][c] = true;
                }
            }
        }
        letters = table;
    }

    // 根据value获取key
    public static String getKeyByValue(int value) {
        // This is a linear scan. When several keys share an id, HashMap iteration order decides
        // which one is returned; it returns null when none matches.
        for(String key : eMap.keySet()) {
            if(value == eMap.get(key)) {
                return key;
            }
        }
        return null;
    }

}
