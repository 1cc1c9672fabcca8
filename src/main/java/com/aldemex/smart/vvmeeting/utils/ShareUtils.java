/*
 * Builds the share text and join links for a meeting. The seven-argument getShare picks a template
 * with a formatted time range when both start time and duration are present, and a template
 * without one otherwise. In both it fills in the meeting number, name, password and a join link,
 * using the string R.string.none when the password is empty. The shorter overloads pass no time,
 * or read the current meeting's fields from MeetingHelp. getShareUrlPassword appends an encrypted,
 * URL-encoded password to the link.
 */
package com.aldemex.smart.vvmeeting.utils;

import android.content.Context;

import com.leo.commontools.TimeUtils;
import com.leo.utils.SrcDesUtil;
import com.leo.utils.StringUtils;
import com.aldemex.smart.vvmeeting.MyApplication_;
import com.aldemex.smart.vvmeeting.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareUtils {

    /**
     * The four values fill the resource's placeholders in the order given.
     */
    public static String getBroadcastShare(Context context, String creatorName, String meetingName, String meetingNumber, String meetingPassword) {
        return context.getString(R.string.share_content_broadcast, creatorName, meetingName, meetingNumber, meetingPassword);
    }

    public static String getShare(Context context, String name, Long startTime, Integer duration, String meetingNo, String meetingName, String password) {
        // Both values are needed to compute the end time; if either is null, the template without
        // a time is used.
        if (startTime != null && duration != null) {
            // startTime is in milliseconds and duration in minutes. For example, a duration of 30
            // adds 30 * 60 * 1000 = 1,800,000 ms, so a 14:00 start gives "yyyy-MM-dd 14:00~14:30",
            // and only the start carries the date.
            return context.getString(R.string.share_content_time,
                    name,
                    meetingName,
                    TimeUtils.getTime(startTime, "yyyy-MM-dd HH:mm") + "~" + TimeUtils.getTime(startTime + duration * 60 * 1000, "HH:mm"),
                    meetingNo,
                    StringUtils.isEmpty(password) ? context.getString(R.string.none) : password,
                    getShareUrl(meetingNo));
        } else {
            return context.getString(R.string.share_content, name, meetingName, meetingNo, StringUtils.isEmpty(password) ? context.getString(R.string.none) : password, getShareUrl(meetingNo));
        }
    }

    public static String getShare(Context context, String name, String meetingNo, String meetingName, String password) {
        return getShare(context, name, null, null, meetingNo, meetingName, password);
    }

    /**
     * Takes every field from the MeetingHelp instance bound to the application, so the text
     * reflects whatever meeting that helper currently holds.
     */
    public static String getShare(Context context) {
        MeetingHelp mMeetingHelp = MeetingHelp_.getInstance_(MyApplication_.getInstance());
        return getShare(context, mMeetingHelp.getName(), mMeetingHelp.getStartTime(), mMeetingHelp.getDuration(), mMeetingHelp.getMeetingNo(), mMeetingHelp.getTopic(), mMeetingHelp.getMeetingPassword());
    }

    public static String getShareUrlPassword(String meetingNo, String meetingPassword) {
        String password = meetingPassword;
        try {
            // If the encoding throws, password keeps the raw value passed in.
            password = URLEncoder.encode(SrcDesUtil.encryptData(meetingPassword), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The branch tests the original meetingPassword, not the encrypted one, so an empty
        // password yields the link with the number only. %1s is a string with a minimum width of
        // 1, so a non-empty number is inserted unchanged.
        return StringUtils.isEmpty(meetingPassword) ?
                String.format("https://meeting.example/join.html?num=%1s", meetingNo) :
                String.format("https://meeting.example/join.html?num=%1s&password=%2s", meetingNo, password);
    }

    public static String getShareUrl(String meetingNo) {
        return String.format("https://meeting.example/join.html?num=%1s", meetingNo);
    }

}
