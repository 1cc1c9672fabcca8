/*
 * Models one conference participant on the client side. makeUser copies an IGNetTangUser's fields
 * and named properties into a new object. Nested classes hold the numeric codes and static tests
 * for client type, speaking flag, audio status, user type and role bits. Permission checks combine
 * three sources: the role bitmask, a semicolon-separated string of customized role codes matched
 * against UserCustomizedRole constants, and command-line settings read from TangSdkApp. Video
 * display state lives in videoState, which makeUser, setShowVideo and setSync each overwrite, so
 * the last of these calls decides it.
 */
package com.cydelix.client.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cydelix.TangSdkApp;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.tang.gnettangsdk.IGNetTangUser;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CbTangUser implements Serializable {

    public boolean isNewMessage; //是否是新来的消息

    /**
     * The checks run in a fixed order. The host role bit wins first, then the isMyConf
     * command-line flag allows chat, then isMax forbids it. Only after these is the customized
     * role list scanned for ROLE_ENABLE_CHAT ("7"). Example: with none of the earlier checks
     * firing, roles "8;7" gives true, while a null or empty string gives false. hasChatRole, by
     * contrast, checks only the list.
     */
    public boolean allowChat() {

        if (isRoleMaster()) {
            return true;
        }

        if (TangSdkApp.getmCmdLine().isMyConf()) {
            return true;
        }

        if (TangSdkApp.getmCmdLine().isMax()) {
            return false;
        }

        if (TextUtils.isEmpty(userCustomizedRoles)) {
            return false;
        }
        String[] roles = userCustomizedRoles.split(";");
        // A string made only of separators, such as ";;", splits to an empty array, and then the
        // loop does not run.
        if (roles.length > 0) {
            for (String role : roles) {
                if (TextUtils.equals(role, UserCustomizedRole.ROLE_ENABLE_CHAT)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Numeric codes compared with clientType. hardware (13) has no isX helper here and is tested
     * through isMcu instead.
     */
    public static class ClientType {
        public static final int none = 0;
        public static final int pc = 2;
        public static final int phone = 6;
        public static final int box = 14;
        public static final int hardware = 13;

        public static boolean isPhone(long clientType) {
            return phone == clientType;
        }

        public static boolean isPc(long clientType) {
            return pc == clientType;
        }

        public static boolean isBox(long clientType) {
            return box == clientType;
        }
    }

    public static class IsSpeaking {
        public static final int none = 0;  //当前用户不是发声者
        public static final int speaking = 1;  //当前用户是发声者

        /**
         * Reads the live "isSpeaking" property from the SDK user; only the unsigned value 1 counts
         * as speaking.
         */
        public static boolean isSpeaking(IGNetTangUser user) {
            return IsSpeaking.speaking == user.getProperty("isSpeaking").getUintVal();
        }
    }

    /**
     * Codes fall into three groups. Voip uses 1–3 and phone uses 4–6, each ordered as open, self
     * mute, host mute. 7 marks a pstn call in progress and 0 means no audio.
     */
    public static class AudioStatus {
        public static final int none = 0;

        public static final int voipOpen = 1;
        public static final int voipSelfMute = 2;
        public static final int voipMasterMute = 3;

        public static final int phoneOpen = 4;
        public static final int phoneSelfMute = 5;
        public static final int phoneMasterMute = 6;

        public static final int pstnCalling = 7;

        public static boolean isAudioPstn(long audioStatus) {
            return AudioStatus.phoneOpen == audioStatus || AudioStatus.phoneSelfMute == audioStatus || AudioStatus.phoneMasterMute == audioStatus;
        }

        public static boolean isAudioVoip(long audioStatus) {
            return AudioStatus.voipOpen == audioStatus || AudioStatus.voipSelfMute == audioStatus || AudioStatus.voipMasterMute == audioStatus;
        }

        /**
         * An inclusive range test over 1..6, so muted states count as open, while none (0) and
         * pstnCalling (7) do not; for example 5 gives true.
         */
        public static boolean isAudioOpen(long audioStatus) {
            return AudioStatus.phoneMasterMute >= audioStatus && AudioStatus.voipOpen <= audioStatus;
        }

        public static boolean isAudioMute(long audioStatus) {
            return AudioStatus.voipSelfMute == audioStatus || AudioStatus.voipMasterMute == audioStatus ||
                    AudioStatus.phoneSelfMute == audioStatus || AudioStatus.phoneMasterMute == audioStatus;
        }

        public static boolean isAudioMuteByHost(long audioStatus) {
            return AudioStatus.voipMasterMute == audioStatus ||
                    AudioStatus.phoneMasterMute == audioStatus;
        }

        /**
         * True only when both old and new are none, meaning a status event that left audio at 0.
         */
        public static boolean isAudioOpenFailed(long oldAudioStatus, long newAudioStatus) {
            return (oldAudioStatus == newAudioStatus) && (AudioStatus.none == newAudioStatus);
        }

        /**
         * Traced cases: 0→1 is true; 1→2 is false because both are voip; 2→5 is true (voip to
         * phone); 3→0 is false. 0→7 is true because the old status is none, and 7→1 is true
         * because 7 belongs to neither group.
         */
        public static boolean isAudioChangeToOpen(long oldAudioStatus, long newAudioStatus) {
            if (oldAudioStatus == newAudioStatus) {
                return false;
            }
            if (AudioStatus.none == newAudioStatus) {
                return false;
            }
            if (AudioStatus.none != oldAudioStatus) {
                if (AudioStatus.isAudioVoip(oldAudioStatus) && AudioStatus.isAudioVoip(newAudioStatus)) {
                    return false;
                }
                if (AudioStatus.isAudioPstn(oldAudioStatus) && AudioStatus.isAudioPstn(newAudioStatus)) {
                    return false;
                }
            }
            return true;
        }

        /**
         * True for any differing status that moves to 0; for example 5→0 gives true and 0→0 gives
         * false.
         */
        public static boolean isAudioChangeToClose(long oldAudioStatus, long newAudioStatus) {
            if (oldAudioStatus == newAudioStatus) {
                return false;
            }
            return AudioStatus.none == newAudioStatus;
        }
    }

    public static class UserType {
        public static final int net = 0;
        public static final int phone = 1;
    }

    /**
     * These are bit flags, so one roles value can carry several. For example 0x06 makes isSpeaker
     * and isMaster true and isCommon false.
     */
    public static class Role {
        public static final int ROLE_COMMON = 0x01; //普通参会者
        public static final int ROLE_SPEAKER = 0x02; //主发言人
        public static final int ROLE_MASTER = 0x04; //主持人

        public static boolean isCommon(long role) {
            return (role & Role.ROLE_COMMON) > 0;
        }

        public static boolean isSpeaker(long role) {
            return (role & Role.ROLE_SPEAKER) > 0;
        }

        public static boolean isMaster(long role) {
            return (role & Role.ROLE_MASTER) > 0;
        }
    }

    public static class VideoShareStatus {
        public static final int close = 0;
        public static final int open = 1;
    }

    public enum PropertyChangeType {
        none,
        chgAudioStatus,
        chgCorridor,  // 走廊状态
        chgEmail,
        chgIsSpeaking,
        chgMobile,
        chgPhoneNum,
        chgUserName,
        chgUserRoles,
        chgUserType,
        chgVideoShareStatus,

        chgClientType,
        chgCmsUserId,
        chgImagePath,
        chgDepartment,
        chgJobTitle,
        chgUserCustomizedRoles,
    }

    /**
     * makeUser fills these fields from the SDK user; later changes arrive through the setters.
     */
    public long audioStatus;
    public long userType;
    public long userId;
    public String userName;
    public String email;
    public String mobile;
    public String phoneNumber;
    public long roles;
    public long clientType = 0;
    public String jobTitle;
    public String department;
    public long umsUserId;
    public long isSpeaking;
    public int videoShareStatus;
    public String imagePath;
    public String userCustomizedRoles;
    public String sortType;
    public String letters;

    /**
     * A position supplied by the caller of makeUser and stored unchanged.
     */
    public int index = 0;

    public boolean isSync = false;

    public boolean isOnline;

    public PropertyChangeType propertyChangeType;
    public boolean isCorridor; // 走廊状态

    public boolean showVideo;

    /**
     * Starts at OFF. makeUser sets it from the video share status, and setShowVideo and setSync
     * then replace it.
     */
    public VideoState videoState = VideoState.OFF;
    public int group;
    public CustomStr customStr;
    public String callResult = "";
    public boolean calling = true;

    public String getCallResult() {
        return callResult;
    }

    public void setCallResult(String callResult) {
        this.callResult = callResult;
    }

    public boolean isCalling() {
        return calling;
    }

    public void setCalling(boolean calling) {
        this.calling = calling;
    }

    public boolean isVideoShare() {
        return VideoShareStatus.open == videoShareStatus;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @NonNull
    public String getUserName() {
        // Never returns null: a missing name reads as "".
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserType() {
        return userType;
    }

    public void setUserType(long userType) {
        this.userType = userType;
    }

    public long getClientType() {
        return clientType;
    }

    public void setClientType(long clientType) {
        this.clientType = clientType;
    }

    public PropertyChangeType getPropertyChangeType() {
        return propertyChangeType;
    }

    public long getRoles() {
        return roles;
    }

    public void setRoles(long roles) {
        this.roles = roles;
    }

    public long getAudioStatus() {
        return audioStatus;
    }

    /**
     * A phone-audio user in the corridor counts as muted even in the phoneOpen state (4).
     */
    public boolean isAudioMute() {
        return AudioStatus.isAudioMute(audioStatus) || (AudioStatus.isAudioPstn(audioStatus) && isCorridor);
    }

    public boolean isAudioVoip() {
        return AudioStatus.isAudioVoip(audioStatus);
    }

    public boolean isAudioPstn() {
        return AudioStatus.isAudioPstn(audioStatus);
    }

    public boolean isAudioOpen() {
        return AudioStatus.isAudioOpen(audioStatus);
    }

    /**
     * Likewise, a phone-audio user in the corridor counts as muted by the host whatever the phone
     * sub-state.
     */
    public boolean isAudioMuteByHost() {
        return AudioStatus.isAudioMuteByHost(audioStatus) || (AudioStatus.isAudioPstn(audioStatus) && isCorridor);
    }

    public boolean isRoleCommon() {
        return Role.isCommon(roles);
    }

    public boolean isRoleMaster() {
        return Role.isMaster(roles);
    }

    public boolean isRoleMainSpeaker() {
        return Role.isSpeaker(roles);
    }

    /**
     * Compares umsUserId, written as a decimal string, with the command-line UMS id. For example
     * 12345 matches "12345" but not " 12345", and a null command-line value gives false.
     */
    public boolean multiterminalHost() {
        return TextUtils.equals(umsUserId + "", TangSdkApp.getmCmdLine().getUmsUserId());
    }

    public boolean isSpeaking() {
        return IsSpeaking.speaking == isSpeaking;
    }

    public void setIsSpeaking(boolean isSpeaking) {
        this.isSpeaking = isSpeaking ? IsSpeaking.speaking : IsSpeaking.none;
    }

    public boolean isPhoneUser() {
        return UserType.phone == userType;
    }

    public boolean isNetUser() {
        return UserType.net == userType;
    }

    public boolean isBox() {
        return ClientType.none != clientType && ClientType.box == clientType;
    }

    /**
     * isMobile and isPhone both test for code 6 (phone).
     */
    public boolean isMobile() {
        return ClientType.none != clientType && ClientType.phone == clientType;
    }

    public boolean isPC() {
        return ClientType.none != clientType && ClientType.pc == clientType;
    }

    public boolean isPhone() {
        return ClientType.none != clientType && ClientType.phone == clientType;
    }

    public long getUmsUserId() {
        return umsUserId;
    }

    public void setUmsUserId(long umsUserId) {
        this.umsUserId = umsUserId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }


    /**
     * Sets showVideo from the argument; the state becomes SHOW when true and HIDE when false.
     */
    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        setVideoState(showVideo ? VideoState.SHOW : VideoState.HIDE);
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setVideoShareStatus(int videoShareStatus) {
        this.videoShareStatus = videoShareStatus;
    }

    public void setAudioStatus(long audioStatus) {
        this.audioStatus = audioStatus;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public boolean isNewMessage() {
        return isNewMessage;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }


    public boolean isSync() {
        return isSync;
    }

    /**
     * true sets SYNC and false sets OFF, replacing any SHOW or HIDE left by setShowVideo. The
     * showVideo field itself is not changed here.
     */
    public void setSync(boolean sync) {
        isSync = sync;
        if (isSync) {
            setVideoState(VideoState.SYNC);
        } else {
            setVideoState(VideoState.OFF);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public VideoState getVideoState() {
        return videoState;
    }

    public void setVideoState(VideoState videoState) {
        this.videoState = videoState;
    }

    public void setIsNewMessage(boolean isNewMessage) {
        this.isNewMessage = isNewMessage;
    }

    public String getUserCustomizedRoles() {
        return userCustomizedRoles;
    }

    public void setPropertyChangeType(PropertyChangeType propertyChangeType) {
        this.propertyChangeType = propertyChangeType;
    }

    /**
     * A null user yields an object with only defaults: clientType 0, videoState OFF and a null
     * name. Of the named properties, only clientType and imagePath are checked for null. When
     * missing, clientType falls back to none and imagePath to a single space.
     */
    public static CbTangUser makeUser(IGNetTangUser user, int index) {

        CbTangUser temp = new CbTangUser();

        if (user == null) {
            return temp;
        }
        temp.setUserId(user.getUserID());
        temp.setAudioStatus(user.getAudioStatus());
        temp.setEmail(user.getEmail());
        temp.setMobile(user.getMobile());
        temp.setPhoneNumber(user.getPhoneNumber());
        temp.setUserType(user.getUserType());
        temp.setRoles(user.getRoles());
        temp.isSpeaking = user.getProperty("isSpeaking").getUintVal();
        temp.setVideoShareStatus(user.getProperty("videoShareStatus").getIntVal());
        temp.setClientType(user.getProperty("clientType") != null ? user.getProperty("clientType").getUintVal() : CbTangUser.ClientType.none);
        temp.setUmsUserId(user.getProperty("umsUserID").getUintVal());
        temp.setImagePath(user.getProperty("imagePath") == null ? " " : user.getProperty("imagePath").getPUtf8Val());
        temp.setDepartment(user.getProperty("department").getPUtf8Val());
        temp.setJobTitle(user.getProperty("jobTitle").getPUtf8Val());
        temp.setIndex(index);
        temp.userCustomizedRoles = user.getProperty("userCustomizedRoles").getPUtf8Val();
        // Hardware clients (13) get a fixed localized name instead of the SDK name, and their
        // custom string is parsed into customStr; every other user keeps customStr null.
        if (temp.getClientType() == ClientType.hardware) {
            temp.setUserName(TangSdkApp.getAppContext().getString(R.string.gnet_hardware_video));
            String custom = user.getCustomStr();
            LogUtil.i("LEOO", "custom ->" + custom);
            temp.setCustomStr(CustomStr.getCustomStr(custom));
        } else if (user.getUserName() == null) {
            if (user.getUserType() == UserType.phone) {
                temp.setUserName(user.getPhoneNumber());
            }
        } else {
            // The SDK name is trimmed, so surrounding spaces never reach the display name.
            temp.setUserName(user.getUserName().trim());
        }

        // A user who is sharing video starts in HIDE; otherwise the state is OFF.
        temp.setVideoState(temp.isVideoShare() ? VideoState.HIDE : VideoState.OFF);
        // The corridor flag is true only when the raw property equals 10; any other value, 0
        // included, means not in the corridor.
        temp.setCorridor(user.getProperty("isCorridor").getUintVal() == 10L);

        return temp;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public static class CustomStr {
        public String mcuConfid;
        public String superior;

        /**
         * Returns null for null or empty input, the literal "0", or text that is not a JSON
         * object. optString yields "" for a missing key, so {"mcu-confid":"a"} gives superior "".
         */
        public static CustomStr getCustomStr(String custom) {
            if (!TextUtils.isEmpty(custom) && !"0".equals(custom)) {
                CustomStr customStr = new CustomStr();
                try {
                    JSONObject json = new JSONObject(custom);
                    customStr.mcuConfid = json.optString("mcu-confid");
                    customStr.superior = json.optString("superior");
                } catch (JSONException e) {
                    return null;
                }
                return customStr;
            }
            return null;
        }
    }

    public CustomStr getCustomStr() {
        return customStr;
    }

    public void setCustomStr(CustomStr customStr) {
        this.customStr = customStr;
    }

    public boolean isMcu() {
        return getClientType() == ClientType.hardware;
    }

    /**
     * A hardware user whose parsed custom string has no superior value is a room; isMcuEquipment
     * covers the case with one. Both are false when customStr is null.
     */
    public boolean isMcuRoom() {
        CustomStr customStr = getCustomStr();
        return isMcu() && customStr != null && TextUtils.isEmpty(customStr.superior);
    }

    public boolean isMcuEquipment() {
        CustomStr customStr = getCustomStr();
        return isMcu() && customStr != null && !TextUtils.isEmpty(customStr.superior);
    }

    public boolean isCorridor() {
        return isCorridor;
    }

    public void setCorridor(boolean corridor) {
        isCorridor = corridor;
    }

    /**********************************************************************************************
     *********************************用户权限相关******************************************************
     ********************************************************************************************/
    public boolean hasHandupRole() {
        return hasRole(UserCustomizedRole.ROLE_HANDUP);
    }

    public boolean hasSpeakRole() {
        return hasRole(UserCustomizedRole.ROLE_HANDUP_SPEAK);
    }

    public boolean isManualMonitor(){
        return hasRole(UserCustomizedRole.ROLE_MANUAL_MONITOR);
    }

    /**
     * The user's own role list is not consulted here, ROLE_ENABLE_SELF_UNMUTE included; only the
     * command-line setting matters, and it must equal "1".
     */
    public boolean hasUnmuteRole() {
        if (TextUtils.equals("1", TangSdkApp.getmCmdLine().getAllowUserUnmute())) {
            return true;
        }
        return false;
    }

    public boolean hasShareVideoRole() {
        return hasRole(UserCustomizedRole.ROLE_HOST) || hasRole(UserCustomizedRole.ROLE_ENABLE_SHARE_VIDEO);
    }

    public boolean hasChatRole() {
        return hasRole(UserCustomizedRole.ROLE_ENABLE_CHAT);
    }

    /**
     * && binds tighter than ||, so hosts always pass. Everyone else needs isMax to be off and role
     * "8" to be present.
     */
    public boolean hasShowUserListRole() {
        return isRoleMaster() || !TangSdkApp.getmCmdLine().isMax()
                && hasRole(UserCustomizedRole.ROLE_ENABLE_VIEW_USER_LIST);
    }

    public boolean hasTurnPageRole() {
        return hasRole(UserCustomizedRole.ROLE_ENABLE_TURN_PAGE);
    }

    /**
     * 是否有显示主持人/主发言人提示的权限
     * */
    public boolean hasShowTips() {
        return hasRole(UserCustomizedRole.ROLE_SHOW_TIPS);
    }

    /**
     * Matches whole segments only, so "14" never matches "4". The scan runs from the end, but any
     * matching segment gives the same true.
     */
    private boolean hasRole(String role) {
        if (!TextUtils.isEmpty(userCustomizedRoles)) {
            String[] roles = userCustomizedRoles.split(";");
            int length = roles.length;
            if (length > 0) {
                for (int i = length - 1; i >= 0; i--) {
                    if (TextUtils.equals(roles[i], role)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isControlMaster() {
        return hasRole(UserCustomizedRole.ROLE_MASTER);
    }

    /**
     * A userId of 0, such as the default from makeUser(null), never counts as self, even if the
     * business layer also reports 0.
     */
    public boolean isMySelf() {
        if (this.userId > 0 && this.userId == MainBusiness.getInstance().getconfMyUserId()) {
            return true;
        }
        return false;
    }
}
