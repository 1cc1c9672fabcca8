/*
 * Process-wide holder of video sign-in state. A state string switches sign-in on or off and
 * informs the status observers. While sign-in is on, each change of the user being signed in is
 * recorded and passed to the event callbacks. Both listener lists are created lazily. release
 * empties them and drops the singleton, so the next getManager builds a fresh instance.
 */
package com.cydelix.meeting.pool.videosign;

import android.text.TextUtils;

import com.cydelix.service.bean.GNetUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频签到信息管理类
 */
public class VideoSignManager {
    private static final String TAG = "VideoRollCall";
    private static VideoSignManager instance;

    //签到状态监听
    private List<VideoSignStatusObserver> videoSignStatusObserverList;
    //签到所有回调
    private List<VideoSignEventsCallback> videoSignEventsCallbacks;
    //视频签到状态
    private boolean statusOn = false;
    //被签到人的user id
    private long currentUserId = -1;

    private VideoSignManager() {
    }

    /**
     * Double-checked creation. The outer check avoids taking the lock once an instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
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

    public void onVideoSignStateChanged(String state) {
        // Null or empty input is ignored and changes nothing. Only "1" turns sign-in on. Any other
        // value turns it off, notifies the observers, and then clears the user id through reset.
        // For example, "0" gives observers false and leaves currentUserId at -1.
        if (!TextUtils.isEmpty(state)) {
            if (TextUtils.equals("1", state)) {
                statusOn = true;
                notifySignStateChanged(true);
            } else {
                statusOn = false;
                notifySignStateChanged(false);
                reset();
            }
        }
    }

    public void onSignUserChanged(GNetUser currentUser) {
        // User changes are dropped while sign-in is off, so the callbacks hear nothing and
        // currentUserId stays at -1.
        if (statusOn) {
            if (currentUser != null) {
                currentUserId = currentUser.getUserId();
            } else {
                currentUserId = -1;
            }
            notifySignUserChanged(currentUser);
        }
    }

    public void observeVideoSignStatus(VideoSignStatusObserver observer) {
        if (videoSignStatusObserverList == null) {
            videoSignStatusObserverList = new ArrayList<>();
        }
        // Duplicates are not checked, so an observer added twice is notified twice for each
        // change.
        videoSignStatusObserverList.add(observer);
    }

    public void cancelObserveVideoSignStatus(VideoSignStatusObserver observer) {
        if (videoSignStatusObserverList != null) {
            videoSignStatusObserverList.remove(observer);
        }
    }

    public void registerVideoSignEvents(VideoSignEventsCallback callback) {
        if (videoSignEventsCallbacks == null) {
            videoSignEventsCallbacks = new ArrayList<>();
        }
        videoSignEventsCallbacks.add(callback);
    }

    public void unRegisterVideoSignEvents(VideoSignEventsCallback callback) {
        if (videoSignEventsCallbacks != null) {
            videoSignEventsCallbacks.remove(callback);
        }
    }

    private void notifySignStateChanged(boolean status) {
        if (videoSignStatusObserverList != null) {
            for (VideoSignStatusObserver observer : videoSignStatusObserverList) {
                observer.onStateChanged(status);
            }
        }
    }

    private void notifySignUserChanged(GNetUser currentUser) {
        if (videoSignEventsCallbacks != null) {
            for (VideoSignEventsCallback callback : videoSignEventsCallbacks) {
                callback.onCurrentUserChanged(currentUser);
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
        instance = null;
    }
}
