/*
 * Measures how long the steps of joining a meeting take and sends analytics events as JSON to the
 * statistics callback registered on TangInterface, but only when one is registered. All state is
 * static and shared. timeMap holds a start timestamp for each action name, and
 * getTrackTimeDuration turns that timestamp into a seconds string and removes the entry. The join
 * flow expects calls in this order: trackJoinMeetingEventBegin, trackGetCmdLineEvent,
 * trackEnterMeetingEventBegin, trackCTSConnectEnd, then trackJoinMeetingEventEnd. The last call
 * reads the remaining timers, sends the Conference_Join event and resets most of the per-join
 * fields.
 */
package com.cydelix.tangmeeting.util;

import android.text.TextUtils;
import android.view.View;

import com.cydelix.TangSdkApp;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.common.Constants.ErrorCodeConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatUtil {
    public static String TAG = "StatisUtil";

    /**
     * Only a status of exactly 1 counts as logged in; any other value, such as 0 or 2, sets false.
     */
    public static boolean isLogin;

    public static void setLoginStatus(int status) {
        isLogin = status == 1 ? true : false;
    }

    /**
     * Labels that callers pass as the type argument of trackCopyInvitationMeeting and trackShare;
     * they become the copy_from or share_channel values.
     */
    public static final String COPY_FROM_MEETING = "复制邀请信息-会中";
    public static final String COPY_FROM_ONLINE = "复制邀请信息-会前";
    public static final String COPY_FROM_HOST_PCODE = "主持人密码";
    public static final String COPY_FROM_ATTENDEE_PCODE = "参会人密码";
    public static final String SHARE_CHANNEL_WECHAT_MEETING = "微信邀请-会中";
    public static final String SHARE_CHANNEL_WECHAT_ONLINE = "微信邀请";
    public static final String SHARE_CHANNEL_QQ_ONLINE = "QQ邀请-会前";
    public static final String SHARE_CHANNEL_QQ = "QQ邀请-会中";
    public static String RS_SUCCESS = "00000";
    public static String ACTION_GET_CMDLINE = "getCmdLine";
    public static String ACTION_JOIN_MEETING = "Conference_Join";
    public static String ACTION_CONNECT_CTS = "connectCTS";
    public static String ACTION_CLOSE_VIDEO = "Close_Video";
    public static String ACTION_AUDIO_CHOOSE = "audioChoose";
    public static String ACTION_AUDIO_CONNECT = "audioConnect";
    /**
     * Join-type labels, the same kind of text that trackJoinMeetingEventBegin stores in
     * joinMeetingFrom and later sends as join_from.
     */
    public static String JOIN_TYPE_LINK_CODE = "口令入会";
    public static String JOIN_TYPE_LOGIN = "登录入会";
    public static String JOIN_TYPE_VISITOR = "快速入会";
    public static String JOIN_TYPE_LINK = "链接入会";
    public static String JOIN_TYPE_UC_TB = "日程";

    public static String pCode;
    /**
     * Set through setDisconnect and cleared by trackShareVideo; while true, trackCloseVideo leaves
     * the Close_Video timer in place.
     */
    public static boolean disconnect = false;

    public static void setPCode(String pCode) {
        StatUtil.pCode = pCode;
    }

    public static void setDisconnect(boolean disconnect) {
        StatUtil.disconnect = disconnect;
    }

    /**
     * Passes the view and id to the statistics callback, and does nothing when no callback is
     * registered.
     */
    public static void setViewID(View view, String id) {
        if (TangInterface.getStatisCallback() != null)
            TangInterface.getStatisCallback().setViewID(view, id);
    }

    /**
     * Maps audio types 0 to 2 to text labels; any other value keeps the empty label. The
     * conference and user fields come from TangSdkApp's command line object.
     */
    public static void trackChooseAudio(int audioType) {
        String name = "";
        switch (audioType) {
            case 0:
                name = "暂不选择语音";
                break;
            case 1:
                name = "VOIP语音";
                break;
            case 2:
                name = "电话语音";
                break;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("audio_action", name);
            jsonObject.put("conference_id", TangSdkApp.getmCmdLine().getCid());
            jsonObject.put("temp_conference_id", TangSdkApp.getmCmdLine().getConfId());
            jsonObject.put("conference_status", TangSdkApp.getmCmdLine().isMaster() ? "主持人" : "参会人");
            jsonObject.put("ums_user_id", TangSdkApp.getmCmdLine().getPuid());
            jsonObject.put("temp_user_id", TangSdkApp.getmCmdLine().getUserId());
            TangInterface.getStatisCallback();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackChangeAudio(int audioType) {

    }

    /**
     * Start times in milliseconds, keyed by the ACTION_ constants. Calling trackTimeStart again
     * for the same key overwrites the earlier start, and reading a duration deletes the key.
     */
    public static Map<String, Long> timeMap = new HashMap<>();
    /**
     * Duration strings saved between the join steps, so that trackJoinMeetingEventEnd can report
     * them after their timers have already been removed from timeMap.
     */
    public static String getCmdLineDuration = "";
    public static String connectCTSDuration = "";
    public static String audioChooseDuration = "";
    public static String joinFromUUID = "";
    /**
     * Epoch milliseconds at which a link join began; linkJoinDuration is the time from then until
     * setLinkJoinTime was called. A value of 0 means no link join is being measured.
     */
    public static long linkJoinTime = 0L;
    public static long linkJoinDuration = 0L;
    public static String joinMeetingFrom = "";

    public static void setJoinFromUUID(String joinFromUUID) {
        StatUtil.joinFromUUID = joinFromUUID;
    }

    /**
     * The text must be a decimal millisecond count, because other non-empty text makes
     * Long.parseLong throw. For example, "10000" read at a clock time of 12500 gives
     * linkJoinDuration 2500. Empty or null text resets both fields to 0.
     */
    public static void setLinkJoinTime(String linkJoinTime) {
        if (!TextUtils.isEmpty(linkJoinTime)) {
            StatUtil.linkJoinTime = Long.parseLong(linkJoinTime);
            linkJoinDuration = System.currentTimeMillis() - StatUtil.linkJoinTime;
        } else {
            StatUtil.linkJoinTime = 0;
            linkJoinDuration = 0;
        }
    }

    public static void setAudioType(int audioType) {
        StatUtil.audioType = audioType;
    }

    /**
     * Starts the overall join timer and the command-line timer together, so both measure from the
     * same moment, and remembers the join type for the final event.
     */
    public static void trackJoinMeetingEventBegin(String type) {
        trackTimeStart(StatUtil.ACTION_JOIN_MEETING);
        trackTimeStart(StatUtil.ACTION_GET_CMDLINE);
        joinMeetingFrom = type;
    }

    /**
     * A result of 0 means the command line was obtained, and the audio-choice phase begins. Any
     * other result ends the join at once as a failure, with the error text as its description, or
     * with no description when error is null.
     */
    public static void trackGetCmdLineEvent(int result, Object error) {
        getCmdLineDuration = getTrackTimeDuration(StatUtil.ACTION_GET_CMDLINE);
        if (result == 0) {
            LogUtil.i(TAG, "ACTION_AUDIO_CHOOSE start");
            trackTimeStart(StatUtil.ACTION_AUDIO_CHOOSE);
        } else {
            if (error != null)
                trackJoinMeetingEventEnd(false, result, error.toString());
            else trackJoinMeetingEventEnd(false, result, "");
        }
    }

    /**
     * Starts the server-connection timer and closes the audio-choice phase, whose timer
     * trackGetCmdLineEvent started.
     */
    public static void trackEnterMeetingEventBegin() {
        trackTimeStart(StatUtil.ACTION_CONNECT_CTS);
        LogUtil.i(TAG, "ACTION_AUDIO_CHOOSE end");
        audioChooseDuration = getTrackTimeDuration(StatUtil.ACTION_AUDIO_CHOOSE);
    }

    /**
     * Saves the server-connection time and starts the audio-connect timer, which
     * trackJoinMeetingEventEnd reads later.
     */
    public static void trackCTSConnectEnd() {
        connectCTSDuration = getTrackTimeDuration(StatUtil.ACTION_CONNECT_CTS);
        trackTimeStart(StatUtil.ACTION_AUDIO_CONNECT);
    }

    public static void trackEnterMeetingEventEnd(boolean success, int error) {
        trackJoinMeetingEventEnd(success, error);
    }

    public static void trackJoinMeetingEventEnd(boolean success, int error) {
        trackJoinMeetingEventEnd(success, error, "");
    }

    /**
     * Both timers are read at the start, which also removes them, so a second call finds no timers
     * and reports empty durations.
     */
    public static void trackJoinMeetingEventEnd(boolean success, int error, String reason) {
        String joinDuration = getTrackTimeDuration(StatUtil.ACTION_JOIN_MEETING);
        String audioConnectDuration = getTrackTimeDuration(StatUtil.ACTION_AUDIO_CONNECT);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("join_from", joinMeetingFrom);
            if (success)
                jsonObject.put("join_error_code", "");
            else jsonObject.put("join_error_code", error);
            // For a link join, the reported join time runs from linkJoinTime, not from the join
            // timer. For example, linkJoinTime 10000 and now 15000 give join_duration "5.000", and
            // the link_duration saved earlier might be "2.500".
            if (linkJoinDuration > 0) {
                jsonObject.put("link_duration", getTrackTimeDuration(linkJoinDuration));
                jsonObject.put("join_duration", getTrackTimeDuration(System.currentTimeMillis() - linkJoinTime));
            } else {
                jsonObject.put("join_duration", joinDuration);
            }
            jsonObject.put("join_from_uuid", joinFromUUID);
            jsonObject.put("is_joined", success);
            jsonObject.put("is_upgrade", error == ErrorCodeConstants.FORCE_UPGRADE);
            jsonObject.put("request_duration", getCmdLineDuration);
            jsonObject.put("connected_duration", connectCTSDuration);
            jsonObject.put("choose_voice_duration", audioChooseDuration);
            jsonObject.put("audio_connect_duration", audioConnectDuration);
            // -1 means no audio type was set. Values 0 to 3 map to labels; any other non-negative
            // value gives an empty label, and audio_action is left out.
            if (audioType >= 0) {
                String audioAction = "";
                switch (audioType) {
                    case 0:
                        audioAction = "暂不选择语音";
                        break;
                    case 1:
                        audioAction = "VOIP语音";
                        break;
                    case 2:
                        audioAction = "电话语音";
                        break;
                    case 3:
                        audioAction = "主动呼入";
                        break;
                }

                if (!TextUtils.isEmpty(audioAction))
                    jsonObject.put("audio_action", audioAction);
            }

            if (!TextUtils.isEmpty(reason))
                jsonObject.put("description",reason);

            jsonObject.put("conference_id", TangSdkApp.getmCmdLine().getCid());
            jsonObject.put("temp_conference_id", TangSdkApp.getmCmdLine().getConfId());
            jsonObject.put("conference_status", TangSdkApp.getmCmdLine().isMaster() ? "主持人" : "参会人");
            jsonObject.put("ums_user_id", TangSdkApp.getmCmdLine().getPuid());
            jsonObject.put("temp_user_id", TangSdkApp.getmCmdLine().getUserId());

            if (TangInterface.getStatisCallback() != null)
                TangInterface.getStatisCallback().onTrackEvent(StatUtil.ACTION_JOIN_MEETING, jsonObject);
        } catch (JSONException e) {
            LogUtil.i(TAG, e.getMessage(), e);
        } finally {
            // Runs even when building the JSON fails, so the next join starts with no link time,
            // join source id, saved connection or audio-choice durations, or audio type.
            // joinMeetingFrom and getCmdLineDuration keep their values until they are overwritten.
            setJoinFromUUID("");
            setLinkJoinTime("");
            connectCTSDuration = "";
            audioChooseDuration = "";
            audioType = -1;
        }
    }


    /**
     * Set by setAudioType and read only by trackJoinMeetingEventEnd, which resets it to -1.
     */
    public static int audioType = -1;

    public static void trackMeetingReconnect(int error) {

    }

    /**
     * Starts the Close_Video timer and clears the disconnect flag, so that a later trackCloseVideo
     * reads this timer.
     */
    public static void trackShareVideo() {
        StatUtil.trackTimeStart(ACTION_CLOSE_VIDEO);
        disconnect = false;
    }

    /**
     * Removes the Close_Video timer only when no disconnect has been flagged since
     * trackShareVideo.
     */
    public static void trackCloseVideo() {
        if (!disconnect) {
            StatUtil.getTrackTimeDuration(ACTION_CLOSE_VIDEO);
        }
    }

    public static void trackInvite() {

    }

    public static void trackShareScreen() {

    }

    public static void trackMuteAll(int meetingNumber, boolean isMuteAll) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("number_of_people", meetingNumber);
            jsonObject.put("action_content", isMuteAll ? "开启全体静音" : "取消全体静音");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackCopyInvitationMeeting(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conference_id", TangSdkApp.getmCmdLine().getCid());
            jsonObject.put("eventid", "");
            jsonObject.put("temp_conference_id", TangSdkApp.getmCmdLine().getConfId());
            jsonObject.put("copy_from", type);
            TangInterface.getStatisCallback();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackShare(String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conference_id", TangSdkApp.getmCmdLine().getCid());
            jsonObject.put("eventid", "");
            jsonObject.put("temp_conference_id", TangSdkApp.getmCmdLine().getConfId());
            jsonObject.put("share_channel", type);
            TangInterface.getStatisCallback();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void trackMuteAll() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (TangInterface.getStatisCallback() != null) {
                jsonObject.put("ums_user_id", TangSdkApp.getmCmdLine().getUmsUserId());
                TangInterface.getStatisCallback().onTrackEvent("Mute_All", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackUserNumberChanged(int number) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (TangInterface.getStatisCallback() != null) {
                jsonObject.put("ums_user_id", TangSdkApp.getmCmdLine().getUmsUserId());
                jsonObject.put("number_of_people", number);
                TangInterface.getStatisCallback().onTrackEvent("Online_Number", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackIsHost(boolean isHost) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (TangInterface.getStatisCallback() != null) {
                jsonObject.put("ums_user_id", TangSdkApp.getmCmdLine().getUmsUserId());
                // The host is sent as 2 and anyone else as 1, not as a boolean.
                jsonObject.put("is_host", isHost ? 2 : 1);
                TangInterface.getStatisCallback().onTrackEvent("Is_Host", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the event with only the conference and user fields that the overload taking a
     * JSONObject adds.
     */
    public static void onEvent(String eventId) {
        JSONObject jsonObject = new JSONObject();
        try {
            onEvent(eventId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void onEvent(String eventId, String param, Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(param, value);
            onEvent(eventId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds to the caller's object in place. The conference ids are always added; the role and user
     * ids are added only while MainBusiness reports being in a conference with its own user
     * present. A JSONException reaches the caller, and the wrapper overloads print it.
     */
    public static void onEvent(String eventId, JSONObject jsonObject) throws JSONException {
        jsonObject.put("conference_id", TangSdkApp.getmCmdLine().getCid());
        jsonObject.put("temp_conference_id", TangSdkApp.getmCmdLine().getConfId());

        if (MainBusiness.getInstance().isInConf() && MainBusiness.getInstance().getconfMyUser() != null) {
            jsonObject.put("conference_status", TangSdkApp.getmCmdLine().isMaster() ? "主持人" : "参会人");
            jsonObject.put("ums_user_id", TangSdkApp.getmCmdLine().getPuid());
            jsonObject.put("temp_user_id", TangSdkApp.getmCmdLine().getUserId());
        }
        if (TangInterface.getStatisCallback() != null)
            TangInterface.getStatisCallback().onTrackEvent(eventId, jsonObject);
    }

    public static void trackTimeStart(String event) {
        StatUtil.timeMap.put(event, System.currentTimeMillis());
    }

    /**
     * Returns seconds with three decimals, for example a start of 1000 and an end of 3500 give
     * "2.500". It returns "" when there is no start for the event, or when the clock has not moved
     * past the start, and in that case the entry is still removed. Locale.CHINA keeps the decimal
     * separator a period.
     */
    public static String getTrackTimeDuration(String event) {
        if (StatUtil.timeMap.containsKey(event)) {
            long endTime = System.currentTimeMillis();
            long start = StatUtil.timeMap.get(event);
            String format = "";
            if (endTime > start) {
                format = String.format(Locale.CHINA, "%.3f", (endTime - start) / 1000f);
            }

            StatUtil.timeMap.remove(event);
            return format;
        }
        return "";
    }

    /**
     * Formats an already computed duration in milliseconds without any check, so 2500 gives
     * "2.500" and a negative value gives a negative string.
     */
    public static String getTrackTimeDuration(long duration) {
        String format = String.format(Locale.CHINA, "%.3f", duration / 1000f);

        return format;
    }

    /**
     * Unlike onEvent, this sends no conference or user fields, only the source and page name,
     * under a fixed event name.
     */
    public static void trackOnlineService(String utm, String page) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (TangInterface.getStatisCallback() != null) {
                jsonObject.put("utm_source", utm);
                jsonObject.put("pathname", page);
                TangInterface.getStatisCallback().onTrackEvent("wwwpageview", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
