/*
 * Builds the base survey data a web survey page receives and posts finished feedback to the
 * server. It fills both from the app context, network state, stored meeting info and the
 * command-line session values. getSurveyData and feedback run the same fill-in sequence, but only
 * getSurveyData sets survey type, action, empty evaluation types and the survey count; feedback
 * refreshes those environment fields on a request the caller supplies. Survey timing lives in
 * shared preferences: updateSurveyInfo writes the last survey time under "userSurveyTime",
 * canShowSurvey reads it back to enforce a seven-day gap, and getSurveyTimes reads a count under
 * "userSurveyCount". The static nikeName is copied as is into every request, so it must be
 * assigned before either builder runs.
 */
package com.cydelix.tangmeeting.survey;

import android.content.Context;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.http.biz.req.FeedbackRequest;
import com.cydelix.http.biz.resp.BaseResponse;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.LanguageSettingUtil;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.Date;

public class SurveyService {

    /**
     * 获取基础数据
     */
    public static FeedbackRequest getSurveyData(boolean isBigConf) {
        Context context = TangSdkApp.getAppContext();
        FeedbackRequest feedback = new FeedbackRequest();
        // Survey type 4 marks a large conference and 2 a small one.
        feedback.setSurveyType(isBigConf ? 4 : 2); // '2':小型   '4':大会议
        FeedbackRequest.SurveyInfo surveyInfo = new FeedbackRequest.SurveyInfo();
        surveyInfo.setManualService(0);
        feedback.setAction("open");
        surveyInfo.setEvaluateType(new int[]{});
        if (isBigConf) {
            surveyInfo.setSurveyTimes(1); // 默认进会议就算1次，不需要判断时间间隔
        } else {
            // Small meetings report the next attempt number: a stored count of 2 gives 3, and with
            // nothing stored the default 0 gives 1.
            surveyInfo.setSurveyTimes(getSurveyTimes() + 1);
        }
        feedback.setSurveyInfo(surveyInfo);
        feedback.setEventId(CommonUtil.getUUID());
        feedback.setVersion(SystemUtils.getAppVersion());
        // Network type is 0 when offline, 1 for Wi-Fi and 2 for any other connection; Wi-Fi is
        // tested first, so a link only falls to 2 when it is not Wi-Fi.
        int networkType = 0;
        if (NetworkUtil.isWifi(context)) {
            networkType = 1;
        } else if (NetworkUtil.isConnected(context)) {
            networkType = 2;
        }
        feedback.setNetworkType(networkType);
        feedback.setSystemInfo(SystemUtils.getPhoneInfo());
        // Any language setting other than Chinese is reported as en-US.
        feedback.setLang(LanguageSettingUtil.getInstance(context).isChinese() ? "zh-CN" : "en-US");
        feedback.getSurveyInfo().setAppId(TangSdkApp.getmCmdLine().getFromProduct());

        // 获取会议相关信息
        MeetingInfoResp meetingInfoResp = SpfUtil.getInstance(TangSdkApp.getAppContext()).getMeetingInfoData();
        // Stored meeting info is optional; when it is absent, title, start and end time and
        // billing code stay unset on the request.
        if (meetingInfoResp != null) {
            feedback.getSurveyInfo().setConferenceTitle(meetingInfoResp.getConferenceTitle());
            feedback.getSurveyInfo().setConferenceStartTime(meetingInfoResp.getMeetingStartTime());
            feedback.getSurveyInfo().setConferenceEndTime(meetingInfoResp.getMeetingEndTime());
            feedback.setBillingCode(meetingInfoResp.getBillingCode());
        }

        feedback.getSurveyInfo().setHostUserId(TangSdkApp.getmCmdLine().getHuid());
        feedback.getSurveyInfo().setUserId(TangSdkApp.getmCmdLine().getPuid());
        feedback.getSurveyInfo().setNikeName(nikeName);
        feedback.getSurveyInfo().setConferenceUserId(TangSdkApp.getmCmdLine().getUserId());
        // The host flag is 1 when the session's puid equals its UMS user id; TextUtils.equals
        // treats two nulls as equal, so that case also gives 1.
        feedback.getSurveyInfo().setHost(TextUtils.equals(TangSdkApp.getmCmdLine().getPuid(),
                TangSdkApp.getmCmdLine().getUmsUserId()) ? 1 : 0);
        feedback.getSurveyInfo().setConferenceId(TangSdkApp.getmCmdLine().getCid());
        feedback.getSurveyInfo().setTempConferenceId(TangSdkApp.getmCmdLine().getConfId());

        // The phone number is set only when both the current control and its conference request
        // exist.
        if (TangInterface.getCurrentControl() != null
                && TangInterface.getCurrentControl().getConferenceReq() != null) {
            feedback.getSurveyInfo().setApplyPhone(
                    TangInterface.getCurrentControl().getConferenceReq().getPstnCallNumber());
        }
        return feedback;
    }

    /**
     * Requires feedback.getSurveyInfo() to be non-null, since its setters are called directly.
     * Survey type, action and survey counts stay as the caller set them; event id, environment,
     * meeting and user fields are overwritten the same way getSurveyData fills them.
     */
    public static void feedback(FeedbackRequest feedback, final FeedbackCallback callback) {
        Context context = TangSdkApp.getAppContext();
        feedback.setEventId(CommonUtil.getUUID());
        feedback.setVersion(SystemUtils.getAppVersion());
        int networkType = 0;
        if (NetworkUtil.isWifi(context)) {
            networkType = 1;
        } else if (NetworkUtil.isConnected(context)) {
            networkType = 2;
        }
        feedback.setNetworkType(networkType);
        feedback.setSystemInfo(SystemUtils.getPhoneInfo());
        feedback.setLang(LanguageSettingUtil.getInstance(context).isChinese() ? "zh-CN" : "en-US");
        feedback.getSurveyInfo().setAppId(TangSdkApp.getmCmdLine().getFromProduct());

        // 获取会议相关信息
        MeetingInfoResp meetingInfoResp = SpfUtil.getInstance(TangSdkApp.getAppContext()).getMeetingInfoData();
        if (meetingInfoResp != null) {
            feedback.getSurveyInfo().setConferenceTitle(meetingInfoResp.getConferenceTitle());
            feedback.getSurveyInfo().setConferenceStartTime(meetingInfoResp.getMeetingStartTime());
            feedback.getSurveyInfo().setConferenceEndTime(meetingInfoResp.getMeetingEndTime());
            feedback.setBillingCode(meetingInfoResp.getBillingCode());
        }

        feedback.getSurveyInfo().setHostUserId(TangSdkApp.getmCmdLine().getHuid());
        feedback.getSurveyInfo().setUserId(TangSdkApp.getmCmdLine().getPuid());
        feedback.getSurveyInfo().setNikeName(nikeName);
        feedback.getSurveyInfo().setConferenceUserId(TangSdkApp.getmCmdLine().getUserId());
        feedback.getSurveyInfo().setHost(TextUtils.equals(TangSdkApp.getmCmdLine().getPuid(),
                TangSdkApp.getmCmdLine().getUmsUserId()) ? 1 : 0);
        feedback.getSurveyInfo().setConferenceId(TangSdkApp.getmCmdLine().getCid());
        feedback.getSurveyInfo().setTempConferenceId(TangSdkApp.getmCmdLine().getConfId());

        // Both outcomes become a BaseResponse: success gives status 0 with the server text as
        // result, failure gives the error code with the error message; with a null callback the
        // outcome is dropped.
        HttpMethods.getInstance().feedback(feedback, new BaseSubscriber<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    BaseResponse<String> response = new BaseResponse<>();
                    response.setStatus(0);
                    response.setResult(result);
                    callback.callback(response);
                }
            }

            @Override
            public void onFailed(int errorCode, String errMsg, Object data) {
                if (callback != null) {
                    BaseResponse<String> response = new BaseResponse<>();
                    response.setStatus(errorCode);
                    response.setResult(errMsg);
                    callback.callback(response);
                }
            }
        });
    }

    /**
     * 记录本次问卷调查时间
     */
    public static void updateSurveyInfo() {
        // The time is stored as text that canShowSurvey parses back with CommonUtil.parseDate, so
        // the two date conversions must agree for the interval check to see this value.
        Date date = new Date();
        String time = CommonUtil.dateToString(date);
        SharedUtils.put(TangSdkApp.getAppContext(), "userSurveyTime", time);
    }

    public static int getSurveyTimes() {
        // The cast assumes the stored value is an integer; the default 0 covers the case where
        // nothing is stored.
        return (int) SharedUtils.get(TangSdkApp.getAppContext(), "userSurveyCount", 0);
    }


    //用户昵称
    public static String nikeName="";

    /**
     * 是否需要问卷调查，距离上次问卷调查7天以上
     */
    public static boolean canShowSurvey() {
        // 关闭调查问卷的开关
        if (!TangSdkApp.getmCmdLine().isAccountSurvey()
                || !TangInterface.isEnableMarketing()) {
            // Either switch being off suppresses the survey regardless of stored dates.
            return false;
        }

        String surveyTimeStr = (String) SharedUtils.get(
                TangSdkApp.getAppContext(), "userSurveyTime", "");
        long days = 0;
        Date lastDate = CommonUtil.parseDate(surveyTimeStr);
        if (lastDate != null) {
            Date currDate = new Date();
            // Whole days come from integer division: a last survey 6 days 23 hours ago gives 6 and
            // returns false, while exactly 7 days gives 7 and returns true.
            days = (currDate.getTime() - lastDate.getTime()) / (1000 * 60 * 60 * 24);

            return days >= 7;
        }

        // When no stored time parses, as with the empty default on first use, the survey is
        // allowed.
        return true;
    }

    /**
     * 用户是否登陆 非游客模式
     */
    public static boolean isLogin() {
        String puid = TangSdkApp.getmCmdLine().getPuid();
        long id = 0;
        try {
            // A puid that is missing or not numeric leaves id at 0, so only LoginContext decides;
            // any positive numeric puid counts as logged in.
            id = Long.parseLong(puid);
        } catch (Exception e) {
        }

        return LoginContext.getInstance().isLogin() || id > 0;
    }

    /**
     * Called once per feedback request, with status 0 for success or the error code otherwise.
     */
    public interface FeedbackCallback {
        void callback(BaseResponse<String> response);
    }
}
