package com.cydelix.tangmeeting.meeting.pool.videosign;

public interface VideoSignStatusObserver {

    /**
     * 视频点名状态变化
     * @param newValue 当前视频点名开关状态，true开启，false 关闭
     */
    void onStateChanged(boolean newValue);
}
