/*
 * Holds the SDK's feature switches, shared through the single instance that TangInterface.config()
 * returns. Crash handling, customer service, meeting service notifications and the meeting info
 * display default to on, and account apply defaults to off. Three setters, enableCrashHandler,
 * enableCustomerService and enableMeetingServiceNotification, return this so that calls can be
 * chained; enableAccountApply and setShowConfInfo return void and end a chain.
 */
package com.cydelix.sdk;

/**
 * sdk配置类
 */

public class TangSdkConfig {
    /**
     * 开启crash处理
     */
    public boolean enableCrashHandler = true;
    /**
     * 开启客服功能
     */
    public boolean enableCustomerService = true;

    /**
     * 云会议来电与通知
     */
    public boolean enableMeetingServiceNotification = true;

    /**
     * 开启账号申请
     */
    public boolean enableAccountApply = false;


    public boolean showConfInfo = true;


    /**
     * 开启crash处理
     *
     * @param enableCrashHandler
     * @return TangSdkConfig
     */
    public TangSdkConfig enableCrashHandler(boolean enableCrashHandler) {
        this.enableCrashHandler = enableCrashHandler;
        return this;
    }

    /**
     * Shares its name with the setter; the form with no argument only reads the crash switch.
     */
    public boolean enableCrashHandler() {
        return enableCrashHandler;
    }

    /**
     * 开启客服入口
     *
     * @param enableCustomerService
     * @return TangSdkConfig
     */
    public TangSdkConfig enableCustomerService(boolean enableCustomerService) {
        this.enableCustomerService = enableCustomerService;
        return this;
    }

    public boolean isCustomerServiceEnabled() {
        return enableCustomerService;
    }


    public boolean isEnableMeetingServiceNotification() {
        return enableMeetingServiceNotification;
    }

    /**
     * 设置会议服务，群邀请、来电通知功能
     *
     * @param enableMeetingServiceNotification
     */
    public TangSdkConfig enableMeetingServiceNotification(boolean enableMeetingServiceNotification) {
        this.enableMeetingServiceNotification = enableMeetingServiceNotification;
        return this;
    }

    /**
     * 是否开启账号功能
     */
    public boolean isEnableAccountApply() {
        return enableAccountApply;
    }

    /**
     * 设置允许申请、注册账号
     */
    public void enableAccountApply(boolean enable) {
        this.enableAccountApply = enable;
    }


    /**
     * 是否显示会议界面的会议信息
     * @param showConfInfo
     */
    public void setShowConfInfo(boolean showConfInfo) {
        this.showConfInfo = showConfInfo;
    }


    public boolean isShowConfInfo() {
        return showConfInfo;
    }
}
