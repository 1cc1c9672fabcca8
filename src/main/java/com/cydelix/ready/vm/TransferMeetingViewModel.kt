/*
 * Joins a meeting by UUID and then loads that meeting's details. joinByUUID asks the API for a
 * join URL, join parses it into ConfigService.cmdline and hands it to JoinService, and the
 * JoinServiceCallback methods report the outcome through joinResult. getMeetingInfo and
 * getConferenceVips both read that shared cmdline, so they do nothing until a join URL has been
 * parsed. Their results are stored in ConfigService, and meeting info is also reported through
 * meetingInfoHandle.
 */
package com.cydelix.ready.vm

import android.content.Context
import android.util.Log
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.common.Constants
import com.cydelix.common.bean.MeetingInfoHandle
import org.apache.commons.lang3.StringUtils
import com.cydelix.data.CmdlineBean
import com.cydelix.http.biz.req.ConferenceVipsReq
import com.cydelix.data.JoinRequest
import com.cydelix.data.MeetingInfoReq
import com.cydelix.ready.ui.TransferMeetingActivity
import com.cydelix.service.ConfigService
import com.cydelix.service.JoinService
import com.cydelix.service.ServiceManager
import com.cydelix.service.base.IJoinService
import com.cydelix.tangmeeting.R

class TransferMeetingViewModel: BaseViewModel(), IJoinService.JoinServiceCallback {

    // Registers a JoinService instance in the service map on first use
    private val joinService: JoinService by lazy {
        if (ServiceManager.serviceMap[JoinService::class.java] == null) {
            ServiceManager.serviceMap[JoinService::class.java] = JoinService::class.java.newInstance()
        }
        // Reads the instance back from the map, so one that was registered earlier elsewhere is
        // reused rather than replaced.
        ServiceManager.serviceMap[JoinService::class.java] as JoinService
    }


    /**
     * Only onJoinMeetingSucceed posts true; every failure path posts false.
     */
    val joinResult = MutableLiveData<Boolean>()

    var meetingInfoHandle = MutableLiveData<MeetingInfoHandle>()


    //入会：入会UUID、主持人ID、主持人、会议标题、入会人id、入会人昵称；
    fun joinByUUID(
        confTitle: String, // 会议标题
        uuid: String,   //入会uuid
        hostId: Long, //主持人id
        hostName: String, //主持人昵称
        joinerId: Long, //入会人id
        joinerName: String, //入会人昵称
        isHost: Boolean
    ) {

        showLoading()
        quickLaunch {
            request {
                ServiceManager.apiService().joinByUUID(JoinRequest(uuid, hostId, isHost).apply {
                    config = JoinRequest.Config(confTitle)
                    // The user is built with 1 when isHost is true and 0 otherwise, and the joiner
                    // id is sent as a string.
                    user = JoinRequest.User( if (isHost) 1 else 0).apply {
                        id = joinerId.toString()
                        name = joinerName
                    }
                })
            }
            onSuccessRsp {
                // A zero kCode counts as success. A missing joinurl becomes an empty string, which
                // join then rejects as a failure.
                if (it.kCode == 0) {
                    val joinUrl = it.kData?.joinurl ?: ""
                    join(joinUrl)
                } else {
                    TransferMeetingActivity.failed(it.kCode.toLong(), it.kMessage ?: "")
                    joinResult.postValue(false)
                    hideLoading()
                }
            }
            onException {
                showToast(it?.message.toString())
                TransferMeetingActivity.failed(Constants.ErrorCodeConstants.ERROR_JOINED_NETWORK_ERROR.toLong(), getString(R.string.gnet_join_network_error))
                joinResult.postValue( false)
                hideLoading()
            }
        }

    }

    /**
     * An empty URL fails at once with code -1 and hides the loading indicator. Otherwise the
     * parsed cmdline is stored in ConfigService before joining, so the later meeting-info and VIP
     * requests can read it.
     */
    fun join(joinUrl: String) {
        if (StringUtils.isEmpty(joinUrl)) {
            TransferMeetingActivity.failed(-1L, "join url is empty")
            joinResult.postValue( false)
            hideLoading()
            return
        }
        val cmdline = CmdlineBean.parse(joinUrl)
        ConfigService.cmdline = cmdline
        joinService.joinMeeting(joinUrl, this)
    }

    /**
     * A null errMsg is passed on as an empty string, and loading is cleared the same way as on
     * success.
     */
    override fun onJoinMeetingFailed(meetingID: Long, errCode: Long, errMsg: String?) {
        TransferMeetingActivity.failed(errCode, errMsg ?: "")
        joinResult.postValue( false)
        hideLoading()
    }

    override fun onJoinMeetingSucceed(meetingId: Long) {
        joinResult.postValue( true)
        hideLoading()
    }

    fun getMeetingInfo(name: String) {
        // Returns silently when no join URL has been parsed yet. huid must be numeric text,
        // because Integer.parseInt throws otherwise, and that happens before quickLaunch starts.
        val cmdline = ConfigService.cmdline ?: return
        val req = MeetingInfoReq(
            Integer.parseInt("6"),
            cmdline.cid,
            cmdline.confId,
            Integer.parseInt(cmdline.huid),
            cmdline.userId,
            name,
            0,
            cmdline.pcode,
            if (getString(R.string.gnet_app_language) == "zh_CN") "Zh-cn" else "En-us",
            60000,
            cmdline.live == 1
        )
        quickLaunch {
            request {
                ServiceManager.apiService().getMeetingInfo(req)
            }
            onSuccessRsp {
                if (it.kCode == 0) {
                    ConfigService.meetingInfo = it.kData
                    // The whiteboard is enabled only when isCommentConfigOpen returns 1. A null
                    // kData stores null meeting info, leaves the whiteboard off, and still posts
                    // success.
                    ConfigService.whiteBoardEnabled = it.kData?.isCommentConfigOpen() == 1
                    meetingInfoHandle.postValue( MeetingInfoHandle(true))
                } else {
                    TransferMeetingActivity.failed(it.kCode.toLong(), it.kMessage ?: "")
                    meetingInfoHandle.postValue( MeetingInfoHandle(false))
                }
            }
            onException {
                showToast(it?.message.toString())
                TransferMeetingActivity.failed(Constants.ErrorCodeConstants.ERROR_JOINED_NETWORK_ERROR.toLong(), getString(R.string.gnet_join_network_error))
                meetingInfoHandle.postValue( MeetingInfoHandle(false))
            }
        }
    }

    fun getConferenceVips() {
        // Like getMeetingInfo, this skips the request when there is no cmdline. toInt throws if
        // huid is not numeric.
        val cmdline = ConfigService.cmdline ?: return
        val req = ConferenceVipsReq(
            cmdline.huid.toInt(),
            cmdline.customerCode
        )
        quickLaunch {
            request {
                ServiceManager.apiService().conferenceVips(req)
            }
            onSuccessRsp {
                Log.d("ZXCVVB", "*********** 100 " + it.kData)
                // When kData is null, the previously stored VIP response is kept.
                it.kData?.let {
                    ConfigService.conferenceVipsResp = it
                }
            }
        }
    }

    companion object {
        /**
         * Resolved through TangSdkApp on every access, so getString works without an Activity and
         * can serve the language check in getMeetingInfo.
         */
        val context: Context
            get() = TangSdkApp.appContext

        fun getString(@StringRes stringId: Int): String {
            return context.resources.getString(stringId)
        }
    }

}
