/*
 * Gives the app one shared entry point for its server calls. A request method asks the ServerAPI
 * implementation chosen in the constructor for an Observable, then hands it with the caller's
 * Subscriber to toSubscribe, which runs the call on the RxJava io scheduler and delivers results
 * on the Android main thread. The instance is a lazily created singleton, so all callers share one
 * Config and one ServerAPI. Some calls add a deployment tag worked out from the login state or the
 * launch command line, and calls built from plain arguments turn a string user id into a long
 * first.
 */
package com.cydelix.http.util;

import android.os.Build;
import android.text.TextUtils;

import com.sellelor.network.Config;
import com.sellelor.network.Logger;
import com.cydelix.TangSdkApp;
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
import com.cydelix.http.biz.req.GetUpdateVersionRequest;
import com.cydelix.http.biz.req.GetUserInfoReq;
import com.cydelix.http.biz.req.GetWxUserInfoReq;
import com.cydelix.http.biz.req.JoinConferenceReq;
import com.cydelix.http.biz.req.JoinExtrainfoReq;
import com.cydelix.http.biz.req.LogSubmitReq;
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
import com.cydelix.http.biz.req.WxLoginReq;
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
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.HttpMethodVersion;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpMethods {
    /**
     * Set in the constructor to one of two adapters. The request methods read it on each call, so
     * whatever object it holds handles all later requests from this instance.
     */
    public ServerAPI serverAPI;
    /**
     * Volatile so that a thread which sees a non-null value in getInstance's unlocked first check
     * also sees a fully constructed object, not one whose fields are still being written.
     */
    public static volatile HttpMethods singleton;

    /**
     * Built in the constructor from a logger, the app version and the application context, then
     * passed to the adapter. The adapter is the component that makes use of it.
     */
    public Config config;

    public HttpMethods() {
        // The HTTP stack is picked once per instance from the TangInterface setting:
        // RETROFIT_1_OKHTTP_2 gets ServerAPIAdapter, and any other value gets ServerAPIAdapter2.
        // Changing the setting after getInstance has built the singleton does not switch the
        // existing instance.
        if (TangInterface.getHttpMethodVersion() == HttpMethodVersion.RETROFIT_1_OKHTTP_2) {
            config = new Config(
                    new Logger() {
                        @Override
                        public void log(String msg) {
                            // The log tag "HttpRequest" marks output from the first adapter, while
                            // the other branch uses "HttpRequest2". This lets the log show which
                            // stack sent a given request.
                            LogUtil.i("HttpRequest", msg);
                        }
                    },
                    "YOUR_APP_KEY",
                    SystemUtils.getAppVersion(),
                    TangSdkApp.getAppContext());

            // The adapter gets the Config just built, so its request logging goes through the
            // logger defined above.
            serverAPI = new ServerAPIAdapter(config);
        } else {
            config = new Config(
                    new Logger() {
                        @Override
                        public void log(String msg) {
                            LogUtil.i("HttpRequest2", msg);
                        }
                    },
                    "YOUR_APP_KEY",
                    SystemUtils.getAppVersion(),
                    TangSdkApp.getAppContext());

            // The second adapter receives a Config of the same shape; only the logger's tag
            // differs between the two branches.
            serverAPI = new ServerAPIAdapter2(config);
        }
    }

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static HttpMethods getInstance() {
        if (singleton == null) {
            synchronized (HttpMethods.class) {
                if (singleton == null) {
                    singleton = new HttpMethods();
                }
            }
        }
        return singleton;
    }

    public HttpMethods doLogin(LoginReq loginReq, Subscriber<BaseResponse<LoginResp>> subscriber) {
        // The Observable is raw, so the compiler does not check that the adapter's emitted type
        // matches the subscriber's type parameter. The other request methods follow the same
        // pattern.
        Observable observable = serverAPI.login(loginReq);
        // The request starts here, not when the caller later uses the returned instance. The
        // network work runs on io, and the subscriber's callbacks arrive on the main thread. To
        // cancel, pass the same subscriber to unSubscribe.
        toSubscribe(observable, subscriber);
        // Returning this lets callers chain calls such as
        // getInstance().doLogin(...).getUserInfo(...); each chained call still starts its own
        // request immediately.
        return this;
    }

    public HttpMethods joinConference(JoinConferenceReq joinConferenceReq, Subscriber<BaseResponse> subscriber) {
        Observable observable = serverAPI.joinConference(joinConferenceReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods joinCheck(JoinConferenceReq joinConferenceReq, Subscriber<BaseResponse> subscriber) {
        // Takes the same request type as joinConference but calls a different serverAPI method, so
        // one JoinConferenceReq can be reused for both calls.
        Observable observable = serverAPI.joinCheck(joinConferenceReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods getExtrainfo(JoinExtrainfoReq joinExtrainfoReq, Subscriber<BaseResponse<ExtraInfoResp>> subscriber) {
        Observable observable = serverAPI.getExtrainfo(joinExtrainfoReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods conferenceVips(ConferenceVipsReq conferenceVipsReq, Subscriber<BaseResponse<ConferenceVipsResp>> subscriber) {
        Observable observable = serverAPI.conferenceVips(conferenceVipsReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods modifyUserInfo(ModifyUserReq modifyUserReq, Subscriber<BaseResponse<StatusResp>> subscriber) {
        Observable observable = serverAPI.modifyUserInfo(modifyUserReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods getTimelyconfList(UserIdReq userIdReq, Subscriber<BaseResponse<List<ConfListResp>>> subscriber) {
        Observable observable = serverAPI.getTimelyconfList(userIdReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods checkVersion(String appType, String appVersion, Subscriber<VersionResp> subscriber) {
        // Adds the tag from getDeployment. The tag is evaluated on every call, so logging in or
        // out between two calls can change the value sent.
        Observable observable = serverAPI.getVersion(appVersion, appType, getDeployment());
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods getConfLinkToUC(ConfLinkToUCReq confLinkToUCReq, Subscriber<BaseResponse<String>> subscriber) {
        // Adds the same deployment tag as the version check; the subscriber gets the result as a
        // BaseResponse of String.
        Observable observable = serverAPI.getConfLinkToUC(confLinkToUCReq, getDeployment());
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods logoutAccount(String reqBody, Subscriber<BaseResponse<String>> subscriber) {
        // The body is passed as a ready-made string rather than a request object, so the caller is
        // responsible for its format.
        Observable observable = serverAPI.logoutAccount(reqBody);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 发送手机验证码
     */
    public HttpMethods sendPhoneCode(SendPhoneCodeReq req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.sendPhoneCode(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 注册发送手机验证码
     */
    public HttpMethods sendRegistActiveCode(SendPhoneCodeReq req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.sendRegistActiveCode(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 验证发送手机验证码是否正确
     */
    public HttpMethods registerValidActiveCode(ReqVerfyResetPhoneCode req, Subscriber<BaseResponse<RegisterVerifyResp>> subscriber) {
        Observable observable = serverAPI.registerValidActiveCode(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取会议信息
     */
    public HttpMethods getMeetingInfo(MeetingInfoReq req, Subscriber<BaseResponse<MeetingInfoResp>> subscriber) {
        // Mutates the caller's request: the language becomes "Zh-cn" when SystemUtils reports a
        // Chinese locale for the app context, otherwise "En-us". Any language the caller set
        // beforehand is overwritten.
        req.setLanguage(SystemUtils.isZh(TangSdkApp.getAppContext()) ? "Zh-cn" : "En-us");
        Observable observable = serverAPI.getMeetingInfo(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取老KV地址簿
     */
    public HttpMethods getContactsList(ReqContactsList req, Subscriber<BaseResponse<ContactsListData>> subscriber) {
        // The deployment tag is computed at call time and sent alongside the request object.
        Observable observable = serverAPI.getContactsList(req, getDeployment());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 验证重置密码手机验证码是否正确
     */
    public HttpMethods validActiveCode(ReqVerfyResetPhoneCode req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.validActiveCode(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 重置密码
     */
    public HttpMethods resetPassword(ReqResetPwd req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.resetPassword(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 重置密码
     */
    public HttpMethods resetPasswordWithOutUserId(ReqResetPwdNoUserId req, Subscriber<BaseResponse<LoginResp>> subscriber) {
        Observable observable = serverAPI.resetPasswordNoUserId(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 发送重置请求，获取短信验证码
     */
    public HttpMethods sendResetRequest(ReqReset req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.sendResetRequest(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取组信息
     */
    public HttpMethods getNodeInfoById(long id, String userId, String conferenceId, Subscriber<BaseResponse<EnterpriseContactsData>> subscriber) {
        // Builds the request from plain arguments. For example, a userId of "12345" is sent as
        // 12345L, while "abc" or "" is sent as 0 by getUserIdFromStr.
        GetNodeInfoReq getNodeInfoReq = new GetNodeInfoReq();
        getNodeInfoReq.setNodeId(id);
        getNodeInfoReq.setUser_id(getUserIdFromStr(userId));
        getNodeInfoReq.setConferenceId(conferenceId);

        // This call and the other address-book calls that take a deployment tag all get it from
        // the same getDeployment rule.
        Observable observable = serverAPI.getNodeInfoById(getNodeInfoReq, getDeployment());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 搜索联系人
     */
    public HttpMethods searchContacts(String userId, String keyWORD, String conferenceId, Subscriber<BaseResponse<SearchContactsData>> subscriber) {
        SearchContactReq searchContactReq = new SearchContactReq();
        // The user id goes through the same string-to-long conversion as the node lookup. The
        // keyword is passed on unchanged.
        searchContactReq.setUser_id(getUserIdFromStr(userId));
        searchContactReq.setKeyword(keyWORD);
        searchContactReq.setConferenceId(conferenceId);

        // The search is tagged with the current deployment, as the node lookup is.
        Observable observable = serverAPI.searchContacts(searchContactReq, getDeployment());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 上传老KV通讯录
     */
    public HttpMethods uploadAddressBook(ReqUploadAddressBook reqUploadAddressBook, Subscriber<BaseResponse<String>> subscriber) {
        // The caller supplies the whole address-book request; only the deployment tag is added
        // here.
        Observable observable = serverAPI.uploadAddressBook(reqUploadAddressBook, getDeployment());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取基础会议信息
     */
    public HttpMethods getConferenceBaseInfoById(String conferenceId, String password, Subscriber<BaseResponse<ConferenceBaseInfoResp>> subscriber) {
        // The conference id and password are passed to the adapter as separate strings, without a
        // request object.
        Observable observable = serverAPI.getConferenceBaseInfoById(conferenceId, password);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 从服务器获取帐号信息
     */
    public HttpMethods getUserInfo(GetUserInfoReq getUserInfoReq, Subscriber<BaseResponse<LoginResp>> subscriber) {
        Observable observable = serverAPI.getUserInfo(getUserInfoReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 申请账号
     */
    public HttpMethods applyAccount(ApplyAccountReq applyAccountReq, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.applyAccount(applyAccountReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取与会者信息。获取会中与会者信息，与入参撞号加入时的输入相关。
     */
    public HttpMethods getInviteeInfoMeeting(String conferenceId, String inviteeId, Subscriber<BaseResponse<InviteeInfoResp>> subscriber) {
        // The two ids go straight to the adapter without conversion, unlike the user ids in the
        // contact calls.
        Observable observable = serverAPI.getInviteeInfoMeeting(conferenceId, inviteeId);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods accessToken(WxLoginReq req, Subscriber<WxLoginResp> subscriber) {
        // Unpacks the four request fields into separate arguments. The subscriber receives a
        // WxLoginResp directly rather than wrapped in BaseResponse, unlike most calls here.
        Observable observable = serverAPI.access_token(req.getAppid(), req.getSecret(), req.getCode(), req.getGrant_type());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取微信用户信息
     */
    public HttpMethods getWxUserInfo(GetWxUserInfoReq req, Subscriber<BaseResponse<GetWxUserInfoResp>> subscriber) {
        Observable observable = serverAPI.getWxUserInfo(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 绑定微信时发送注册验证码
     */
    public HttpMethods wxSendRegistActiveCode(WxSendRegistActiveCodeReq req, Subscriber<BaseResponse<WxLoginResistResp>> subscriber) {
        Observable observable = serverAPI.wxSendRegistActiveCode(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 微信绑定时验证手机验证码
     */
    public HttpMethods wxVerificationCode(WxVerificationCodeReq req, Subscriber<BaseResponse<LoginResp>> subscriber) {
        Observable observable = serverAPI.wxVerificationCode(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 微信帐号体系用户使用轻量版用户帐号登录
     */
    public HttpMethods wxBinding(WxBindingReq req, Subscriber<BaseResponse<WxBindingResp>> subscriber) {
        Observable observable = serverAPI.wxBinding(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 微信端解绑
     */
    public HttpMethods wxUnbundling(WxUnbundlingReq req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.wxUnbundling(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 会中签到
     */
    public HttpMethods checkIn(RollCallReq req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.checkIn(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 会议的与会者签到情况
     */
    public HttpMethods getAttendeeSign(RollCallReq req, Subscriber<BaseResponse<AttendeeSignResp>> subscriber) {
        Observable observable = serverAPI.getAttendeeSign(req);
        toSubscribe(observable, subscriber);
        return this;
    }


    /**
     * 获取完整的组织树结构
     */
    public HttpMethods getAllContactsByOrgId(long nodeId, int limit, String userId, Subscriber<BaseResponse<GetAllContactsResp>> subscriber) {
        GetAllContactsReq req = new GetAllContactsReq();
        // The user id is converted to a long, nodeId is sent as the organisation id, and limit is
        // sent as the limit count.
        req.setUserId(getUserIdFromStr(userId));
        req.setOrgId(nodeId);
        req.setLimitCount(limit);
        Observable observable = serverAPI.getAllContactsByOrgId(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods uploadlog(LogSubmitReq req, Subscriber<BaseResponse<UploadlogResp>> subscriber) {
        // Unpacks seven fields from the request, including the zip file, and passes them as
        // separate arguments to the adapter.
        Observable observable = serverAPI.uploadlog(req.getUserId(), req.getDeviceType(), req.getName(), req.getEmail(), req.getPhone(),req.getProductVersion(),req.getZipFile());
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 反馈
     */
    public HttpMethods feedback(FeedbackReq feedbackReq, Subscriber<BaseResponse<String>> subscriber) {
        // One of two feedback overloads; the other takes a FeedbackRequest. Java picks the
        // overload by the argument's static type.
        Observable observable = serverAPI.feedback(feedbackReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 删除服务器中的联系人
     */
    public HttpMethods deleteServerContact(ContactDeleteReq req, Subscriber<BaseResponse< ContactDeleteResp >> subscriber) {
        Observable observable = serverAPI.deleteServerContact(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 增量获取服务器联系人
     */
    public HttpMethods incrementalGet(ContactGetReq req, Subscriber<BaseResponse<ContactGetResp>> subscriber) {
        Observable observable = serverAPI.incrementalGet(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取服务器的联系人
     */
    public HttpMethods getContactFromServer(ContactGetReq req, Subscriber<BaseResponse<ContactListResp>> subscriber) {
        Observable observable = serverAPI.getContactFromServer(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 统一上传本地和kv通讯录
     */
    public HttpMethods uploadContacts(ContactUploadReqNew req, Subscriber<BaseResponse<ContactUploadResp>> subscriber) {
        Observable observable = serverAPI.uploadContacts(req);
        toSubscribe(observable, subscriber);
        return this;
    }


    /**
     * 日程推荐：用户接受或拒绝会议
     */
    public HttpMethods reportAccept(ReportAcceptReq req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.reportAccept(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 入会短链获取会议信息
     */
    public HttpMethods getShortLinkConfData(ShortLinkReq req, Subscriber<BaseResponse<ShortLinkResp>> subscriber) {
        Observable observable = serverAPI.getShortLinkConfData(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods feedbackMailVSec(FeedbackMailVSecReq req, Subscriber<BaseResponse<String>> subscriber) {
        Observable observable = serverAPI.feedbackMailVSec(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods stopConference(StopConferenceRequest rq, Subscriber<BaseResponse<Object>> subscriber){
        Observable observable = serverAPI.stopConference(rq);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods getUpdateVersionInfo(GetUpdateVersionRequest rq, Subscriber<String> subscriber){
        // Apart from the request's own fields, this fills in fixed values: the platform string
        // "Android", the device OS release from Build.VERSION.RELEASE, and two zero ints. The
        // subscriber receives a raw String.
        Observable observable = serverAPI.getUpdateVersionInfo(rq.getA(), rq.getS(), rq.getV(), rq.getCt(), rq.getSiteId(), rq.getLang(), "Android", Build.VERSION.RELEASE, 0, 0);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods getVoiceConfig(int confId, String security, Subscriber<String> subscriber) {
        // The conference id is an int here, unlike the string conference ids used by the other
        // calls.
        Observable observable = serverAPI.getVoiceConfig(confId, security);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods getSiteConfig(String siteId, Subscriber<Object> subscriber) {
        // The result type is left as Object, so the subscriber must cast whatever the adapter
        // emits.
        Observable observable = serverAPI.getSiteConfig(siteId);
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods getInterfaceDomain(Subscriber<BaseResponse<GetInterfaceDomainResp>> subscriber) {
        // Takes no arguments; the adapter decides the whole request.
        Observable observable = serverAPI.getInterfaceDomain();
        toSubscribe(observable, subscriber);
        return this;
    }

    public HttpMethods feedback(FeedbackRequest req, Subscriber<BaseResponse<String>>subscriber) {
        // The FeedbackRequest overload; it calls the serverAPI overload that takes this request
        // type.
        Observable observable = serverAPI.feedback(req);
        toSubscribe(observable, subscriber);
        return this;
    }


    public HttpMethods getClusterStatus(ClusterStatusReq req, Subscriber<BaseResponse< ClusterStatusResp >>subscriber) {
        Observable observable = serverAPI.getClusterStatus(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取用户的登陆状态
     */
    public HttpMethods getLoginStatus(LoginStatusReq req, Subscriber<BaseResponse< LoginStatusResp >> subscriber) {
        Observable observable = serverAPI.getLoginStatus(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取二次入会数据
     */
    public HttpMethods getJoinSecondaryData(SecondaryDataReq secondaryDataReq, Subscriber<BaseResponse<SecondaryDataResp>> subscriber) {
        Observable observable = serverAPI.getJoinSecondaryData(secondaryDataReq);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取用户的优惠券列表
     */
    public HttpMethods getCouponList(UserIdReq req, Subscriber<BaseResponse<CouponListResp>> subscriber) {
        Observable observable = serverAPI.getCouponList(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 使用优惠券
     */
    public HttpMethods useCoupon(UseCouponReq req, Subscriber<BaseResponse<StringDataResp>> subscriber) {
        Observable observable = serverAPI.useCoupon(req);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 获取UC环境列表
     */
    public HttpMethods getCasEnv(String url, Subscriber<ReturnData<List<DefaultEnvResp>>> subscriber) {
        // The caller supplies the full URL, so this request is not tied to a fixed address inside
        // the adapter.
        Observable observable = serverAPI.getCasEnv(url);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * 使用quickCode获取会议信息
     */
    public HttpMethods getConfPcode(Map params, Subscriber<BaseResponse< PcodeResp >> subscriber) {
        // The raw Map is passed as is; its keys and values are whatever the caller put in.
        Observable observable = serverAPI.getConfPcode(params);
        toSubscribe(observable, subscriber);
        return this;
    }

    /**
     * Shared by all request methods. subscribeOn(io) runs the network call on an io thread.
     * unsubscribeOn(io) makes the upstream cleanup after an unsubscribe run there too, off the
     * main thread. observeOn(mainThread) delivers onNext, onError and onCompleted on the main
     * thread, so subscribers may update the UI directly.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    public <T> void unSubscribe(Subscriber<T> s) {
        // After this the subscriber gets no more callbacks. Because of the unsubscribeOn in
        // toSubscribe, the upstream teardown runs on the io scheduler.
        s.unsubscribe();
    }

    /**
     * 通信节点对应的部署标识
     */
    public String getDeployment() {
        // Starts at 0, so when neither source below supplies a value, the first table entry is
        // returned.
        int deployment = 0;
        // The logged-in state takes priority over the command line. The integer from LoginContext
        // is mapped through the lookup table.
        if (LoginContext.getInstance().isLogin()) {
            deployment = LoginContext.getInstance().getDeployment();
        } else if (TangSdkApp.getmCmdLine() != null && !TextUtils.isEmpty(TangSdkApp.getmCmdLine().getDeployment())){
            // When not logged in and the command line carries a non-empty deployment, that string
            // is returned as is, without the table lookup or clamping.
            return TangSdkApp.getmCmdLine().getDeployment();
        }
        // Reached for the logged-in integer and for the fallback 0. Both go through the same
        // table.
        return getDeployment(deployment);
    }

    private String getDeployment(int deployment) {
        // Plain index lookup: 1 gives "a", 2 gives "b", and so on up to 5, which gives "e".
        String[] env = {"","a","b","c","d","e"};
        // Values above 5 are clamped to the last entry; for example, 9 becomes 5 and returns "e".
        if (deployment > 5) {
            deployment = 5;
        }
        return env[deployment];
    }

    private long getUserIdFromStr(String userId) {
        // Stays 0 for any input that is rejected or fails to parse.
        long usId =0;
        // Strings with letters, signs or spaces skip parsing, so "-5" or "12a" give 0. An empty
        // string passes this check because it has no characters to fail; parseLong then throws,
        // and the catch below returns 0.
        if (TextUtils.isDigitsOnly(userId)) {
            try {
                usId = Long.parseLong(userId);
            }catch(NumberFormatException e) {
                LogUtil.e("Invitation", e.getMessage(), e);
            }
        }
        return usId;
    }

    /**
     * 根据手机号获取联系人
     */
    public HttpMethods getContactsByMobile(ContactsByMobileReq req, Subscriber<BaseResponse< ContactsByMoileResp > >subscriber) {
        // Sends the caller's request as built; the result comes back wrapped in BaseResponse.
        Observable observable = serverAPI.getContactsByMobile(req);
        toSubscribe(observable, subscriber);
        return this;
    }
}
