/*
 * Declares the client's HTTP calls to the conference, account, contacts, feedback and upgrade
 * services as a Retrofit 1 interface whose methods return RxJava Observables. Retrofit builds the
 * implementation at runtime. Each method's annotation supplies the verb and path; @Body objects
 * are serialized by the adapter's converter, @Query values become URL parameters, @Path values
 * fill the braces in the path, and @Part values become multipart fields. Most replies are declared
 * as BaseResponse with a per-call payload type, while a few use plain strings, objects or other
 * wrapper types.
 */
package com.cydelix.http;

import com.cydelix.http.biz.req.ApplyAccountReq;
import com.cydelix.http.biz.req.ClusterStatusReq;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.biz.req.ConferenceVipsReq;
import com.cydelix.http.biz.req.ContactDeleteReq;
import com.cydelix.http.biz.req.ContactGetReq;
import com.cydelix.http.biz.req.ContactUploadReqNew;
import com.cydelix.http.biz.req.ContactsByMobileReq;
import com.cydelix.http.biz.req.FeedbackMailVSecReq;
import com.cydelix.http.biz.req.FeedbackReq;
import com.cydelix.http.biz.req.FeedbackRequest;
import com.cydelix.http.biz.req.GetAllContactsReq;
import com.cydelix.http.biz.req.GetNodeInfoReq;
import com.cydelix.http.biz.req.GetUserInfoReq;
import com.cydelix.http.biz.req.GetWxUserInfoReq;
import com.cydelix.http.biz.req.JoinConferenceReq;
import com.cydelix.http.biz.req.JoinExtrainfoReq;
import com.cydelix.http.biz.req.LoginReq;
import com.cydelix.http.biz.req.LoginStatusReq;
import com.cydelix.http.biz.req.MeetingInfoReq;
import com.cydelix.http.biz.req.ModifyUserReq;
import com.cydelix.http.biz.req.ReportAcceptReq;
import com.cydelix.http.biz.req.RollCallReq;
import com.cydelix.http.biz.req.SearchContactReq;
import com.cydelix.http.biz.req.SecondaryDataReq;
import com.cydelix.http.biz.req.SendPhoneCodeReq;
import com.cydelix.http.biz.req.ShortLinkReq;
import com.cydelix.http.biz.req.StopConferenceRequest;
import com.cydelix.http.biz.req.UseCouponReq;
import com.cydelix.http.biz.req.UserIdReq;
import com.cydelix.http.biz.req.WxBindingReq;
import com.cydelix.http.biz.req.WxSendRegistActiveCodeReq;
import com.cydelix.http.biz.req.WxUnbundlingReq;
import com.cydelix.http.biz.req.WxVerificationCodeReq;
import com.cydelix.http.biz.resp.AttendeeSignResp;
import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.http.biz.resp.ClusterStatusResp;
import com.cydelix.http.biz.resp.ConfListResp;
import com.cydelix.http.biz.resp.ConferenceBaseInfoResp;
import com.cydelix.http.biz.resp.ConferenceVipsResp;
import com.cydelix.http.biz.resp.ContactDeleteResp;
import com.cydelix.http.biz.resp.ContactGetResp;
import com.cydelix.http.biz.resp.ContactListResp;
import com.cydelix.http.biz.resp.ContactUploadResp;
import com.cydelix.http.biz.resp.ContactsByMoileResp;
import com.cydelix.http.biz.resp.CouponListResp;
import com.cydelix.http.biz.resp.DefaultEnvResp;
import com.cydelix.http.biz.resp.ExtraInfoResp;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.http.biz.resp.GetInterfaceDomainResp;
import com.cydelix.http.biz.resp.GetWxUserInfoResp;
import com.cydelix.http.biz.resp.InviteeInfoResp;
import com.cydelix.http.biz.resp.LoginStatusResp;
import com.cydelix.http.biz.resp.PcodeResp;
import com.cydelix.http.biz.resp.ReturnData;
import com.cydelix.http.biz.resp.SecondaryDataResp;
import com.cydelix.http.biz.resp.ShortLinkResp;
import com.cydelix.http.biz.resp.StatusResp;
import com.cydelix.http.biz.resp.StringDataResp;
import com.cydelix.http.biz.resp.UploadlogResp;
import com.cydelix.http.biz.resp.VersionResp;
import com.cydelix.http.biz.resp.WxBindingResp;
import com.cydelix.http.biz.resp.WxLoginResistResp;
import com.cydelix.http.biz.resp.WxLoginResp;
import com.cydelix.net.http.req.ReqConferenceList;
import com.cydelix.net.http.req.ReqContactsList;
import com.cydelix.net.http.req.ReqReset;
import com.cydelix.net.http.req.ReqResetPwd;
import com.cydelix.net.http.req.ReqResetPwdNoUserId;
import com.cydelix.net.http.req.ReqUploadAddressBook;
import com.cydelix.net.http.req.ReqVerfyResetPhoneCode;
import com.cydelix.net.http.resp.bean.ContactsListData;
import com.cydelix.net.http.resp.bean.EnterpriseContactsData;
import com.cydelix.net.http.resp.bean.LoginResp;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.http.resp.bean.RegisterVerifyResp;
import com.cydelix.net.http.resp.bean.SearchContactsData;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

import rx.Observable;

/**
 * Retrofit 1 creates the implementation through a RestAdapter whose endpoint is the base for the
 * relative paths. Each returned Observable sends its request when subscribed, again for every
 * subscriber, and reports network, HTTP or conversion failures as a RetrofitError through onError.
 */
public interface IServerAPI {

    
    /**
     * The payload is declared as a String, so any structure inside it is left for the caller to
     * parse.
     */
    @POST("/rest/conference/business/getConferenceList")
    Observable<BaseResponse<String>> getConferenceList(@Body ReqConferenceList bean);

    
    @POST("/rest/contacts/contacts/getContactsList?")
    Observable<BaseResponse<ContactsListData>> getContactsList(@Body ReqContactsList bean, @Query("yhy_p") String yhy_p);

    
    /**
     * Sends the whole address-book request in one body and, like getContactsList, adds yhy_p to
     * the URL.
     */
    @POST("/rest/contacts/contacts/import")
    Observable<BaseResponse<String>> uploadAddressBook(@Body ReqUploadAddressBook bean, @Query("yhy_p") String yhy_p);

    /**
     * 获取部门节点成员
     *
     * @param bean
     * @param yhy_p
     * @return
     */
    @POST("/rest/contacts/organization/getNodeInfoById2")
    Observable<BaseResponse<EnterpriseContactsData>> getNodeInfoById(@Body GetNodeInfoReq bean, @Query("yhy_p") String yhy_p);

    /**
     * 搜索联系人
     *
     * @param bean
     * @param yhy_p
     * @return
     */
    @POST("/rest/contacts/organization/searchContacts2")
    Observable<BaseResponse<SearchContactsData>> searchContacts(@Body SearchContactReq bean, @Query("yhy_p") String yhy_p);

    /**
     * 获取会议信息
     *
     * @param bean
     * @return
     */
    @POST("/rest/conference/business/getClientData2")
    Observable<BaseResponse<MeetingInfoResp>> getMeetingInfo(@Body MeetingInfoReq bean);

    /**
     * 获取站点配置
     *
     * @param siteUrl
     * @return
     */
    @GET("/rest/rs/web/getSiteConfig/{siteUrl}")
    Observable<Object> getSiteConfig(@Path("siteUrl") String siteUrl);

    
    /**
     * Posts a ReqReset body to the New variant of the reset-request path and yields the payload as
     * a String.
     */
    @POST("/rest/account/mobile/sendResetRequestNew")
    Observable<BaseResponse<String>> sendResetRequest(@Body ReqReset bean);

    
    /**
     * Shares its ReqVerfyResetPhoneCode body type with registerValidActiveCode but targets a
     * different path and reads a String payload instead of a RegisterVerifyResp.
     */
    @POST("/rest/account/mobile/validActiveCodeNew")
    Observable<BaseResponse<String>> validActiveCode(@Body ReqVerfyResetPhoneCode bean);


    /**
     * 注册账号：校验激活码
     *
     * @param bean
     * @return
     */
    @POST("/rest/account/mobile/validRegistActiveCodeNew")
    Observable<BaseResponse<RegisterVerifyResp>> registerValidActiveCode(@Body ReqVerfyResetPhoneCode bean);


    /*******************wxLogin Start********************/

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WxLoginResp> access_token(@Query("appid") String appid,
                                         @Query("secret") String secret,
                                         @Query("code") String code,
                                         @Query("grant_type") String grant_type);

    /**
     * Posts a WxBindingReq and binds the reply payload to WxBindingResp through BaseResponse's
     * type argument.
     */
    @POST("/rest/account/mobile/wxBinding")
    Observable<BaseResponse<WxBindingResp>> wxBinding(@Body WxBindingReq bean);

    /**
     * Unlike sendRegistActiveCode, which yields a String, this call's payload is parsed into
     * WxLoginResistResp.
     */
    @POST("/rest/account/mobile/wxSendRegistActiveCode")
    Observable<BaseResponse<WxLoginResistResp>> wxSendRegistActiveCode(@Body WxSendRegistActiveCodeReq bean);

    /**
     * Its payload type is LoginResp, the same type login and getUserInfo return, so callers can
     * handle the result like a login reply.
     */
    @POST("/rest/account/mobile/wxVerificationCode")
    Observable<BaseResponse<LoginResp>> wxVerificationCode(@Body WxVerificationCodeReq bean);

    /**
     * The reply payload is declared as a plain String.
     */
    @POST("/rest/account/mobile/wxUnbundling")
    Observable<BaseResponse<String>> wxUnbundling(@Body WxUnbundlingReq bean);

    /**
     * 请求微信用户信息
     *
     * @param bean
     * @return
     */
    @POST("/rest/user/login/getWxUserInfo")
    Observable<BaseResponse<GetWxUserInfoResp>> getWxUserInfo(@Body GetWxUserInfoReq bean);
    /*******************wxLogin End********************/


    
    /**
     * @param device    设备类型
     * @param user_id   用户账号
     * @param yhy_p     yhy_p
     */
    @GET("/rest/account/mobile/getVersion/{device}/user_id={user_id}")
    Observable<VersionResp> getVersion(@Path("device") String device,
                                       @Path("user_id") String user_id,
                                       @Query("yhy_p") String yhy_p);

    
    /**
     * Overloaded with the feedback method that takes a FeedbackRequest; Java picks between them by
     * the static type of the body argument, and each goes to its own path.
     */
    @POST("/rest/user/feedback/feedbackMail")
    Observable<BaseResponse<String>> feedback(@Body FeedbackReq bean);

    
    /**
     * Same String payload as feedback, but posts a FeedbackMailVSecReq to the VSec path.
     */
    @POST("/rest/user/feedback/feedbackMailVSec")
    Observable<BaseResponse<String>> feedbackMailVSec(@Body FeedbackMailVSecReq bean);

    
    /**
     * Path values fill the two braces by their names, not by parameter position; Retrofit 1
     * rejects a null path value and URL-encodes each one.
     */
    @GET("/rest/conference/conference/getConferenceBaseInfoById/{conferenceId}/{userId}")
    Observable<BaseResponse<ConferenceBaseInfoResp>> getConferenceBaseInfoById(@Path("conferenceId") String conferenceId, @Path("userId") String userId);

    /**
     * @param code 客户端类型
     * @param UA   版本
     */
    @GET("/upgradeserver/v2/config")
    Observable<String> getVoiceConfig(@Query("client_type") int code,
                                      @Query("version") String UA);

    
    /**
     * Ten query parameters are added by name. The int ones are always sent as decimal text because
     * primitives cannot be null, while null String ones are omitted; for example appCode 3 becomes
     * a=3 in the URL.
     */
    @GET("/upgradeserver/v2/version")
    Observable<String> getUpdateVersionInfo(@Query("a") int appCode,
                                            @Query("s") int source,
                                            @Query("v") String appVersion,
                                            @Query("ct") int type,
                                            @Query("siteId") int siteId,
                                            @Query("lang") String lang,
                                            @Query("os_type") String os_type,
                                            @Query("os_version") String os_version,
                                            @Query("integration") int integration,
                                            @Query("silent") int silent);

    
    /**
     * Posts a GetUserInfoReq and reads the payload into LoginResp, the same type login returns.
     */
    @POST("/rest/account/account/getUserInfo")
    Observable<BaseResponse<LoginResp>> getUserInfo(@Body GetUserInfoReq bean);

    
    /**
     * The reply payload is a StatusResp, not the user data that was sent.
     */
    @POST("/rest/user/setting/userInfo")
    Observable<BaseResponse<StatusResp>> modifyUserInfo(@Body ModifyUserReq bean);

    
    /**
     * The email fills one path segment and Retrofit URL-encodes it, so a slash or similar
     * character in the value cannot add segments to the path.
     */
    @GET("/rest/user/logout/logoutAccount/{email}")
    Observable<BaseResponse<String>> logoutAccount(@Path("email") String email);

    
    /**
     * All login fields travel in the LoginReq body rather than in the URL; the payload is parsed
     * into LoginResp.
     */
    @POST("/rest/user/login/loginAccount")
    Observable<BaseResponse<LoginResp>> login(@Body LoginReq bean);

    /**
     * 获取cas登录的环境
     *
     * @param product_type 产品类型
     * @return
     */
    @GET("/cas/casapi/auth/defaultenv")
    Observable<ReturnData<List<DefaultEnvResp>>> getCasEnv(@Query("product_type") String product_type);

    
    /**
     * Declares no parameters, so the caller controls nothing in the request beyond making the
     * POST; the payload is a GetInterfaceDomainResp.
     */
    @POST("/rest/user/login/getInterfaceDomain")
    Observable<BaseResponse<GetInterfaceDomainResp>> getInterfaceDomain();

    
    /**
     * The payload is read into GetAllContactsResp; this path carries the 2 suffix, like
     * getNodeInfoById and searchContacts.
     */
    @POST("/rest/contacts/organization/getAllContactsByOrgId2")
    Observable<BaseResponse<GetAllContactsResp>> getAllContactsByOrgId(@Body GetAllContactsReq bean);

    
    /**
     * Same SendPhoneCodeReq body as sendRegistActiveCode below, sent to the path without the New
     * suffix.
     */
    @POST("/rest/account/mobile/sendRegistActiveCode")
    Observable<BaseResponse<String>> sendPhoneCode(@Body SendPhoneCodeReq bean);

    
    /**
     * Counterpart of sendPhoneCode at the New path; both return a String payload.
     */
    @POST("/rest/account/mobile/sendRegistActiveCodeNew")
    Observable<BaseResponse<String>> sendRegistActiveCode(@Body SendPhoneCodeReq bean);


    
    /**
     * Posts the ApplyAccountReq body to the applyNew path under rs/web and reads a String payload.
     */
    @POST("/rest/rs/web/applyNew")
    Observable<BaseResponse<String>> applyAccount(@Body ApplyAccountReq bean);

    
    /**
     * Shares the ContactGetReq body type with incrementalGet but calls the beeContact list path
     * and reads ContactListResp.
     */
    @POST("/rest/contacts/beeContact/getBeeContactsList")
    Observable<BaseResponse<ContactListResp>> getContactFromServer(@Body ContactGetReq bean);

    
    /**
     * The body type is ContactUploadReqNew and the payload is ContactUploadResp; unlike
     * uploadAddressBook it sends no yhy_p query.
     */
    @POST("/rest/contacts/beeContact/upload")
    Observable<BaseResponse<ContactUploadResp>> uploadContacts(@Body ContactUploadReqNew bean);

    
    /**
     * Deletion is a POST with a ContactDeleteReq body, not an HTTP DELETE; the payload is
     * ContactDeleteResp.
     */
    @POST("/rest/contacts/beeContact/delete")
    Observable<BaseResponse<ContactDeleteResp>> deleteServerContact(@Body ContactDeleteReq bean);

    
    /**
     * The lookup values travel in the body of a POST rather than as query parameters; the payload
     * is ContactsByMoileResp.
     */
    @POST("/rest/contacts/organization/getContactsByMobile")
    Observable<BaseResponse<ContactsByMoileResp>> getContactsByMobile(@Body ContactsByMobileReq bean);

    
    /**
     * Same ContactGetReq body as getContactFromServer, sent to the phonecontact path and read into
     * ContactGetResp instead.
     */
    @POST("/rest/contacts/phonecontact/incrementalGet")
    Observable<BaseResponse<ContactGetResp>> incrementalGet(@Body ContactGetReq bean);

    /**
     * 通用反馈
     * @param bean
     * @return
     */
    @POST("/statis/feedback")
    Observable<BaseResponse<String>> feedback(@Body FeedbackRequest bean);


    /********************** 签到模块 *****************************/

    
    @POST("/rest/conference/rollcall/qsSign")
    Observable<BaseResponse<String>> checkIn(@Body RollCallReq bean);

    
    /**
     * Sits between the two roll-call calls but uses its own JoinExtrainfoReq body and reads an
     * ExtraInfoResp payload.
     */
    @POST("/rest/conference/extrainfo/get")
    Observable<BaseResponse<ExtraInfoResp>> getExtrainfo(@Body JoinExtrainfoReq bean);

    
    /**
     * Uses the same RollCallReq body type as checkIn, so one request object can serve both calls;
     * the payload here is AttendeeSignResp.
     */
    @POST("/rest/conference/rollcall/qsGetAttendeeSign")
    Observable<BaseResponse<AttendeeSignResp>> getAttendeeSign(@Body RollCallReq bean);


    /**************************h5shortcut start*******************************/

    /**
     * 获取短链接会议信息
     * @param bean
     * @return
     */
    @POST("/confservice/conference/getConfData")
    Observable<BaseResponse<ShortLinkResp>> getShortLinkConfData(@Body ShortLinkReq bean);

    /**************************h5shortcut finished****************************/

    /*************************未登录情况下加入会议****************************/

    
    @POST("/confservice/conference/getConfPcode")
    Observable<BaseResponse<PcodeResp>> getConfPcode(@Body Map bean);

    
    /**
     * Posts a LoginStatusReq to firstLogin and reads the payload into LoginStatusResp.
     */
    @POST("/confservice/account/firstLogin")
    Observable<BaseResponse<LoginStatusResp>> getLoginStatus(@Body LoginStatusReq bean);


    
    /**
     * Posts a SecondaryDataReq and reads the payload into SecondaryDataResp.
     */
    @POST("/rest/conference/conference/getJoinSecondaryData")
    Observable<BaseResponse<SecondaryDataResp>> getJoinSecondaryData(@Body SecondaryDataReq bean);


    
    /**
     * The payload is a List of ConfListResp, and the converter gets the element type from the
     * method's full generic return type.
     */
    @POST("/rest/conference/business/getTimelyconfList")
    Observable<BaseResponse<List<ConfListResp>>> getTimelyconfList(@Body UserIdReq bean);

    
    /**
     * Both IDs go into path segments in brace order; a null for either one makes Retrofit 1 reject
     * the call.
     */
    @GET("/rest/conference/business/getInviteeInfoMeeting/{tempConfId}/{conferenceId}")
    Observable<BaseResponse<InviteeInfoResp>> getInviteeInfoMeeting(@Path("tempConfId") String tempConfId,
                                                                    @Path("conferenceId") String conferenceId);

    
    /**
     * Declared with a raw BaseResponse, so no payload type is bound and callers get the envelope
     * without a typed payload.
     */
    @POST("/rest/conference/conference/joinCheck")
    Observable<BaseResponse> joinCheck(@Body JoinConferenceReq bean);

    
    /**
     * Takes the same JoinConferenceReq body as joinCheck and also returns a raw BaseResponse.
     */
    @POST("/rest/conference/conference/joinConference")
    Observable<BaseResponse> joinConference(@Body JoinConferenceReq bean);

    /**
     * The payload is declared as Object, so no specific model is bound to it.
     */
    @POST("/rest/conference/conference/stopConference")
    Observable<BaseResponse<Object>> stopConference(@Body StopConferenceRequest bean);

    
    /**
     * Combines a body with a dev query parameter; passing null for dev omits that parameter.
     */
    @POST("/rest/conference/conference/getConfLinkToUC")
    Observable<BaseResponse<String>> getConfLinkToUC(@Body ConfLinkToUCReq bean, @Query("dev") String dev);

    /**
     * 提交 集群信息返回 的埋点数据
     *
     * @param bean
     * @return
     */
    @POST("/rest/common/submit/reportAccept")
    Observable<BaseResponse<String>> reportAccept(@Body ReportAcceptReq bean);

    /**
     * 获取集群信息
     *
     * @param bean
     * @return
     */
    @POST("/confservice/conference/getClusterStatus")
    Observable<BaseResponse<ClusterStatusResp>> getClusterStatus(@Body ClusterStatusReq bean);

    /**
     * 会议VIP信息
     *
     * @param bean
     * @return
     */
    @POST("/rest/conference/conference/vips")
    Observable<BaseResponse<ConferenceVipsResp>> conferenceVips(@Body ConferenceVipsReq bean);

    /**
     * 获取用户所有优惠券
     * @param bean
     * @return
     */
    @POST("/confservice/coupon/list")
    Observable<BaseResponse<CouponListResp>> getCouponList(@Body UserIdReq bean);

    /**
     * 使用优惠券
     * @return
     */
    @POST("/rest/conference/coupon/use")
    Observable<BaseResponse<StringDataResp>> useCoupon(@Body UseCouponReq bean);

    /**
     * 重置密码
     * @param bean
     * @return
     */
    @POST("/rest/account/mobile/resetPassword")
    Observable<BaseResponse<String>> resetPassword(@Body ReqResetPwd bean);

    /**
     * 未登录重置密码
     * @param bean
     * @return
     */
    @POST("/rest/account/mobile/resetPassword")
    Observable<BaseResponse<LoginResp>> resetPasswordNoUserId(@Body ReqResetPwdNoUserId bean);

    /********************上传log**************************************/
    @Multipart
    @POST("/rest/user/feedback/uploadlog")
    Observable<BaseResponse<UploadlogResp>> uploadlog(@Part("userId")String userId,
                                               @Part("deviceType")String deviceType,
                                               @Part("name")String name,
                                               @Part("email")String email,
                                               @Part("phone")String phone,
                                               @Part("productVersion")String productVersion,
                                               @Part("logfile") TypedFile logfile);
}
