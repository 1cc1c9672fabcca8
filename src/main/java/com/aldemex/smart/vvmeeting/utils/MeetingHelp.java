package com.aldemex.smart.vvmeeting.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;

import com.leo.commontools.LoadingUtil;
import com.leo.commontools.ToastUtils;
import com.leo.model.BaseModelJson;
import com.leo.model.JoinParam;
import com.leo.model.Meeting;
import com.leo.model.MeetingUid;
import com.leo.model.PelvaDorStart;
import com.leo.model.ScheduleMeeting;
import com.leo.model.enums.ResultCodeEnum;
import com.leo.utils.StringUtils;
import com.leo.zoomhelper.ZoomHelper;
import com.aldemex.smart.vvmeeting.MyApplication;
import com.aldemex.smart.vvmeeting.R;
import com.aldemex.smart.vvmeeting.dao.JoinHistoryDao;
import com.aldemex.smart.vvmeeting.prefs.MyPref_;
import com.aldemex.smart.vvmeeting.rest.MyBackgroundTask;
import com.aldemex.smart.vvmeeting.rest.MyErrorHandler;
import com.aldemex.smart.vvmeeting.rest.MyRestClient;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

import lombok.Getter;

/**
 * Starts and joins meetings for every screen: asks the server for the meeting, keeps the meeting
 * in hand (number, ids, topic, password, times) and hands it to the engine of MyPref.engine.
 * The Zoom engine (1) takes it through ZoomHelper, the Cydelix engine (2) through CydelixHelp.
 */
@EBean(scope = EBean.Scope.Singleton)
@Getter
public class MeetingHelp {

    /**
     * The answer of a sign-in to the meeting engine.
     */
    public interface SDKLoginListener {
        void callback(boolean result);
    }

    @Pref
    public MyPref_ pref;
    @SystemService
    public ClipboardManager clipboardManager;
    @App
    public MyApplication app;
    @Bean
    public MyErrorHandler myErrorHandler;
    @Bean
    public JoinHistoryDao joinHistoryDao;
    @Bean
    public MyBackgroundTask myBackgroundTask;
    @RestService
    public MyRestClient myRestClient;

    public Activity activity;
    public SDKLoginListener sdkLoginListener;
    /**
     * The external Zoom domain the version check hands out; empty for the built-in one.
     */
    public String zoomDomain;

    public boolean isInMeeting;
    public String meetingNo;
    public String meetingUid;
    public String ttMeetingUid;
    public String name;
    public String topic;
    public String meetingPassword;
    public Long startTime;
    public Integer duration;
    public JoinParam joinParam;

    public boolean muteMyMicrophoneWhenJoinMeeting;
    public boolean turnOffMyVideoWhenJoinMeeting;
    public boolean showMyMeetingElapseTime;

    @AfterInject
    public void afterInject() {
        myRestClient.setRestErrorHandler(myErrorHandler);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setZoomDomain(String zoomDomain) {
        this.zoomDomain = zoomDomain;
    }

    public boolean isOutZoom() {
        return !StringUtils.isEmpty(zoomDomain);
    }

    public boolean getIsInMeeting() {
        return isInMeeting;
    }

    /**
     * Signs the user in to the Zoom engine with the login token and reports the answer.
     */
    public void zoomLogin(MyApplication app, SDKLoginListener sdkLoginListener) {
        this.sdkLoginListener = sdkLoginListener;
        boolean result = ZoomHelper.instance().isLoggedIn() || ZoomHelper.instance().login(pref.userToken().get());
        // The engine answers later, on the main thread, to the listener in hand then: sign-ins in a row get one answer.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (this.sdkLoginListener != null) {
                this.sdkLoginListener.callback(result);
            }
        });
    }

    public void clearSDKLoginListener() {
        sdkLoginListener = null;
    }

    public boolean logout(MyApplication app) {
        return ZoomHelper.instance().logout();
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean mute) {
        muteMyMicrophoneWhenJoinMeeting = mute;
    }

    public void setTurnOffMyVideoWhenJoinMeeting(boolean turnOff) {
        turnOffMyVideoWhenJoinMeeting = turnOff;
    }

    public void enableShowMyMeetingElapseTime(boolean show) {
        showMyMeetingElapseTime = show;
    }

    /**
     * Joins by meeting number: the server names the meeting, then the engine takes it.
     */
    @Background
    public void joinMeeting(JoinParam joinParam) {
        this.joinParam = joinParam;
        // The meeting a link or a scan left in hand is handed over once.
        app.setMeetingNo(null);
        app.setPassword(null);
        showLoading();
        afterQueryRoomByNo(myRestClient.queryRoomByNo(joinParam.getMeetingNo()));
    }

    @UiThread
    public void afterQueryRoomByNo(BaseModelJson<MeetingUid> result) {
        LoadingUtil.dismissLoading();
        if (result == null) {
            showErrorMessage();
        } else if (result.getErrCode() != ResultCodeEnum.SUCCESS.getKey() || result.getData() == null) {
            ToastUtils.showToast(result.getErrMsg());
        } else {
            meetingNo = joinParam.getMeetingNo();
            meetingUid = result.getData().getMeetingUid();
            ttMeetingUid = result.getData().getTtMeetingUid();
            // An invitee (checkPassword false) is let in with the meeting's own password.
            meetingPassword = joinParam.isCheckPassword() ? joinParam.getPassword() : result.getData().getPassword();
            name = !StringUtils.isEmpty(joinParam.getNickName()) || app.getUserPO() == null ? joinParam.getNickName() : app.getUserPO().getCn();
            topic = null;
            startTime = null;
            duration = null;
            joinHistoryDao.saveJoinHistory(meetingNo);
            toJoin();
        }
    }

    /**
     * Creates an instant meeting on the server, then starts it.
     */
    @Background
    @SuppressLint("StringFormatInvalid")
    public void startMeeting(ScheduleMeeting scheduleMeeting) {
        showLoading();
        afterScheduleMeeting(myRestClient.scheduleMeeting(scheduleMeeting), scheduleMeeting);
    }

    @UiThread
    public void afterScheduleMeeting(BaseModelJson<Meeting> result, ScheduleMeeting scheduleMeeting) {
        LoadingUtil.dismissLoading();
        if (result == null) {
            showErrorMessage();
        } else if (result.getErrCode() != ResultCodeEnum.SUCCESS.getKey() || result.getData() == null) {
            ToastUtils.showToast(result.getErrMsg());
        } else {
            scheduleMeeting.setMeetingUid(result.getData().getMeetingUid());
            scheduleMeeting.setTtMeetingId(result.getData().getZoomMeetingId());
            scheduleMeeting.setPassword(result.getData().getPassword());
            start(scheduleMeeting);
        }
    }

    /**
     * Starts a meeting the server already holds, as its host.
     */
    public void start(ScheduleMeeting scheduleMeeting) {
        joinParam = null;
        meetingNo = scheduleMeeting.getTtMeetingId();
        meetingUid = scheduleMeeting.getMeetingUid();
        ttMeetingUid = scheduleMeeting.getTtMeetingId();
        meetingPassword = scheduleMeeting.getPassword();
        topic = scheduleMeeting.getTopic();
        startTime = scheduleMeeting.getStartTime();
        duration = scheduleMeeting.getDuration();
        name = app.getUserPO() == null ? null : app.getUserPO().getCn();
        // The start screen's own switches, which begin at the settings' values.
        setMuteMyMicrophoneWhenJoinMeeting(scheduleMeeting.getOffMicro() == 1);
        setTurnOffMyVideoWhenJoinMeeting(scheduleMeeting.getOffVideo() == 1);
        if (scheduleMeeting.getType() != null && scheduleMeeting.getType() == com.leo.zoomhelper.enums.MeetingTypeEnum.LIVE_BROADCAST.getValue()) {
            startPelvador();
        }
        toJoin();
    }

    /**
     * Hands the meeting in hand to the engine.
     */
    @UiThread
    public void toJoin() {
        if (pref.engine().get() == 2) {
            com.cydelix.TangSdkApp.initSdk(app);
            CydelixHelp.instance().joinMeeting(meetingParam(), meetingStatusListener);
            return;
        }
        ZoomHelper.instance().setMeetingNo(meetingNo);
        ZoomHelper.instance().joinMeeting(meetingParam(), meetingStatusListener);
    }

    /**
     * The engine's meeting states: in a meeting from INMEETING until it is left or ended.
     */
    public com.leo.zoomhelper.callback.CommonMeetingStatusListener meetingStatusListener =
            status -> isInMeeting = status == com.leo.zoomhelper.enums.CommonMeetingStatusEnum.COMMON_MEETING_STATUS_INMEETING;

    /**
     * The meeting in hand as the engine takes it: started as its host when no join is in hand.
     */
    public com.leo.zoomhelper.MeetingParam meetingParam() {
        com.leo.zoomhelper.MeetingParam param = joinParam == null ? new com.leo.zoomhelper.StartMeetingParam() : new com.leo.zoomhelper.MeetingParam();
        param.setActivity(activity);
        param.setMeetingNumber(meetingNo);
        param.setPassword(meetingPassword);
        param.setNickName(name);
        param.setTopic(topic);
        param.setQsId(app.getUserPO() == null ? null : app.getUserPO().getQsId());
        param.setSsRoomCode(meetingNo);
        param.setSsMeetingId(meetingUid);
        param.setNoAudio(joinParam == null ? muteMyMicrophoneWhenJoinMeeting : joinParam.isNoAudio());
        param.setNoVideo(joinParam == null ? turnOffMyVideoWhenJoinMeeting : joinParam.isNoVideo());
        return param;
    }

    /**
     * Whether the meeting was joined to share the screen.
     */
    public boolean share() {
        return joinParam != null && joinParam.isShare();
    }

    /**
     * The meeting screen is gone: no meeting is in hand any more.
     */
    public void destroy() {
        isInMeeting = false;
        joinParam = null;
    }

    @Background
    public void startPelvador() {
        afterStartPelvador(myRestClient.startPelvador(meetingUid));
    }

    @UiThread
    public void afterStartPelvador(BaseModelJson<PelvaDorStart> result) {
        if (result == null) {
            showErrorMessage();
        } else if (result.getErrCode() != ResultCodeEnum.SUCCESS.getKey()) {
            ToastUtils.showToast(result.getErrMsg());
        }
    }

    @Background
    public void notifyImprovePermission(boolean start) {
        afterNotifyImprovePermission(start);
    }

    @UiThread
    public void afterNotifyImprovePermission(boolean start) {
    }

    @UiThread
    public void showLoading() {
        if (activity != null) {
            LoadingUtil.showLoading(activity);
        } else {
            LoadingUtil.showLoading();
        }
    }

    @UiThread
    public void showErrorMessage() {
        ToastUtils.showToast(R.string.net_error);
    }
}
