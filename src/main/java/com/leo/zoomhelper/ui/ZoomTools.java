/*
 * Static helpers that read meeting details from the ConfMgr singleton for display. Every method
 * returns an empty string instead of null when the conference context, the meeting item or the
 * value is missing, so callers can pass the result straight to setText.
 */
package com.leo.zoomhelper.ui;

import com.leo.zoomhelper.R;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.bo.BOUtil;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

import us.zoom.androidlib.utils.ZmStringUtils;

public class ZoomTools {
    /**
     * Uses the conference's own topic when it is non-empty; otherwise it builds one from the
     * current user's screen name, and returns "" when the current user is unknown.
     */
    public static String getMeetingTopic() {
        String topic = ConfMgr.getInstance().getMeetingTopic();
        if (!ZmStringUtils.isEmptyOrNull(topic)) {
            return topic;
        }

        CmmUser my = ConfMgr.getInstance().getMyself();
        if (my == null) {
            return "";
        }

        // The topic template from the application's resources is filled with the screen name, and
        // safeString keeps the result from being null.
        return ZmStringUtils.safeString(String.format(VideoBoxApplication.getNonNullInstance().getString(R.string.zm_mi_meeting_topic_name_105983), my.getScreenName()));
    }
    public  static  boolean isWebinar() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.isWebinar();
    }
    public static String getFormattedMeetingNumber() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context == null) {
            return "";
        }

        MeetingInfoProtos.MeetingInfoProto meeting = context.getMeetingItem();
        if (meeting == null) {
            return "";
        }

        // The raw meeting number is formatted for display by ZmStringUtils.formatConfNumber before
        // being returned.
        return ZmStringUtils.safeString(ZmStringUtils.formatConfNumber(meeting.getMeetingNumber()));
    }

    public static String getMeetingPassword() {
        // Inside a BO meeting no password is returned, so callers treat it the same as having
        // none.
        if (BOUtil.isInBOMeeting()) {
            return "";
        }
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context == null) {
            return "";
        }

        return ZmStringUtils.safeString(context.getRawMeetingPassword());
    }

    public static String getMeetingHostName() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        if (context == null) {
            return "";
        }

        MeetingInfoProtos.MeetingInfoProto meeting = context.getMeetingItem();
        if (meeting == null) {
            return "";
        }

        String hostName = meeting.getMeetingHostName();
        // The host name read from the meeting item is returned as is, or "" when it is null.
        return hostName != null ? hostName : "";
    }
}
