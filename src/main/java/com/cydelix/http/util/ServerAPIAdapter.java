/*
 * Routes each ServerAPI call to one of eight IServerAPI clients, each bound to its own base URL,
 * and forwards the arguments unchanged. Each getter builds its client on first use from the shared
 * Config and rebuilds it whenever the host now reported by TangSdkApp or FeedbackCache differs
 * from the URL it last built with. A host change therefore takes effect on the next call that goes
 * through that getter, with no restart. Apart from picking a client, only uploadlog does any work
 * of its own: it wraps the log File into a TypedFile.
 */
package com.cydelix.http.util;

import android.text.TextUtils;

import com.sellelor.network.Config;
import com.sellelor.network.HttpRequestHelper;
import com.cydelix.TangSdkApp;
import com.cydelix.http.IServerAPI;
import com.cydelix.http.ServerAPI;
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
import com.cydelix.http.converter.JoinConferRespConverter;
import com.cydelix.http.converter.StringRespConverter;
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
import com.cydelix.tangmeeting.meeting.feedback.FeedbackCache;

import java.io.File;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

import rx.Observable;

public class ServerAPIAdapter extends ServerAPI {

    /**
     * Handed to every HttpRequestHelper builder in the getters below. Set once by the constructor,
     * and read nowhere else in this class.
     */
    public Config config;

    /**
     * Each client field pairs with the URL field of the same role further down. A null client
     * means that getter has not run yet, and the getter treats this the same as a changed host.
     */
    public IServerAPI meetingService; //会议服务
    public IServerAPI meetnowService;
    public IServerAPI uniformService;
    public IServerAPI usService;
    public IServerAPI joinConferService;
    public IServerAPI statisService;
    public IServerAPI casService;
    public IServerAPI logService;

    /**
     * Each URL field holds the base URL its client was last built with, and the getters compare it
     * against the current host. TextUtils.equals counts two nulls as equal, so a host that is
     * still null after a build does not trigger a rebuild.
     */
    public String meetServiceUrl;
    public String meetnowUrl;
    public String uniformUrl;
    public String usUrl;
    /**
     * Tracks the same uniform host as uniformUrl, but separately. The join client and the uniform
     * client each notice a host change only when their own getter runs.
     */
    public String joinUniformUrl;
    public String statisUrl;
    public String casUrl;
    public String logUrl;

    /**
     * Stores the config only; no client exists until one of the getters is first called.
     */
    public ServerAPIAdapter(Config config) {
        this.config = config;
    }

    /**
     * Builds a client on the uniform host that uses JoinConferRespConverter, so responses from the
     * calls routed here are parsed by that converter instead of the default one.
     */
    public IServerAPI getJoinConferService() {
        // Example: on the first call joinConferService is null, so a client is built for host A.
        // Later calls return it while the host stays A. Once TangSdkApp reports B, the mismatch
        // rebuilds against B and the A client is dropped.
        if (joinConferService == null || !TextUtils.equals(joinUniformUrl,TangSdkApp.getUniformHostUrl())) {
            // The URL is saved before building so that the field always names the base URL of the
            // client stored below it.
            joinUniformUrl = TangSdkApp.getUniformHostUrl();
            joinConferService = new HttpRequestHelper.Builder<IServerAPI>()
                    .config(config)
                    .baseUrl(joinUniformUrl)
                    .setConverterAdapter(new JoinConferRespConverter())
                    .sericeClass(IServerAPI.class)
                    .build()
                    .getService();
        }
        // Returns the cached client, or the one just built when the host changed.
        return joinConferService;
    }

    /**
     * Client on the meetservice host with no converter adapter set, so responses use the builder's
     * default conversion.
     */
    public IServerAPI getMeetingService() {
        if (meetingService == null || !TextUtils.equals(meetServiceUrl,TangSdkApp.getMeetserviceHostUrl())) {
            meetServiceUrl = TangSdkApp.getMeetserviceHostUrl();
            meetingService = new HttpRequestHelper.Builder<IServerAPI>()
                    .config(config)
                    .baseUrl(meetServiceUrl)
                    .sericeClass(IServerAPI.class)
                    .build()
                    .getService();
        }
        return meetingService;
    }

    /**
     * Client on the meetnow host with StringRespConverter.
     */
    public IServerAPI getMeetnowService() {
        if (meetnowService == null || !TextUtils.equals(meetnowUrl,TangSdkApp.getMeetnowHostUrl())) {
            meetnowUrl = TangSdkApp.getMeetnowHostUrl();
            meetnowService = new HttpRequestHelper.Builder<IServerAPI>()
                    .config(config)
                    .baseUrl(meetnowUrl)
                    .setConverterAdapter(new StringRespConverter())
                    .sericeClass(IServerAPI.class)
                    .build()
                    .getService();
        }
        return meetnowService;
    }

    /**
     * Client on the same uniform host as the join client, but built without
     * JoinConferRespConverter. Most calls in this adapter go through this client.
     */
    public IServerAPI getUniformService() {
        if (uniformService == null || !TextUtils.equals(uniformUrl,TangSdkApp.getUniformHostUrl())) {
            uniformUrl = TangSdkApp.getUniformHostUrl();
            uniformService = new HttpRequestHelper.Builder<IServerAPI>()
                    .config(config)
                    .baseUrl(uniformUrl)
                    .sericeClass(IServerAPI.class)
                    .build()
                    .getService();
        }
        return uniformService;
    }

    /**
     * Client on the statistic host, used here only by the FeedbackRequest overload of feedback.
     */
    public IServerAPI getStatisService() {
        if (statisService == null || !TextUtils.equals(statisUrl,TangSdkApp.getStatisticHostUrl())) {
            statisUrl = TangSdkApp.getStatisticHostUrl();
            statisService = new HttpRequestHelper.Builder<IServerAPI>()
                    .config(config)
                    .baseUrl(statisUrl)
                    .sericeClass(IServerAPI.class)
                    .build()
                    .getService();
        }
        return statisService;
    }

    /**
     * Client on the us host with StringRespConverter; both calls routed here declare
     * Observable<String> results.
     */
    public IServerAPI getUsService() {
        if (usService == null || !TextUtils.equals(usUrl, TangSdkApp.getUsHostUrl())) {
            usUrl = TangSdkApp.getUsHostUrl();
            usService = new HttpRequestHelper.Builder<IServerAPI>()
                    .config(config)
                    .baseUrl(usUrl)
                    .setConverterAdapter(new StringRespConverter())
                    .sericeClass(IServerAPI.class)
                    .build()
                    .getService();
        }
        return usService;
    }

    /**
     * Unlike the getters above, this one takes its host from FeedbackCache rather than TangSdkApp.
     * The rebuild check still works the same way.
     */
    public IServerAPI getCasService() {
        if(casService == null || !TextUtils.equals(casUrl, FeedbackCache.INSTANCE.getCasServerUrl())) {
            casUrl = FeedbackCache.INSTANCE.getCasServerUrl();
            casService = new HttpRequestHelper.Builder<IServerAPI>()
                    .config(config)
                    .baseUrl(casUrl)
                    .sericeClass(IServerAPI.class)
                    .build()
                    .getService();
        }
        return casService;
    }

    /**
     * Host also comes from FeedbackCache; only feedbackMailVSec is routed to this client.
     */
    public IServerAPI getLogService() {
        if (logService == null || !TextUtils.equals(logUrl, FeedbackCache.INSTANCE.getLogServerUrl())) {
            logUrl = FeedbackCache.INSTANCE.getLogServerUrl();
            logService = new HttpRequestHelper.Builder<IServerAPI>()
                    .config(config)
                    .baseUrl(logUrl)
                    .sericeClass(IServerAPI.class)
                    .build()
                    .getService();
        }
        return logService;
    }

    /**
     * Login goes through the join client, so the LoginResp is produced by JoinConferRespConverter.
     */
    @Override
    public Observable<BaseResponse<LoginResp>> login(LoginReq paramsReq) {
        return getJoinConferService().login(paramsReq);
    }

    @Override
    public Observable<BaseResponse> joinConference(JoinConferenceReq req) {
        // Same join client as login; the result is a raw BaseResponse with no typed payload.
        return getJoinConferService().joinConference(req);
    }

    @Override
    public Observable<BaseResponse> joinCheck(JoinConferenceReq req) {
        // joinCheck takes the same JoinConferenceReq type as joinConference and uses the same
        // client; only the IServerAPI method differs.
        return getJoinConferService().joinCheck(req);
    }

    @Override
    public Observable<BaseResponse<ExtraInfoResp>> getExtrainfo(JoinExtrainfoReq req) {
        // Extra join information also comes from the join client.
        return getJoinConferService().getExtrainfo(req);
    }

    @Override
    public Observable<BaseResponse<ConferenceVipsResp>> conferenceVips(ConferenceVipsReq req) {
        // Last call in this block on the join client; the methods after it switch to the uniform
        // client.
        return getJoinConferService().conferenceVips(req);
    }

    @Override
    public Observable<BaseResponse<StatusResp>> modifyUserInfo(ModifyUserReq requestBodyData) {
        // From here, most account, contact and conference calls go through the uniform client.
        return getUniformService().modifyUserInfo(requestBodyData);
    }

    @Override
    public Observable<BaseResponse<List<ConfListResp>>> getTimelyconfList(UserIdReq paramsReq) {
        return getUniformService().getTimelyconfList(paramsReq);
    }

    /**
     * Returns VersionResp directly rather than inside a BaseResponse.
     */
    @Override
    public Observable<VersionResp> getVersion(String platform, String app_id, String version) {
        return getUniformService().getVersion(platform,app_id,version);
    }

    /**
     * ucId is passed as its own argument alongside the request body.
     */
    @Override
    public Observable<BaseResponse<String>> getConfLinkToUC(ConfLinkToUCReq req, String ucId) {
        return getUniformService().getConfLinkToUC(req,ucId);
    }

    @Override
    public Observable<BaseResponse<String>> logoutAccount(String requestBodyData) {
        // Takes a plain String as the request body rather than a request object.
        return getUniformService().logoutAccount(requestBodyData);
    }

    @Override
    public Observable<BaseResponse<String>> sendPhoneCode(SendPhoneCodeReq sendPhoneCodeReq) {
        return getUniformService().sendPhoneCode(sendPhoneCodeReq);
    }

    @Override
    public Observable<BaseResponse<String>> sendRegistActiveCode(SendPhoneCodeReq sendRegistActiveCodeReq) {
        // Uses the same SendPhoneCodeReq type as sendPhoneCode; which code is sent depends only on
        // the IServerAPI method called.
        return getUniformService().sendRegistActiveCode(sendRegistActiveCodeReq);
    }

    @Override
    public Observable<BaseResponse<RegisterVerifyResp>> registerValidActiveCode(ReqVerfyResetPhoneCode reqResetPhoneCode) {
        // Shares the ReqVerfyResetPhoneCode request type with validActiveCode below, but returns a
        // typed RegisterVerifyResp instead of a String.
        return getUniformService().registerValidActiveCode(reqResetPhoneCode);
    }

    @Override
    public Observable<BaseResponse<MeetingInfoResp>> getMeetingInfo(MeetingInfoReq meetingInfoReq) {
        return getUniformService().getMeetingInfo(meetingInfoReq);
    }

    @Override
    public Observable<BaseResponse<ContactsListData>> getContactsList(ReqContactsList reqContactsList, String token) {
        // The token travels as a separate argument, as in the other contact calls that take one.
        return getUniformService().getContactsList(reqContactsList, token);
    }

    @Override
    public Observable<BaseResponse<String>> validActiveCode(ReqVerfyResetPhoneCode reqResetPhoneCode) {
        return getUniformService().validActiveCode(reqResetPhoneCode);
    }

    @Override
    public Observable<BaseResponse<String>> resetPassword(ReqResetPwd reqResetPwd) {
        return getUniformService().resetPassword(reqResetPwd);
    }

    @Override
    public Observable<BaseResponse<LoginResp>> resetPasswordNoUserId(ReqResetPwdNoUserId reqResetPwdNoUserId) {
        // Unlike resetPassword, this variant returns a LoginResp payload.
        return getUniformService().resetPasswordNoUserId(reqResetPwdNoUserId);
    }

    @Override
    public Observable<BaseResponse<String>> sendResetRequest(ReqReset reqReset) {
        return getUniformService().sendResetRequest(reqReset);
    }

    @Override
    public Observable<BaseResponse<String>> getConferenceList(ReqConferenceList reqConferenceList) {
        // The conference list comes back as a String payload, not a typed list.
        return getUniformService().getConferenceList(reqConferenceList);
    }

    @Override
    public Observable<BaseResponse<EnterpriseContactsData>> getNodeInfoById(GetNodeInfoReq paramsReq, String token) {
        // Returns the enterprise contacts data for one node, with the token passed separately.
        return getUniformService().getNodeInfoById(paramsReq, token);
    }

    @Override
    public Observable<BaseResponse<SearchContactsData>> searchContacts(SearchContactReq reqSearchContact, String token) {
        return getUniformService().searchContacts(reqSearchContact,token);
    }

    @Override
    public Observable<BaseResponse<String>> uploadAddressBook(ReqUploadAddressBook reqUploadAddressBook, String token) {
        return getUniformService().uploadAddressBook(reqUploadAddressBook,token);
    }

    @Override
    public Observable<BaseResponse<ConferenceBaseInfoResp>> getConferenceBaseInfoById(String confId, String userId) {
        // Takes the conference and user ids as plain strings rather than a request object.
        return getUniformService().getConferenceBaseInfoById(confId,userId);
    }

    @Override
    public Observable<BaseResponse<LoginResp>> getUserInfo(GetUserInfoReq getUserInfoReq) {
        // Unlike its uniform-client neighbours, this call uses the join client, so its LoginResp
        // is parsed the same way as login's.
        return getJoinConferService().getUserInfo(getUserInfoReq);
    }

    @Override
    public Observable<BaseResponse<String>> applyAccount(ApplyAccountReq applyAccountReq) {
        return getUniformService().applyAccount(applyAccountReq);
    }

    @Override
    public Observable<BaseResponse<InviteeInfoResp>> getInviteeInfoMeeting(String userId, String meetingId) {
        return getUniformService().getInviteeInfoMeeting(userId, meetingId);
    }

    @Override
    public Observable<WxLoginResp> access_token(String appid, String secret, String code, String grant_type) {
        // Returns WxLoginResp directly, not wrapped in BaseResponse, and takes its four parameters
        // as plain strings.
        return getUniformService().access_token(appid, secret, code, grant_type);
    }

    @Override
    public Observable<BaseResponse<GetWxUserInfoResp>> getWxUserInfo(GetWxUserInfoReq getWxUserInfoReq) {
        return getUniformService().getWxUserInfo(getWxUserInfoReq);
    }

    @Override
    public Observable<BaseResponse<WxLoginResistResp>> wxSendRegistActiveCode(WxSendRegistActiveCodeReq wxSendRegistActiveCodeReq) {
        return getUniformService().wxSendRegistActiveCode(wxSendRegistActiveCodeReq);
    }

    @Override
    public Observable<BaseResponse<LoginResp>> wxVerificationCode(WxVerificationCodeReq wxVerificationCodeReq) {
        // Uses the join client, like login and getUserInfo, because it also yields a LoginResp.
        return getJoinConferService().wxVerificationCode(wxVerificationCodeReq);
    }

    @Override
    public Observable<BaseResponse<WxBindingResp>> wxBinding(WxBindingReq wxBindingReq) {
        return getUniformService().wxBinding(wxBindingReq);
    }

    @Override
    public Observable<BaseResponse<String>> wxUnbundling(WxUnbundlingReq wxUnbundlingReq) {
        return getUniformService().wxUnbundling(wxUnbundlingReq);
    }

    @Override
    public Observable<BaseResponse<String>> checkIn(RollCallReq rollCallReq) {
        // checkIn and getAttendeeSign share the RollCallReq type; only the result type differs.
        return getUniformService().checkIn(rollCallReq);
    }

    @Override
    public Observable<BaseResponse<AttendeeSignResp>> getAttendeeSign(RollCallReq rollCallReq) {
        return getUniformService().getAttendeeSign(rollCallReq);
    }

    @Override
    public Observable<BaseResponse<GetAllContactsResp>> getAllContactsByOrgId(GetAllContactsReq getAllContactsReq) {
        return getUniformService().getAllContactsByOrgId(getAllContactsReq);
    }

    @Override
    public Observable<BaseResponse<UploadlogResp>> uploadlog(String userid, String conf_id, String platform,
                                                             String os_version, String client_version,
                                                             String description, File tang_log_file) {
        // The File is wrapped with a multipart/form-data mime type so that the meeting client can
        // send it as a file part. The other six arguments are passed through as strings.
        TypedFile typedFile = new TypedFile("multipart/form-data", tang_log_file);
        return getMeetingService().uploadlog(userid, conf_id, platform, os_version, client_version, description, typedFile);
    }

    @Override
    public Observable<BaseResponse<String>> feedback(FeedbackReq feedbackReq) {
        // This FeedbackReq overload goes to the meeting client. The FeedbackRequest overload
        // further down goes to the statistic client, and Java picks between them by the declared
        // argument type.
        return getMeetingService().feedback(feedbackReq);
    }

    @Override
    public Observable<BaseResponse<ContactDeleteResp>> deleteServerContact(ContactDeleteReq cdReq) {
        // The contact sync calls (delete, incremental get, full get, upload) all go through the
        // uniform client.
        return getUniformService().deleteServerContact(cdReq);
    }

    @Override
    public Observable<BaseResponse<ContactGetResp>> incrementalGet(ContactGetReq cgReq) {
        return getUniformService().incrementalGet(cgReq);
    }

    @Override
    public Observable<BaseResponse<ContactListResp>> getContactFromServer(ContactGetReq getReq) {
        return getUniformService().getContactFromServer(getReq);
    }

    @Override
    public Observable<BaseResponse<ContactUploadResp>> uploadContacts(ContactUploadReqNew curReq) {
        return getUniformService().uploadContacts(curReq);
    }

    @Override
    public Observable<BaseResponse<String>> reportAccept(ReportAcceptReq reportAcceptReq) {
        return getUniformService().reportAccept(reportAcceptReq);
    }

    @Override
    public Observable<BaseResponse<ShortLinkResp>> getShortLinkConfData(ShortLinkReq req) {
        // Short-link conference data comes from the meeting client.
        return getMeetingService().getShortLinkConfData(req);
    }

    @Override
    public Observable<BaseResponse<String>> feedbackMailVSec(FeedbackMailVSecReq req) {
        // Resolves the log client on each call, so a log host newly stored in FeedbackCache is
        // picked up here.
        return getLogService().feedbackMailVSec(req);
    }

    @Override
    public Observable<BaseResponse<Object>> stopConference(StopConferenceRequest stopConferenceRequest) {
        // The payload is typed as Object, so callers cast or ignore it.
        return getUniformService().stopConference(stopConferenceRequest);
    }

    @Override
    public Observable<String> getUpdateVersionInfo(int platform, int appId, String channel, int versionId, int language, String version, String deviceName, String deviceId, int packageId, int installedFrom) {
        // All ten version and device parameters are forwarded in order. StringRespConverter leaves
        // the body as a String for the caller to parse.
        return getUsService().getUpdateVersionInfo(platform, appId, channel, versionId, language, version, deviceName, deviceId, packageId, installedFrom);
    }

    @Override
    public Observable<String> getVoiceConfig(int id, String key) {
        // Also on the us client, so the voice config arrives as a raw String.
        return getUsService().getVoiceConfig(id, key);
    }

    @Override
    public Observable<Object> getSiteConfig(String key) {
        // Returns Observable<Object> with no BaseResponse wrapper.
        return getUniformService().getSiteConfig(key);
    }

    @Override
    public Observable<BaseResponse<GetInterfaceDomainResp>> getInterfaceDomain() {
        // The only call here that takes no arguments.
        return getUniformService().getInterfaceDomain();
    }

    @Override
    public Observable<BaseResponse<String>> feedback(FeedbackRequest feedbackReq) {
        // The FeedbackRequest overload of feedback, routed to the statistic client.
        return getStatisService().feedback(feedbackReq);
    }

    @Override
    public Observable<BaseResponse<ClusterStatusResp>> getClusterStatus(ClusterStatusReq req) {
        // Cluster status and login status both come from the meeting client.
        return getMeetingService().getClusterStatus(req);
    }

    @Override
    public Observable<BaseResponse<LoginStatusResp>> getLoginStatus(LoginStatusReq req) {
        return getMeetingService().getLoginStatus(req);
    }

    @Override
    public Observable<BaseResponse<SecondaryDataResp>> getJoinSecondaryData(SecondaryDataReq req) {
        return getUniformService().getJoinSecondaryData(req);
    }

    @Override
    public Observable<BaseResponse<CouponListResp>> getCouponList(UserIdReq req) {
        // The coupon list is read from the meeting client, while useCoupon below goes to the
        // uniform client.
        return getMeetingService().getCouponList(req);
    }

    @Override
    public Observable<BaseResponse<StringDataResp>> useCoupon(UseCouponReq req) {
        return getUniformService().useCoupon(req);
    }

    @Override
    public Observable<ReturnData<List<DefaultEnvResp>>> getCasEnv(String id) {
        // The only call on the CAS client. Its result uses the ReturnData wrapper instead of
        // BaseResponse.
        return getCasService().getCasEnv(id);
    }

    @Override
    public Observable<BaseResponse<PcodeResp>> getConfPcode(Map pcodeReq) {
        // Takes a raw Map, so the keys and value types of the request are not checked at compile
        // time.
        return getMeetingService().getConfPcode(pcodeReq);
    }

    @Override
    public Observable<BaseResponse<ContactsByMoileResp>> getContactsByMobile(ContactsByMobileReq req) {
        // The mobile contact lookup goes through the uniform client.
        return getUniformService().getContactsByMobile(req);
    }
}
