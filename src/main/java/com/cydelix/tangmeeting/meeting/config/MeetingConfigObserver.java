/*
 * Base for config-change listeners; every callback is an empty default, so a subclass overrides
 * only the ones it needs.
 */
package com.cydelix.tangmeeting.meeting.config;

/**
 * Description 配置观察者,主持人配置项，变更通知。
 */

public abstract class MeetingConfigObserver {

    public void onWaterMarkChanged(int oldValue, int newValue) {

    }

    public void onVideoControlChanged(int oldValue, int newValue) {

    }

    public void onVideoStandardSetChanged(int oldValue, int newValue) {

    }
}
