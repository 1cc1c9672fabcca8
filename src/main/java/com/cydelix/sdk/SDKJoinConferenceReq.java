/*
 * Holds the parameters for joining a conference as one mutable object. The constructor presets the
 * client identity fields: the OS tag, the SDK version from SDKConfig, the request source and a
 * login status of 0. It also loads a temporary user id saved in shared preferences, using an
 * empty-string fallback. Callers then fill in the conference and user fields through the setters
 * or by assigning the public fields directly, since every field except clientType has both routes.
 */
package com.cydelix.sdk;

import com.cydelix.TangSdkApp;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.Util;

import java.util.HashMap;

public class SDKJoinConferenceReq {

    /**
     * appId and clientType both start at 6. clientType has only a private setter, so outside code
     * can change it only by assigning the public field.
     */
    public int appId = 6;
    public int clientType = 6;
    public String conferenceId;
    public String email;
    public String from;
    public String name;
    public String nickName;

    public String iconUrl;//用户头像

    public String pcode;
    public String tempUserId;
    public String ucDomain;
    public String userId;
    public String reqFrom;
    public String countryCode;
    public int joinConfType;

    public int joinType2;  // join type
    public String clientOsFrom;  //android_sdk
    public String clientCurrentVersion;  //sdk当前的版本
    public int loginStatus;

    /**
     * Has no initial value, so it stays null until setExtPrama is called or the field is assigned.
     */
    public HashMap<String, String> extPrama;
    public String joinFrom;

    public SDKJoinConferenceReq() {
        //sdk 参数初始化
        clientOsFrom = "android_sdk";
        clientCurrentVersion = SDKConfig.SDK_VERSION;
        loginStatus = 0;
        // The stored id is read once, at construction time, so a temporary id saved later is not
        // picked up unless setTempUserId is called. The cast fails with a ClassCastException if
        // the stored value is not a String.
        tempUserId = (String) SharedUtils.get(TangSdkApp.getAppContext(), "tempUserId", "");
        reqFrom = "phoneSDK";
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Checks only the argument and neither reads nor changes this object's fields, so it can be
     * used to validate input before calling setEmail.
     */
    public boolean isEmailFormat(String email) {
        return Util.isEmail(email);
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getClientType() {
        return clientType;
    }

    private void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clears email and userId to empty strings before storing the typed name, so a leftover email
     * or user id from an earlier setter call does not go out with the name. nickName, iconUrl and
     * the other fields are left as they were.
     */
    public void setInputName(String userName) {
        this.email = "";
        this.userId = "";
        this.name = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getTempUserId() {
        return tempUserId;
    }

    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }

    public String getUcDomain() {
        return ucDomain;
    }

    public void setUcDomain(String ucDomain) {
        this.ucDomain = ucDomain;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getReqFrom() {
        return reqFrom;
    }

    public void setReqFrom(String reqFrom) {
        this.reqFrom = reqFrom;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getJoinConfType() {
        return joinConfType;
    }

    public void setJoinConfType(int joinConfType) {
        this.joinConfType = joinConfType;
    }

    public int getJoinType2() {
        return joinType2;
    }

    public void setJoinType2(int joinType2) {
        this.joinType2 = joinType2;
    }

    public String getClientOsFrom() {
        return clientOsFrom;
    }

    public void setClientOsFrom(String clientOsFrom) {
        this.clientOsFrom = clientOsFrom;
    }

    public String getClientCurrentVersion() {
        return clientCurrentVersion;
    }

    public void setClientCurrentVersion(String clientCurrentVersion) {
        this.clientCurrentVersion = clientCurrentVersion;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public HashMap<String, String> getExtPrama() {
        return extPrama;
    }

    public void setExtPrama(HashMap<String, String> extPrama) {
        this.extPrama = extPrama;
    }

    public String getJoinFrom() {
        return joinFrom;
    }

    public void setJoinFrom(String joinFrom) {
        this.joinFrom = joinFrom;
    }
}
