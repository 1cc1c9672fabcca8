/*
 * Request holder for a meeting-info query carrying application, conference and temporary ids,
 * member state, password, user id, language and version. It is built either in one step through
 * the nine-argument constructor, or through the no-argument one followed by setters.
 */
package com.cydelix.http.biz.req;

public class MeetingInfoReq {

    public int appId;	// 应用id
    public String conferenceId;	// 会议id
    public String tempConferenceId; //临时会议id 与临时用户配合使用
    public String tempUserId;	//用户名field 与临时用户配合使用
    public int memberState; //是否加入 0不加入只查询，1查询等待时间，2加入会议,3查询实际时长
    public String pcode;// 密码
    public int userId;// 用户id
    public String language; // 用户的语言
    public int version; // 获取嘉宾信息的版本号
    /**
     * Argument order differs from field order: userId comes fourth, and conferenceId and
     * tempConferenceId are adjacent Strings, so swapped arguments still compile. This path takes
     * appId from its argument rather than defaulting it to 6.
     */
    public MeetingInfoReq(int appId, String conferenceId, String tempConferenceId, int userId, String tempUserId, int memberState, String pcode, String language, int version) {
        super();
        this.appId = appId;
        this.conferenceId = conferenceId;
        this.tempConferenceId = tempConferenceId;
        this.tempUserId = tempUserId;
        this.memberState = memberState;
        this.pcode = pcode;
        this.userId = userId;
        this.language = language;
        this.version = version;
    }
    public MeetingInfoReq() {
        super();
        // Parses "6" to set appId to 6; every other field keeps its Java default of null or 0, so
        // memberState starts at 0.
        appId = Integer.parseInt("6");
    }

    public int getAppId() {
        return appId;
    }
    public void setAppId(int appId) {
        this.appId = appId;
    }
    public String getConferenceId() {
        return conferenceId;
    }
    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }
    public String getTempUserId() {
        return tempUserId;
    }
    public void setTempUserId(String tempUserId) {
        this.tempUserId = tempUserId;
    }
    public String getTempConferenceId() {
        return tempConferenceId;
    }
    public void setTempConferenceId(String tempConferenceId) {
        this.tempConferenceId = tempConferenceId;
    }
    public int getMemberState() {
        return memberState;
    }
    public void setMemberState(int memberState) {
        this.memberState = memberState;
    }
    public String getPcode() {
        return pcode;
    }
    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public int getVersion() {
        return version;
    }
    public void setVersion(int version) {
        this.version = version;
    }

}
