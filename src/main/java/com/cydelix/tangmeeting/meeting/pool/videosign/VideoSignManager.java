/*
 * Holds the video roll-call state in a lazily created singleton: an on/off flag and the id of the
 * user currently being called. Incoming switch data updates the flag and notifies the status
 * observers, and switching off also resets the user id. User changes are accepted only while the
 * switch is on, and they are forwarded to the event callbacks. Both listener lists are created on
 * first registration, and release empties them and drops the singleton reference.
 */
package com.cydelix.tangmeeting.meeting.pool.videosign;

import android.text.TextUtils;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.net.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoSignManager {

    public static final String TAG = "VideoRollCall";

    public static VideoSignManager instance;

    public List<VideoSignEventsCallback> videoSignEventsCallbacks;

    public boolean statusOn = false;

    /**
     * -1 means no user is being called; reset and a null user both restore it.
     */
    public long currentUserId = -1;

    public List<VideoSignStatusObserver> videoSignStatusObserverList;

    /**
     * Double-checked creation: once the instance exists, the outer check skips the lock.
     */
    public static VideoSignManager getManager() {
        if (instance == null) {
            synchronized (VideoSignManager.class) {
                if (instance == null) {
                    instance = new VideoSignManager();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新视频点名开关状态
     *
     * @param data
     */
    public void onVideoSignStateChanged(String data) {
        LogUtil.i(TAG, "onVideoSignStateChanged, data=" + data);
        // Null or empty data is ignored. Only the exact string "1" switches roll call on, and any
        // other non-empty value, such as "0", switches it off.
        if (!TextUtils.isEmpty(data)) {
            if (TextUtils.equals("1", data)) {
                statusOn = true;
                notifySignStateChanged(true);
            } else {
                statusOn = false;
                notifySignStateChanged(false);
                // reset runs after the observers are notified, so during onStateChanged the
                // previous user id can still be read.
                reset();
            }
        }
    }

    /**
     * 刷新当前点名用户
     *
     * @param user
     */
    public void onSignUserChanged(CbTangUser user) {
        // While the switch is off, the user change is dropped and no callback is invoked.
        if (statusOn) {
            if (user != null) {
                currentUserId = user.getUserId();
            } else {
                currentUserId = -1;
            }
            notifySignUserChanged(user);
        }
    }

    public void observeVideoSignStatus(VideoSignStatusObserver observer) {
        if (videoSignStatusObserverList == null) {
            videoSignStatusObserverList = new ArrayList<>();
        }
        // Duplicates are not filtered, so an observer registered twice gets each notification
        // twice.
        videoSignStatusObserverList.add(observer);
    }

    public void cancelObserveVideoSignStatus(VideoSignStatusObserver observer) {
        if (videoSignStatusObserverList != null) {
            videoSignStatusObserverList.remove(observer);
        }
    }

    public void registerVideoSignEvents(VideoSignEventsCallback videoSignEventsCallback) {
        if (videoSignEventsCallbacks == null) {
            videoSignEventsCallbacks = new ArrayList<>();
        }
        videoSignEventsCallbacks.add(videoSignEventsCallback);
    }

    public void unRegisterVideoSignEvents(VideoSignEventsCallback videoSignEventsCallback) {
        if (videoSignEventsCallbacks != null) {
            videoSignEventsCallbacks.remove(videoSignEventsCallback);
        }
    }

    private void notifySignStateChanged(boolean newValue) {
        if (videoSignStatusObserverList != null) {
            for (VideoSignStatusObserver observer : videoSignStatusObserverList) {
                observer.onStateChanged(newValue);
            }
        }
    }

    private void notifySignUserChanged(CbTangUser user) {
        if (videoSignEventsCallbacks != null) {
            for (VideoSignEventsCallback callback : videoSignEventsCallbacks) {
                callback.onCurrentUserChanged(user);
            }
        }
    }

    public boolean isStatusOn() {
        return statusOn;
    }

    public long getCurrentUserId() {
        return currentUserId;
    }

    public void reset() {
        statusOn = false;
        currentUserId = -1;
    }

    public void release() {
        if (videoSignEventsCallbacks != null) {
            videoSignEventsCallbacks.clear();
        }
        if (videoSignStatusObserverList != null) {
            videoSignStatusObserverList.clear();
        }
        // With the reference cleared, the next getManager call builds a fresh manager whose switch
        // is off.
        instance = null;
    }

}
