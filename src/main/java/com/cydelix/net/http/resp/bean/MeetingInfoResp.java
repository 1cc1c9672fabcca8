/*
 * Describes one meeting as sent by the server: times, identifiers, join and streaming links, role
 * switches, access numbers and live-broadcast settings, which Gson parses in parseJsonString.
 * Beyond plain field access, it derives millisecond timestamps for start and end. A positive
 * Unix-seconds field wins; otherwise the matching text time is parsed. getMeetingStartTime and
 * getMeetingEndTime then format that millisecond value back into the same text pattern.
 */
package com.cydelix.net.http.resp.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MeetingInfoResp implements Serializable {

    /**
     * Text time in the form yyyy-MM-dd HH:mm:ss, consulted only when startTimeUnix is not
     * positive.
     */
    public String startTime;
    /**
     * Boxed Integer, like rename and jointHost, so it is null rather than 0 when its key is
     * absent. Unboxing it without a null check throws NullPointerException.
     */
    public Integer eventSource;
    public String endTime;
    /**
     * Seconds, not milliseconds. The value 0, left when the key is absent, makes the getters fall
     * back to startTime.
     */
    public long startTimeUnix;
    public long endTimeUnix;
    public String conferenceId;
    public String conferenceTitle;
    public String pcode2;
    public String phoneAccessNumberURL;
    public String countryCodeURL;
    public String conferenceJoinUrl;
    public RoleListBean roleList;
    public String fileServer;
    /**
     * A String here, while LoginResp keeps pwdType as int, so a JSON number such as 2 arrives as
     * the text "2".
     */
    public String pwdType;
    /**
     * The name starts with a capital I, so Gson binds it only to the JSON key IsMember.
     */
    public String IsMember;
    public String shareRTMPPath;
    public String viewRTMPPath;
    /**
     * This and the other boolean fields default to false when their key is absent.
     */
    public boolean autoReduceVideo;
    public String confHostName;
    /**
     * Null, not an empty list, when the key is absent.
     */
    public List<AccessNumListBean> accessNumList;
    public int businessModel;
    public String billingCode;
    // 直播
    public String imagePath;
    public int liveChannelId;
    public int liveStatus;
    public String livePushUrl;
    public String livePullUrl;
    public String livePullPwd;
    public String webRTCUrl;
    public String h323_ip;
    public int openWatchword;
    public String eventWatchword;
    public String chatUrl;
    public int eventForm;
    public boolean cloudWork;
    public boolean compatibleLive;
    public String audienceUnionUrl;
    public String guestJoinUrl;
    public int rebroadcast;
    public int commentConfigOpen;
    public Integer rename;
    public Integer jointHost;
    public int liveScreen;

    public boolean isCloudWork() {
        return cloudWork;
    }

    public boolean isCompatibleLive() {
        return compatibleLive;
    }

    public int getLiveScreen() {
        return liveScreen;
    }

    /**
     * Despite the is prefix it returns the raw int, which is 0 when the key is absent.
     */
    public int isCommentConfigOpen() {
        return commentConfigOpen;
    }

    public long getStartTimeUnix() {
        return startTimeUnix;
    }

    public void setStartTimeUnix(long startTimeUnix) {
        this.startTimeUnix = startTimeUnix;
    }

    public long getEndTimeUnix() {
        return endTimeUnix;
    }

    public void setEndTimeUnix(long endTimeUnix) {
        this.endTimeUnix = endTimeUnix;
    }

    /**
     * 通用转换
     */
    public long getMeetingStartTimeUnix() {
        // Treats startTimeUnix as seconds and scales it to milliseconds, so 90 becomes 90000. Any
        // non-positive value, including 0 when absent, falls through to the text path.
        if (startTimeUnix > 0) {
            return (startTimeUnix *1000);
        }

        long startMillis = 0;
        try {
            // TextUtils.isEmpty is true for null as well as "", so a missing startTime returns 0
            // without parsing.
            if (!TextUtils.isEmpty(startTime)) {
                // A new formatter per call keeps it unshared, since SimpleDateFormat is not
                // thread-safe. It parses in the default time zone and is lenient, so out-of-range
                // parts roll over instead of failing, and trailing text after a valid prefix is
                // ignored.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = format.parse(startTime);
                startMillis = startDate.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startMillis;
    }

    /**
     * Follows the same rules as getMeetingStartTimeUnix, applied to endTimeUnix and endTime:
     * positive seconds times 1000 first, otherwise the parsed text, otherwise 0.
     */
    public long getMeetingEndTimeUnix() {
        if (endTimeUnix > 0) {
            return (endTimeUnix *1000);
        }

        long endMillis = 0;
        try {
            if (!TextUtils.isEmpty(endTime)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date endDate = format.parse(endTime);
                endMillis = endDate.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endMillis;
    }

    /**
     * Turns the millisecond value back into yyyy-MM-dd HH:mm:ss text in the default time zone.
     * When only startTime is set, the text round-trips and any lenient rollover shows up
     * normalized. A value of 0 or less gives "" rather than null.
     */
    public String getMeetingStartTime() {
        long meetingStartTimeUnix = getMeetingStartTimeUnix();
        if (meetingStartTimeUnix > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(new Date(meetingStartTimeUnix));
        }
        return "";
    }

    /**
     * Mirrors getMeetingStartTime for the end values and likewise returns "" when no usable end
     * time exists.
     */
    public String getMeetingEndTime() {
        long meetingEndTimeUnix = getMeetingEndTimeUnix();
        if (meetingEndTimeUnix > 0) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return format.format(new Date(meetingEndTimeUnix));
        }
        return "";
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConferenceTitle() {
        return conferenceTitle;
    }

    public void setConferenceTitle(String conferenceTitle) {
        this.conferenceTitle = conferenceTitle;
    }

    public String getPcode2() {
        return pcode2;
    }

    public void setPcode2(String pcode2) {
        this.pcode2 = pcode2;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public String getPwdType() {
        return pwdType;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public String getConferenceJoinUrl() {
        return conferenceJoinUrl;
    }

    public void setConferenceJoinUrl(String conferenceJoinUrl) {
        this.conferenceJoinUrl = conferenceJoinUrl;
    }

    public String getPhoneAccessNumberURL() {
        return phoneAccessNumberURL;
    }

    public void setPhoneAccessNumberURL(String phoneAccessNumberURL) {
        this.phoneAccessNumberURL = phoneAccessNumberURL;
    }

    public String getCountryCodeURL() {
        return countryCodeURL;
    }

    public void setCountryCodeURL(String countryCodeURL) {
        this.countryCodeURL = countryCodeURL;
    }

    public RoleListBean getRoleList() {
        return roleList;
    }

    public void setRoleList(RoleListBean roleList) {
        this.roleList = roleList;
    }

    public String getFileServer() {
        return fileServer;
    }

    public void setFileServer(String fileServer) {
        this.fileServer = fileServer;
    }

    public String getIsMember() {
        return IsMember;
    }

    /**
     * The parameter isMember differs in case from the field IsMember, so the assignment without
     * this is unambiguous.
     */
    public void setIsMember(String isMember) {
        IsMember = isMember;
    }

    public String getShareRTMPPath() {
        return shareRTMPPath;
    }

    public void setShareRTMPPath(String shareRTMPPath) {
        this.shareRTMPPath = shareRTMPPath;
    }

    public String getViewRTMPPath() {
        return viewRTMPPath;
    }

    public void setViewRTMPPath(String viewRTMPPath) {
        this.viewRTMPPath = viewRTMPPath;
    }

    public boolean isAutoReduceVideo() {
        return autoReduceVideo;
    }

    public void setAutoReduceVideo(boolean autoReduceVideo) {
        this.autoReduceVideo = autoReduceVideo;
    }

    public String getConfHostName() {
        return confHostName;
    }

    public void setConfHostName(String confHostName) {
        this.confHostName = confHostName;
    }

    public List<AccessNumListBean> getAccessNumList() {
        return accessNumList;
    }

    public void setAccessNumList(List<AccessNumListBean> accessNumList) {
        this.accessNumList = accessNumList;
    }

    /**
     * One dial-in entry. chooseBySelf has no accessor and is reached only through its public
     * field; it reads 0 when absent.
     */
    public static class AccessNumListBean implements Serializable {

        public String area;
        public String number;
        public int chooseBySelf;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }
    }

    /**
     * Switches read from the roleList object. Any missing key leaves false, and a missing roleList
     * object leaves getRoleList() returning null.
     */
    public static class RoleListBean implements Serializable {
        // true表示启用，false表示禁用
        public boolean enableChat;
        public boolean enableSaveDoc;
        public boolean enableComment;

        public boolean isEnableChat() {
            return enableChat;
        }

        public void setEnableChat(boolean enableChat) {
            this.enableChat = enableChat;
        }

        public boolean isEnableSaveDoc() {
            return enableSaveDoc;
        }

        public void setEnableSaveDoc(boolean enableSaveDoc) {
            this.enableSaveDoc = enableSaveDoc;
        }

        public boolean isEnableComment() {
            return enableComment;
        }

        public void setEnableComment(boolean enableComment) {
            this.enableComment = enableComment;
        }
    }

    public int getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(int businessModel) {
        this.businessModel = businessModel;
    }

    public void setBillingCode(String billingCode) {
        this.billingCode = billingCode;
    }

    public String getBillingCode() {
        return billingCode;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getLiveChannelId() {
        return liveChannelId;
    }

    public void setLiveChannelId(int liveChannelId) {
        this.liveChannelId = liveChannelId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLivePushUrl() {
        return livePushUrl;
    }

    public void setLivePushUrl(String livePushUrl) {
        this.livePushUrl = livePushUrl;
    }

    public String getLivePullUrl() {
        return livePullUrl;
    }

    public void setLivePullUrl(String livePullUrl) {
        this.livePullUrl = livePullUrl;
    }

    public String getLivePullPwd() {
        return livePullPwd;
    }

    public void setLivePullPwd(String livePullPwd) {
        this.livePullPwd = livePullPwd;
    }

    /**
     * 把json字符串转换为实体对象
     */
    public static MeetingInfoResp parseJsonString(String json) {
        // Builds a new Gson, reads the JSON into a MeetingInfoResp, then runs decodeUnicode. For
        // empty input Gson returns null, and decodeUnicode then throws NullPointerException. A
        // non-numeric value for a long or int field throws JsonSyntaxException.
        Gson gson = new Gson();
        MeetingInfoResp resp = gson.fromJson(json, MeetingInfoResp.class);
        resp.decodeUnicode();
        return resp;
    }


    /**
     * Empty body, so the object returned by parseJsonString holds the values exactly as Gson read
     * them.
     */
    public void decodeUnicode() {
    }
}
