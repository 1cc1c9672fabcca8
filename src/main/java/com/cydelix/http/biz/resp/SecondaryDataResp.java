/*
 * Carries the settings a server call returns as public fields with paired accessors:
 * free-conference timing values, upgrade and registration URLs, product status, join flags,
 * default in-meeting settings, screen layout, and server and end times. Nearly all accessors just
 * read or write one field. The two exceptions are isConfMasterSet, which turns an int into a
 * boolean, and getLayoutSet, which lazily parses the layoutSet JSON string into a LayoutSet object
 * and caches it in realLayoutSet. The nested LayoutSet and ScreenInfo types exist only to hold
 * that parsed layout.
 */
package com.cydelix.http.biz.resp;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class SecondaryDataResp {

    public int showCompanyContactsUI;

    public int getShowCompanyContactsUI() {
        return showCompanyContactsUI;
    }

    public void setShowCompanyContactsUI(int showCompanyContactsUI) {
        this.showCompanyContactsUI = showCompanyContactsUI;
    }

    public int freeConfIntervalMin;

    public int getFreeConfIntervalMin() {
        return freeConfIntervalMin;
    }

    public void setFreeConfIntervalMin(int freeConfIntervalMin) {
        this.freeConfIntervalMin = freeConfIntervalMin;
    }

    /**
     * Defaults to 45 on construction; this and the other field initializers in the class keep
     * their values until a setter or direct assignment replaces them.
     */
    public int freeConfLengthMin = 45;

    public int getFreeConfLengthMin() {
        return freeConfLengthMin;
    }

    public void setFreeConfLengthMin(int freeConfLengthMin) {
        this.freeConfLengthMin = freeConfLengthMin;
    }

    // 3 判断免费频率,会议有效期,是否能升级倒计时时间（单位分钟）
    public int freeConfCountdownMin = 5;

    public int getFreeConfCountdownMin() {
        return freeConfCountdownMin;
    }

    public void setFreeConfCountdownMin(int freeConfCountdownMin) {
        this.freeConfCountdownMin = freeConfCountdownMin;
    }

    // 4 能否升级倒计时时间（单位秒钟）
    public int chargeCountdownSec = 30;

    public int getChargeCountdownSec() {
        return chargeCountdownSec;
    }

    public void setChargeCountdownSec(int chargeCountdownSec) {
        this.chargeCountdownSec = chargeCountdownSec;
    }

    // 5 升级HostPage
    public String chargeUrl;

    public String getChargeUrl() {
        return chargeUrl;
    }

    public void setChargeUrl(String chargeUrl) {
        this.chargeUrl = chargeUrl;
    }

    //免费会议使用注册页所用域名
    public String registUrl;

    public String getRegistUrl() {
        return registUrl;
    }

    public void setRegistUrl(String registUrl) {
        this.registUrl = registUrl;
    }

    //  2 0:普通会议 1：免费会议  3：2017以前免费会议 4：免费会议已经过到期时间
    //（免费会议到期以后自动变为普通会议）
    public int hostProductStatus;

    public int getHostProductStatus() {
        return hostProductStatus;
    }

    public void setHostProductStatus(int hostProductStatus) {
        this.hostProductStatus = hostProductStatus;
    }

    public String freeConfMcmsUrl;

    public String getFreeConfMcmsUrl() {
        return freeConfMcmsUrl;
    }

    public void setFreeConfMcmsUrl(String freeConfMcmsUrl) {
        this.freeConfMcmsUrl = freeConfMcmsUrl;
    }

    public int joinSelectFlag;

    public int getJoinSelectFlag() {
        return joinSelectFlag;
    }

    public void setJoinSelectFlag(int joinSelectFlag) {
        this.joinSelectFlag = joinSelectFlag;
    }

    public String JoinerFlag;

    public String getJoinerFlag() {
        return JoinerFlag;
    }

    public void setJoinerFlag(String joinerFlag) {
        // The field is declared with a capital J while the parameter is lowercase, so the
        // assignment reaches the field without this. and nothing is shadowed.
        JoinerFlag = joinerFlag;
    }


    // 保存“会议设置”参数

    // 默认模式：1 语音激励；2 互动模式；3 全员静音
    public int confModel;
    // 自动视频：0：自动视频，1：手动视频
    public int autoVideo;
    // 自动接收员工加入：0：取消静音，1：静音  声音
    public int defaultAllMute;
    // 自动录制：0：还是，1：手动录制
    public int autoRecord;
    // 只有主持人能共享：0：关闭，1：打开
    public int shareVideo;

    // "会议设置"中默认升级标清视频按钮表态 (Authority)
    public int confLevelVideoStand;
    // "会议设置"中默认升级“全员静音”按钮状态 (Authority)
    public int confLevelMute;
    // 设置窗口主持人UI
    public int confMasterSet;

    // 布局设置
    public String layoutSet;
    // 布局窗
    public LayoutSet realLayoutSet;

    // 服务器当前时间
    public long serverUnixTime;
    // 结束时间
    public long endUnixTime;

    /**
     * Accessors for the conference-settings fields follow; confMasterSet and layoutSet have no
     * plain getters and are read through isConfMasterSet and getLayoutSet further down.
     */
    public int getConfModel() {
        return confModel;
    }

    public void setConfModel(int confModel) {
        this.confModel = confModel;
    }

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

    public int getConfLevelVideoStand() {
        return confLevelVideoStand;
    }

    public void setConfLevelVideoStand(int confLevelVideoStand) {
        this.confLevelVideoStand = confLevelVideoStand;
    }

    public int getConfLevelMute() {
        return confLevelMute;
    }

    public void setConfLevelMute(int confLevelMute) {
        this.confLevelMute = confLevelMute;
    }

    public long getServerUnixTime() {
        return serverUnixTime;
    }

    public void setServerUnixTime(long serverUnixTime) {
        this.serverUnixTime = serverUnixTime;
    }

    public long getEndUnixTime() {
        return endUnixTime;
    }

    public void setEndUnixTime(long endUnixTime) {
        this.endUnixTime = endUnixTime;
    }

    // web注册url   数据库
    public String webRegisterMcmsUrl;

    public void setWebRegisterMcmsUrl(String webRegisterMcmsUrl) {
        this.webRegisterMcmsUrl = webRegisterMcmsUrl;
    }

    public String getWebRegisterMcmsUrl() {
        return webRegisterMcmsUrl;
    }

    /**
     * Defaults to 3 on construction; the class records no unit for this value.
     */
    public int inviteMktingTime = 3;
    public int getInviteMktingTime() {
        return inviteMktingTime;
    }
    public void setInviteMktingTime(int inviteMktingTime) {
        this.inviteMktingTime = inviteMktingTime;
    }
    // 视频的分辨率
    public int videoStandard;
    public int getVideoStandard() {
        return videoStandard;
    }
    public void setVideoStandard(int videoStandard) {
        this.videoStandard = videoStandard;
    }

    /**
     * Stores the raw int; isConfMasterSet treats only the value 1 as true.
     */
    public void setConfMasterSet(int confMasterSet) {
        this.confMasterSet = confMasterSet;
    }

    public boolean isConfMasterSet() {
        // Example: 1 gives true, while 0, 2 or -1 all give false.
        return confMasterSet == 1;
    }

    /**
     * Sets only the JSON string and leaves realLayoutSet untouched, so a LayoutSet already cached
     * by getLayoutSet keeps being returned.
     */
    public void setLayoutSet(String layoutSet) {
        this.layoutSet = layoutSet;
    }

    public LayoutSet getLayoutSet() {
        // Parses only while nothing is cached and the string is non-null and non-empty; otherwise
        // it returns the cache, which stays null if layoutSet never held text. A malformed string
        // makes Gson throw out of this method, and nothing is cached.
        if (realLayoutSet == null && !TextUtils.isEmpty(layoutSet)) {
            // A fresh Gson instance is made for each parse; the result is kept in realLayoutSet so
            // later calls skip parsing.
            realLayoutSet = new Gson().fromJson(layoutSet, LayoutSet.class);
        }
        return realLayoutSet;
    }

    @Override
    public String toString() {
        // Prints only showCompanyContactsUI, so logged output shows none of the other settings.
        return "SecondaryDataResp{" +
                "showCompanyContactsUI=" + showCompanyContactsUI +
                '}';
    }

    /**
     * Parsed form of layoutSet: Gson fills screenList from the screenList key of the JSON string.
     */
    public class LayoutSet {
        public List<ScreenInfo> screenList;

        public void setScreenList(List<ScreenInfo> screenList) {
            this.screenList = screenList;
        }

        public List<ScreenInfo> getScreenList() {
            return screenList;
        }
    }

    /**
     * One screen's entry, an index and a layout number, both plain ints with no range checks.
     */
    public class ScreenInfo {
        public int index;
        public int layout;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getLayout() {
            return layout;
        }

        public void setLayout(int layout) {
            this.layout = layout;
        }
    }
}
