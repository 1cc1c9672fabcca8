/*
 * Plain holder for six meeting-level settings stored as ints, each with a getter and setter, plus
 * a toString that prints all six. The values have no validation or range checks, so whatever is
 * set is kept and returned as it is.
 */
package com.cydelix.tangmeeting.meeting.control;

public class SettingModel {

    /*入会默认视频*/
    public int autoVideo;
    /*入会默认全体闭音*/
    public int defaultAllMute;
    /*自动录制*/
    public int autoRecord;
    /*共享视频*/
    public int shareVideo;
    /*视频标清会议*/
    public int videoStandardSet;
    /*会议行政级别限制闭音*/
    public int confLevelMute;


    public int getAutoVideo() {
        return autoVideo;
    }

    public void setAutoVideo(int autoVideo) {
        this.autoVideo = autoVideo;
    }

    public int getDefaultAllMute() {
        return defaultAllMute;
    }

    public void setDefaultAllMute(int defaultAllMute) {
        this.defaultAllMute = defaultAllMute;
    }

    public int getAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(int autoRecord) {
        this.autoRecord = autoRecord;
    }

    public int getShareVideo() {
        return shareVideo;
    }

    public void setShareVideo(int shareVideo) {
        this.shareVideo = shareVideo;
    }

    public int getVideoStandardSet() {
        return videoStandardSet;
    }

    public void setVideoStandardSet(int videoStandardSet) {
        this.videoStandardSet = videoStandardSet;
    }

    public int getConfLevelMute() {
        return confLevelMute;
    }

    public void setConfLevelMute(int confLevelMute) {
        this.confLevelMute = confLevelMute;
    }

    /**
     * Prints the raw int values in field order, so it can be used to log the whole setting set.
     */
    @Override
    public String toString() {
        return "SettingModel{" +
                "autoVideo=" + autoVideo +
                ", defaultAllMute=" + defaultAllMute +
                ", autoRecord=" + autoRecord +
                ", shareVideo=" + shareVideo +
                ", videoStandardSet=" + videoStandardSet +
                ", confLevelMute=" + confLevelMute +
                '}';
    }
}
