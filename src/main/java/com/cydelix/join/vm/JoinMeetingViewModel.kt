/*
 * Joins a meeting through two independent steps: fetching meeting info over the API and asking the
 * JoinService to join. Success is reported only after both have finished. getMeetingInfo and
 * onJoinMeetingSucceed each set one readiness flag, and whichever completes second posts a true
 * JoinMeetingResult. Any failure posts false and forwards a BaseResp to the callback registered
 * with TangInterface; a failed info fetch also cancels the meeting by the command line's confId.
 * The camera checks read ConfigService and prefer the conference's videoConferenceMode over the
 * command line's.
 */
package com.cydelix.join.vm

import android.content.Context

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData

import com.cydelix.common.Constants
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.JoinMeetingResult
import com.cydelix.data.CmdlineBean
import com.cydelix.data.MeetingInfoReq
import com.cydelix.join.JoinMeetingStatus
import com.cydelix.ready.vm.ReadyMeetingViewModel
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.JoinService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.IJoinService
import com.cydelix.tangmeeting.R
import com.tang.meetingsdk.utils.TangLogUtil

import java.net.URLEncoder

class JoinMeetingViewModel : BaseViewModel(), IJoinService.JoinServiceCallback {

    /**
     * This flag and the next are set by the info response and the join callback. Success needs
     * both, so the two steps may finish in either order.
     */
    var isMeetingInfoReady: Boolean = false
    var isMeetingJoinReady: Boolean = false
    /**
     * Observers get one true once both steps succeed and a false for each failure. Values are
     * posted, so background callbacks can update it.
     */
    var joinMeetingResult = MutableLiveData<JoinMeetingResult>()

    // Reuses the registered JoinService, creating and registering one on first use
    private val joinService: JoinService by lazy {
        val serviceMap = ServiceManager.serviceMap
        if (serviceMap[JoinService::class.java] == null) {
            serviceMap[JoinService::class.java] = JoinService::class.java.newInstance()
        }
        serviceMap[JoinService::class.java] as JoinService
    }

    fun getMeetingReq(): MeetingReq? {
        return ConfigService.meetingReq
    }

    // The conference setting takes precedence; the command line is used only when it is absent
    fun mustOpenCamera(): Boolean {
        val mustOpenCameraFlag = if (ConfigService.videoConferenceMode == null) {
            ConfigService.cmdline?.videoConferenceMode == 1
        } else {
            ConfigService.videoConferenceMode == 1
        }
        return mustOpenCameraFlag
    }

    /**
     * If video is disabled in the audio/video settings, the camera is closed whatever the mode.
     * Otherwise mode 0 closes it. For example, with video enabled, no conference mode and a
     * command line mode of 0, this returns true; with no command line it returns false.
     */
    fun mustCloseCamera(): Boolean {
        var mustCloseCameraFlag = !ConfigService.audioVideoSetting.enableVideo()
        if (!mustCloseCameraFlag) {
            mustCloseCameraFlag = if (ConfigService.videoConferenceMode == null) {
                ConfigService.cmdline?.videoConferenceMode == 0
            } else {
                ConfigService.videoConferenceMode == 0
            }
        }
        return mustCloseCameraFlag
    }

    fun getCmdlineBean(): CmdlineBean? {
        return ConfigService.cmdline
    }

    fun getMeetingInfo() {
        val cmdline = ConfigService.cmdline
        // Without a command line no request is sent, and this method never posts a result.
        if (cmdline != null) {
            // Arguments are positional. huid must be numeric text, because toInt throws here,
            // before quickLaunch's exception handler applies. The language is "Zh-cn" only when
            // the app language string is exactly "zh_CN"; anything else gives "En-us".
            val req = MeetingInfoReq(
                "6".toInt(),
                cmdline.cid,
                cmdline.confId,
                cmdline.huid.toInt(),
                cmdline.userId,
                URLEncoder.encode(getMeetingReq()?.name, "UTF-8"),
                0,
                cmdline.pcode,
                if (ReadyMeetingViewModel.getString(R.string.gnet_app_language) == "zh_CN") "Zh-cn" else "En-us",
                60000,
                cmdline.live == 1,
            )

            quickLaunch {
                request {
                    ServiceManager.apiService().getMeetingInfo(req)
                }
                onSuccessRsp {
                    if (it.kCode == 0) {
                        ConfigService.setMeetingInfo(it.kData)
                        ConfigService.isWhiteBoardEnabled = it.kData?.isCommentConfigOpen() == 1
                        isMeetingInfoReady = true
                        // This posts true only if the join callback has already set its flag;
                        // otherwise onJoinMeetingSucceed will post it later.
                        if (isMeetingInfoReady && isMeetingJoinReady) {
                            joinMeetingResult.postValue(JoinMeetingResult(true))
                        }
                    } else {
                        // The server's own code and message are forwarded unchanged.
                        joinMeetingResult.postValue(JoinMeetingResult(false))
                        onJoinMeetingCallBack(false, it.kCode, it.kMessage)
                        // confId is text; toLong throws if it is not numeric.
                        getCmdlineBean()?.confId?.let {
                            cancelMeeting(it.toLong())
                        }
                    }
                }
                onException {
                    showToast(it?.message.toString())
                    joinMeetingResult.postValue(JoinMeetingResult(false))
                    // An exception reports code 0 with an empty message, while the toast shows the
                    // exception text or "null".
                    onJoinMeetingCallBack(false, 0, "")
                    getCmdlineBean()?.confId?.let {
                        cancelMeeting(it.toLong())
                    }
                }
            }
        }
    }

    /**
     * The outcome arrives later through onJoinMeetingSucceed or onJoinMeetingFailed, since this
     * object is passed as the callback.
     */
    fun joinMeeting(joinKey: String) {
        TangLogUtil.e("onStartJoinMeeting joinKey=$joinKey", true)
        joinService.joinMeeting(joinKey, this)
    }

    fun cancelMeeting(meetingId: Long): Boolean {
        return joinService.cancelMeeting(meetingId)
    }

    override fun onJoinMeetingSucceed(uMeetingID: Long) {
        TangLogUtil.e("onJoinMeetingSucceed meetingId=$uMeetingID", true)
        isMeetingJoinReady = true
        if (isMeetingInfoReady && isMeetingJoinReady) {
            joinMeetingResult.postValue(JoinMeetingResult(true))
        }
    }

    override fun onJoinMeetingFailed(uMeetingID: Long, uErrCode: Long, pErrMsg: String?) {
        TangLogUtil.e("onJoinMeetingFailed uMeetingID=$uMeetingID\tuErrCode=$uErrCode\tpErrMsg=$pErrMsg", true)
        joinMeetingResult.postValue(JoinMeetingResult(false))
        val resp: BaseResp<String> = BaseResp()
        // A cancel maps to the fixed code 15007. The two status cases keep the service code with
        // their own messages. The code 40015 and every other code get the network-error text, so
        // 40015 is reported as 40015 with that message. Codes outside the Int range wrap in toInt.
        when {
            uErrCode == JoinMeetingStatus.STATUS_CANCEL_MEETING.code -> {
                resp.setReturn(false, Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, getString(R.string.gnet_meeting_joining_cancel))
            }
            uErrCode == JoinMeetingStatus.STATUS_GET_USER_INFO_FAILED.code -> {
                resp.setReturn(false, uErrCode.toInt(), getString(R.string.gnet_meeting_get_userinfo_failed))
            }
            uErrCode == JoinMeetingStatus.STATUS_GET_MEETING_INFO_FAILED.code -> {
                resp.setReturn(false, uErrCode.toInt(), getString(R.string.gnet_meeting_get_confinfo_failed))
            }
            uErrCode == 40015L -> {
                resp.setReturn(false, uErrCode.toInt(), getString(R.string.gnet_join_network_error))
            }
            else -> {
                resp.setReturn(false, uErrCode.toInt(), getString(R.string.gnet_join_network_error))
            }
        }
        TangInterface.getJoinMeetingCallback()?.onCallback(resp)
    }

    /**
     * Used by the info-fetch failure paths. Nothing is sent when no callback is registered.
     */
    fun onJoinMeetingCallBack(isSuccess: Boolean, uErrCode: Int, pErrMsg: String?) {
        val resp: BaseResp<String> = BaseResp()
        resp.setReturn(isSuccess, uErrCode, pErrMsg)
        TangInterface.getJoinMeetingCallback()?.onCallback(resp)
    }
    
    companion object {
        /**
         * Resolves strings through the application context, so no activity or view is needed.
         */
        fun getString(@StringRes idRes: Int) : String {
            return context.resources.getString(idRes)
        }

        val context: Context
            get() = TangSdkApp.getAppContext()
    }
}
