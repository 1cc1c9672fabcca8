/*
 * Converts names to uppercase pinyin, with the library configured in the object's init to use the
 * custom dictionary. name2pinyin walks the trimmed name one character at a time. It sends
 * characters in the ideograph range to the library and copies all other characters unchanged.
 */
package com.sellelor.common.utils.pinyin

import com.github.promeg.pinyinhelper.Pinyin

import java.util.Locale

/**
 * @Description    获取汉字拼音工具类
 * 会将汉字转成拼音
 * 英文数字等字符会原样输出
 * 不会处理空格
 * 输出全大写
 */
object PinyinUtils {

    init {
        Pinyin.init(Pinyin.newConfig().with(GNetPinyinMapDic()))
    }

    /**
     * 获取汉字拼音
     */
    fun name2pinyin(name: String?): String {
        val strBuf = StringBuilder()
        if (name != null) {
            val chars = name.trim().toCharArray()
            try {
                chars.forEachIndexed { index, s ->
                    if (isChinese(s)) {
                        // The string overload consults the configured dictionaries while the char
                        // overload does not, so custom readings apply only to the first character.
                        val pinyin = if (index == 0) Pinyin.toPinyin(s.toString(), "") else Pinyin.toPinyin(s)
                        if (pinyin != null) strBuf.append(pinyin)
                    } else {
                        strBuf.append(s)
                    }
                }
            } catch (e: Exception) {
                // On an exception the loop stops, and the text built so far is still returned.
                e.printStackTrace()
            }
        }
        // A null name yields an empty string.
        return strBuf.toString().uppercase(Locale.getDefault())
    }

    /**
     * 是否是汉字
     */
    fun isChinese(c: Char): Boolean {
        val chinese = "[\\u4E00-\\u9FA5]+"
        return c.toString().matches(Regex(chinese))
    }

    /**
     * 是否是数字
     */
    fun isNumber(c: Char): Boolean {
        val pattern = "^[-\\+]?[\\d]*\$"
        // Matches one digit or a lone '+' or '-'.
        return c.toString().matches(Regex(pattern))
    }

    /**
     * 是否是字母
     */
    fun isLetter(c: Char): Boolean {
        return c.isLetter()
    }

    /**
     * 是否是符号
     */
    fun isSpecial(c: Char): Boolean {
        val pattern = "[ _`~!@#\$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t"
        return c.toString().matches(Regex(pattern))
    }
}
