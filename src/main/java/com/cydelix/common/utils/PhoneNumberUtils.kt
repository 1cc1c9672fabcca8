/*
 * Strips a leading country dialing code from a phone number and normalizes numbers into a compact
 * international form. removeCountryCode picks one of three patterns by how the input starts (a
 * parenthesized group, "+", or "00"), removes the matched text and trims the rest.
 * formatPhoneNumber calls it only to learn whether a code was present, then either prepends "+86"
 * or tidies the original string.
 */
package com.cydelix.common.utils

import org.apache.commons.lang3.StringUtils
import com.tang.meetingsdk.utils.TangLogUtil
import java.util.regex.Matcher
import java.util.regex.Pattern

object PhoneNumberUtils {
    //(+61)
    private val patternCountryCode1: Pattern = Pattern.compile("\\([^\\)]+\\)")
    //+213,+54,+971,+20,+353,+43,+61,+853,+595,+973,+55,+375,+359,+32,+387,+48,+850,+45,+49,+7,+33,+63,+358,+57,+506,+53,+509,+82,+31,+504,+1,+420,+974,+965,+385,+371,+218,+4175,+352,+40,+60,+1,+51,+212,+52,+27,+381,+47,+351,+81,+46,+41,+966,+42,+386,+249,+886,+66,+216,+58,+380,+598,+34,+30,+852,+65,+64,+36,+1876,+355,+964,+98,+972,+39,+91,+62,+44,+84,+56,+86
    private val patternCountryCode2: Pattern = Pattern.compile("(\\+213|\\+54|\\+971|\\+20|\\+353|\\+43|\\+61|\\+853|\\+595|\\+973|\\+55|\\+375|\\+359|\\+32|\\+387|\\+48|\\+850|\\+45|\\+49|\\+7|\\+33|\\+63|\\+358|\\+57|\\+506|\\+53|\\+509|\\+82|\\+31|\\+504|\\+1876|\\+1|\\+420|\\+974|\\+965|\\+385|\\+371|\\+218|\\+4175|\\+352|\\+40|\\+60|\\+1|\\+51|\\+212|\\+52|\\+27|\\+381|\\+47|\\+351|\\+81|\\+46|\\+41|\\+966|\\+42|\\+386|\\+249|\\+886|\\+66|\\+216|\\+58|\\+380|\\+598|\\+34|\\+30|\\+852|\\+65|\\+64|\\+36|\\+1876|\\+355|\\+964|\\+98|\\+972|\\+39|\\+91|\\+62|\\+44|\\+84|\\+56|\\+86)")

    //00213,0054,00971,0020,00353,0043,0061,00853,00595,00973,0055,00375,00359,0032,00387,0048,00850,0045,0049,007,0033,0063,00358,0057,00506,0053,00509,0082,0031,00504,001,00420,00974,00965,00385,00371,00218,004175,00352,0040,0060,001,0051,00212,0052,0027,00381,0047,00351,0081,0046,0041,00966,0042,00386,00249,00886,0066,00216,0058,00380,00598,0034,0030,00852,0065,0064,0036,001876,00355,00964,0098,00972,0039,0091,0062,0044,0084,0056,0086
    private val patternCountryCode3: Pattern = Pattern.compile("^(00213|0054|00971|0020|00353|0043|0061|00853|00595|00973|0055|00375|00359|0032|00387|0048|00850|0045|0049|007|0033|0063|00358|0057|00506|0053|00509|0082|0031|00504|001876|001|00420|00974|00965|00385|00371|00218|004175|00352|0040|0060|001|0051|00212|0052|0027|00381|0047|00351|0081|0046|0041|00966|0042|00386|00249|00886|0066|00216|0058|00380|00598|0034|0030|00852|0065|0064|0036|001876|00355|00964|0098|00972|0039|0091|0062|0044|0084|0056|0086)")


    /**
     * 移除国家代码
     * @param phoneNumber String
     * @return String
     */
    fun removeCountryCode(phoneNumber: String?): String? {
        // Inputs starting any other way get no pattern and are returned unchanged.
        val pattern: Pattern? = if (StringUtils.startsWith(phoneNumber, "(")) {
            patternCountryCode1
        } else if (StringUtils.startsWith(phoneNumber, "+")) {
            patternCountryCode2
        } else if (StringUtils.startsWith(phoneNumber, "00")) {
            patternCountryCode3
        } else {
            null
        }

        var mobile: String? = phoneNumber
        pattern?.apply {
            val matcher: Matcher = pattern.matcher(phoneNumber)
            // The first match is kept, so with "(+61)(02)5550" the "(+61)" group is removed,
            // giving "(02)5550". If nothing matches, the fallback text "(86)" is looked for
            // instead.
            var countryCode ="(86)"
            if (matcher.find()) {
                countryCode = matcher.group()
            }
            if (StringUtils.contains(phoneNumber, countryCode)) {
                mobile = StringUtils.replaceOnce(phoneNumber, countryCode, "").trim()
            }
        }
        TangLogUtil.d("mobile number is $mobile")
        return mobile
    }

    /**
     * 格式化手机号
     *
     */
    fun formatPhoneNumber(number: String): String {
        // Comparing with the untouched input tells whether any code was found. With none, "+86" is
        // prepended after dropping one leading zero, so "013800138000" becomes "+8613800138000".
        return if (removeCountryCode(number) == number) {
            if (number.startsWith("0")) {
                "+86${number.replaceFirst("0", "")}"
            } else {
                "+86$number"
            }
        } else {
            // Here the original string is cleaned, not the stripped one, so the code stays in:
            // "(+61) 412 345" becomes "+61412345".
            var formatedNumber = number.replace("#", "-")
                .replace("(", "")
                .replace(")", "")
                .replace(" ", "")
            if (formatedNumber.startsWith("00")) {
                formatedNumber = "+" + formatedNumber.substring(2)
            } else if (formatedNumber.startsWith("0")) {
                formatedNumber = formatedNumber.replaceFirst("0", "")
            }
            formatedNumber
        }
    }
}
