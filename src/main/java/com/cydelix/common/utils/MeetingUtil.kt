/*
 * Formats meeting times and passwords for display and strips country-code prefixes from phone
 * numbers. Both getMeetingTimeString overloads turn millisecond timestamps into a localized date
 * plus a start-to-end clock range, using checkTime for padding. One returns a single string; the
 * other hands the range and the date to a callback. format regroups a password with dashes, and
 * removeCountryCode picks one of three precompiled patterns by the number's leading characters.
 */
package com.cydelix.common.utils

import org.apache.commons.lang3.StringUtils
import android.content.Context
import com.cydelix.tangmeeting.util.SystemUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object MeetingUtil {
    /**
     * Returns "date  HH:mm ~ [tomorrow]HH:mm" from millisecond timestamps; an end of 0 means the
     * current time. Example in English: 9:05 to 10:30 on the same day gives "MMM.d,yyyy  09:05 ~
     * 10:30". If any step throws, the empty string is returned.
     */
    fun getMeetingTimeString(context: Context?, startDateUnix: Long, endDateUnix: Long): String {
        val mCalendarDS = Calendar.getInstance()
        var mDateDS: Date
        var mDateDE: Date
        var res = ""
        try {
            mDateDS = Date(startDateUnix)
            mDateDE = if (endDateUnix == 0L) Date() else Date(endDateUnix)
            mCalendarDS.time = mDateDS
            val dateTimeStartString = "${checkTime(mCalendarDS[Calendar.HOUR_OF_DAY])}:${checkTime(mCalendarDS[Calendar.MINUTE])}"
            val mCalendarDE = Calendar.getInstance()
            mCalendarDE.time = mDateDE
            var dateWeek = ""
            val isZh = SystemUtils.isZh(context)
            // 结束日期为开始日期的次日时标注“明天”
            if (isNextDay(mCalendarDS, mCalendarDE)) {
                // The end falls on the calendar day after the start. The word goes
                // directly before the end time with no space, e.g. "09:05 ~ tomorrow10:30".
                dateWeek =
                    if (isZh) "明天" else "tomorrow"
            }
            val difTime = "${checkTime(mCalendarDE[Calendar.HOUR_OF_DAY])}:${checkTime(mCalendarDE[Calendar.MINUTE])}"
            val salesdate: String = if (isZh) {
                val fmts = "yyyy/MM/dd E"
                val f = SimpleDateFormat(fmts, Locale.CHINA) //新建一个SimpleDataFormat对象
                f.format(mDateDS)
            } else {
                // Re-reads the start from the calendar, which holds the same instant.
                mDateDS = mCalendarDS.time
                val fmts = "MMM.d,yyyy"
                val f = SimpleDateFormat(fmts, Locale.ENGLISH)
                f.format(mDateDS)
            }
            res = StringBuffer()
                .append(salesdate)
                .append("  ")
                .append(dateTimeStartString)
                .append(" ~ ")
                .append(dateWeek)
                .append(difTime).toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return res
    }

    /**
     * Same computation, but the range uses " - " and the Chinese date uses a day pattern without
     * padding. result receives (range, date) and is never invoked if an exception occurs.
     */
    fun getMeetingTimeString(context: Context?, startDateUnix: Long, endDateUnix: Long, result: (String, String) -> Unit) {
        val mCalendarDS = Calendar.getInstance()
        var mDateDS: Date
        var mDateDE: Date
        try {
            mDateDS = Date(startDateUnix)
            mDateDE = if (endDateUnix == 0L) Date() else Date(endDateUnix)
            mCalendarDS.time = mDateDS
            val dateTimeStartString = "${checkTime(mCalendarDS[Calendar.HOUR_OF_DAY])}:${checkTime(mCalendarDS[Calendar.MINUTE])}"
            val mCalendarDE = Calendar.getInstance()
            mCalendarDE.time = mDateDE
            var dateWeek = ""
            val isZh = SystemUtils.isZh(context)
            // 结束日期为开始日期的次日时标注“明天”
            if (isNextDay(mCalendarDS, mCalendarDE)) {
                dateWeek =
                    if (isZh) "明天" else "tomorrow"
            }
            val difTime = "${checkTime(mCalendarDE[Calendar.HOUR_OF_DAY])}:${checkTime(mCalendarDE[Calendar.MINUTE])}"
            val salesdate: String = if (isZh) {
                val fmts = "yyyy/MM/d E"
                val f = SimpleDateFormat(fmts, Locale.CHINA) //新建一个SimpleDataFormat对象
                f.format(mDateDS)
            } else {
                mDateDS = mCalendarDS.time
                val fmts = "MMM.d,yyyy"
                val f = SimpleDateFormat(fmts, Locale.ENGLISH)
                f.format(mDateDS)
            }
            val dateTime = StringBuffer()
                .append(dateTimeStartString)
                .append(" - ")
                .append(dateWeek)
                .append(difTime).toString()
            result(dateTime, salesdate)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isNextDay(start: Calendar, end: Calendar): Boolean {
        val next = start.clone() as Calendar
        next.add(Calendar.DAY_OF_MONTH, 1)
        return next[Calendar.YEAR] == end[Calendar.YEAR] && next[Calendar.DAY_OF_YEAR] == end[Calendar.DAY_OF_YEAR]
    }

    /**
     * Zero-pads to two digits: 7 gives "07", 12 gives "12".
     */
    private fun checkTime(i: Int): String {
        return if (i < 10) {
            "0$i"
        } else {
            "$i"
        }
    }

    /**
     * Strips existing dashes, then walks the growing buffer and inserts a dash at each index i
     * where (i+1)%4 == 0. Trace for "123456": at i=3 a dash is inserted, giving "123-456" with
     * length 7; no later index reaches 7, so that is the result. Empty input returns "".
     */
    fun format(pwd: String): String {
        if (pwd.isEmpty()) {
            return ""
        }
        val digits = pwd.replace("-", "")
        val formatted = StringBuffer()
        formatted.append(digits)
        // 长度随插入的 '-' 增长，每轮重新比较
        var i = 0
        while (i < formatted.length) {
            if ((i + 1) % 4 == 0) {
                formatted.insert(i, '-')
            }
            i++
        }
        return formatted.toString()
    }

    /**
     * Matches any parenthesized text. The second pattern lists plus-prefixed alternatives without
     * an anchor, and the third lists double-zero alternatives anchored at the start.
     */
    private val patternCountryCode1 = Pattern.compile("\\([^\\)]+\\)")
    private val patternCountryCode2 = Pattern.compile("(\\+213|\\+54|\\+971|\\+20|\\+353|\\+43|\\+61|\\+853|\\+595|\\+973|\\+55|\\+375|\\+359|\\+32|\\+387|\\+48|\\+850|\\+45|\\+49|\\+7|\\+33|\\+63|\\+358|\\+57|\\+506|\\+53|\\+509|\\+82|\\+31|\\+504|\\+1876|\\+1|\\+420|\\+974|\\+965|\\+385|\\+371|\\+218|\\+4175|\\+352|\\+40|\\+60|\\+1|\\+51|\\+212|\\+52|\\+27|\\+381|\\+47|\\+351|\\+81|\\+46|\\+41|\\+966|\\+42|\\+386|\\+249|\\+886|\\+66|\\+216|\\+58|\\+380|\\+598|\\+34|\\+30|\\+852|\\+65|\\+64|\\+36|\\+355|\\+964|\\+98|\\+972|\\+39|\\+91|\\+62|\\+44|\\+84|\\+56|\\+86)")
    private val patternCountryCode3 = Pattern.compile("^(00213|0054|00971|0020|00353|0043|0061|00853|00595|00973|0055|00375|00359|0032|00387|0048|00850|0045|0049|007|0033|0063|00358|0057|00506|0053|00509|0082|0031|00504|001876|001|00420|00974|00965|00385|00371|00218|004175|00352|0040|0060|001|0051|00212|0052|0027|00381|0047|00351|0081|0046|0041|00966|0042|00386|00249|00886|0066|00216|0058|00380|00598|0034|0030|00852|0065|0064|0036|00355|00964|0098|00972|0039|0091|0062|0044|0084|0056|0086)")

    /**
     * The pattern is chosen by the leading characters; input starting with none of "(", "+" or
     * "00" is returned unchanged.
     */
    fun removeCountryCode(phoneNumber: String?): String? {
        val pattern: Pattern? = when {
            StringUtils.startsWith(phoneNumber, "(") -> {
                patternCountryCode1
            }
            StringUtils.startsWith(phoneNumber, "+") -> {
                patternCountryCode2
            }
            StringUtils.startsWith(phoneNumber, "00") -> {
                patternCountryCode3
            }
            else -> {
                null
            }
        }
        pattern?.let { p ->
            val m = p.matcher(phoneNumber)
            // The first match wins and only that one occurrence is removed. Example: in
            // "(44) 2071" the code becomes "(44)", and the trimmed result is "2071". With no match,
            // the default literal stays and is removed only if the input contains it.
            var code = "(86)"
            if (m.find()) {
                code = m.group()
            }
            // If the code is not in the text, falls through and returns the input unchanged.
            if (StringUtils.contains(phoneNumber, code)) {
                return StringUtils.replaceOnce(phoneNumber, code, "").trim()
            }
        }
        return phoneNumber
    }
}
