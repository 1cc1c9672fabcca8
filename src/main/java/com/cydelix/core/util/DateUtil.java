/*
 * Static helpers that turn Date values and epoch millis into strings using fixed SimpleDateFormat
 * patterns, parse strings back into Date or millis, and work out the gap between two instants.
 * Every method builds its own SimpleDateFormat, so no formatter is shared between calls. Most
 * parse helpers catch the parse failure, log it and return null, the current time or 0 instead of
 * throwing. formatDate maps the numeric display flags to patterns and picks the Chinese or slash
 * form from the system language. A separate trio stores, compares and clears a year-month string
 * in shared preferences, so isCurrentMoth can only return true after saveCurrentMonth has run in
 * the same month.
 */
package com.cydelix.core.util;

import android.util.Log;

import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

public final class DateUtil {

    public static final String TAG = "DateUtil";

    // 风格:中国:yyyy-MM-dd
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    // 风格:yyyy-MM-dd HH:mm:ss
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    // 风格:中国:yyyy-MM
    public static final String MONTH_PATTERN = "yyyy-MM";

    // 风格:HH:mm
    public static final String TIME_PATTERN = "HH:mm";
    // 风格:HH:mm
    public static final String HOUR_MINUTE_TIME_PATTERN = "HH:mm";
    //风格：中国：MM月dd日 美国：MM/dd   HH:mm
    public static final String CHINA_DATE_TIME_NO_YEAR_PATTERN = "MM月dd日 HH:mm";
    /**
     * Slash form used by formatDate for CHINA_DATE_TIME_NO_YEAR_PATTERN_FLAG when the system
     * language is not Chinese.
     */
    public static final String EN_DATE_TIME_NO_YEAR_PATTERN = "MM/dd HH:mm";

    public static final String TIME_SECOND_PATTERN = "HH:mm:ss";
    /**
     * This and DATE_TIME_PATTERN_CN are the pair formatDate chooses between for
     * DATE_TIME_PATTERN_FLAG.
     */
    public static final String DATE_TIME_PATTERN_EN = "yyyy/MM/dd HH:mm";
    public static final String DATE_TIME_PATTERN_CN = "yyyy年MM月dd日 HH:mm";
    public static final String MONTH_DATE_PATTERN = "MM月dd日";

    /**
     * Preference key holding the year-month string written by saveCurrentMonth and emptied by
     * clearCurrentMonth.
     */
    public static final String LAST_DATE_BY_BALANCE = "last_date_balance";

    /**
     * Values accepted by formatDate's display argument; any other value makes formatDate return an
     * empty string.
     */
    public static final int HOUR_MINUTE_TIME_PATTERN_FLAG = 1;
    public static final int DATE_TIME_PATTERN_FLAG = 2;
    public static final int MONTH_DATE_PATTERN_FLAG = 3;
    public static final int CHINA_DATE_TIME_NO_YEAR_PATTERN_FLAG = 4;

    /**
     * Pads only one-character results: 5 gives "05" and 12 stays "12". A negative value such as -5
     * is already two characters long, so it stays "-5".
     */
    public static String format(int value) {
        String val = "" + value;
        if (val.length() == 1) {
            val = "0" + val;
        }
        return val;
    }

    /**
     * Formats to second precision and parses the text back, which drops the milliseconds:
     * 10:15:30.789 becomes 10:15:30.000. The time of day is kept, and a null argument returns
     * null.
     */
    public static Calendar getToday(Date now) {
        if (now == null) {
            return null;
        }
        SimpleDateFormat simpl = new SimpleDateFormat(DATE_TIME_PATTERN);
        String nowString = simpl.format(now);
        Calendar d = new GregorianCalendar();
        d.setTime(strtoDate(nowString));

        return d;
    }

    public static String getDate(Date date) {
        String s = "";
        if (date != null) {
            SimpleDateFormat simpl = new SimpleDateFormat(DATE_PATTERN);
            s = simpl.format(date);
        }
        return s;
    }

    public static String getDateTime(Date date) {
        SimpleDateFormat simpl = new SimpleDateFormat(DATE_TIME_PATTERN);
        String s = "";
        if (date != null) {
            s = simpl.format(date);
        }
        return s;
    }

    /**
     * Tries the given pattern first and then falls back to yyyy-MM-dd. A date-only string then
     * parses to midnight, and a longer string still parses on its leading date. Returns null only
     * when both attempts fail.
     */
    public static Date convertStringToDate(String pattern, String strdate) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            date = sdf.parse(strdate);
        } catch (ParseException pe) {
            // try date without time
            sdf = new SimpleDateFormat(DATE_PATTERN);
            try {
                date = sdf.parse(strdate);
            } catch (ParseException ce) {
                Log.e(TAG, ce.getMessage());
            }
        }
        return date;
    }

    /**
     * Starts from the current time, which is returned unchanged for an empty string or when
     * parsing fails.
     */
    public static Date convertStringToTime(String pattern, String strDate) {
        Date date = null;
        SimpleDateFormat sdf = null;

        date = new Date();
        // With no pattern, the number of colon-separated pieces picks the format: "08:30:15" uses
        // HH:mm:ss, "08:30" uses HH:mm and "8" uses HH. A time-only parse yields a Date on the
        // epoch day, not on today.
        if (StringUtils.isNotEmpty(strDate)) {
            if (StringUtils.isNotEmpty(pattern)) {
                sdf = new SimpleDateFormat(pattern);
            } else if (strDate.split(":").length >= 3) {
                sdf = new SimpleDateFormat(TIME_SECOND_PATTERN);
            } else if (strDate.split(":").length >= 2) {
                sdf = new SimpleDateFormat(HOUR_MINUTE_TIME_PATTERN);
            } else if (strDate.split(":").length >= 1) {
                sdf = new SimpleDateFormat("HH");
            }

            try {
                date = sdf.parse(strDate);
            } catch (Exception ce) {
                Log.e(TAG, "DateUtil.convertStringToTime : " + ce.getMessage());
            }
        }
        return date;
    }


    /**
     * Parses strdate and reformats it with the same pattern, which defaults to yyyy-MM-dd. If only
     * the date-only fallback parses, the output still uses the full pattern, so a date-only input
     * with "yyyy-MM-dd HH:mm" comes back with 00:00. If both attempts fail, the current time is
     * formatted instead.
     */
    public static String convertDateStrToString(String pattern, String strdate) {
        Date date = new Date();
        if (StringUtils.isEmpty(pattern)) {
            pattern = DATE_PATTERN;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            date = sdf.parse(strdate);
        } catch (Exception pe) {
            // try date without time
            sdf = new SimpleDateFormat(DATE_PATTERN);
            try {
                date = sdf.parse(strdate);
            } catch (Exception ce) {
                Log.e(TAG, "DateUtil.convertStringToDate : " + ce.getMessage());
            }
        }
        return getDateTime(pattern, date);
    }

    /**
     * Formats the given Date rather than the clock; a null Date gives "".
     */
    public static String getTimeNow(Date theTime) {
        return getTimeNow(theTime, DATE_TIME_PATTERN);
    }

    public static String getTimeNow(Date theTime, String pattern) {
        return getDateTime(pattern, theTime);
    }

    /**
     * The shared formatting path for most methods here: a null date gives an empty string, never
     * null.
     */
    public static String getDateTime(String pattern, Date date) {
        String s = "";
        if (date != null) {
            SimpleDateFormat simpl = new SimpleDateFormat(pattern);
            s = simpl.format(date);
        }
        return s;
    }

    public static String dateToStr(final Date date) {
        return getDateTime(DATE_TIME_PATTERN, date);
    }

    /**
     * Because of the fallback in convertStringToDate, date-only strings are accepted as well as
     * full date-time strings.
     */
    public static Date strtoDate(final String str) {
        return convertStringToDate(DATE_TIME_PATTERN, str);
    }

    /**
     * 将时分秒时间转换为字符串
     *
     * @param time
     * @return 时间字符串
     */
    public static String timeToString(long time) {
        if (time < 0) {
            return "00:00";
        }

        // time is taken as seconds and split into minutes and seconds, with minutes not capped at
        // 60: 3725 gives minute 62 and second 5, so "62:05".
        StringBuffer sb = new StringBuffer();
        long minute = time / 60;
        if (minute < 10) {
            sb.append("0" + minute);
        } else {
            sb.append(minute);
        }
        sb.append(":");

        long second = time % 60;
        if (second < 10) {
            sb.append("0" + second);
        } else {
            sb.append(second);
        }

        return sb.toString();
    }

    /**
     * Calendar.add takes the field first, so num must be a Calendar field constant and cale the
     * amount. For example, (yyyy-MM-dd, Calendar.DAY_OF_MONTH, -1) gives yesterday's date relative
     * to now.
     */
    public static String dateNum(String type, int num, int cale) {
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(num, cale);
        Date newDate = rightNow.getTime();
        return getDateTime(type, newDate);
    }

    /**
     * True only when date2 is strictly later than date1. Equal times or a ParseException give
     * false, and an empty type defaults to yyyy-MM-dd HH:mm:ss.
     */
    public static boolean dateCompare(String strdate1, String strdate2, String type) {
        boolean flag = false;
        if (StringUtils.isEmpty(type)) {
            type = DATE_TIME_PATTERN;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(type);
        try {
            Date date1 = sdf.parse(strdate1);
            Date date2 = sdf.parse(strdate2);

            flag = date2.after(date1);
        } catch (ParseException pe) {
            Log.e(TAG, pe.getMessage());
        }
        return flag;

    }

    /**
     * Each unit subtracts the larger units already counted. A diff of 90,061,000 ms gives day 1,
     * hour 25-24=1, minute 1501-1440-60=1 and second 90061-86400-3600-60=1, so "1天1小时1分1秒". Zero
     * parts are left out, so equal times give an empty string. Milliseconds are dropped, and a
     * reversed range gives negative parts.
     */
    public static String getBetweenDayTime(Date beginTime, Date endTime) {
        if ((beginTime != null) && (endTime != null)) {
            long diff = endTime.getTime() - beginTime.getTime();
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = diff / (60 * 60 * 1000) - (day * 24);
            long min = diff / (60 * 1000) - (day * 24 * 60) - (hour * 60);
            long s = (diff / 1000) - (day * 24 * 60 * 60) - (hour * 60 * 60) - (min * 60);

            StringBuffer sb = new StringBuffer();

            if (day != 0) {
                sb.append(day + "天");
            }
            if (hour != 0) {
                sb.append(hour + "小时");
            }
            if (min != 0) {
                sb.append(min + "分");
            }
            if (s != 0) {
                sb.append(s + "秒");
            }
            System.out.println(sb);
            return sb.toString();
        } else {
            return "0天";
        }
    }


    /**
     * Whole seconds, truncated toward zero, so 2,500 ms gives 2. It returns 0 unless beginTime is
     * strictly before endTime.
     */
    public static long getSeconds(Date beginTime, Date endTime) {
        if (beginTime.getTime() >= endTime.getTime()) {
            return 0;
        }
        long diff = endTime.getTime() - beginTime.getTime();

        return diff / 1000;
    }

    /**
     * The markers are checked in order minutes, hours, days: "30分钟" gives 30, "2小时" gives 120 and
     * "1天" gives 1440. Text with no marker gives 0. The text before the marker goes to
     * Integer.parseInt, so a mixed string like "1小时30分钟" throws NumberFormatException.
     */
    public static int getMinute(String theTime) {
        if (StringUtils.isNotEmpty(theTime)) {
            if (StringUtils.indexOf(theTime, "分钟") >= 0) {
                return Integer.parseInt(StringUtils.substringBeforeLast(theTime, "分钟"));
            } else if (StringUtils.indexOf(theTime, "小时") >= 0) {
                return Integer.parseInt(StringUtils.substringBeforeLast(theTime, "小时")) * 60;
            } else if (StringUtils.indexOf(theTime, "天") >= 0) {
                return Integer.parseInt(StringUtils.substringBeforeLast(theTime, "天")) * 24 * 60;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 根据日期取得对应周几
     */
    public static int getWeekForDate(Date inputDate) {
        int w = 0;
        Calendar cal = Calendar.getInstance();
        cal.setTime(inputDate);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives 0 for
        // Sunday through 6 for Saturday.
        w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 星期几
        return w;
    }

    /**
     * 根据日期取得对应周几
     */
    public static int getWeekForDate(Calendar inputDate) {
        int w = 0;
        // Same 0 (Sunday) to 6 (Saturday) mapping as the Date overload, read from the given
        // Calendar without changing it.
        w = inputDate.get(Calendar.DAY_OF_WEEK) - 1; // 星期几
        return w;
    }

    /**
     * 获取周几并转换成中文
     */
    public static String getWeekForDate2Str(Date inputDate) {
        StringBuffer w = new StringBuffer();

        if (inputDate != null) {
            // Indexed by the 0-based weekday computed below, so Sunday comes first; a null input
            // returns an empty string.
            String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
            Calendar cal = Calendar.getInstance();
            cal.setTime(inputDate);

            int week = cal.get(Calendar.DAY_OF_WEEK) - 1; // 星期几
            if (week < 0) {
                week = 0;
            }

            w.append(weekDays[week]);
        }

        return w.toString();
    }

    /**
     * 根据传入的日期格式和毫秒级时间，实现日期显示
     *
     * @param format (如果为null，则默认的显示格式为yyyy-MM-dd HH:mm:ss)
     * @param time   (如果为0，则表示当前的系统时间)
     * @return 返回String类型的日期
     */
    public static String millisToDate(String format, long time) {

        if (StringUtils.isEmpty(format)) {
            format = DATE_TIME_PATTERN;
        }

        if (time == 0) {
            time = System.currentTimeMillis();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return getDateTime(format, calendar.getTime());
    }

    /**
     * 判断当前月份是否与已保存的月份相同
     */
    public static boolean isCurrentMoth() {
        Calendar calendar = Calendar.getInstance();
        // The key joins the year with the month as 1 to 12, with no zero padding, so it changes
        // each month.
        String currManth = String.valueOf(calendar.get(Calendar.YEAR)) + String.valueOf(
                calendar.get(Calendar.MONTH) + 1);
        String lastManth =
                (String) SharedUtils.get(TangSdkApp.getAppContext(), LAST_DATE_BY_BALANCE, "");
        // If nothing has been saved yet, the stored value defaults to "" and the comparison is
        // false.
        return currManth.equals(lastManth);
    }

    /**
     * 保存当前月份
     */
    public static void saveCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        String currManth = String.valueOf(calendar.get(Calendar.YEAR)) + String.valueOf(
                calendar.get(Calendar.MONTH) + 1);
        SharedUtils.put(TangSdkApp.getAppContext(), LAST_DATE_BY_BALANCE, currManth);
    }

    /**
     * Writing an empty string makes isCurrentMoth return false until saveCurrentMonth runs again.
     */
    public static void clearCurrentMonth() {
        SharedUtils.put(TangSdkApp.getAppContext(), LAST_DATE_BY_BALANCE, "");
    }

    /**
     * 获取格式化时间字符串(**:**)
     *
     * @param millis 是否是毫秒
     */
    public static String getTimeString(long time, boolean millis) {
        // The value is read as an instant, not a duration, and shown as local hour-of-day and
        // minute. getTimeString(90, false) therefore gives 00:01 only in a zone with zero offset.
        StringBuilder mFormatBuilder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        if (millis) {
            calendar.setTimeInMillis(time);
        } else {
            calendar.setTimeInMillis(time * 1000);
        }
        return mFormatBuilder.append(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY))).append(":").append(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE))).toString();
    }

    /**
     * 把字符串时间转换为毫秒时间
     */
    public static long getTime(String dateString, String format) {
        // Parse failure returns 0. A time-only string such as "08:30" with "HH:mm" gives millis on
        // the epoch day in the default zone, which is 30,600,000 when the zone offset is zero.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        long time;
        try {
            time = Objects.requireNonNull(simpleDateFormat.parse(dateString)).getTime();
        } catch (ParseException e) {
            time = 0;
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Flags 1 and 3 use fixed patterns. Flags 2 and 4 pick the Chinese or slash pattern through
     * SystemUtils.isZh, and all use the default locale.
     */
    public static String formatDate(Date date, int display) {
        if (date == null) {
            return "";
        }
        Locale locale = Locale.getDefault();
        SimpleDateFormat format = null;
        switch (display) {
            case CHINA_DATE_TIME_NO_YEAR_PATTERN_FLAG:
                format = SystemUtils.isZh(TangSdkApp.getAppContext()) ?
                        new SimpleDateFormat(CHINA_DATE_TIME_NO_YEAR_PATTERN, locale) :
                        new SimpleDateFormat(EN_DATE_TIME_NO_YEAR_PATTERN, locale);
                break;
            case HOUR_MINUTE_TIME_PATTERN_FLAG:
                format = new SimpleDateFormat(HOUR_MINUTE_TIME_PATTERN, locale);
                break;
            case DATE_TIME_PATTERN_FLAG:
                format = SystemUtils.isZh(TangSdkApp.getAppContext()) ?
                        new SimpleDateFormat(DATE_TIME_PATTERN_CN, locale) :
                        new SimpleDateFormat(DATE_TIME_PATTERN_EN, locale);
                break;
            case MONTH_DATE_PATTERN_FLAG:
                format = new SimpleDateFormat(MONTH_DATE_PATTERN, locale);
                break;
            default:
                // An unknown flag leaves format null, so the method returns "" after logging.
                LogUtil.i(TAG, "Unknown patternFlag:" + display);
                break;
        }
        return null != format ? format.format(date) : "";
    }

    public static String formatDate2(long date, int patternFlag) {
        // Treats date as epoch millis, boxes it for convertTimestampToDate, then formats it like
        // formatDate.
        return formatDate(convertTimestampToDate(date), patternFlag);
    }

    public static Date convertTimestampToDate(Long timeLong) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeLong);

        return calendar.getTime();
    }

    /**
     * A plain subtraction with no unit conversion, so the result is negative when toTime is
     * earlier than fromTime.
     */
    public static long getDifferTime(long fromTime, long toTime) {
        return toTime - fromTime;
    }
}
