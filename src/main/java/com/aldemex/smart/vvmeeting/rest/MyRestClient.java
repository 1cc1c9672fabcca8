/*
 * Declares the app's HTTP API to the meeting and user servers as an AndroidAnnotations REST
 * interface. Each method maps to one endpoint relative to the root URL. @Path arguments fill the
 * URL template placeholders by name, and @Body arguments are serialized by the listed converters.
 * Each method returns a response envelope: BaseModel, or BaseModelJson wrapping the payload type.
 * Every call except getEngine adds an isLoading header, set to true on calls such as create,
 * update, login, captcha and feedback, and to false on list and background calls.
 */
package com.aldemex.smart.vvmeeting.rest;

import com.leo.model.AliOssBasic;
import com.leo.model.AppVersion;
import com.leo.model.BaseModel;
import com.leo.model.BaseModelJson;
import com.leo.model.Department;
import com.leo.model.LiveBroadBasic;
import com.leo.model.Meeting;
import com.leo.model.MeetingHistory;
import com.leo.model.MeetingUid;
import com.leo.model.NewYear;
import com.leo.model.OssCredentials;
import com.leo.model.PagerResult;
import com.leo.model.PhoneCaptcha;
import com.leo.model.PrivacyBO;
import com.leo.model.ScheduleDayItem;
import com.leo.model.ScheduleMeeting;
import com.leo.model.SettingModel;
import com.leo.model.SummaryDetailModel;
import com.leo.model.User;
import com.leo.model.PelvaDorStart;

import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Header;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Put;
import org.androidannotations.rest.spring.annotations.Rest;
import org.androidannotations.rest.spring.api.RestClientErrorHandling;
import org.androidannotations.rest.spring.api.RestClientHeaders;
import org.androidannotations.rest.spring.api.RestClientRootUrl;
import org.androidannotations.rest.spring.api.RestClientSupport;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.ResourceHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;

/**
 * Spring tries the converters in list order and uses the first that can handle the type, so String
 * bodies and responses go through the plain-text converter before the Gson converter sees them.
 * Every request also passes through the interceptor, the OkHttp request factory and the error
 * handler named here. The extended interfaces let callers change the root URL, headers and error
 * handling at runtime.
 */
@Rest(rootUrl = "https://api.meeting.example/",
        converters = {StringHttpMessageConverter.class, MyGsonHttpMessageConverter.class,
                FormHttpMessageConverter.class, ByteArrayHttpMessageConverter.class, ResourceHttpMessageConverter.class},
        interceptors = {MyInterceptor.class},
        requestFactory = MyOkHttpClientHttpRequestFactory.class,
        responseErrorHandler = MyResponseErrorHandlerBean.class
)
public interface MyRestClient extends RestClientRootUrl, RestClientSupport, RestClientHeaders, RestClientErrorHandling {

    //预约会议
    @Header(name= "isLoading", value = "true")
    @Post("meeting-server-v2/api/v3/meeting/create")
    BaseModelJson<Meeting> scheduleMeeting(@Body ScheduleMeeting scheduleMeeting);

    //通知
    @Header(name= "isLoading", value = "false")
    @Post("meeting-server-v2/api/v3/meeting/notify")
    BaseModel notify(@Body Map userList);

    // Sends the same ScheduleMeeting body shape as creation, but to the update endpoint, and also
    // sets the loading flag to true.
    @Header(name= "isLoading", value = "true")
    @Post("meeting-server-v2/api/v3/meeting/update")
    BaseModelJson<Meeting> updateNotifyMeeting(@Body ScheduleMeeting scheduleMeeting);

    // Raw Map body: its entries become the fields of the JSON object sent, with no compile-time
    // check of keys or value types.
    @Header(name= "isLoading", value = "false")
    @Post("meeting-server-v2/api/v3/meeting/join")
    BaseModel addJoinMember(@Body Map userList);

    // Takes no parameters and gets back a plain list rather than a paged result.
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/v3/meeting/list/query2")
    BaseModelJson<List<ScheduleMeeting>> getMeetingList();

    // startTime and endTime are inserted into the query as given, so the caller must already
    // format them as the server expects; the result is one page of ScheduleDayItem entries sized
    // by pageSize.
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/v3/meeting/history/list?startTime={startTime}&endTime={endTime}&pageSize={pageSize}")
    BaseModelJson<PagerResult<ScheduleDayItem>> getMeetingHistory(@Path String startTime, @Path String endTime, @Path int pageSize);

    //删除会议
    @Header(name= "isLoading", value = "false")
    @Post("meeting-server-v2/api/v3/meeting/delete?meetingUid={meetingUid}")
    BaseModel deleteMeeting(@Path String meetingUid);

    //user/getInfoByToken
    @Header(name= "isLoading", value = "false")
    @Get("user-server-v2/api/v3/user/getInfoByToken")
    BaseModelJson<User> getUserInfo();

    // Accepts a wildcard Map, so the names and types of the login fields are entirely up to the
    // caller.
    @Header(name= "isLoading", value = "true")
    @Post("user-server-v2/api/v3/user/login")
    BaseModelJson<User> login(@Body Map<?, ?> info);

    // The query fixes type=1 and passes the installed version, so checkAppVersion(42) requests
    // ...localversion?type=1&localVersion=42.
    @Header(name= "isLoading", value = "false")
    @Get("user-server-v2/api/v2/app/localversion?type=1&localVersion={version}")
    BaseModelJson<AppVersion> checkAppVersion(@Path int version);

    //获取验证码
    @Header(name= "isLoading", value = "true")
    @Get("user-server-v2/api/v3/user/phone/send/captcha?phone={phone}&salt={salt}")
    BaseModelJson<PhoneCaptcha> captcha(@Path String phone, @Path String salt);

    //验证登录
    @Header(name= "isLoading", value = "true")
    @Post("user-server-v2/api/v3/user/phone/verification")
    BaseModel verification(@Body Map<String, String> info);

    // The only call in this interface without an isLoading header; its payload is a bare Integer
    // inside the envelope.
    @Get("user-server-v2/api/v3/engine/query")
    BaseModelJson<Integer> getEngine();

    @Header(name= "isLoading", value = "false")
    @Get("user-server-v2/api/v3/user/getUserSetting")
    BaseModelJson<SettingModel> getUserSetting();

    // Uses PUT rather than POST and sends the SettingModel as the JSON body.
    @Header(name= "isLoading", value = "true")
    @Put("user-server-v2/api/v3/user/updateUserSettings")
    BaseModel updateUserSettings(@Body SettingModel setting);

    @Header(name= "isLoading", value = "true")
    @Put("user-server-v2/api/v3/user/updatePMIPassword")
    BaseModel updatePMIPassword(@Body Map map);



    // The ssRoomNumber argument fills the ttMeetingId query parameter; the placeholder name
    // differs from the query key, so renaming the parameter means renaming the placeholder too.
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/v3/meeting/getMeetingUidByTtMeetingId?ttMeetingId={ssRoomNumber}")
    BaseModelJson<MeetingUid> queryRoomByNo(@Path String ssRoomNumber);

    // Paging here is driven by a nextPageDate string rather than a page number, combined with the
    // type, search and pageSize filters.
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/v2/meetingContent/list?type={type}&search={search}&pageSize={pageSize}&nextPageDate={nextPageDate}")
    BaseModelJson<PagerResult<ScheduleDayItem>> getSummaryList(@Path String type, @Path String search, @Path int pageSize, @Path String nextPageDate);

    @Header(name= "isLoading", value = "false")
    @Get("user-server-v2/api/v3/user/getNewYearControl")
    BaseModelJson<NewYear> getNewYearControl();

    // Both ids are sent as query values, and the member list comes back unpaged.
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/v3/meeting/members/list?meetingId={meetingId}&historyId={historyId}")
    BaseModelJson<List<User>> getParticipant(@Path Long meetingId, @Path Long historyId);

    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/v2/meetingContent/content/detail?ssMeetingId={ssMeetingId}")
    BaseModelJson<SummaryDetailModel> getSummaryDetail(@Path String ssMeetingId);

    // contentVersionId goes into the path, not the query, and the POST carries no body.
    @Header(name= "isLoading", value = "true")
    @Post("meeting-server-v2/api/v2/meetingContent/sendMail/{contentVersionId}")
    BaseModel sendSummaryToEmail(@Path Long contentVersionId);

    @Header(name= "isLoading", value = "false")
    @Post("meeting-server-v2/api/v2/meetingContent/user/delete/{contentVersionId}")
    BaseModel deleteSummary(@Path Long contentVersionId);

    // A read call that still sets the loading flag to true.
    @Header(name= "isLoading", value = "true")
    @Get("meeting-server-v2/api/v3/meeting/history/detail/{historyId}")
    BaseModelJson<MeetingHistory> getMeetingHistoryDetail(@Path Long historyId);

    // The body maps a key to a list of history ids, so several histories can be removed in one
    // request.
    @Header(name= "isLoading", value = "false")
    @Post("meeting-server-v2/api/v3/meeting/history/delete")
    BaseModel deleteHistory(@Body Map<String, List<Long>> map);

    //获取组织信息
    @Header(name= "isLoading", value = "false")
    @Get("user-server-v2/api/v3/user/organizational/getOrganizationalLevel?o={o}")
    BaseModelJson<List<Department>> getOrganizationalLevel(@Path("o") String orgCode);
    //获取某个组织信息
    @Header(name= "isLoading", value = "false")
    @Get("user-server-v2/api/v3/user/organizational/getUserByOrganizational?o={o}")
    BaseModelJson<List<User>> getUserByOrganizational(@Path("o") String orgCode);
    //获取某个人的信息
    @Get("user-server-v2/api/v3//user/getUserListByName?pageNo={page}&pageSize={pageSize}&name={name}")
    @Header(name= "isLoading", value = "false")
    BaseModelJson<PagerResult<User>> getUserListByName(@Path int page, @Path int pageSize, @Path String name);
    //最近与会人员
    @Get("meeting-server-v2/api/v3/meeting/members/recently?pageNo={page}&pageSize={pageSize}&search={search}")
    @Header(name= "isLoading", value = "false")
    BaseModelJson<PagerResult<User>> recently(@Path int page, @Path int pageSize, @Path String search);

    //直播回放
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/v3/meeting/live/list?status={status}&searchName={searchName}&pageSize={pageSize}&pageNo={pageNo}&isAll={isAll}")
    BaseModelJson<PagerResult<LiveBroadBasic>> getLiveList(@Path int status, @Path String searchName, @Path int pageSize,
                                                           @Path int pageNo, @Path int isAll);
    //热门视频
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/v3/meeting/live/hot")
    BaseModelJson<List<LiveBroadBasic>> getLiveHot();
    //阿里Oss 基本信息
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/aliyun/oss/init")
    BaseModelJson<AliOssBasic> getOssBasic();

    // Fetches STS temporary credentials for OSS, which is a separate call from the basic OSS data
    // returned by getOssBasic.
    @Header(name= "isLoading", value = "false")
    @Get("meeting-server-v2/api/aliyun/oss/sts")
    BaseModelJson<OssCredentials> getOssCredentials();

    // webinarId is a path segment; start returns a PelvaDorStart payload, while end returns only
    // the status envelope.
    @Header(name= "isLoading", value = "false")
    @Post("meeting-server-v2/api/v3/webinar/start/{webinarId}")
    BaseModelJson<PelvaDorStart> startPelvador(@Path String webinarId);

    @Header(name= "isLoading", value = "false")
    @Post("meeting-server-v2/api/v3/webinar/end/{webinarId}")
    BaseModel endPelvador(@Path String webinarId);

    //界面体验反馈
    @Header(name= "isLoading", value = "true")
    @Post("user-server-v2/api/v2/user/userfeedback")
    BaseModel addUserFeedBack(@Body Map userFeedback);

    //隐私政策
    @Header(name= "isLoading", value = "false")
    @Get("user-server-v2/api/v3/user/privacy")
    BaseModelJson<PrivacyBO> getPrivacy();
}
