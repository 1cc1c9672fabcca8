/*
 * Turns a launch command line made of "/key:value" pairs into the meeting session's settings, and
 * answers questions that are derived from those settings. parse splits the string with parseToMap
 * and copies each key it knows into the instance returned by TangSdkApp.getmCmdLine(). Along the
 * way it applies per-key defaults, normalizes the country code, maps the voice type and applies
 * JSON customization overrides, and last it folds in flags from the ConferenceReq.
 * updateAllowUserVoiceType reads fields that parse sets earlier. Its result feeds
 * checkAudioSelectType, isShowVoip, isShowPstn, isCallIn and isShowTrailApply, which also consult
 * LoginContext's trial-user state.
 */
package com.cydelix.tangmeeting.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydelix.TangSdkApp;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.util.StringUtils;
import com.cydelix.sdk.AllowUserChooseVoiceType;
import com.cydelix.sdk.ConferenceReq;
import com.cydelix.tangmeeting.state.LoginContext;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields are public and also exposed through getters and setters. Fields with initializers keep
 * those values only until parse overwrites them, and parse overwrites most fields whether or not
 * their key is present.
 */
public class CmdlineBean {

    public String cid;
    public String huid;
    public String puid;
    public String userId;
    public String umsUserId;
    public String runMode;
    public String confId;
    public String appId;
    public String siteId;
    public String skinId;
    public String updateServer;
    public String updatePort;
    public String domain;
    public String hostStatus;
    /**
     * Comes from "aac" and is true unless the value is exactly "0", so an absent key allows calls.
     * updateAllowUserVoiceType reads it only when the conference is not the caller's own.
     */
    public boolean isAllowAttendeeCall;
    /**
     * Comes from "ahc" and is true unless "0". parse later ANDs it with
     * ConferenceReq.isShowInvite(), but the voice type and showContactsInConf are computed before
     * that step and see the unadjusted value.
     */
    public boolean isAllowHostCall;
    public boolean isBindPstnConf;
    /**
     * Raw "isMax" flag, set only when the value is exactly "1". isMax() also returns true when
     * MainBusiness customized data 66 is "1" or "2".
     */
    public boolean isMax;
    public String audioPriority;
    /**
     * Raw "auv" string. updateAllowUserVoiceType maps "0" to "3", and isAllowVoipPstn and
     * isAllowPstn test it directly.
     */
    public String allowUserVoice;
    public String pinCode;
    public String allowUserUnmute;
    public String videoMode;
    public boolean allowPV;
    public String pid;
    public String fromTry;
    public String roleList;
    public boolean supportHDVideo; // 是否支持高清视频
    /**
     * Set by parse to whether the huid and puid values are equal. TextUtils.equals treats two
     * nulls as equal, so a command line with neither key marks the user as host.
     */
    public boolean isHost; // 是否为会议方
    /**
     * parse uses 500 when "scaleThreshold" is absent.
     */
    public int scaleThreshold;// 比例阈值
    public String docShareServerUrl;// 共享服务器地址

    /**
     * Holds one of the BusinessMode constants. parse defaults it to CUSTOM_MODE (1), and
     * isRegisterMode tests it for 2 or 3.
     */
    public int businessModel;// 业务模式
    // 多系列产品区分标志
    public String pcode;
    /**
     * Starts as Nil. Only updateAllowUserVoiceType and the setter change it, so an unrecognized
     * "auv" keeps the previous value.
     */
    public AllowUserChooseVoiceType allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil;
    // 是否支持文档服务
    public boolean docServiceAvailable;
    public String svc;
    public boolean hasTimeBook;

    public String customize; // 定制项
    public boolean isShowChat = true;// 是否显示"聊天"
    public boolean isCallSelf = true;// 是否允许呼叫自己
    /**
     * Compares puid with umsUserId using TextUtils.equals, so both being null counts as the user's
     * own conference.
     */
    public boolean isMyConf() {
        return TextUtils.equals(getPuid(), getUmsUserId());
    } // 是否是自己的会议

    public String getFromProductId() {
        return fromProductId;
    }

    public void setFromProductId(String fromProductId) {
        this.fromProductId = fromProductId;
    }

    /**
     * parse sets this to "" rather than null when "fromProductId" is absent.
     */
    public String fromProductId; //多系列产品区分标志用户ID

    /**
     * Returns a new map and never null. cmd must be non-null because replaceAll is called on it
     * directly. When a key appears twice, the later value wins.
     */
    public static Map<String, String> parseToMap(String cmd){
        //提取内容
        final Map<String, String> cMap = new HashMap<>();
        // Double quotes are stripped from the whole string before matching, so a quoted value such
        // as /skin:"a b" becomes a b.
        cmd = cmd.replaceAll("\"", "");
        // Each match is "/" plus a key of word characters or underscores, then ":", then the
        // shortest value that runs up to the next "/key:" or the end. Values are not trimmed:
        // "/cid:123 /conf_id:456" yields cid="123 " (with its trailing space) and conf_id="456". A
        // "/" inside a value splits it only when word characters and a colon follow.
        final Pattern pattern = Pattern.compile("/([_\\w]+):(.*?)(?=(/([_\\w]+):)|$)");
        final Matcher matcher = pattern.matcher(cmd);
        while (matcher.find()){
            final String key = matcher.group(1);
            final String value = matcher.group(2);
            if (StringUtils.isNotBlank(key)) {
                cMap.put(key, value);
            }
        }

        return cMap;
    }

    /**
     * Mutates and returns the instance from TangSdkApp.getmCmdLine() rather than a new object.
     * conferenceReq must be non-null whenever the map is non-empty. Integer keys go through
     * Integer.parseInt, so non-numeric text (including a trailing space left by parseToMap) throws
     * NumberFormatException out of this method after the earlier fields are already written.
     */
    public static CmdlineBean parse(String cmd, ConferenceReq conferenceReq){
        Map<String, String> cMap = parseToMap(cmd);
        CmdlineBean bean = TangSdkApp.getmCmdLine();
        // When no "/key:value" pair matches, the existing bean is returned unchanged, with no
        // defaults applied and no ConferenceReq flags read.
        if (cMap == null || cMap.size() <= 0) return bean;
        // Map lookups for absent keys return null, so each of these string fields is overwritten
        // with null rather than kept.
        bean.setCid(cMap.get("cid"));
        bean.setHuid(cMap.get("huid"));
        bean.setPuid(cMap.get("puid"));
        bean.setUserId(cMap.get("user_id"));
        bean.setUmsUserId(cMap.get("ums_user_id"));
        bean.setRunMode(cMap.get("run_mode"));
        bean.setConfId(cMap.get("conf_id"));
        bean.setAppId(cMap.get("app"));
        bean.setSiteId(cMap.get("site"));
        bean.setSkinId(cMap.get("skin"));
        bean.setUpdateServer(cMap.get("us"));
        bean.setUpdatePort(cMap.get("up"));
        bean.setDomain(cMap.get("dm"));
        bean.setHostStatus(cMap.get("hs"));
        // Derived from the raw map values, not the setters. isMaster later applies a stricter
        // check that also rejects puid "0".
        bean.setHost(TextUtils.equals(cMap.get("huid"), cMap.get("puid"))); //自己是否为会议方
        bean.setMax(TextUtils.equals("1", cMap.get("isMax")));

        bean.setAudioPriority(cMap.get("ap"));
        bean.setAllowUserVoice(cMap.get("auv"));
        bean.setPinCode(cMap.get("pinCode"));
        bean.setVideoMode(cMap.get("vm"));
        // Only the exact value "1" enables allowPV, and an absent key disables it.
        bean.setAllowPV(TextUtils.equals("1",cMap.get("aav")));
        bean.setPid(cMap.get("pid"));
        bean.setFromTry(cMap.get("fromTry"));
        bean.setRoleList(cMap.get("aal"));
        bean.setAllowUserUnmute(cMap.get("aaum"));
        //设为非
        bean.setShowMarking(!TextUtils.equals("0", cMap.get("cm")));
        bean.setSharedWhiteboard(!TextUtils.equals("0", cMap.get("swb")));
        bean.setFeedback(!TextUtils.equals("0", cMap.get("feedback")));

        bean.setDeployment(cMap.get("dpm"));

        //设为“是”
        if (StringUtils.equals(cMap.get("aac"), "0")){
            bean.setAllowAttendeeCall(false);
        }else {
            bean.setAllowAttendeeCall(true);
        }
        if (StringUtils.equals(cMap.get("ahc"), "0")) {
            bean.setAllowHostCall(false);
        }else {
            bean.setAllowHostCall(true);
        }
        if (StringUtils.equals(cMap.get("bpc"), "0")) {
            bean.setBindPstnConf(false);
        }else {
            bean.setBindPstnConf(true);
        }

        // CWS字段说明: hd=0\1 是否支持高清视频
        if (StringUtils.equals(cMap.get("hd"), "1")) {
            bean.setSupportHDVideo(true);
        } else {
            bean.setSupportHDVideo(false);
        }
        // The code is normalized to a leading "+". "0086" becomes "+86", "86" becomes "+86", "+1"
        // is kept as is, and an absent or empty value falls back to "+86".
        String callCountryCode = cMap.get("callCountryCode");
        if (callCountryCode != null && !StringUtils.isEmpty(callCountryCode)) {
            if(callCountryCode.startsWith("00")){
                callCountryCode = "+" + callCountryCode.substring(2);
            }else if (!callCountryCode.startsWith("+")){
                callCountryCode = "+" + callCountryCode;
            }
            bean.setCallCountryCode(callCountryCode);
        }else {
            bean.setCallCountryCode("+86");
        }

        // 是否支持文档服务
        bean.setDocServiceAvailable(false);
        String svc = cMap.get("svc");
        if (StringUtils.isNotBlank(svc)) {
            String[] split = StringUtils.split(svc, "|");
            if((split != null) && (split.length > 0)) {

                for (int i = 0; i < split.length; i++) {
                    String str = split[i];
                    // The test is a substring match, so a segment such as "7761" also enables the
                    // document service. The loop stops at the first hit.
                    if (StringUtils.isNotBlank(str) && StringUtils.contains(str, "776")) {
                        bean.setDocServiceAvailable(true);
                        break;
                    }
                }
            }
        }

        LogUtil.d("ConfscalePSTN", "parse/confscalePSTN: " + cMap.get("confscalePSTN"));
        // The setter also forwards the value to LoginContext, so this line updates login state as
        // well as this bean.
        bean.setConfscalePSTN(cMap.get("confscalePSTN"));

        // Must run after allowUserVoice, puid, umsUserId and both call flags are set, because the
        // voice type is derived from them.
        bean.updateAllowUserVoiceType();
        
        // 定制项设置
        Customize customize;
        // These defaults are set on every parse before the customize JSON is read, so a key
        // missing from the JSON resets to true instead of keeping an earlier value.
        bean.setQQInvite(true);
        bean.setWechatInvite(true);
        bean.setAvatarStyle(true);
        bean.setPanelStyle(true);
        bean.setEndConfRemider(true);
        // isShowTrailApply depends on allowUserChooseVoiceType, so this must follow
        // updateAllowUserVoiceType. A trial user in their own VOIP or CallIn_VOIP conference
        // always gets contacts shown; otherwise it follows the host-call flag before the invite
        // adjustment.
        if (bean.isShowTrailApply()) {
            bean.setShowContactsInConf(true);
        } else {
            bean.setShowContactsInConf(bean.isAllowHostCall());
        }
        // toJson returns null for an absent or empty value, which skips all overrides. Malformed
        // JSON throws from Gson. Each override applies only when its JSON field is present.
        if ((customize = Customize.toJson(cMap.get("customize"))) != null) {
            if (customize.getAvatarStyle() != null) {
                // avatarStyle is inverted compared with the others: 0 maps to true and any other
                // number to false. The remaining fields map any non-zero number to true.
                bean.setAvatarStyle(customize.getAvatarStyle() == 0);
            }
            if (customize.getEndConfRemider() != null) {
                bean.setEndConfRemider(customize.getEndConfRemider() != 0);
            }
            if (customize.getShowContactsInConf() != null) {
                bean.setShowContactsInConf(customize.getShowContactsInConf() != 0);
            }
            if (customize.getQQInvite() != null) {
                bean.setQQInvite(customize.getQQInvite() != 0);
            }
            if (customize.getWechatInvite() != null) {
                bean.setWechatInvite(customize.getWechatInvite() != 0);
            }

            if (customize.getPanelStyle() != null) {
                bean.setPanelStyle(customize.getPanelStyle() != 0);
            }
        }
        // The host-call flag can only be turned off here, never on. For example ahc=1 with
        // isShowInvite() false ends as false, while ahc=0 stays false whatever the request says.
        if (bean.isAllowHostCall()) {
            bean.setAllowHostCall(conferenceReq.isShowInvite());
        }
        // Overwrites the field from the request on every parse that reaches this point. The
        // command line has no key for it.
        bean.setShowChat(conferenceReq.isShowChat());
        // Feature flags from here down default to true when the key is absent. When the key is
        // present, only the exact string "1" enables the feature, so "/video:0", "/video:yes" and
        // "/video:1 " (with a trailing space) all disable it.
        bean.setVideo(cMap.containsKey("video") ? TextUtils.equals("1", cMap.get("video")) : true);
        bean.setMonitor(cMap.containsKey("monitor") ? TextUtils.equals("1", cMap.get("monitor")) : true);
        bean.setRaiseHand(cMap.containsKey("raiseHand") ? TextUtils.equals("1", cMap.get("raiseHand")) : true);
        bean.setRollCall(cMap.containsKey("rollCall") ? TextUtils.equals("1", cMap.get("rollCall")) : true);
        bean.setAudioRec(cMap.containsKey("audioRec") ? TextUtils.equals("1", cMap.get("audioRec")) : true);
        bean.setLock(cMap.containsKey("lock") ? TextUtils.equals("1", cMap.get("lock")) : true);
        bean.setChat(cMap.containsKey("chat") ? TextUtils.equals("1", cMap.get("chat")) : true);
        bean.setTranslate(cMap.containsKey("translate") ? TextUtils.equals("1", cMap.get("translate")) : true);
        bean.setShareDesktop(cMap.containsKey("shareDesktop") ? TextUtils.equals("1", cMap.get("shareDesktop")) : true);
        bean.setShareDoc(cMap.containsKey("shareDoc") ? TextUtils.equals("1", cMap.get("shareDoc")) : true);
        bean.setSharePhoneDesktop(cMap.containsKey("sharePhoneDesktop") ? TextUtils.equals("1", cMap.get("sharePhoneDesktop")) : true);
        bean.setMovie(cMap.containsKey("movie") ? TextUtils.equals("1", cMap.get("movie")) : true);
        bean.setSync(cMap.containsKey("sync") ? TextUtils.equals("1", cMap.get("sync")) : true);
        bean.setShowSpeaker(cMap.containsKey("showSpeaker") ? TextUtils.equals("1", cMap.get("showSpeaker")) : true);
        // An absent key gives 500. A present key must parse as an int or parse throws.
        bean.setScaleThreshold(cMap.containsKey("scaleThreshold") ? Integer.parseInt(cMap.get("scaleThreshold")) : 500);
        // Absent means CUSTOM_MODE (1). A present value is stored as parsed, even if it matches
        // none of the BusinessMode constants.
        bean.setBusinessModel(cMap.containsKey("businessModel") ? Integer.parseInt(cMap.get("businessModel")) : CmdlineBean.BusinessMode.CUSTOM_MODE);
        bean.setAccountSurvey(cMap.containsKey("accountSurvey") ? TextUtils.equals("1", cMap.get("accountSurvey")) : true);

        bean.setConferencePartySurvey(cMap.containsKey("conferencePartySurvey") ? TextUtils.equals("1", cMap.get("conferencePartySurvey")) : true);
        // These string keys fall back to "" rather than null, unlike the identity fields near the
        // top.
        bean.setFromProduct(cMap.containsKey("fromProduct") ? cMap.get("fromProduct") : "");
        bean.setDocShareServerUrl(cMap.containsKey("docShareServerUrl") ? cMap.get("docShareServerUrl") : "");
        // hidePCode is true only when "meetingAllowExternal" is present and exactly "0". An absent
        // key or any other value leaves it false.
        bean.setHidePCode(cMap.containsKey("meetingAllowExternal") ? TextUtils.equals("0", cMap.get("meetingAllowExternal")) : false);
        // The remaining flags default to false when absent, the opposite of the feature flags
        // above.
        bean.setAfterConferenceMarketing(cMap.containsKey("afterConferenceMarketing") ? TextUtils.equals("1", cMap.get("afterConferenceMarketing")) : false);
        // An absent key gives a maximum of 3.
        bean.setAfterConferenceMarketingMaxNumber(cMap.containsKey("afterConferenceMarketingMaxNumber") ? Integer.parseInt(cMap.get("afterConferenceMarketingMaxNumber")) : 3);
        bean.setAfterConferenceMarketingUrl(cMap.containsKey("afterConferenceMarketingUrl") ? cMap.get("afterConferenceMarketingUrl") : "");
        bean.setHasTimeBook(cMap.containsKey("hasTimebook") ? TextUtils.equals("1", cMap.get("hasTimebook")) : false);
        bean.setWaterMark(cMap.containsKey("watermark") ? TextUtils.equals("1", cMap.get("watermark")) : false);
        // Absent keys give videoControl 2, videoStandardSet 1 and videoConferenceMode 0.
        // isAutoStartVideo is true only for mode 1.
        bean.setVideoControl(cMap.containsKey("videoControl") ? Integer.parseInt(cMap.get("videoControl")): 2);
        bean.setVideoStandardSet(cMap.containsKey("videoStandardSet") ? Integer.parseInt(cMap.get("videoStandardSet")): 1);
        bean.setVideoConferenceMode(cMap.containsKey("videoConferenceMode") ? Integer.parseInt(cMap.get("videoConferenceMode")): 0);

        bean.setCustomerCode(cMap.containsKey("customerCode") ? cMap.get("customerCode") : "");
        // The value is parsed as an int and compared with 1, so "01" counts as true, while "true"
        // throws NumberFormatException.
        bean.setAutoConnectVoipVoice(cMap.containsKey("autoConnectVoipVoice") ? (Integer.parseInt(cMap.get("autoConnectVoipVoice")) == 1) : false);


        // An absent key gives productStatus 0, and the pcode and fromProductId strings fall back
        // to "".
        bean.setProductStatus(cMap.containsKey("productStatus") ? Integer.parseInt(cMap.get("productStatus")): 0);
        bean.setFromProductId(cMap.containsKey("fromProductId") ? cMap.get("fromProductId") : "");
        bean.setPcode(cMap.containsKey("pcode") ? cMap.get("pcode") : "");
        return bean;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getHuid() {
        return huid;
    }

    public void setHuid(String huid) {
        this.huid = huid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUmsUserId() {
        return umsUserId;
    }

    public void setUmsUserId(String umsUserId) {
        this.umsUserId = umsUserId;
    }

    public String getRunMode() {
        return runMode;
    }

    public void setRunMode(String runMode) {
        this.runMode = runMode;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public String getSkinId() {
        return skinId;
    }

    public void setSkinId(String skinId) {
        this.skinId = skinId;
    }

    public String getUpdateServer() {
        return updateServer;
    }

    public void setUpdateServer(String updateServer) {
        this.updateServer = updateServer;
    }

    public String getUpdatePort() {
        return updatePort;
    }

    public void setUpdatePort(String updatePort) {
        this.updatePort = updatePort;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getHostStatus() {
        return hostStatus;
    }

    public void setHostStatus(String hostStatus) {
        this.hostStatus = hostStatus;
    }

    public boolean isAllowAttendeeCall() {
        return isAllowAttendeeCall;
    }

    public void setAllowAttendeeCall(boolean allowAttendeeCall) {
        isAllowAttendeeCall = allowAttendeeCall;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public boolean isAllowHostCall() {
        return isAllowHostCall;
    }

    public void setAllowHostCall(boolean allowHostCall) {
        isAllowHostCall = allowHostCall;
    }

    public String getAudioPriority() {
        return audioPriority;
    }

    public void setAudioPriority(String audioPriority) {
        this.audioPriority = audioPriority;
    }

    public String getAllowUserVoice() {
        return allowUserVoice;
    }

    /**
     * True only for the exact "auv" value "0". null and other strings give false.
     */
    public boolean isAllowVoipPstn() {
        return "0".equals(allowUserVoice);
    }

    /**
     * True for "auv" "1" or "0", so every value that allows VOIP+PSTN also allows PSTN.
     */
    public boolean isAllowPstn() {
        return "1".equals(allowUserVoice) ||  isAllowVoipPstn();
    }

    public void setAllowUserVoice(String allowUserVoice) {
        this.allowUserVoice = allowUserVoice;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getVideoMode() {
        return videoMode;
    }

    public void setVideoMode(String videoMode) {
        this.videoMode = videoMode;
    }

    public boolean isAllowPV() {
        return allowPV;
    }

    public void setAllowPV(boolean allowPV) {
        this.allowPV = allowPV;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getFromTry() {
        return fromTry;
    }

    public void setFromTry(String fromTry) {
        this.fromTry = fromTry;
    }

    public boolean isBindPstnConf() {
        return isBindPstnConf;
    }

    public void setBindPstnConf(boolean bindPstnConf) {
        isBindPstnConf = bindPstnConf;
    }

    public boolean isSupportHDVideo() {
        return supportHDVideo;
    }

    public void setSupportHDVideo(boolean supportHDVideo) {
        this.supportHDVideo = supportHDVideo;
    }

    public String getRoleList() {
        return roleList;
    }

    public void setRoleList(String roleList) {
        this.roleList = roleList;
    }

    public boolean isDocServiceAvailable() {
        return docServiceAvailable;
    }

    public void setDocServiceAvailable(boolean docServiceAvailable) {
        this.docServiceAvailable = docServiceAvailable;
    }

    public String getSvc() {
        return svc;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }

    public String getCustomize() {
        return customize;
    }

    public void setCustomize(String customize) {
        this.customize = customize;
    }

    public String getDeployment() {
        return deployment;
    }

    public void setDeployment(String deployment) {
        this.deployment = deployment;
    }

    public String deployment;

    public boolean isQQInvite() {
        return QQInvite;
    }

    public void setQQInvite(boolean QQInvite) {
        this.QQInvite = QQInvite;
    }

    public boolean QQInvite = true;
    public boolean wechatInvite = true;

    public boolean isWechatInvite() {
        return wechatInvite;
    }

    public void setWechatInvite(boolean wechatInvite) {
        this.wechatInvite = wechatInvite;
    }

    public boolean isAvatarStyle() {
        return avatarStyle;
    }

    public void setAvatarStyle(boolean avatarStyle) {
        this.avatarStyle = avatarStyle;
    }

    public boolean avatarStyle = true;

    public boolean isShowContactsInConf() {
        return showContactsInConf;
    }

    public void setShowContactsInConf(boolean showContactsInConf) {
        this.showContactsInConf = showContactsInConf;
    }

    public boolean showContactsInConf = true;


    public boolean isPanelStyle() {
        return panelStyle;
    }

    public void setPanelStyle(boolean panelStyle) {
        this.panelStyle = panelStyle;
    }

    public boolean panelStyle = true;

    public boolean isEndConfRemider() {
        return endConfRemider;
    }

    public void setEndConfRemider(boolean endConfRemider) {
        this.endConfRemider = endConfRemider;
    }

    public boolean endConfRemider = true;

    public boolean isShowChat() {
        return isShowChat;
    }

    public void setShowChat(boolean showChat) {
        isShowChat = showChat;
    }

    public boolean isCallSelf() {
        return isCallSelf;
    }

    public void setCallSelf(boolean callSelf) {
        isCallSelf = callSelf;
    }

    public boolean isMax() {
        // Either the parsed flag or MainBusiness customized data 66 equal to "1" or "2" makes this
        // true. The customized data is read again on every call, not cached.
        return isMax || TextUtils.equals(MainBusiness.getInstance().getCustomizedData(66L), "1") || TextUtils.equals(MainBusiness.getInstance().getCustomizedData(66L), "2");
    }

    public void setMax(boolean max) {
        isMax = max;
    }

    public int getScaleThreshold() {
        return scaleThreshold;
    }

    public void setScaleThreshold(int scaleThreshold) {
        this.scaleThreshold = scaleThreshold;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public int getBusinessModel() {
        return businessModel;
    }

    /**
     * True for businessModel 2 or 3 and false for 1 or any other value.
     */
    public boolean isRegisterMode() {
        return businessModel == CmdlineBean.BusinessMode.REGISTER_USER_MODE || businessModel == CmdlineBean.BusinessMode.VARIABLE_ROOM_MODE;
    }

    public boolean isAccountSurvey() {
        return accountSurvey;
    }

    public void setAccountSurvey(boolean accountSurvey) {
        this.accountSurvey = accountSurvey;
    }

    public boolean isConferencePartySurvey() {
        return conferencePartySurvey;
    }

    public void setConferencePartySurvey(boolean conferencePartySurvey) {
        this.conferencePartySurvey = conferencePartySurvey;
    }

    public String getFromProduct() {
        return fromProduct;
    }

    public void setFromProduct(String fromProduct) {
        this.fromProduct = fromProduct;
    }

    public void setBusinessModel(int businessModel) {
        this.businessModel = businessModel;
    }

    public void setAllowUserUnmute(String allowUserUnmute){
        this.allowUserUnmute = allowUserUnmute;
    }

    public String getAllowUserUnmute() {
        return allowUserUnmute;
    }

    public void setHidePCode(boolean hidePCode) {
        this.hidePCode = hidePCode;
    }

    public boolean isHidePCode() {
        return hidePCode;
    }

    /**
     * Integer constants stored in businessModel. parse stores whatever integer arrives, so values
     * outside 1 to 3 are possible.
     */
    public static class BusinessMode {
        public static final int CUSTOM_MODE = 1;            // 普通模式
        public static final int REGISTER_USER_MODE = 2;     // 注册账号模式
        public static final int VARIABLE_ROOM_MODE = 3;     // 变更房间模式

    }

    public boolean accountSurvey = true;
    public boolean conferencePartySurvey = true;

    public String fromProduct;//从哪个产品调入多系列产品的标识

    public boolean afterConferenceMarketing = false;
    public int afterConferenceMarketingMaxNumber = 3;
    public String afterConferenceMarketingUrl;

    public boolean hidePCode = false;

    public boolean isAfterConferenceMarketing() {
        return afterConferenceMarketing;
    }

    public void setAfterConferenceMarketing(boolean afterConferenceMarketing) {
        this.afterConferenceMarketing = afterConferenceMarketing;
    }

    public int getAfterConferenceMarketingMaxNumber() {
        return afterConferenceMarketingMaxNumber;
    }

    public void setAfterConferenceMarketingMaxNumber(int afterConferenceMarketingMaxNumber) {
        this.afterConferenceMarketingMaxNumber = afterConferenceMarketingMaxNumber;
    }

    public String getAfterConferenceMarketingUrl() {
        return afterConferenceMarketingUrl;
    }

    public void setAfterConferenceMarketingUrl(String afterConferenceMarketingUrl) {
        this.afterConferenceMarketingUrl = afterConferenceMarketingUrl;
    }

    public boolean isHasTimeBook() {
        return hasTimeBook;
    }

    public void setHasTimeBook(boolean hasTimeBook) {
        this.hasTimeBook = hasTimeBook;
    }

    /**
     * Feature flags start as true. parse rewrites every one, defaulting to true when its key is
     * absent.
     */
    public boolean video = true;
    public boolean monitor = true;
    public boolean raiseHand = true;
    public boolean rollCall = true;
    public boolean audioRec = true;
    public boolean lock = true;
    public boolean chat = true;
    public boolean translate = true;
    public boolean shareDesktop = true;
    public boolean shareDoc = true;
    public boolean sharePhoneDesktop = true;
    public boolean movie = true;
    public boolean sync = true;
    public boolean showSpeaker = true;
    public boolean isWaterMark() {
        return waterMark;
    }

    public void setWaterMark(boolean waterMark) {
        this.waterMark = waterMark;
    }

    /**
     * Starts false, and parse sets it true only when "watermark" is exactly "1".
     */
    public boolean waterMark = false;

    public int getVideoConferenceMode() {
        return videoConferenceMode;
    }

    public void setVideoConferenceMode(int videoConferenceMode) {
        this.videoConferenceMode = videoConferenceMode;
    }

    public int videoConferenceMode = 0;
    public void setProductStatus(int productStatus) {
        this.productStatus = productStatus;
    }

    public int getProductStatus() {
        return productStatus;
    }

    public int productStatus = 0; //产品状态

    /**
     * Starts true, and parse keeps it true unless "feedback" is exactly "0".
     */
    public boolean feedback = true;

    /**
     * Maps "auv" together with the call permissions to the voice type: "0" and "1" depend on
     * whether this is the caller's own conference (which uses the host call flag) or another one
     * (which uses the attendee flag), while "2" and "3" are fixed. Any other string, or none,
     * leaves voiceType at -1, so the previous allowUserChooseVoiceType is kept.
     */
    private void updateAllowUserVoiceType(){
        int voiceType = -1;
        // String.valueOf turns a null allowUserVoice into the text "null", which matches no case,
        // so the switch never throws on a missing "auv".
        switch (String.valueOf(allowUserVoice)){
            case "0":{
                voiceType = 0;
                break;
            }
            case "1":{
                voiceType = 1;
                break;
            }
            case "2":{
                voiceType = 2;
                break;
            }
            case "3":{
                voiceType = 3;
                break;
            }
        }
        switch (voiceType){
            case 0:{
                // For "0" and "1", the user's own conference uses the host-call flag and any other
                // conference uses the attendee flag. For example auv=1, puid equal to umsUserId
                // and ahc=0 gives CallIn.
                if (isMyConf()){
                    if (isAllowHostCall){
                        allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN_VOIP;
                    }else {
                        allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP;
                    }
                }else {
                    if (isAllowAttendeeCall){
                        allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN_VOIP;
                    }else {
                        allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP;
                    }
                }
                break;
            }
            case 1:{
                if (isMyConf()){
                    if (isAllowHostCall) {
                        allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN;
                    }else {
                        allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn;
                    }
                }else {
                    if (isAllowAttendeeCall) {
                        allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN;
                    }else {
                        allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn;
                    }
                }
                break;
            }
            case 2:{
                allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_VOIP;
                break;
            }
            case 3:{
                allowUserChooseVoiceType = AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP;
                break;
            }
        }
    }

    /**
     * Returns 1 for VOIP and 2 for PSTN or CallIn. Anything else, such as PSTN_VOIP, CallIn_VOIP
     * or Nil, gives 0.
     */
    public int checkAudioSelectType(){
        if (allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_VOIP){
            return 1;
        }else if (allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN
                || allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn){
            return 2;
        }else {
            return 0;
        }
    }

    public boolean isShowVoip(){
        // The result is false only when checkAudioSelectType() is 2 (PSTN or CallIn only). Types 1
        // and 0 both return true.
        boolean isShow = true;
        if (checkAudioSelectType() == 1) {
            if (LoginContext.getInstance().isTrailUser()) {
                TangSdkApp.getmCmdLine().isMyConf();
            }
        }else if (checkAudioSelectType() == 2){
            isShow = false;
        }
        return isShow;
    }


    public boolean isShowPstn(){
        // For VOIP-only (type 1), PSTN is shown only to a trial user in their own conference,
        // judged through the TangSdkApp.getmCmdLine() instance rather than this one. Types 2 and 0
        // both return true.
        boolean isShow = true;
        if (checkAudioSelectType() == 1) {
            isShow = LoginContext.getInstance().isTrailUser() && TangSdkApp.getmCmdLine().isMyConf();
        }else if (checkAudioSelectType() == 2){
            isShow = true;
        }
        return isShow;
    }

    public AllowUserChooseVoiceType getAllowUserChooseVoiceType() {
        return allowUserChooseVoiceType;
    }

    public void setAllowUserChooseVoiceType(AllowUserChooseVoiceType allowUserChooseVoiceType) {
        this.allowUserChooseVoiceType = allowUserChooseVoiceType;
    }

    public boolean isCallIn(){
        // True for either CallIn variant, with or without VOIP.
        if (allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP
                ||  allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn){
            return true;
        }else {
            return false;
        }
    }

    public boolean isShowTrailApply(){
        // Requires all three: a trial user per LoginContext, the user's own conference (puid
        // equals umsUserId), and a voice type of CallIn_VOIP or VOIP.
        if (LoginContext.getInstance().isTrailUser() && isMyConf() && (allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP || allowUserChooseVoiceType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_VOIP)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Stored through the setter as "" + value, so an absent key is kept as the text "null", not as
     * a Java null.
     */
    public String confscalePSTN;

    public String getConfscalePSTN() {
        return confscalePSTN;
    }

    public void setConfscalePSTN(String confscalePSTN) {
        // The raw value, null included, is logged and passed to LoginContext before the string
        // conversion happens.
        LogUtil.d("ConfscalePSTN", "setConfscalePSTN/confscalePSTN: " + confscalePSTN);
        LoginContext.getInstance().setConfscalePSTN(confscalePSTN);
        this.confscalePSTN = "" + confscalePSTN;
    }

    public boolean isShowMarking() {
        return showMarking;
    }

    public void setShowMarking(boolean showMarking) {
        this.showMarking = showMarking;
    }

    /**
     * Both flags start false as plain fields, but parse sets them true unless "cm" or "swb" is
     * exactly "0".
     */
    public boolean showMarking;
    public boolean sharedWhiteboard;

    public boolean isSharedWhiteboard() {
        return sharedWhiteboard;
    }

    public void setSharedWhiteboard(boolean sharedWhiteboard) {
        this.sharedWhiteboard = sharedWhiteboard;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isMonitor() {
        return monitor;
    }

    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }

    public boolean isRaiseHand() {
        return raiseHand;
    }

    public void setRaiseHand(boolean raiseHand) {
        this.raiseHand = raiseHand;
    }

    public boolean isRollCall() {
        return rollCall;
    }

    public void setRollCall(boolean rollCall) {
        this.rollCall = rollCall;
    }

    public boolean isAudioRec() {
        return audioRec;
    }

    public void setAudioRec(boolean audioRec) {
        this.audioRec = audioRec;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isChat() {
        return chat;
    }

    public void setChat(boolean chat) {
        this.chat = chat;
    }

    public boolean isTranslate() {
        return translate;
    }

    public void setTranslate(boolean translate) {
        this.translate = translate;
    }

    public boolean isShareDesktop() {
        return shareDesktop;
    }

    public void setShareDesktop(boolean shareDesktop) {
        this.shareDesktop = shareDesktop;
    }

    public boolean isShareDoc() {
        return shareDoc;
    }

    public void setShareDoc(boolean shareDoc) {
        this.shareDoc = shareDoc;
    }

    public boolean isSharePhoneDesktop() {
        return sharePhoneDesktop;
    }

    public void setSharePhoneDesktop(boolean sharePhoneDesktop) {
        this.sharePhoneDesktop = sharePhoneDesktop;
    }

    public boolean isMovie() {
        return movie;
    }

    public void setMovie(boolean movie) {
        this.movie = movie;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public boolean isShowSpeaker() {
        return showSpeaker;
    }

    public void setShowSpeaker(boolean showSpeaker) {
        this.showSpeaker = showSpeaker;
    }

    public String getCallCountryCode() {
        return callCountryCode;
    }

    public void setCallCountryCode(String callCountryCode) {
        this.callCountryCode = callCountryCode;
    }

    /**
     * parse always overwrites this, using "+86" when "callCountryCode" is absent or empty.
     */
    public String callCountryCode = "+86";

    public boolean isFeedback() {
        return feedback;
    }

    public void setFeedback(boolean feedback) {
        this.feedback = feedback;
    }
    public void setDocShareServerUrl(String docShareServerUrl) {
        this.docShareServerUrl = docShareServerUrl;
    }

    public String getDocShareServerUrl() {
        return docShareServerUrl;
    }

    public int getVideoControl() {
        return videoControl;
    }

    public void setVideoControl(int videoControl) {
        this.videoControl = videoControl;
    }

    public int getVideoStandardSet() {
        return videoStandardSet;
    }

    public void setVideoStandardSet(int videoStandardSet) {
        this.videoStandardSet = videoStandardSet;
    }

    public int videoControl = 2; // 视频控制方式
    public int videoStandardSet = 1; // 视频清晰度设置
    public boolean isAutoStartVideo() {
        // Only videoConferenceMode 1 starts video automatically. The parse default of 0 and any
        // other number do not.
        return videoConferenceMode == 1;
    }


    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    /**
     * parse sets this to "" when "customerCode" is absent.
     */
    public String customerCode;

    public boolean isAutoConnectVoipVoice() {
        return autoConnectVoipVoice;
    }

    public void setAutoConnectVoipVoice(boolean autoConnectVoipVoice) {
        this.autoConnectVoipVoice = autoConnectVoipVoice;
    }

    /**
     * parse sets this true only when "autoConnectVoipVoice" parses to the integer 1.
     */
    public boolean autoConnectVoipVoice = false;

    public boolean isMaster() {
        // Reads the current fields rather than the map, and unlike isHost it returns false when
        // puid is "0", even if huid is also "0". Both fields null gives true.
        return !TextUtils.equals("0", puid) && TextUtils.equals(puid, huid);
    }

    // 定制类
    public static class Customize {

        /**
         * Boxed Integers let a missing JSON field stay null, which parse treats as "no override".
         * A present 0 is a real value.
         */
        public Integer avatarStyle;
        public Integer endConfRemider;
        public Integer showContactsInConf;
        public Integer QQInvite;
        public Integer wechatInvite;
        public Integer panelStyle;

        public Integer getAvatarStyle() {
            return avatarStyle;
        }

        public void setAvatarStyle(Integer avatarStyle) {
            this.avatarStyle = avatarStyle;
        }

        public Integer getPanelStyle() {
            return panelStyle;
        }

        public void setPanelStyle(Integer panelStyle) {
            this.panelStyle = panelStyle;
        }

        public Integer getEndConfRemider() {
            return endConfRemider;
        }

        public void setEndConfRemider(Integer endConfRemider) {
            this.endConfRemider = endConfRemider;
        }

        public Integer getShowContactsInConf() {
            return showContactsInConf;
        }

        public void setShowContactsInConf(Integer showContactsInConf) {
            this.showContactsInConf = showContactsInConf;
        }

        public Integer getQQInvite() {
            return QQInvite;
        }

        public void setQQInvite(Integer QQInvite) {
            this.QQInvite = QQInvite;
        }

        public Integer getWechatInvite() {
            return wechatInvite;
        }

        public void setWechatInvite(Integer wechatInvite) {
            this.wechatInvite = wechatInvite;
        }

        /**
         * Despite its name, this decodes JSON into a new Customize with Gson. An empty or null
         * string returns null so callers can skip overrides, and malformed JSON throws Gson's
         * parse exception.
         */
        public static Customize toJson(String customize) {
            if (TextUtils.isEmpty(customize)) {
                return null;
            }
            Gson gson = new Gson();
            Customize res = gson.fromJson(customize, Customize.class);
            return res;
        }
    }
}
