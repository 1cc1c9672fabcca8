/*
 * Lifecycle contract for a media view: loading it, starting and stopping it, and refreshing its
 * configuration.
 */
package com.cydelix.tangmeeting.meeting.pool;

public interface IMediaView {

    /**
     * 视图播放控制
     */
    void startView();

    /**
     * 视图停止控制
     */
    void stopView();

    /**
     * 视图加载
     */
    void startLoad();

    /**
     * 更新视图配置
     */
    void updateConfig();

}
