/*
 * Date and time helpers: formatting millis or Dates with a pattern and optional zone, parsing
 * "yyyy-MM-dd" strings, calendar-day comparisons, adding days or months, and turning a count of
 * seconds into "HH:mm:ss". It also keeps a server clock offset: setTime stores the difference
 * between a server time and the device clock, and getCurrentTime adds that difference back. Every
 * formatter is created per call, so none is shared between threads.
 */
package com.leo.commontools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    //获得一个时间
    public static String getTime(Date date, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(timeZone);
        return sdf.format(date);
    }

    /**
     * Without a zone, the formatter uses the device's default time zone.
     */
    public static String getTime(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static Date getDateByTimeZone(Date date, TimeZone timeZone) {
        SimpleDateFormat gmtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The date is formatted in the default zone, then the same wall-clock text is parsed as if
        // it were in timeZone, which shifts the instant by the difference between the zones. For
        // example, with a UTC+8 default and a UTC target, 12:00 local becomes an instant that
        // reads 12:00 UTC, eight hours later.
        String gmtTime = gmtFormat.format(date);
        SimpleDateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localFormat.setTimeZone(timeZone);
        try {
            date = localFormat.parse(gmtTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
            // On parse failure the current time is returned instead of the input.
            return new Date();
        }
        return date;
    }

    public static String getTime(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(millis);
        return sdf.format(date);
    }

    public static String getTime(long millis) {
        return getTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    //获取指定格式的时区
    public static String getTime(long millis, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(timeZone);
        Date date = new Date(millis);
        return sdf.format(date);
    }

    //获取系统时间（补偿过后的）
    public static long getCurrentTime() {
        // Device time plus the offset last stored by setTime; the offset is 0 until setTime sees
        // more than 5 seconds of drift.
        return System.currentTimeMillis() + time;
    }

    //计算系统时间与服务器时间差
    public static Long time = 0l;


    /**
     * A serverTime of 0 or a drift within 5 seconds resets the offset to 0; for example, a server time
     * 8000 ms ahead gives an offset of +8000. A null serverTime throws on unboxing.
     */
    public static synchronized void setTime(Long serverTime) {
        if (serverTime != 0l) {
            if (Math.abs(serverTime - System.currentTimeMillis()) > 5 * 1000) {
                time = serverTime - System.currentTimeMillis();
            } else {
                time = 0l;
            }
        } else {
            time = 0l;
        }
    }

    public static Date getDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date newdate = null;
        try {
            // Returns null when the text does not match the pattern, so callers must check the
            // result.
            newdate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newdate;
    }


    /**
     * 两个时间是否在同一年的同一天
     *
     * @param time_1
     * @param time_2
     * @return
     */
    public static boolean sameDay(long time_1, long time_2) {
        // Both times are read in the default zone, and the year is compared too, because
        // day-of-year values repeat every year.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time_1);
        int day_1 = cal.get(Calendar.DAY_OF_YEAR);
        int year_1 = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(time_2);
        int day_2 = cal.get(Calendar.DAY_OF_YEAR);
        return day_1 == day_2 && year_1 == cal.get(Calendar.YEAR);
    }

    /**
     * 是不是今天
     *
     * @param time
     * @return
     */
    public static boolean isToday(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int year = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(System.currentTimeMillis());
        int now = cal.get(Calendar.DAY_OF_YEAR);

        return day == now && year == cal.get(Calendar.YEAR);
    }

    public static boolean isTomorrow(long time) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Compares year and day-of-year with those of the day after today.
        int day = cal.get(Calendar.DAY_OF_YEAR);
        int year = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(System.currentTimeMillis());
        // Adding one day rolls across the year end, so 31 December plus one gives day 1 of the
        // next year; this is why the year is compared as well.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        int now = cal.get(Calendar.DAY_OF_YEAR);

        return day == now && year == cal.get(Calendar.YEAR);
    }

    //下一天
    public static long getNextDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.add keeps the clock time and carries over month and year ends, e.g. 31 January
        // plus one day gives 1 February.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    //下一周
    public static long getNextWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        return calendar.getTimeInMillis();
    }

    //下一个月
    public static long getNextMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // A day past the end of the next month is clamped, e.g. 31 January becomes the last day of
        // February.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis();
    }

    //转换时间为“00:00:00”格式
    public static String timeConversion(long time) {
        long hour = 0;
        long min = 0;
        long second = 0;
        //根据时间判断长度，时长无非两种，大于一小时与小于一小时
        if (time >= 60 * 60) {
            hour = time / 3600;
            long temp = time % 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    min = temp / 60;
                    long temp2 = temp % 60;
                    if (temp2 != 0) {
                        second = temp2;
                    }
                } else {
                    min = 0;
                    second = temp;
                }
            } else {
                min = 0;
                second = 0;
            }
        } else {
            hour = 0;
            min = time / 60;
            long temp = time % 60;
            if (temp != 0) {
                second = temp;
            } else {
                second = 0;
            }
        }

        String h;
        if (hour < 10) {
            h = "0" + hour;
        } else {
            h = String.valueOf(hour);
        }

        String m;
        if (min < 10) {
            m = "0" + min;
        } else {
            m = String.valueOf(min);
        }

        String s;
        if (second < 10) {
            s = "0" + second;
        } else {
            s = String.valueOf(second);
        }

        return h + ":" + m + ":" + s;
    }
}
