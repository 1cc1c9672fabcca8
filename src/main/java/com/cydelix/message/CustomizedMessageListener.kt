/*
 * Gives ICustomizedMessageReceiver an open class form in which every string handler forwards to
 * the interface's default body. It also adds a typed onExtendMeeting overload whose body is empty.
 * A subclass can override any single handler and still inherit the default behaviour of the rest.
 */
package com.cydelix.message

import com.cydelix.tangmeeting.meeting.message.ExtendMeetingMessage
import com.cydelix.meeting.ui.ReqOpenSpeakMsgBo
import com.cydelix.meeting.ui.RequireVideoMsgBo
import com.cydelix.meeting.ui.RequireVideoResponseMsgBo
import org.json.JSONException

/**
 * Receiver that falls back to the interface defaults for every message; subclasses override what they need.
 */
open class CustomizedMessageListener : ICustomizedMessageReceiver{
    override fun stopUserSpeak(msg: String) {
        super.stopUserSpeak(msg)
    }

    override fun inviteSpeaking(data: String) {
        super.inviteSpeaking(data)
    }

    @Throws(JSONException::class)
    override fun moveUserToTeam(data: String) {
        super.moveUserToTeam(data)
    }

    override fun onMuteChange(data: String) {
        super.onMuteChange(data)
    }

    override fun onUserJoinNewConf(data: String) {
        super.onUserJoinNewConf(data)
    }

    /**
     * The string onExtendMeeting here only calls the interface default, so this overload runs only
     * when something invokes it directly.
     */
    open fun onExtendMeeting(meetingMessage: ExtendMeetingMessage) {
    }

    override fun onExtendMeeting(data: String) {
        super.onExtendMeeting(data)
    }

    override fun openVideoForMonitor(data: String) {
        super.openVideoForMonitor(data)
    }

    override fun closeVideoForShare(data: String) {
        super.closeVideoForShare(data)
    }

    override fun closeAllVideosForShare(data: String) {
        super.closeAllVideosForShare(data)
    }

    override fun openVideoForShare(data: String) {
        super.openVideoForShare(data)
    }

    override fun replaceYourShare(data: String) {
        super.replaceYourShare(data)
    }

    override fun laterOpenVideo(data: String) {
        super.laterOpenVideo(data)
    }

    override fun synchronize(msg: String) {
        super.synchronize(msg)
    }

    @Throws(JSONException::class)
    override fun cameraError(data: String) {
        super.cameraError(data)
    }

    @Throws(JSONException::class)
    override fun liveReplaced(data: String) {
        super.liveReplaced(data)
    }

    /**
     * Like the others, it adds nothing beyond the interface default.
     */
    override fun onBeforeKickUser(data: String) {
        super.onBeforeKickUser(data)
    }

    open fun onHandsDownNotification() {}
    open fun onHandsDownCountdownNotification(str: String?) {}
    open fun onHandsDownByHost() {}
    open fun onHostReqOpenVideoMsg(bo: RequireVideoMsgBo) {}
    open fun onHostReqOpenVideoResponse(bo: RequireVideoResponseMsgBo) {}
    open fun onHostReqCancelOpenVideoNotify() {}
    open fun onHostReqCloseVideoResponse(userId: Int) {}
    open fun onHostReqOpenSpeakMsg(bo: ReqOpenSpeakMsgBo) {}
    open fun onHostReqOpenSpeakExpireNotify(userName: String?) {}
    open fun onHostCancelReqOpenSpeakNotify() {}
    open fun onHostReqCloseSpeakResponse(userId: Int) {}
    open fun onHostReqCloseSpeakExpireNotify(userName: String?) {}
    open fun onLectureLimitReqNotify(userName: String?) {}
    open fun onLectureLimitRespExpireNotify(name: String?) {}
    open fun onLecturePromotionReqExpireNotify(userName: String?) {}
}
