/*
 * Describes one join-conference request: who is joining (user, name, email, icon, temp user,
 * country code), which conference (pcode, conferenceId, jointid), how they join, and details of
 * the client device and app. Most fields are plain get/set pairs. A new instance starts with fixed
 * defaults for appId, clientType, clientOsFrom, ccvf, sv, isQsp and holdback, while other ints
 * start at 0 and other strings at null. Callers fill the fields they need, with extPrama carrying
 * extra string pairs that an Expose-aware Gson skips.
 */
package com.cydelix.data;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

public class JoinConferenceReq {

    /**
     * appId and clientType both start at 6 on every new instance; their setters override them for
     * that request only.
     */
    private int appId = 6;
    private int clientType = 6;
    private String userId;
    private String name;
    private String nickName;
    private String email;
    private String pcode;
    private String iconUrl;
    private String from;
    private String ucDomain;
    private String conferenceId;
    /**
     * loginStatus and upignore start at 0, the same value an int with no initializer would have.
     */
    private int loginStatus = 0;
    private String clientOsFrom = "android";
    /**
     * Starts as an empty string, while os_type and os_version have no initializer and stay null
     * until set.
     */
    private String clientCurrentVersion = "";
    private int upignore = 0;
    private String os_type;
    private String os_version;
    /**
     * ccvf is a string default and sv an int default; as instance fields they are set afresh on
     * every new request, so a value changed on one request does not carry to the next.
     */
    private String ccvf = "3.3";
    private int projection;//0接投影，1不接投影
    private String customstr;
    private int sv = 2;
    private int isQsp = 1;
    private String jointid;
    private String tempUserId;
    private String countryCode;
    /**
     * joinConfType and joinType2 are independent ints; nothing here checks that they agree or that
     * joinType2 is one of the values its comment lists.
     */
    private int joinConfType;
    private int joinType2;//电话入会，1语音回呼入会，2电脑麦克风入会
    private String reqFrom;
    private String deviceInfo;
    private String language;
    /**
     * holdback and isQsp both start at 1, unlike the ints with no initializer, which start at 0.
     */
    private int holdback = 1;

    private String extName;//从云会议app和微信界面请求入会带上扩展名
    private int extType;//1微信入会2app入会
    private int useWaitingRoom;//0-不使用等候室，1-使用等候室
    private int waitingRoomWhoStay;//1-仅非企域用户, 0-全部用户
    private int supportPubRoom;//0表示不支持公共房间，1表示支持公共房间

    @Expose(serialize = false,deserialize = false)
    private HashMap<String,String> extPrama;

    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getPcode() {
        return pcode;
    }
    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
    public String getIconUrl() {
        return iconUrl;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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
    public String getUcDomain() {
        return ucDomain;
    }
    public void setUcDomain(String ucDomain) {
        this.ucDomain = ucDomain;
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
    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
    public String getReqFrom() {
        return reqFrom;
    }
    public void setReqFrom(String reqFrom) {
        this.reqFrom = reqFrom;
    }
    public String getTempUserId() {
        return tempUserId;
    }
    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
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

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the stored map itself, or null when setExtParma was never called.
     */
    public HashMap<String, String> getExtParma(){return this.extPrama;}
    public int getHoldback() {
        return holdback;
    }

    public void setHoldback(int holdback) {
        this.holdback = holdback;
    }

    public int getIsQsp() {
        return isQsp;
    }

    public void setIsQsp(int isQsp) {
        this.isQsp = isQsp;
    }

    /**
     * Keeps the caller's map by reference, so later edits to it show through getExtParma.
     */
    public void setExtParma(HashMap<String, String> extParma){this.extPrama = extParma;}

    public String getCcvf() {
        return ccvf;
    }

    public void setCcvf(String ccvf) {
        this.ccvf = ccvf;
    }

    public int getSv() {
        return sv;
    }

    public void setSv(int sv) {
        this.sv = sv;
    }

    public int getUpignore() {
        return upignore;
    }

    public void setUpignore(int upignore) {
        this.upignore = upignore;
    }

    public String getOs_type() {
        return os_type;
    }

    public void setOs_type(String os_type) {
        this.os_type = os_type;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getCustomstr() {
        return customstr;
    }

    public void setCustomstr(String customstr) {
        this.customstr = customstr;
    }

    public String getJointid() {
        return jointid;
    }

    public void setJointid(String jointid) {
        this.jointid = jointid;
    }

    public int getUseWaitingRoom() {
        return useWaitingRoom;
    }

    /**
     * Stored as given with no range check, like the other int setters here.
     */
    public void setUseWaitingRoom(int useWaitingRoom) {
        this.useWaitingRoom = useWaitingRoom;
    }

    public int getWaitingRoomWhoStay() {
        return waitingRoomWhoStay;
    }

    public void setWaitingRoomWhoStay(int waitingRoomWhoStay) {
        this.waitingRoomWhoStay = waitingRoomWhoStay;
    }

    public int getExtType() {
        return extType;
    }

    public void setExtType(int extType) {
        this.extType = extType;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public int getSupportPubRoom() {
        return supportPubRoom;
    }

    public void setSupportPubRoom(int supportPubRoom) {
        this.supportPubRoom = supportPubRoom;
    }

    public int getProjection() {
        return projection;
    }

    /**
     * Accepts any int; no check limits it to the 0 and 1 the field's comment gives.
     */
    public void setProjection(int projection) {
        this.projection = projection;
    }
}
