/*
 * Holds the meeting feature switches as public fields, most of them on by default, and answers the
 * UI's questions about which features to offer. update(LoginResp) sets the account-level switches
 * from integer flags where 1 means on, and update(CmdlineBean) copies the per-meeting switches.
 * The two methods write disjoint fields, so calling them in either order gives the same result.
 * Most getters return a field unchanged, but listLayoutEnabled() and meetingWechatInviteEnabled()
 * also read the current command line from TangSdkApp, so it has to be set before they are called.
 */
package com.cydelix.config;

import com.cydelix.TangSdkApp;
import com.cydelix.net.http.resp.bean.LoginResp;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.util.SystemUtils;

/**
 * 功能开关配置，由登录信息和 cmdline 更新。
 */
public class QsDefaultConfiguration {

    /**
     * ----------------------- 界面布局
     */
    public boolean speakerEnabled = true;
    public boolean videoEnabled = true;
    public boolean listLayoutEnabled = false;

    /**
     * ------------------------ 邀请
     */
    public boolean wechatInviteEnabled = true;
    public boolean meetingWechatInviteEnabled  = true;
    public boolean qqInviteEnabled = true;
    public boolean contactsInviteEnabled = true;
    public boolean dialInviteEnabled = true;


    /**
     * ----------------------- 功能
     */
    public boolean handupEnabled = true;
    public boolean chatEnabled = true;
    public boolean accessEnabled = true;   //接入号
    public boolean multiCallEnabled = true;
    public boolean monitorEnabled = true;
    public boolean rollcallEnabled = true;
    public boolean arcEnabled = true;
    public boolean audioRecEnabled = true;
    public boolean lockEnabled = true;
    public boolean translateEnabled = true;

    /**
     * ---------------------- 联系人
     */
    public boolean contactsEnabled = true;
    public boolean meetingContactsEnabled = true;

    /**
     * ---------------------- 共享
     */
    public boolean desktopEnable = true;
    public boolean docEnabled = true;
    public boolean whiteBoardEnabled = true;
    public boolean phoneDesktopEnabled = true;
    public boolean movieEnabled = true;
    public boolean syncEnabled = true;

    /**
     * 总结
     */
    public boolean summaryEnabled = true;

    /**
     * Box
     */
    public boolean hasBox = true;

    /**
     * Holds 1 until update(LoginResp) replaces it with the product type from the login response.
     */
    public int productType = 1;

    /**
     * Three states: -1 undefined, 0 off, 1 on; feedbackEnabled() reports true only for 1.
     */
    public int feedbackEnabled = -1; // 0:false, 1:true, -1:undefine

    public QsDefaultConfiguration() {

    }

    public void update(LoginResp resp) {
        // A null response leaves every switch at its current value; update(CmdlineBean) handles
        // null the same way.
        if(resp==null) return;
        this.productType = resp.getProductType();
        // A flag is on only when the response value is exactly 1; 0, 2 or any other value turns it
        // off.
        this.summaryEnabled = resp.getSummary() == 1;
        this.accessEnabled = resp.getAccessNumber() == 1;
        this.multiCallEnabled = resp.getMultiCall() == 1;
        this.hasBox = resp.getBox() == 1;
        this.contactsEnabled = resp.getShowContacts() == 1;
    }

    public void update() {

    }

    public void update(CmdlineBean cmdlineBean) {
        if(cmdlineBean==null) return;
        this.videoEnabled = cmdlineBean.isVideo();
        this.monitorEnabled = cmdlineBean.isMonitor();
        this.handupEnabled = cmdlineBean.isRaiseHand();
        this.rollcallEnabled = cmdlineBean.isRollCall();
        this.audioRecEnabled = cmdlineBean.isAudioRec();
        this.lockEnabled = cmdlineBean.isLock();
        this.chatEnabled = cmdlineBean.isChat();
        this.translateEnabled = cmdlineBean.isTranslate();
        this.desktopEnable = cmdlineBean.isShareDesktop();
        this.docEnabled = cmdlineBean.isShareDoc();
        this.whiteBoardEnabled = cmdlineBean.isSharedWhiteboard();
        this.phoneDesktopEnabled = cmdlineBean.isSharePhoneDesktop();
        this.movieEnabled = cmdlineBean.isMovie();
        this.syncEnabled = cmdlineBean.isSync();
        this.speakerEnabled = cmdlineBean.isShowSpeaker();
        this.meetingContactsEnabled = cmdlineBean.isShowContactsInConf();
        // Once feedback is 0 it stays 0 here, so an explicit off set through
        // setFeedbackEnabled(false) survives later command-line updates, while from -1 or 1 it
        // follows the command line. Example: starting at -1 with isFeedback() true gives 1;
        // setFeedbackEnabled(false) while the command line allows feedback then gives 0; a further
        // update keeps 0.
        if(this.feedbackEnabled!=0){
            this.feedbackEnabled = cmdlineBean.isFeedback() ? 1 : 0;
        }else{
            this.feedbackEnabled = 0;
        }
    }

    public void setWechatInviteEnabled(boolean enable) {
        // Sets the flag read by meetingWechatInviteEnabled(), which also requires WeChat to be
        // available and the command line to allow WeChat invites.
        meetingWechatInviteEnabled = enable;
    }

    public boolean speakerEnabled() {
        return speakerEnabled;
    }

    public boolean videoEnabled() {
        return videoEnabled;
    }

    public boolean listLayoutEnabled() {
        // Computed on each call rather than stored: true only when the command line's
        // checkAudioSelectType() is 2 and video, desktop, document, phone desktop, whiteboard and
        // monitor are all off. For example, type 2 with videoEnabled still true gives false.
        return TangSdkApp.getmCmdLine().checkAudioSelectType() == 2 && !videoEnabled() && !desktopEnable() && !docEnabled() && !phoneDesktopEnabled() && !whiteBoardEnabled() && !monitorEnabled();
    }

    public boolean meetingWechatInviteEnabled() {
        // Four conditions must all hold: SystemUtils reports WeChat available, the local flag is
        // on, the command line's isWechatInvite() is true, and its isHidePCode() is false.
        return SystemUtils.isWeixinAvilible() && meetingWechatInviteEnabled && TangSdkApp.getmCmdLine().isWechatInvite() && !TangSdkApp.getmCmdLine().isHidePCode();
    }

    public boolean contactsInviteEnabled() {
        return contactsInviteEnabled;
    }

    public boolean dialInviteEnabled() {
        return dialInviteEnabled;
    }

    public boolean handupEnabled() {
        return handupEnabled;
    }

    public boolean chatEnabled() {
        return chatEnabled;
    }

    public boolean accessEnabled() {
        return accessEnabled;
    }

    public boolean multiCallEnabled() {
        return multiCallEnabled;
    }

    public boolean monitorEnabled() {
        return monitorEnabled;
    }

    public boolean rollcallEnabled() {
        return rollcallEnabled;
    }

    public boolean arcEnabled() {
        return arcEnabled;
    }

    public boolean audioRecEnabled() {
        return audioRecEnabled;
    }

    public boolean lockEnabled() {
        return lockEnabled;
    }

    public boolean translateEnabled() {
        return translateEnabled;
    }

    public boolean contactsEnabled() {
        return contactsEnabled;
    }
    
    public boolean meetingContactsEnabled() {
        return meetingContactsEnabled;
    }

    public boolean desktopEnable() {
        return desktopEnable;
    }

    public boolean docEnabled() {
        return docEnabled;
    }

    public boolean whiteBoardEnabled() {
        return whiteBoardEnabled;
    }

    public boolean phoneDesktopEnabled() {
        return phoneDesktopEnabled;
    }

    public boolean movieEnabled() {
        return movieEnabled;
    }

    public boolean syncEnabled() {
        return syncEnabled;
    }

    public boolean summaryEnabled() {
        return summaryEnabled;
    }

    public boolean hasBox() {
        return hasBox;
    }

    public int getProductType() {
        return productType;
    }

    public void setFeedbackEnabled(boolean feedbackEnabled) {
        // A user choice is kept only when the command line allows feedback; otherwise the state
        // returns to -1, which feedbackEnabled() reports as false.
        if(TangSdkApp.getmCmdLine().isFeedback()){
            this.feedbackEnabled = feedbackEnabled ? 1 : 0;
        }else{
            this.feedbackEnabled = -1;
        }
    }

    public boolean feedbackEnabled() {
        return feedbackEnabled>0;
    }
}
