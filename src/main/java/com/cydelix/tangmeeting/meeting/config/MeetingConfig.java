/*
 * Plain holder for the host-controlled meeting settings: video definition, video control and
 * watermark. Gson fills it from a server response, and MeetingConfigManager compares it against
 * its stored copy. The field initialisers are the defaults of a fresh instance, and Gson keeps
 * them for any key missing from the JSON.
 */
package com.cydelix.tangmeeting.meeting.config;

/**
 * Description 会议配置
 */

public class MeetingConfig {

    /**
     * Labels passed to notifyObservers to choose which observer callback runs; they play no part
     * in JSON parsing.
     */
    public static final String PARAM_WATER_MARK = "waterMark";
    public static final String PARAM_VIDEO_CONTROL = "videoControl";
    public static final String PARAM_VIDEO_STANDARD_SET = "videoStandardSet";


    /**
     * 清晰度设置
     * 0：标清模式
     * 1: 标清模式（默认值）
     * 2：超清模式
     */
    public int videoStandardSet = 1;

    /**
     * 视频设置
     * 1：主持人控制与会者开启视频
     * 3：主持人控制与会者开启视频，并关闭与会者视频
     * 2：与会者不自主控制视频（默认值）
     */
    public int videoControl = 2;

    /**
     * 是否开启水印
     * 1：开启水印
     * 2：关闭水印
     */
    public int watermark = -1;

    /**
     * 设置是否开启水印
     * 1：开启水印
     * 2：关闭水印
     */
    public void setWatermark(int watermark) {
        this.watermark = watermark;
    }

    /**
     * 设置视频控制
     * 1：主持人控制与会者开启视频
     * 3：主持人控制与会者开启视频，并关闭与会者视频
     * 2：与会者不自主控制视频（默认值）
     */
    public void setVideoControl(int videoControl) {
        this.videoControl = videoControl;
    }

    /**
     * 设置清晰度
     * 0：标清模式
     * 1：高清模式
     * 2：超清模式
     */
    public void setVideoStandardSet(int videoStandardSet) {
        this.videoStandardSet = videoStandardSet;
    }

    public int getVideoControl() {
        return videoControl;
    }

    public int getVideoStandardSet() {
        return videoStandardSet;
    }

    /**
     * Returns -1 until a value is set, which is neither of the documented on/off values.
     */
    public int getWatermark() {
        return watermark;
    }

    @Override public String toString() {
        return "MeetingConfig{" +
            "videoStandardSet=" + videoStandardSet +
            ", videoControl=" + videoControl +
            ", watermark=" + watermark +
            '}';
    }
}
