/*
 * Drives the steps before joining a meeting, from the code or link a caller passes in through to
 * the final join-key parameters. Entry goes through tryJoin, which resolves a link or code, or a
 * third-party conference id, into a meeting-info request; handleExtraInfo then posts the outcome
 * to extraInfoResult, after which the screen may call checkWhiteList and getJoinStr or
 * getJoinStrFromThird. Network work is handed to quickLaunch with top-level action functions that
 * call back into the internal methods here. State is shared through the ConfigService and
 * DataStore singletons, so meetingReq must be stored before handleJoinConference runs. Failures
 * reach the SDK caller through the two onJoinMeetingCallBack overloads.
 */
package com.cydelix.ready.vm

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData

import com.cydelix.common.Constants
import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.tangmeeting.util.VerifyUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.ErrorHandle
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.common.bean.JoinKeyHandle
import com.cydelix.common.bean.WhiteListResult
import com.cydelix.data.BaseResponse
import com.cydelix.data.CmdlineBean
import com.cydelix.http.biz.req.ConferenceVipsReq
import com.cydelix.data.EventTokenReq
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.JoinConferenceThirdConfig
import com.cydelix.data.JoinConferenceThirdParam
import com.cydelix.data.JoinConferenceThirdReq
import com.cydelix.data.JoinConferenceThirdUser
import com.cydelix.data.StopMeetingRequest
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.sdk.AllowUserChooseVoiceType
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingCallBackData
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.SDKConfig
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.linkjoin.bean.ConfDataSUrlResp
import com.cydelix.service.ConfigService
import com.cydelix.service.FloatViewService
import com.cydelix.tangmeeting.R

import java.net.URLDecoder
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class ReadyMeetingViewModel : BaseViewModel() {

    companion object {
        private const val TAG = "ReadyMeetingViewModel"
        /**
         * Reads strings from the SDK app context, so callers need no Activity.
         */
        fun getString(@StringRes id: Int): String {
            return context.resources.getString(id)
        }

        val context: Context get() = TangSdkApp.appContext
    }

    /**
     * Created on first use only, which is the minimised path of gotoMeetingPage.
     */
    private val floatViewService: FloatViewService by lazy {
        createFloatViewService()
    }
    /**
     * Screens observe these LiveData fields; every write here uses postValue, so the methods may
     * run off the main thread.
     */
    var joinErrorHandle = MutableLiveData<ErrorHandle?>()
    var extraInfoResult = MutableLiveData<ExtraInfoResult>()
    val whiteListResult = MutableLiveData<WhiteListResult>()
    val getConfDataResult = MutableLiveData<ErrorHandle?>()
    var joinCheckErrorHandle = MutableLiveData<ErrorHandle?>()
    var stopMeetingHandle = MutableLiveData<Boolean?>()
    var recovery = MutableLiveData<Boolean>()
    var joinKeyHandle = MutableLiveData<JoinKeyHandle?>()
    /**
     * Built once on first use; the join paths derive a copy from it that keeps HTML characters
     * unescaped.
     */
    private val gson: Gson by lazy {
        createGson()
    }

    /**
     * 入口位置 可能是pcode或者sURL
     */
    fun tryJoin(meetingReq: MeetingReq) {
        // Third-party entry needs thirdConfId; when it is null nothing is requested and no
        // LiveData is posted.
        if (!meetingReq.isFromThird) {
            identifyPCodeOrLink(meetingReq)
        } else {
            meetingReq.thirdConfId?.let {
                // Third-party joins always start as not logged in, with a missing host id sent as
                // 0.
                requestExtraInfoFromThird(false, it, meetingReq.thirdHostId ?: 0L)
            }
        }

    }

    private fun identifyPCodeOrLink(meetingReq: MeetingReq) {
        val lowerCase = meetingReq.pcode.orEmpty()
        if (!lowerCase.startsWith("http://", true) && !lowerCase.startsWith("https://", true)) {
            //传入非sURL的情况
            val login = !meetingReq.userId.isNullOrBlank()
            // Dashes are stripped from the code, e.g. "123-456" becomes "123456"; takeIf passes
            // true when a user id is present and null otherwise, so the white-list skip is only
            // ever requested for logged-in users.
            return requestExtraInfo(
                login, meetingReq.pcode?.replace("-", "").orEmpty(), meetingReq.jointid,
                login.takeIf { login })
        }

        //匹配到sURL格式 将链接参数拆分出来
        try {
            val uri = Uri.parse(lowerCase)
            // Link parameters override fields already on the request, and extParam is created only
            // when a link carries extType or extName.
            uri.getQueryParameter("jointid")?.let {
                meetingReq.jointid = it
            }
            val queryParameter = uri.getQueryParameter("token")
            queryParameter?.let {
                meetingReq.token = it
            }

            uri.getQueryParameter("extType")?.let {
                if (meetingReq.extParam == null) {
                    meetingReq.extParam = HashMap()
                }
                meetingReq.extParam?.put("extType", it)
            }
            uri.getQueryParameter("extName")?.let {
                if (meetingReq.extParam == null) {
                    meetingReq.extParam = HashMap()
                }
                // Every space becomes a plus sign, e.g. "a b c" is stored as "a+b+c".
                meetingReq.extParam?.put("extName", it.replace(" ", "+"))
            }
        } catch (t: Throwable) {
            // A parse failure is only printed; the link is still handed on below with whatever
            // fields were set before it failed.
            t.printStackTrace()
        }

        // The link as a whole is resolved through the action, which reports back through
        // goRequestExtraInfo.
        quickLaunch(
            identifyPCodeOrLinkAction(this, meetingReq, lowerCase)
        )
    }

    /**
     * Applies link-resolution data to the request before the meeting-info call; pcode is always
     * replaced, and jointid only when the response carries a non-empty one.
     */
    internal fun goRequestExtraInfo(meetingReq: MeetingReq, confData: ConfDataSUrlResp) {
        meetingReq.pcode = confData.pcode
        if (confData.jointid.isNullOrEmpty().not()) {
            meetingReq.jointid = confData.jointid
        }
        confData.extType?.let {
            if (meetingReq.extParam == null) {
                meetingReq.extParam = HashMap()
            }
            meetingReq.extParam?.put("extType", it.toString())
        }

        confData.extName?.let {
            if (meetingReq.extParam == null) {
                meetingReq.extParam = HashMap()
            }
            meetingReq.extParam?.put("extName", it.replace(" ", "+"))
        }
        val login = !meetingReq.userId.isNullOrBlank()
        requestExtraInfo(
            login,
            confData.pcode,
            meetingReq.jointid,
            confData.skipLiveCheck == 1)
    }

    private fun requestExtraInfoFromThird(
        isLogin: Boolean,
        thirdConfId: String,
        thirdHostId: Long,
    ) {
        val req = ExtraInfoThirdReq(thirdConfId, thirdHostId)
        quickLaunch(
            requestExtraInfoFromThirdAction(this, req, isLogin, thirdConfId)
        )
    }

    fun requestExtraInfo(
        isLogin: Boolean,
        pcode: String,
        jointId: String? = null,
        skipWhiteListCheck: Boolean? = null,
    ) {
        val req = ExtraInfoReq(pcode, jointId)
        quickLaunch(
            requestExtraInfoAction(this, req, isLogin, pcode, skipWhiteListCheck)
        )

    }

    /**
     * Interprets the meeting-info response: success needs both kCode 0 and non-null kData, and any
     * other result posts a failed ExtraInfoResult and forwards the server code and message to the
     * join callback.
     */
    internal fun handleExtraInfo(
        isLogin: Boolean,
        response: KResponse<ExtraInfoResp>,
        errorData: Any?,
        skipWhiteListCheck: Boolean? = null,
    ) {
        val kData = response.kData
        if (response.kCode == 0 && kData != null) {
            //获取到基本信息
            val integer = response.kData?.confProps?.confMode
            LogUtil.d("会议类型", integer.toString())

            // Only a BaseResponse carries a server timestamp; other responses store 0.
            kData.timestamp = if (response is BaseResponse) {
                response.timestamp
            } else {
                0L
            }
            // 获取到基本数据后 需要初始化模板
            BizService.initData(response.kData?.btpl, response.kData?.btplRole)
            if (BizService.isEnabled) {
                // 模板角色已知
                when (response.kData?.btplRole?.let { BizService.getRoleTypeByRoleId(it) }) {
                    // A joint-host role ends the flow with a failed result and code 40014, before
                    // any ConfigService value is updated.
                    ConfRoleType.JOINT_HOST -> {
                        // 联合主持人
                        extraInfoResult.postValue(ExtraInfoResult(false, null, false, null, null))

                        onJoinMeetingCallBack(
                            Constants.ErrorCodeConstants.ERROR_JOINED_TEMPLATE_ROLE_LIMIT,
                            null,
                            MeetingCallBackData(errorData)
                        )
                        return
                    }
                    else -> {}
                }
            }
            // A missing confMode is stored as 0.
            ConfigService.confMode = response.kData?.confProps?.confMode ?: 0
            ConfigService.videoConferenceMode = response.kData?.videoConferenceMode
            // The white list counts as open only when join_limit is the exact string "1".
            ConfigService.isWhiteListOpen = kData.eventSettings?.join_limit == "1"
            // Forcing needVerifyWhiteList to "0" leaves the rest of the event settings as the
            // server sent them.
            if (skipWhiteListCheck == true) {
                //跳过白名单检查
                kData.eventSettings.needVerifyWhiteList = "0"
            }
            var watchword: String? = null
            // The watchword is passed on only when openWatchword equals 1; otherwise the result
            // carries null.
            if (response.kData?.openWatchword == 1) {
                watchword = response.kData?.eventWatchword
            }
            if (isLogin.not() && kData.role == 0) {
                //若未登录 role=0 且入会方式选择-“登录入会”
                if (kData.confProps != null && kData.confProps!!.joinLogin == 1) {
                    extraInfoResult.postValue(
                        ExtraInfoResult(true, kData, false, kData.tags, watchword)
                    )
                } else {
                    extraInfoResult.postValue(
                        ExtraInfoResult(true, kData, false, kData.tags, watchword)
                    )
                }
            } else {
                extraInfoResult.postValue(
                    ExtraInfoResult(true, kData, false, kData.tags, watchword)
                )
            }


        } else {
            extraInfoResult.postValue(ExtraInfoResult(false, null, false, null, null))
            onJoinMeetingCallBack(
                response.kCode,
                response.kMessage,
                MeetingCallBackData(errorData)
            )
        }
    }

    /**
     * Needs both jointId and pcode; if either is null the check fails at once with a toast and the
     * 15007 cancel callback.
     */
    fun checkWhiteList(
        token: String?,
        pcode: String?,
        jointId: String?,
        extraInfoResult: ExtraInfoResult,
    ) {
        if (jointId != null && pcode != null) {
            val req = EventTokenReq(token, pcode, jointId)
            quickLaunch(
                checkWhiteListAction(this, req, extraInfoResult, pcode)
            )
        } else {
            whiteListResult.postValue(WhiteListResult(false))
            showToast(getString(R.string.gnet_white_list_fail_tip))
            setCancelJoinErrorCallback()
        }
    }

    /**
     * Validates names and then either resumes the meeting in progress or requests a new join
     * string.
     */
    fun getJoinStr(req: JoinConferenceReq) {
        //先进行解码识别是否有非法字符
        req.name = URLDecoder.decode(req.name, "UTF-8")
        if (req.name.isNotEmpty() &&
            !VerifyUtil.isVaildUserName(req.name)) {
            onJoinMeetingCallBack(Constants.ErrorCodeConstants.ERROR_CONTAINS_SPECIAL_CHARACTERS, context.getString(
                R.string.gnet_sdk_error_contains_illegal_characters
            ), null)
            return
        }
        // Nick names are checked as given and are never decoded.
        if (req.nickName.isNullOrEmpty() == false &&
            !VerifyUtil.isVaildUserName(req.nickName)) {
            onJoinMeetingCallBack(Constants.ErrorCodeConstants.ERROR_CONTAINS_SPECIAL_CHARACTERS, context.getString(
                R.string.gnet_sdk_error_contains_illegal_characters
            ), null)
            return
        }

        // With a conference already running, the request is compared with it instead of asking for
        // a new join string.
        if (TangInterface.isConferenceCreated()) {
            val meetingInfo = ConfigService.meetingInfo
            if (meetingInfo != null) {
                val pcode = req.pcode
                val userId = req.userId ?: ""
                val pcode2 = meetingInfo.pcode2.orEmpty()
                val cmdline = ConfigService.cmdline
                if (cmdline != null) {
                    // If cmdline has a puid other than "0", the user counts as the same when that
                    // puid equals the user id or the codes match; if not, a real user id (not
                    // empty, not "0") counts as different, and a missing or "0" id counts as the
                    // same. E.g. puid "0" with userId "" gives true.
                    val isBusinessUser =
                        if (!cmdline.puid.isNullOrEmpty() && !TextUtils.equals(cmdline.puid, "0")) {
                            TextUtils.equals(cmdline.puid, userId) || cmdline.pcode == req.pcode
                        } else if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "0")) false else true
                    // For the caller's own conference, either stored code matching plus the same
                    // user resumes the meeting; any other case goes through joinCheck.
                    if (cmdline.isMyConf) {
                        if ((TextUtils.equals(
                                pcode,
                                cmdline.pcode
                            ) || TextUtils.equals(pcode, pcode2))
                            && isBusinessUser
                        ) {
                            gotoMeetingPage()
                        } else {
                            joinCheck(req)
                        }
                    } else {
                        // Other conferences send only the code to the check action, which gets
                        // both stored codes to compare.
                        val map = HashMap<String, String>()
                        map["pcode"] = req.pcode
                        val body =
                            RequestBody.create("application/json".toMediaTypeOrNull(), gson.toJson(map))
                        quickLaunch(
                            getJoinStrCheckAction(body, this, isBusinessUser, userId, req, pcode, pcode2)
                        )
                    }
                }
            }
        } else {
            // The name decoded above is encoded again before it is sent, so "a b" goes out as
            // "a+b".
            req.name = URLEncoder.encode(req.name, "UTF-8")
            // HTML escaping is turned off so characters such as "=" and "&" stay literal in the
            // JSON.
            val toJson = gson.newBuilder().disableHtmlEscaping().create().toJson(req)
            if (toJson.isNotEmpty()) {
                val createJson =
                    RequestBody.create("application/json".toMediaTypeOrNull(), toJson)
                quickLaunch(
                    getJoinStrAction(this, createJson)
                )
            } else {
                showToast(getString(R.string.gnet_user_name_or_pswd_empty))
            }
        }
    }

    /**
     * Builds the third-party join request; the numbers passed here are fixed values, and
     * loginStatus is 0 when the name input is shown and 1 otherwise.
     */
    fun getJoinStrFromThird(meetingReq: MeetingReq) {
        val user = JoinConferenceThirdUser(
            meetingReq.userId ?: "",
            if (meetingReq.thirdIsHost == true) 1 else 0,
            meetingReq.name ?: "",
            "",
            1
        )
        val param = JoinConferenceThirdParam(
            if (meetingReq.isShowInputName) 0 else 1,
            meetingReq.useWaitingRoom ?: 0,
            meetingReq.waitingRoomWhoStay ?: 0
        )
        val req = JoinConferenceThirdReq(
            6,
            meetingReq.thirdHostId ?: 0L,
            meetingReq.thirdConfId ?: "",
            user,
            JoinConferenceThirdConfig(meetingReq.thirdConfName ?: "", param),
            0
        )
        // Only the user name is decoded and validated here, with the same 40012 code as
        // getJoinStr.
        req.user.name = URLDecoder.decode(req.user.name, "UTF-8")
        if (req.user.name.isNotEmpty() &&
            !VerifyUtil.isVaildUserName(req.user.name)) {
            onJoinMeetingCallBack(Constants.ErrorCodeConstants.ERROR_CONTAINS_SPECIAL_CHARACTERS, context.getString(
                R.string.gnet_sdk_error_contains_illegal_characters
            ), null)
            return
        }

        // The previous request is kept before it is replaced, so a running conference can be
        // matched by its third-party id.
        val oldReq = ConfigService.meetingReq
        ConfigService.meetingReq = meetingReq

        if (TangInterface.isConferenceCreated()) {
            if (oldReq != null) {
                if (oldReq.thirdConfId == req.thirdConfId) {
                    gotoMeetingPage()
                } else {
                    // A running conference with a different third-party id is reported as 50753
                    // rather than joined.
                    joinCheckErrorHandle.postValue(ErrorHandle(50753, null, ""))
                }
            }
        } else {
            val toJson = gson.newBuilder().disableHtmlEscaping().create().toJson(req)
            if (toJson.isNotEmpty()) {
                val createJson =
                    RequestBody.create("application/json".toMediaTypeOrNull(), toJson)
                quickLaunch(
                    getJoinStrFromThirdAction(this, createJson)
                )
            } else {
                showToast(getString(R.string.gnet_user_name_or_pswd_empty))
            }
        }
    }

    /**
     * Turns a join key into the command line and checks that the voice-choice setting can be kept;
     * the request must already be in ConfigService.meetingReq, and the first check throws if
     * either voice-type value is null.
     */
    internal fun handleJoinConference(joinKey: String) {
        ConfigService.meetingReq?.let {
            parseCmdLine(joinKey, it)
        }
        // Passes only when every bit set in the request's value is also set in the command line's
        // value, e.g. 1 or 3 equals 3 passes while 4 or 3 gives 7 and fails.
        if (ConfigService.meetingReq?.allowUserChooseVoiceType!!.value or ConfigService.cmdline?.allowUserChooseVoiceType!!.value == ConfigService.cmdline?.allowUserChooseVoiceType?.value) {
            // A Nil choice on the request keeps the value parsed from the join key.
            if (ConfigService.meetingReq?.allowUserChooseVoiceType != AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil) {
                ConfigService.cmdline?.allowUserChooseVoiceType =
                    ConfigService.meetingReq?.allowUserChooseVoiceType
            }
            val userId = ConfigService.cmdline?.userId ?: ""
            // The user id is saved so that the next getJoinConferenceReq call sends it as
            // tempUserId.
            DataStore.put("tempUserId", userId)
            getConferenceVips()
            joinKeyHandle.postValue(JoinKeyHandle(true, joinKey))
        } else {
            joinErrorHandle.postValue(
                ErrorHandle(
                    Constants.ErrorCodeConstants.ERROR_SET_USER_CHOOSE_VOICE_TYPE,
                    null, getString(R.string.gnet_set_user_voice_choose_type_failed)
                )
            )
        }
    }

    /** Ends the user's other meeting (then joins this one again); without a request the join is cancelled. */
    fun closeConf(context: Context, req: StopMeetingRequest?) {
        if (req != null) stopMeeting(req) else stopMeetingHandle.postValue(false)
    }

    fun stopMeeting(req: StopMeetingRequest) {
        quickLaunch(
            stopMeetingAction(this, req)
        )

    }

    /**
     * Looks up VIP data for the parsed command line; nothing is sent when no command line has been
     * parsed.
     */
    private fun getConferenceVips() {
        val cmdline = ConfigService.cmdline
        if (cmdline != null) {
            val req = ConferenceVipsReq(
                cmdline.huid.toInt(),
                cmdline.customerCode
            )
            quickLaunch(getConferenceVipsAction(req))
        }
    }

    /**
     * Sends the request with holdback forced to 0, using the shared Gson with its default
     * escaping.
     */
    internal fun joinCheck(req: JoinConferenceReq) {
        req.holdback = 0
        val json = gson.toJson(req)
        if (json.isNotEmpty()) {
            val body = RequestBody.create(
                "application/json".toMediaTypeOrNull(),
                json
            )
            quickLaunch(joinCheckAction(this, body))
        }
    }

    /**
     * Resumes the running meeting; the 15007 cancel callback goes out first, so the SDK caller
     * hears that this join attempt ended.
     */
    internal fun gotoMeetingPage() {
        setCancelJoinErrorCallback()
        when (TangInterface.meetingMinimizeStatus) {
            // A minimised meeting needs its floating window hidden before the screen recovers; any
            // status other than MIN or NORMAL posts false.
            TangInterface.MeetingMinimzeStatus.MIN -> {
                floatViewService.hideFloatView()
                recovery.postValue(true)
            }

            TangInterface.MeetingMinimzeStatus.NORMAL -> recovery.postValue(true)
            else -> recovery.postValue(false)
        }
    }

    /**
     * Sends failure code 15007 with an empty message, telling the caller that the join was
     * cancelled.
     */
    fun setCancelJoinErrorCallback() {
        onJoinMeetingCallBack(
            false,
            Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL,
            ""
        )
    }


    /**
     * Request options win over the join key for chat, while host calling can only be turned off,
     * e.g. a key that allows it plus isShowInvite false gives false, but a key that forbids it
     * stays forbidden.
     */
    private fun parseCmdLine(joinKey: String, `object`: MeetingReq) {
        val result = CmdlineBean.parse(joinKey)
        if (result.isAllowHostCall) {
            result.isAllowHostCall = `object`.isShowInvite
        }
        result.isShowChat = `object`.isShowChat
        ConfigService.cmdline = result
    }

    /**
     * Builds the standard join request and also makes conf the shared ConfigService.meetingReq,
     * which handleJoinConference later relies on.
     */
    fun getJoinConferenceReq(
        conf: MeetingReq,
        isRejoin: Boolean,
    ): JoinConferenceReq {
        ConfigService.meetingReq = conf
        val req = JoinConferenceReq()
        // Dashes are stripped, and a null code becomes an empty string.
        req.pcode = conf.pcode?.replace("-", "") ?: ""
        //远程视频会议室且角色为1时 不传用户登录id和邮箱
        req.userId =
            if ((conf.remoteVideoConferenceRoomType > 0) && conf.role == 1) ""
            else conf.userId
        req.email =
            if ((conf.remoteVideoConferenceRoomType > 0) && conf.role == 1) ""
            else conf.email
        req.name = conf.name
        req.nickName = conf.nickName
        req.iconUrl = conf.iconUrl
        req.conferenceId = conf.conferenceId
        req.from = conf.from
        req.ucDomain = conf.ucDomain
        req.joinConfType = 0
        req.appId = conf.appId
        req.extParma = conf.extParam
        // Reads the id saved by handleJoinConference; with none saved it is the empty string.
        req.tempUserId = DataStore.get("tempUserId", "")
        ConfigService.meetingReq?.tempUserId = req.tempUserId
        // Only a rejoin sets joinType2; otherwise the request keeps its default.
        if (isRejoin) {
            req.joinType2 = 1
        }
        req.reqFrom = "phoneSDK"
        req.loginStatus = if (conf.isShowInputName) 0 else 1
        req.clientType = 6
        req.clientOsFrom = "android_sdk"
        req.upignore = 1
        req.clientCurrentVersion = SDKConfig.SDK_VERSION
        req.os_type = "Android"
        req.os_version = "android " + Build.VERSION.RELEASE
        req.jointid = conf.jointid
        req.useWaitingRoom = conf.useWaitingRoom ?: 0
        req.waitingRoomWhoStay = conf.waitingRoomWhoStay ?: 0
        req.extName = conf.extParam?.get("extName")
        // A missing extType sends 0; a value that is not numeric makes toInt throw.
        req.extType = conf.extParam?.get("extType")?.toInt() ?: 0
        req.supportPubRoom = 1
        return req
    }

    /**
     * Reports a plain result to the SDK caller; nothing is sent when no joinMeetingCallback is
     * registered.
     */
    fun onJoinMeetingCallBack(isSuccess: Boolean, uErrCode: Int, pErrMsg: String) {
        val baseResp = BaseResp<String>()
        baseResp.setReturn(isSuccess, uErrCode, pErrMsg)
        TangInterface.joinMeetingCallback?.onCallback(baseResp)
    }

    /**
     * Sends only when there is no data or the data asks to notify, keeping the new response's own
     * result flag; data is passed on as its string form.
     */
    fun onJoinMeetingCallBack(code: Int, errorMsg: String?, data: MeetingCallBackData?) {
        if (data == null || data.isNotify) {
            val baseResp = BaseResp<String>()
            if (data != null) {
                baseResp.setReturn(baseResp.result, code, errorMsg, data.data.toString())
            } else {
                baseResp.setReturn(baseResp.result, code, errorMsg)
            }
            TangInterface.joinMeetingCallback?.onCallback(baseResp)
        }
    }
}
