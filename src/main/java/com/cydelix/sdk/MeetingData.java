/*
 * A plain holder of the current meeting's state, reached through LogSubmitReq.getData. When the
 * holder is present, LogSubmitControlV2.sendMail copies every field, one by one, into the feedback
 * mail request, so adding a field here also needs a matching copy line there to reach the mail.
 * Nothing is validated, so unset fields go out as null, or as zero for the int fields.
 */
package com.cydelix.sdk;

/**
 * The fields are public and also have getters and setters. Both paths read and write the same
 * values, with no checks or conversion.
 */
public class MeetingData {
    /**
     * 当前会议状态
     */
    public int meetStatus;


    /**
     * 会议ID
     */
    public String conferenceId;


    /**
     * 临时会议ID
     */

    public String tempConferenceId;


    /**
     * 计费码(SC)
     */

    public String billingCode;


    /**
     * 主持人密码
     */
    public String pcode1;


    /**
     * 与会者密码
     */
    public String pcode2;


    /**
     * 主持人
     */
    public String hostUserId;


    /**
     * 系统版本
     */
    public String osVersion;


    /**
     * 系统语言版本
     */
    public String osLanguage;


    /**
     * 调用接口
     */
    public int formSDK;


    /**
     * 平台版本
     */
    public String platFromVersion;


    /**
     * 网络类型
     */
    public String netWorkConnetType;

    /**
     * 会议主题
     */
    public String confTitle;


    public int getMeetStatus() {
        return meetStatus;
    }

    public void setMeetStatus(int meetStatus) {
        this.meetStatus = meetStatus;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getTempConferenceId() {
        return tempConferenceId;
    }

    public void setTempConferenceId(String tempConferenceId) {
        this.tempConferenceId = tempConferenceId;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getPcode1() {
        return pcode1;
    }

    public void setPcode1(String pcode1) {
        this.pcode1 = pcode1;
    }

    public String getPcode2() {
        return pcode2;
    }

    public void setPcode2(String pcode2) {
        this.pcode2 = pcode2;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public void setHostUserId(String hostUserId) {
        this.hostUserId = hostUserId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsLanguage() {
        return osLanguage;
    }

    public void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    public int getFormSDK() {
        return formSDK;
    }

    public void setFormSDK(int formSDK) {
        this.formSDK = formSDK;
    }

    public String getPlatFromVersion() {
        return platFromVersion;
    }

    public void setPlatFromVersion(String platFromVersion) {
        this.platFromVersion = platFromVersion;
    }

    public String getNetWorkConnetType() {
        return netWorkConnetType;
    }

    public void setNetWorkConnetType(String netWorkConnetType) {
        this.netWorkConnetType = netWorkConnetType;
    }

    public String getConfTitle() {
        return confTitle;
    }

    public void setConfTitle(String confTitle) {
        this.confTitle = confTitle;
    }
}
