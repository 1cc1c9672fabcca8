/*
 * The request steps that ReadyMeetingViewModel hands to quickLaunch: each builds the actuator block
 * for one server call (meeting info, white list, join string, join check, stop meeting, VIP list).
 */
package com.cydelix.ready.vm

import com.google.gson.Gson
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.cydelix.common.bean.ExtraInfoResult
import com.cydelix.http.biz.req.ConferenceVipsReq
import com.cydelix.http.biz.resp.ConferenceVipsResp
import com.cydelix.data.EventTokenReq
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoThirdReq
import com.cydelix.data.JoinConferenceReq
import com.cydelix.data.StopMeetingRequest
import com.cydelix.sdk.MeetingReq
import com.cydelix.service.ConfigService
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody

internal fun createGson(): Gson = Gson()

internal fun createFloatViewService(): FloatViewService = FloatViewServiceProvider()

internal fun identifyPCodeOrLinkAction(model: ReadyMeetingViewModel, meetingReq: MeetingReq, pCodeOrLink: String) =
    IdentifyPCodeOrLinkActuator(model, meetingReq, pCodeOrLink)

internal fun requestExtraInfoAction(
    model: ReadyMeetingViewModel, req: ExtraInfoReq, isLogin: Boolean, pcode: String, skipWhiteListCheck: Boolean?
) = RequestExtraInfoActuator(model, req, isLogin, pcode, skipWhiteListCheck)

internal fun requestExtraInfoFromThirdAction(
    model: ReadyMeetingViewModel, req: ExtraInfoThirdReq, isLogin: Boolean, thirdConfId: String
) = RequestExtraInfoFromThirdActuator(model, req, isLogin, thirdConfId)

internal fun checkWhiteListAction(
    model: ReadyMeetingViewModel, req: EventTokenReq, extraInfoResult: ExtraInfoResult, pcode: String
) = CheckWhiteListBlock(model, req, extraInfoResult, pcode)

internal fun getJoinStrCheckAction(
    body: RequestBody, model: ReadyMeetingViewModel, isBusinessUser: Boolean, userId: String,
    req: JoinConferenceReq, pcode: String, pcode2: String
) = GetJoinStrLetBlock(body, model, Ref.BooleanRef().apply { element = isBusinessUser }, userId, req, pcode, pcode2)

internal fun getJoinStrAction(model: ReadyMeetingViewModel, body: RequestBody) = GetJoinStrBlock(model, body)

internal fun getJoinStrFromThirdAction(model: ReadyMeetingViewModel, body: RequestBody) = JoinStrFromThirdActuator(model, body)

internal fun joinCheckAction(model: ReadyMeetingViewModel, body: RequestBody) = JoinCheckActuator(model, body)

internal fun stopMeetingAction(model: ReadyMeetingViewModel, req: StopMeetingRequest) = StopMeetingCallback(model, req)

/** The meeting's VIP list goes to ConfigService, which tells its listeners. */
internal fun getConferenceVipsAction(req: ConferenceVipsReq): RequestActuator<ConferenceVipsResp>.() -> Unit = {
    request { ServiceManager.apiService().conferenceVips(req) }
    onSuccess { it?.let { vips -> ConfigService.setConferenceVipsResp(vips) } }
}

/** The third-party join answer is read like any join-string answer. */
internal fun ReadyMeetingViewModel.joinStrFromThirdSuccessHandler(body: RequestBody, it: com.sellelor.common.mvvm.bean.KResponse<com.cydelix.data.JoinData>) =
    GetJoinStrFromThirdHandler(this).invoke(it)
