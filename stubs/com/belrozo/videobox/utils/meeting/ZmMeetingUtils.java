// Stand-in for the meeting SDK's meeting helpers (renamed Zoom internals, not served): the meeting's topic,
// number, host and password as the conference screen shows them, read from ConfMgr.
package com.belrozo.videobox.utils.meeting;

import android.app.Activity;
import android.widget.TextView;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfParams;

public class ZmMeetingUtils {

    /** The topic, else "<my name>'s meeting", else "". */
    public static String getMeetingTopic() {
        String topic = ConfMgr.getInstance().getMeetingTopic();
        if (topic != null && !topic.isEmpty()) {
            return topic;
        }
        CmmUser my = ConfMgr.getInstance().getMyself();
        return my == null ? "" : my.getScreenName() + "'s meeting";
    }

    public static boolean isWebinar() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.isWebinar();
    }

    /** The number in three groups, the first of three digits: 123 456 789, 123 456 7890. */
    public static String getFormattedMeetingNumber() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? "" : formatNumber(context.getMeetingNumber());
    }

    public static String getMeetingHostName() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null || context.getMeetingHostName() == null ? "" : context.getMeetingHostName();
    }

    public static String getMeetingPassword() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null || context.getRawMeetingPassword() == null ? "" : context.getRawMeetingPassword();
    }

    /**
     * Shows the custom meeting id when there is one, else the formatted number (with the topic when asked).
     */
    public static void refreshMeetingTitleTextView(Activity activity, TextView textView, String customMeetingId,
                                                   ConfParams confParams, boolean showNumber, boolean showTopic) {
        if (textView == null) {
            return;
        }
        String title = customMeetingId != null && !customMeetingId.isEmpty() ? customMeetingId
                : showNumber ? getFormattedMeetingNumber() : "";
        if (showTopic) {
            title = getMeetingTopic() + " " + title;
        }
        textView.setText(title.trim());
    }

    static String formatNumber(String number) {
        if (number == null || number.length() < 9) {
            return number == null ? "" : number;
        }
        int second = 3 + (number.length() - 3) / 2;
        return number.substring(0, 3) + " " + number.substring(3, second) + " " + number.substring(second);
    }
}
