/*
 * Sends every ServerAPI call through one of several service proxies built by
 * HttpRequestHelper.Builder, each bound to one server host. Each host has a synchronized getter
 * that builds its proxy on first use. The getter rebuilds the proxy whenever the host URL now
 * reported by TangSdkApp or FeedbackCache differs from the URL recorded at the last build, so a
 * changed host takes effect on the next call. All proxies share the Config given to the
 * constructor. Each overridden method picks a getter and forwards its arguments unchanged, except
 * uploadlog, which first turns its fields and file into multipart parts.
 */
package com.cydelix.http.util;

import android.text.TextUtils;

import com.sellelor.network.Config;
import com.sellelor.network.HttpRequestHelper;
import com.cydelix.TangSdkApp;
import com.cydelix.http.IServerAPI2;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * des:用以根据域名变化自动 拼接service
 */

public class ServerAPIAdapter2 extends ServerAPI {

    /**
     * Passed to every builder below, so all proxies share the same network settings. It is set
     * only by the constructor, but because the field is public it can be replaced later; the new
     * value reaches a proxy only when that proxy is rebuilt.
     */
    public Config config;
    /**
     * Built against the uniform host like uniformService, but with JoinConferRespConverter. It is
     * kept as a separate proxy because the converter is fixed when the proxy is built, and the
     * join and login calls need that converter.
     */
    public IServerAPI2 joinConferService;
    /**
     * Proxy for the meetservice host with the builder's default converter. It serves log upload,
     * short-link, cluster, login-status, coupon-list and pcode calls.
     */
    public IServerAPI2 meetingService;
    /**
     * Default-converter proxy for the uniform host. Most account, contact, WeChat and conference
     * calls go through it.
     */
    public IServerAPI2 uniformService;
    public IServerAPI2 meetnowService;
    /**
     * Proxy for the host from TangSdkApp.getUsHostUrl, built with StringRespConverter. The two
     * methods that use it return Observable<String>.
     */
    public IServerAPI2 usService;
    public IServerAPI2 casService; //cas查询
    public IServerAPI2 logService; //反馈log接口

    /**
     * Proxy for the statistic host, used only by the FeedbackRequest overload of feedback.
     */
    public IServerAPI2 statisService; //反馈统计接口
    /**
     * Base URL used at the last build of joinConferService. It is compared with the current
     * uniform host on each getter call. It is tracked apart from uniformUrl, so each of the two
     * uniform proxies rebuilds on its own first call after a host change.
     */
    public String joinUniformUrl;
    public String meetServiceUrl;
    public String uniformUrl;
    public String meetnowUrl;
    public String usUrl;
    public String casUrl;
    public String logUrl;
    public String statisUrl;


    /**
     * Rebuilds when no proxy exists yet or when the uniform host has changed. For example, the
     * first call sees a null proxy and builds it for host A. Later calls that still see A reuse
     * that proxy. Once TangSdkApp reports B, the next call stores B and builds a new proxy.
     * TextUtils.equals treats two nulls as equal, so an existing proxy is kept while both URLs are
     * null. Because the method is synchronized, two threads cannot both rebuild at once or leave
     * the URL and the proxy out of step.
     */
    public synchronized IServerAPI2 getJoinConferService() {
        if (joinConferService == null || !TextUtils.equals(joinUniformUrl, TangSdkApp.getUniformHostUrl())) {
            joinUniformUrl = TangSdkApp.getUniformHostUrl();
            // The URL field is updated before the build. If the build throws, the old proxy stays
            // but is marked as matching the new URL. It is then not rebuilt until the host changes
            // again.
            joinConferService = new HttpRequestHelper.Builder<IServerAPI2>().config(config).baseUrl(joinUniformUrl).setConverterAdapter(new JoinConferRespConverter()).sericeClass(IServerAPI2.class).build().getService();
        }
        return joinConferService;
    }

    /**
     * Same check-and-rebuild pattern as the other getters, keyed on the meetservice host. No
     * converter adapter is set, so responses use the builder's default conversion.
     */
    public synchronized IServerAPI2 getMeetingService() {
        if (meetingService == null || !TextUtils.equals(meetServiceUrl, TangSdkApp.getMeetserviceHostUrl())) {
            meetServiceUrl = TangSdkApp.getMeetserviceHostUrl();
            meetingService = new HttpRequestHelper.Builder<IServerAPI2>().config(config).baseUrl(meetServiceUrl).sericeClass(IServerAPI2.class).build().getService();
        }
        return meetingService;
    }

    /**
     * Keyed on the meetnow host and built with StringRespConverter. None of the methods here calls
     * this getter.
     */
    public synchronized IServerAPI2 getMeetnowService() {
        if (meetnowService == null || !TextUtils.equals(meetnowUrl, TangSdkApp.getMeetnowHostUrl())) {
            meetnowUrl = TangSdkApp.getMeetnowHostUrl();
            meetnowService = new HttpRequestHelper.Builder<IServerAPI2>().config(config).baseUrl(meetnowUrl).setConverterAdapter(new StringRespConverter()).sericeClass(IServerAPI2.class).build().getService();
        }
        return meetnowService;
    }

    /**
     * Keyed on the same uniform host as getJoinConferService but without a custom converter, so
     * both proxies can exist at once for one host.
     */
    public synchronized IServerAPI2 getUniformService() {
        if (uniformService == null || !TextUtils.equals(uniformUrl, TangSdkApp.getUniformHostUrl())) {
            uniformUrl = TangSdkApp.getUniformHostUrl();
            uniformService = new HttpRequestHelper.Builder<IServerAPI2>().config(config).baseUrl(uniformUrl).sericeClass(IServerAPI2.class).build().getService();
        }
        return uniformService;
    }

    /**
     * Keyed on the statistic host. It rebuilds in the same way when that host changes.
     */
    public synchronized IServerAPI2 getStatisService() {
        if (statisService == null || !TextUtils.equals(statisUrl, TangSdkApp.getStatisticHostUrl())) {
            statisUrl = TangSdkApp.getStatisticHostUrl();
            statisService = new HttpRequestHelper.Builder<IServerAPI2>().config(config).baseUrl(statisUrl).sericeClass(IServerAPI2.class).build().getService();
        }
        return statisService;
    }

    /**
     * Keyed on the us host and built with StringRespConverter, which matches the raw String
     * results of getUpdateVersionInfo and getVoiceConfig.
     */
    public synchronized IServerAPI2 getUsService() {
        if (usService == null || !TextUtils.equals(usUrl, TangSdkApp.getUsHostUrl())) {
            usUrl = TangSdkApp.getUsHostUrl();
            usService = new HttpRequestHelper.Builder<IServerAPI2>().config(config).baseUrl(usUrl).setConverterAdapter(new StringRespConverter()).sericeClass(IServerAPI2.class).build().getService();
        }
        return usService;
    }

    /**
     * Unlike the getters above, this one takes its host from FeedbackCache rather than TangSdkApp.
     * A CAS host change recorded there is picked up on the next getCasEnv call.
     */
    public synchronized IServerAPI2 getCasService() {
        if (casService == null || !TextUtils.equals(casUrl, FeedbackCache.INSTANCE.getCasServerUrl())) {
            casUrl = FeedbackCache.INSTANCE.getCasServerUrl();
            casService = new HttpRequestHelper.Builder<IServerAPI2>().config(config).baseUrl(casUrl).sericeClass(IServerAPI2.class).build().getService();
        }
        return casService;
    }

    /**
     * Also reads its host from FeedbackCache. It is only used by feedbackMailVSec.
     */
    public synchronized IServerAPI2 getLogService() {
        if (logService == null || !TextUtils.equals(logUrl, FeedbackCache.INSTANCE.getLogServerUrl())) {
            logUrl = FeedbackCache.INSTANCE.getLogServerUrl();
            logService = new HttpRequestHelper.Builder<IServerAPI2>().config(config).baseUrl(logUrl).sericeClass(IServerAPI2.class).build().getService();
        }
        return logService;
    }

    /**
     * Only stores the config. No proxy is built here; each one is created on the first call that
     * needs its host.
     */
    public ServerAPIAdapter2(Config config) {
        this.config = config;
    }

    @Override
    public Observable<BaseResponse<LoginResp>> login(LoginReq loginReq) {
        // Login goes to the uniform host through the JoinConferRespConverter proxy rather than the
        // plain uniform proxy.
        return getJoinConferService().login(loginReq);
    }

    @Override
    public Observable<BaseResponse> joinConference(JoinConferenceReq loginReq) {
        // Returns an untyped BaseResponse. How the body is read is left to
        // JoinConferRespConverter.
        return getJoinConferService().joinConference(loginReq);
    }

    @Override
    public Observable<BaseResponse> joinCheck(JoinConferenceReq loginReq) {
        return getJoinConferService().joinCheck(loginReq);
    }

    @Override
    public Observable<BaseResponse<ExtraInfoResp>> getExtrainfo(JoinExtrainfoReq extrainfoReq) {
        return getJoinConferService().getExtrainfo(extrainfoReq);
    }

    @Override
    public Observable<BaseResponse<ConferenceVipsResp>> conferenceVips(ConferenceVipsReq vipsReq) {
        return getJoinConferService().conferenceVips(vipsReq);
    }

    @Override
    public Observable<BaseResponse<StatusResp>> modifyUserInfo(ModifyUserReq modifyUserReq) {
        // From here on, calls without a special converter go to the uniform host through
        // getUniformService, which reconciles the host on every call.
        return getUniformService().modifyUserInfo(modifyUserReq);
    }

    @Override
    public Observable<BaseResponse<List<ConfListResp>>> getTimelyconfList(UserIdReq userIdReq) {
        return getUniformService().getTimelyconfList(userIdReq);
    }

    @Override
    public Observable<VersionResp> getVersion(String register, String version, String channelCode) {
        return getUniformService().getVersion(register, version, channelCode);
    }

    @Override
    public Observable<BaseResponse<String>> getConfLinkToUC(ConfLinkToUCReq reqData, String userId) {
        // userId is passed as its own argument next to the request body, so the service interface
        // decides how it is sent.
        return getUniformService().getConfLinkToUC(reqData, userId);
    }

    @Override
    public Observable<BaseResponse<String>> logoutAccount(String userId) {
        return getUniformService().logoutAccount(userId);
    }

    @Override
    public Observable<BaseResponse<String>> sendPhoneCode(SendPhoneCodeReq reqData) {
        return getUniformService().sendPhoneCode(reqData);
    }

    @Override
    public Observable<BaseResponse<String>> sendRegistActiveCode(SendPhoneCodeReq body) {
        return getUniformService().sendRegistActiveCode(body);
    }

    @Override
    public Observable<BaseResponse<RegisterVerifyResp>> registerValidActiveCode(ReqVerfyResetPhoneCode reqData) {
        return getUniformService().registerValidActiveCode(reqData);
    }

    @Override
    public Observable<BaseResponse<MeetingInfoResp>> getMeetingInfo(MeetingInfoReq req) {
        return getUniformService().getMeetingInfo(req);
    }

    @Override
    public Observable<BaseResponse<ContactsListData>> getContactsList(ReqContactsList reqContactsList, String userId) {
        return getUniformService().getContactsList(reqContactsList, userId);
    }

    @Override
    public Observable<BaseResponse<String>> validActiveCode(ReqVerfyResetPhoneCode reqData) {
        return getUniformService().validActiveCode(reqData);
    }

    @Override
    public Observable<BaseResponse<String>> resetPassword(ReqResetPwd reqData) {
        return getUniformService().resetPassword(reqData);
    }

    @Override
    public Observable<BaseResponse<LoginResp>> resetPasswordNoUserId(ReqResetPwdNoUserId reqData) {
        return getUniformService().resetPasswordNoUserId(reqData);
    }

    @Override
    public Observable<BaseResponse<String>> sendResetRequest(ReqReset reqData) {
        return getUniformService().sendResetRequest(reqData);
    }

    @Override
    public Observable<BaseResponse<String>> getConferenceList(ReqConferenceList reqData) {
        // The conference list arrives as a String payload inside BaseResponse. Callers parse it
        // themselves.
        return getUniformService().getConferenceList(reqData);
    }

    @Override
    public Observable<BaseResponse<EnterpriseContactsData>> getNodeInfoById(GetNodeInfoReq reqData, String userId) {
        return getUniformService().getNodeInfoById(reqData, userId);
    }

    @Override
    public Observable<BaseResponse<SearchContactsData>> searchContacts(SearchContactReq reqData, String userId) {
        return getUniformService().searchContacts(reqData, userId);
    }

    @Override
    public Observable<BaseResponse<String>> uploadAddressBook(ReqUploadAddressBook reqData, String userId) {
        return getUniformService().uploadAddressBook(reqData, userId);
    }

    @Override
    public Observable<BaseResponse<ConferenceBaseInfoResp>> getConferenceBaseInfoById(String constNumber, String compere) {
        return getUniformService().getConferenceBaseInfoById(constNumber, compere);
    }

    @Override
    public Observable<BaseResponse<LoginResp>> getUserInfo(GetUserInfoReq req) {
        // Unlike the other user-account calls around it, this one uses the join proxy, so its
        // response goes through JoinConferRespConverter.
        return getJoinConferService().getUserInfo(req);
    }

    @Override
    public Observable<BaseResponse<String>> applyAccount(ApplyAccountReq req) {
        return getUniformService().applyAccount(req);
    }

    @Override
    public Observable<BaseResponse<InviteeInfoResp>> getInviteeInfoMeeting(String invitenumber, String username) {
        return getUniformService().getInviteeInfoMeeting(invitenumber, username);
    }

    @Override
    public Observable<WxLoginResp> access_token(String grantType, String accept, String secret, String code) {
        // The four token parameters are forwarded as separate arguments to the uniform host. They
        // are not wrapped in a request object.
        return getUniformService().access_token(grantType, accept, secret, code);
    }

    @Override
    public Observable<BaseResponse<GetWxUserInfoResp>> getWxUserInfo(GetWxUserInfoReq req) {
        return getUniformService().getWxUserInfo(req);
    }

    @Override
    public Observable<BaseResponse<WxLoginResistResp>> wxSendRegistActiveCode(WxSendRegistActiveCodeReq reqData) {
        return getUniformService().wxSendRegistActiveCode(reqData);
    }

    @Override
    public Observable<BaseResponse<LoginResp>> wxVerificationCode(WxVerificationCodeReq reqData) {
        // Like login and getUserInfo, this call yields a LoginResp and is routed through the join
        // proxy with its custom converter.
        return getJoinConferService().wxVerificationCode(reqData);
    }

    @Override
    public Observable<BaseResponse<WxBindingResp>> wxBinding(WxBindingReq reqData) {
        return getUniformService().wxBinding(reqData);
    }

    @Override
    public Observable<BaseResponse<String>> wxUnbundling(WxUnbundlingReq reqData) {
        return getUniformService().wxUnbundling(reqData);
    }

    @Override
    public Observable<BaseResponse<String>> checkIn(RollCallReq reqData) {
        return getUniformService().checkIn(reqData);
    }

    @Override
    public Observable<BaseResponse<AttendeeSignResp>> getAttendeeSign(RollCallReq reqData) {
        return getUniformService().getAttendeeSign(reqData);
    }

    @Override
    public Observable<BaseResponse<GetAllContactsResp>> getAllContactsByOrgId(GetAllContactsReq reqData) {
        return getUniformService().getAllContactsByOrgId(reqData);
    }

    @Override
    public Observable<BaseResponse<UploadlogResp>> uploadlog(String orgid, String client, String confnumber, String type, String zone, String conferencekey, File upfile) {
        // Each text field becomes its own RequestBody typed multipart/form-data, so the meeting
        // service receives them as separate multipart parts.
        RequestBody orgidRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), orgid);
        RequestBody clientRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "2");//手机恒2
        RequestBody confnumberRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), confnumber);
        RequestBody typeRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), type);
        RequestBody zoneRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), zone);
        RequestBody conferencekeyRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), conferencekey);

        // The file part is optional. When upfile is null, a null part is passed on, and how that
        // is sent depends on the service interface.
        MultipartBody.Part upfilePart = null;
        if (upfile != null) {
            // The file is always labelled application/zip, whatever its extension. It is sent
            // under the form field name logfile, with the local file name as the filename.
            RequestBody fileRequestBody = RequestBody.create(MediaType.parse("application/zip"), upfile);
            upfilePart = MultipartBody.Part.createFormData("logfile", upfile.getName(), fileRequestBody);
        }
        // Uploads go to the meetservice host, not to the log host used by feedbackMailVSec.
        return getMeetingService().uploadlog(orgidRequestBody, clientRequestBody, confnumberRequestBody, typeRequestBody, zoneRequestBody, conferencekeyRequestBody, upfilePart);
    }

    @Override
    public Observable<BaseResponse<String>> feedback(FeedbackReq reqData) {
        // This overload takes a FeedbackReq and goes to the meetservice host. The overload further
        // down takes a FeedbackRequest and goes to the statistic host. Java picks between them at
        // compile time from the argument's declared type.
        return getMeetingService().feedback(reqData);
    }

    @Override
    public Observable<BaseResponse<ContactDeleteResp>> deleteServerContact(ContactDeleteReq reqData) {
        return getUniformService().deleteServerContact(reqData);
    }

    @Override
    public Observable<BaseResponse<ContactGetResp>> incrementalGet(ContactGetReq reqData) {
        // Contact sync calls (incremental get, full get, upload, delete) all use the uniform
        // proxy, so they follow the uniform host when it changes.
        return getUniformService().incrementalGet(reqData);
    }

    @Override
    public Observable<BaseResponse<ContactListResp>> getContactFromServer(ContactGetReq reqData) {
        return getUniformService().getContactFromServer(reqData);
    }

    @Override
    public Observable<BaseResponse<ContactUploadResp>> uploadContacts(ContactUploadReqNew reqData) {
        return getUniformService().uploadContacts(reqData);
    }

    @Override
    public Observable<BaseResponse<String>> reportAccept(ReportAcceptReq reqData) {
        return getUniformService().reportAccept(reqData);
    }

    @Override
    public Observable<BaseResponse<ShortLinkResp>> getShortLinkConfData(ShortLinkReq reqData) {
        // Short-link conference data is fetched from the meetservice host, not the uniform host.
        return getMeetingService().getShortLinkConfData(reqData);
    }

    @Override
    public Observable<BaseResponse<String>> feedbackMailVSec(FeedbackMailVSecReq reqData) {
        // The only call on the log proxy, whose host comes from FeedbackCache.
        return getLogService().feedbackMailVSec(reqData);
    }

    @Override
    public Observable<BaseResponse<Object>> stopConference(StopConferenceRequest reqData) {
        // The result is typed as BaseResponse<Object>, so how the payload is read depends on the
        // default converter.
        return getUniformService().stopConference(reqData);
    }

    @Override
    public Observable<String> getUpdateVersionInfo(int type, int product, String appName, int versionCode, int os, String language, String source, String channel, int strLen, int retType) {

        // All ten parameters are forwarded in order to the us proxy. Its StringRespConverter hands
        // back the response as an unparsed String.
        return getUsService().getUpdateVersionInfo(type, product, appName, versionCode, os, language, source, channel, strLen, retType);

    }

    @Override
    public Observable<String> getVoiceConfig(int os, String version) {
        // Also served by the us proxy and returned as a raw String.
        return getUsService().getVoiceConfig(os, version);

    }

    @Override
    public Observable<Object> getSiteConfig(String getSiteConfigJson) {
        // The site config request goes out as a single JSON string argument, and the result is an
        // untyped Object.
        return getUniformService().getSiteConfig(getSiteConfigJson);
    }

    @Override
    public Observable<BaseResponse<GetInterfaceDomainResp>> getInterfaceDomain() {
        // Fetches interface domain data from the uniform host itself. The host currently in use
        // for this call comes from TangSdkApp.
        return getUniformService().getInterfaceDomain();
    }

    @Override
    public Observable<BaseResponse<String>> feedback(FeedbackRequest reqData) {
        // The FeedbackRequest overload. It goes to the statistic host and yields a String payload.
        return getStatisService().feedback(reqData);
    }

    @Override
    public Observable<BaseResponse<ClusterStatusResp>> getClusterStatus(ClusterStatusReq reqData) {
        // Cluster and login status are both read from the meetservice host.
        return getMeetingService().getClusterStatus(reqData);
    }

    @Override
    public Observable<BaseResponse<LoginStatusResp>> getLoginStatus(LoginStatusReq reqData) {
        return getMeetingService().getLoginStatus(reqData);
    }

    @Override
    public Observable<BaseResponse<SecondaryDataResp>> getJoinSecondaryData(SecondaryDataReq reqData) {
        return getUniformService().getJoinSecondaryData(reqData);
    }

    @Override
    public Observable<BaseResponse<CouponListResp>> getCouponList(UserIdReq reqData) {
        // The coupon list is read from the meetservice host, while useCoupon below goes to the
        // uniform host.
        return getMeetingService().getCouponList(reqData);
    }

    @Override
    public Observable<BaseResponse<StringDataResp>> useCoupon(UseCouponReq request) {
        return getUniformService().useCoupon(request);
    }

    @Override
    public Observable<ReturnData<List<DefaultEnvResp>>> getCasEnv(String data) {
        // The CAS environment list is wrapped in ReturnData rather than BaseResponse and comes
        // from the FeedbackCache-provided CAS host.
        return getCasService().getCasEnv(data);
    }

    @Override
    public Observable<BaseResponse<PcodeResp>> getConfPcode(Map reqData) {
        // The request is a raw Map forwarded unchanged, so the keys and values the service needs
        // are up to the caller.
        return getMeetingService().getConfPcode(reqData);
    }

    @Override
    public Observable<BaseResponse<ContactsByMoileResp>> getContactsByMobile(ContactsByMobileReq request) {
        // Forwards the mobile-number lookup to the uniform host. It uses the same
        // rebuild-on-host-change proxy as the other contact calls.
        return getUniformService().getContactsByMobile(request);
    }

}
