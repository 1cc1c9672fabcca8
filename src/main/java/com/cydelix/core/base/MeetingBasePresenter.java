/*
 * Concrete base presenter that listens to conference, audio, media and user events from the
 * MainBusiness singleton. start adds this object to all four sink lists and stop removes it from
 * the same four, so callbacks arrive only between these calls. Every callback body is empty.
 * Subclasses override the events they care about: conference lifecycle, attendees, chat and
 * customized data, audio and speaking state, video, desktop and document sharing, annotations and
 * whiteboard. Unlike ConfBasePresenter it is not abstract and has no onStart hook.
 */
package com.cydelix.core.base;

import com.cydelix.client.bean.CbAudioProperty;
import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.client.callbackBean.CbDesktopViewStarted;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.cydelix.client.callbackBean.CbVideoInstance;
import com.cydelix.client.callbackBean.CbVideoPropertyChanged;
import com.cydelix.client.tangsdkwapper.DocPageInfo;
import com.cydelix.client.tangsdkwapper.ISdkAudioListener;
import com.cydelix.client.tangsdkwapper.ISdkConfListener;
import com.cydelix.client.tangsdkwapper.ISdkMediaListener;
import com.cydelix.client.tangsdkwapper.ISdkUserListener;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;

/**
 * Not abstract, so it can also serve directly as a listener that ignores every event.
 */
public class MeetingBasePresenter implements IPresenter,
        ISdkUserListener, ISdkConfListener, ISdkAudioListener,
        ISdkMediaListener {

    @Override
    public void start() {
        // No subclass hook runs here; a subclass needing setup must override start and call
        // super.start() to keep these four registrations.
        MainBusiness.getInstance().addSinkConf(this);
        MainBusiness.getInstance().addSinkAudio(this);
        MainBusiness.getInstance().addSinkMedia(this);
        MainBusiness.getInstance().addSinkUser(this);
    }

    @Override
    public void stop() {
        // Removes exactly the four sinks added in start; a subclass overriding stop must call
        // super.stop(), or the singleton keeps this presenter registered.
        MainBusiness.getInstance().removeSinkConf(this);
        MainBusiness.getInstance().removeSinkAudio(this);
        MainBusiness.getInstance().removeSinkMedia(this);
        MainBusiness.getInstance().removeSinkUser(this);
    }

    /**
     * Join and reconnect carry a join status; leave and end carry a leave reason.
     */
    @Override
    public void onCbConfJoined(TANG_JOINCONF_STATUS status) {

    }

    @Override
    public void onCbConfReconnected(TANG_JOINCONF_STATUS status) {

    }

    @Override
    public void onCbConfLeft(TANG_LEFTCONF_REASON reason) {

    }

    @Override
    public void onCbConfEnded(TANG_LEFTCONF_REASON reason) {

    }

    /**
     * Attendee callbacks each receive the affected CbTangUser.
     */
    @Override
    public void onCbUserPropertyChanged(CbTangUser attendee) {

    }

    @Override
    public void onCbUserAdded(CbTangUser attendee) {

    }

    @Override
    public void onCbUserRemoved(CbTangUser attendee) {

    }

    @Override
    public void onCbConfPropertyChanged(CbConfProperty conference) {

    }

    @Override
    public void onCbChatMessageReceived(CbChatMessage chatMessage) {

    }

    /**
     * Customized content arrives in two forms: a plain string message and a CbCustomizedData
     * object.
     */
    @Override
    public void onCbCustomizedMessageReceived(String msg) {

    }

    @Override
    public void onQueryConferenceContinued(String uid) {

    }

    @Override
    public void onCbCustomizedDataReceived(CbCustomizedData customizedData) {

    }

    /**
     * Audio callbacks report property changes, plus speaking ids and speaking names as strings.
     */
    @Override
    public void onCbAudioPropertyChanged(CbAudioProperty audioStatus) {

    }

    @Override
    public void onCbSpeakingIdsChanged(String senderId) {

    }

    @Override
    public void onCbSpeakingNamesChanged(String speakingNames) {

    }

    /**
     * Video instance callbacks receive CbVideoInstance on add and remove, but
     * CbVideoPropertyChanged on property changes.
     */
    @Override
    public void onCbVideoInstanceAdded(CbVideoInstance id) {

    }

    @Override
    public void onCbVideoInstanceRemoved(CbVideoInstance videoData) {

    }

    @Override
    public void onCbVideoInstancePropertyChanged(CbVideoPropertyChanged videoData) {

    }

    /**
     * Boxed Boolean; an override that unboxes it throws NullPointerException if null is delivered.
     */
    @Override
    public void onCbVideoServiceReadyChanged(Boolean ready) {

    }

    /**
     * Session-level error, timeout, created and closed callbacks, the same set handled by
     * ConfBasePresenter.
     */
    @Override
    public void onCbSessionErrorHandle(CGNetTangSessionErrorInfo errInfo) {

    }

    @Override
    public void onCbTimeout(String reason) {

    }

    @Override
    public void onCbSessionCreated(CbSessionCreated sessionInfo) {

    }

    @Override
    public void onCbSessionClosed(CbSessionClosed sessionInfo) {

    }

    /**
     * Desktop view stop receives only a Long user id, while the matching start callback below
     * receives a CbDesktopViewStarted object.
     */
    @Override
    public void onCBDesktopViewStopped(Long userId) {

    }

    /**
     * Annotation and document callbacks mostly identify the file by an Integer id; page readiness
     * comes as DocPageInfo and name changes as a String.
     */
    @Override
    public void onCbAnnotationStarted(Integer jFileID) {

    }

    @Override
    public void onCbAnnotationStopped(Integer jFileID) {

    }

    @Override
    public void onCbDocNameChanged(String docName) {

    }

    @Override
    public void onCbDocViewStart(Integer jFileId) {

    }

    @Override
    public void onCbDocPageReady(DocPageInfo info) {

    }

    @Override
    public void onCbDocFocusChanged(Integer jFileId) {

    }

    /**
     * Receives the attendee whose audio was selected.
     */
    @Override
    public void onCbUserAudioSelected(CbTangUser attendee) {

    }

    /**
     * Desktop and document share start and stop callbacks each carry a StreamShareInfo.
     */
    @Override
    public void onCbDesktopShareStarted(StreamShareInfo senderId) {

    }

    @Override
    public void onCbDesktopShareStopped(StreamShareInfo senderId) {

    }

    @Override
    public void onCbDesktopViewStarted(CbDesktopViewStarted desktopViewStarted) {

    }

    @Override
    public void onCbDocShareStarted(StreamShareInfo extra) {

    }

    @Override
    public void onCbDocShareStopped(StreamShareInfo extra) {

    }

    /**
     * Whiteboard start and stop receive an Integer value.
     */
    @Override
    public void onCbWhiteboardStarted(Integer data) {

    }

    @Override
    public void onCbWhiteboardStopped(Integer data) {

    }
}
