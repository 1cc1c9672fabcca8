/*
 * Converts text to uppercase, toneless pinyin. Each Chinese character is replaced by its first
 * pinyin4j reading and other characters are kept as they are. Whitespace is dropped and readings
 * are joined with no separator.
 */
package com.leo.commontools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinYinUtils {

    public static String getPinyin(String string) {
        StringBuilder builder = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        char[] cs = string.toCharArray();
        // For example "中 a" yields "ZHONGa": the space is skipped, 中 becomes ZHONG, and 'a' has no
        // reading, so it is appended unchanged.
        for (char c : cs) {
            if (Character.isWhitespace(c))
                continue;
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // A character with several readings uses only the first one, and a null result
                // means the character is not Chinese.
                if (readings != null)
                    builder.append(readings[0]);
                else
                    builder.append(c);
            } catch (Exception e) {
                e.printStackTrace();
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
