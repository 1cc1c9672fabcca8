/*
 * Contract for one pool media tile: start showing, start stream loading, stop gracefully or at
 * once, and react to voice highlighting, tools, colour, pull gestures and config updates.
 */
package com.cydelix.meeting.pool;

public interface IMediaView {

    //开始显示
    void startView();

    //开始底层断请求流
    void startLoad();

    //停止显示，最后关闭流
    void stopView();

    //立即停止显示
    void stopViewNow();

    //用来语音激励
    void voiceInspire(boolean value);

    //用来控制前后切换摄像头,动画等
    void useTools(String value);

    //改变颜色样式
    void changeColorStyle(String value);

    //竖拉事件回调
    void onPullUp();

    //下拉事件
    void onPullDown();

    /**
     * 当有状态改变，通知子View进行状态更新
     */
    void updateConfig();
}
