/*
 * Runs one meeting session on the client. SDK callbacks for the conference, users, audio, video,
 * desktop, documents, whiteboard and customized data arrive here and become view updates,
 * event-bus posts and calls back into MainBusiness, RoomService, ControlService and SyncService.
 * The shared state is meetingStatus (0 joining, 1 in the meeting, 2 leaving, 3 ended, 4 network
 * lost) and the isConfDataReady/isUserDataReady flags, which hold back session start, user
 * additions and reconnect recovery until the data exists. The constructor registers the listeners
 * that stop() removes, start() enters the conference, onAudioAnimClosed() does the post-join
 * setup, and leaveConf()/endConf() stop sharing and detach the SDK sinks. While minimized,
 * saveMediaContent() swaps in replacement views and buffers events that restoreMediaContent()
 * replays.
 */
package com.cydelix.tangmeeting.meeting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbAudioProperty;
import com.cydelix.client.bean.CbChatMessage;
import com.cydelix.client.bean.CbConfProperty;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.StreamShareInfo;
import com.cydelix.client.bean.UserCustomizedRole;
import com.cydelix.client.bean.WaterMarkParam;
import com.cydelix.client.callbackBean.CbCustomizedData;
import com.cydelix.client.callbackBean.CbDesktopViewStarted;
import com.cydelix.client.callbackBean.CbSessionClosed;
import com.cydelix.client.callbackBean.CbSessionCreated;
import com.cydelix.client.callbackBean.CbVideoInstance;
import com.cydelix.client.callbackBean.CbVideoPropertyChanged;
import com.cydelix.client.tangsdkwapper.DocPageInfo;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.MeetingBasePresenter;
import com.cydelix.http.biz.req.ClusterStatusReq;
import com.cydelix.http.biz.req.RollCallReq;
import com.cydelix.http.biz.req.SecondaryDataReq;
import com.cydelix.http.biz.resp.AttendeeSignResp;
import com.cydelix.http.biz.resp.ClusterStatusResp;
import com.cydelix.http.biz.resp.SecondaryDataResp;
import com.cydelix.http.subscriber.BaseSubscriber;
import com.cydelix.http.util.HttpMethods;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.SDKConfig;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.CallErrorBean;
import com.cydelix.tangmeeting.bean.CmdlineBean;
import com.cydelix.tangmeeting.common.Constants.ErrorCodeConstants;
import com.cydelix.tangmeeting.components.DialogConfig;
import com.cydelix.tangmeeting.components.QsAlert;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.dialog.RollCallDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.market.MarketService;
import com.cydelix.tangmeeting.meeting.audio.AudioService;
import com.cydelix.tangmeeting.meeting.audio.HeadsetManager;
import com.cydelix.tangmeeting.meeting.config.MeetingConfig;
import com.cydelix.tangmeeting.meeting.config.MeetingConfigManager;
import com.cydelix.tangmeeting.meeting.config.MeetingConfigObserver;
import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.meeting.control.ControlServiceCallback;
import com.cydelix.tangmeeting.meeting.control.SyncModel;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;
import com.cydelix.tangmeeting.meeting.list.UserListViewReplacement;
import com.cydelix.tangmeeting.meeting.menu.BottomMenuItem;
import com.cydelix.tangmeeting.meeting.message.CustomizedMessageListener;
import com.cydelix.tangmeeting.meeting.message.CustomizedMessageManager;
import com.cydelix.tangmeeting.meeting.message.ExtendMeetingMessage;
import com.cydelix.tangmeeting.meeting.permission.FloatWindowManager;
import com.cydelix.tangmeeting.meeting.pool.MediaListChangeObserver;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignManager;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignStatusObserver;
import com.cydelix.tangmeeting.meeting.record.RecordManager;
import com.cydelix.tangmeeting.meeting.sync.SyncService;
import com.cydelix.tangmeeting.rxbus.event.BigConfEvent;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.HandupEvent;
import com.cydelix.tangmeeting.rxbus.event.MeetingStatusEvent;
import com.cydelix.tangmeeting.rxbus.event.NewAllMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.NewMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.UserRemovedEvent;
import com.cydelix.tangmeeting.rxbus.event.UserRoleEvent;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.survey.SurveyService;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.AndroidVersion;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.LanguageSettingUtil;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.PermissionManager;
import com.cydelix.tangmeeting.util.SessionError;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;
import com.tang.gnettangsdk.CGNetTangSessionErrorInfo;
import com.tang.gnettangsdk.GNetTangSessionType;
import com.tang.gnettangsdk.TANG_JOINCONF_STATUS;
import com.tang.gnettangsdk.TANG_LEFTCONF_REASON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the MVP presenter for the meeting screen and as a headset listener. meetingStatus moves
 * through -1 before join, 0 while joining, 1 once joined, 2 when leaving is requested, 3 after the
 * conference ends and 4 after a network drop. Reconnect sets it back to 1. Many handlers
 * dereference mUserListPresenter and getMyself() directly, so both must be available before SDK
 * callbacks start arriving.
 */
public class MeetingPresenter extends MeetingBasePresenter implements MeetingContract.Presenter,
        HeadsetManager.OnHeadsetStateChangedListener {
    public static final String TAG = "MeetingPresenter";
    /**
     * Static sink for the names of active speakers. onCbSpeakingNamesChanged forwards a name
     * string to it only when the callback is set and the string is non-empty.
     */
    public static TangCallback<String> mAudioWhoisActiveCallBack;
    public MeetingContract.View mMeetingView;
    /**
     * Must be injected through setmUserListPresenter before any callback runs. Most handlers call
     * it without a null check, and some still replay state through it after minimizing.
     */
    public UserListPresenter mUserListPresenter;
    /**
     * pstn contacts
     */
    public List<BeanCollection> mContacts = null;
    /**
     * Set from chgConfDataReady in onCbConfPropertyChanged and cleared on network disconnect.
     * Together with isUserDataReady it decides whether onCbSessionCreated does anything.
     */
    public boolean isConfDataReady = false;
    /**
     * Becomes true only on the first chgUserDataReady that reports ready. That first transition
     * builds the user list and either initialises ControlService or runs reconnect recovery.
     * onCbConfReconnected and a network disconnect reset it, so the next ready event repeats that
     * work. onCbUserAdded and onCbVideoInstanceAdded drop their events while it is false.
     */
    public boolean isUserDataReady = false;
    /**
     * One shared Gson used only to serialise callback beans into log lines.
     */
    public Gson gson = new Gson();
    /**
     * 音频类型
     */
    public int audioType;

    /**
     * 入会的状态
     */
    public int meetingStatus = -1;
    /**
     * 是否是断网重连过程中
     */
    public boolean isReconnected = false;
    /**
     * 是否需要显示会议结束dialog
     */
    public boolean needShowMeetingEndAlert = true;
    /**
     * 是否需要显示关闭举手的Dialog
     */
    public boolean showHandupCancelAlert = false;
    /**
     * 呼叫类型，pstn或voip
     */
    public int callMode;
    /**
     * pstn拨出的号码
     */
    public String callNumber;
    /**
     * One-shot suppressor. When the host role changes to common while this is true, the lost-host
     * dialog is skipped once and the flag is cleared.
     */
    public boolean degradedMySelf = false;
    /**
     * Set together with muteState by setAudioTypeChanged. When the user's audio next opens,
     * muteState 1 re-mutes the new channel, and then this flag is cleared.
     */
    public boolean audioTypeChanged = false;
    /**
     * Mute state captured before an audio type switch. Only the value 1 has an effect: it mutes
     * the user once the new audio channel opens unmuted.
     */
    public int muteState = 0;
    /**
     * True between saveMediaContent and restoreMediaContent. While set, monitor and roll call
     * events are dropped, and chat notices, handup events, regained host role and document shares
     * are buffered in fields for restoreMediaContent to replay.
     */
    public boolean minized = false;
    /**
     * Camera id captured from the video service in saveMediaContent when the screen is minimized.
     */
    public int preCamera = 1;
    public long afterMeetingCount;
    public boolean firstJoinPlay;
    public boolean reconnectPlay;
    public VideoSignStatusObserver videoSignStatusObserver;
    public boolean startDocViewAfterSpeakerChanged = false;
    /**
     * Id of the user who most recently lost the main speaker role, or -1. When another user gains
     * the role, the pool service receives the old and new speaker and the id resets to -1.
     */
    public long preSpeakerId = -1L;
    public boolean hasShowVideoTip = false;
    /**
     * Guards the handup-start branch of customized key 40, so a repeated "1" shows no second
     * alert. showConfEnterTips also sets it when the conference is muted and handup is enabled.
     */
    public boolean isHandupStarted = false;
    public boolean needPushMainSpeakerVideo = false;
    public AudioService audioService;
    public RecordManager recordManager;
    /**
     * Reacts to meeting config changes pushed through MeetingConfigManager. The config comes from
     * customized key 74 or from the local config that onAudioAnimClosed builds.
     */
    public MeetingConfigObserver meetingConfigObserver = new MeetingConfigObserver() {
        @Override
        public void onWaterMarkChanged(int previous, int current) {
            // Watermark 1 turns the SDK watermark on with the user's own name, 0 turns it off, and
            // any other value leaves it unchanged.
            if (current == 1) {
                MainBusiness.getInstance().setWaterMark(true, new WaterMarkParam(getMyself().getUserName()));
            } else if (current == 0) {
                MainBusiness.getInstance().setWaterMark(false, null);
            }
        }

        @Override
        public void onVideoControlChanged(int previous, int current) {
            // Video control 1 turns host control on and video monitoring off. Video control 2
            // turns host control off and stops the user's own video if monitoring is still on.
            // Other values change nothing in SyncService.
            if (current == 1) {
                SyncService.get().setHostControl(true);
                SyncService.get().setVideoMonitoring(false);
            } else if (current == 2) {
                SyncService.get().setHostControl(false);
                if (SyncService.get().isVideoMonitoring()) {
                    stopShareMyVideo();
                }
            }
            // Refreshes only the user's own list row, and only once in the meeting, so the row
            // shows the new control state.
            if (meetingStatus == 1 && getMyself() != null) {
                mUserListPresenter.notifyDataChanged(getMyself().getUserId());
            }
        }
    };

    /**
     * The constructor binds itself to the view as its presenter. It registers the headset listener
     * and config observer that stop() unregisters, so each constructed instance must be stopped to
     * avoid leaving stale listeners behind.
     */
    public MeetingPresenter(MeetingContract.View mMeetingView) {
        this.mMeetingView = mMeetingView;
        this.mMeetingView.setPresenter(this);
        // Screen on/off watcher. onCbDesktopShareStarted uses it to stop the user's desktop share
        // when the screen turns off, and onCbDesktopShareStopped unregisters it.
        screenListener = new ScreenListener(TangSdkApp.getAppContext());
        audioService = new AudioService();
        recordManager = new RecordManager();
        customizedMessageManager = new CustomizedMessageManager();
        TangSdkApp.getHeadsetManager().registerStateChangeListener(this);
        MeetingConfigManager.getInstance().registConfigChanged(meetingConfigObserver);
    }


    /**
     * Deferred lost-role dialog kind recorded while minimized: 0 none, 1 lost host and speaker, 2
     * lost host. restoreMediaContent shows the matching dialog and resets it to 0.
     */
    public int showLoseRoleAlert = 0;
    /**
     * 最小化期间重新获得主持人角色
     */
    public boolean aquiredMasterRole = false;
    /**
     * 最小化期间是否开始了文档演示
     */
    public boolean hasDocSharing = false;
    /**
     * 是否需要显示调查问卷
     */
    public boolean needShowSurvey = false;
    /**
     * 是否主动关闭了点名对话框
     */
    public boolean isCancelRollCall = false;
    /**
     * The roll call dialog currently shown, or null. The dismiss and cancel listeners, state 2,
     * host leaving and network loss all reset it to null, so a later roll call builds a new one.
     */
    public RollCallDialog currentRollCallDialog;
    /**
     * Senders of private chat messages received while minimized. restoreMediaContent posts one
     * sticky NewMessageEvent for each entry and then clears the list. Duplicates are kept.
     */
    public List<Long> senderId = new ArrayList<Long>();
    /**
     * User ids whose video was opened by hand. addManualVideo prevents duplicate entries, and a
     * removed video instance deletes its id.
     */
    public List<Long> manualOpenVideos = new ArrayList<>();
    /**
     * Last non-null own user fetched from MainBusiness. getMyself refreshes it, so it keeps the
     * last known value when the SDK returns null.
     */
    public CbTangUser mySelf;
    /**
     * Audio session errors received while joining whose description did not match callNumber,
     * keyed by description with the status code as value. A later error for the same description
     * overwrites the earlier one. onAudioAnimClosed replays them to the user list presenter and
     * clears the map.
     */
    public Map<String, String> sessionErrors = new HashMap<String, String>();

    public boolean afterEnterMeeting = false;
    public boolean check = false;
    public boolean isHardwareOffline = false;
    /**
     * Makes onBigConfStart run only once for each presenter, even when customized key 66 reports
     * "1" or "2" repeatedly.
     */
    public boolean hasShowBigConfDialog = false;

    public void setNeedShowSurvey() {
        this.needShowSurvey = true;
    }

    public boolean isNeedShowSurvey() {
        // The survey needs both the local request flag, set when the meeting ends or the user
        // hangs up, and SurveyService allowing it.
        return needShowSurvey && SurveyService.canShowSurvey();
    }

    /**
     * @return true market 展示
     */
    public boolean isNeedShowMarket() {
        // Reuses the survey flag as the "meeting is over" signal. The market shows only when
        // account apply is enabled and nobody is logged in.
        return needShowSurvey && TangInterface.config().isEnableAccountApply() && !LoginContext.getInstance().isLogin();
    }

    /**
     * @return true reset big conf
     */
    public boolean needBigConfSurvey() {
        // The command line must allow the conference party survey. After that, the user must be
        // host and customized key 101 must be exactly "1", which onUserNumberChanged sets once 15
        // or more users are present.
        if (!TangSdkApp.getmCmdLine().isConferencePartySurvey()) return false;
        return mUserListPresenter.getMySelf() != null && mUserListPresenter.getMySelf().isRoleMaster()
                && TextUtils.equals("1", MainBusiness.getInstance().getCustomizedData(101));
    }


    /**
     * Tears down the listeners that the constructor and start() registered, then releases the
     * control and room services and resets the meeting config. onConferEnd also calls it when the
     * view was replaced by minimizing.
     */
    @Override
    public void stop() {
        super.stop();
        // The callback is null if start() never ran, and this check keeps the unregister call from
        // receiving null.
        if (controlServiceCallback != null) {
            ControlService.getService().unregisterCallback(controlServiceCallback);
        }
        ControlService.getService().release();
        RoomService.getService().release();
        TangSdkApp.getHeadsetManager().unregisterStateChangeListener(this);
        MeetingConfigManager.getInstance().unRegistConfigChanged(meetingConfigObserver);
        MeetingConfigManager.getInstance().resetMeetingConfig();
    }

    public void setMeetingView(MeetingContract.View meetingView) {
        mMeetingView = meetingView;
    }


    /**
     * enterConf returning non-zero ends the enter-meeting tracking as a failure right away. The
     * control callback is still created and registered either way, and the later join result
     * arrives through onCbConfJoined or onCbTimeout.
     */
    @Override
    public void start() {
        super.start();
        StatUtil.trackEnterMeetingEventBegin();
        int code = MainBusiness.getInstance().enterConf();
        if (code != 0) {
            StatUtil.trackEnterMeetingEventEnd(false, ErrorCodeConstants.ERROR_JOINED_FAILED);
        }
        LogUtil.i(TAG, "init control service callback");
        controlServiceCallback = new ControlServiceCallback() {
            @Override
            public void onControlChanged(boolean started) {
                // Control changes before the join completes or after leaving are ignored. Only
                // meetingStatus 1 shows the start or stop alert and refreshes the menu.
                if (meetingStatus == 1) {
                    if (started) {
                        LogUtil.i(TAG, "master control started");
                        mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_master_control_start));
                    } else {
                        LogUtil.i(TAG, "master control stopped");
                        mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_master_control_stop));
                        onMasterControlStopped();
                    }
                    mUserListPresenter.updateMenu();
                }
            }

            @Override
            public void onSettingChanged() {
                // Refreshes the user's own row for new control settings, but only when the user is
                // known and in the meeting.
                if (null != getMyself() && meetingStatus == 1) {
                    mUserListPresenter.notifyDataChanged(getMyself().getUserId());
                }
            }

            @Override
            public void onSyncListChanged(List<SyncModel.MediaModel> model) {

            }
        };
        ControlService.getService().registerCallback(controlServiceCallback);
    }

    private void onMasterControlStopped() {
        LogUtil.i(TAG, "onMasterControlStopped()");
    }

    /**
     * 监听控制服务的回调
     */
    public ControlServiceCallback controlServiceCallback;

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    @Override
    public void setAudioTypeChanged(boolean audioTypeChanged, int muteState) {
        this.muteState = muteState;
        this.audioTypeChanged = audioTypeChanged;
    }

    public void setmContacts(List<BeanCollection> mContacts) {
        this.mContacts = mContacts;
    }

    public void setmUserListPresenter(UserListPresenter mUserListPresenter) {
        this.mUserListPresenter = mUserListPresenter;
    }


    /**
     * Once the network is lost (status 4), the user list stays closed until reconnect resets the
     * status to 1.
     */
    @Override
    public void openUserList() {
        if (meetingStatus == 4) return;
        mMeetingView.showUserList();
    }

    /**
     * Maps join results to error codes and messages. Both success and reconnect success need
     * nothing here, and statuses not listed are ignored. A network failure on a call-in join is
     * reported as a cancel with an empty message, and onJoinConfFailed does not record cancels as
     * failures in the statistics.
     */
    @Override
    public void onCbConfJoined(TANG_JOINCONF_STATUS status) {
        if (status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_SUCCEEDED
                || status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED) {
            // 加入成功，无需处理
        } else if (status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKCONNECTFAILED) {
            LogUtil.i(TAG, "Join conference failed, error: Network connect FAILED!");
            if (TangSdkApp.getmCmdLine().isCallIn()) {
                onJoinConfFailed(ErrorCodeConstants.ERROR_JOINED_FAILED_CANCEL, "");
            } else {
                onJoinConfFailed(ErrorCodeConstants.ERROR_JOINED_FAILED_NETWORKCONNECTFAILED, TangSdkApp.getAppContext().getString(R.string.gnet_join_failed_network_connect_failed));
            }
        } else if (status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_NETWORKAUTHFAILED) {
            LogUtil.i(TAG, "Join conference failed, error: Network authority FAILED!");
            onJoinConfFailed(ErrorCodeConstants.ERROR_JOINED_FAILED_NETWORKAUTHFAILED, TangSdkApp.getAppContext().getString(R.string.gnet_join_failed_network_authority_failed));
        } else if (status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETCONFINFOFAILED) {
            LogUtil.i(TAG, "Join conference failed, error: Get conference info FAILED!");
            onJoinConfFailed(ErrorCodeConstants.ERROR_JOINED_FAILED_GETCONFINFOFAILED, TangSdkApp.getAppContext().getString(R.string.gnet_join_failed_conference_info_failed));
        } else if (status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_GETUSERINFOFAILED) {
            LogUtil.i(TAG, "Join conference failed, error: Get user info FAILED!");
            onJoinConfFailed(ErrorCodeConstants.ERROR_JOINED_FAILED_GETUSERINFOFAILED, TangSdkApp.getAppContext().getString(R.string.gnet_join_failed_get_user_info_failed));
        } else if (status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_TOOMANYUSERS) {
            LogUtil.i(TAG, "Join conference failed, error: Too many users");
            onJoinConfFailed(ErrorCodeConstants.ERROR_JOINED_FAILED_TOO_MANY_USERS, TangSdkApp.getAppContext().getString(R.string.e50715));
        }
    }

    /**
     * Every join failure goes to the view. Only codes other than ERROR_JOINED_FAILED_CANCEL end
     * the enter-meeting statistic, so a cancelled call-in join is not counted as a failed entry.
     */
    private void onJoinConfFailed(int code, String desc) {
        if (ErrorCodeConstants.ERROR_JOINED_FAILED_CANCEL != code) {
            StatUtil.trackEnterMeetingEventEnd(false, code);
        }
        mMeetingView.onJoinConfFailed(code, desc);
    }

    /**
     * Audio and video sessions start here. Events before both conference and user data are ready
     * are dropped. For audio, audioType 1 joins by VoIP, 2 dials PSTN to callNumber, and any other
     * value starts VoIP silently and ends the entry statistic here. For VoIP and PSTN that
     * statistic ends later, when the user's audio opens while meetingStatus is 0.
     */
    @Override
    public void onCbSessionCreated(CbSessionCreated sessionInfo) {
        if (!isConfDataReady || !isUserDataReady) {
            return;
        }
        LogUtil.i(TAG, "onServiceStarted: " + sessionInfo.getSessionType() + " statusCode: " + sessionInfo.getStatusCode());
        if (GNetTangSessionType.TMC_SESSIONTYPE_AUDIO == sessionInfo.getSessionType()) {
            StatUtil.setAudioType(audioType);
            if (audioType == 1) {
                audioService.enterMeetingWithVoip();
            } else if (audioType == 2) {
                startPstn();
            } else {
                // In the silent branch, the phone user is bound to the most recently saved number
                // first, but only when the audio select type is 2 or list layout is on.
                if (TangSdkApp.getmCmdLine().checkAudioSelectType() == 2 || TangSdkApp.getQsConfig().listLayoutEnabled()) {
                    mUserListPresenter.bindPhoneUser(getLatestPhoneNumber());
                }
                startVoipSilently();
                mMeetingView.closeAudioAnim();
                StatUtil.trackEnterMeetingEventEnd(true, 0);
            }
            // Dials every pending PSTN contact each time an audio session is created. A null list
            // dials nothing.
            multiCall(mContacts);
            // In a max-size conference the host mutes everyone once audio is ready and writes "1"
            // to customized key 75, the same pair that muteAll() sends.
            if (TangSdkApp.getmCmdLine().isMax() && null != getMyself() && getMyself().isRoleMaster()) {
                MainBusiness.getInstance().muteAll();
                MainBusiness.getInstance().setCustomizeData(75L, "1");
                LogUtil.i("tangphone", "--> conf is max , mute all");
            }
            this.mUserListPresenter.onGetConfMuteStatus(MainBusiness.getInstance().isConferMute());
            mMeetingView.initAudioMenu();
        } else if (GNetTangSessionType.TMC_SESSIONTYPE_VIDEO == sessionInfo.getSessionType()) {
            // No existing video instances shows the empty-video tip, and any count above zero
            // shows the other variant.
            long videoCount = MainBusiness.getInstance().getVideoInstanceCount();
            LogUtil.i(TAG, "----> video count = " + videoCount);
            if (videoCount > 0) {
                mMeetingView.showVideoTip(false);
            } else {
                mMeetingView.showVideoTip(true);
            }
        }
    }

    /**
     * From Marshmallow on, the microphone permission is checked at runtime first. If it is denied,
     * only a log line is written and audio stays off. Older versions start VoIP directly because
     * permissions are granted at install.
     */
    private void startVoipSilently() {
        if (AndroidVersion.hasMarshmallow()) {
            PermissionManager.checkRecordAudioPermission(ActivityManager.getInstance().getCurrentActivity(), new TangCallback<Boolean>() {
                @Override
                public void onCallback(BaseResp<Boolean> response) {
                    if (response.getData()) {
                        LogUtil.i(TAG, "start voip silently");
                        MainBusiness.getInstance().startVoipSilently();
                    } else {
                        LogUtil.i(TAG, "no audio permission");
                    }
                }
            });
        } else {
            MainBusiness.getInstance().startVoipSilently();
        }

    }

    @Override
    public void onCbSessionClosed(CbSessionClosed sessionInfo) {
        if (sessionInfo.getSessionType() == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO) {
            MainBusiness.getInstance().stopVoip();
        }
        LogUtil.i(TAG, "onSessionClosed:  sessionType: " + sessionInfo.getSessionType());
    }


    /**
     * Only the method names shown are handled. A join timeout reports failure and tracks it. A
     * leave or end timeout forces the page closed. Both remove the SDK sinks so no further
     * callbacks reach this presenter.
     */
    @Override
    public void onCbTimeout(String method) {
        if (method.equals("onCbConfJoined")) {
            LogUtil.i(TAG, "onCbTimeout join time out, exitMeeting()");
            mMeetingView.onJoinConfFailed(ErrorCodeConstants.ERROR_JOINED_FAILED_TIMEOUT, TangSdkApp.getAppContext().getString(R.string.gnet_join_meeting_time_out));
            StatUtil.trackEnterMeetingEventEnd(false, ErrorCodeConstants.ERROR_JOINED_FAILED_TIMEOUT);
            removeAllSink();
        } else if (method.equals("onCbConfEnded") || method.equals("onCbConfLeft")) {
            LogUtil.i(TAG, "onCbTimeout left or end time out, releaseResource()");
            removeAllSink();
            mMeetingView.closePage();
        }
    }

    /**
     * Handles conference property changes by type. Only data-ready, lock, status, user-data-ready
     * and title changes are acted on.
     */
    @Override
    public void onCbConfPropertyChanged(CbConfProperty cbConfProperty) {
        LogUtil.i(TAG, "---> conference property Changed:" + gson.toJson(cbConfProperty));
        CbConfProperty.ConfPropertyChangeType changeType = cbConfProperty.getPropChangeType();
        if (changeType == CbConfProperty.ConfPropertyChangeType.chgConfDataReady) {
            isConfDataReady = cbConfProperty.isConfDataReady();
        } else if (changeType == CbConfProperty.ConfPropertyChangeType.chgConfLocked) {
            if (0 == cbConfProperty.getConfLocked()) {
                mUserListPresenter.onConfLockChanged(false);
            } else if (1 == cbConfProperty.getConfLocked()) {
                mUserListPresenter.onConfLockChanged(true);
            }
        } else if (changeType == CbConfProperty.ConfPropertyChangeType.chgConfStatus) {
            // When conference status changes from 2 to 1 while joined through hardware, the
            // external share is stopped.
            if (cbConfProperty.getConfStatusOld() == 2 && cbConfProperty.getConfStatus() == 1) {
                if (TangInterface.isJoinHardware()) {
                    MainBusiness.getInstance().stopExternalShare();
                }
            }
        } else if (changeType == CbConfProperty.ConfPropertyChangeType.chgUserDataReady) {
            // Records the CTS connect time only on the first user-data-ready of a fresh join, not
            // after a reconnect.
            if (!isReconnected && !isUserDataReady) {
                if (cbConfProperty.isUserDataReady()) {
                    StatUtil.trackCTSConnectEnd();
                }
            }
            // The first false-to-true transition builds the list and menus, caches the user's own
            // record and sets the survey nickname. After a reconnect it also re-checks roll call
            // unless the user cancelled it, forces document sync and replays control and
            // video-sign state. On a first join it initialises ControlService instead. A later
            // ready event only reloads the user list.
            if (!isUserDataReady && cbConfProperty.isUserDataReady()) {
                mUserListPresenter.initUserList();
                mUserListPresenter.checkUserListStatus();
                mUserListPresenter.updateMenu();
                mMeetingView.updateAudioBtnAndMenu(null);
                mySelf = MainBusiness.getInstance().getconfMyUser();
                isUserDataReady = true;
                // The survey nickname falls back to an empty string when the user's own record is
                // not known yet.
                SurveyService.nikeName = getMyself() != null ? getMyself().getUserName() : "";
                if (isReconnected) {
                    isReconnected = false;
                    if (!isCancelRollCall) {
                        checkRollcallStatus(false);
                    }
                    checkDocAndWhiteBoard(true);
                    if (ControlService.getService().isControlStarted()) {
                        checkControlStatus();
                        checkVideoSign();
                    }
                } else {
                    ControlService.getService().init();
                }
            } else if (cbConfProperty.isUserDataReady()) {
                mUserListPresenter.initUserList();
            }
        } else if (changeType == CbConfProperty.ConfPropertyChangeType.chgConfTitle) {
            // Copies the new title into the meeting info saved in shared preferences, if any is
            // stored, so later reads see it.
            MeetingInfoResp meetingInfoResp = SpfUtil.getInstance(TangSdkApp.getAppContext()).getMeetingInfoData();
            if (meetingInfoResp != null) {
                meetingInfoResp.setConferenceTitle(cbConfProperty.getConfTitle());
                SpfUtil.getInstance().setMeetingInfoData(meetingInfoResp);
            }
        }
    }


    /**
     * 重新读取同步与监控状态，并补发发生的变化
     */
    private void checkSyncAndMonitorStatus() {
        // Takes the sync and monitor flags before SyncService.init() re-reads them, so the two
        // snapshots can be compared. A sync turned off, a sync still on, or a monitor turned on or
        // off is replayed as a customized-data event. If the monitor stays on and the user is
        // neither monitored by hand nor already sharing video, the user's own video is shared.
        boolean currentSync = SyncService.get().isSyncOn();
        boolean currentMon = SyncService.get().isMonitorOn();
        SyncService.get().init();
        if (currentSync && !SyncService.get().isSyncOn()) {
            onCbCustomizedDataReceived(new CbCustomizedData(72, "0"));
        } else if (SyncService.get().isSyncOn()) {
            onCbCustomizedDataReceived(new CbCustomizedData(71,
                    MainBusiness.getInstance().getCustomizedData(71L)));
        }
        if (currentMon && !SyncService.get().isMonitorOn()) {
            onCbCustomizedDataReceived(new CbCustomizedData(31, ""));
        } else if (!currentMon && SyncService.get().isMonitorOn()) {
            onCbCustomizedDataReceived(new CbCustomizedData(31, "start"));
        } else if (SyncService.get().isMonitorOn() && !getMyself().isManualMonitor() && !getMyself().isVideoShare()) {
            shareMyVideo(false);
        }
    }

    /**
     * Feeds the stored values of keys 85, 84 and 86 back through onCbCustomizedDataReceived, which
     * passes each one to ControlService. Key 85 is always replayed. Keys 84 and 86 are replayed
     * only while control is started.
     */
    private void checkControlStatus() {
        onCbCustomizedDataReceived(new CbCustomizedData(85,
                MainBusiness.getInstance().getCustomizedData(85L)));
        if (ControlService.getService().isControlStarted()) {
            onCbCustomizedDataReceived(new CbCustomizedData(84,
                    MainBusiness.getInstance().getCustomizedData(84L)));
            onCbCustomizedDataReceived(new CbCustomizedData(86,
                    MainBusiness.getInstance().getCustomizedData(86L)));
        }
    }

    private void checkVideoSign() {
        // Video sign state is replayed only when key 77 is exactly "1". In that case key 78, the
        // signing user, is replayed with its stored value.
        if (TextUtils.equals("1", MainBusiness.getInstance().getCustomizedData(77L))) {
            onCbCustomizedDataReceived(new CbCustomizedData(77, "1"));
            onCbCustomizedDataReceived(new CbCustomizedData(78,
                    MainBusiness.getInstance().getCustomizedData(78L)));
        }
    }

    public CustomizedMessageListener customizedMessageListener;
    public CustomizedMessageManager customizedMessageManager;

    /**
     * Central dispatcher for customized conference data. Besides SDK callbacks, it receives values
     * that reconnect, restore and post-join code fetch and replay. A null bean is ignored. The key
     * selects the handler. Several branches return early when a feature is disabled or the screen
     * is minimized.
     */
    @Override
    public void onCbCustomizedDataReceived(CbCustomizedData customizedData) {
        LogUtil.i(TAG, "onCbCustomizedDataReceived : " + gson.toJson(customizedData));
        if (null == customizedData) {
            return;
        }
        int key = customizedData.getKey();
        switch (key) {
            // 文档演示状态
            case 0: {
                String value = customizedData.getData();
                if (!TextUtils.isEmpty(value)) {
                    // The value has the form "session|type". For example, "12|1" gives contents
                    // ["12","1"] and type 1, so doc session "12" gets focus. Type 0 returns
                    // without action. A non-numeric type makes Integer.parseInt throw out of this
                    // method.
                    String[] contents = value.split("\\|");
                    if (contents.length >= 2) {
                        LogUtil.i(TAG, "current type:" + contents[1]);
                        int type = Integer.parseInt(contents[1]);
                        // 0代表文档结束演示，1代表文档开始演示
                        switch (type) {
                            case 0:
                                return;
                            case 1:
                                MainBusiness.getInstance().setDocSessionFocus(contents[0]);
                                // With sync off, the document view opens only when a main speaker
                                // exists and is a PC client. The share is built from the doc
                                // session currently being shared.
                                if (!SyncService.get().isSyncOn()) {
                                    CbTangUser mainSpeaker = this.mUserListPresenter.getMainSpeaker();
                                    if (mainSpeaker == null) {
                                        return;
                                    }
                                    if (!mainSpeaker.isPC()) {
                                        LogUtil.i(TAG, "speaker is not PC, do not show document");
                                        return;
                                    }
                                    long instanceId = MainBusiness.getInstance().getSharingDocSessionId();
                                    StreamShareInfo info = new StreamShareInfo(mainSpeaker.getUserId(), instanceId);
                                    info.setUser(mainSpeaker);
                                    RoomService.getService().getDocumentService().onDocShareStarted(info);
                                }
                                if (startDocViewAfterSpeakerChanged) {
                                    startDocViewAfterSpeakerChanged = false;
                                }
                                break;
                        }
                    }
                }
            }
            break;
            // 文档当前页同步
            case 3: {
                String value = customizedData.getData();
                if (!TextUtils.isEmpty(value)) {
                    String[] contents = value.split("\\|");
                    if (contents.length >= 2) {
                        LogUtil.i(TAG, "instanceId: " + contents[0] + ", currentPage:" + contents[1]);
                        // The page comes from the value, but the instance comes from the doc
                        // session currently being shared, not from contents[0]. For example, "5|3"
                        // sets page 3 of the current shared document.
                        int instanceId = MainBusiness.getInstance().getSharingDocSessionId();
                        RoomService.getService().getDocumentService().setCurrentDocPage(instanceId, Integer.parseInt(contents[1]));
                    }
                }
            }
            break;
            // 举手开关
            case 40: {
                // Handup key: "1" starts handup and any other value stops it. When handup is
                // disabled in config the method returns, so nothing else in this call runs.
                if (!TangSdkApp.getQsConfig().handupEnabled()) {
                    LogUtil.i(TAG, "--> handup disabled");
                    return;
                }
                if (TextUtils.equals("1", customizedData.getData())) {
                    // start
                    if (isHandupStarted) {
                        LogUtil.i(TAG, "--> handup already started");
                        return;
                    }
                    isHandupStarted = true;
                    // Under host control with the conference muted, the tip goes to common users
                    // or non-speakers in the main room who hold neither a handup nor a speak role.
                    // Without control, a timed alert is shown inside MeetingActivity, and in other
                    // activities a 5000 ms dialog is shown.
                    if (ControlService.getService().isControlStarted()) {
                        if (MainBusiness.getInstance().isConferMute()) {
                            if (((getMyself() != null && getMyself().isRoleCommon())
                                    || ControlService.getService().isMySelfNotSpeakerAndMainRoom())
                                    && !getMyself().hasHandupRole() && !getMyself().hasSpeakRole()) {
                                mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_master_control_handup_tip));
                            }
                        }
                    } else {
                        if (ActivityManager.getInstance().getCurrentActivity() instanceof MeetingActivity) {
                            mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_open), R.drawable.gnet_ic_handup);
                        } else {
                            QsAlert.Builder dialogBuilder = new QsAlert.Builder(ActivityManager.getInstance().getCurrentActivity())
                                    .setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_open))
                                    .setIcon(R.drawable.gnet_ic_handup);
                            QsAlert alert = dialogBuilder.create();
                            AlertManager.getInstance().showDialog(alert, 5000);
                        }
                    }
                    // A muted user with no handup or speak role gets the handup button (ON). If
                    // the user's audio is not open, the button is then disabled (DISABLE).
                    if (getMyself().isAudioMute() && !getMyself().hasHandupRole() && !getMyself().hasSpeakRole()) {
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.ON));
                    }
                    if (!getMyself().isAudioOpen()) {
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.DISABLE));
                    }
                } else {
                    // stop
                    isHandupStarted = false;
                    EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.OFF));
                }

            }
            break;
            // 会议状态
            case 66: {
                // Every status value is posted on the bus. Only "1" and "2" start large-conference
                // mode, and that happens once per presenter.
                String data = customizedData.getData();
                LogUtil.i(TAG, "STATUS==>" + customizedData.getData());
                EventBus.getDefault().post(new MeetingStatusEvent(data));
                if ("1".equals(data) || "2".equals(data)) {
                    onBigConfStart();
                }
            }
            break;
            // 分组状态
            case 70: {
                ConferenceContext.getInstance().setGroupState(customizedData.getData());
                LogUtil.i(TAG, "GROUP==>" + customizedData.getData());
            }
            break;
            // 会议配置
            case 74: {
                String config = customizedData.getData();
                if (!TextUtils.isEmpty(config)) {
                    // An empty config is ignored. A non-empty one goes to MeetingConfigManager,
                    // which calls meetingConfigObserver for each changed field.
                    MeetingConfigManager.getInstance().updateMeetingConfig(config);
                }
            }
            break;
            // 监控
            case 31: {
                // Monitor key: "start" turns monitoring on and any other value ends it. The event
                // is dropped if monitoring is disabled or the screen is minimized.
                if (!TangSdkApp.getQsConfig().monitorEnabled()) {
                    LogUtil.i(TAG, "--> monitor disabled");
                    return;
                }
                if (minized) {
                    LogUtil.i(TAG, "--> minized, monitor changed");
                    return;
                }
                if (TextUtils.equals("start", customizedData.getData())) {
                    LogUtil.i(TAG, "--> monitor on");
                    SyncService.get().onMonitorStart();
                    // With the user's own record unknown or monitored by hand, only an alert is
                    // shown. Otherwise onMonitorOn shows the alert if the user is already sharing
                    // video, or opens the camera preview if not.
                    if (null == getMyself() || getMyself().isManualMonitor()) {
                        mMeetingView.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_monitor_start));
                    } else {
                        onMonitorOn();
                    }
                } else {
                    LogUtil.i(TAG, "--> monitor end");
                    SyncService.get().onMonitorEnd();
                    // When monitoring ends, a video that was force-opened for a user not on the
                    // whitelist is stopped, with a matching alert. The force-open flag is then
                    // cleared in every case.
                    if (getMyself() != null && getMyself().isVideoShare() && SyncService.get().isVideoForceOpen()
                            && !SyncService.get().isInWhiteList(getMyself().getUserId())) {
                        mMeetingView.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_monitor_end_stopshare));
                        stopShareMyVideo();
                    } else {
                        mMeetingView.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_monitor_end));
                    }
                    SyncService.get().setVideoForceOpen(false);
                }
                mUserListPresenter.onSyncChanged(SyncService.get().isSyncOn(), SyncService.get().isMonitorOn());
            }
            break;
            // 自己的角色
            case 4:
                String roles = customizedData.getData();
                // The user's own customized roles, separated by ";", decide whether the command
                // line allows self-unmute.
                onRoleOfEnableRelieveMuteChanged(roles);
                break;
            default:
                break;
            // Keys 85, 84 and 86 go straight to ControlService. checkControlStatus replays these
            // same keys after a reconnect or restore.
            case 85:
                ControlService.getService().onMasterUserIdChanged();
                break;
            case 84:
                ControlService.getService().onSettingChanged();
                break;
            case 86:
                ControlService.getService().onSyncChanged(false);
                break;
            // Keys 77 and 78 carry the video sign state and the signing user id.
            case 77:
                onVideoSignStateChanged(customizedData.getData());
                break;
            case 78:
                onVideoSignUserChanged(customizedData.getData());
                break;
            // 点名
            case 30:
                // Roll call is dropped when disabled, and also in the main room while host control
                // runs. A new roll call clears the user's earlier cancel, and -1 makes rollCall
                // use the start time from the value.
                if (!TangSdkApp.getQsConfig().rollcallEnabled()) {
                    LogUtil.i(TAG, "--> roll call disabled");
                    return;
                }
                if (ControlService.getService().isControlStarted() && ControlService.getService().isMainRoom()) {
                    LogUtil.i(TAG, "control service, main room not response for roll call");
                    return;
                }
                isCancelRollCall = false;
                rollCall(customizedData.getData(), -1);
                break;
        }
    }

    /**
     * The role list is split on ";" and checked for one segment that exactly equals
     * ROLE_ENABLE_SELF_UNMUTE. For example, "x;ROLE_ENABLE_SELF_UNMUTE" gives "1". A null or empty
     * string, or no match, gives "0".
     */
    private void onRoleOfEnableRelieveMuteChanged(String roles) {
        boolean enableRelieveMute = false;
        if (!TextUtils.isEmpty(roles)) {
            String[] split = roles.split(";");
            if (split.length > 0) {
                for (String role : split) {
                    if (TextUtils.equals(role, UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE)) {
                        enableRelieveMute = true;
                        break;
                    }

                }

            }

        }
        TangSdkApp.getmCmdLine().setAllowUserUnmute(enableRelieveMute ? "1" : "0");
    }

    /**
     * The pool service and the view register their video-sign observers before the manager is told
     * of the new state, so the change reaches them.
     */
    private void onVideoSignStateChanged(String enable) {
        RoomService.getService().getPoolService().registerVideoSignEvents();
        mMeetingView.registerVideoSignObserver();
        VideoSignManager.getManager().onVideoSignStateChanged(enable);
    }

    /**
     * Marks control data for a forced refresh before replaying the stored control keys.
     */
    private void restoreMediaPool() {
        ControlService.getService().setForceRefresh();
        checkControlStatus();
    }

    private void onVideoSignUserChanged(String userId) {
        // An empty id is ignored. A non-numeric id is caught and logged. A numeric id not found in
        // the list passes a null user to the manager.
        if (TextUtils.isEmpty(userId)) return;
        try {
            long id = Long.parseLong(userId);
            CbTangUser user = mUserListPresenter.getUserById(id);
            VideoSignManager.getManager().onSignUserChanged(user);
        } catch (Exception e) {
            LogUtil.e(TAG, "onVideoSignUserChanged error, " + e.getMessage(), e);
        }
    }

    /**
     * Document sync is set first and the "session|type" value of key 0 is read after it. Only type
     * 1 (document presenting) re-syncs the view with the presenter. A non-numeric type throws from
     * Integer.parseInt.
     */
    private void checkDocAndWhiteBoard(boolean force) {
        MainBusiness.getInstance().setDocSync(force);
        String value = MainBusiness.getInstance().getCustomizedData(0);
        if (TextUtils.isEmpty(value)) return;
        String[] contents = value.split("\\|");
        if (contents.length >= 2) {
            LogUtil.i(TAG, "current type:" + contents[1]);
            int type = Integer.parseInt(contents[1]);
            // 0代表文档结束演示，1代表文档开始演示
            switch (type) {
                case 0:
                    break;
                case 1:
                    RoomService.getService().getDocumentService().syncDocWithPresenter();
                    break;
            }
        }
    }

    @Override
    public void reconnect() {
        mMeetingView.reconnect();
    }

    /**
     * Start time of the last roll call handled. A repeat with the same start time while no dialog
     * is showing is ignored, so a roll call the user dismissed does not reopen.
     */
    public long rollCallStartTime;

    /**
     * @param value        开始时间|在线人数|点名状态
     * @param startSignTme 签到开始时间，不大于0时使用value中的开始时间
     */
    private void rollCall(String value, long startSignTme) {
        // The value has the form "start|online|state". For example, "1000|12|1" with no dialog
        // showing and a different last start creates a dialog whose sign time is startSignTme if
        // positive, else 1000. The same start again is ignored unless a dialog is showing, in
        // which case the dialog is updated. State 2 hides the dialog. A wrong field count returns,
        // and parse errors are caught and logged.
        if (minized) {
            LogUtil.i(TAG, "minimized, roll call return");
            return;
        }
        LogUtil.i(TAG, "--> rollcall : " + value);
        if (minized) {
            LogUtil.i(TAG, "minized, roll call return");
            return;
        }
        if (TextUtils.isEmpty(value)) return;
        try {
            String[] contents = value.split("\\|");
            if (contents.length != 3) return;
            int rollCall = Integer.parseInt(contents[2]);
            long startTime = Long.parseLong(contents[0]);
            int onLineCount = Integer.parseInt(contents[1]);
            if (currentRollCallDialog == null || !currentRollCallDialog.isShowing()) {
                if (startTime == rollCallStartTime) {
                    LogUtil.i(TAG, "repeat roll call dialog");
                    return;
                }
            }
            rollCallStartTime = startTime;
            // Creating, updating and clearing the dialog reference happen under the presenter
            // lock, the same lock used by customized messages and the self-mute alert.
            synchronized (this) {
                if (rollCall == 1) {
                    if (currentRollCallDialog != null && currentRollCallDialog.isShowing()) {
                        currentRollCallDialog.updateRollCallInfo(startTime, onLineCount);
                    } else {
                        currentRollCallDialog = new RollCallDialog(ActivityManager.getInstance().getCurrentActivity());
                        currentRollCallDialog.setRollCallInfo(startTime, onLineCount, startSignTme > 0 ? startSignTme : startTime);
                        // Dismissing clears the reference so the next state-1 event builds a new
                        // dialog. Cancelling also sets isCancelRollCall, which keeps reconnect and
                        // restore from re-checking roll call.
                        currentRollCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                currentRollCallDialog = null;
                            }
                        });
                        currentRollCallDialog.setRollCallDialogListener(new RollCallDialog.IRollCallDialogListener() {

                            @Override
                            public void cancelDialog() {
                                isCancelRollCall = true;
                                currentRollCallDialog = null;
                            }
                        });
                        AlertManager.getInstance().showDialogImmediately(currentRollCallDialog, -1L);
                    }
                } else if (rollCall == 2) {
                    if (currentRollCallDialog != null) {
                        currentRollCallDialog.hide();
                        currentRollCallDialog = null;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "roll call exception:" + e.getMessage());
        }

    }

    @Override
    public void onCbCustomizedMessageReceived(String message) {
        LogUtil.i(TAG, "onCbCustomizedMessageReceived: " + message);
        synchronized (this) {
            if (customizedMessageListener == null) {
                customizedMessageListener = new CustomizedMessageListener() {
                    @Override
                    public void openVideoForShare(String key) {
                        if (!(ActivityManager.getInstance().getCurrentActivity() instanceof MeetingActivity)) {
                            ActivityManager.getInstance().clearAfter(MeetingActivity.class);
                        }
                        if (ControlService.getService().isControlStarted()) {
                            mMeetingView.previewVideoBeforeShare("", true, false);
                        } else {
                            mMeetingView.previewVideoBeforeShare("", false, true);
                        }
                    }

                    @Override
                    public void openVideoForMonitor(String data) {
                        mMeetingView.previewVideoBeforeShare(TangSdkApp.getAppContext().getString(R.string.gnet_monitor_start_preview_seegle), false, true);
                    }

                    @Override
                    public void closeVideoForShare(String key) {
                        // Stops the user's own video only if the user is known and currently
                        // sharing.
                        if (getMyself() == null) {
                            return;
                        }
                        if (getMyself().isVideoShare()) {
                            LogUtil.i(TAG, "stop share my video for master control");
                            stopShareMyVideo();
                        }
                    }

                    @Override
                    public void synchronize(String docSessionId) {
                        RoomService.getService().getDocumentService().syncDocWithPresenter();
                    }

                    @Override
                    public void onExtendMeeting(ExtendMeetingMessage extendMeetingMessage) {
                        if (null != extendMeetingMessage) {
                            // Status 61 produces a countdown in milliseconds from two Unix second
                            // values. For example, end 1600 and server time 1000 give
                            // (1600-1000)*1000 = 600000 ms. Any other status passes -1. A null
                            // message is ignored.
                            if (extendMeetingMessage.getHostProductStatus() == 61) {
                                long endUnixTime = extendMeetingMessage.getEndUnixTime();
                                long currentUnixTime = extendMeetingMessage.getServerUnixTime();
                                LogUtil.i(TAG, "serverUnixTime:" + currentUnixTime + ", endUnixTime:" + endUnixTime);
                                // 输入时间单位为毫秒
                                long timeout = endUnixTime * 1000 - currentUnixTime * 1000;
                                mMeetingView.onExtendMeeting(timeout);
                            } else {
                                mMeetingView.onExtendMeeting(-1);
                            }
                        }
                    }

                    @Override
                    public void onUserJoinNewConf(String nickName) {
                        // Shows a dialog naming the account that joined another conference. Its
                        // only button dismisses it.
                        DialogConfig config = new DialogConfig();
                        config.setTitle(TangSdkApp.getAppContext().getString(R.string.gnet_kick_user_reason4_title));
                        config.setMessage(String.format(TangSdkApp.getAppContext().getString(R.string.gnet_kick_user_reason4_msg), nickName));
                        config.setNegtiveText(TangSdkApp.getAppContext().getString(R.string.gnet_enter_got_it));
                        config.setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        mMeetingView.showQsAlertDialog(config);
                    }
                };
                customizedMessageManager.addCustomizedMessageListener(customizedMessageListener);
            }

            customizedMessageManager.onCustomizedMessageReceived(message);
        }
    }

    /**
     * Runs once per presenter. It marks the conference as max, posts BigConfEvent, refreshes the
     * audio menu and user list, stops the user's own video unless the user is main speaker, and
     * then shows the explanation dialog.
     */
    private void onBigConfStart() {
        if (!hasShowBigConfDialog) {
            hasShowBigConfDialog = true;
            TangSdkApp.getmCmdLine().setMax(true);
            EventBus.getDefault().post(new BigConfEvent());
            mMeetingView.updateAudioBtnAndMenu(null);
            mUserListPresenter.initUserList();
            if (getMyself() != null && !getMyself().isRoleMainSpeaker() && getMyself().isVideoShare()) {
                stopShareMyVideo();
            }
            showBigConfAlert();
        }
    }

    /**
     * The host gets a two-bullet message and other users a three-bullet one. The title is
     * formatted with the scale threshold. The dialog cannot be cancelled, and confirming posts
     * BigConfEvent(true). While joining (status 0) it is queued with addDialog, otherwise shown
     * through showDialog.
     */
    private void showBigConfAlert() {
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(ActivityManager.getInstance().getCurrentActivity());
        if (getMyself() != null && getMyself().isRoleMaster()) {
            builder.setSpannableMessag(CommonUtil.addBulletSpan(ContextCompat.getColor(TangSdkApp.getAppContext(), R.color.gnet_alert_dialog_text_gray), TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg1), TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg2)));
        } else {
            builder.setSpannableMessag(CommonUtil.addBulletSpan(ContextCompat.getColor(TangSdkApp.getAppContext(), R.color.gnet_alert_dialog_text_gray), TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg1), TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg2), TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_msg3)));
        }
        builder.setTitle(TangSdkApp.getAppContext().getString(R.string.gnet_big_conf_alert_title, TangSdkApp.getmCmdLine().getScaleThreshold()))
                .setMessage("")
                .setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_alert_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertManager.getInstance().clearToast();
                        dialog.dismiss();
                        EventBus.getDefault().post(new BigConfEvent(true));
                    }
                })
                .contentAlignCenter(false);
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (meetingStatus == 0) {
            AlertManager.getInstance().addDialog(dialog, -1);
        } else {
            AlertManager.getInstance().showDialog(dialog, -1);
        }
    }

    private void onMonitorOn() {
        // A user already sharing video only gets the monitor alert. Otherwise the camera preview
        // opens with the monitor message.
        if (getMyself() != null && getMyself().isVideoShare()) {
            mMeetingView.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_monitor_start));
        } else {
            mMeetingView.previewVideoBeforeShare(TangSdkApp.getAppContext().getString(R.string.gnet_monitor_start_preview), false, true);
        }
    }

    /**
     * 成员处于同步状态时询问是否停止共享，否则直接停止该成员的视频共享
     *
     * @param userInfo 当前成员信息
     */
    @Override
    public void onSyncVideoBtnClick(CbTangUser userInfo) {
        if (userInfo == null) {
            return;
        }
        // A synced member is asked first, and a positive answer stops the user's own video. A
        // member not in sync has that member's share stopped at once with the current camera id.
        if (userInfo.isSync()) {
            DialogConfig dialogConfig = new DialogConfig();
            dialogConfig.setTitle("")
                    .setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_sync_stopshare_ask));
            dialogConfig.setPositiveText(TangSdkApp.getAppContext().getString(R.string.gnet_sync_stopshare_ask_pos));
            dialogConfig.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    stopShareMyVideo();
                }
            });
            dialogConfig.setNegtiveText(TangSdkApp.getAppContext().getString(R.string.gnet_sync_stopshare_ask_neg));
            dialogConfig.setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogConfig.setCancelable(false);
            mMeetingView.showQsAlertDialog(dialogConfig);
        } else {
            MainBusiness.getInstance().stopVideoShare(userInfo.getUserId(), RoomService.getService().getVideoService().getCurrentCameraId());
        }
    }

    /**
     * Offers to open the user's own video view. The positive button views it and closes the user
     * list without animation.
     */
    private void showVideoViewDialog() {
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.setTitle("")
                .setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_video_control_open_msg))
                .setPositiveText(TangSdkApp.getAppContext().getString(R.string.gnet_video_control_open_see_myself))
                .setNegtiveText(TangSdkApp.getAppContext().getString(R.string.gnet_video_control_open_got_it))
                .setOnPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startViewVideo(getMyself().getUserId());
                        mMeetingView.closeUserList(false);
                        dialog.dismiss();
                    }
                })
                .setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        mMeetingView.showQsAlertDialog(dialogConfig);
    }

    /**
     * Only a successful reconnect is handled. After a network loss (status 4) it notifies the app
     * with RE_ONLINE, sets the view to state 5 and the status to 1, and resets isUserDataReady, so
     * the next user-data-ready event runs the reconnect recovery in onCbConfPropertyChanged.
     * Without a prior loss it just reloads the user list.
     */
    @Override
    public void onCbConfReconnected(TANG_JOINCONF_STATUS status) {
        LogUtil.i(TAG, "Meeting ReConnect：" + status.swigValue());
        if (status == TANG_JOINCONF_STATUS.JOINCONFSTATUS_RECONNECTSUCCEEDED) {
            if (meetingStatus == 4) {
                if (TangInterface.mMeetingStatusCallBack != null) {
                    BaseResp<TangInterface.MeetingStatus> baseResp = new BaseResp<>();
                    baseResp.setReturn(true, 0, "", TangInterface.MeetingStatus.RE_ONLINE);
                    TangInterface.mMeetingStatusCallBack.onCallback(baseResp);
                }
                mMeetingView.onMeetingStateChanged(5);
                setMeetingStatus(1);
                isReconnected = true;
                isUserDataReady = false;
            } else {
                mUserListPresenter.initUserList();
            }
        }
    }

    /**
     * Applies one user property change. The comparisons all run before
     * mUserListPresenter.onUserPropertyChanged at the very end, so the earlier lookups read the
     * list's entry from before this event. The order of the blocks matters: corridor rewriting
     * comes first, then the user's own audio, video tips, handup, roles, customized roles and
     * name.
     */
    @Override
    public void onCbUserPropertyChanged(CbTangUser changedUser) {
        LogUtil.i(TAG, "---> user property changed: " + changedUser.getPropertyChangeType() + ", data: " + gson.toJson(changedUser));
        // A corridor change for the user is turned into an audio status change, with audio status
        // 6 while in the corridor, so the audio block below handles it.
        if (changedUser.getUserId() == MainBusiness.getInstance().getconfMyUserId()
                && changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgCorridor) {
            changedUser.setPropertyChangeType(CbTangUser.PropertyChangeType.chgAudioStatus);
            if (changedUser.isCorridor()) {
                changedUser.setAudioStatus(6l);
            }
        }
        if (changedUser.getUserId() == MainBusiness.getInstance().getconfMyUserId()
                && changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgAudioStatus) {
            boolean isConferMute = MainBusiness.getInstance().isConferMute();
            CbTangUser currentUser = mUserListPresenter.getUserById(changedUser.getUserId());
            // Audio has just opened for the user, either because there was no list entry yet or
            // because it was closed before.
            if (currentUser == null || !currentUser.isAudioOpen()) {
                if (changedUser.isAudioOpen()) {
                    // While joining, the user's audio opening is what ends the successful
                    // enter-meeting statistic for the VoIP and PSTN paths.
                    if (meetingStatus == 0) {
                        StatUtil.trackEnterMeetingEventEnd(true, 0);
                    }
                    mMeetingView.closeAudioAnim();
                    mMeetingView.updateAudioBtnAndMenu(CbTangUser.PropertyChangeType.chgAudioStatus);
                    CbTangUser user = getMyself();
                    if (user != null && user.isRoleMainSpeaker()) {
                        if (isConferMute && user.isAudioMute()) {
                            // 全员静音时主讲人取消自己的静音
                            LogUtil.i(TAG, "---> I'm speaker when conf is mute, unmute myself");
                            // A main speaker who joins audio while the whole conference is muted
                            // is unmuted right away.
                            MainBusiness.getInstance().unMuteUser(user.getUserId());
                        }
                    }
                    // Under host control with the conference muted, a user who is not the speaker
                    // and is in the main room is muted again as soon as audio opens.
                    if (user != null && ControlService.getService().isControlStarted()) {
                        if (isConferMute && ControlService.getService().isMySelfNotSpeakerAndMainRoom()) {
                            MainBusiness.getInstance().muteUser(user.getUserId());
                        }
                    }
                    if (changedUser.isAudioVoip()) {
                        enableLoudSpeaker(true);
                    }
                }
            }
            // XOR is true only when the open state flipped between the stored entry and the
            // change. Only then does the audio service learn the previous status.
            if (currentUser != null && (currentUser.isAudioOpen() ^ changedUser.isAudioOpen())) {
                audioService.onUserAudioStatusChanged(changedUser, currentUser.getAudioStatus());
            }
            if (changedUser.isAudioPstn()) {
                mMeetingView.hidePstnChanging();
                savePhoneNumber();
            }
            // Switching onto VoIP turns the loudspeaker on and ends the PSTN-calling state.
            if ((currentUser == null || !currentUser.isAudioVoip()) && changedUser.isAudioVoip()) {
                enableLoudSpeaker(true);
                MeetingContext.context().setPstnCalling(false);
            }
            // The user leaves the meeting when a PSTN leg drops without a VoIP switch in progress,
            // or when the user has no list entry while minimized. The survey is requested, and the
            // return skips every later block for this change.
            if ((currentUser == null && minized)
                    || (currentUser != null && currentUser.isAudioPstn() && !changedUser.isAudioOpen() && !isStartingVoip)) {
                LogUtil.i(TAG, "---> pstn call off, exit meeting");
                setNeedShowSurvey();
                exitMeeting();
                return;
            }

            // Completes an audio type switch. Once the new channel opens, muteState 1 re-mutes an
            // unmuted user, and the flag clears whether or not muting was needed.
            if (audioTypeChanged && changedUser.isAudioOpen()) {
                if (muteState == 1 && !changedUser.isAudioMute()) {
                    MainBusiness.getInstance().muteUser(changedUser.getUserId());
                    LogUtil.i(TAG, "---> audio is mute, mute myself");
                }
                audioTypeChanged = false;
                LogUtil.i(TAG, "---> toggle audioTypeChanged: false");
            }
        }
        // Shows an "opened video" tip only when another user starts sharing and canShowTip allows
        // it. Names longer than 7 characters are shortened.
        if (changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgVideoShareStatus) {
            if (changedUser.getUserId() != MainBusiness.getInstance().getconfMyUserId()) {
                if (changedUser.isVideoShare() && canShowTip(changedUser)) {
                    String tips = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_video_who_open), getShortName(changedUser.getUserName()));
                    mMeetingView.showTip(3, tips);
                }
            }
        }
        // Own audio or video changes refresh the audio button and menu. An own audio change also
        // clears isStartingVoip once VoIP is up. With handup enabled and audio open, a mute shows
        // the handup button, and an unmute removes any handup role and hides the button.
        if ((changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgAudioStatus ||
                changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgVideoShareStatus)
                && changedUser.getUserId() == MainBusiness.getInstance().getconfMyUserId()) {
            if (changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgAudioStatus) {
                if (changedUser.isAudioVoip() && isStartingVoip) {
                    isStartingVoip = false;
                }
                if (MainBusiness.getInstance().isHandupEnabled()
                        && changedUser.isAudioOpen()) {
                    if (changedUser.isAudioMute()) {
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.ON));
                    } else {
                        if (getMyself().hasHandupRole()) {
                            MainBusiness.getInstance().removeUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                        }
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.OFF));
                    }
                }
            }
            mMeetingView.updateAudioBtnAndMenu(changedUser.getPropertyChangeType());
        }
        if (changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgUserRoles) {
            //Roles属性发生变化
            CbTangUser currentUser = mUserListPresenter.getUserById(changedUser.getUserId());
            // Tracks speaker handover for the pool. A user losing main speaker is remembered in
            // preSpeakerId, and a user gaining it is reported together with the remembered old
            // speaker.
            if (currentUser != null) {
                boolean isCurrentMainSpeaker = currentUser.isRoleMainSpeaker();
                boolean isChangedMainSpeaker = changedUser.isRoleMainSpeaker();
                boolean isMySelf = currentUser.getUserId() == getMyself().getUserId();
                if (!isCurrentMainSpeaker && isChangedMainSpeaker) {
                    // 有人变成speaker
                    LogUtil.i(TAG, "user get speaker, notify pool");
                    if (preSpeakerId > 0) {
                        CbTangUser oldSpeaker = MainBusiness.getInstance().getUserByID(preSpeakerId);
                        RoomService.getService().getPoolService().onUserRoleChanged(oldSpeaker, changedUser);
                        preSpeakerId = -1;
                    }
                } else if (isCurrentMainSpeaker && !isChangedMainSpeaker) {
                    preSpeakerId = changedUser.getUserId();
                }
                // With sync off, desktop sharing follows the speaker role. The user's own share
                // stops on losing speaker, along with the video in a max conference. It also stops
                // when the user is speaker while another user changes, or when another user
                // becomes speaker while the user is not.
                if (!SyncService.get().isSyncOn()) {
                    if (isCurrentMainSpeaker && !isChangedMainSpeaker) {
                        if (isMySelf) {
                            stopShareDesktop();
                            if (TangSdkApp.getmCmdLine().isMax() && currentUser.isVideoShare()) {
                                stopShareMyVideo();
                            }
                        }
                    } else if (getMyself() != null && !currentUser.isRoleMainSpeaker() && getMyself().isRoleMainSpeaker()) {
                        //新的speaker
                        if (MainBusiness.getInstance().isMyDesktopSharing()) {
                            stopShareDesktop();
                        }
                    } else if (getMyself() != null && currentUser.isRoleMainSpeaker() && !getMyself().isRoleMainSpeaker()) {
                        stopShareDesktop();
                    }
                }
            }
            // Anyone gaining main speaker triggers a tip. If it is the user, any handup role is
            // withdrawn, the user is unmuted and the recorder learns of the new speaker.
            if ((currentUser == null || !currentUser.isRoleMainSpeaker()) && changedUser.isRoleMainSpeaker()) {
                mMeetingView.showTip(0, String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_become_main_speaker), changedUser.getUserName()));
                if (changedUser.getUserId() == getMyself().getUserId()) {
                    if (MainBusiness.getInstance().isHandupEnabled() && getMyself().hasHandupRole()) {
                        MainBusiness.getInstance().removeUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.CANCEL, false));
                    }
                    if (getMyself().isAudioMute()) {
                        LogUtil.i(TAG, "---> become speaker, unmute myself");
                        MainBusiness.getInstance().unMuteUser(getMyself().getUserId());
                    }
                    recordManager.onSpeakerChanged(changedUser.getUserId());
                }
            }
            // In the user's own conference, and only while a PC client with the same UMS account
            // is present, a drop from roles 6 to common shows the host-and-speaker loss dialog,
            // and a drop from master to common shows the host loss dialog unless degradedMySelf
            // suppresses it once.
            if (currentUser != null && changedUser.getUserId() == getMyself().getUserId()) {
                if (TangSdkApp.getmCmdLine().isMyConf()) {
                    if (mUserListPresenter.getPCUserByUmsId(getMyself().getUmsUserId()) != null) {
                        if (currentUser.getRoles() == 6L && changedUser.getRoles() == CbTangUser.Role.ROLE_COMMON) {
                            showRolesLostDialog(true);
                            onLoseHostOrSpeakerRole();
                        } else if (currentUser.getRoles() == CbTangUser.Role.ROLE_MASTER && changedUser.getRoles() == CbTangUser.Role.ROLE_COMMON) {
                            if (degradedMySelf) {
                                degradedMySelf = false;
                                LogUtil.i(TAG, "--> degrade, don't show dialog");
                            } else {
                                showRolesLostDialog(false);
                                onLoseHostOrSpeakerRole();
                            }
                        }
                        StatUtil.trackIsHost(changedUser.isRoleMaster());
                    }
                }

                // Regaining master from common refetches the secondary data at once, or after
                // restore if minimized.
                if (currentUser.getRoles() == CbTangUser.Role.ROLE_COMMON && changedUser.isRoleMaster()) {
                    if (minized) {
                        aquiredMasterRole = true;
                    } else {
                        onReaquiredHostRole();
                    }
                }

            }
            mMeetingView.updateAudioBtnAndMenu(CbTangUser.PropertyChangeType.chgUserRoles);
        } else if (changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgUserCustomizedRoles
                && changedUser.getUserId() == getMyself().getUserId()) {
            // Handles the user's own customized roles. Without a list entry nothing changes. A
            // flip of the show-user-list role reloads the list and returns, which skips the handup
            // and share-video handling below for this event.
            CbTangUser currentUser = mUserListPresenter.getUserById(changedUser.getUserId());
            if (currentUser == null) return;
            if ((changedUser.hasShowUserListRole() ^ currentUser.hasShowUserListRole())) {
                if (changedUser.hasShowUserListRole()) {
                    mMeetingView.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_hide_participants_close_tip));
                }
                mUserListPresenter.initUserList();
                return;
            } else if (MainBusiness.getInstance().isHandupEnabled()) {
                boolean hasSpeaker = changedUser.hasSpeakRole();
                boolean hasHanding = changedUser.hasHandupRole();
                boolean currentHasSpeaker = currentUser.hasSpeakRole();
                // Acts only when the handup or speak role actually changed. Speak without handup
                // posts SPEAK, handup without speak posts HANDING, and neither posts CANCEL with a
                // message based on the previous role. Having both posts nothing. While minimized,
                // the last event is kept for restore.
                if (hasHanding != currentUser.hasHandupRole() || hasSpeaker != currentHasSpeaker) {
                    if (hasSpeaker && !hasHanding) {
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.SPEAK));
                        if (minized) {
                            handupItemEvent = new HandupEvent(HandupEvent.TYPE.SPEAK);
                        }
                    } else if (hasHanding && !hasSpeaker) {
                        EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.HANDING));
                        if (minized) {
                            handupItemEvent = new HandupEvent(HandupEvent.TYPE.HANDING);
                        }
                    } else if (!hasSpeaker && !hasHanding) {
                        HandupEvent handupEvent = new HandupEvent(HandupEvent.TYPE.CANCEL, showHandupCancelAlert);
                        if (currentUser.hasHandupRole()) {
                            handupEvent.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_cancle));
                        } else if (currentUser.hasSpeakRole()) {
                            handupEvent.setShowAlert(true);
                            handupEvent.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_handup_close_by_host));
                        }
                        EventBus.getDefault().post(handupEvent);
                        if (minized) {
                            handupItemEvent = handupEvent;
                        }
                    }
                }
            }

            // 非自己会议才处理共享视频的权限，自己会议不需要处理
            boolean isMyMeeting = TangSdkApp.getmCmdLine().isMyConf();
            // Share-video and chat role changes apply only to conferences the user does not own.
            // Gaining share-video shows an allow toast for non-hosts, and losing it shows a
            // forbidden toast and stops the video. Chat role flips post UserRoleEvent.
            Log.i(TAG, "isMyMeeting -->" + !isMyMeeting);
            if (!isMyMeeting) {
                boolean hadShareVideoRole = currentUser.hasShareVideoRole();
                boolean mHasShareVideoRole = changedUser.hasShareVideoRole();
                if (!hadShareVideoRole && mHasShareVideoRole) {
                    if (meetingStatus == 1 && !changedUser.isRoleMaster()) {
                        AlertManager.getInstance().showToast(TangSdkApp.getAppContext().getString(R.string.gnet_share_video_allow));
                    }
                    mMeetingView.updateAudioBtnAndMenu(null);
                } else if (hadShareVideoRole && !mHasShareVideoRole) {
                    if (meetingStatus == 1) {
                        AlertManager.getInstance().showToast(TangSdkApp.getAppContext().getString(R.string.gnet_share_video_forbidden));
                    }
                    mMeetingView.updateAudioBtnAndMenu(null);
                    mMeetingView.stopShareMyVideo();
                }
                boolean hadChatRole = currentUser.hasChatRole();
                boolean mHasChatRole = changedUser.hasChatRole();
                if (!hadChatRole && mHasChatRole) {
                    EventBus.getDefault().post(new UserRoleEvent(true));
                } else if (hadChatRole && !mHasChatRole) {
                    EventBus.getDefault().post(new UserRoleEvent(false));
                }
            }
        }
        // Name changes also reach the media pool so tiles show the new name.
        if (changedUser.getPropertyChangeType() == CbTangUser.PropertyChangeType.chgUserName) {
            RoomService.getService().getPoolService().onUserNameChanged(changedUser);
        }
        mUserListPresenter.onUserPropertyChanged(changedUser);
    }

    /**
     * Looks among the other clients of the old or new speaker for the first one that shares video
     * that is not yet shown. That client is viewed only with sync off or when the client is
     * synced. The search stops at the first candidate either way, and the result tells whether a
     * view was started.
     */
    private boolean pushSpeakerVideo(long srcSpeakerId, long desSpeakerId) {
        if (!TangSdkApp.getQsConfig().videoEnabled()) {
            LogUtil.i(TAG, "--> video function disabled ");
            return false;
        }
        if (meetingStatus == 4) {
            LogUtil.i(TAG, "--> push speaker video return for net disconnect");
            return false;
        }
        boolean hasPushVideo = false;
        CbTangUser[] speakerClient = mUserListPresenter.getOtherClient(srcSpeakerId, desSpeakerId);
        for (CbTangUser client : speakerClient) {
            if (client != null && client.isVideoShare() && !client.isShowVideo()) {
                LogUtil.i(TAG, "--> Speaker is not sharing video, view other client's video:" + client.getUserId());
                if (!SyncService.get().isSyncOn() || client.isSync()) {
                    startViewVideo(client.getUserId());
                    hasPushVideo = true;
                }
                break;
            }
        }
        return hasPushVideo;
    }


    /**
     * Losing a role cancels any countdown and rebuilds the user list for the reduced rights.
     */
    private void onLoseHostOrSpeakerRole() {
        mMeetingView.cancelCountDown();
        mUserListPresenter.initUserList();

    }

    private void onReaquiredHostRole() {
        CmdlineBean cmdline = TangSdkApp.getmCmdLine();
        // The UMS user id is parsed as an int, so a non-numeric or too large id throws here before
        // any request is sent.
        SecondaryDataReq request = new SecondaryDataReq(Integer.parseInt(cmdline.getUmsUserId()), cmdline.getCid(), cmdline.getConfId());
        request.setClientType(6);
        request.setLanguage(LanguageSettingUtil.getInstance(TangSdkApp.getAppContext()).getLanguageString());

        // On success, the company-contacts flag (1 means show) and the secondary data are stored,
        // then the countdown is re-checked. A failure is only logged.
        HttpMethods.getInstance().getJoinSecondaryData(request, new BaseSubscriber<SecondaryDataResp>() {
            @Override
            public void onSuccess(SecondaryDataResp resp) {
                MeetingContext.context().setShowCompanyContactsUI(resp.getShowCompanyContactsUI() == 1);
                MeetingContext.context().setSecondaryData(resp);
                mMeetingView.checkCountDown();
            }

            @Override
            public void onFailed(int code, String message, Object response) {
                LogUtil.i(TAG, "getJoinSecondrayData failed:" + message);
            }
        });

    }

    @Override
    public void setShowHandupCancelAlert(boolean showHandupCancelAlert) {
        this.showHandupCancelAlert = showHandupCancelAlert;
    }

    public boolean showingAsk = false;

    /**
     * Users added before user data is ready are dropped, because initUserList builds the full list
     * later. A main speaker is recorded as the previous speaker before the user is added. The join
     * tip passes both canShowTip and notShowAddRemoveTips.
     */
    @Override
    public void onCbUserAdded(CbTangUser tangUser) {
        if (!isUserDataReady) {
            LogUtil.i(TAG, "meeting not ready, user add aborted");
            return;
        }
        LogUtil.i(TAG, "---> user add:" + gson.toJson(tangUser));
        if (tangUser.isRoleMainSpeaker()) {
            mUserListPresenter.updatePreSpeaker(tangUser.getUserId());
        }
        mUserListPresenter.addUser(tangUser);
        if (canShowTip(tangUser)) {
            if (notShowAddRemoveTips(tangUser)) {
                return;
            }
            String text = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_who_join_meeting), getShortName(tangUser.getUserName()));
            mMeetingView.showTip(0, text);
        }
    }

    /**
     * Hides join and leave tips for common users unless the user's own customized roles contain
     * "30". It also hides them when the roles contain no "8" and the user is not host. If the
     * user's own record is missing, every common user's tip is hidden.
     */
    private boolean notShowAddRemoveTips(CbTangUser tangUser) {
        boolean notShow = false;
        boolean showNickname = false;
        boolean hasAskHost = false;
        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        String enterMyRole = null;
        if (myUser != null) {
            enterMyRole = myUser.getUserCustomizedRoles();
            showNickname = enterMyRole.contains("30");
            hasAskHost = enterMyRole.contains("8");
        }
        if (!showNickname && tangUser.isRoleCommon()) {
            notShow = true;
        }
        if (!notShow && !hasAskHost && !MainBusiness.getInstance().getconfMyUser().isRoleMaster() && tangUser.isRoleCommon()) {
            notShow = true;
        }

        return notShow;
    }

    @Override
    public void onCbUserRemoved(CbTangUser tangUser) {
        LogUtil.i(TAG, "---> user remove:" + gson.toJson(tangUser));
        long myUserId = MainBusiness.getInstance().getconfMyUserId();
        // A zero own id means the user is not set up yet, and the user's own removal is handled by
        // leave callbacks, so both are skipped. A host leaving also closes the roll call dialog.
        if (myUserId != 0L && tangUser.getUserId() != myUserId) {
            mUserListPresenter.removeUser(tangUser);
            mMeetingView.onUserRemoved(tangUser.getUserId());
            if (canShowTip(tangUser)) {
                if (notShowAddRemoveTips(tangUser)) {
                    return;
                }
                String tip = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_who_leave_meeting), getShortName(tangUser.getUserName()));
                mMeetingView.showTip(1, tip);
            }
            if (tangUser.isRoleMaster()) {
                onConfHostLeft();
            }
            EventBus.getDefault().post(new UserRemovedEvent(tangUser.getUserId()));
        }
    }

    /**
     * A roll call cannot continue without the host, so its dialog is hidden and dropped.
     */
    private void onConfHostLeft() {
        LogUtil.i(TAG, "--> conf host left");
        if (currentRollCallDialog != null) {
            LogUtil.i(TAG, "--> conf host left, rollcall close");
            currentRollCallDialog.hide();
            currentRollCallDialog = null;
        }
    }

    /**
     * Status 2 is set before the view hears of it and before leaving, so session errors and a
     * network disconnect that arrive during the leave are ignored. Leaving goes through leaveConf,
     * while endMeeting goes through endConf.
     */
    @Override
    public void exitMeeting() {
        LogUtil.i(TAG, "MeetingPresenter, exitMeeting()");
        setMeetingStatus(2);
        mMeetingView.onMeetingStateChanged(meetingStatus);
        leaveConf();
    }

    @Override
    public void endMeeting() {
        LogUtil.i(TAG, "MeetingPresenter, endMeeting()");
        setMeetingStatus(2);
        mMeetingView.onMeetingStateChanged(meetingStatus);
        endConf();
    }


    @Override
    public void startShareMyViedo() {
        // In a max conference only the main speaker may share video. Hardware joins cannot share
        // while the device is offline.
        if (TangSdkApp.getmCmdLine().isMax() && !getMyself().isRoleMainSpeaker()) {
            LogUtil.i(TAG, "confer is max, don't share video after reconnect");
            return;
        }
        if (TangInterface.isJoinHardware() && isHardwareOffline) {
            LogUtil.i(TAG, "hardware offline, can't start share video");
            return;
        }
        shareMyVideo(true);
    }

    private void shareMyVideo(boolean audioOpen) {
        RoomService.getService().getVideoService().startShareMyVideo();
    }

    /**
     * Does nothing unless the user is in the meeting (status 1).
     */
    @Override
    public void stopShareMyVideo() {
        if (meetingStatus != 1) return;
        RoomService.getService().getVideoService().stopShare();
    }

    /**
     * Spaces are stripped from each number. For example, " 12 34 " becomes "1234". All numbers are
     * dialled in one pstnCall. A null list makes no call, while an empty list still calls pstnCall
     * with no numbers.
     */
    @Override
    public void multiCall(List<BeanCollection> beanCollectionList) {
        List<String> phoneList = new ArrayList<>();
        if (beanCollectionList != null) {
            String phoneNumber;
            for (BeanCollection beanCollection : beanCollectionList) {
                phoneNumber = beanCollection.getPhone().trim().replaceAll(" ", "");
                phoneList.add(phoneNumber);
                LogUtil.i(TAG, "pstn call : " + phoneNumber);
                LogUtil.i("TAG", "Name: " + beanCollection.getName());
            }
            MainBusiness.getInstance().pstnCall(phoneList);
        }
    }

    /**
     * Already on VoIP means no restart.
     */
    @Override
    public void startVoip() {
        LogUtil.i(TAG, "--> startVoip");
        if (getMyself().isAudioVoip()) return;
        MainBusiness.getInstance().startVoip();
    }

    /**
     * Dials callNumber for the user and marks PSTN calling. A later hang-up while this mark is set
     * makes onPhoneStateChanged leave the meeting.
     */
    @Override
    public void startPstn() {
        LogUtil.i(TAG, "--> startPstn");
        MainBusiness.getInstance().pstnCall(getMyself().getUserId(), callNumber);
        MeetingContext.context().setPstnCalling(true);
    }

    @Override
    public void onCbAudioPropertyChanged(CbAudioProperty audioProperty) {
        // A conference mute change always rebuilds the list and menus. Only an actual flip of
        // isConfMute notifies the view. When a mute-all reaches a host, it is tracked, and under
        // control a host who is a non-speaker in the main room is muted as well.
        if (audioProperty.getChangeType() == CbAudioProperty.AudioPropertyChangeType.conferMuteStatus) {
            LogUtil.i(TAG, "confer mute status change:" + audioProperty.getConferMuteStatus());
            mUserListPresenter.initUserList();
            if (isConfMute ^ audioProperty.getConferMuteStatus()) {
                isConfMute = audioProperty.getConferMuteStatus();
                mMeetingView.onConfMuteStatusChanged(isConfMute);
                if (isConfMute && getMyself() != null && getMyself().isRoleMaster()) {
                    StatUtil.trackMuteAll();
                    if (ControlService.getService().isControlStarted() && ControlService.getService().isMySelfNotSpeakerAndMainRoom()) {
                        MainBusiness.getInstance().muteUser(getMyself().getUserId());
                    }
                }
            }
            mUserListPresenter.updateMenu();
            mMeetingView.updateAudioBtnAndMenu(null);

        } else if (audioProperty.getChangeType() == CbAudioProperty.AudioPropertyChangeType.devicePermission) {
            // Losing microphone permission while joining exits with an audio error. Later it stops
            // VoIP and warns only when no phone call is active (phone state -1 or 0).
            boolean devicePermission = audioProperty.getDevicePermission();
            LogUtil.i(TAG, "device permission : " + devicePermission);
            if (!devicePermission) {
                if (meetingStatus == 0) {
                    CallErrorBean errorBean = new CallErrorBean(1, TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_micro_error), "");
                    mMeetingView.exitMeetingWithCallError(errorBean);
                } else {
                    MainBusiness.getInstance().stopVoip();
                    if (currentPhoneState == -1 || currentPhoneState == 0) {
                        mMeetingView.showPermissionAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_micro_error_info));
                    }
                }
            }
        } else if (audioProperty.getChangeType() == CbAudioProperty.AudioPropertyChangeType.loudSpeakerStatus) {
            // Caches the loudspeaker state so restoreMediaContent can show it again after
            // minimizing.
            LogUtil.i(TAG, "--> loudspeaker on : " + audioProperty.isLoudSpeakerStatus());
            isSpeakerOn = audioProperty.isLoudSpeakerStatus();
            mUserListPresenter.updateLoudspeakerStatus(isSpeakerOn);
        } else if (audioProperty.getChangeType() == CbAudioProperty.AudioPropertyChangeType.phoneConfRecording) {
            LogUtil.i(TAG, "--> phoneConfRecording changed: " + audioProperty.isPhoneConfRecording());
            mUserListPresenter.updateMenu();
        }
    }

    /**
     * The ids come comma-separated, empty entries are skipped and unknown users are dropped. For
     * example, "3,,7" gives users 3 and 7 and the tip "A、B", with the trailing separator removed.
     * Without the show-user-list role, only hosts, the main speaker, the user and the user's
     * same-account clients are named. An empty input shows an empty tip.
     */
    @Override
    public void onCbSpeakingIdsChanged(String speakingIds) {
        String speakerName = "";
        if (!TextUtils.isEmpty(speakingIds)) {
            String[] ids = speakingIds.split(",");
            StringBuffer names = new StringBuffer();
            for (String id : ids) {
                if (TextUtils.isEmpty(id)) continue;
                long userId = Long.parseLong(id);
                CbTangUser user = MainBusiness.getInstance().getUserByID(userId);
                if (user == null) continue;
                if (getMyself() != null) {
                    if (!getMyself().hasShowUserListRole() &&
                            !(user.isRoleMaster() || user.isRoleMainSpeaker() || user.getUserId() == getMyself().getUserId() || (user.getUmsUserId() > 0 && user.getUmsUserId() == mySelf.getUmsUserId()))) {
                        continue;
                    }
                }
                String name = user.getUserName();
                if (!TextUtils.isEmpty(name)) {
                    names.append(name).append("、");
                }
            }
            if (names.length() > 0) {
                names.deleteCharAt(names.length() - 1);
            }
            speakerName = names.toString();
        }
        mMeetingView.showTip(2, speakerName);
    }

    @Override
    public void onCbSpeakingNamesChanged(String speakerName) {
        // Forwards only non-empty name strings, and only when an app callback is registered.
        if (mAudioWhoisActiveCallBack != null && !TextUtils.isEmpty(speakerName)) {
            BaseResp<String> response = new BaseResp<>();
            response.setReturn(true, 0, "", speakerName);
            mAudioWhoisActiveCallBack.onCallback(response);
        }
    }

    /**
     * The user's own new video instance is viewed at once and reported to the recorder. The first
     * remote instance shows the video tip once. Remote instances wait for user data and a known
     * user, and under host control in the meeting they refresh control sync instead of being
     * viewed directly.
     */
    @Override
    public void onCbVideoInstanceAdded(final CbVideoInstance videoInstance) {
        final long userId = videoInstance.getUserId();
        LogUtil.i(TAG, "--> video instance add: " + userId);
        if (!TangSdkApp.getQsConfig().videoEnabled()) {
            LogUtil.i(TAG, "--> video function disabled ");
            return;
        }
        if (userId == MainBusiness.getInstance().getconfMyUserId()) {
            hasShowVideoTip = true;
            CbTangUser myself = getMyself();
            recordManager.onShareVideo(myself);
            startViewVideo(myself.getUserId());
            return;
        }
        if (!hasShowVideoTip) {
            mMeetingView.showVideoTip(false);
            hasShowVideoTip = true;
        }
        if (!isUserDataReady) {
            return;
        }
        final CbTangUser user = mUserListPresenter.getUserById(userId);
        if (user == null) {
            return;
        }
        if (ControlService.getService().isControlStarted()) {
            LogUtil.i(TAG, "-->onVideoInstanceAdd() master control, return");
            if (meetingStatus == 1) {
                ControlService.getService().onSyncChanged(true);
                return;
            }
        }
        startViewVideo(user.getUserId());
    }

    @Override
    public void onCbVideoInstanceRemoved(CbVideoInstance videoInstance) {
        LogUtil.i(TAG, "--> video remove: " + videoInstance.getUserId() + ", groupId: " + videoInstance.getGroupId());
        long userId = videoInstance.getUserId();
        CbTangUser user = mUserListPresenter.getUserById(userId);
        removeManualVideo(userId);
        // A user no longer in the list is replaced by a bare user with only the id, so the video
        // service can still tear down its group.
        if (user == null) {
            user = new CbTangUser();
            user.setUserId(userId);
        }
        RoomService.getService().getVideoService().onVideoInstanceRemoved(user, videoInstance.getGroupId());
    }

    @Override
    public void stopViewVideo(long userId) {
        CbTangUser user = mUserListPresenter.getUserById(userId);
        RoomService.getService().getVideoService().stopView(user);
    }

    @Override
    public void stopPreviewMyVideo() {
        if (getMyself() != null) {
            RoomService.getService().getVideoService().stopView(getMyself());
        }
    }

    /**
     * Video can be turned off in config, and then no view starts.
     */
    @Override
    public void startViewVideo(long userId) {
        if (!TangSdkApp.getQsConfig().videoEnabled()) {
            LogUtil.i(TAG, "--> video function disabled ");
            return;
        }
        CbTangUser user = mUserListPresenter.getUserById(userId);
        RoomService.getService().getVideoService().startView(user);
    }

    /**
     * Plugging in a headset turns the loudspeaker off and remembers to restore it. Unplugging
     * turns the speaker back on only for VoIP with the speaker off. If the user has set the
     * speaker by hand, it needs the pending restore or the saved speaker state. The restore mark
     * is always cleared on unplug.
     */
    @Override
    public void onHeadsetStateChanged(boolean isHeadsetOn) {
        LogUtil.i(TAG, "---> headset state changed: " + isHeadsetOn);
        if (isHeadsetOn) {
            if (MainBusiness.getInstance().isLoudSpeakerOn()) {
                MeetingContext.context().setNeedRecoveryLoudspeaker(true);
                MainBusiness.getInstance().disableLoudSpeaker();
                mUserListPresenter.updateMenu();
            }
            mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_headphone_connected));
        } else {
            CbTangUser myself = mUserListPresenter.getMySelf();
            if (!MainBusiness.getInstance().isLoudSpeakerOn()
                    && myself != null && myself.isAudioVoip()) {
                if (MeetingContext.context().isLoudspeakerHandled()) {
                    if (MeetingContext.context().isNeedRecoveryLoudspeaker()
                            || MeetingContext.context().getLoudspeakerStatus()) {
                        MainBusiness.getInstance().enableLoudSpeaker();
                        mUserListPresenter.updateMenu();
                    }
                } else {
                    MainBusiness.getInstance().enableLoudSpeaker();
                    mUserListPresenter.updateMenu();
                }
            }
            MeetingContext.context().setNeedRecoveryLoudspeaker(false);
        }
    }

    /**
     * Until the user has handled the speaker button, enabling turns the speaker on only for VoIP
     * with no headset, and disabling turns it off if it is on. After the user has handled it, the
     * saved choice wins: on only if saved on, VoIP and no headset, otherwise off. The menu is
     * refreshed to match.
     */
    private void enableLoudSpeaker(boolean enable) {
        if (!MeetingContext.context().isLoudspeakerHandled()) {
            if (enable) {
                if (getMyself() != null && getMyself().isAudioVoip()) {
                    if (!TangSdkApp.getHeadsetManager().isHeadsetOn()) {
                        MainBusiness.getInstance().enableLoudSpeaker();
                        mUserListPresenter.updateMenu();
                    }
                }
            } else {
                if (MainBusiness.getInstance().isLoudSpeakerOn()) {
                    MainBusiness.getInstance().disableLoudSpeaker();
                    mUserListPresenter.updateMenu();
                }
            }
        } else {
            // 处理了喇叭按钮的状态
            LogUtil.i(TAG, "loudspeaker is handled");
            if (enable && MeetingContext.context().getLoudspeakerStatus() &&
                    getMyself() != null && getMyself().isAudioVoip() && !TangSdkApp.getHeadsetManager().isHeadsetOn()) {
                MainBusiness.getInstance().enableLoudSpeaker();
            } else {
                MainBusiness.getInstance().disableLoudSpeaker();
            }
            mUserListPresenter.updateMenu();
        }
    }


    /**
     * While minimized, the dialog kind is also recorded (1 speaker, 2 host) for restore. Without a
     * current activity no dialog is shown. A finishing activity hands the dialog to its parent.
     * Confirming returns to MeetingActivity.
     */
    private void showRolesLostDialog(final boolean loseSpeaker) {
        LogUtil.i(TAG, "---> showRolesLostDialog, speaker:" + loseSpeaker);
        if (minized) {
            showLoseRoleAlert = loseSpeaker ? 1 : 2;
        }
        final Activity activity = ActivityManager.getInstance().getCurrentActivity();
        if (activity == null) {
            LogUtil.i(TAG, "---> activity is null than no dialog");
            return;
        }
        QsAlertDialog.Builder builder;
        if (!activity.isFinishing()) {
            builder = new QsAlertDialog.Builder(activity);
        } else {
            LogUtil.i(TAG, "---> activity is isFinishing than no dialog");
            builder = new QsAlertDialog.Builder(activity.getParent());
        }
        LogUtil.i(TAG, "---> show roles Lost Dialog");

        String host = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_lost_host_msg);
        String msg = loseSpeaker ? TangSdkApp.getAppContext().getString(R.string.gnet_meeting_lost_host_speaker_msg) : host;
        Dialog dialog = builder.setTitle("")
                .setMessage(msg)
                .setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_alert_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (!(activity instanceof MeetingActivity)) {
                            ActivityManager.getInstance().clearAfter(MeetingActivity.class);
                        }
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        AlertManager.getInstance().showDialog(dialog, -1);
    }

    @Override
    public void onCbVideoServiceReadyChanged(Boolean isReady) {
        LogUtil.i(TAG, "--> video onCbVideoServiceReadyChanged: " + isReady);
    }

    @Override
    public void onCbVideoInstancePropertyChanged(CbVideoPropertyChanged cbVideoPropertyChanged) {
        LogUtil.i(TAG, "--> video onCbVideoInstancePropertyChanged: " + gson.toJson(cbVideoPropertyChanged));
        String propName = cbVideoPropertyChanged.getPropName();
        // Property names are matched with contains. showdataready set to 1 marks the view of that
        // group as ready. channelAuthError set to 1 queues a dialog that cannot be cancelled, and
        // both of its buttons only dismiss it.
        if (propName.contains("showdataready")) {
            if (cbVideoPropertyChanged.getNewValue() == 1) {
                RoomService.getService().getVideoService().onViewSuccess(cbVideoPropertyChanged.getGroupId());
            }
        } else if (propName.contains("channelAuthError")) {
            if (cbVideoPropertyChanged.getNewValue() == 1) {
                DialogConfig dialogConfig = new DialogConfig();
                dialogConfig.setTitle("");
                dialogConfig.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_video_channel_auth_error));
                dialogConfig.setPositiveText(TangSdkApp.getAppContext().getString(R.string.gnet_video_channel_auth_error_reconnect));
                dialogConfig.setNegtiveText(TangSdkApp.getAppContext().getString(R.string.gnet_video_channel_auth_error_later));
                dialogConfig.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialogConfig.setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                dialogConfig.setCancelable(false);
                dialogConfig.setShowInQueue(true);
                mMeetingView.showQsAlertDialog(dialogConfig);
            }
        }
    }

    /**
     * Status 2 is set first so callbacks during the leave see a leaving meeting. Shares are
     * stopped before MainBusiness.leaveConf, and the sinks are removed last so no further
     * callbacks reach this presenter.
     */
    @Override
    public void leaveConf() {
        setMeetingStatus(2);
        if (getMyself() != null && getMyself().isVideoShare()) {
            stopShareMyVideo();
        } else if (TangInterface.isJoinHardware()) {
            MainBusiness.getInstance().stopExternalShare();
        }
        stopShareDesktop();
        // Passes a synthetic key 21 value through the dispatcher before leaving.
        onCbCustomizedDataReceived(new CbCustomizedData(21, "1|0|0"));
        MainBusiness.getInstance().leaveConf();
        removeAllSink();
    }

    /**
     * Same order as leaveConf, but the conference is ended for everyone and no synthetic
     * customized data is sent.
     */
    @Override
    public void endConf() {
        setMeetingStatus(2);
        if (getMyself() != null && getMyself().isVideoShare()) {
            stopShareMyVideo();
        } else if (TangInterface.isJoinHardware()) {
            MainBusiness.getInstance().stopExternalShare();
        }
        stopShareDesktop();
        MainBusiness.getInstance().endConf();
        removeAllSink();
    }

    @Override
    public void stopShareDesktop() {
        LogUtil.i(TAG, "--> phone desktop stop share");
        // Acts only when the user is sharing the desktop and the network is up, then tells the
        // view the share stopped.
        if (MainBusiness.getInstance().isMyDesktopSharing()) {
            if (meetingStatus == 4) {
                return;
            }
            MainBusiness.getInstance().stopShareDesktop();
            mMeetingView.onDesktopShareStopped();
        }
    }

    /**
     * Detaches this presenter from audio, media and user callbacks and drops the customized
     * message listener, so a presenter that left gets no later events.
     */
    private void removeAllSink() {
        MainBusiness.getInstance().removeSinkAudio(this);
        MainBusiness.getInstance().removeSinkMedia(this);
        MainBusiness.getInstance().removeSinkUser(this);
        if (customizedMessageManager != null)
            customizedMessageManager.removeCustomizedMessageListener(customizedMessageListener);
    }


    /**
     * Leaving and ending both go to onConfEnd, where the reason decides the outcome.
     */
    @Override
    public void onCbConfLeft(TANG_LEFTCONF_REASON reason) {
        LogUtil.i(TAG, "onCbConfLeft: " + reason);
        onConfEnd(reason);
    }

    @Override
    public void onCbConfEnded(TANG_LEFTCONF_REASON reason) {
        LogUtil.i(TAG, "onCbConfEnded: " + reason);
        onConfEnd(reason);
    }

    private void onConfEnd(TANG_LEFTCONF_REASON reason) {
        // Leaving by the user's own choice, or an unknown reason, closes the page at once and
        // reports LEAVE, unless a pending survey defers that report.
        if (reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_SELFLEFT
                || reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_UNKNOWN) {
            setMeetingStatus(3);
            mMeetingView.closePage();
            if (SDKConfig.SHOW_MINIMZE) {
                FloatWindowManager.getInstance().dismissWindow(1);
            }
            setNeedShowSurvey();
            meetingStatusCallback(TangInterface.MeetingStatus.LEAVE);
        } else if (reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTENDMEETING
                || reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_SERVERSTOPPED) {
            // When the host ends the meeting or the server stops it, needShowMeetingEndAlert
            // decides between closing silently with END and showing the end notice through
            // onConferEnd.
            if (SDKConfig.SHOW_MINIMZE) {
                FloatWindowManager.getInstance().dismissWindow(1);
            }
            setMeetingStatus(3);
            if (!needShowMeetingEndAlert) {
                mMeetingView.closePage();
                meetingStatusCallback(TangInterface.MeetingStatus.END);
            } else {
                onConferEnd(reason);
            }
            setNeedShowSurvey();
        } else if (reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTKICKOUT) {
            // Being removed by the host always goes through onConferEnd so the reason is shown.
            setMeetingStatus(3);
            onConferEnd(reason);
            setNeedShowSurvey();
        } else if (reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT) {
            // Network loss records the disconnect for statistics and tracks a reconnect only if
            // not already disconnected. A leave in progress (status 2) stops here. Otherwise the
            // app gets OFFLINE, the view and status become 4, roll call closes and both ready
            // flags clear, so reconnect rebuilds state.
            StatUtil.setDisconnect(true);
            if (meetingStatus == 4) {
                LogUtil.i(TAG, "--> net is disconnect, current status is disconnect");
            } else {
                StatUtil.trackMeetingReconnect(0);
            }
            if (meetingStatus == 2) {
                LogUtil.i(TAG, "--> is leaving meeting, return");
                return;
            }
            if (TangInterface.mMeetingStatusCallBack != null) {
                BaseResp<TangInterface.MeetingStatus> baseResp = new BaseResp<>();
                baseResp.setReturn(true, 0, "", TangInterface.MeetingStatus.OFFLINE);
                TangInterface.mMeetingStatusCallBack.onCallback(baseResp);
            }
            LogUtil.i(TAG, "onConfLeft reason: network disconnect.");
            mMeetingView.showTip(4, "");
            mMeetingView.onMeetingStateChanged(4);
            setMeetingStatus(4);
            if (null != currentRollCallDialog) {
                currentRollCallDialog.hide();
                currentRollCallDialog = null;
            }
            isUserDataReady = false;
            isConfDataReady = false;
        } else if (reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_TOOMANYUSERS) {
            // Too many users closes the page without a status callback.
            mMeetingView.closePage();
        }
    }

    /**
     * Posts the end or removal notice, with its own text and type when the same account signed in
     * elsewhere. If the view was replaced by minimizing, this presenter also stops itself and
     * detaches from MainBusiness, because no screen is left to do it. Hardware joins stop the
     * external share.
     */
    private void onConferEnd(TANG_LEFTCONF_REASON reason) {
        if (reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTENDMEETING
                || reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_SERVERSTOPPED) {
            // 终止会议
            // 是否为同一账号
            if (MeetingContext.context().isKicked()) {
                // 同一账号被T下线
                EventBus.getDefault().post(new EndMeetingEvent(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_end_by_same_account), 1));
            } else {
                EventBus.getDefault().post(new EndMeetingEvent(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_already_end)));
            }
        } else if (reason == TANG_LEFTCONF_REASON.LEFTCONFREASON_HOSTKICKOUT) {
            if (MeetingContext.context().isKicked()) {
                // 同一账号被T下线
                EventBus.getDefault().post(new EndMeetingEvent(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_exit_by_same_account), 2));
            } else {
                // 被主持人请出会议
                EventBus.getDefault().post(new EndMeetingEvent(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_exit_by_host)));
            }
        }
        if (mMeetingView instanceof MeetingViewReplacement) {
            // 会议结束，反注册所有sink,关闭媒体和会议相关展示
            FloatWindowManager.getInstance().dismissWindow(1);
            stop();
            MainBusiness.getInstance().setMeetingPresenter(null);
            MainBusiness.getInstance().setUserListPresenter(null);
        }
        if (TangInterface.isJoinHardware()) {
            MainBusiness.getInstance().stopExternalShare();
        }
    }

    /**
     * Handled exactly like the SDK reporting a network-disconnect leave.
     */
    @Override
    public void onNetworkDisconnect() {
        onCbConfLeft(TANG_LEFTCONF_REASON.LEFTCONFREASON_NETWORKDISCONNECT);
    }

    @Override
    public void setNeedShowMeetingEndAlert(boolean needShowMeetingEndAlert) {
        this.needShowMeetingEndAlert = needShowMeetingEndAlert;
    }

    /**
     * Viewing a remote desktop closes the user list first so the share is visible.
     */
    @Override
    public void onCbDesktopViewStarted(CbDesktopViewStarted desktopSharingSetting) {
        LogUtil.i(TAG, "---> desktop view start : " + gson.toJson(desktopSharingSetting));
        mMeetingView.closeUserList(true);
        RoomService.getService().getDesktopService().onDesktopViewStart();
    }


    @Override
    public void onCbDesktopShareStarted(StreamShareInfo sharingSession) {
        LogUtil.i(TAG, "---> desktop share start : " + gson.toJson(sharingSession));
        if (!TangSdkApp.getQsConfig().desktopEnable()) {
            LogUtil.i(TAG, "---> desktop share disabled");
            return;
        }
        // Desktop shares are handled only in the meeting and when enabled in config. A share user
        // id of 0 or below becomes a bare user carrying that id.
        if (meetingStatus != 1) {
            return;
        }
        long shareUserId = sharingSession.getShareUserId();
        CbTangUser mu;
        if (shareUserId > 0) {
            mu = MainBusiness.getInstance().getUserByID(shareUserId);
        } else {
            mu = new CbTangUser();
            mu.setUserId(shareUserId);
        }
        sharingSession.setUser(mu);
        // If the user is main speaker, the share is taken to be the user's own: the menu
        // refreshes, a screen-off stops the share and the recorder learns the instance. Otherwise
        // the remote share goes to the desktop service.
        if (getMyself() != null && getMyself().isRoleMainSpeaker()) {
            mMeetingView.updateAudioBtnAndMenu(null);
            screenListener.begin(new ScreenListener.ScreenStateListener() {
                @Override
                public void onScreenOn() {
                    LogUtil.i(TAG, "---> desktop share onScreenOn");
                }

                @Override
                public void onScreenOff() {
                    LogUtil.i(TAG, "---> desktop share onScreenOff");
                    stopShareDesktop();
                }

                @Override
                public void onUserPresent() {
                    LogUtil.i(TAG, "---> desktop share onUserPresent");
                }
            });
            Long shareInstanceId = MainBusiness.getInstance().getSharerDesktopInstnceId();
            LogUtil.i(TAG, "---> desktop share start shareInstanceId: " + shareInstanceId);
            recordManager.onShareDesktop(shareUserId, shareInstanceId);
        } else {
            RoomService.getService().getDesktopService().onDesktopShareStarted(sharingSession);
        }
    }

    /**
     * Audio call errors during a leave (status 2) are ignored. The status code selects a known
     * message. In the meeting, a failed own PSTN call (audio closed, description matching the
     * user's mobile or the dialled number, no VoIP switch) either falls back to VoIP (callMode 1)
     * or reopens the audio chooser (callMode 2). Other errors go to the user list.
     */
    @Override
    public void onCbSessionErrorHandle(CGNetTangSessionErrorInfo pErrorInfo) {
        if (meetingStatus == 2) {
            return;
        }
        String logInfo = "---> session error : messageId:" + pErrorInfo.getMessageID() + ", sessionType:" + pErrorInfo.getSessionType()
                + ", statusCode:" + pErrorInfo.getStatusCode() + ", description:" + pErrorInfo.getDescription();
        LogUtil.i(TAG, logInfo);
        String errorMsg = SessionError.PHONE_CALL_FAIL_MSG.get(pErrorInfo.getStatusCode());
        boolean showErrMsg = !TextUtils.isEmpty(errorMsg);

        if (pErrorInfo.getSessionType() == GNetTangSessionType.TMC_SESSIONTYPE_AUDIO) {
            final CbTangUser mySelf = getMyself();
            if (meetingStatus == 1) {
                // 已经入会
                if (!mySelf.isAudioOpen() && (pErrorInfo.getDescription().equals(mySelf.getMobile())
                        || pErrorInfo.getDescription().equals(mMeetingView.getCallingNumber())) && !isStartingVoip) {
                    LogUtil.i(TAG, "meeting pErrorInfo.getDescription() ==>" + pErrorInfo.getStatusCode());
                    String statusCode = pErrorInfo.getStatusCode();
                    // Codes with no known message use the short generic failure text.
                    if (!showErrMsg) {
                        errorMsg = TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_call_failed_short);
                    }
                    mMeetingView.hidePstnChanging();
                    if (callMode == 1) {
                        // A full conference shows the full dialog in callMode 1 and passes the raw
                        // code to the chooser in callMode 2. Other failures show the message.
                        if (SessionError.isConfFull(statusCode)) {
                            mMeetingView.showConfFullDialog();
                        } else {
                            mMeetingView.showTip(5, errorMsg);
                        }
                        startVoip();
                    } else if (callMode == 2) {
                        if (SessionError.isConfFull(statusCode)) {
                            mMeetingView.showAudioChoose(true, statusCode);
                        } else {
                            mMeetingView.showAudioChoose(true, String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_rechoose), errorMsg));
                        }
                    }
                    MeetingContext.context().setPstnCalling(false);
                } else {
                    mUserListPresenter.onSessionErrorHandle(pErrorInfo.getStatusCode(), pErrorInfo.getDescription());
                }
            } else if (meetingStatus == 0) {
                // 正在入会
                if (pErrorInfo.getDescription().equals(callNumber)) {
                    // While joining, an error for the number being dialled ends the join with a
                    // type 2 call error. A full conference passes its code as the message, an
                    // unknown code uses the generic text with the code, and a known code uses the
                    // retry text.
                    LogUtil.i(TAG, "joining pErrorInfo.getDescription() ==>" + pErrorInfo.getStatusCode());
                    String statusCode = pErrorInfo.getStatusCode();
                    if (SessionError.isConfFull(statusCode)) {
                        CallErrorBean errorBean = new CallErrorBean(2, statusCode, statusCode);
                        mMeetingView.exitMeetingWithCallError(errorBean);
                    } else {
                        if (!showErrMsg) {
                            String failed = String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_call_failed), pErrorInfo.getStatusCode());
                            CallErrorBean errorBean = new CallErrorBean(2, failed, statusCode);
                            mMeetingView.exitMeetingWithCallError(errorBean);
                        } else {
                            CallErrorBean errorBean = new CallErrorBean(2,
                                    String.format(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_mobile_retry), errorMsg), statusCode);
                            mMeetingView.exitMeetingWithCallError(errorBean);
                        }
                    }

                } else {
                    // Errors for other numbers while joining are kept until onAudioAnimClosed
                    // replays them.
                    sessionErrors.put(pErrorInfo.getDescription(), pErrorInfo.getStatusCode());
                }
            }
        } else if (pErrorInfo.getSessionType() == GNetTangSessionType.TMC_SESSIONTYPE_DESKTOP) {
            // Desktop session auth errors are only logged.
            if (TextUtils.equals("channelAuthError", pErrorInfo.getStatusCode())) {
                LogUtil.i(TAG, "--> desktop share channelAuthError");
            }
        }
    }

    @Override
    public void onCbDesktopShareStopped(StreamShareInfo stoppedSession) {
        if (!TangSdkApp.getQsConfig().desktopEnable()) {
            LogUtil.i(TAG, "---> desktop share disabled");
            return;
        }
        LogUtil.i(TAG, "---> desktop share stop : " + gson.toJson(stoppedSession));
        long shareUserId = stoppedSession.getShareUserId();
        CbTangUser mu;
        if (shareUserId > 0) {
            mu = MainBusiness.getInstance().getUserByID(shareUserId);
        } else {
            mu = new CbTangUser();
            mu.setUserId(shareUserId);
        }
        stoppedSession.setUser(mu);
        // A stop for the user's own share, or the id -1, clears the local sharing UI: floating
        // windows 3 and 2, the pointer, keep-screen-on and the screen listener. Any other user's
        // stop goes to the desktop service.
        if ((getMyself() != null && shareUserId == getMyself().getUserId() || shareUserId == -1L)) {
            mMeetingView.updateAudioBtnAndMenu(null);
            FloatWindowManager.getInstance().dismissWindow(3);
            FloatWindowManager.getInstance().dismissWindow(2);
            mMeetingView.hideSharePointer();
            mMeetingView.onDesktopShareStopped();
            TangSdkApp.enableKeepScreenOn(false);
            screenListener.unregisterListener();
        } else {
            RoomService.getService().getDesktopService().onDesktopShareStopped(stoppedSession);
        }
    }

    /**
     * Reads key 0 in the "session|type" form. Type 1 means a document is being presented. Type 0,
     * any other type, a short value or an empty value give false. A non-numeric type throws.
     */
    private boolean hasDocumentSharing() {
        String value = MainBusiness.getInstance().getCustomizedData(0);
        if (!TextUtils.isEmpty(value)) {
            String[] contents = value.split("\\|");
            if (contents.length >= 2) {
                LogUtil.i(TAG, "current type:" + contents[1]);
                int type = Integer.parseInt(contents[1]);
                // 0代表文档结束演示，1代表文档开始演示
                switch (type) {
                    case 0:
                        return false;
                    case 1:
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示与主讲人同账号的box端视频
     */
    private void showBoxUserVideo() {
        // Finds the box client that shares the main speaker's UMS account and views its video if
        // that video is shared but not shown.
        CbTangUser speakerUser = this.mUserListPresenter.getMainSpeaker();
        if (speakerUser != null) {
            CbTangUser boxUser = this.mUserListPresenter.getBoxUserByUmsId(speakerUser.getUmsUserId());
            if (boxUser.isVideoShare() && !boxUser.isShowVideo()) {
                startViewVideo(boxUser.getUserId());
            }
        }
    }

    /**
     * Returns null when there is no main speaker. Otherwise it returns whatever the list presenter
     * finds for that account.
     */
    private CbTangUser getMainSpeakerBoxUser() {
        CbTangUser speakerUser = this.mUserListPresenter.getMainSpeaker();
        if (speakerUser != null) {
            return this.mUserListPresenter.getBoxUserByUmsId(speakerUser.getUmsUserId());
        }
        return null;
    }

    /**
     * True only when a main speaker exists and shares video that is not shown yet.
     */
    private boolean isMainSpeakerVideoNotShowing() {
        CbTangUser speakerUser = this.mUserListPresenter.getMainSpeaker();
        if (speakerUser != null && speakerUser.isVideoShare() && !speakerUser.isShowVideo()) {
            return true;
        }
        return false;
    }

    private boolean isMainSpeakerSharingVideo() {
        CbTangUser speakerUser = this.mUserListPresenter.getMainSpeaker();
        if (speakerUser != null && speakerUser.isVideoShare()) {
            return true;
        }
        return false;
    }

    /**
     * 指定成员是否与主讲人为同一账号
     */
    private boolean isSameAccountWithMainSpeaker(long huid) {
        // Compares UMS account ids of the main speaker and the given user. A missing speaker or
        // user gives false.
        CbTangUser speakerUser = this.mUserListPresenter.getMainSpeaker();
        CbTangUser boxUser = mUserListPresenter.getUserById(huid);
        if (speakerUser != null && boxUser != null && speakerUser.getUmsUserId() == boxUser.getUmsUserId()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes "1" to key 75 along with the mute, the same pair used when a max conference becomes
     * ready.
     */
    public void muteAll() {
        LogUtil.d("", "mute all");
        MainBusiness.getInstance().muteAll();
        MainBusiness.getInstance().setCustomizeData(75L, "1");
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread with a
     * Looper. The online service tip follows 800 ms after the unmute.
     */
    public void unMuteAll() {
        LogUtil.d("", "unmute all");
        MainBusiness.getInstance().unMuteAll();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeetingView.showOnlineServiceTip();
            }
        }, 800);
    }

    @Override
    public void onCbDocShareStarted(StreamShareInfo sharingSession) {
        if (!TangSdkApp.getQsConfig().docEnabled()) {
            LogUtil.i(TAG, "---> doc share disabled");
            return;
        }
        LogUtil.i(TAG, "---> doc share start : " + sharingSession.getInstanceId());
        // A document share that starts while minimized is noted for restore. Under host control
        // with the master absent, control sync is refreshed instead of opening the document.
        if (minized) {
            hasDocSharing = true;
        }
        if (ControlService.getService().isControlStarted() && ControlService.getService().isMaterNotIn()) {
            ControlService.getService().onSyncChanged(true);
            LogUtil.i(TAG, "onDocShareStart, onSyncChanged");
        } else {
            sharingSession.setUser(MainBusiness.getInstance().getUserByID(sharingSession.getShareUserId()));
            RoomService.getService().getDocumentService().onDocShareStarted(sharingSession);
        }
    }

    @Override
    public void onCbDocShareStopped(StreamShareInfo sharingSession) {
        if (!TangSdkApp.getQsConfig().docEnabled()) {
            LogUtil.i(TAG, "---> doc share disabled");
            return;
        }
        LogUtil.i(TAG, "---> doc share stop : " + sharingSession.getInstanceId());
        // Under host control with the master absent, control sync is refreshed, but unlike a share
        // start, the stop still goes to the document service.
        if (ControlService.getService().isControlStarted() && ControlService.getService().isMaterNotIn()) {
            LogUtil.i(TAG, "onDocShareStopped, onSyncChanged");
            ControlService.getService().onSyncChanged(true);
        }
        sharingSession.setUser(MainBusiness.getInstance().getUserByID(sharingSession.getShareUserId()));
        RoomService.getService().getDocumentService().onDocShareStopped(sharingSession);
    }

    @Override
    public void onCbDocViewStart(Integer instanceID) {
        LogUtil.i(TAG, "---> doc view start");
        RoomService.getService().getDocumentService().onDocViewStart();
    }

    @Override
    public void onCbDocPageReady(DocPageInfo docPageInfo) {
        RoomService.getService().getDocumentService().onDocPageReady(docPageInfo);
    }

    @Override
    public void onCbDocNameChanged(String name) {
        RoomService.getService().getDocumentService().onDocNameChanged(name);
    }

    /**
     * Instance id of a whiteboard that started while joining, or -1. onAudioAnimClosed replays it.
     */
    public int wbsessionId = -1;
    public boolean needCheckWbStatus = false;

    @Override
    public void onCbWhiteboardStarted(Integer instanceID) {
        // A whiteboard that starts while joining (status 0) is only remembered and replayed after
        // the join animation. Otherwise it is only logged, or dropped when disabled.
        if (meetingStatus == 0) {
            needCheckWbStatus = true;
            wbsessionId = instanceID;
            LogUtil.i(TAG, "---> entering meeting , return");
            return;
        }
        if (!TangSdkApp.getQsConfig().whiteBoardEnabled()) {
            LogUtil.i(TAG, "---> whiteboard share disabled");
            return;
        }
        LogUtil.i(TAG, "---> whiteboard share start : " + instanceID);
    }

    @Override
    public void onCbDocFocusChanged(Integer instanceId) {
        RoomService.getService().getDocumentService().onDocFocusChanged(instanceId);
    }

    @Override
    public void closeUserList() {
        mMeetingView.closeUserList(false);
    }

    /**
     * Refreshes the cached own user whenever MainBusiness has one. It returns the last known user
     * after that, and null only if none was ever fetched.
     */
    public CbTangUser getMyself() {
        CbTangUser myself = MainBusiness.getInstance().getconfMyUser();
        if (myself != null) {
            mySelf = myself;
        }
        return mySelf;
    }

    /**
     * Post-join setup, run once the join animation closes. In order it reports ENTER_SUCCESS,
     * shows queued alerts, starts sync observation, checks roll call (whose completion shows the
     * entry tips), starts video, replays video sign, document state and stored session errors,
     * publishes or applies config, sets the loudspeaker, starts the foreground service, handles
     * mute and control, replays the whiteboard and records the join time.
     */
    @Override
    public void onAudioAnimClosed() {
        meetingStatusCallback(TangInterface.MeetingStatus.ENTER_SUCCESS);
        AlertManager.getInstance().check();

        mUserListPresenter.observeSyncModeChange();
        // Entry tips come from onRollcallChecked(true), which runs when this check completes, so
        // after the sign-in request returns when a roll call is open.
        if (!isCancelRollCall) {
            checkRollcallStatus(true);
        }

        // Hardware joins always start video: a preview when sync is on, otherwise a direct share.
        // Other joins share only with auto-start video.
        if (TangInterface.isJoinHardware()) {
            if (SyncService.get().isSyncOn()) {
                mMeetingView.previewVideoBeforeShare(TangSdkApp.getAppContext().getString(R.string.gnet_sync_start_preview), true, false);
            } else {
                mMeetingView.startShareMyVideo(false);
            }
        } else if (TangSdkApp.getmCmdLine().isAutoStartVideo()) {
            LogUtil.i(TAG, "auto start share my video");
            mMeetingView.startShareMyVideo(true);
        }

        checkVideoSign();
        RoomService.getService().getPoolService().init();
        // Replays the document state (key 0) and current page (key 3) that may have arrived before
        // the screen was ready.
        if (MainBusiness.getInstance().hasDocSharing()) {
            LogUtil.i(TAG, "send custom data after anim closed");
            onCbCustomizedDataReceived(new CbCustomizedData(0, MainBusiness.getInstance().getCustomizedData(0L)));
            onCbCustomizedDataReceived(new CbCustomizedData(3, MainBusiness.getInstance().getCustomizedData(3L)));
        }
        if (!sessionErrors.isEmpty()) {
            for (String key : sessionErrors.keySet()) {
                mUserListPresenter.onSessionErrorHandle(sessionErrors.get(key), key);
            }
            sessionErrors.clear();
        }
        // The host publishes watermark and video settings as key 74, which other clients apply
        // through the key 74 case. Everyone else applies the same JSON locally. If the user's own
        // record is unknown, this method returns and every later step is skipped.
        MeetingConfig config = new MeetingConfig();
        config.setWatermark(TangSdkApp.getmCmdLine().isWaterMark() ? 1 : 0);
        config.setVideoControl(TangSdkApp.getmCmdLine().getVideoControl());
        config.setVideoStandardSet(TangSdkApp.getmCmdLine().getVideoStandardSet());
        String configJson = new Gson().toJson(config);
        if (null == this.getMyself()) return;
        if (this.getMyself().isRoleMaster()) {
            MainBusiness.getInstance().setCustomizeData(74L, configJson);
        } else {
            MeetingConfigManager.getInstance().updateMeetingConfig(configJson);
        }
        enableLoudSpeaker(true);
        // Logged-out users who have not applied for an account get a sticky badge event, and the
        // applied flag is copied into MeetingContext.
        if (!SurveyService.isLogin()) {
            boolean hasAppliedAccount = (Boolean) SharedUtils.get(TangSdkApp.getAppContext(), "hasAppliedAccount", Boolean.FALSE);
            if (!hasAppliedAccount) {
                EventBus.getDefault().postSticky(new NewAllMessageEvent(true));
            }
            MeetingContext.context().setAccountApplied(hasAppliedAccount);
        }
        // The foreground service is started only from Android O on, where startForegroundService
        // exists, and only if the app enables the notification.
        if (TangInterface.config().isEnableMeetingServiceNotification() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtil.i(TAG, "start foreground service");
            Intent intent = new Intent(TangSdkApp.getAppContext(), MeetingService.class);
            TangSdkApp.getAppContext().startForegroundService(intent);
        }
        if (MainBusiness.getInstance().isConferMute()) {
            if (getMyself() != null && getMyself().isRoleMaster()) {
                StatUtil.trackMuteAll();
            }
        } else {
            // Under host control with the master absent, an auto-mute-all setting makes the host
            // mute everyone and write "1" to key 40, the handup switch.
            if (ControlService.getService().isControlStarted() && ControlService.getService().isMaterNotIn()
                    && getMyself().isRoleMaster() && ControlService.getService().isAutoMuteAll()) {
                MainBusiness.getInstance().muteAll();
                MainBusiness.getInstance().setCustomizeData(40L, "1");
                LogUtil.i(TAG, "control service, auto mute all");
            }
            mMeetingView.showOnlineServiceTip();
        }
        if (ControlService.getService().isControlStarted()) {
            checkControlStatus();
        }

        // Replays a whiteboard start seen while joining. onCbWhiteboardStarted defers it again if
        // status is still 0.
        if (needCheckWbStatus) {
            needCheckWbStatus = false;
            onCbWhiteboardStarted(wbsessionId);
            wbsessionId = -1;
        }
        // The join time allows onUserNumberChanged to track user counts only within the first
        // 330000 ms.
        MeetingContext.context().setJoinConfTime(System.currentTimeMillis());
    }

    @Override
    public void callin() {
        // Builds "tel:" + first access number + "," (",," on MIUI) + pcode. For example, number
        // "100" and pcode "55" give "tel:100,55" or "tel:100,,55". A missing access number or
        // pcode shows a network toast instead.
        MeetingInfoResp meetingInfoData = SpfUtil.getInstance(TangSdkApp.getAppContext()).getMeetingInfoData();
        if (meetingInfoData != null) {
            String accessNum = "";
            if (meetingInfoData.getAccessNumList() != null && meetingInfoData.getAccessNumList().size() > 0) {
                accessNum = meetingInfoData.getAccessNumList().get(0).getNumber();
            }
            String dialParam = TangSdkApp.getmCmdLine().getPcode();
            if (TextUtils.isEmpty(accessNum) || TextUtils.isEmpty(dialParam)) {
                LogUtil.i(TAG, "joinConference callin getAccessNumList error");
                AlertManager.getInstance().showToast(TangSdkApp.getAppContext().getString(R.string.gnet_network_failed));
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("tel:").append(accessNum).append(",");
                if (SystemUtils.checkIsMiuiRom())
                    stringBuffer.append(",");
                String number = stringBuffer.append(dialParam).toString();
                LogUtil.i(TAG, "--> callin ," + number);
                // With call permission granted, VoIP is stopped before the dialler opens, so the
                // phone call does not compete for audio. A SecurityException from startActivity,
                // or a denied permission, shows the same permission alert.
                PermissionManager.checkCallPermission(ActivityManager.getInstance().getCurrentActivity(), new TangCallback<Boolean>() {
                    @Override
                    public void onCallback(BaseResp<Boolean> response) {
                        if (response.getData()) {
                            try {
                                Intent intent;
                                LogUtil.i(TAG, "--> do callin stopVoip");
                                MainBusiness.getInstance().stopVoip();
                                intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                TangSdkApp.getAppContext().startActivity(intent);
                            } catch (SecurityException e) {
                                // 电话权限校验
                                mMeetingView.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
                            }
                        } else {
                            mMeetingView.showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_call_permission_error));
                        }
                    }
                });
            }
        }
    }

    /**
     * When the conference is muted with handup enabled, handup starts and the handup button is
     * shown, and disabled if the user's audio is not open. In an unmuted meeting, 10 or more users
     * prompt a self mute, and exactly 15 or 50 prompt the host to mute all. Voice tips follow in
     * both cases.
     */
    private void showConfEnterTips() {
        if (MainBusiness.getInstance().isConferMute()) {
            if (MainBusiness.getInstance().isHandupEnabled()) {
                isHandupStarted = true;
                if (ControlService.getService().isControlStarted()) {
                    mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_master_control_start));
                    if ((getMyself() != null && getMyself().isRoleCommon())
                            || ControlService.getService().isMySelfNotSpeakerAndMainRoom()) {
                        mMeetingView.showTimerAlert(TangSdkApp.getAppContext().getString(R.string.gnet_master_control_handup_tip));
                    }
                }
                EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.ON));
                if (!getMyself().isAudioOpen()) {
                    EventBus.getDefault().post(new HandupEvent(HandupEvent.TYPE.DISABLE));
                }
            }
        } else if (meetingStatus == 1) {
            if (currentUserNumber >= 10) {
                LogUtil.i(TAG, "onAudioAnimClosed, showSelfMuteAlert()");
                showSelfMuteAlert();
            }
            if ((currentUserNumber == 15 || currentUserNumber == 50) && getMyself().isRoleMaster()) {
                showConfMuteAlert(currentUserNumber);
            }
        }
        showConfEnterVoiceTips();
    }

    private void showConfEnterVoiceTips() {
        // Shown only without host control and with the user's audio open. A conference mute shows
        // the unmute-allowed tip, the handup tip or the plain muted tip. Otherwise a host mute
        // without the unmute role shows the muted-by-host tip, another mute shows the
        // unmute-allowed tip, and no mute shows the VoIP-in-use tip.
        if (!ControlService.getService().isControlStarted()) {
            if (getMyself() == null) return;
            if (!getMyself().isAudioOpen()) return;
            int tip;
            if (MainBusiness.getInstance().isConferMute()) {
                if (getMyself().hasUnmuteRole()) {
                    tip = R.string.gnet_mute_and_can_unmute;
                } else {
                    if (MainBusiness.getInstance().isHandupEnabled()) {
                        tip = R.string.gnet_master_control_handup_tip;
                    } else {
                        tip = R.string.gnet_mute_all_muted;
                    }
                }
            } else {
                if (getMyself().isAudioMute()) {
                    if (getMyself().isAudioMuteByHost()) {
                        if (getMyself().hasUnmuteRole()) {
                            tip = R.string.gnet_mute_and_can_unmute;
                        } else {
                            tip = R.string.gnet_mute_by_host;
                        }
                    } else {
                        tip = R.string.gnet_mute_and_can_unmute;
                    }
                } else {
                    tip = R.string.gnet_voip_used;
                }
            }
            mMeetingView.showAlert(TangSdkApp.getAppContext().getString(tip));
        }
    }


    /**
     * Only the entry path shows tips after roll call. Reconnect and restore pass false.
     */
    private void onRollcallChecked(boolean isEnterMeeting) {
        if (isEnterMeeting) {
            showConfEnterTips();
        }
    }

    /**
     * Key 30 holds "start|online|state". Every path ends in onRollcallChecked, even when disabled,
     * empty, malformed or failing. With state "1", a sign-in request is made, and a successful
     * reply with isSign 0 opens the roll call dialog using the server's current time as the sign
     * start.
     */
    private void checkRollcallStatus(final boolean isEnterMeeting) {
        if (!TangSdkApp.getQsConfig().rollcallEnabled()) {
            LogUtil.i(TAG, "--> roll call disabled");
            onRollcallChecked(isEnterMeeting);
            return;
        }
        final String attendanceInfo = MainBusiness.getInstance().getCustomizedData(30L);
        if (TextUtils.isEmpty(attendanceInfo)) {
            onRollcallChecked(isEnterMeeting);
            return;
        }
        String[] contents = attendanceInfo.split("\\|");
        if (contents.length != 3) {
            onRollcallChecked(isEnterMeeting);
            return;
        }
        String isOpenRollCall = contents[2];
        // Numeric fields are parsed without a try, so a malformed number throws here before
        // onRollcallChecked runs.
        long startTme = Long.parseLong(contents[0]);
        int onLineCount = Integer.parseInt(contents[1]);
        if (TextUtils.equals("1", isOpenRollCall)) {
            RollCallReq request = new RollCallReq();
            request.setOpenRollcallTime(String.valueOf(startTme));
            request.setTempConferenceId(TangSdkApp.getmCmdLine().getConfId());
            if (LoginContext.getInstance().isLogin()) {
                request.setAttendeeSign(TangSdkApp.getmCmdLine().getUserId(), LoginContext.getInstance().getEmail(), LoginContext.getInstance().getMobile());
            } else {
                request.setAttendeeSign(TangSdkApp.getmCmdLine().getUserId(), "", "");
            }
            request.setUserId(TangSdkApp.getmCmdLine().getHuid());
            request.setConferenceId(TangSdkApp.getmCmdLine().getCid());
            HttpMethods.getInstance().getAttendeeSign(request, new BaseSubscriber<AttendeeSignResp>() {
                @Override
                public void onSuccess(AttendeeSignResp attendeeSignResp) {
                    LogUtil.i(TAG, "---> s:" + gson.toJson(attendeeSignResp));
                    if (TextUtils.equals("1", attendeeSignResp.getStatus())) {
                        if (attendeeSignResp.getIsSign() == 0) {
                            rollCall(attendanceInfo, attendeeSignResp.getCurrentTime());
                        }
                    }
                    onRollcallChecked(isEnterMeeting);
                }

                @Override
                public void onFailed(int code, String msg, Object o) {
                    LogUtil.i(TAG, "---> getAttendeeSign fail, code=" + code + ", errMsg:" + msg);
                    onRollcallChecked(isEnterMeeting);
                }
            });
        } else {
            onRollcallChecked(isEnterMeeting);
        }
    }

    /**
     * Counts are processed only on change. In the meeting, the self-mute and mute-all prompts
     * follow the same thresholds as the entry tips.
     */
    @Override
    public void onUserNumberChanged(int number) {
        if (this.currentUserNumber == number) return; // 防止人数重复计算
        this.currentUserNumber = number;
        LogUtil.i(TAG, "onUserNumberChanged, number=" + number + ", meetingStatus=" + meetingStatus);
        if (meetingStatus == 1) {
            boolean currentIsMute = MainBusiness.getInstance().isConferMute();
            if (!currentIsMute && number >= 10) {
                LogUtil.i(TAG, "onUserNumberChanged, showSelfMuteAlert()");
                showSelfMuteAlert();
            }
            if ((number == 15 || number == 50) && !currentIsMute && getMyself().isRoleMaster()) {
                showConfMuteAlert(number);
            }
        }

        // A host or main speaker at or above the scale threshold, in a conference not yet max,
        // sets key 66 to "1", broadcasts the mode change and mutes everyone. The key 66 case
        // treats "1" as a big conference start.
        if (!TangSdkApp.getmCmdLine().isMax() && (getMyself().isRoleMaster() || getMyself().isRoleMainSpeaker())
                && currentUserNumber >= TangSdkApp.getmCmdLine().getScaleThreshold()) {
            MainBusiness.getInstance().setCustomizeData(66L, "1");
            MainBusiness.getInstance().sendCustomerMessage(0, "onConfModeChanged,1");
            MainBusiness.getInstance().muteAll();
        }
        // At 15 or more users, key 101 is set to "1" only if it already holds some other non-empty
        // value. For example, "0" becomes "1", while an empty value stays untouched.
        if (currentUserNumber >= 15) {
            String beyond15 = MainBusiness.getInstance().getCustomizedData(101L);
            if (!TextUtils.isEmpty(beyond15) && !TextUtils.equals("1", beyond15)) {
                LogUtil.i(TAG, "user number trigger big conf survey");
                MainBusiness.getInstance().setCustomizeData(101L, "1");
            }
        }
        MarketService.getInstance().onUserNumberChanged(currentUserNumber);
        // User counts are tracked only for a host within 330000 ms of joining.
        if (getMyself() != null && getMyself().isRoleMaster() && MeetingContext.context().getJoinConfTime() > 0 &&
                (System.currentTimeMillis() - MeetingContext.context().getJoinConfTime()) < 330000L) {
            StatUtil.trackUserNumberChanged(currentUserNumber);
        }
        if (this.meetingStatus == 1)
            mMeetingView.showOnlineServiceTip();
    }

    /**
     * Last conference mute state seen. The view is notified only when a change flips it.
     */
    public boolean isConfMute = false;

    /**
     * Queued and not cancellable. The count is formatted into the question, and the positive
     * button runs muteAll().
     */
    private void showConfMuteAlert(int userNumber) {
        DialogConfig config = new DialogConfig();
        config.setTitle("");
        config.setMessage(String.format(TangSdkApp.getAppContext().getString(R.string.gnet_confer_mute_ask), userNumber));
        config.setPositiveText(TangSdkApp.getAppContext().getString(R.string.gnet_confer_mute_ask_pos));
        config.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                muteAll();
            }
        });
        config.setNegtiveText(TangSdkApp.getAppContext().getString(R.string.gnet_confer_mute_ask_neg));
        config.setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        config.setCancelable(false);
        config.setShowInQueue(true);
        mMeetingView.showQsAlertDialog(config);
    }

    public boolean hasShowSelfMuteTip = false;

    /**
     * Shown at most once per presenter, only to common users whose audio is open and unmuted. The
     * lock keeps two callers from both showing it.
     */
    private void showSelfMuteAlert() {
        synchronized (this) {
            if (!hasShowSelfMuteTip && getMyself().isRoleCommon() && getMyself().isAudioOpen()) {
                if (!getMyself().isAudioMute()) {
                    mMeetingView.showSelfMuteAlert();
                    hasShowSelfMuteTip = true;
                }
            }
        }
    }

    /**
     * Set by a ringing state and cleared on idle. Together with preState it tells an answered call
     * from other transitions.
     */
    public boolean hasRinging = false;
    /**
     * Latest telephony state: -1 unknown, 0 idle, 1 ringing, 2 off hook. The microphone permission
     * alert appears only at -1 or 0.
     */
    public int currentPhoneState = -1;

    /**
     * Any state is first passed to MainBusiness as in-call or not. Idle after an answered call
     * (off hook that followed ringing) leaves the meeting if a PSTN leg in mode 1 or 2 was being
     * dialled. Every other idle case restores the loudspeaker, from Android P on through the
     * delayed runnable.
     */
    @Override
    public void onPhoneStateChanged(int state, String incomingNumber) {
        currentPhoneState = state;
        switch (state) {
            // 电话闲置
            case 0:
                LogUtil.i(TAG, "---> phone state idle : " + incomingNumber + ",callMode:" + callMode);
                MainBusiness.getInstance().incomingPhoneCallStatusChanged(false);
                if (preState == 2 && hasRinging) {
                    if ((callMode == 1 || callMode == 2) && MeetingContext.context().isPstnCalling()) {
                        LogUtil.i(TAG, "--> hang up phone, exit meeting");
                        setNeedShowSurvey();
                        exitMeeting();
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            (new Handler(Looper.getMainLooper())).postDelayed(enableSpeakerRunnable, 500);
                        } else {
                            enableLoudSpeaker(true);
                        }
                    }
                } else {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        (new Handler(Looper.getMainLooper())).postDelayed(enableSpeakerRunnable, 500);
                    } else {
                        enableLoudSpeaker(true);
                    }
                }
                preState = 0;
                hasRinging = false;
                break;
            // 电话响铃
            case 1:
                LogUtil.i(TAG, "---> phone state ringing : " + incomingNumber);
                preState = 1;
                hasRinging = true;
                MainBusiness.getInstance().incomingPhoneCallStatusChanged(true);
                break;
            // 电话摘机
            case 2:
                LogUtil.i(TAG, "---> phone state offhook : " + incomingNumber);
                mMeetingView.closeAudioAnim();
                // Off hook while disconnected and not on Wi-Fi re-shows the disconnected state.
                // Off hook on a call-in join while connected posts the notification.
                if (meetingStatus == 4 && !NetworkUtil.isWifi(TangSdkApp.getAppContext())) {
                    mMeetingView.onMeetingStateChanged(4);
                }
                if (meetingStatus != 4 && TangSdkApp.getmCmdLine().isCallIn()) {
                    mMeetingView.showNotification();
                }
                preState = 2;
                MainBusiness.getInstance().incomingPhoneCallStatusChanged(true);
                break;
        }
    }

    /**
     * Loudspeaker retry posted 500 ms after a phone call ends on Android P and later. Each run
     * counts up and stops once past 3. While the SDK reports the speaker on, it re-applies
     * enableLoudSpeaker and posts itself again. The counter belongs to this one runnable instance,
     * so the limit covers every post of it.
     */
    public Runnable enableSpeakerRunnable = new Runnable() {
        public int count = 0;

        @Override
        public void run() {
            if (++count > 3) {
                return;
            }
            if (MainBusiness.getInstance().isLoudSpeakerOn()) {
                LogUtil.i(TAG, "enable speaker time: " + count);
                enableLoudSpeaker(true);
                (new Handler(Looper.getMainLooper())).postDelayed(this, 500);
            }
        }
    };
    public int preState = -1;


    @Override
    public void onCbChatMessageReceived(CbChatMessage chatMessage) {
        super.onCbChatMessageReceived(chatMessage);
        // Messages to "All" raise the group badge, and any other message raises a per-sender
        // badge. The user's own messages never do. While minimized the badges are only recorded,
        // and restoreMediaContent posts them.
        if (TextUtils.equals("All", chatMessage.getReceiverName()) && TangSdkApp.getmCmdLine().isShowChat()) {
            if (chatMessage.getSenderId() == MainBusiness.getInstance().getconfMyUserId()) {
                return;
            }
            if (minized) {
                hasAllMessage = true;
            } else {
                EventBus.getDefault().postSticky(new NewAllMessageEvent(true));
            }
        } else {
            if (chatMessage.getSenderId() == MainBusiness.getInstance().getconfMyUserId()) {
                return;
            }
            if (TangSdkApp.getmCmdLine().isShowChat()) {
                if (minized) {
                    senderId.add(chatMessage.getSenderId());
                } else {

                    EventBus.getDefault().postSticky(new NewMessageEvent(chatMessage.getSenderId(), true));
                }

            }
        }
    }

    /**
     * Keeps up to two recent numbers. A number already stored is skipped, otherwise the first
     * empty slot is filled, and with both full the second is replaced. For example, ("A","") plus
     * "C" gives ("A","C"), and ("A","B") plus "C" gives ("A","C").
     */
    private void savePhoneNumber() {
        LogUtil.i(TAG, "--> try save phone number");
        LogUtil.i(TAG, "--> save phone number : " + callNumber);
        String tempPhone = ConferenceContext.getInstance().getTempPhone();
        String tempSecondPhone = ConferenceContext.getInstance().getTempSecondPhone();
        if (TextUtils.equals(callNumber, tempPhone) || TextUtils.equals(callNumber, tempSecondPhone)) {
            return;
        } else if (TextUtils.isEmpty(tempPhone)) {
            ConferenceContext.getInstance().setTempPhone(callNumber);
        } else if (TextUtils.isEmpty(tempSecondPhone)) {
            ConferenceContext.getInstance().setTempSecondPhone(callNumber);
        } else {
            ConferenceContext.getInstance().setTempSecondPhone(callNumber);
        }
    }

    /**
     * Prefers the second slot, which savePhoneNumber writes last once the first is taken. It falls
     * back to the first slot, then to an empty string.
     */
    private String getLatestPhoneNumber() {
        String tempPhone = ConferenceContext.getInstance().getTempPhone();
        String tempSecondPhone = ConferenceContext.getInstance().getTempSecondPhone();
        if (!TextUtils.isEmpty(tempSecondPhone)) {
            return tempSecondPhone;
        } else if (!TextUtils.isEmpty(tempPhone)) {
            return tempPhone;
        } else {
            return "";
        }
    }

    /**
     * Set when a switch to VoIP starts and cleared when the user's audio reports VoIP. While set,
     * a dropped PSTN leg neither leaves the meeting nor shows a call-failure error.
     */
    public boolean isStartingVoip = false;

    @Override
    public void setChangingVoip() {
        isStartingVoip = true;
    }

    @Override
    public void setMeetingStatus(int remainStatus) {
        this.meetingStatus = remainStatus;
    }

    @Override
    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    @Override
    public void setCallMode(int type) {
        this.callMode = type;
    }

    public int getCallMode() {
        return this.callMode;
    }

    /**
     * Never for a control master. With the show-user-list role, lists of 15 or fewer users show
     * everyone and larger lists only non-common users. Otherwise only hosts, the main speaker, the
     * user and same-account clients.
     */
    private boolean canShowTip(CbTangUser tangUser) {
        if (tangUser == null || getMyself() == null) return false;
        if (tangUser.isControlMaster()) return false;
        if (getMyself().hasShowUserListRole()) {
            if (mUserListPresenter.getUserSize() <= 15) {
                return true;
            } else {
                return !tangUser.isRoleCommon();
            }
        }
        if (tangUser.isRoleMaster()
                || tangUser.isRoleMainSpeaker()
                || tangUser.getUserId() == getMyself().getUserId() || (tangUser.getUmsUserId() > 0 && tangUser.getUmsUserId() == mySelf.getUmsUserId())) {
            return true;
        }
        return false;
    }


    @Override
    public int getMeetingStatus() {
        return meetingStatus;
    }


    /**
     * Minimizing clears queued alerts, saves the camera and handup item state, and swaps in
     * replacement views. Later view calls then go to the replacements, and restoreMediaContent
     * replays what was buffered.
     */
    @Override
    public void saveMediaContent() {
        minized = true;
        AlertManager.getInstance().clear();
        preCamera = RoomService.getService().getVideoService().getCurrentCameraId();
        List<CbTangUser> media = mUserListPresenter.getUserList();
        handupItemState = mMeetingView.getHandupItemState();
        mMeetingView = new MeetingViewReplacement();
        mUserListPresenter.setView(new UserListViewReplacement(media));
    }

    public int currentUserNumber;
    public boolean hasAllMessage;
    public boolean isSpeakerOn = false;
    public HandupEvent handupItemEvent;
    public BottomMenuItem.STATE handupItemState;


    /**
     * Every view call here goes to whatever mMeetingView holds, so setMeetingView must provide the
     * real view first for them to reach the screen. Most replays run only while in the meeting
     * (status 1): pool, roll call, handup, mute prompts, lost-role dialog, control, documents and
     * chat badges.
     */
    public void restoreMediaContent() {
        minized = false;
        if (meetingStatus == 1) {
            mUserListPresenter.updateLoudspeakerStatus(isSpeakerOn);
            mMeetingView.onMediaRestore();
            RoomService.getService().getPoolService().init();
            if (!isCancelRollCall) {
                checkRollcallStatus(false);
            }
            if (MainBusiness.getInstance().isHandupEnabled()) {
                mMeetingView.setHandupItemState(handupItemState);
                if (handupItemEvent != null) {
                    EventBus.getDefault().post(handupItemEvent);
                    handupItemEvent = null;
                }
            }
            if (currentUserNumber >= 10) {
                LogUtil.i(TAG, "onAudioAnimClosed, showSelfMuteAlert()");
                showSelfMuteAlert();
            }
            if (!MainBusiness.getInstance().isConferMute()) {
                if ((currentUserNumber == 15 || currentUserNumber == 50) && getMyself().isRoleMaster()) {
                    showConfMuteAlert(currentUserNumber);
                }
            }
            // The recorded dialog is shown only if the user is still not host. Kind 1 shows the
            // speaker variant only if the user is also no longer main speaker, otherwise the host
            // variant. The kind resets in all cases.
            if (showLoseRoleAlert != 0) {
                CbTangUser mySelf = getMyself();
                if (mySelf != null && !mySelf.isRoleMaster()) {
                    if (showLoseRoleAlert == 1 && !mySelf.isRoleMainSpeaker()) {
                        showRolesLostDialog(true);
                    } else {
                        showRolesLostDialog(false);
                    }
                }
                showLoseRoleAlert = 0;
            }
            checkControlStatus();
            if (MainBusiness.getInstance().hasDocSharing()) {
                checkDocAndWhiteBoard(true);
            }
            if (hasAllMessage) {
                hasAllMessage = false;
                EventBus.getDefault().postSticky(new NewAllMessageEvent(true));
            }
            if (senderId.size() > 0) {
                for (long sendId : senderId) {
                    EventBus.getDefault().postSticky(new NewMessageEvent(sendId, true));
                }
                senderId.clear();
            }
        }
        mMeetingView.updateAudioBtnAndMenu(null);
        // A host role regained while minimized refetches secondary data now, and that fetch
        // re-checks the countdown. Otherwise the countdown is re-checked directly.
        if (aquiredMasterRole) {
            aquiredMasterRole = false;
            onReaquiredHostRole();
        } else {
            mMeetingView.checkCountDown();
        }
    }

    /**
     * Re-shows the disconnected tip and state for a view that attaches while the network is lost.
     */
    public void checkMeetingStatus() {
        if (meetingStatus == 4) {
            mMeetingView.showTip(4, "");
            mMeetingView.onMeetingStateChanged(4);
        }
    }

    @Override
    public void onReconnecteFailed() {
        // Skipped without connectivity or without a current conference control. Otherwise the
        // cluster status is queried.
        if (!NetworkUtil.isConnected(TangSdkApp.getAppContext())) {
            return;
        }

        if (TangInterface.getCurrentControl() == null) {
            LogUtil.w(TAG, "onReconnecteFailed -> conf control is null");
            return;
        }
        ClusterStatusReq request = new ClusterStatusReq(TangInterface.getCurrentControl().getConferenceReq().getPcode(),
                TangSdkApp.getmCmdLine().getCid());
        HttpMethods.getInstance().getClusterStatus(request, new BaseSubscriber<ClusterStatusResp>() {
            @Override
            public void onSuccess(ClusterStatusResp clusterStatusResp) {
                // Cluster status 0 shows a server failure dialog with tracking. Password type 0
                // has one message, and otherwise host and non-host users get different messages.
                // Other statuses and failures do nothing visible.
                if (clusterStatusResp.getClusterStatus() == 0) {
                    DialogConfig config = new DialogConfig();
                    config.setTitle("");
                    config.setPositiveText(TangSdkApp.getAppContext().getString(R.string.gnet_dialog_ok));
                    config.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    if (clusterStatusResp.getPwdType() == 0) {
                        config.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_server_crash_msg_0));
                    } else {
                        if (getMyself() != null && getMyself().isRoleMaster()) {
                            config.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_server_crash_msg_1_1));
                        } else {
                            config.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_server_crash_msg_1_2));
                        }
                    }
                    mMeetingView.showQsAlertDialog(config);
                    StatUtil.trackMeetingReconnect(1);
                }
            }

            @Override
            public void onFailed(int code, String message, Object o) {
                LogUtil.i(TAG, "get cluster status fail, code:" + code + ", errorMsg:" + message);
            }
        });
    }

    private String getShortName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        // Names of up to 7 characters are kept. Longer ones become the first 7 plus "...". For
        // example, a 10-character name turns into 7 characters and "...". Null or empty names are
        // returned unchanged.
        if (name.length() <= 7) {
            return name;
        } else {
            return name.substring(0, 7) + "...";
        }
    }

    @Override
    public void setDegradedMySelf(boolean degradedMySelf) {
        this.degradedMySelf = degradedMySelf;
    }

    @Override
    public void addManualVideo(long userId) {
        if (!manualOpenVideos.contains(userId)) {
            manualOpenVideos.add(userId);
        }
    }

    @Override
    public void removeManualVideo(long userId) {
        // The long is boxed to Long, so List.remove(Object) removes the id, not an index. An
        // absent id changes nothing.
        manualOpenVideos.remove(userId);
    }

    public void onVideoMideaMax(long userId) {
        recordManager.onShowMaxVideo(userId);
    }

    public void minimize(final Context context) {
        mMeetingView.minimize(context);
    }

    @Override
    public void onCbAnnotationStarted(Integer sessionId) {
        LogUtil.i(TAG, "--> annotation start, seesion id = " + sessionId);
        RoomService.getService().getDesktopService().onAnnotationStarted();
    }

    @Override
    public void onCbAnnotationStopped(Integer sessionId) {
        LogUtil.i(TAG, "--> annotation stop, seesion id = " + sessionId);
        RoomService.getService().getDesktopService().onAnnotationStopped();
    }

    @Override
    public void onQueryConferenceContinued(String msg) {
        // With more than one user the conference is continued automatically. A lone user is asked,
        // and only the positive button continues it.
        if (currentUserNumber > 1) {
            LogUtil.i(TAG, "current user more than 1, set conference continued");
            MainBusiness.getInstance().setConferenceContinued();
        } else {
            LogUtil.i(TAG, "show onQueryConferenceContinued() dialog");
            DialogConfig config = new DialogConfig();
            config.setTitle("");
            config.setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_end_tip_msg));
            config.setPositiveText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_end_tip_positive_txt));
            config.setOnPositiveClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LogUtil.i(TAG, "set conference continued");
                    MainBusiness.getInstance().setConferenceContinued();
                }
            });
            config.setNegtiveText(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_end_tip_negative_txt));
            config.setOnNegtiveClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mMeetingView.showQsAlertDialog(config);
        }
    }

    @Override
    public void setHardwareOffline(boolean isOffline) {
        this.isHardwareOffline = isOffline;
    }

    @Override
    public void meetingStatusCallback(TangInterface.MeetingStatus status) {
        // Does nothing when no callback is registered. While a survey is pending, the status is
        // stored in TangInterface.exitMeetingStatus for later. Otherwise the same response goes to
        // the single callback and to each callback in the list.
        if (TangInterface.mMeetingStatusCallBack != null || TangInterface.mMeetingStatusCallbacks.size() > 0) {
            if (isNeedShowSurvey() || needBigConfSurvey()) {
                LogUtil.i(TAG, "need show survey, post meeting status late");
                TangInterface.exitMeetingStatus = status;
            } else {
                BaseResp baseResp = new BaseResp();
                baseResp.setReturn(true, 0, "", status);
                if (TangInterface.mMeetingStatusCallBack != null) {
                    TangInterface.mMeetingStatusCallBack.onCallback(baseResp);
                }
                if (TangInterface.mMeetingStatusCallbacks.size() > 0) {
                    for (TangCallback callback : TangInterface.mMeetingStatusCallbacks) {
                        callback.onCallback(baseResp);
                    }
                }
            }
        }
    }

    @Override
    public void registerMediaListChanged(MediaListChangeObserver observer) {
        RoomService.getService().getPoolService().observerMediaListChange(observer);
    }

    public boolean isMinized() {
        return minized;
    }

    public ScreenListener screenListener;

}
