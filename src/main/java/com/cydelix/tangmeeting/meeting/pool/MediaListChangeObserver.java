package com.cydelix.tangmeeting.meeting.pool;

/**
 * 媒体列表更新时的回调。
 */
public interface MediaListChangeObserver {

    /**
     * 媒体个数更新回调
     *
     * @param oldCount 旧的媒体个数
     */
    void onMediaCountChanged(int oldCount);

    /**
     * 媒体列表变化回调
     *
     * @param page         即将显示的 ViewPage。
     * @param updateStatus 页面的更新状态
     */
    void onMediaListChanged(ViewPage page, int updateStatus);
}
