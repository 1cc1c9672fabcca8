/*
 * Runs the SDK's join-meeting flow. A request is validated first, with an extra login-rule lookup
 * for guests. The flow then either returns to an already created conference or asks the server for
 * a call string. That string is parsed into the command-line config, meeting info and VIP lists
 * are fetched, and the transit screen is opened. Dialogs, toasts, the name prompt, the web view
 * and the dialer are shown by starting TransitActivity with an action string; the user's answer
 * comes back through handleAlertCallback, which runs the AlertCallback stored in callbackMap under
 * the same code. Failure and cancel results reach the caller through doJoinConferenceCallback.
 * Retries reuse and change the shared sdkJoinConferenceReq before calling doJoinMeeting again.
 */
package com.cydelix.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydelix.TangSdkApp;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.common.Constants;
import com.cydelix.http.biz.req.ConferenceVipsReq;
import com.cydelix.http.biz.req.JoinConferenceReq;
import com.cydelix.http.biz.req.JoinExtrainfoReq;
import com.cydelix.http.biz.req.MeetingInfoReq;
import com.cydelix.http.biz.req.SecondaryDataReq;
import com.cydelix.http.biz.req.StopConferenceRequest;
import com.cydelix.http.biz.resp.ConferenceVipsResp;
import com.cydelix.http.biz.resp.ExtraInfoResp;
import com.cydelix.http.biz.resp.PcodeResp;
import com.cydelix.http.biz.resp.SecondaryDataResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.subscriber.JoinConferSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.meeting.RoomService;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.LanguageSettingUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.cydelix.tangmeeting.util.VerifyUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of the current join attempt. Each call to the public joinMeeting replaces
 * conferenceReq, and later steps and retry callbacks read the shared fields rather than taking
 * parameters.
 */
public class ConferenceControl<T> {
    public static final String TAG = "ConferenceControl";
    /**
     * In doJoinMeeting, a call-string success that arrives 1000 ms or less after the last accepted
     * one is dropped without any callback. For example, with lastClickTime 5000, a success at 5800
     * gives 800, which is not greater than 1000, so nothing happens; a success at 6001 goes ahead.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    public TangCallback<MeetingCallBackData> mCallback;
    public ConferenceReq conferenceReq;
    public Context mContext;
    public SDKJoinConferenceReq sdkJoinConferenceReq;
    /**
     * Updated only when a call-string success is accepted. It starts at 0, so the first success
     * always passes, because epoch milliseconds are far above 1000.
     */
    public long lastClickTime = 0;
    /**
     * Set to true when the user confirms the name dialog, even when the dialog returns no name.
     */
    public boolean inputName = false;
    /**
     * Maps an alert code to the callback that handles the user's answer. The name prompt uses key
     * 0. A second alert with the same code replaces the earlier callback, and
     * doJoinConferenceCallback clears the whole map.
     */
    public Map<Integer, AlertCallback> callbackMap;

    /**
     * No request is started here; joinMeeting must be called before doJoinMeeting or any getter
     * that relies on conferenceReq.
     */
    public ConferenceControl(Context context, TangCallback<MeetingCallBackData> callback) {
        this.mCallback = callback;
        this.mContext = context;
        this.callbackMap = new HashMap<>();
    }

    /**
     * The map is cleared first, so a dialog answer that arrives later finds no entry, and
     * handleAlertCallback reports it as a cancel. Each stored subscriber is unsubscribed only if
     * doJoinMeeting has created it. The caller then receives JOIN_MEETING_CANCEL.
     */
    public void cancelEnterMeeting() {
        callbackMap.clear();
        if (joinConferSubscriber != null) {
            HttpMethods.getInstance().unSubscribe(joinConferSubscriber);
        }
        if (meetingInfoReqSubscriber != null) {
            HttpMethods.getInstance().unSubscribe(meetingInfoReqSubscriber);
        }
        if (conferenceVipsReqSubscriber != null) {
            HttpMethods.getInstance().unSubscribe(conferenceVipsReqSubscriber);
        }
        setCancelJoinErrorCallback();
    }

    /**
     * Stores the request that every later step reads. Logged-in users go straight to the private
     * joinMeeting. Guests first fetch extra info for the pcode, and only one combination blocks
     * them. Both flags are passed through unchanged: checkAlready1 allows returning to a
     * conference that already exists, and checkAlready2 marks the new request with joinType2 = 1.
     */
    public void joinMeeting(final ConferenceReq req, boolean checkAlready1, final boolean checkAlready2) {
        conferenceReq = req;
        if (!LoginContext.getInstance().isLogin()) {
            final JoinExtrainfoReq reqBean = new JoinExtrainfoReq(req.getPcode());
            HttpMethods.getInstance().getExtrainfo(reqBean, new BaseSubscriber<ExtraInfoResp>() {
                @Override
                public void onSuccess(ExtraInfoResp extraInfoResp) {
                    // With no conference properties in the reply, the join continues as if there
                    // were no restriction.
                    if (extraInfoResp.getConfProps() == null) {
                        joinMeeting(checkAlready1, checkAlready2);
                        return;
                    }
                    // Only role 0 combined with joinLogin 1 stops the join. For example, role 0
                    // with joinLogin 0 continues, and role 1 with joinLogin 1 also continues. The
                    // error data carries the pcode so the caller knows which meeting needs a
                    // login.
                    if (extraInfoResp.getRole() == 0) {
                        if (extraInfoResp.getConfProps().getJoinLogin() == 1) {
                            MeetingCallBackData data = new MeetingCallBackData(reqBean.getPcode());
                            setErrorCallback(Constants.ErrorCodeConstants.ERROR_PARTICIPANT_NEED_LOGIN, mContext.getString(R.string.gnet_sdk_error_participant_need_login), data);
                        } else {
                            joinMeeting(checkAlready1, checkAlready2);
                        }
                    } else {
                        joinMeeting(checkAlready1, checkAlready2);
                    }
                }

                @Override
                public void onFailed(int code, String msg, Object msgObj) {
                    // A failed lookup reports the server's own code and message, and no join is
                    // tried.
                    setErrorCallback(code, msg, null);
                }
            });
            return;
        }
        joinMeeting(checkAlready1, checkAlready2);
    }

    /**
     * Checks run in this order: the empty-name rule when meeting master is enabled, the characters
     * in the name, then the x86 check. Each failure reports one error and stops. Only after all
     * checks does the code choose between the existing-conference branch and a fresh request.
     */
    private void joinMeeting(final boolean checkAlready1, final boolean checkAlready2) {
        String name = conferenceReq.getName();
        // When meeting master is enabled, an empty name that would normally open the name prompt
        // is reported at once as 50102, and the prompt is never shown.
        if (TangInterface.isEnableMeetingMaster()) {
            if (TextUtils.isEmpty(conferenceReq.getName()) && conferenceReq.isShowInputName()) {
                setErrorCallback(50102, "joinConference mock 50102, name is empty", null);
                return;
            }
        }
        // Only a non-empty name is checked, so an empty name passes here and may still be prompted
        // for further on.
        if (!TextUtils.isEmpty(name)) {
            if (!VerifyUtil.isVaildUserName(name)) {
                setErrorCallback(Constants.ErrorCodeConstants.ERROR_CONTAINS_SPECIAL_CHARACTERS, mContext.getString(R.string.gnet_sdk_error_contains_illegal_characters), null);
                return;
            }
        }
        // x86 devices are rejected before any network request is sent.
        if (SystemUtils.isX86()) {
            setErrorCallback(Constants.ErrorCodeConstants.ERROR_SYSTEM_X86, mContext.getString(R.string.e50707), null);
            return;
        }
        // When a conference already exists, the stored meeting info decides whether to return to
        // it or to run a join check. If no info is stored, the user is sent back to the existing
        // meeting page.
        if (checkAlready1 && TangInterface.isConferenceCreated()) {
            MeetingInfoResp meetingInfoData = SpfUtil.getInstance(mContext).getMeetingInfoData();
            if (meetingInfoData != null) {
                final String pcode = conferenceReq.getPcode();
                final String puid = conferenceReq.getUserId();
                final String pcode2 = meetingInfoData.getPcode2();

                // Decides whether the requested user matches the running conference. If the
                // running conference's puid is set and is not "0", the users match only when it
                // equals the requested userId. Otherwise they match unless the requested userId is
                // itself set and not "0". Examples: running "0" with request "123" gives false;
                // running "0" with an empty request gives true; running "123" with request "123"
                // gives true.
                boolean bTempIsSameUser = true;
                if (!TextUtils.isEmpty(TangSdkApp.getmCmdLine().getPuid())
                        && !TextUtils.equals(TangSdkApp.getmCmdLine().getPuid(), "0")) {
                    bTempIsSameUser = TextUtils.equals(TangSdkApp.getmCmdLine().getPuid(), puid);
                } else if (!TextUtils.isEmpty(puid)
                        && !TextUtils.equals(puid, "0")) {
                    bTempIsSameUser = false;
                }
                final boolean bIsSameUser = bTempIsSameUser;

                // Not being the user's own conference requires a server lookup of the pcode2 for
                // the requested pcode. For the user's own conference, the code compares locally
                // with the command-line pcode and the stored pcode2 instead.
                if (!TangSdkApp.getmCmdLine().isMyConf()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("pcode", conferenceReq.getPcode());

                    HttpMethods.getInstance().getConfPcode(params, new BaseSubscriber<PcodeResp>() {

                        // A null PcodeResp is handled like a failed lookup.
                        @Override
                        public void onSuccess(PcodeResp temp) {
                            if (temp != null) {
                                // The user returns to the running meeting only when both pcode2
                                // values match and the users are the same. Otherwise a join check
                                // decides what happens.
                                if (TextUtils.equals(pcode2, temp.getPcode2())
                                        && bIsSameUser) {
                                    gotoMeetingPage(false);
                                } else {
                                    joinCheck(checkAlready2);
                                }
                            } else {
                                gotoMeetingPage(false);
                            }
                        }

                        @Override
                        public void onFailed(int code, String msg, Object msgObj) {
                            // A failed pcode lookup returns to the existing meeting page instead
                            // of reporting an error.
                            gotoMeetingPage(false);
                        }
                    });
                } else {
                    // The requested pcode may match either the running conference's pcode or its
                    // stored pcode2.
                    if ((TextUtils.equals(pcode, TangSdkApp.getmCmdLine().getPcode())
                            || TextUtils.equals(pcode, pcode2))
                            && bIsSameUser) {
                        gotoMeetingPage(false);
                    } else {
                        joinCheck(checkAlready2);
                    }
                }
            } else {
                gotoMeetingPage(false);
            }
        } else {
            // Builds the request that doJoinMeeting sends and that retries later change.
            // joinConfType starts at 0 and may be changed to 1 or 2 by the retry dialogs in
            // handleError. joinType2 is set to 1 here only when checkAlready2 is true. tempUserId
            // comes from shared preferences, falls back to empty, and is saved again after a
            // successful call string.
            SDKJoinConferenceReq info = new SDKJoinConferenceReq();
            info.setPcode(conferenceReq.getPcode());
            info.setUserId(conferenceReq.getUserId());
            info.setEmail(conferenceReq.getEmail());
            info.setName(conferenceReq.getName());
            info.setIconUrl(conferenceReq.getIconUrl());
            info.setTempUserId((String) SharedUtils.get(mContext, "tempUserId", ""));
            LogUtil.i(TAG, "tempUserId--->" + info.getTempUserId());
            info.setFrom(conferenceReq.getFrom());
            info.setConferenceId(conferenceReq.getConferenceId());
            info.setUcDomain(conferenceReq.getUcDomain());
            info.setJoinConfType(0);
            info.setAppId(6);
            info.setExtPrama(conferenceReq.getExtParam());
            if (checkAlready2) {
                info.setJoinType2(1);
            }
            info.setReqFrom("phoneSDK");
            // LoginStatus is 0 when the name prompt is enabled and 1 otherwise. The same rule
            // feeds StatUtil in doJoinMeeting.
            info.setLoginStatus(conferenceReq.isShowInputName() ? 0 : 1);

            // Kept in a field so that doJoinMeeting and the retry callbacks work on the same
            // object, for example when the name prompt sets the typed name on it.
            sdkJoinConferenceReq = info;

            // The prompt opens only when the name is empty and prompting is enabled. With
            // prompting disabled, the join goes ahead even with an empty name.
            if (TextUtils.isEmpty(conferenceReq.getName()) && conferenceReq.isShowInputName()) {
                showInputName();
            } else {
                doJoinMeeting();
            }
        }
    }

    /**
     * Asks the server whether a new join may replace the conference that is already running. The
     * request is filled like the fresh one in joinMeeting, plus the nickname and holdback 0. A
     * success, or a failure without a uri, leads to the meeting page with exitMeeting set to true.
     * A failure with a uri is sorted by code below.
     */
    private void joinCheck(boolean checkAlready2) {
        SDKJoinConferenceReq info = new SDKJoinConferenceReq();
        info.setPcode(conferenceReq.getPcode());
        info.setUserId(conferenceReq.getUserId());
        info.setEmail(conferenceReq.getEmail());
        info.setName(conferenceReq.getName());
        info.setNickName(conferenceReq.getNickName());
        info.setIconUrl(conferenceReq.getIconUrl());
        info.setTempUserId((String) SharedUtils.get(mContext, "tempUserId", ""));
        LogUtil.i(TAG, "tempUserId--->" + info.getTempUserId());
        info.setFrom(conferenceReq.getFrom());
        info.setConferenceId(conferenceReq.getConferenceId());
        info.setUcDomain(conferenceReq.getUcDomain());
        info.setJoinConfType(0);
        info.setAppId(6);
        info.setExtPrama(conferenceReq.getExtParam());
        if (checkAlready2) {
            info.setJoinType2(1);
        }
        info.setReqFrom("phoneSDK");
        info.setLoginStatus(conferenceReq.isShowInputName() ? 0 : 1);

        JoinConferenceReq joinConferenceReq = new JoinConferenceReq(info);
        joinConferenceReq.setLanguage(
                LanguageSettingUtil.getInstance(TangSdkApp.getAppContext())
                        .getLanguageString());
        joinConferenceReq.setHoldback(0);
        HttpMethods.getInstance().joinCheck(joinConferenceReq, new JoinConferSubscriber() {
            @Override
            public void onSuccess(Object o) {
                gotoMeetingPage(true);
            }

            @Override
            public void onFailed(int code, String msg, Object errResult, String uri) {
                // Prepared for every failure, but started only in the 50738, 50753 and default
                // branches.
                Intent i = new Intent(mContext, MeetingActivity.class);
                switch (code) {
                    case 50311:
                    case 50751:
                    case 50755:
                    case 50756:
                        // For these codes the error payload is expected to be a map carrying
                        // openUrl, window_width and window_height.
                        Map<String, Object> handleErr = (Map<String, Object>) errResult;
                        handleErrorToOpenWebview(handleErr);
                        break;
                    case 50710: // 直接设置失败
                        setErrorCallback(code, msg, null);
                        break;
                    // Both codes open the meeting activity in exit mode. 50738 sets isEndMeeting
                    // to true and picks the msg2 text, while 50753 sets it to false and picks the
                    // other text.
                    case 50738:
                    case 50753:
                        boolean isEndMeeting;
                        if (code == 50738) {
                            isEndMeeting = true;
                        } else {
                            isEndMeeting = false;
                        }
                        i.putExtra("exitMeeting", true);
                        i.putExtra("exitMeetingIsEndMeetingParam", isEndMeeting);
                        i.putExtra("exitMeetingMsg", isEndMeeting ? TangSdkApp.getAppContext()
                                .getString(R.string.gnet_enter_rejoin_50738_msg2)
                                : TangSdkApp.getAppContext().getString(R.string.gnet_enter_rejoin_50738_msg));
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The caller is told the join was cancelled before the meeting activity
                        // starts with the exit extras.
                        setCancelJoinErrorCallback();
                        callbackMap.clear();
                        mContext.startActivity(i);
                        break;
                    // These codes show the server message as a toast and then report a cancel, not
                    // the server code.
                    case 50714:
                    case 50715:
                    case 50721:
                    case 50746:
                    case 50754:
                        showToast(code, msg, null);
                        setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                        break;
                    // Here the whole error payload goes into the callback data. handleError's
                    // 50757 branch extracts conferenceId from it instead.
                    case 50757:
                        MeetingCallBackData resultData = new MeetingCallBackData(errResult);
                        setErrorCallback(code, msg, resultData);
                        break;
                    // Any other code opens the meeting activity in exit mode and reports a cancel.
                    default:
                        i.putExtra("exitMeeting", true);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        setCancelJoinErrorCallback();
                        callbackMap.clear();
                        mContext.startActivity(i);
                        break;
                }
            }

            // A failure without a uri is handled like a successful check.
            @Override
            public void onFailed(int code, String msg, Object msgObg) {
                gotoMeetingPage(true);
            }
        });
    }

    /**
     * The caller first receives JOIN_MEETING_CANCEL, and then the meeting activity is brought to
     * the front. isCheckJoin becomes the exitMeeting extra: false when returning directly to the
     * existing meeting, true after a join check.
     */
    private void gotoMeetingPage(boolean isCheckJoin) {
        setCancelJoinErrorCallback();
        Intent i = new Intent(mContext, MeetingActivity.class);
        i.putExtra("exitMeeting", isCheckJoin);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TangInterface.setEntering(false);
        callbackMap.clear();
        mContext.startActivity(i);
    }

    /**
     * Set by doJoinMeeting so that cancelEnterMeeting can unsubscribe them. Each call to
     * doJoinMeeting replaces joinConferSubscriber, and the other two are replaced once a call
     * string is accepted.
     */
    public JoinConferSubscriber joinConferSubscriber;
    public BaseSubscriber<MeetingInfoResp> meetingInfoReqSubscriber;
    public BaseSubscriber<ConferenceVipsResp> conferenceVipsReqSubscriber;


    /**
     * Sends the join request built from sdkJoinConferenceReq, with device info, language and
     * nickname added, and the joiner tag only when meeting master is enabled. Both conferenceReq
     * and sdkJoinConferenceReq must already be set by joinMeeting. Retry callbacks call this again
     * after changing sdkJoinConferenceReq, and every call records a new join-start stat.
     */
    public void doJoinMeeting() {
        final JoinConferenceReq req = new JoinConferenceReq(sdkJoinConferenceReq);
        req.setDeviceInfo(conferenceReq.getDeviceInfo());
        req.setLanguage(LanguageSettingUtil.getInstance(TangSdkApp.getAppContext()).getLanguageString());
        if (TangInterface.isEnableMeetingMaster()) {
            req.setJoinerTag(conferenceReq.getJoinTag());
        }
        req.setNickName(conferenceReq.getNickName());

        //埋点
        StatUtil.trackJoinMeetingEventBegin(conferenceReq.getJoinFrom());
        StatUtil.setJoinFromUUID(conferenceReq.getJoinFromUUID());
        StatUtil.setLinkJoinTime(conferenceReq.getLinkJoinTime());
        StatUtil.setLoginStatus(conferenceReq.isShowInputName() ? 0 : 1);
        StatUtil.setPCode(conferenceReq.getPcode());
        // The assignment inside the argument stores the subscriber so that cancelEnterMeeting can
        // unsubscribe this exact request.
        HttpMethods.getInstance().joinConference(req, joinConferSubscriber = new JoinConferSubscriber() {
            @Override
            public void onSuccess(Object o) {
                // The success payload is the call string. An empty string is reported as
                // ERROR_EMPTY_CMDLINE before anything is stored.
                String callstring = (String) o;
                if (TextUtils.isEmpty(callstring)) {
                    setErrorCallback(Constants.ErrorCodeConstants.ERROR_EMPTY_CMDLINE, TangSdkApp.getAppContext().getString(R.string.gnet_main_conf_call_string_failed), null);
                    return;
                }
                // 保存本次会议会控
                ConferenceContext.getInstance().setConfCallStringData(callstring);

                // The config is updated from the parsed result before the null check below, and a
                // null result is reported further down as ERROR_EMPTY_CMDLINE.
                CmdlineBean cmdLine = CmdlineBean.parse(callstring, conferenceReq);
                TangSdkApp.getQsConfig().update(cmdLine);

                long currentTime = Calendar.getInstance().getTimeInMillis();
                if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    if (cmdLine != null) {
                        // The voice types the caller allows must be a subset of those the server
                        // allows; otherwise ERROR_SET_USER_CHOOSE_VOICE_TYPE is reported and the
                        // join stops.
                        if (!checkAllowUserChooseVoiceType(conferenceReq.getAllowUserChooseVoiceType())) {
                            settingInvalid();
                            return;
                        }

                        // 覆盖
                        if (conferenceReq.getAllowUserChooseVoiceType() != AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil) {
                            // A Nil value from the caller leaves the server's allowed type in
                            // place.
                            TangSdkApp.getmCmdLine().setAllowUserChooseVoiceType(conferenceReq.getAllowUserChooseVoiceType());
                        }
                        // 加入偏好音频类型

                        if (conferenceReq.getPreferredVoiceType() == PreferredVoiceType.NONE) { // SDK 没有主动设置
                            // 校验设置
                            checkAudioPreferType();
                        } else {
                            LogUtil.i(TAG, "SDK user has set preferred voice type");
                        }

                        // Read after the possible override above, so the range check uses the
                        // caller's allowed type when one was given. A preferred type outside the
                        // allowed set is replaced: the result of checkAudioSelectType picks VOIP
                        // for 1 and PSTN for any other value.
                        AllowUserChooseVoiceType mAllowType = TangSdkApp.getmCmdLine().getAllowUserChooseVoiceType();
                        // AllowUserChooseVoiceType 控制
                        if (!inRangWithJoinVoiceType(conferenceReq.getPreferredVoiceType(), mAllowType)) {
                            // 控制转换
                            if (TangSdkApp.getmCmdLine().checkAudioSelectType() != 1) { // pstn
                                conferenceReq.setPreferredVoiceType(PreferredVoiceType.PSTN);
                            } else { // voip
                                conferenceReq.setPreferredVoiceType(PreferredVoiceType.VOIP);
                            }
                        }

                        // Saved so that the next join request sends this user id as tempUserId.
                        SharedUtils.put(mContext, "tempUserId", cmdLine.getUserId());
                        // Both this request and the meeting-info request parse huid with
                        // Integer.parseInt.
                        ConferenceVipsReq conferenceVipsReq = new ConferenceVipsReq(
                                Integer.parseInt(cmdLine.getHuid()),
                                cmdLine.getCustomerCode());
                        // VIP results are pushed to both the room pool service and MainBusiness. A
                        // failure is ignored and does not affect the join.
                        conferenceVipsReqSubscriber = new BaseSubscriber<ConferenceVipsResp>() {
                            @Override
                            public void onSuccess(ConferenceVipsResp conferenceVipsResp) {
                                if (conferenceVipsResp != null) {
                                    RoomService.getService().getPoolService()
                                            .setConferenceVips(conferenceVipsResp.getVips());
                                    MainBusiness.getInstance().setConferenceVips(conferenceVipsResp.getVips());
                                }
                            }

                            @Override
                            public void onFailed(int i, String s, Object o) {
                            }
                        };
                        // Asks for the meeting details of the conference just parsed. The fixed
                        // arguments 6, 0, "zh_CN" and 60 * 1000 (60000) are passed as they stand.
                        final MeetingInfoReq infoReq = new MeetingInfoReq(
                                Integer.parseInt("6"),
                                cmdLine.getCid(),
                                cmdLine.getConfId(),
                                Integer.parseInt(cmdLine.getHuid()),
                                cmdLine.getUserId(),
                                0,
                                sdkJoinConferenceReq.getPcode(),
                                "zh_CN",
                                60 * 1000);
                        // A non-null reply is saved to shared preferences, where the
                        // existing-conference branch of joinMeeting reads it on a later join. The
                        // invitation pcode is then set and the flow moves on. A null reply is
                        // reported as ERROR_GET_MEETING_INFO_FAIL.
                        meetingInfoReqSubscriber = new BaseSubscriber<MeetingInfoResp>() {
                            @Override
                            public void onSuccess(MeetingInfoResp resp) {
                                if (resp != null) {
                                    SpfUtil.getInstance(TangSdkApp.getAppContext()).setMeetingInfoData(resp);
                                    ConferenceContext.getInstance().setInvitationPcode(resp.getPcode2());
                                    onGetMeetingInfoComplete();
                                } else {
                                    StatUtil.trackGetCmdLineEvent(Constants.ErrorCodeConstants.ERROR_GET_MEETING_INFO_FAIL, "");
                                    setErrorCallback(Constants.ErrorCodeConstants.ERROR_GET_MEETING_INFO_FAIL, mContext.getString(R.string.gnet_join_failed_conference_info_failed), null);
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg, Object msgObj) {
                                // Negative codes log the error object, and other codes log the
                                // message. Both then report the code to the caller.
                                if (code < 0) {
                                    StatUtil.trackGetCmdLineEvent(code, msgObj);
                                } else {
                                    StatUtil.trackGetCmdLineEvent(code, msg);
                                }
                                setErrorCallback(code, msg, null);
                            }
                        };
                        // Both requests are sent only while the entering flag is still set. If a
                        // result was already reported, which clears the flag, nothing is sent and
                        // no further callback comes from this success.
                        if (TangInterface.isEntering()) {
                            HttpMethods.getInstance().getMeetingInfo(infoReq, meetingInfoReqSubscriber);
                            HttpMethods.getInstance().conferenceVips(conferenceVipsReq, conferenceVipsReqSubscriber);
                        }
                    } else {
                        StatUtil.trackGetCmdLineEvent(Constants.ErrorCodeConstants.ERROR_EMPTY_CMDLINE, "");
                        setErrorCallback(Constants.ErrorCodeConstants.ERROR_EMPTY_CMDLINE, mContext.getString(R.string.gnet_main_conf_call_string_failed), null);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg, Object errResult, String uri) {
                // For a negative code the stat records errResult; otherwise it records the uri.
                if (code < 0) {
                    StatUtil.trackGetCmdLineEvent(code, errResult);
                } else {
                    StatUtil.trackGetCmdLineEvent(code, uri);
                }
                handleError(code, msg, errResult);
            }

            @Override
            public void onFailed(int code, String msg, Object msgObj) {
                StatUtil.trackGetCmdLineEvent(code, msgObj);
                handleError(code, msg, msgObj);
            }
        });
        TangSdkApp.getInterfaceDomain();
    }

    /**
     * Records a success stat, opens the transit screen with the preferred voice type that may have
     * been adjusted in doJoinMeeting, then fetches secondary data in the background. No result is
     * reported to mCallback at this point.
     */
    private void onGetMeetingInfoComplete() {
        StatUtil.trackGetCmdLineEvent(0, "");
        Intent intent = new Intent(mContext, TransitActivity.class);
        intent.setAction("enterMeeting");
        intent.putExtra("preferredVoiceType", conferenceReq.getPreferredVoiceType());
        mContext.startActivity(intent);

        getSecondaryData();
    }

    /**
     * Turns a join failure into one of several outcomes. Some codes open a web view, some show a
     * toast and report a cancel, and some show a dialog whose answer retries after changing
     * sdkJoinConferenceReq or stopping another conference. Some pass payload data to the caller,
     * and any other code is reported as it stands. Where a dialog follows a cancel report, the
     * report comes first, because doJoinConferenceCallback clears callbackMap and would otherwise
     * remove the callback the dialog just stored.
     */
    private void handleError(int code, String msg, Object msgObj) {
        switch (code) {
            case 50311:
            case 50751:
            case 50755:
            case 50756: {
                Map<String, Object> handleErr = (Map<String, Object>) msgObj;
                handleErrorToOpenWebview(handleErr);
                break;
            }
            // The server message is shown as a toast, and the caller receives a cancel.
            case -1300:
                showToast(code, msg, null);
                setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                break;
            case 50312:
            case 50314:
            case 50736:
            case 50741:
                // The code is formatted into the localized text shown in the toast.
                showToast(code, String.format(
                        TangSdkApp.getAppContext().
                                getString(R.string.gnet_conference_password_invalid_ask_manager), code), null);
                setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                break;
            case 50705:
                // The cancel is reported before the dialog. The button that runs positive dials
                // the service number, and the other button does nothing.
                setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                showAlertDialog(code, "", msg,
                        TangSdkApp.getAppContext().getResources().getString(R.string.gnet_enter_got_it),
                        TangSdkApp.getAppContext().getResources().getString(R.string.gnet_contact_ustomer_service),
                        new AlertCallback() {

                            @Override
                            public void positive(Object resultObj) {
                                callNumber(Constants.QS_PHONE_NUMBER);
                            }

                            @Override
                            public void negative(Object resultObj) {
                            }
                        });
                break;
            // Handled the same way as 50705: a cancel report, then a dialog offering the service
            // number.
            case 50735:
            case 50313:
                setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                showAlertDialog(code, "", msg,
                        TangSdkApp.getAppContext().getResources().getString(R.string.gnet_enter_got_it),
                        TangSdkApp.getAppContext().getResources().getString(R.string.gnet_contact_ustomer_service),
                        new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                callNumber(Constants.QS_PHONE_NUMBER);
                            }

                            @Override
                            public void negative(Object resultObj) {
                            }
                        });
                break;
            case 50711: // 未到参会时间
                // The payload is expected to be a map. The singular text is used when advanceHours
                // is "1", for example "1" gives the before_time2 text and "3" gives before_time.
                // If the key is missing or its value is null, no dialog is shown and nothing is
                // reported. In the dialog, the negative answer reports a cancel and the positive
                // answer does nothing.
                Map<String, String> handleErr = (Map<String, String>) msgObj;
                if (handleErr.containsKey("advanceHours")) {
                    String advanceHours = handleErr.get("advanceHours");
                    String openMeetingTime = String.format(TangSdkApp.getAppContext().
                            getString(R.string.gnet_join_conference_before_time), advanceHours);
                    if (TextUtils.equals("1", advanceHours)) {
                        openMeetingTime = String.format(TangSdkApp.getAppContext().
                                getString(R.string.gnet_join_conference_before_time2), advanceHours);
                    }
                    if (advanceHours != null) {
                        showAlertDialog(50711, "", openMeetingTime,
                                TangSdkApp.getAppContext().getResources().getString(R.string.gnet_enter_got_it)
                                , null, new AlertCallback() {
                                    @Override
                                    public void positive(Object resultObj) {

                                    }

                                    @Override
                                    public void negative(Object resultObj) {
                                        setCancelJoinErrorCallback();
                                    }
                                });
                    }
                }
                break;
            case 50762:
                // An empty user id or "0" gets a toast and a cancel. A null payload only reports a
                // cancel. Otherwise a dialog that cannot be dismissed shows the conference title.
                // The positive answer opens registUrl in the browser and cancels. The negative
                // answer stops tempConferenceId and then retries the join, or shows a toast and
                // cancels if stopping fails.
                String userId = conferenceReq.getUserId();
                if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "0")) {
                    showToast(50762, TangSdkApp.getAppContext().getString(R.string.e50738), null);
                    setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                    break;
                }
                if (msgObj == null) {
                    setCancelJoinErrorCallback();
                    break;
                }
                final Map<String, Object> hostMap = (Map<String, Object>) msgObj;
                // A missing key becomes an empty string, so the title and the url are never null
                // when formatted or opened.
                String conferenceTitle = hostMap.get("conferenceTitle") == null ? "" : (String) hostMap.get("conferenceTitle");
                final String tempConferenceId = hostMap.get("tempConferenceId") == null ? "" : (String) hostMap.get("tempConferenceId");
                final String registUrl = hostMap.get("registUrl") != null ? (String) hostMap.get("registUrl") : "";
                final String formatTitle = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_enter_50762_msg), conferenceTitle);
                showAlertDialog2(50762, TangSdkApp.getAppContext().getString(R.string.gnet_enter_50762_title),
                        formatTitle, TangSdkApp.getAppContext().getString(R.string.gnet_enter_50762_endconf),
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_50762_regist), new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                SystemUtils.goBrowser(TangSdkApp.getAppContext(), registUrl);
                                setCancelJoinErrorCallback();
                            }

                            @Override
                            public void negative(Object resultObj) {
                                StopConferenceRequest stopConferenceRequest = new StopConferenceRequest(
                                        Long.parseLong(conferenceReq.getUserId()),
                                        tempConferenceId,
                                        conferenceReq.getPcode());
                                HttpMethods.getInstance().stopConference(stopConferenceRequest, new BaseSubscriber<Object>() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        doJoinMeeting();
                                    }

                                    @Override
                                    public void onFailed(int code, String msg, Object msgObj) {
                                        showToast(code, msg, null);
                                        setCancelJoinErrorCallback();
                                    }
                                });
                            }
                        });
                break;
            // Uses the same dialog as 50762 but has no guest check. Its retry only sets joinType2
            // to 1 and joins again, without stopping another conference first.
            case 50763:
                if (msgObj == null) {
                    setCancelJoinErrorCallback();
                    break;
                }
                final Map<String, Object> hostMap2 = (Map<String, Object>) msgObj;
                String conferenceTitle2 = hostMap2.get("conferenceTitle") == null ? "" : (String) hostMap2.get("conferenceTitle");
                final String registUrl2 = hostMap2.get("registUrl") != null ? (String) hostMap2.get("registUrl") : "";
                String formatTitle2 = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_enter_50762_msg), conferenceTitle2);
                showAlertDialog2(50763, TangSdkApp.getAppContext().getString(R.string.gnet_enter_50762_title),
                        formatTitle2, TangSdkApp.getAppContext().getString(R.string.gnet_enter_50763_endconf),
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_50762_regist), new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                SystemUtils.goBrowser(TangSdkApp.getAppContext(), registUrl2);
                                setCancelJoinErrorCallback();
                            }

                            @Override
                            public void negative(Object resultObj) {
                                sdkJoinConferenceReq.setJoinType2(1);
                                doJoinMeeting();
                            }
                        });
                break;
            // The positive answer retries with joinConfType 2, and the negative answer reports a
            // cancel. 50734 below does the same with its own texts.
            case 50731:
                showAlertDialog(50731, "", TangSdkApp.getAppContext().getString(R.string.gnet_enter_50731_msg),
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_got_it)
                        , TangSdkApp.getAppContext().getString(R.string.gnet_enter_50731_positive),
                        new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                sdkJoinConferenceReq.setJoinConfType(2);
                                doJoinMeeting();
                            }

                            @Override
                            public void negative(Object resultObj) {
                                setCancelJoinErrorCallback();
                            }
                        });
                break;
            case 50734:
                showAlertDialog(50734, "", TangSdkApp.getAppContext().getString(R.string.gnet_enter_50734_msg),
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_got_it)
                        , TangSdkApp.getAppContext().getString(R.string.gnet_enter_50734_positive),
                        new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                sdkJoinConferenceReq.setJoinConfType(2);
                                doJoinMeeting();
                            }

                            @Override
                            public void negative(Object resultObj) {
                                setCancelJoinErrorCallback();
                            }
                        });
                break;
            case 50732:
                // The payload is expected to be a string. A non-empty value is wrapped in
                // parentheses before formatting, for example "abc" becomes "(abc)". The positive
                // answer retries with joinConfType 1.
                String extraText = (String) msgObj;
                if (!TextUtils.isEmpty(extraText)) {
                    extraText = String.format("(%s)", extraText);
                }
                String alert50732 = String
                        .format(TangSdkApp.getAppContext().getString(R.string.gnet_enter_50732_msg), extraText);
                showAlertDialog(50732, "", alert50732
                        , TangSdkApp.getAppContext().getString(R.string.gnet_enter_got_it)
                        , TangSdkApp.getAppContext().getString(R.string.gnet_enter_50732_positive),
                        new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                sdkJoinConferenceReq.setJoinConfType(1);
                                doJoinMeeting();
                            }

                            @Override
                            public void negative(Object resultObj) {
                                setCancelJoinErrorCallback();
                            }
                        });
                break;
            case 50752:
                handlerError50752(msgObj);
                break;
            // The positive answer retries with joinType2 set to 1. On the joinCheck path the same
            // code opens the meeting activity in exit mode instead.
            case 50753:
                showAlertDialog(50753, "", TangSdkApp.getAppContext().getString(R.string.gnet_enter_50753),
                        TangSdkApp.getAppContext().getString(R.string.gnet_dialog_cancel),
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_50753_pos),
                        new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                sdkJoinConferenceReq.setJoinType2(1);
                                doJoinMeeting();
                            }

                            @Override
                            public void negative(Object resultObj) {
                                setCancelJoinErrorCallback();
                            }
                        });
                break;
            case 50738:
                // An empty user id or "0" gets a toast and a cancel. Otherwise the positive answer
                // stops the conference named by tempConferenceId in the payload and then joins
                // again. If the payload is null, the positive answer does nothing and no result is
                // reported.
                String userId1 = conferenceReq.getUserId();
                if (TextUtils.isEmpty(userId1) || TextUtils.equals(userId1, "0")) {
                    showToast(50738, TangSdkApp.getAppContext().getString(R.string.e50738), null);
                    setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                    break;
                }
                showAlertDialog(50738, "", TangSdkApp.getAppContext().getString(R.string.gnet_enter_rejoin_50738_msg2),
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_rejoin_negative),
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_rejoin_positive_new),
                        new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                Map<String, String> map = (Map<String, String>) msgObj;
                                if (msgObj != null) {
                                    StopConferenceRequest stopConferenceRequest = new StopConferenceRequest(
                                            Long.parseLong(conferenceReq.getUserId()),
                                            map.get("tempConferenceId"),
                                            conferenceReq.getPcode());
                                    HttpMethods.getInstance().stopConference(stopConferenceRequest, new BaseSubscriber<Object>() {
                                        @Override
                                        public void onSuccess(Object o) {
                                            doJoinMeeting();
                                        }

                                        @Override
                                        public void onFailed(int code, String msg, Object msgObj) {
                                            showToast(code, msg, null);
                                            setCancelJoinErrorCallback();
                                        }
                                    });
                                }

                            }

                            @Override
                            public void negative(Object resultObj) {
                                //取消按钮点击事件
                                setCancelJoinErrorCallback();
                            }
                        });
                break;
            case 50749:
                // The cancel is reported first. A null payload leaves the number empty in the
                // message, and the dial button calls accessNumber only when it is not empty.
                setCancelJoinErrorCallback();
                final Map<String, String> last = (Map<String, String>) msgObj;
                String num = "";
                if (last != null)
                    num = last.get("accessNumber").toString();
                showAlertDialog(code, "",
                        String.format(TangSdkApp.getAppContext().getString(R.string.gnet_space_account_disable_join), num),
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_got_it),
                        TangSdkApp.getAppContext().getString(R.string.gnet_space_account_disable_join_dial), new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                if (last != null) {
                                    String num = last.get("accessNumber").toString();
                                    if (!TextUtils.isEmpty(num))
                                        callNumber(num);
                                }

                            }

                            @Override
                            public void negative(Object resultObj) {
                            }
                        });
                break;
            case 50757:
                // The caller receives the conferenceId taken from the payload map; 50759 below
                // passes joinerTagList the same way.
                Map<String, String> conferenceId = (Map<String, String>) msgObj;
                MeetingCallBackData resultData = new MeetingCallBackData(conferenceId.get("conferenceId").toString());
                setErrorCallback(code, msg, resultData);
                break;
            case 50759:
                Map<String, String> joinerTagList = (Map<String, String>) msgObj;
                MeetingCallBackData resultData2 = new MeetingCallBackData(joinerTagList.get("joinerTagList").toString());
                setErrorCallback(code, msg, resultData2);
                break;
            case 50764:
                // The cancel is reported before the dialog. The callbacks that do nothing are
                // still stored, so the user's answer finds an entry and does not trigger a second
                // cancel report through handleAlertCallback.
                setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                showAlertDialog(code, "", getContext().getString(R.string.gnet_meeting_resource_is_full_err),
                        TangSdkApp.getAppContext().getResources().getString(R.string.gnet_sure), null,
                        new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                                // no-ops
                            }

                            @Override
                            public void negative(Object resultObj) {
                                // no-ops
                            }
                        });
                break;
            case 53040:
                // Same pattern as 50764, but the dialog shows the server's message.
                setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
                showAlertDialog(code, "", msg, TangSdkApp.getAppContext().getResources().getString(R.string.gnet_sure), null,
                        new AlertCallback() {
                            @Override
                            public void positive(Object resultObj) {
                            }

                            @Override
                            public void negative(Object resultObj) {

                            }
                        });
                break;
            case 52229:
                // The raw payload goes into the callback data with the localized force-upgrade
                // text.
                MeetingCallBackData data = new MeetingCallBackData(msgObj);
                setErrorCallback(code, TangSdkApp.getAppContext().getString(R.string.gnet_sdk_force_upgrade_toast), data);
                break;
            default: {
                setErrorCallback(code, msg, null);
            }
        }
    }

    /**
     * Always reports 50752 with the localized message. Numbers in the payload arrive as Double,
     * and callback data is added only when isMyHostPCode is 1. For example, {isMyHostPCode: 1.0}
     * adds the host-pcode text, while 0.0, a missing key or a null payload leave the data null.
     */
    private void handlerError50752(Object msgObj) {
        String msg = TangSdkApp.getAppContext().getString(R.string.gnet_enter_50752);
        boolean isMyHostPCode = false;
        MeetingCallBackData meetingCallBackData = null;
        if (msgObj != null) {
            Map<String, Object> hostMap = (Map<String, Object>) msgObj;
            if (hostMap.containsKey("isMyHostPCode") && ((Double) hostMap.get("isMyHostPCode")) == 1) {
                isMyHostPCode = true;
            }
            if (isMyHostPCode) {
                meetingCallBackData = new MeetingCallBackData(
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_50752_host_pcode));
            }
        }
        setErrorCallback(50752, msg, meetingCallBackData);
    }

    /**
     * Reports a cancel and then opens the web view. A missing key keeps the default: "" for the
     * url, 0 for a size. The sizes are cast from double to int, which truncates, so 320.7 becomes
     * 320 before the dp-to-pixel conversion.
     */
    private void handleErrorToOpenWebview(Map<String, Object> handleErr) {
        setCancelJoinErrorCallback();
        String url = "";
        double width = 0;
        double height = 0;
        if (handleErr != null) {
            if (handleErr.containsKey("openUrl")) {
                url = (String) handleErr.get("openUrl");
            }
            if (handleErr.containsKey("window_width")) {
                width = (double) handleErr.get("window_width");
            }

            if (handleErr.containsKey("window_height")) {
                height = (double) handleErr.get("window_height");
            }
        }
        showWebViewDialog(url, (int) width, (int) height);
    }

    /**
     * Uses the command line stored by the earlier parse, and the user id must parse as an int. A
     * reply sets the company-contacts flag only for the value 1 and stores the full data in
     * MeetingContext. An empty reply or a failure is only logged and does not affect the join.
     */
    private void getSecondaryData() {
        CmdlineBean mCmdLine = TangSdkApp.getmCmdLine();
        SecondaryDataReq secondaryDataReq = new SecondaryDataReq(Integer.parseInt(mCmdLine.getUmsUserId()),
                mCmdLine.getCid(), mCmdLine.getConfId());
        secondaryDataReq.setClientType(6);
        secondaryDataReq.setLanguage(
                LanguageSettingUtil.getInstance(TangSdkApp.getAppContext()).getLanguageString());
        HttpMethods.getInstance().getJoinSecondaryData(secondaryDataReq, new BaseSubscriber<SecondaryDataResp>() {
            @Override
            public void onSuccess(SecondaryDataResp secondaryDataResp) {
                if (secondaryDataResp == null) {
                    LogUtil.i(TAG, "getJoinSecondrayData empty response");
                    return;
                }
                MeetingContext.context().setShowCompanyContactsUI(secondaryDataResp.getShowCompanyContactsUI() == 1);
                MeetingContext.context().setSecondaryData(secondaryDataResp);
                LogUtil.i(TAG, secondaryDataResp.toString());
            }

            @Override
            public void onFailed(int code, String msg, Object resultObj) {
                LogUtil.i(TAG, "getJoinSecondrayData failed:" + msg);
            }
        });
    }

    /**
     * Width and height arrive in dp and are converted to pixels before being put in the bundle.
     */
    private void showWebViewDialog(String url, int width, int height) {
        Intent i = new Intent(mContext, TransitActivity.class);
        i.setAction("showWebViewDialog");
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putInt("width", CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), width));
        b.putInt("height", CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), height));
        i.putExtras(b);
        mContext.startActivity(i);
    }

    /**
     * The callback is stored before the activity starts, under the same code the config carries.
     * The transit activity is expected to return the user's choice through handleAlertCallback
     * with that code.
     */
    private void showAlertDialog(int code, String title, String message, String positiveStr, String negativeStr,
                                 boolean cancelable, AlertCallback alertCallback) {
        callbackMap.put(code, alertCallback);
        Intent i = new Intent(mContext, TransitActivity.class);
        i.setAction("showAlert");
        ShowAlertConfig config = new ShowAlertConfig();
        config.setCode(code);
        config.setTitle(title);
        config.setContent(message);
        config.setPositiveText(negativeStr);
        config.setNegativeText(positiveStr);
        config.setCancelable(cancelable);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alertConfig", config);
        i.putExtras(bundle);
        mContext.startActivity(i);
    }

    /**
     * Works like showAlertDialog but uses the showAlert2 action, and the dialog can never be
     * dismissed without choosing a button.
     */
    private void showAlertDialog2(int code, String title, String message, String positiveStr, String negativeStr,
                                  AlertCallback alertCallback) {
        callbackMap.put(code, alertCallback);
        Intent i = new Intent(mContext, TransitActivity.class);
        i.setAction("showAlert2");
        ShowAlertConfig config = new ShowAlertConfig();
        config.setCode(code);
        config.setTitle(title);
        config.setContent(message);
        config.setPositiveText(negativeStr);
        config.setNegativeText(positiveStr);
        config.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alertConfig", config);
        i.putExtras(bundle);
        mContext.startActivity(i);
    }

    /**
     * Dialogs shown through this overload cannot be dismissed without choosing a button.
     */
    private void showAlertDialog(int code, String title, String message, String positiveStr, String negativeStr,
                                 AlertCallback alertCallback) {
        showAlertDialog(code, title, message, positiveStr, negativeStr, false, alertCallback);
    }

    /**
     * Prompts for a name under key 0. A confirmed non-null name is stored on sdkJoinConferenceReq
     * and the join goes ahead. A confirmation with null sets only inputName, so no request is sent
     * and no result is reported. Cancelling reports a cancel.
     */
    private void showInputName() {
        final AlertCallback alertCallback = new AlertCallback() {
            @Override
            public void positive(Object resultObj) {
                inputName = true;
                if (resultObj != null) {
                    sdkJoinConferenceReq.setInputName((String) resultObj);
                    doJoinMeeting();
                }
            }

            @Override
            public void negative(Object resultObj) {
                setCancelJoinErrorCallback();
            }
        };

        ShowAlertConfig config = new ShowAlertConfig();
        config.setCode(0);
        config.setTitle(TangSdkApp.getAppContext().getString(R.string.gnet_enter_input_name_title));
        config.setHintText(TangSdkApp.getAppContext().getString(R.string.gnet_enter_input_name_hint));
        config.setPositiveText(TangSdkApp.getAppContext().getString(R.string.gnet_enter_input_name_positive));
        config.setNegativeText(TangSdkApp.getAppContext().getString(R.string.gnet_cancel));
        Intent i = new Intent(mContext, TransitActivity.class);
        i.setAction("showInputName");
        Bundle b = new Bundle();
        b.putSerializable("alertConfig", config);
        i.putExtras(b);
        mContext.startActivity(i);
        callbackMap.put(0, alertCallback);
    }

    /**
     * Runs only when auto-connect VoIP is set or the product status is 61. If the server allows
     * any of the three VOIP-capable types, VOIP becomes the preferred type; otherwise the
     * preference is left as NONE.
     */
    private void checkAudioPreferType() {
        if (TangSdkApp.getmCmdLine().isAutoConnectVoipVoice() ||
                TangSdkApp.getmCmdLine().getProductStatus() == 61) {
            if (TangSdkApp.getmCmdLine().getAllowUserChooseVoiceType()
                    == AllowUserChooseVoiceType.AllowUserChooseVoiceType_PSTN_VOIP
                    || TangSdkApp.getmCmdLine().getAllowUserChooseVoiceType()
                    == AllowUserChooseVoiceType.AllowUserChooseVoiceType_CallIn_VOIP
                    || TangSdkApp.getmCmdLine().getAllowUserChooseVoiceType()
                    == AllowUserChooseVoiceType.AllowUserChooseVoiceType_VOIP) {
                if (conferenceReq != null) {
                    conferenceReq.setPreferredVoiceType(PreferredVoiceType.VOIP);
                    LogUtil.i(TAG, "set preferred voice type to voip");
                }
            } else {
                LogUtil.i(TAG, "voip is not in allowed collection from boss");
            }
        }
    }

    /**
     * Every call here passes a null callback. Because of that, a later handleAlertCallback with
     * the same code finds a null entry and reports a cancel, and the call also replaces any
     * callback stored under that code.
     */
    private void showToast(int code, String content, AlertCallback alertCallback) {
        callbackMap.put(code, alertCallback);
        Intent i = new Intent(mContext, TransitActivity.class);
        i.setAction("showToast");
        i.putExtra("content", content);
        mContext.startActivity(i);
    }

    /**
     * Only asks the transit activity to handle the call; the number is passed through unchanged.
     */
    private void callNumber(String number) {
        Intent intent = new Intent(mContext, TransitActivity.class);
        intent.setAction("actionCall");
        intent.putExtra("number", number);
        mContext.startActivity(intent);
    }


    /**
     * Entry point for dialog and prompt answers. A code with no entry, or with a null entry, is
     * reported as a cancel. Otherwise the stored callback runs its positive or negative branch,
     * with the dialog's result object, such as the typed name.
     */
    public void handleAlertCallback(boolean positive, int code, Object object) {
        LogUtil.i(TAG, "handleAlertCallback-> positive:" + positive + ", code:" + code);
        if (callbackMap.containsKey(code)) {
            AlertCallback alertCallback = callbackMap.get(code);
            if (alertCallback != null) {
                if (positive) {
                    alertCallback.positive(object);
                } else {
                    alertCallback.negative(object);
                }
            } else {
                setCancelJoinErrorCallback();
            }
        } else {
            setCancelJoinErrorCallback();
        }
    }

    /**
     * NONE, NO_VOICE and an allowed type of Nil always pass. PSTN fails only when the allowed
     * value equals VOIP's value. Any other type passes when its bits ANDed with the allowed value
     * give exactly VOIP's value, so for VOIP itself the allowed value must contain all of VOIP's
     * bits.
     */
    private boolean inRangWithJoinVoiceType(PreferredVoiceType req, AllowUserChooseVoiceType mAllowType) {
        boolean result = true;
        if (req == PreferredVoiceType.NONE) {
            return true;
        }

        if (req == PreferredVoiceType.NO_VOICE) {
            return true;
        }

        if (mAllowType == AllowUserChooseVoiceType.AllowUserChooseVoiceType_Nil) {
            return true;
        }

        if (req == PreferredVoiceType.PSTN) {
            result = (mAllowType.getValue() == PreferredVoiceType.VOIP.getValue() ? false : true);
        } else {
            result = ((req.getValue() & mAllowType.getValue()) == (PreferredVoiceType.VOIP.getValue())) ? true : false;
        }
        return result;
    }

    /**
     * Reported when the caller's allowed voice types are not a subset of the server's.
     */
    private void settingInvalid() {
        setErrorCallback(Constants.ErrorCodeConstants.ERROR_SET_USER_CHOOSE_VOICE_TYPE, mContext.getString(R.string.gnet_set_user_voice_choose_type_failed), null);
    }

    public SDKJoinConferenceReq getSdkJoinConferenceReq() {
        return sdkJoinConferenceReq;
    }

    /**
     * Every failure and every cancel passes through here, with the result set to false.
     */
    public void setErrorCallback(int code, String msg, MeetingCallBackData data) {
        BaseResp<MeetingCallBackData> resp = new BaseResp<>();
        resp.setReturn(false, code, msg, data);
        doJoinConferenceCallback(resp);
    }

    /**
     * Builds a successful response with code 0, an empty message and no data.
     */
    public void setSuccessCallback() {
        BaseResp<MeetingCallBackData> resp = new BaseResp<>();
        resp.setReturn(true, 0, "", null);
        doJoinConferenceCallback(resp);
    }

    //用户手动取消如呼叫会议等callback
    public void setCancelJoinErrorCallback() {
        // A cancel always carries an empty message and null data, so callers can tell it apart
        // only by the code.
        setErrorCallback(Constants.ErrorCodeConstants.JOIN_MEETING_CANCEL, "", null);
    }

    /**
     * Clears the entering flag first, so a call-string success that is still pending sends no
     * follow-up requests. Then the caller's callback runs, which requires mCallback to be
     * non-null, and callbackMap is cleared afterwards. Any alert stored before this call therefore
     * loses its callback, and its later answer is reported as a cancel.
     */
    private void doJoinConferenceCallback(BaseResp<MeetingCallBackData> resp) {
        TangInterface.setEntering(false);
        LogUtil.i(TAG, "joinConference doJoinConferenceCallback result:" + resp.getResult() + ",code:" + resp.getErrorCode());
        mCallback.onCallback(resp);
        callbackMap.clear();
    }

    public Context getContext() {
        return mContext;
    }

    public ConferenceReq getConferenceReq() {
        return conferenceReq;
    }

    public TangCallback getCallback() {
        return mCallback;
    }

    /**
     * Checks that the caller's allowed bits are a subset of the server's: (a | b) == b holds only
     * when a has no bit outside b. With illustrative values, a = 1 and b = 3 gives 3, so the check
     * passes; a = 4 and b = 3 gives 7, so it fails.
     */
    private boolean checkAllowUserChooseVoiceType(AllowUserChooseVoiceType allowType) {
        AllowUserChooseVoiceType bossAllowType = TangSdkApp.getmCmdLine().getAllowUserChooseVoiceType();

        //  (allowType|bossAllowType) == bossAllowType
        return (allowType.getValue() | bossAllowType.getValue()) == bossAllowType.getValue();
    }
}
