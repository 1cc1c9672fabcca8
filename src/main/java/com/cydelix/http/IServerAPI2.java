/*
 * Declares the client's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation and turns each annotated method into one request, taking its body, path segments
 * and query parameters from the method arguments. The calls cover accounts, WeChat login and
 * binding, contacts, conferences, coupons and feedback. Most return an rx Observable of
 * BaseResponse wrapping the payload type. Six return their payload unwrapped or inside ReturnData:
 * the voice config, version, WeChat token, site config, upgrade version and CAS environment calls.
 * The interface holds no state, and the Retrofit instance needs an RxJava call adapter or it will
 * not accept these Observable return types.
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

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface IServerAPI2 {
    /**
     * 获取微信用户信息
     */
    @POST("/rest/user/login/getWxUserInfo")
    Observable<BaseResponse<GetWxUserInfoResp>> getWxUserInfo(@Body GetWxUserInfoReq getWxUserInfoReq);

    /**
     * Shares its endpoint with resetPassword below. The two differ only in the body class that is
     * serialized, ReqResetPwdNoUserId here, and in how the reply's data field is parsed, here as a
     * LoginResp. The caller therefore picks the variant by the request object it builds.
     */
    @POST("/rest/account/mobile/resetPassword")
    Observable<BaseResponse<LoginResp>> resetPasswordNoUserId(@Body ReqResetPwdNoUserId reqResetPwdNoUserId);

    /**
     * Same URL as resetPasswordNoUserId, but it sends a ReqResetPwd and reads the reply's data
     * field as a plain String instead of a LoginResp.
     */
    @POST("/rest/account/mobile/resetPassword")
    Observable<BaseResponse<String>> resetPassword(@Body ReqResetPwd reqResetPwd);

    /**
     * 发送重置密码请求
     */
    @POST("/rest/account/mobile/sendResetRequestNew")
    Observable<BaseResponse<String>> sendResetRequest(@Body ReqReset reqReset);

    /**
     * 验证注册手机验证码
     */
    @POST("/rest/account/mobile/validRegistActiveCodeNew")
    Observable<BaseResponse<RegisterVerifyResp>> registerValidActiveCode(@Body ReqVerfyResetPhoneCode reqVerfyResetPhoneCode);

    /**
     * Checks a phone verification code with the same request class that registerValidActiveCode
     * sends, but it targets the validActiveCodeNew endpoint and returns data as a String rather
     * than a RegisterVerifyResp.
     */
    @POST("/rest/account/mobile/validActiveCodeNew")
    Observable<BaseResponse<String>> validActiveCode(@Body ReqVerfyResetPhoneCode reqVerfyResetPhoneCode);

    /**
     * Posts a SendPhoneCodeReq to sendRegistActiveCode. sendRegistActiveCode below posts the same
     * class to the endpoint ending in New, so the method called, not the argument type, selects
     * the endpoint.
     */
    @POST("/rest/account/mobile/sendRegistActiveCode")
    Observable<BaseResponse<String>> sendPhoneCode(@Body SendPhoneCodeReq sendPhoneCodeReq);

    /**
     * Same request class as sendPhoneCode, but it targets the sendRegistActiveCodeNew endpoint.
     * Both read data as a String.
     */
    @POST("/rest/account/mobile/sendRegistActiveCodeNew")
    Observable<BaseResponse<String>> sendRegistActiveCode(@Body SendPhoneCodeReq sendPhoneCodeReq);

    /**
     * 微信验证码校验
     */
    @POST("/rest/account/mobile/wxVerificationCode")
    Observable<BaseResponse<LoginResp>> wxVerificationCode(@Body WxVerificationCodeReq wxVerificationCodeReq);

    /**
     * 绑定微信号
     */
    @POST("/rest/account/mobile/wxBinding")
    Observable<BaseResponse<WxBindingResp>> wxBinding(@Body WxBindingReq wxBindingReq);

    /**
     * 微信登陆获取手机验证码
     */
    @POST("/rest/account/mobile/wxSendRegistActiveCode")
    Observable<BaseResponse<WxLoginResistResp>> wxSendRegistActiveCode(@Body WxSendRegistActiveCodeReq wxSendRegistActiveCodeReq);

    /**
     * 取消绑定微信
     */
    @POST("/rest/account/mobile/wxUnbundling")
    Observable<BaseResponse<String>> wxUnbundling(@Body WxUnbundlingReq wxUnbundlingReq);

    /**
     * 删除联系人
     */
    @POST("/rest/contacts/beeContact/delete")
    Observable<BaseResponse<ContactDeleteResp>> deleteServerContact(@Body ContactDeleteReq contactDeleteReq);

    /**
     * 获取客户端配置信息
     */
    @GET("/upgradeserver/v2/config")
    Observable<String> getVoiceConfig(@Query("client_type") int client_type, @Query("version") String version);

    /**
     * 获取版本信息
     */
    @GET("/rest/account/mobile/getVersion/{device}/user_id={user_id}")
    Observable<VersionResp> getVersion(@Path("device") String device, @Path("user_id") String user_id, @Query("yhy_p") String yhy_p);

    /**
     * The full URL makes Retrofit ignore the configured base URL for this call. The GET goes
     * straight to the WeChat OAuth token endpoint, with appid, secret, code and grant_type
     * appended as query parameters. The reply comes from that outside service, so it maps directly
     * to WxLoginResp and is not wrapped in BaseResponse.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<WxLoginResp> access_token(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * 获取联系人列表
     * */
    @POST("/rest/contacts/organization/getNodeInfoById2")
    Observable<BaseResponse<EnterpriseContactsData>> getNodeInfoById(@Body GetNodeInfoReq getNodeInfoReq, @Query("yhy_p") String yhy_p);


    /**
     * 获取站点配置
     * */
    @GET("/rest/rs/web/getSiteConfig/{siteUrl}")
    Observable<Object> getSiteConfig(@Path("siteUrl")String siteUrl);


    /**
     * 获取升级版本信息
     */
    @GET("/upgradeserver/v2/version")
    Observable<String> getUpdateVersionInfo(@Query("a") int a,@Query("s") int s,@Query("v") String v,
                                                     @Query("ct") int ct,@Query("siteId") int siteId,
                                                     @Query("lang") String lang, @Query("os_type") String os_type,
                                                     @Query("os_version") String os_version,@Query("integration") int integration,
                                                     @Query("silent") int silent);

    /**
     * 获取部门信息(nodeId)
     */
    @POST("/rest/contacts/contacts/getContactsList?")
    Observable<BaseResponse<ContactsListData>> getContactsList(@Body ReqContactsList contactsList, @Query("yhy_p") String yhy_p);

    /**
     * 获取部门信息(orgId)
     */
    @POST("/rest/contacts/organization/getAllContactsByOrgId2")
    Observable<BaseResponse<GetAllContactsResp>> getAllContactsByOrgId(@Body GetAllContactsReq getAllContactsReq);

    /**
     * Sends a ContactGetReq to the phone-contact incremental endpoint and parses data as
     * ContactGetResp. getContactFromServer below takes the same request class but returns a
     * different response type, so the two are not interchangeable even though their arguments
     * match.
     */
    @POST("/rest/contacts/phonecontact/incrementalGet")
    Observable<BaseResponse<ContactGetResp>> incrementalGet(@Body ContactGetReq contactGetReq);

    /**
     * Reads the stored beeContact list. It shares the beeContact path prefix with uploadContacts
     * and deleteServerContact, and it parses data as ContactListResp.
     */
    @POST("/rest/contacts/beeContact/getBeeContactsList")
    Observable<BaseResponse<ContactListResp>> getContactFromServer(@Body ContactGetReq contactGetReq);

    /**
     * 获取会议信息
     */
    @POST("/rest/conference/business/getTimelyconfList")
    Observable<BaseResponse<List<ConfListResp>>> getTimelyconfList(@Body UserIdReq userIdReq);

    /**
     * 获取用户信息
     */
    @POST("/rest/contacts/organization/getContactsByMobile")
    Observable<BaseResponse<ContactsByMoileResp>> getContactsByMobile(@Body ContactsByMobileReq contactsByMobileReq);

    /**
     * 获取会议信息
     */
    @POST("/rest/conference/business/getClientData2")
    Observable<BaseResponse<MeetingInfoResp>> getMeetingInfo(@Body MeetingInfoReq getMeetingInfoReq);

    /**
     * 搜索部门和成员信息
     */
    @POST("/rest/contacts/organization/searchContacts2")
    Observable<BaseResponse<SearchContactsData>> searchContacts(@Body SearchContactReq searchContactReq, @Query("yhy_p") String yhy_p);

    /**
     * 点名签到
     */
    @POST("/rest/conference/rollcall/qsSign")
    Observable<BaseResponse<String>> checkIn(@Body RollCallReq rollCallReq);

    /**
     * 获取会议信息
     */
    @GET("/rest/conference/business/getInviteeInfoMeeting/{tempConfId}/{conferenceId}")
    Observable<BaseResponse<InviteeInfoResp>> getInviteeInfoMeeting(@Path("tempConfId") String tempConfId, @Path("conferenceId") String conferenceId);

    /**
     * 上传用户通讯录
     */
    @POST("/rest/contacts/contacts/import")
    Observable<BaseResponse<String>> uploadAddressBook(@Body ReqUploadAddressBook reqUploadAddressBook, @Query("yhy_p") String yhy_p);

    /**
     * Uploads contacts under the beeContact prefix with a ContactUploadReqNew body. This is
     * separate from uploadAddressBook, which posts a ReqUploadAddressBook to the contacts import
     * endpoint and also adds the yhy_p query parameter.
     */
    @POST("/rest/contacts/beeContact/upload")
    Observable<BaseResponse<ContactUploadResp>> uploadContacts(@Body ContactUploadReqNew contactUploadReqNew);

    /**
     * 帐号登录
     */
    @POST("/rest/user/login/loginAccount")
    Observable<BaseResponse<LoginResp>> login(@Body LoginReq loginReq);

    /**
     * 获取用户信息
     */
    @POST("/rest/account/account/getUserInfo")
    Observable<BaseResponse<LoginResp>> getUserInfo(@Body GetUserInfoReq getUserInfoReq);

    /**
     * 修改用户信息
     */
    @POST("/rest/user/setting/userInfo")
    Observable<BaseResponse<StatusResp>> modifyUserInfo(@Body ModifyUserReq modifyUserReq);

    /**
     * 帐号登出
     */
    @GET("/rest/user/logout/logoutAccount/{email}")
    Observable<BaseResponse<String>> logoutAccount(@Path("email") String email);

    /**
     * 上传日志
     */
    @Multipart
    @POST("/rest/user/feedback/uploadlog")
    Observable<BaseResponse<UploadlogResp>> uploadlog(
            @Part("userId") RequestBody userId,
            @Part("deviceType") RequestBody deviceType,
            @Part("name") RequestBody name,
            @Part("email") RequestBody email,
            @Part("phone") RequestBody phone,
            @Part("productVersion") RequestBody productVersion,
            @Part MultipartBody.Part file
    );

    /**
     * Overloads feedback. Java chooses between this method and the FeedbackReq version at compile
     * time by the argument's static type. A FeedbackRequest therefore posts to /statis/feedback,
     * while a FeedbackReq posts to feedbackMail under the user feedback prefix.
     */
    @POST("/statis/feedback")
    Observable<BaseResponse<String>> feedback(@Body FeedbackRequest feedbackRequest);

    /**
     * A further mail-feedback endpoint with its own request class, FeedbackMailVSecReq. Like both
     * feedback overloads, it reads the reply's data field as a String.
     */
    @POST("/rest/user/feedback/feedbackMailVSec")
    Observable<BaseResponse<String>> feedbackMailVSec(@Body FeedbackMailVSecReq feedbackMailVSecReq);
    /**
     * 意见和建议
     */
    @POST("/rest/user/feedback/feedbackMail")
    Observable<BaseResponse<String>> feedback(@Body FeedbackReq feedbackReq);

    /**
     * 获取会议相关信息
     */
    @GET("/rest/conference/conference/getConferenceBaseInfoById/{conferenceId}/{userId}")
    Observable<BaseResponse<ConferenceBaseInfoResp>> getConferenceBaseInfoById(@Path("conferenceId") String conferenceId, @Path("userId") String userId);

    /**
     * 获取预约会议列表
     */
    @POST("/rest/conference/business/getConferenceList")
    Observable<BaseResponse<String>> getConferenceList(@Body ReqConferenceList reqConferenceList);

    /**
     * 创建会议账号
     */
    @POST("/rest/rs/web/applyNew")
    Observable<BaseResponse<String>> applyAccount(@Body ApplyAccountReq applyAccountReq);

    /**
     * 查看集群状态
     */
    @POST("/confservice/conference/getClusterStatus")
    Observable<BaseResponse<ClusterStatusResp>> getClusterStatus(@Body ClusterStatusReq clusterStatusReq);

    /**
     * 上报接受信息
     */
    @POST("/rest/common/submit/reportAccept")
    Observable<BaseResponse<String>> reportAccept(@Body ReportAcceptReq reportAcceptReq);

    /**
     * 获取入会辅助数据
     */
    @POST("/rest/conference/conference/getJoinSecondaryData")
    Observable<BaseResponse<SecondaryDataResp>> getJoinSecondaryData(@Body SecondaryDataReq secondaryDataReq);

    /**
     * 加入会议前强校验
     */
    @POST("/rest/conference/conference/joinCheck")
    Observable<BaseResponse> joinCheck(@Body JoinConferenceReq joinConferenceReq);

    /**
     * 加入会议
     */
    @POST("/rest/conference/conference/joinConference")
    Observable<BaseResponse> joinConference(@Body JoinConferenceReq joinConferenceReq);

    /**
     * 获取用户额外信息
     */
    @POST("/rest/conference/extrainfo/get")
    Observable<BaseResponse<ExtraInfoResp>> getExtrainfo(@Body JoinExtrainfoReq joinConferenceReq);

    /**
     * 获取会控连接
     */
    @POST("/rest/conference/conference/getConfLinkToUC")
    Observable<BaseResponse<String>> getConfLinkToUC(@Body ConfLinkToUCReq confLinkToUCReq, @Query("dev") String dev);

    /**
     * 获取登录接口地址
     * */
    @POST("/rest/user/login/getInterfaceDomain")
    Observable<BaseResponse<GetInterfaceDomainResp>> getInterfaceDomain();


    /**
     * 点名状态
     */
    @POST("/rest/conference/rollcall/qsGetAttendeeSign")
    Observable<BaseResponse<AttendeeSignResp>> getAttendeeSign(@Body RollCallReq rollCallReq);

    /**
     * 使用优惠券
     */
    @POST("/rest/conference/coupon/use")
    Observable<BaseResponse<StringDataResp>> useCoupon(@Body UseCouponReq useCouponReq);

    /**
     * 获取优惠券列表
     */
    @POST("/confservice/coupon/list")
    Observable<BaseResponse<CouponListResp>> getCouponList(@Body UserIdReq userIdReq);

    /**
     * vip锁信息
     */
    @POST("/rest/conference/conference/vips")
    Observable<BaseResponse<ConferenceVipsResp>> conferenceVips(@Body ConferenceVipsReq conferenceVipsReq);


    /**
     * 查询帐号是否是第一次登录
     */
    @POST("/confservice/account/firstLogin")
    Observable<BaseResponse<LoginStatusResp>> getLoginStatus(@Body LoginStatusReq loginStatusReq);

    /**
     * 停止会议
     */
    @POST("/rest/conference/conference/stopConference")
    Observable<BaseResponse<Object>> stopConference(@Body StopConferenceRequest stopConferenceRequest);


    /**
     * 获取pcode
     */
    @POST("/confservice/conference/getConfPcode")
    Observable<BaseResponse<PcodeResp>> getConfPcode(@Body Map map);

    /**
     * 获取短链接对应的会议数据
     */
    @POST("/confservice/conference/getConfData")
    Observable<BaseResponse<ShortLinkResp>> getShortLinkConfData(@Body ShortLinkReq shortLinkReq);

    /**
     * 获取默认环境
     */
    @GET("/cas/casapi/auth/defaultenv")
    Observable<ReturnData<List<DefaultEnvResp>>> getCasEnv(@Query("product_type") String productType);
}
