/*
 * Declares the conference REST endpoints as a Retrofit interface. Each suspend method POSTs its
 * single @Body, either a request object or a prebuilt okhttp RequestBody, to a path taken from the
 * companion constants, and returns the decoded response wrapper. Calls must be made from a
 * coroutine, such as one launched in a BaseService scope. Because the methods are suspend
 * functions, a non-2xx status (turned into KThrowable by the client's LoggingInterceptor) and a
 * transport failure (IOException) are thrown instead of returned, so callers must catch both.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.http.biz.resp.AttendeeSignResp
import com.cydelix.data.BaseResponse
import com.cydelix.http.biz.req.ConferenceVipsReq
import com.cydelix.http.biz.resp.ConferenceVipsResp
import com.cydelix.http.biz.req.ContactsByMobileReq
import com.cydelix.data.CreateLiveUserReq
import com.cydelix.data.EventTokenReq
import com.cydelix.data.EventTokenResp
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoThirdReq
import com.cydelix.data.GetRecordUrlReq
import com.cydelix.data.GetRecordUrlResp
import com.cydelix.data.HandUpSpeakingReq
import com.cydelix.data.JoinData
import com.cydelix.data.JoinRequest
import com.cydelix.data.LiveUser
import com.cydelix.data.MeetingInfoReq
import com.cydelix.data.MeetingInfoReq2
import com.cydelix.data.MeetingInviteeInfoReq
import com.cydelix.data.NoCheckResponse
import com.cydelix.data.PacketCandidateReq
import com.cydelix.data.PacketCandidateRsp
import com.cydelix.http.biz.resp.PcodeResp
import com.cydelix.data.RenameAttendeeReq
import com.cydelix.http.biz.req.RollCallReq
import com.cydelix.data.StopMeetingRequest
import com.cydelix.http.biz.resp.ContactsByMoileResp
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.net.http.resp.bean.MeetingInfoResp2
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

@BaseUrl("https://api.conference.example/")
interface ApiService {

    /**
     * The paths are const vals because annotation arguments must be compile-time constants. Most
     * have no leading slash, so Retrofit appends them to the base URL's path.
     */
    companion object {
        /**
         * Used by requestForJoinKey, which takes a raw RequestBody. Retrofit sends such a body as
         * it is, so the caller chooses its content type and encoding.
         */
        const val JOINKEY_URL = "rest/conference/conference/joinConference"
        /**
         * Counterpart of JOINKEY_URL keyed by a third-party conference ID. Its method also takes a
         * raw RequestBody, but it decodes JoinData instead of Any.
         */
        const val JOINKEY_URL_THIRD = "rest/confnew/conference/joinbythirdconfid"
        const val GET_EXTRA_INFO = "rest/conference/extrainfo/get"
        /**
         * Returns the same ExtraInfoResp as GET_EXTRA_INFO, but the lookup goes by third-party
         * conference ID through ExtraInfoThirdReq.
         */
        const val GET_EXTRA_INFO_THIRD = "rest/confnew/conference/getextrainfobythirdconfid"
        const val CREATE_LIVE_USER = "rest/conference/business/createliveuser"
        /**
         * joinCheck sends a raw RequestBody to this path and returns NoCheckResponse<Any>, so any
         * result fields must be read from that untyped payload.
         */
        const val JOIN_CHECK = "rest/conference/conference/joinCheck"
        const val GET_CONF_PCODE = "confservice/conference/getConfPcode"

        // 入会后接口
        const val UPDATE_ATTENDEE_NAME = "rest/confnew/conference/updateattendeename"
        const val INVITEE_INFO_URL = "rest/conference/business/getInviteeInfoMeeting3"
        const val MEETING_INFO_URL = "rest/conference/business/getClientData2"
        /**
         * This path starts with a slash, so Retrofit resolves it from the host root instead of
         * appending it to the base URL's path. When the base URL's path is only "/", both forms
         * reach the same address.
         */
        const val MEETING_INFO_URL2 = "/rest/conference/conference/info"
        const val MOBILE_CONTACT_URL = "rest/contacts/organization/getContactsByMobile"
        /**
         * Uses the same request and response types as MOBILE_CONTACT_URL; only the path differs,
         * and it selects the whitelist lookup.
         */
        const val MOBILE_CONTACT_WHITELIST_URL = "rest/contacts/whitelist/getContactsByMobile"
        const val RED_PACKET_CANDIDATE_URL = "rest/conference/conference/redenvelope"
        const val METTING_STOP_URL = "rest/conference/conference/stopConference"

        // 通用
        const val GET_RECORD_REPLAY_URL = "rest/conference/record/getRecordRePlayUrl"
        const val CONFERENCE_VIPS = "rest/conference/conference/vips"
        /**
         * Also root-relative, like MEETING_INFO_URL2. joinByUUID posts a JoinRequest here and gets
         * back JoinData.
         */
        const val JOIN_BY_UUID = "/rest/conference/conference/joinbyuuid"
        const val EVENT_TOKEN_URL = "rest/conference/eventToken/verify"

    }

    /**
     * The unqualified CONFERENCE_VIPS resolves to the companion constant, just as the
     * ApiService-qualified forms below do.
     */
    @POST(CONFERENCE_VIPS)
    suspend fun conferenceVips(
        @Body req: ConferenceVipsReq
    ): BaseResponse<ConferenceVipsResp>

    /**
     * Shares UPDATE_ATTENDEE_NAME and RenameAttendeeReq with renameUser, so both methods send the
     * same kind of request to the same path. The role change is whatever the request object
     * carries.
     */
    @POST(ApiService.UPDATE_ATTENDEE_NAME)
    suspend fun updateUserRole(@Body req: RenameAttendeeReq): NoCheckResponse<Any>

    /**
     * 在线签到
     */
    @POST("rest/conference/rollcall/qsSign")
    suspend fun checkIn(@Body req: RollCallReq): BaseResponse<String>

    /**
     * 手举上下台
     */
    @POST("rest/conference/handup/command")
    suspend fun handUpSpeaking(@Body req: HandUpSpeakingReq): BaseResponse<String>

    /***************** 常规数据相关 *****************/
    @POST(ApiService.MEETING_INFO_URL)
    suspend fun getMeetingInfo(@Body req: MeetingInfoReq): NoCheckResponse<MeetingInfoResp>

    /**
     * A second meeting-info call, with a root-relative path, a MeetingInfoReq2 body and a
     * MeetingInfoResp2 result, separate from getMeetingInfo's types.
     */
    @POST(ApiService.MEETING_INFO_URL2)
    suspend fun getMeetingInfo2(@Body req: MeetingInfoReq2): NoCheckResponse<MeetingInfoResp2>

    @POST(ApiService.INVITEE_INFO_URL)
    suspend fun getInviteeInfo(@Body req: MeetingInviteeInfoReq): BaseResponse<MeetingInviteeInfoResp>

    @POST(ApiService.MOBILE_CONTACT_URL)
    suspend fun getContactsByMobile(@Body req: ContactsByMobileReq): BaseResponse<ContactsByMoileResp>

    @POST(ApiService.MOBILE_CONTACT_WHITELIST_URL)
    suspend fun getWhiteListContactsByMobile(@Body req: ContactsByMobileReq): BaseResponse<ContactsByMoileResp>

    @POST(ApiService.RED_PACKET_CANDIDATE_URL)
    suspend fun packetCandidate(@Body req: PacketCandidateReq): BaseResponse<PacketCandidateRsp>

    @POST(ApiService.UPDATE_ATTENDEE_NAME)
    suspend fun renameUser(@Body req: RenameAttendeeReq): NoCheckResponse<Any>

    @POST(ApiService.METTING_STOP_URL)
    suspend fun stopMeeting(@Body req: StopMeetingRequest): NoCheckResponse<Any>

    /***************** 通用 *****************/
    @POST(ApiService.EVENT_TOKEN_URL)
    suspend fun eventToken(@Body req: EventTokenReq): BaseResponse<EventTokenResp>

    @POST(ApiService.GET_RECORD_REPLAY_URL)
    suspend fun getRecordReplayUrl(
        @Body getRecordUrlReq: GetRecordUrlReq
    ): BaseResponse<GetRecordUrlResp>

    /***************** start入会前相关 *****************/
    @POST(JOIN_BY_UUID)
    suspend fun joinByUUID(@Body joinRequest: JoinRequest): BaseResponse<JoinData>

    /**
     * 获取参会人员签到相关数据
     */
    @POST("rest/conference/rollcall/qsGetAttendeeSign")
    suspend fun getAttendeeSign(@Body req: RollCallReq): BaseResponse<AttendeeSignResp>

    /**
     * 请求加入会议
     */
    @POST(ApiService.JOINKEY_URL)
    suspend fun requestForJoinKey(@Body requestBody: RequestBody): NoCheckResponse<Any>

    /**
     * 请求加入会议(第三方会议ID)
     */
    @POST(ApiService.JOINKEY_URL_THIRD)
    suspend fun requestForJoinKeyByThird(@Body requestBody: RequestBody): NoCheckResponse<JoinData>

    /**
     * 获取会议Pcode信息
     */
    @POST(ApiService.GET_CONF_PCODE)
    suspend fun getConfPcode(@Body requestBody: RequestBody): BaseResponse<PcodeResp>


    /**
     * 获取会议的额外信息
     */
    @POST(ApiService.GET_EXTRA_INFO)
    suspend fun getExtraInfo(@Body req: ExtraInfoReq): BaseResponse<ExtraInfoResp>

    /**
     * 获取会议的额外信息（第三方会议ID)
     */
    @POST(ApiService.GET_EXTRA_INFO_THIRD)
    suspend fun getExtraInfoByThird(@Body req: ExtraInfoThirdReq): BaseResponse<ExtraInfoResp>

    /**
     * 创建直播用户
     */
    @POST(ApiService.CREATE_LIVE_USER)
    suspend fun createLiveUser(@Body req: CreateLiveUserReq): BaseResponse<LiveUser>

    /**
     * 检查入会权限
     */
    @POST(ApiService.JOIN_CHECK)
    suspend fun joinCheck(@Body requestBody: RequestBody): NoCheckResponse<Any>

}
