/*
 * Keeps one process-wide copy of the host's meeting settings and tells registered observers when a
 * server update changes any of them. The JSON overload parses the new settings and compares each
 * of the three values with the stored copy. For each difference it fires the matching callback,
 * then stores the new value. The int overload and resetMeetingConfig replace values without
 * notifying anyone. Observers sit in a Vector and are notified from a snapshot, newest
 * registration first.
 */
package com.cydelix.tangmeeting.meeting.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydelix.net.utils.LogUtil;

import java.util.Vector;

/**
 * Description 会议配置信息管理，主要提供会议内主持人设置项的管理 包括 水印/视频控制/清晰度控制信息
 */

public class MeetingConfigManager {

    public static final String TAG = "MeetingConfigManager";
    public static MeetingConfigManager configManager;
    public Vector<MeetingConfigObserver> obs = new Vector<>();
    public MeetingConfig meetingConfig = new MeetingConfig();

    /**
     * Lazily creates the singleton with double-checked locking, so callers after the first one
     * skip the lock.
     */
    public static MeetingConfigManager getInstance() {
        if (configManager == null) {
            synchronized (MeetingConfigManager.class) {
                if (configManager == null) {
                    configManager = new MeetingConfigManager();
                }
            }
        }
        return configManager;
    }

    /**
     * 更新会议配置，配置触发通知
     */
    public void updateMeetingConfig(String response) {
        if (TextUtils.isEmpty(response)) return;
        // Keys missing from the JSON keep MeetingConfig's defaults. So if the stored watermark is
        // 1 and an update has no watermark key, observers get onWaterMarkChanged(1, -1) and -1 is
        // stored.
        MeetingConfig meeting = new Gson().fromJson(response, MeetingConfig.class);
        LogUtil.i(TAG, meetingConfig.toString() + "-> " + meeting.toString());

        // Observers are called before the stored value changes, so meetingConfig still holds the
        // old value during the callback. Example: stored -1, parsed 1 gives onWaterMarkChanged(-1,
        // 1); then 1 is stored and isWaterMarkOn turns true.
        if (meeting.getWatermark() != meetingConfig.getWatermark()) {
            notifyObservers(MeetingConfig.PARAM_WATER_MARK, meetingConfig.getWatermark(), meeting.getWatermark());
        }
        meetingConfig.setWatermark(meeting.getWatermark());

        if (meeting.getVideoControl() != meetingConfig.getVideoControl()) {
            notifyObservers(MeetingConfig.PARAM_VIDEO_CONTROL, meetingConfig.getVideoControl(), meeting.getVideoControl());
        }
        meetingConfig.setVideoControl(meeting.getVideoControl());

        if (meeting.getVideoStandardSet() != meetingConfig.getVideoStandardSet()) {
            notifyObservers(MeetingConfig.PARAM_VIDEO_STANDARD_SET,
                meetingConfig.getVideoStandardSet(), meeting.getVideoStandardSet());
        }
        meetingConfig.setVideoStandardSet(meeting.getVideoStandardSet());
    }

    /**
     * 更新会议配置
     */
    public void updateMeetingConfig(int videoStandardSet, int videoControl) {
        // Overwrites only definition and video control and notifies no observer; the watermark is
        // left as it is.
        LogUtil.i(TAG, "update meeting config from cmd line, " + "videoControl:" + videoControl +
            ", videoStandardSet:" + videoStandardSet);
        meetingConfig.setVideoStandardSet(videoStandardSet);
        meetingConfig.setVideoControl(videoControl);
    }

    /**
     * 注册配置变化
     */
    public synchronized void registConfigChanged(MeetingConfigObserver o) {
        // A null observer is rejected with an exception, and an observer already present is not
        // added twice.
        if (o == null) throw new NullPointerException();
        if (!obs.contains(o)) {
            obs.addElement(o);
        }
    }

    /**
     * 取消注册
     */
    public synchronized void unRegistConfigChanged(MeetingConfigObserver o) {
        obs.removeElement(o);
    }

    /**
     * 通知观察者
     */
    public void notifyObservers(String param, int oldValue, int newValue) {
        LogUtil.i(TAG, "notify observer, " + param + " : " + oldValue + " -> " + newValue);
        Object[] arrLocal;
        // The snapshot lets callbacks register or unregister observers without disturbing this
        // loop.
        arrLocal = obs.toArray();

        // A param that matches none of the three constants notifies nobody.
        if (TextUtils.equals(MeetingConfig.PARAM_WATER_MARK, param)) {
            // 倒序
            for (int i = arrLocal.length - 1; i >= 0; i--) {
                ((MeetingConfigObserver) arrLocal[i]).onWaterMarkChanged(oldValue, newValue);
            }
        } else if (TextUtils.equals(MeetingConfig.PARAM_VIDEO_CONTROL, param)) {
            for (int i = arrLocal.length - 1; i >= 0; i--) {
                ((MeetingConfigObserver) arrLocal[i]).onVideoControlChanged(oldValue, newValue);
            }
        } else if (TextUtils.equals(MeetingConfig.PARAM_VIDEO_STANDARD_SET, param)) {
            for (int i = arrLocal.length - 1; i >= 0; i--) {
                ((MeetingConfigObserver) arrLocal[i]).onVideoStandardSetChanged(oldValue, newValue);
            }
        }
    }

    /**
     * 水印界面是否开启
     */
    public boolean isWaterMarkOn() {
        // Only 1 counts as on; the default -1 and 2 both read as off.
        return meetingConfig != null && meetingConfig.getWatermark() == 1;
    }

    /**
     * 重置meeting配置
     */
    public void resetMeetingConfig() {
        // Restores the defaults without notifying observers and leaves them registered.
        meetingConfig = new MeetingConfig();
    }

    /**
     * 清除所有注册的接口
     */
    public void clearRegisters() {
        LogUtil.i(TAG, "clear observers");
        // Removes only the observers; the stored settings remain.
        if (obs != null) {
            obs.clear();
        }
    }
}
