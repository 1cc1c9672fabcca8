/*
 * Orders users by the first character of their letters string. Ties are broken by character
 * weights, where a higher weight sorts earlier.
 */
package com.cydelix.service.bean

import com.sellelor.common.utils.pinyin.PinyinUtils

import java.util.Comparator

/**
 * 人员按首字母排序. 优先级大写字母>小写字母>汉字>数字>特殊字符
 */
class GNetUserTagComparator : Comparator<GNetUser> {

    override fun compare(user: GNetUser, other: GNetUser): Int {
        val userLetters = user.letters ?: ""
        val otherLetters = other.letters ?: ""
        val char = user.userName?.firstOrNull()
        val char2 = other.userName?.firstOrNull()
        val weight = getWeight(char)
        val weight2 = getWeight(char2)

        // An empty letters string is compared as a space character.
        val letters = if (userLetters.isEmpty()) ' ' else userLetters[0]
        val letters2 = if (otherLetters.isEmpty()) ' ' else otherLetters[0]
        // When the first letters match, the user whose userName starts with a higher-weight
        // character comes first. For example, with initials 'A' (5) and 'a' (4), the result is 4 -
        // 5 = -1, so 'A' sorts ahead. Equal weights fall back to comparing the full letters
        // strings.
        return if (letters == letters2) {
            if (weight == weight2) userLetters.compareTo(otherLetters) else weight2 - weight
        } else {
            val weightChar = getWeight(letters)
            val weightChar2 = getWeight(letters2)
            if (weightChar == weightChar2) {
                letters.compareTo(letters2)
            } else {
                weightChar2 - weightChar
            }
        }
    }

    /**
     * Weights are uppercase 5, lowercase 4, Chinese 3, digit 2 and special 1. Null and
     * unclassified characters get 0.
     */
    private fun getWeight(char: Char?): Int {
        char?.let {
            return when {
                PinyinUtils.isChinese(it) -> 3
                PinyinUtils.isLetter(it) -> if (it.isUpperCase()) 5 else 4
                PinyinUtils.isNumber(it) -> 2
                PinyinUtils.isSpecial(it) -> 1
                else -> 0
            }
        }
        return 0
    }
}
