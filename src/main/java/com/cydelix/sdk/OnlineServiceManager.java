/*
 * Keeps the online-service red-dot state and the first-login guide flag in SharedUtils. Changes
 * are announced over LocalBroadcastManager on two actions: one for outside meetings and one for
 * inside a meeting. update and updateOnMeeting are the writers: they record the state, log a
 * statistic for some sources and broadcast a Source. OnlineServiceReceiver turns each broadcast
 * into a listener call. The in-meeting flag lives only in memory, while the red-dot source is
 * stored as the type number of a Source.
 */
package com.cydelix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cydelix.TangSdkApp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.StatUtil;

/**
 * 在线客服消息管理类
 */
public class OnlineServiceManager {

    public static final String TAG = "OnlineServiceManager";
    public static String SP_IS_AUTO = "sp_is_auto";
    public static String SP_IS_FIRST_LOGINED = "sp_is_first_logined";
    public static String SP_HAS_NEW_MESSAGE = "sp_has_new_message";
    public static String SP_IS_END_MEETING = "sp_is_end_meeting";
    public static String SP_IS_NEED_SHOW_SERVICE = "sp_is_need_show_service";
    public static String ACTION_OSMR = "action_online_service";
    public static String ACTION_OSMR_MEETING = "action_online_service_meeting";
    public static String NEW_MESSAGE_TYPE = "new_message_type";

    public static final int MEETING_PRE = 0;
    public static final int MEETING = 1;
    public static final int MAX_COUNT = 15;
    //会中是否有新消息
    public static boolean hasNewMessageOnMeeting = false;

    //引导已显示，改变SP值
    public static void guideShowed() {
        SharedUtils.put(SP_IS_FIRST_LOGINED, false);
    }

    //请求会议服务是否首次登录
    public static boolean needShowGuide() {
        return (boolean) SharedUtils.get(SP_IS_FIRST_LOGINED, true);
    }

    //改变是否自动请求会议服务状态
    public static void setAutoOnlineService(boolean isAuto) {
        SharedUtils.put(SP_IS_AUTO, isAuto);
    }

    //是否能自动请求会议服务
    public static boolean isAutoOnlineService() {
        return (boolean) SharedUtils.get(SP_IS_AUTO, true);
    }

    //设置是否显示小红点
    public static void setNewMessage(Source source) {
        LogUtil.d(TAG, "setHasNewMessage===>" + source);
        if (source == null) {
            //不显示小红点
            SharedUtils.put(NEW_MESSAGE_TYPE, -1);
        } else {
            SharedUtils.put(NEW_MESSAGE_TYPE, source.type);
        }
    }

    //是否显示小红点
    public static boolean hasNewMessage() {
        int type = (int) SharedUtils.get(NEW_MESSAGE_TYPE, -1);
        // A missing key reads as -1, so the result is false until some source has been stored.
        boolean result = type > 0;
        LogUtil.d(TAG, "hasNewMessage===>" + result);
        return result;
    }

    //获取小红点来源
    public static Source getNewMessageType() {
        int type = (int) SharedUtils.get(NEW_MESSAGE_TYPE, -1);
        if (type < 0) {
            return null;
        }
        // Matches on the stored type number rather than the enum position. For example, a stored 5
        // gives FROM_END_MEETING_SURVEY, while a value that matches no type gives null.
        for (int i = 0; i < OnlineServiceManager.Source.values().length; i++) {
            if (OnlineServiceManager.Source.values()[i].type == type) {
                return OnlineServiceManager.Source.values()[i];
            }
        }
        return null;
    }

    //会中是否显示小红点
    public static boolean hasNewMessageOnMeeting() {
        return hasNewMessageOnMeeting;
    }

    //更新会中小红点
    public static void updateOnMeeting(boolean msgCount) {
        if (msgCount) {
            StatUtil.trackOnlineService("人多未静音", "MeetingActivity");
        }
        hasNewMessageOnMeeting = msgCount;
        LogUtil.d(TAG, "updateOnMeeting===>" + msgCount);
        Intent intent = new Intent();
        intent.setAction(ACTION_OSMR_MEETING);
        intent.putExtra(NEW_MESSAGE_TYPE, hasNewMessageOnMeeting ? Source.FROM_NOT_MUTE : Source.FROM_MEETING);
        LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).sendBroadcast(intent);
    }

    //标识会后 是否需要显示在线客服
    public static boolean isNeedShowServiceAfterMeeting() {
        return (boolean) SharedUtils.get(SP_IS_NEED_SHOW_SERVICE, false);
    }

    /**
     * Listens only to ACTION_OSMR. A null receiver is ignored.
     */
    public static void register(OnlineServiceReceiver receiver) {
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_OSMR);
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).registerReceiver(receiver, filter);
        }
    }

    /**
     * Listens only to the in-meeting action, so one receiver needs both register calls to hear
     * both kinds of update.
     */
    public static void registerOnMeeting(OnlineServiceReceiver receiver) {
        if (receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_OSMR_MEETING);
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).registerReceiver(receiver, filter);
        }
    }

    /**
     * LocalBroadcastManager drops the receiver from every action it was registered for.
     */
    public static void unRegister(OnlineServiceReceiver receiver) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).unregisterReceiver(receiver);
        }
    }

    //    来源，1，未登录，2，会前，3，会议内，4，首次登录，5，会后调研，6，会中人数多没静音
    public enum Source {

        FROM_UN_LOGIN("未登录", 1),
        FROM_PRE_MEETING("会前", 2),
        FROM_MEETING("会中", 3),
        FROM_FIRST_LOGIN("首次登录", 4),
        FROM_END_MEETING_SURVEY("会后调研", 5),
        FROM_NOT_MUTE("会中人数多没静音", 6),;

        private Source(String source, int type) {
            this.source = source;
            this.type = type;
        }

        public String source;
        public int type;
    }


    public static class OnlineServiceReceiver extends BroadcastReceiver {
        //来源
        public interface OnMessageUpdateListener {
            void update(@Nullable Source newMessageType);
        }

        public OnMessageUpdateListener mOnMessageUpdateListener;

        public OnlineServiceReceiver(OnMessageUpdateListener listener) {
            mOnMessageUpdateListener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The Source is sent as a Serializable extra. update(null) therefore delivers null,
            // which the listener must accept.
            Source newMessageType = (Source) intent.getSerializableExtra(NEW_MESSAGE_TYPE);
            if (mOnMessageUpdateListener != null) {
                mOnMessageUpdateListener.update(newMessageType);
            }
        }
    }


    //在线客服状态更新
    public static void update(Source fromSource) {
        LogUtil.d(TAG, "update===>" + fromSource);
        if (fromSource == Source.FROM_END_MEETING_SURVEY) {
            StatUtil.trackOnlineService("不满意", "UserSurveyActivity");
        } else if (fromSource == Source.FROM_FIRST_LOGIN) {
            StatUtil.trackOnlineService("首次登录", "MainActivity");
        }
        setNewMessage(fromSource);
        Intent intent = new Intent();
        intent.setAction(ACTION_OSMR);
        intent.putExtra(NEW_MESSAGE_TYPE, fromSource);
        LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).sendBroadcast(intent);
    }


    //退出登录
    public static void logout() {
        // Only two sources are acted on: a survey red dot is cleared and broadcast as null, and a
        // first-login source marks the guide as shown. Every other source is left as stored.
        if (getNewMessageType() == Source.FROM_END_MEETING_SURVEY) {
            //会后调研来源时清除小红点
            update(null);
        } else if (getNewMessageType() == Source.FROM_FIRST_LOGIN) {
            guideShowed();
        }
    }
}
