/*
 * Static entry point that a host app calls to set up the meeting SDK and to join, rejoin, cancel,
 * leave or end a meeting. All state lives in static fields shared by every caller: the current
 * ConferenceControl, the entering flag, listeners, host-supplied interfaces and feature switches.
 * A join first takes the entering flag under a lock on the app context, then builds a
 * ConferenceControl whose callback decides what reaches the caller. A rejoin reuses that control's
 * saved request, and leaving or ending drops the control. Queries such as whether a meeting runs
 * or is minimized check the newer screen's flags first, then ask the SWIG-wrapped native service
 * or the meeting presenter.
 */
package com.cydelix.sdk;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.JoinConfExtra;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.client.tangsdkwapper.TangNotInConfException;
import com.cydelix.common.Constants;
import com.cydelix.http.biz.req.LogSubmitReq;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.skin.manager.SkinLoaderListener;
import com.cydelix.reference.skin.manager.loader.SkinManager;
import com.cydelix.sdk.skin.QsSkin;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.invitation.GnetInvitationCallImpl;
import com.cydelix.tangmeeting.market.PayInterface;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.MeetingPresenter;
import com.cydelix.tangmeeting.meeting.feedback.FeedbackCache;
import com.cydelix.tangmeeting.meeting.feedback.FeedbackProgressDialog;
import com.cydelix.tangmeeting.meeting.permission.FloatWindowManager;
import com.cydelix.tangmeeting.util.ActivityUtils;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.LanguageSettingUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.tang.gnettangsdk.CGNetTangVariant;
import com.tang.gnettangsdk.GNetTangSDKWrapper;
import com.tang.gnettangsdk.TANG_VARENUM;
import com.tang.gnettangsdk.gnettangsdkConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TangInterface {
    public static final String TAG = "TangInterface";

    /**
     * Chooses which invitation handler joinConference installs when the request brings none of its
     * own; getStatus returns the int code.
     */
    public enum InvitationType {
        NONE(0),
        GNET_ADDRESS_BOOK(1),
        CALL(2);

        public int type;

        InvitationType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return type;
        }
    }

    /**
     * Lifecycle events given to status listeners, each with a fixed int code from END 0 to
     * ENTER_SUCCESS 7, returned by getStatus.
     */
    public enum MeetingStatus {
        END(0),
        LEAVE(1),
        OFFLINE(2),
        HOST_END_MEETING(3),
        RE_ONLINE(4),
        RE_JOIN(5),
        RE_JOIN_CANCEL(6),
        ENTER_SUCCESS(7);
        public int status;

        MeetingStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Argument of showMinimzeFucBtn: YES turns the SDKConfig.SHOW_MINIMZE switch on, and NO turns
     * it off.
     */
    public enum MeetingMinimze {
        YES,
        NO
    }

    /**
     * Minimize states with the codes NORMAL 0, MIN 1 and BEFORE 2, returned by getStatus.
     */
    public enum MeetingMinimzeStatus {
        //无
        NORMAL(0),
        //最小化
        MIN(1),
        //申请最小化前
        BEFORE(2);

        public int status;

        MeetingMinimzeStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * 网络环境
     */
    public enum Environment {
        ONLINE,
        BETA,
        OFFLINE,
        OFFLINE_D
    }

    /**
     * 语言配置
     */
    public enum Language {
        CHINESE,
        ENGLISH,
        JAPANESE
    }

    /**
     * 产品类型
     */
    public enum ProductType {
        /**
         * Passed to initCasServer, which stores it in the feedback cache; getType gives the string
         * each product carries.
         */
        Meeting("meeting"),
        TimeBook("timebook"),
        Bee("bee");

        public String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }


    /**
     * Single config instance handed out by config(); since the field is static, a change made
     * through it is seen by every caller.
     */
    public static TangSdkConfig defaultSdkConfig = new TangSdkConfig();

    /**
     * Control of the join in progress or running. joinConference sets it, reJoinConference and
     * cancelEnterMeeting reuse it, and exitConference and endConference set it to null.
     */
    public static ConferenceControl currentControl;

    /**
     * Single status listener set by setMeetingStatusListener, which ignores null, so passing null
     * keeps the last listener.
     */
    public static TangCallback<MeetingStatus> mMeetingStatusCallBack;

    /**
     * Extra status listeners; a copy-on-write list lets them be walked while others add or remove
     * entries.
     */
    public static List<TangCallback<MeetingStatus>> mMeetingStatusCallbacks = new CopyOnWriteArrayList<>();

    public static MeetingStatus exitMeetingStatus;

    /** The newer screen's minimize state (NORMAL, or MIN while the meeting runs minimized). */
    public static MeetingMinimzeStatus meetingMinimizeStatus = MeetingMinimzeStatus.NORMAL;

    /** True while the user moves between the main meeting and a breakout team (the meeting group is rejoined). */
    public static boolean joinMeetingGroup;

    /** Set when the newer SDK's meeting is about to quit (its OnBeforeQuit), before the quit itself. */
    public static boolean quitBefore;

    /** Whether the newer SDK's meeting is up (set when its meeting service starts, cleared when it ends). */
    public static boolean conferenceCreated;

    /** Told the result of the newer SDK's join (MeetingSDK.join). */
    public static TangCallback<String> joinMeetingCallback;

    /** Whether attendees may invite others when the host app handles invitations itself. */
    private static boolean openJoinerInvite;

    public static void setConferenceCreated(boolean created) {
        conferenceCreated = created;
    }

    public static TangCallback<String> getJoinMeetingCallback() {
        return joinMeetingCallback;
    }

    public static void setJoinMeetingCallback(TangCallback<String> callback) {
        joinMeetingCallback = callback;
    }

    public static IInvitationCall getInvitationCall() {
        return mInvitationCall;
    }

    public static boolean getOpenJoinerInvite() {
        return openJoinerInvite;
    }

    public static void setOpenJoinerInvite(boolean open) {
        openJoinerInvite = open;
    }


    /**
     * Invitation handler picked on each join: the request's own handler, else one chosen by the
     * request's InvitationType.
     */
    public static IInvitationCall mInvitationCall;


    public static TangSdkConfig config() {
        return defaultSdkConfig;

    }

    /**
     * 设置sdk语言类型
     *
     * @param context Context
     * @param lan     语言类型
     */
    public static void initLanguage(Context context, Language lan) {
        LogUtil.i(TAG, "initLanguage: " + lan.toString());
        // CHINESE and any other value save "zh". The code is saved before refreshLanguage so that
        // the refresh applies the new language.
        switch (lan) {
            case ENGLISH:
                LanguageSettingUtil.getInstance(context).saveLanguage("en");
                break;
            case JAPANESE:
                LanguageSettingUtil.getInstance(context).saveLanguage("ja");
                break;
            case CHINESE:
            default:
                LanguageSettingUtil.getInstance(context).saveLanguage("zh");
                break;
        }
        LanguageSettingUtil.getInstance(context).refreshLanguage();
    }

    /**
     * 设置网络环境
     *
     * @param env 环境类型
     */
    public static void initEnvironment(Environment env) {
        LogUtil.i(TAG, "initEnvironment: " + env.toString());
        // Stores an int under "envs": ONLINE 0, BETA 1, OFFLINE_D 2, OFFLINE 3. BETA is also the
        // fallback for any other value, and the codes do not follow the enum's declaration order.
        switch (env) {
            case ONLINE:
                SharedUtils.put(TangSdkApp.getAppContext(), "envs", Integer.valueOf(0));
                break;
            case OFFLINE:
                SharedUtils.put(TangSdkApp.getAppContext(), "envs", Integer.valueOf(3));
                break;
            case OFFLINE_D:
                SharedUtils.put(TangSdkApp.getAppContext(), "envs", Integer.valueOf(2));
                break;
            case BETA:
            default:
                SharedUtils.put(TangSdkApp.getAppContext(), "envs", Integer.valueOf(1));
                break;
        }
    }

    /**
     * 初始ucas sever 地址
     *
     * @param online
     * @param type 产品类型
     */
    public static void initCasServer(boolean online, ProductType type) {
        // Chooses between two fixed server addresses by the online flag; the product type is
        // stored in either case.
        if (online) {
            FeedbackCache.INSTANCE.setCasServerUrl("http://cas.conference.example");
        } else {
            FeedbackCache.INSTANCE.setCasServerUrl("http://testcloud.conference.example");
        }
        FeedbackCache.INSTANCE.setProductType(type);
    }


    /**
     * 设置一致性域名
     */
    public static void setUniformDomain(String[] domainList) {
        TangSdkApp.setUniformDomain(domainList);
    }

    /**
     * <p>入会接口: </br>
     * 接入方调用此接口入会
     *
     * @param context 上下文
     * @param req     入会请求对象
     */
    public static void joinConference(Context context, ConferenceReq req, @Nullable List<ExtraInfo> extraInfoList,
                                      final TangCallback<String> callback) {
        // The three-argument join clears extraInfoList first, so the list must be stored after
        // that call returns, or it would be wiped.
        joinConference(context, req, callback);
        TangInterface.extraInfoList = extraInfoList;
    }

    public static void joinConference(Context context, ConferenceReq req, final TangCallback<String> callback) {
        LogUtil.i(TAG, "joinConference: " + "conferenceReq:" + req.toString());
        // Drops the extras of any earlier join; only the four-argument overload sets new ones.
        extraInfoList = null;

        TangSdkApp.getHeadsetManager().checkBluetoothState();

        // The test and the set of the entering flag happen under one lock on the app context, so
        // two racing joins cannot both pass. The one that loses gets ERROR_ENTERING_MEETING
        // through its callback, and no control is built for it.
        synchronized (TangSdkApp.getAppContext()) {
            if (TangInterface.isEntering()) {
                BaseResp mResp = new BaseResp();
                mResp.setReturn(false, Constants.ErrorCodeConstants.ERROR_ENTERING_MEETING,
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_entering_meeting));
                callback.onCallback(mResp);
                LogUtil.i(TAG, "joinConference mCallback code:" + mResp.getErrorCode());
                return;
            } else {
                TangInterface.setEntering(true);
            }
        }
        // Replaces any earlier control. Its callback forwards to the caller only when the result
        // has no data, or when the data is marked to notify; with data, the data's text is passed
        // as a fourth value to setReturn. For example, data whose getIsNotify is false is only
        // logged, and the caller hears nothing.
        currentControl = new ConferenceControl(context, new TangCallback<MeetingCallBackData>() {
            @Override
            public void onCallback(BaseResp<MeetingCallBackData> resp) {
                MeetingCallBackData callBackData = resp.getData();
                if ((callBackData != null && callBackData.getIsNotify()) || (callBackData == null)) {
                    BaseResp mResp = new BaseResp();
                    if (callBackData != null) {
                        mResp.setReturn(resp.getResult(), resp.getErrorCode(), resp.getErrorMessage(),
                                callBackData.getData().toString());
                    } else {
                        mResp.setReturn(resp.getResult(), resp.getErrorCode(), resp.getErrorMessage());
                    }
                    callback.onCallback(mResp);
                    LogUtil.i(TAG, "joinConference mCallback code:" + mResp.getErrorCode());
                } else {
                    LogUtil.i(TAG, "joinConference mCallback not call,just inner callback");
                }
            }
        });
        // Passes the flags true, false; reJoinConference passes false, true for the same two
        // parameters.
        currentControl.joinMeeting(req, true, false);
        // The handler is chosen after the join has started. The request's own handler wins, the
        // address-book type gets its handler, and NONE or CALL get the SDK default.
        if (req.getmInvitationCall() != null) {
            mInvitationCall = req.getmInvitationCall();
        } else {
            if (req.getInvitationType() == InvitationType.GNET_ADDRESS_BOOK) {
                mInvitationCall = new GnetInvitationCallImpl();
            } else {
                mInvitationCall = new SdkInvitationCallImpl();
            }
        }
    }

    /**
     * <p>exitMeetingWindow()会议后重新入会
     */
    public static void reJoinConference() {
        LogUtil.i(TAG, "reJoinConference");

        // Uses the same guard as joinConference. On a busy rejection the error goes through
        // currentControl's callback when an earlier join created currentControl.
        synchronized (TangSdkApp.getAppContext()) {
            if (TangInterface.isEntering()) {
                BaseResp mResp = new BaseResp();
                mResp.setReturn(false, Constants.ErrorCodeConstants.ERROR_ENTERING_MEETING,
                        TangSdkApp.getAppContext().getString(R.string.gnet_enter_entering_meeting));
                if (currentControl != null) {
                    currentControl.getCallback().onCallback(mResp);
                }
                LogUtil.i(TAG, "joinConference mCallback code:" + mResp.getErrorCode());
                return;
            } else {
                TangInterface.setEntering(true);
            }
        }

        // Rejoins with the request saved by the last join. With no control, for instance after
        // exitConference, there is nothing to rejoin, so the flag just taken is released;
        // otherwise every later join would be refused.
        if (currentControl != null) {
            currentControl.joinMeeting(currentControl.getConferenceReq(), false, true);
        } else {
            TangInterface.setEntering(false);
        }
    }

    /**
     * <p>上传日志接口: </br>
     * 接入方调用此接口上传日志
     *
     * @param req      日志上传请求对象
     * @param callback 回调接口
     */
    public static void uploadLogs(LogSubmitReq req, String jiraPrefixId, final TangCallback<String> callback) {
        LogUtil.i(TAG, "uploadLogs");
        // Each call builds its own submit control bound to the callback; the prefix id is passed
        // on unchanged.
        new LogSubmitControlV2(callback).logSubmit(req, jiraPrefixId);
    }

    public static void uploadLogs(LogSubmitReq req, String jiraPrefixId, FeedbackProgressDialog progressDialog, final TangCallback<String> callback) {
        LogUtil.i(TAG, "uploadLogs");
        LogSubmitControlV2 v2 = new LogSubmitControlV2(callback);
        v2.logSubmit(req, jiraPrefixId);
        // The dialog is attached only after the submit has been started on the same control.
        v2.setProgressDialog(progressDialog);
    }

    /**
     * 主动退出会议
     */
    public static void exitConference() {
        LogUtil.i(TAG, "exitConference");
        MainBusiness.getInstance().leaveConf();
        // With the control cleared, getCurrentSerailNumber returns "", isJoinHardware returns
        // false, and reJoinConference does nothing until the next join.
        currentControl = null;
    }

    /**
     * Ends the running meeting for everyone (the host's end), then drops the control as exitConference does.
     */
    public static void endConference() {
        LogUtil.i(TAG, "endConference");
        MainBusiness.getInstance().endConf();
        currentControl = null;
    }

    public static void cancelEnterMeeting() {
        LogUtil.i(TAG, "cancelEnterMeeting");
        // The entering flag is released first, even when there is no control, so a new join is
        // allowed at once.
        TangInterface.setEntering(false);
        if (currentControl != null) {
            currentControl.cancelEnterMeeting();
        }
    }

    /**
     * <p>会议状态监听回调接口
     *
     * @param callback 回调接口，提供业务方对会议状态的监听工作，用来执行业务方需要关注的异步事务
     */
    public static void setMeetingStatusListener(final TangCallback<MeetingStatus> callback) {
        LogUtil.i(TAG, "setMeetingStatusListener");
        if (callback != null) {
            mMeetingStatusCallBack = callback;
        }
    }

    public static void addMeetingStatusListener(final TangCallback<MeetingStatus> callback) {
        LogUtil.i(TAG, "addMeetingStatusListener");
        // The contains check keeps a listener from being added twice; null is ignored.
        if (callback != null && !mMeetingStatusCallbacks.contains(callback)) {
            mMeetingStatusCallbacks.add(callback);
        }
    }

    public static void removeMeetingStatusListener(final TangCallback<MeetingStatus> callback) {
        LogUtil.i(TAG, "removeMeetingStatusListener");
        if (callback != null) {
            // Removing a listener that was never added leaves the list unchanged.
            mMeetingStatusCallbacks.remove(callback);
        }
    }

    /**
     * <p>会议中问卷调查状态监听回调接口
     *
     * @param callback 回调接口，提供给接入厂商进行调查状态监听
     */
    public static void setSurveyStateListener(final TangCallback<SurveyState> callback) {
        // Unlike the other listener setters, this one stores null as well, which clears the survey
        // listener held by MeetingActivity.
        MeetingActivity.mSurveyStateCallback = callback;
    }

    /**
     * <p>变更会控组/主持人界面悬浮按钮点击后， 对会议最小化功能的应用状态("最小化"入口)
     *
     * @param minimze YES:最小化功能可以处理，会控组/主持人可以收到"最小化"申请/反馈消息 NO:最小化的此条功能消息将被拦截，最小化申请/反馈失败
     */
    public static void showMinimzeFucBtn(MeetingMinimze minimze) {
        LogUtil.i(TAG, "showMinimzeFucBtn minimze:" + minimze);
        // NO and any other value turn the switch off.
        switch (minimze) {
            case YES:
                SDKConfig.SHOW_MINIMZE = true;
                break;
            case NO:
            default:
                SDKConfig.SHOW_MINIMZE = false;
                break;
        }
    }

    /**
     * <p>设置会议最小化状态监听回调接口
     *
     * @param callback 回调接口，提供给接入厂商对会议最小化状态监听
     */
    public static void setMinimzeStatusLIstener(final TangCallback<MeetingMinimzeStatus> callback) {
        LogUtil.i(TAG, "setMinimzeStatusLIstener");
        // null is ignored, so MeetingActivity keeps the listener it already holds.
        if (callback != null) {
            MeetingActivity.mMinimzeStatusCallBack = callback;
        }
    }

    /**
     * <p>设置 sdk 日志存储路径
     *
     * @param context 上下文
     * @param logPath 日志路径
     */
    public static void setLogPath(Context context, String logPath) {
        TangSdkApp.setLogPath(context, logPath);
    }

    public static Logger logger = null;

    public static void setLogger(Logger mLogger) {
        logger = mLogger;
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * The only key that setPreferenceValue acts on.
     */
    public final static String SPF_KEY_COUNTRY_CODE = "gnet_country_code";
    public static PreferenceInterface preferenceInterface;

    public static void setPreferenceInterface(PreferenceInterface preferenceInterface) {
        TangInterface.preferenceInterface = preferenceInterface;
    }

    public static PreferenceInterface getPreferenceInterface() {
        return preferenceInterface;
    }

    public static void setPreferenceValue(String key, Object value) {
        // Keys other than the country code are ignored, and so is a null value; a stored value is
        // saved in its string form.
        switch (key) {
            case SPF_KEY_COUNTRY_CODE:
                if (value != null)
                    SharedUtils.put(SPF_KEY_COUNTRY_CODE, value.toString());
                break;
            default:
                break;
        }
    }

    public static PayInterface payInterface;

    public static PayInterface getPayInterface() {
        return payInterface;
    }

    public static void setPayInterface(PayInterface payInterface) {
        TangInterface.payInterface = payInterface;
    }

    public static StatisCallback statisCallback;

    public static void setStatisCallback(StatisCallback statisCallback) {
        TangInterface.statisCallback = statisCallback;
    }

    public static StatisCallback getStatisCallback() {
        return statisCallback;
    }

    /**
     * 查询是否存在进行中的会议
     *
     * @return true 存在进行中的会议 false 不存在进行中的会议
     */
    public static boolean isConferenceCreated() {
        if (conferenceCreated) return true; // the newer SDK's meeting (MeetingService) is up
        // Otherwise asks the native service how many conferences are running. The answer counts
        // only if the variant holds an unsigned int; in any other case sum stays 0 and the result
        // is false. For example, a UINT value of 2 gives true.
        CGNetTangVariant cgNetTangVariant = new CGNetTangVariant();

        GNetTangSDKWrapper.getGNetTangService().getGNetTangConfig(
                gnettangsdkConstants.GNNETTANGCONFIG_GETRUNNINGCONFERENCESUM, cgNetTangVariant);
        long sum = 0L;
        if (TANG_VARENUM.swigToEnum(cgNetTangVariant.getVt()) == TANG_VARENUM.TANG_VT_UINT) {
            sum = cgNetTangVariant.getUintVal();
        }
        return sum > 0L;
    }

    /**
     * sdk对应的版本号
     */
    public static String getGnetTangVersion() {
        // The version reported by the native service, unlike getSdkVersion, which returns the
        // SDKConfig constant.
        return GNetTangSDKWrapper.getGNetTangService().getGNetTangVersion();
    }

    /**
     * sdk对应的版本号
     */
    public static String getSdkVersion() {
        return SDKConfig.SDK_VERSION;
    }

    public static String getCurrentSerailNumber() {
        // Returns "" when no conference was joined, or unless the join type is 1.
        if (currentControl == null || currentControl.getConferenceReq() == null) {
            return "";
        }
        JoinConfExtra joinConfExtra = currentControl.getConferenceReq().getJoinConfExtra();
        if (joinConfExtra != null && joinConfExtra.getJoinType() == 1) {
            return joinConfExtra.getSerialNumber();
        }
        return "";
    }

    /**
     * Whether a join or rejoin holds the entering guard. In this class it is cleared by
     * cancelEnterMeeting and by a rejoin that finds no control.
     */
    public static boolean isEntering;


    public static void setEntering(boolean isEntering) {
        LogUtil.i(TAG, "joinConference set locked tag entering: " + isEntering);
        TangInterface.isEntering = isEntering;
    }

    public static boolean isEntering() {

        // Reads under the same app-context lock that joinConference and reJoinConference hold
        // while they test and set the flag.
        synchronized (TangSdkApp.getAppContext()) {
            return isEntering;
        }
    }


    /**
     * 最小化 当前正在进行的会议界面
     * 调用此方法最小化会议界面到后台
     *
     * @param context 上下文
     */
    public static void minimize(Context context) {
        LogUtil.i(TAG, "minimize " + context);
        // The presenter is looked up on each call; when there is none, the call does nothing.
        MeetingPresenter presenter = MainBusiness.getInstance().getMeetingPresenter();
        if (presenter != null) {
            presenter.minimize(context);
        }
    }

    public static boolean isMinimized() {
        if (meetingMinimizeStatus == MeetingMinimzeStatus.MIN) return true; // the newer screen's minimise (InMeetingActivity)
        // Otherwise falls back to the presenter; with no presenter, the meeting counts as not
        // minimized.
        MeetingPresenter presenter = MainBusiness.getInstance().getMeetingPresenter();
        if (presenter != null) {
            return presenter.isMinized();
        }

        return false;
    }

    /**
     * 最大化 当前正在进行的会议界面
     * 调用此方法最大化会议界面到前台
     *
     * @param contextWeakReference 上下文
     */
    public static void maximize(Context contextWeakReference) {
        LogUtil.i(TAG, "maximize " + contextWeakReference);
        // Brings the meeting page forward first, then dismisses the floating window.
        ActivityUtils.gotoMeetingPage(contextWeakReference);
        FloatWindowManager.getInstance().dismissWindow(1);
    }


    /**
     * Move area of the floating view; it stays null until a valid rect is set through
     * setFloatViewMoveArea.
     */
    public static Rect floatViewArea;

    /**
     * Returns false for null, or for a rect that fails checkArea.
     */
    public static boolean setFloatViewMoveArea(Rect rect) {
        LogUtil.i(TAG, "setFloatViewMoveArea:" + rect);
        if (rect == null) {
            return false;
        }

        // An invalid rect leaves the earlier area as it was. The fields are copied into a Rect
        // owned here, so later changes to the caller's rect do not move the area.
        boolean result = checkArea(rect);
        if (result) {
            if (floatViewArea == null) {
                floatViewArea = new Rect();
            }
            floatViewArea.left = rect.left;
            floatViewArea.right = rect.right;
            floatViewArea.top = rect.top;
            floatViewArea.bottom = rect.bottom;
        } else {
            LogUtil.i(TAG, "rect invalid: " + rect.toShortString());
        }
        return result;
    }

    /**
     * Only checks and logs, storing nothing. The screen size comes from the default display.
     */
    public static boolean checkArea(Rect rect) {

        Point point = new Point();
        WindowManager wm = (WindowManager) TangSdkApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        int screenWidth = point.x, screenHeight = point.y;

        // The area must lie inside the screen and be more than 60dp wide and more than 60dp high.
        // If 60dp comes to 120px, left 0 with right 120 fails, since 0 >= 120 - 120, while right
        // 121 passes.
        int minMoveSpace = CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), 60.0F);
        if (rect.left >= 0 && rect.top >= 0
                && screenWidth >= rect.right
                && screenHeight >= rect.bottom) {
            if (rect.left >= rect.right - minMoveSpace) {
                Log.e(TAG, "left must be less than right at least " + minMoveSpace);
                return false;
            }
            if (rect.top >= rect.bottom - minMoveSpace) {
                Log.e(TAG, "top must be less than bottom at least " + minMoveSpace);
                return false;
            }
        } else {
            Log.e(TAG, "rect must in screen");
            return false;
        }
        return true;
    }

    /**
     * Returns the stored Rect itself, so a caller that changes it changes the area.
     */
    public static Rect getFloatViewArea() {
        return floatViewArea;
    }

    public static ConferenceControl getCurrentControl() {
        return currentControl;
    }

    /**
     * Same test as getCurrentSerailNumber: true only for a current request whose join extra has
     * join type 1.
     */
    public static boolean isJoinHardware() {
        if (currentControl == null || currentControl.getConferenceReq() == null) {
            return false;
        }
        JoinConfExtra joinConfExtra = currentControl.getConferenceReq().getJoinConfExtra();
        return joinConfExtra != null && joinConfExtra.getJoinType() == 1;
    }

    /**
     * Extras of the current join; the four-argument joinConference sets them, and the
     * three-argument join clears them to null.
     */
    public static List<ExtraInfo> extraInfoList;

    /**
     * 修改会议皮肤，按照默认加载过程加载皮肤
     *
     * @param context  Context
     * @param qsSkin   内部已有的皮肤
     * @param listener SkinLoaderListener
     */
    public static void changeSkin(Context context, QsSkin qsSkin, SkinLoaderListener listener) {
        // Loads the built-in skin by its skin name through the shared skin manager.
        SkinManager.getInstance().loadSkin(qsSkin.getSkinName(), listener);
    }

    /**
     * 修改会议皮肤，按照默认加载过程加载皮肤
     *
     * @param assetsPath 皮肤名称，为空时不加载
     * @param listener   SkinLoaderListener
     */
    public static void setSkin(String assetsPath, SkinLoaderListener listener) {
        // A null or empty path returns at once, so the listener is never called.
        if (TextUtils.isEmpty(assetsPath)) {
            return;
        }
        SkinManager.getInstance().loadSkin(assetsPath, listener);
    }

    /**
     * 会议皮肤恢复默认
     */
    public static void resetDefaultSkin() {
        SkinManager.getInstance().restoreDefaultTheme();
    }

    /**
     * 意见反馈，业务方控制是否显示意见反馈入口
     */
    public static void setFeedbackEnabled(boolean enabled) {
        TangSdkApp.getQsConfig().setFeedbackEnabled(enabled);
    }

    /**
     * 接入方新建log文件
     */
    public static void createNewLogFile() {
        MainBusiness.getInstance().createNewLogFile();
    }


    /**
     * These audio calls pass straight to MainBusiness and let its TangNotInConfException reach the
     * caller; the int results are returned unchanged.
     */
    public static int startCaptureAudioData() throws TangNotInConfException {
        return MainBusiness.getInstance().startCaptureAudioData();
    }


    public static int stopCaptureAudioData() throws TangNotInConfException {
        return MainBusiness.getInstance().stopCaptureAudioData();
    }


    /**
     * The caller's buffer is handed to MainBusiness to fill.
     */
    public static int getRecordAudioData(short[] tmpRawBuffer) throws TangNotInConfException {
        return MainBusiness.getInstance().getRecordAudioData(tmpRawBuffer);
    }


    public static int getPlaybackAudioData(short[] tmpRawBuffer) throws TangNotInConfException {
        return MainBusiness.getInstance().getPlaybackAudioData(tmpRawBuffer);
    }


    public static int getAudioSamplingFreq() throws TangNotInConfException {
        return MainBusiness.getInstance().getAudioSamplingFreq();
    }

    //云会议说话人切换回调
    public static void setAudioWhoisActive(TangCallback<String> audioWhoisActiveCallBack) {
        LogUtil.i(TAG, "setAudioWhoisActive");
        // null is ignored, so the presenter keeps its current speaker callback.
        if (audioWhoisActiveCallBack != null) {
            MeetingPresenter.mAudioWhoisActiveCallBack = audioWhoisActiveCallBack;
        }
    }

    public static boolean isEnableMarketing() {
        return enableMarketing;
    }

    public static void setEnableMarketing(boolean enableMarketing) {
        TangInterface.enableMarketing = enableMarketing;
    }

    /**
     * The marketing and contacts features default to on until the host turns them off.
     */
    public static boolean enableMarketing = true;

    public static boolean isEnableContacts() {
        return enableContacts;
    }

    public static void setEnableContacts(boolean enableContacts) {
        TangInterface.enableContacts = enableContacts;
    }

    public static boolean enableContacts = true;

    /**
     * HTTP stack choice; Retrofit 2 over OkHttp 3 unless the host sets another.
     */
    public static HttpMethodVersion httpMethodVersion = HttpMethodVersion.RETROFIT_2_OKHTTP_3;

    /**
     * 设置 http 调用类型
     *
     * @param methodVersion
     */
    public static void setHttpMethodVersion(HttpMethodVersion methodVersion) {
        httpMethodVersion = methodVersion;
    }

    public static HttpMethodVersion getHttpMethodVersion() {
        return httpMethodVersion;
    }


    public static UnMuteRoleInterface unMuteRoleInterface;

    public static void setUnMuteRoleInterface(UnMuteRoleInterface unMuteRoleInterface) {
        TangInterface.unMuteRoleInterface = unMuteRoleInterface;
    }

    public static UnMuteRoleInterface getUnMuteRoleInterface() {
        return unMuteRoleInterface;
    }

    public static boolean getUnMuteRole() {
        // With no interface set, the role reads as false.
        if (unMuteRoleInterface != null) {
            LogUtil.i(TAG, "getUnMuteRole");
            return unMuteRoleInterface.getValue();
        }
        return false;
    }

    public static void updateUnMuteRole(boolean value) {
        // With no interface set, the update is dropped.
        if (unMuteRoleInterface != null) {
            LogUtil.i(TAG, "updateUnMuteRole: " + value);
            unMuteRoleInterface.updateValue(value);
        }
    }

    public static boolean enableMeetingMaster;

    public static boolean isEnableMeetingMaster() {
        return enableMeetingMaster;
    }

    public static void setEnableMeetingMaster(boolean enable) {
        TangInterface.enableMeetingMaster = enable;
    }

    /**
     * Default product id, replaced by setProductId.
     */
    public static int productId = 60000;

    public static int getProductId() {
        return productId;
    }

    public static void setProductId(int productType) {
        TangInterface.productId = productType;
    }

    /**
     * Listeners for messages with an int id and optional text, held in a copy-on-write list so it
     * can be walked while it changes.
     */
    public static List<UcasListener> ucasListeners = new CopyOnWriteArrayList<>();
}
