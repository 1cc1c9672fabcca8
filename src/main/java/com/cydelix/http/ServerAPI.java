/*
 * Declares, as abstract methods, the client's server requests. Each takes a request object or
 * plain arguments and returns an RxJava 1 Observable, and most wrap the result in BaseResponse
 * with a typed payload. A concrete subclass supplies every call, and this class adds no shared
 * state or call order of its own. The multipart uploadlog that IServerAPI2 requires is given a
 * body here, so subclasses need not write that one themselves.
 */
package com.cydelix.http;

import com.cydelix.http.biz.req.ApplyAccountReq;
import com.cydelix.http.biz.req.ClusterStatusReq;
import com.cydelix.http.biz.req.ConfLinkToUCReq;
import com.cydelix.http.biz.req.ConferenceVipsReq;
import com.cydelix.http.biz.req.ContactDeleteReq;
import com.cydelix.http.biz.req.ContactGetReq;
import com.cydelix.http.biz.req.ContactUploadReqNew;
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
import com.cydelix.http.biz.resp.CouponListResp;
import com.cydelix.http.biz.resp.ExtraInfoResp;
import com.cydelix.http.biz.resp.GetAllContactsResp;
import com.cydelix.http.biz.resp.GetInterfaceDomainResp;
import com.cydelix.http.biz.resp.GetWxUserInfoResp;
import com.cydelix.http.biz.resp.InviteeInfoResp;
import com.cydelix.http.biz.resp.LoginStatusResp;
import com.cydelix.http.biz.resp.PcodeResp;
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

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * 请求接口抽象实现
 */

public abstract class ServerAPI implements IServerAPI2 {


    /**
     * Resolves to a BaseResponse carrying LoginResp; getUserInfo, resetPasswordNoUserId and
     * wxVerificationCode share this same payload type.
     */
    public abstract Observable<BaseResponse<LoginResp>> login(LoginReq req);

    public abstract Observable<BaseResponse<LoginResp>> getUserInfo(GetUserInfoReq req);

    /**
     * Takes a ClusterStatusReq, which must be built with both pcode and conferenceId because that
     * class has only a two-argument constructor.
     */
    public abstract Observable<BaseResponse<ClusterStatusResp>> getClusterStatus(ClusterStatusReq req);

    public abstract Observable<BaseResponse<StatusResp>> modifyUserInfo(ModifyUserReq req);

    /**
     * joinCheck and joinConference take the same JoinConferenceReq but return an untyped
     * BaseResponse, so any payload is read without a compile-time type.
     */
    public abstract Observable<BaseResponse> joinCheck(JoinConferenceReq req);

    public abstract Observable<BaseResponse> joinConference(JoinConferenceReq req);

    public abstract Observable<BaseResponse<LoginStatusResp>> getLoginStatus(LoginStatusReq req);

    /**
     * getContactFromServer and incrementalGet accept the same ContactGetReq. The first yields a
     * ContactListResp and the second a ContactGetResp, so the method chosen decides the payload
     * shape.
     */
    public abstract Observable<BaseResponse<ContactListResp>> getContactFromServer(ContactGetReq req);

    public abstract Observable<BaseResponse<ContactGetResp>> incrementalGet(ContactGetReq req);

    public abstract Observable<BaseResponse<ContactDeleteResp>> deleteServerContact(ContactDeleteReq req);

    public abstract Observable<BaseResponse<ContactUploadResp>> uploadContacts(ContactUploadReqNew req);

    public abstract Observable<BaseResponse<StringDataResp>> useCoupon(UseCouponReq req);

    /**
     * getCouponList and getTimelyconfList both take only a UserIdReq; the latter's payload is a
     * List of ConfListResp rather than a single object.
     */
    public abstract Observable<BaseResponse<CouponListResp>> getCouponList(UserIdReq req);

    /**
     * Both parameters are Strings, so the compiler cannot catch them swapped: conference id goes
     * first and user id second. getConferenceBaseInfoById follows the same order.
     */
    public abstract Observable<BaseResponse<InviteeInfoResp>> getInviteeInfoMeeting(String conferenceId, String userId);

    public abstract Observable<BaseResponse<List<ConfListResp>>> getTimelyconfList(UserIdReq req);


    /**
     * Besides the request body this takes a separate domain string; uploadAddressBook,
     * searchContacts, getNodeInfoById and getContactsList likewise pair a request with one extra
     * String.
     */
    public abstract Observable<BaseResponse<String>> getConfLinkToUC(ConfLinkToUCReq req, String domain);

    public abstract Observable<BaseResponse<ConferenceVipsResp>> conferenceVips(ConferenceVipsReq req);

    public abstract Observable<BaseResponse<WxLoginResistResp>> wxSendRegistActiveCode(WxSendRegistActiveCodeReq req);

    public abstract Observable<BaseResponse<String>> wxUnbundling(WxUnbundlingReq req);

    public abstract Observable<BaseResponse<WxBindingResp>> wxBinding(WxBindingReq req);

    public abstract Observable<BaseResponse<LoginResp>> wxVerificationCode(WxVerificationCodeReq req);

    /**
     * 申请账号
     */
    public abstract Observable<BaseResponse<String>> applyAccount(ApplyAccountReq applyParameters);

    public abstract Observable<BaseResponse<String>> resetPassword(ReqResetPwd request);

    public abstract Observable<BaseResponse<String>> uploadAddressBook(ReqUploadAddressBook request, String address);

    /**
     * sendPhoneCode and sendRegistActiveCode take the same SendPhoneCodeReq type, so only the
     * method called tells the two apart.
     */
    public abstract Observable<BaseResponse<String>> sendPhoneCode(SendPhoneCodeReq params);

    public abstract Observable<BaseResponse<String>> sendResetRequest(ReqReset params);

    /**
     * Unlike most calls, the payload type is Object, so any result data arrives untyped.
     */
    public abstract Observable<BaseResponse<Object>> stopConference(StopConferenceRequest request);

    // 校验激活码
    public abstract Observable<BaseResponse<String>> validActiveCode(ReqVerfyResetPhoneCode request);

    // 发送注册短信验证码
    public abstract Observable<BaseResponse<String>> sendRegistActiveCode(SendPhoneCodeReq request);

    // 校验注册激活码
    public abstract Observable<BaseResponse<RegisterVerifyResp>> registerValidActiveCode(ReqVerfyResetPhoneCode request);

    public abstract Observable<BaseResponse<ConferenceBaseInfoResp>> getConferenceBaseInfoById(String conferenceId, String userId);


    /**
     * The conference list arrives as a raw String payload inside BaseResponse, not a typed bean,
     * leaving any parsing to the caller.
     */
    public abstract Observable<BaseResponse<String>> getConferenceList(ReqConferenceList params);

    public abstract Observable<BaseResponse<ExtraInfoResp>> getExtrainfo(JoinExtrainfoReq params);

    /**
     * Takes a raw Map with no type parameters, so the compiler checks neither key nor value types.
     */
    public abstract Observable<BaseResponse<PcodeResp>> getConfPcode(Map params);

    /**
     * The only call here with no arguments.
     */
    public abstract Observable<BaseResponse<GetInterfaceDomainResp>> getInterfaceDomain();

    /**
     * Emits Object with no BaseResponse wrapper, unlike most calls here.
     */
    public abstract Observable<Object> getSiteConfig(String code);

    /**
     * Ten positional parameters, six ints and four Strings interleaved; an argument of matching
     * type in the wrong slot still compiles, so keep this exact order.
     */
    public abstract Observable<String> getUpdateVersionInfo(int app_id,int client_type,String language_os,int client_version_from,
                                                       int upignore,String os_type,String os_version, String cli_lang,
                                                       int sv,int holdback);

    /**
     * Emits the body as a plain String with no BaseResponse wrapper.
     */
    public abstract Observable<String> getVoiceConfig(int len,String lang);

    public abstract Observable<BaseResponse<LoginResp>> resetPasswordNoUserId(ReqResetPwdNoUserId form);

    /**
     * checkIn and getAttendeeSign share RollCallReq; only getAttendeeSign returns a typed
     * AttendeeSignResp.
     */
    public abstract Observable<BaseResponse<String>> checkIn(RollCallReq req);

    public abstract Observable<BaseResponse<AttendeeSignResp>> getAttendeeSign(RollCallReq req);

    /**
     * Not wrapped in BaseResponse: VersionResp is the whole emitted item.
     */
    public abstract Observable<VersionResp> getVersion(String appType,String appVersion,String os);
    public abstract Observable<BaseResponse<SecondaryDataResp>> getJoinSecondaryData(SecondaryDataReq req);

    public abstract Observable<BaseResponse<GetAllContactsResp>> getAllContactsByOrgId(GetAllContactsReq req);

    public abstract Observable<BaseResponse<SearchContactsData>> searchContacts(SearchContactReq req, String orgId);


    public abstract Observable<BaseResponse<GetWxUserInfoResp>> getWxUserInfo(GetWxUserInfoReq req);

    public abstract Observable<BaseResponse<String>> reportAccept(ReportAcceptReq req);

    /**
     * Takes the user id as a String, whereas LoginStatusReq holds it as a long and MeetingInfoReq
     * as an int.
     */
    public abstract Observable<BaseResponse<String>> logoutAccount(String userId);


    public abstract Observable<BaseResponse<MeetingInfoResp>> getMeetingInfo(MeetingInfoReq req);
    public abstract Observable<BaseResponse<EnterpriseContactsData>> getNodeInfoById(GetNodeInfoReq req, String nodeId);
    public abstract Observable<BaseResponse<ContactsListData>> getContactsList(ReqContactsList req, String orgId);

    /**
     * Emits WxLoginResp directly, without BaseResponse. All four arguments are Strings, so the
     * order appid, secret, code, grant_type must be kept.
     */
    public abstract Observable<WxLoginResp> access_token(String appid, String secret, String code, String grant_type);


    public abstract Observable<BaseResponse<ShortLinkResp>> getShortLinkConfData(ShortLinkReq request);


    /**
     * Overloaded on request type: the compiler picks between this and the FeedbackRequest version
     * from the argument's static type.
     */
    public abstract Observable<BaseResponse<String>> feedback(FeedbackReq req);

    public abstract Observable<BaseResponse<String>> feedback(FeedbackRequest req);

    public abstract Observable<BaseResponse<String>> feedbackMailVSec(FeedbackMailVSecReq req);

    /**
     * Concrete body for the multipart upload declared by IServerAPI2; its parts are okhttp
     * RequestBody values and a MultipartBody.Part.
     */
    @Override
    public Observable<BaseResponse<UploadlogResp>> uploadlog(RequestBody deviceId, RequestBody userId, RequestBody appVersion,
                                                             RequestBody osVersion, RequestBody description, RequestBody contact, MultipartBody.Part file) {
        return null;
    }

    /**
     * File-based overload of uploadlog that takes the same values as plain Strings and a
     * java.io.File instead of okhttp parts.
     */
    public abstract Observable<BaseResponse<UploadlogResp>> uploadlog(String devId, String userId, String appVersion, String osVersion, String description,
                                                                      String contact, File file);
}
