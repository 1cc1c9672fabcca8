/*
 * Static helpers for a meeting app. They strip dial prefixes and country codes from phone numbers,
 * build meeting time text, count days between dates, zip recent log files, pick avatar drawables
 * from a string hash, convert bitmaps to grey or PNG bytes, check email syntax and build a device
 * info string. None of the helpers keeps state between calls. The meeting text builders rely on
 * checkTime and calendarDaysBetween, the avatar pickers rely on hashCode, and zipLogFiles relies
 * on closeQuietly for cleanup.
 */
package com.cydelix.tangmeeting.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.tangmeeting.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 常用工具
 */
public class Util {
    /**
     * Read chunk size in bytes; zipLogFiles declares its own local of the same value.
     */
    public static final int BUFFER = 2048;
    public static String TAG = "tangphone";
    /**
     * Twenty drawables. Indices 0 to 9 hold the plain set and 10 to 19 the "b" set; the pickers
     * add 10 to reach the second half.
     */
    public static final int[] avatars = {
            R.drawable.gnet_avatar_1,
            R.drawable.gnet_avatar_2,
            R.drawable.gnet_avatar_3,
            R.drawable.gnet_avatar_4,
            R.drawable.gnet_avatar_5,
            R.drawable.gnet_avatar_6,
            R.drawable.gnet_avatar_7,
            R.drawable.gnet_avatar_8,
            R.drawable.gnet_avatar_9,
            R.drawable.gnet_avatar_10,
            R.drawable.gnet_avatar_b_1,
            R.drawable.gnet_avatar_b_2,
            R.drawable.gnet_avatar_b_3,
            R.drawable.gnet_avatar_b_4,
            R.drawable.gnet_avatar_b_5,
            R.drawable.gnet_avatar_b_6,
            R.drawable.gnet_avatar_b_7,
            R.drawable.gnet_avatar_b_8,
            R.drawable.gnet_avatar_b_9,
            R.drawable.gnet_avatar_b_10
    };

    /**
     * Ten small drawables, indexed 0 to 9 by the same hash index as the first half of avatars.
     */
    public static final int[] avatars_s = {
            R.drawable.gnet_avatar_s_1,
            R.drawable.gnet_avatar_s_2,
            R.drawable.gnet_avatar_s_3,
            R.drawable.gnet_avatar_s_4,
            R.drawable.gnet_avatar_s_5,
            R.drawable.gnet_avatar_s_6,
            R.drawable.gnet_avatar_s_7,
            R.drawable.gnet_avatar_s_8,
            R.drawable.gnet_avatar_s_9,
            R.drawable.gnet_avatar_s_10
    };

    /**
     * Matches the first parenthesised run, such as "(86)", anywhere in the string.
     */
    public static final Pattern patternCountryCode1 = Pattern.compile("\\([^\\)]+\\)");
    /**
     * Not anchored, so find() takes the first code found anywhere; at one position the earliest
     * listed alternative that fits wins, so "+1876" is tried before "+1".
     */
    public static final Pattern patternCountryCode2 = Pattern.compile("(\\+213|\\+54|\\+971|\\+20|\\+353|\\+43|\\+61|\\+853|\\+595|\\+973|\\+55|\\+375|\\+359|\\+32|\\+387|\\+48|\\+850|\\+45|\\+49|\\+7|\\+33|\\+63|\\+358|\\+57|\\+506|\\+53|\\+509|\\+82|\\+31|\\+504|\\+1876|\\+1|\\+420|\\+974|\\+965|\\+385|\\+371|\\+218|\\+4175|\\+352|\\+40|\\+60|\\+1|\\+51|\\+212|\\+52|\\+27|\\+381|\\+47|\\+351|\\+81|\\+46|\\+41|\\+966|\\+42|\\+386|\\+249|\\+886|\\+66|\\+216|\\+58|\\+380|\\+598|\\+34|\\+30|\\+852|\\+65|\\+64|\\+36|\\+1876|\\+355|\\+964|\\+98|\\+972|\\+39|\\+91|\\+62|\\+44|\\+84|\\+56|\\+86)");
    /**
     * Anchored with ^, so only a leading 00-form code can match.
     */
    public static final Pattern patternCountryCode3 = Pattern.compile("^(00213|0054|00971|0020|00353|0043|0061|00853|00595|00973|0055|00375|00359|0032|00387|0048|00850|0045|0049|007|0033|0063|00358|0057|00506|0053|00509|0082|0031|00504|001876|001|00420|00974|00965|00385|00371|00218|004175|00352|0040|0060|001|0051|00212|0052|0027|00381|0047|00351|0081|0046|0041|00966|0042|00386|00249|00886|0066|00216|0058|00380|00598|0034|0030|00852|0065|0064|0036|001876|00355|00964|0098|00972|0039|0091|0062|0044|0084|0056|0086)");

    public static String removeLongNumberPrefix(String number) {
        if (!StringUtils.isNotBlank(number)) {
            return number;
        } else {
            if (number.length() <= 11) {
                return number;
            } else {
                // Prefixes are tried in listed order and the first match returns at once.
                String[] prefixList = new String[]{"17951", "11808", "17909", "17969"};
                String[] prefixes = prefixList;
                int count = prefixList.length;
                int index = 0;

                while (index < count) {
                    String prefix = prefixes[index];
                    if (!StringUtils.startsWith(number, prefix)) {
                        ++index;
                        continue;
                    }

                    // Any listed prefix at the start of the number drops exactly the first five
                    // characters, since every prefix is five digits. Numbers of 11 characters or
                    // fewer, blank or null input come back unchanged.
                    return StringUtils.substring(number, 5);
                }

                return number;
            }
        }
    }

    /**
     * Chooses a pattern from the first characters of the input; anything not starting with "(",
     * "+" or "00" comes back untouched. Example: "+86 12345" matches "+86", which is removed once
     * and trimmed to "12345"; "0086 12345" gives "12345" the same way.
     */
    public static String removeCountryCode(String number) {
        Pattern pattern = null;
        if (StringUtils.startsWith(number, "(")) {
            pattern = patternCountryCode1;
        } else if (StringUtils.startsWith(number, "+")) {
            pattern = patternCountryCode2;
        } else if (StringUtils.startsWith(number, "00")) {
            pattern = patternCountryCode3;
        }

        if (pattern != null) {
            Matcher m = pattern.matcher(number);
            // If the pattern never matches, "(86)" is the default group to strip. Otherwise the
            // first match wins, and only that one occurrence is removed.
            String group = "(86)";

            if (m.find()) {
                group = m.group();
            }

            // The contains check matters only for the "(86)" default, so a parenthesised number
            // without a match is left as is.
            if (StringUtils.contains(number, group)) {
                number = StringUtils.replaceOnce(number, group, "").trim();
            }
        }

        return number;
    }

    /**
     * Calendar field numbers 1, 2, 5, 7, 11 and 12 are YEAR, MONTH (zero-based, hence +1),
     * DAY_OF_MONTH, DAY_OF_WEEK, HOUR_OF_DAY and MINUTE; Constant.WEEK_DAYS is indexed by the 1 to
     * 7 DAY_OF_WEEK value.
     */
    public static String getMeetingPeriod(Date start, Date end) {
        String str = "";
        Calendar calStart = Calendar.getInstance();
        calStart.setTime(start);
        str = str + calStart.get(1) + "Year" + (calStart.get(2) + 1) + "Mouth" + calStart.get(5) + "Day";
        str = str + " " + Constant.WEEK_DAYS[calStart.get(7)] + "(";
        str = str + checkTime(calStart.get(11)) + "：" + checkTime(calStart.get(12));
        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(end);
        str = str + " - ";
        String endStr = checkTime(calEnd.get(11)) + "：" + checkTime(calEnd.get(12));
        // Whole calendar days, not 24-hour spans. An end three days later puts "3天后" before the
        // end time. An end before the start gives a negative count such as "-1天后".
        int rr = calendarDaysBetween(start, end);
        String dayStr = "";
        if (rr == 1) {
            dayStr = "明天";
        } else if (rr == 2) {
            dayStr = "后天";
        } else {
            dayStr = rr + "天后";
        }

        if (rr == 0) {
            str = str + endStr + ")";
        } else {
            str = str + dayStr + endStr + ")";
        }

        return str;
    }

    /**
     * 会议时间
     */
    public static String getMeetingTimeString(Context context, long startTime, long endTime) {
        String period = "";
        Calendar calStart = Calendar.getInstance();
        try {
            Date dateStart = new Date(startTime);
            // An endTime of 0 means "now". Any exception leaves period as the empty string.
            Date dateEnd = endTime == 0 ? new Date() : new Date(endTime);


            //计算开始时间
            calStart.setTime(dateStart);
            String strStart = checkTime(calStart.get(Calendar.HOUR_OF_DAY)) + ":" + checkTime(calStart.get(Calendar.MINUTE));
            String dayStr = "";
            //计算结束时间
            Calendar calEnd = Calendar.getInstance();
            calEnd.setTime(dateEnd);
            String strEnd;
            // Both branches differ only in the next-day word and the date pattern. Example: start
            // 09:05 and end 01:30 the next day gives "... (09:05 - 明天01:30)" in Chinese.
            if (SystemUtils.isZh(context)) {
                // Calendar days are compared, so an end on any later day gets the next-day word.
                if (calendarDaysBetween(dateStart, dateEnd) > 0)
                    dayStr = "明天";
                strEnd = dayStr + checkTime(calEnd.get(Calendar.HOUR_OF_DAY)) + ":" + checkTime(calEnd.get(Calendar.MINUTE));
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月d日 E", Locale.CHINA);
                String dateStr = format.format(dateStart);
                period = new StringBuffer().append(dateStr).append(" (").append(strStart).append(" - ").append(strEnd).append(")").toString();
            } else {
                if (calendarDaysBetween(dateStart, dateEnd) > 0)
                    dayStr = "tommorow";
                strEnd = dayStr + checkTime(calEnd.get(Calendar.HOUR_OF_DAY)) + ":" + checkTime(calEnd.get(Calendar.MINUTE));
                SimpleDateFormat format = new SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH);
                String dateStr = format.format(dateStart);
                period = new StringBuffer().append(dateStr)
                        .append(" (").append(strStart).append(" - ").append(strEnd).append(")").toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return period;
    }


    /**
     * Pads single digits to two characters, so 7 becomes "07" and 12 stays "12".
     */
    public static String checkTime(int time) {
        return time < 10 ? "0" + time : time + "";
    }


    /**
     * 返回两个时间之间所包含的天数
     *
     * @param d1 时间一
     * @param d2 时间二
     * @return 返回相差天数
     */
    public static int daysBetween(Date d1, Date d2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(d2);
        long time2 = cal.getTimeInMillis();
        // Integer division truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1.
        // A quotient outside the int range makes parseInt throw NumberFormatException.
        long between_days = (time2 - time1) / 86400000L;
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * Midnight of the date's day in the default time zone, in epoch milliseconds.
     */
    private static long startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static int calendarDaysBetween(Date d1, Date d2) {
        // Rounding absorbs 23- or 25-hour days at daylight saving changes. Example: 23:50 to 00:10
        // the next day is 1, while daysBetween gives 0.
        return (int) Math.round((startOfDay(d2) - startOfDay(d1)) / 86400000.0);
    }

    /**
     * Accepts null and only prints close failures, so finally blocks can close each stream without
     * nesting try blocks.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 压缩产生的日志文件
     *
     * @param logPath        log路径
     * @param newZipFilePath 压缩后生成的zip文件路径
     * @param maxSize        最大限制大小
     * @return true or false
     */
    public static boolean zipLogFiles(String logPath, String newZipFilePath, long maxSize) {
        boolean isSuccess = true;
        FileOutputStream strZipFile = null;
        ZipOutputStream out = null;
        BufferedInputStream origin = null;
        try {
            strZipFile = new FileOutputStream(newZipFilePath);
            File zipFile = new File(newZipFilePath);
            out = new ZipOutputStream((new BufferedOutputStream(strZipFile)));
            int BUFFER = 2048;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // The calendar is lenient, so a day of month at or below zero rolls back into the
            // previous month; the cutoff is exactly seven days before now.
            int date = calendar.get(Calendar.DAY_OF_MONTH) - 7;
            calendar.set(Calendar.DAY_OF_MONTH, date);
            long week = calendar.getTime().getTime();
            File[] logs = new File(logPath).listFiles();
            // When the directory is missing or unreadable, the method returns false and the zip
            // file it already created is closed.
            if (logs == null) return false;
            List<File> fileList = Arrays.asList(logs);
            // Arrays.asList is a view backed by logs, so this sort reorders logs itself; the loop
            // below visits the newest files first.
            Collections.sort(fileList, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1.lastModified() - o2.lastModified() == 0) {
                        return 0;
                    } else if (o1.lastModified() - o2.lastModified() > 0) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });

            byte data[] = new byte[BUFFER];
            for (File file : logs) {

                // Old entries are deleted before the directory check, so old subdirectories are
                // also passed to delete, which fails for a non-empty directory.
                if (file.lastModified() < week) {
                    file.delete();
                    continue;
                }
                if (!file.isDirectory()) {
                    Log.d("tangphone", "zip adding: " + file.getName());
                    FileInputStream fi = new FileInputStream(file);
                    origin = new BufferedInputStream(fi, BUFFER);

                    //设置zip包中的文件名
                    ZipEntry entry = new ZipEntry(file.getName());
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0,
                            BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                    out.flush();

                    //大于最大值退出
                    if (zipFile.length() >= maxSize) {
                        break;
                    }
                }
            }
            out.close();
            LogUtil.i("Tangphone", "zip file size:" + zipFile.length());
        } catch (Exception e) {
            // A failure part way through returns false but leaves the partly written zip file on
            // disk.
            e.printStackTrace();
            isSuccess = false;
        } finally {
            closeQuietly(origin);
            closeQuietly(out);
            closeQuietly(strZipFile);
        }

        return isSuccess;
    }

    /**
     * 字符串转hashcode
     *
     * @param str 需要转换的字符串
     * @return 返回对应字符的hashcode
     */
    public static int hashCode(String str) {
        int hashcode = 0;
        int len = str.length();
        char val[] = str.toCharArray();
        for (int i = 0; i < len; i++) {
            hashcode = (31 * hashcode) + val[i];
            if (hashcode > Integer.MAX_VALUE || hashcode < Integer.MIN_VALUE) {
                hashcode = hashcode & 0xFFFFFFFF;
            }
        }
        return hashcode;
    }

    public static int getRandomAvatarBigRef(String string) {
        // In Java the remainder keeps the dividend's sign (-9 to 9), and abs maps it to 0 to 9.
        // The same string always gives the same drawable. Example: "ab" gives 3105 % 10 = 5, so
        // avatars[15].
        int avatarIndex = Math.abs(Util.hashCode(string) % 10);
        return avatars[avatarIndex + 10];
    }

    public static int getRandomAvatar() {
        Random random = new Random();
        // Unlike the hash-based pickers, this can return any of the twenty drawables, and repeated
        // calls differ.
        return avatars[random.nextInt(avatars.length)];
    }

    /**
     * 根据字符串获取对应的头像资源
     */
    public static int getRandomAvatarRef(String string) {
        // Both branches use the same 0 to 9 index; the command-line avatar style only picks which
        // set it indexes.
        if (TangSdkApp.getmCmdLine().isAvatarStyle()) {
            int avatarIndex = Math.abs(Util.hashCode(string) % 10);
            return avatars[avatarIndex];
        }
        int avatarIndex = Math.abs(Util.hashCode(string) % 10);
        return avatars_s[avatarIndex];
    }

    /**
     * 图片转黑白
     */
    public static Bitmap convertToBlackWhite(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height); // 读取全部像素

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int offset = width * y + x;
                int pixel = pixels[offset];
                int r = (pixel & 0xff0000) >> 16;
                int g = (pixel & 0xff00) >> 8;
                int b = pixel & 0xff;

                // 套用灰度公式
                int color = (int) (r * 0.3 + g * 0.59 + b * 0.11);
                // 重新设置一个颜色（包括不透明度）
                color = 0xFF000000 | (color << 16) | (color << 8) | color;
                pixels[offset] = color;
            }
        }
        // RGB_565 keeps 5 or 6 bits per channel, so neighbouring grey levels can become equal.
        Bitmap newBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newBmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return newBmp;
    }

    public static boolean isEmail(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String format = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(format);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * qseye信息提交日志使用统一格式
     * "qseye:" + 设备id + ":" + 版本信息
     *
     * @param qseyeInfo  版本信息
     * @param deviceInfo 设备id，截去最后一个"_"及其后的部分
     */
    public static String getQsEyeDeviceInfo(String qseyeInfo, String deviceInfo) {
        String resultStr = "";
        if (TextUtils.isEmpty(deviceInfo)) {
            return resultStr;
        } else {
            // deviceInfo must contain "_". Without one, lastIndexOf returns -1 and substring
            // throws StringIndexOutOfBoundsException. Example: "abc_123" with "v2" gives
            // "qseye:abc:v2".
            deviceInfo = deviceInfo.substring(0, deviceInfo.lastIndexOf("_"));
        }
        StringBuffer bf = new StringBuffer("qseye:").append(deviceInfo).append(":").append(qseyeInfo);
        resultStr = bf.toString();
        return resultStr;

    }

    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written every byte, so the returned array is
        // complete. The caller must not draw bmp again when needRecycle is true.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
