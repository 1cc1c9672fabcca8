/*
 * Runs the in-meeting screen. It ties the top and bottom bars, the audio, video, desktop-share and
 * hand-up buttons, and the tip lines to the presenter and the MainBusiness singleton, and it
 * reacts to meeting, network, camera and EventBus events. onCreate reads the screen size, then
 * onCreateView inflates the layout and calls getViews, initAnimations, setViewsValue and
 * setListeners in that order, because each later step uses the views or sizes the earlier ones
 * set. One shared Handler carries the timed work: the 3 s bar auto-hide, tip hiding, the reconnect
 * loop and the 3-second camera preview count-down. Three self-registering local broadcast
 * receivers, EventBus subscriptions and observers feed state in, and closePage or
 * minimizeAndReleaseResources tears them down.
 */
package com.cydelix.tangmeeting.meeting;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jakewharton.rxbinding.view.RxView;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.JoinConfExtra;
import com.cydelix.client.bean.UserCustomizedRole;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.http.biz.resp.SecondaryDataResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.OnlineServiceManager;
import com.cydelix.sdk.SDKConfig;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.common.Constants;
import com.cydelix.tangmeeting.bean.CallErrorBean;
import com.cydelix.tangmeeting.components.DialogConfig;
import com.cydelix.tangmeeting.components.EndMeetingDialog;
import com.cydelix.tangmeeting.components.GifView;
import com.cydelix.tangmeeting.components.PopupMenu;
import com.cydelix.tangmeeting.components.QsAlert;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.im.IMActivity;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.market.MarketService;
import com.cydelix.tangmeeting.meeting.call.PhoneCallActivity;
import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;
import com.cydelix.tangmeeting.meeting.menu.BottomMenuItem;
import com.cydelix.tangmeeting.meeting.menu.HandupItem;
import com.cydelix.tangmeeting.meeting.menu.HardwarePopupMenu;
import com.cydelix.tangmeeting.meeting.menu.MuteItem;
import com.cydelix.tangmeeting.meeting.menu.PhoneExchangePopupMenu;
import com.cydelix.tangmeeting.meeting.menu.ShareItem;
import com.cydelix.tangmeeting.meeting.menu.SwitchAudioItem;
import com.cydelix.tangmeeting.meeting.menu.VideoItem;
import com.cydelix.tangmeeting.meeting.permission.FloatWindowCallBackAdatper;
import com.cydelix.tangmeeting.meeting.permission.FloatWindowManager;
import com.cydelix.tangmeeting.meeting.permission.IFloatWindowCallback;
import com.cydelix.tangmeeting.meeting.pool.MediaCountChange;
import com.cydelix.tangmeeting.meeting.pool.PoolContainer;
import com.cydelix.tangmeeting.meeting.pool.PoolViewModel;
import com.cydelix.tangmeeting.meeting.pool.ViewPage;
import com.cydelix.tangmeeting.meeting.pool.video.VideoControlButton;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignEventsCallback;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignManager;
import com.cydelix.tangmeeting.meeting.pool.videosign.VideoSignStatusObserver;
import com.cydelix.tangmeeting.meeting.sync.SyncService;
import com.cydelix.tangmeeting.meeting.tip.ViewPageTip;
import com.cydelix.tangmeeting.qseye.event.CameraOfflineEvent;
import com.cydelix.tangmeeting.qseye.event.CameraOnlineEvent;
import com.cydelix.tangmeeting.qseye.event.CameraUseEvent;
import com.cydelix.tangmeeting.qseye.scan.QsEyeScanActivity;
import com.cydelix.tangmeeting.rxbus.event.BackstageEvent;
import com.cydelix.tangmeeting.rxbus.event.EndMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.ExitMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.HandupEvent;
import com.cydelix.tangmeeting.rxbus.event.MinizedEvent;
import com.cydelix.tangmeeting.rxbus.event.NewAllMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.NewMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.UserRoleEvent;
import com.cydelix.tangmeeting.rxbus.event.VideoBtnCtrlEvent;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.ActivityUtils;
import com.cydelix.tangmeeting.util.AndroidVersion;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.PermState;
import com.cydelix.tangmeeting.util.PermissionManager;
import com.cydelix.tangmeeting.util.PermissionsChecker;
import com.cydelix.tangmeeting.util.SessionError;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.webrtc.tang.videoengine.ViERenderer;

import rx.functions.Action1;

/**
 * The presenter calls the MeetingContract.View methods here, and the fragment itself is the click
 * listener for the mute, user-list, exit and warning-tip views. setPresenter must run before
 * onCreateView, because setListeners calls mPresenter.registerMediaListChanged and the media-list
 * observer reads the meeting status from the presenter.
 */
public class MeetingFragment extends Fragment implements MeetingContract.View, View.OnClickListener {
    public static final String TAG = "MeetingFragment";
    public MeetingContract.Presenter mPresenter;
    /**
     * initAnimations builds six bar animators. Indexes 0 and 1 slide the top and bottom bars out,
     * 2 and 3 slide them back, and 4 and 5 move the count-down text with the bottom bar. They
     * always start in groups, 0/1/4 to hide and 2/3/5 to show. Only 0 and 2 carry the end
     * listener, so those two decide when the bar state changes.
     */
    public ObjectAnimator[] animators = new ObjectAnimator[6];
    /**
     * Changed only when animator 0 or 2 ends, so during a slide it still holds the old value.
     * showBar checks it, so a show request made while a hide animation runs does nothing.
     */
    public boolean isBarShowing = true;
    /**
     * Pixel sizes from initData (80 dp and 90 dp). They are the slide distances of the bars.
     * bottomBarHeight is also the band that updateBarAnchorView keeps the share pointer out of.
     */
    public int barHeight;
    public int bottomBarHeight;
    /**
     * Display size in pixels. initData reads it first, and it is read again on pointer touch-down
     * and on orientation change. The pointer drag clamps against these values.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * A MeetingHandler made in onCreate on the main thread. Bar auto-hide, tip hiding, reconnect
     * attempts, preview teardown and count-down messages all go through it.
     * removeCallbacksAndMessages(null) in onMeetingStateChanged, onDestroy, closePage and
     * minimizeAndReleaseResources cancels all of them at once.
     */
    public Handler handler;
    /**
     * Set after the online-service help tip has been shown. showOnlineServiceTip checks it, so the
     * tip appears at most once per fragment instance.
     */
    public boolean isOnlineServiceShowed = false;
    public LinearLayout mTopBar;
    public LinearLayout mBottomBar;
    public ShareItem shareDesktopBtn;
    public VideoItem videoBtn;
    public SwitchAudioItem switchAudioBtn;
    public MuteItem muteBtn;
    public HandupItem handupItem;
    public ImageView pointer;
    public TextView mSpeakingList;
    public TextView mTipWarning;
    public TextView mTipPhoneCallErrText;
    public ConstraintLayout mTipHelpMenu;
    public TextView mTiphelp;
    public ImageView mTipclose;
    public ImageView mUserListBtn;
    public View mExitMeetingBtn;
    public VideoControlButton rightVideoBtn;
    public PhoneExchangePopupMenu exchangePhonePopupMenu;
    public HardwarePopupMenu hardwarePopupMenu;
    public PoolContainer poolContainer;
    public ImageView mBtnMinimize;
    public View newMessageDot;
    public CelluarNetworkTip celluarNetworkTip;
    public View mShowVideoTipTop;
    public View mShowVideoTipTopArr;
    public View mShowVideoTipBottom;
    public View mShowVideoTipBottomArr;
    public View mVideoTipCtn;
    public RelativeLayout previewContainer;
    public LinearLayout previewMask;
    public CountDownTextView countDownTextView;
    public UserListPresenter userListPresenter;
    public PoolViewModel poolViewModel;

    /**
     * Dims the share pointer to 40% opacity over 200 ms. It is posted 5 s after the pointer is
     * shown or released and removed on touch-down, so the pointer stays fully opaque while it is
     * dragged.
     */
    public Runnable noOpRunnable = new Runnable() {
        @Override
        public void run() {
            if (pointer != null) {
                pointer.animate().alpha(0.4f).setDuration(200).start();
            }
        }
    };

    /**
     * A single reused instance. previewVideoBeforeShare sets its fields and posts it 3 s after a
     * camera preview starts. When a preview is already on screen in monitor mode, only its fields
     * change, and the pending run picks up the new values.
     */
    public PreviewRunnable previewRunnable = new PreviewRunnable();

    /**
     * Holds the fragment through a WeakReference. It handles only COUNT_DOWN messages, which the
     * preview count-down thread sends; any other what value is ignored.
     */
    public static class MeetingHandler extends Handler {
        public WeakReference<Fragment> mActivityReference;

        public MeetingHandler(Fragment activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 is the number of seconds left (3, then 2, then 1). Each message keeps the pool
            // container hidden and writes the number into the preview mask's text.
            if (msg.what == COUNT_DOWN) {
                final MeetingFragment activity = (MeetingFragment) mActivityReference.get();
                TextView txt = (TextView) activity.previewMask.findViewById(R.id.preview_countdown_txt);
                activity.poolContainer.setVisibility(View.GONE);
                txt.setText(String.valueOf(msg.arg1));
            }
        }

    }

    /**
     * Registers itself with LocalBroadcastManager on the application context inside its
     * constructor, so creating it starts delivery. release must be called to stop delivery, and
     * closePage does this. The fragment is held weakly, so a broadcast that arrives after the
     * fragment is gone is dropped. Both actions end in onMyAudioStatusChanged, which rewrites the
     * video-sign tip.
     */
    public static final class AudioBroadcastReceiver extends BroadcastReceiver {

        public WeakReference<MeetingFragment> reference;

        public AudioBroadcastReceiver(MeetingFragment fragment) {
            reference = new WeakReference<>(fragment);
            IntentFilter filter = new IntentFilter();
            filter.addAction("audio_my_opened");
            filter.addAction("audio_my_none");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing intent or action returns early, before the switch statement, which would
            // throw on a null string.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "audio_my_opened":
                    LogUtil.i(TAG, "audio status opened");
                    if (reference.get() != null) {
                        reference.get().onMyAudioStatusChanged(true);
                    }
                    break;
                case "audio_my_none":
                    LogUtil.i(TAG, "audio status closed");
                    if (reference.get() != null) {
                        reference.get().onMyAudioStatusChanged(false);
                    }
                    break;
                default:
            }
        }

        public void release() {
            LogUtil.i(TAG, "VideoBroadcastReceiver release()");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).unregisterReceiver(this);
        }
    }

    /**
     * Follows the same self-registering pattern as the audio receiver, for the start and stop of a
     * video view. The user id comes from the "local_data_user_id" extra.
     */
    public static final class VideoBroadcastReceiver extends BroadcastReceiver {

        public WeakReference<MeetingFragment> reference;

        public VideoBroadcastReceiver(MeetingFragment fragment) {
            reference = new WeakReference<>(fragment);
            IntentFilter filter = new IntentFilter();
            filter.addAction("video_view_started");
            filter.addAction("video_view_stopped");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // -1 is used when the extra is absent and is passed on unchanged.
            // onVideoViewStatusChanged acts only when the id equals the local user's id.
            long userId = intent.getLongExtra("local_data_user_id", -1);

            String action = intent.getAction();
            switch (action) {
                case "video_view_started":
                    LogUtil.i(TAG, "video view status started: " + userId);
                    if (reference.get() != null) {
                        reference.get().onVideoViewStatusChanged(userId, true);
                    }
                    break;
                case "video_view_stopped":
                    LogUtil.i(TAG, "video view status stopped: " + userId);
                    if (reference.get() != null) {
                        reference.get().onVideoViewStatusChanged(userId, false);
                    }
                    break;
                default:
            }
        }

        public void release() {
            LogUtil.i(TAG, "VideoBroadcastReceiver release()");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).unregisterReceiver(this);
        }
    }

    /**
     * Any "gnet_base_media_single_tap" broadcast toggles the bars. That is the same result as the
     * pool container's single-tap listener set in setListeners.
     */
    public static final class SingleTapEventReceiver extends BroadcastReceiver {

        public WeakReference<MeetingFragment> reference;

        public SingleTapEventReceiver(MeetingFragment fragment) {
            reference = new WeakReference<>(fragment);
            IntentFilter filter = new IntentFilter();
            filter.addAction("gnet_base_media_single_tap");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            if (reference.get() != null) {
                reference.get().onSingleTap();
            }
        }

        public void release() {
            LogUtil.i(TAG, "SingleTapEventReceiver release()");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).unregisterReceiver(this);
        }
    }

    /**
     * The arguments bundle is attached only for a non-null, non-empty list, so in every other case
     * getArguments() stays null. The cast requires the list's runtime class to be Serializable;
     * otherwise a ClassCastException is thrown here.
     */
    public static MeetingFragment newInstance(List<BeanCollection> contracts) {
        MeetingFragment fragment = new MeetingFragment();
        Bundle bundle = new Bundle();
        if (contracts != null && contracts.size() > 0) {
            bundle.putSerializable("contracts", (Serializable) contracts);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public void setUserListPresenter(UserListPresenter userListPresenter) {
        this.userListPresenter = userListPresenter;
    }

    /**
     * setRetainInstance(true) keeps this instance, with its handler and fields, across activity
     * recreation. mContext must be assigned before initData, which converts dp with it. The cast
     * means the host must be a MeetingActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MeetingHandler(this);
        setRetainInstance(true);
        mContext = (MeetingActivity) getActivity();
        initData();
    }

    /**
     * Reads the current display size and converts the bar heights to pixels. It must run before
     * initAnimations, which builds the slide animators from barHeight and bottomBarHeight.
     */
    public void initData() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        barHeight = CommonUtil.getPixelFromDp(mContext, 80);
        bottomBarHeight = CommonUtil.getPixelFromDp(mContext, 90);
    }

    public RelativeLayout mRootView;

    /**
     * Finds every view once from mRootView. Everything after it in onCreateView, and every later
     * callback, uses these fields, so a view added to the layout must be looked up here before it
     * is used.
     */
    public void getViews() {
        mTopBar = mRootView.findViewById(R.id.meeting_top_bar);
        mBottomBar = mRootView.findViewById(R.id.meeting_bottom_bar);
        shareDesktopBtn = mRootView.findViewById(R.id.meeting_share_btn);
        videoBtn = mRootView.findViewById(R.id.meeting_video_btn);
        switchAudioBtn = mRootView.findViewById(R.id.meeting_switch_btn);
        muteBtn = mRootView.findViewById(R.id.meeting_mute_btn);
        handupItem = mRootView.findViewById(R.id.meeting_handup_btn);
        pointer = mRootView.findViewById(R.id.gnet_meeting_share_pointer);
        mSpeakingList = mRootView.findViewById(R.id.speaking_list_text);
        mTipWarning = mRootView.findViewById(R.id.tip_warning);
        mTipPhoneCallErrText = mRootView.findViewById(R.id.tip_phone_call_failed_txt);
        mTipHelpMenu = mRootView.findViewById(R.id.tip_help);
        mTiphelp = mRootView.findViewById(R.id.tv_help);
        mTipclose = mRootView.findViewById(R.id.iv_guide_close);
        // Wrapping the string in <u> makes Html.fromHtml render the help text underlined.
        mTiphelp.setText(Html.fromHtml("<u>" + getResources().getString(R.string.gnet_first_guide_help) + "</u>"));
        mUserListBtn = mRootView.findViewById(R.id.meeting_user_list_btn);
        mExitMeetingBtn = mRootView.findViewById(R.id.meeting_exit_meeting_btn);
        rightVideoBtn = mRootView.findViewById(R.id.right_video_ctrl);
        mTipNormalText = mRootView.findViewById(R.id.tip_normal_text);
        mTipContainer = mRootView.findViewById(R.id.tip_container);
        exchangePhonePopupMenu = mRootView.findViewById(R.id.id_exchange_phone_pm);
        exchangePhonePopupMenu.hideTitle();
        hardwarePopupMenu = mRootView.findViewById(R.id.id_hardware_popup_menu);
        poolContainer = mRootView.findViewById(R.id.gnet_media_pool);
        mBtnMinimize = mRootView.findViewById(R.id.meeting_btn_minimize);
        newMessageDot = mRootView.findViewById(R.id.id_meeting_new_message_dot);
        newMessageDot.setVisibility(View.GONE);
        celluarNetworkTip = mRootView.findViewById(R.id.celluar_tip);
        mShowVideoTipTop = mRootView.findViewById(R.id.gnet_meeting_show_video_tip_top);
        mShowVideoTipTopArr = mRootView.findViewById(R.id.gnet_meeting_show_video_tip_top_arrow);
        mShowVideoTipBottom = mRootView.findViewById(R.id.gnet_meeting_show_video_tip_bottom);
        mShowVideoTipBottomArr = mRootView.findViewById(R.id.gnet_meeting_show_video_tip_bttom_arrow);
        mVideoTipCtn = mRootView.findViewById(R.id.gnet_meeting_video_tip_ctn);
        previewContainer = mRootView.findViewById(R.id.preview_container);
        previewMask = mRootView.findViewById(R.id.preview_mask);
        countDownTextView = mRootView.findViewById(R.id.gnet_meeting_conf_time);
        viewPageTip = mRootView.findViewById(R.id.gnet_view_page_tip);
        StatUtil.setViewID(mUserListBtn, "打开参会列表");
        StatUtil.setViewID(mBtnMinimize, "最小化");
    }

    /**
     * A null change type makes updateAudioBtnAndMenu skip its role-change step (updateNoShareTip),
     * so only the buttons are rebuilt.
     */
    @Override
    public void initAudioMenu() {
        updateAudioBtnAndMenu(null);
    }

    /**
     * Starts a phone callout to phoneNum for the local user, marks PSTN calling in MeetingContext
     * and shows the calling animation. showPstnChanging also sets pstnChaneShowing. Until
     * hidePstnChanging runs, that flag makes showAlert drop its toasts and showTimerAlert queue
     * its dialogs.
     */
    private void hasPhoneCall(String phoneNum) {
        CbTangUser user = getMyself();
        MainBusiness.getInstance().pstnCall(user.getUserId(), phoneNum);
        MeetingContext.context().setPstnCalling(true);
        showPstnChanging(phoneNum);
    }

    public void setViewsValue() {
        exchangePhonePopupMenu.showMenuThirdItem();
        // When the minimize button is shown, the tip container gets 60 dp side margins so centred
        // tips clear it.
        if (SDKConfig.SHOW_MINIMZE) {
            mBtnMinimize.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTipContainer.getLayoutParams();
            int margin = CommonUtil.getPixelFromDp(getActivity(), 60);
            params.setMargins(margin, 0, margin, 0);
            mTipContainer.setLayoutParams(params);
        }

        // The video and share buttons move when their neighbours appear or disappear. Any layout
        // change of either one therefore re-anchors the bottom tip arrow under the video button.
        View.OnLayoutChangeListener onLayoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateTipPos();
            }
        };
        videoBtn.addOnLayoutChangeListener(onLayoutChangeListener);
        shareDesktopBtn.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    /**
     * Kept in a field so onDestroy can pass the same instance to unObserveSyncModeChange.
     */
    public Observer syncModeObserver;

    public void setListeners() {
        syncModeObserver = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                LogUtil.i(TAG, "observe sync mode changed: " + arg);
                // Only non-null changes refresh the no-share placeholder, whose text depends on
                // the control mode.
                if (arg != null) {
                    updateNoShareTip();
                }
            }
        };
        ControlService.getService().observeSyncModeChanged(syncModeObserver);
        mUserListBtn.setOnClickListener(this);
        mExitMeetingBtn.setOnClickListener(this);
        mTipWarning.setOnClickListener(this);
        // Handles both the pressed look and the click, which happens on ACTION_UP. It returns
        // true, so the view never sees a normal click. When the trial-apply flag is set, an apply
        // dialog replaces any audio action. With open PSTN audio it switches to network voice.
        // With open VoIP it goes to call-in or to the phone-number menu. Closed audio does nothing
        // here.
        switchAudioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch, even one that is later cancelled, hides the phone-call error line and
                // removes the pending tip-hide runnable.
                hidePhoneCallErrTip();
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        switchAudioBtn.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        switchAudioBtn.setPressed(false);
                        LogUtil.i(TAG, "--> switch button clicked");
                        CbTangUser myself = getMyself();
                        if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
                            if (LoginContext.getInstance().getApplyed()) {
                                new ApplyedDialog(getActivity()).show();
                            } else {
                                new ApplyDialog(getActivity()).show();
                            }
                        } else if (mPresenter == null) {
                            LogUtil.i(TAG, "onTouch(), mPresenter is null return");
                        } else if (myself.isAudioOpen()) {
                            if (myself.isAudioPstn()) {// 当前语音状态是pstn, 则切换为网络语音
                                // From Lollipop on, the record-audio permission is checked first.
                                // GRANTED does the full switch. DENIED shows the settings alert
                                // and redraws the button in its old state. DEFAULT only sets call
                                // mode 3 and the changing flag, without calling startVoip. Below
                                // Lollipop the full switch runs at once.
                                if (AndroidVersion.hasLollipop()) {
                                    PermState st = PermissionsChecker.checkRecordAudioRecPerm(getActivity(), true);
                                    if (PermState.GRANTED == st) {
                                        mPresenter.setCallMode(3);
                                        mPresenter.setChangingVoip();
                                        // Removes the customized role "20", the same role the
                                        // hand-up button adds and removes. A raised hand is
                                        // therefore dropped when audio moves to network voice.
                                        MainBusiness.getInstance().removeUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                                        mPresenter.startVoip();
                                        StatUtil.trackChangeAudio(3);
                                    } else if (PermState.DENIED == st) {
                                        showPermissionAlert(getString(R.string.gnet_meeting_audio_micro_error_info));
                                        switchAudioBtn.updateView();
                                    } else if (PermState.DEFAULT == st) {
                                        mPresenter.setCallMode(3);
                                        mPresenter.setChangingVoip();
                                    }
                                } else {
                                    mPresenter.setCallMode(3);
                                    mPresenter.setChangingVoip();
                                    MainBusiness.getInstance().removeUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                                    mPresenter.startVoip();
                                    StatUtil.trackChangeAudio(3);
                                }
                            } else if (myself.isAudioVoip()) {// 当前语音状态是网络语音, 则需要结束当前的voip然后打回去或者切换为回拨pstn
                                // While the local user shares the desktop, the switch is not done
                                // directly. The alert offers to stop sharing and then continue.
                                if (MainBusiness.getInstance().isMyDesktopSharing()) {
                                    showDesktopShowingAlert();
                                } else {
                                    if (TangSdkApp.getmCmdLine().isCallIn()) {
                                        mPresenter.callin();
                                    } else {
                                        showExchangePhoneMenu();
                                        mPresenter.setCallMode(1);
                                    }
                                }
                            }
                            // The mute code sent with the audio-type change is computed from the
                            // user after the branch above. It is 0 when not muted, 2 when
                            // isAudioMuteByHost is true and 1 for any other mute. For example, a
                            // PSTN user muted by the host reports 2.
                            int mute = 0;
                            if (myself.isAudioOpen() && myself.isAudioMute()) {
                                mute = myself.isAudioMuteByHost() ? 2 : 1;
                            }
                            mPresenter.setAudioTypeChanged(true, mute);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        muteBtn.setOnClickListener(this);
        // throttleFirst passes the first click and drops any further clicks for 500 ms. Raising a
        // hand needs open audio. The click adds role "20" if it is absent and removes it if
        // present. On cancel, setShowHandupCancelAlert(true) makes the later HandupEvent CANCEL
        // show its message. A null local user makes the click do nothing.
        RxView.clicks(handupItem).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                CbTangUser selfUser = getMyself();
                if (selfUser != null) {
                    if (!selfUser.isAudioOpen()) {
                        showTimerAlert(getString(R.string.gnet_meeting_handup_disable));
                        return;
                    }
                    if (selfUser.hasHandupRole()) {
                        LogUtil.i(TAG, "--> handup click, cancel speak.");
                        mPresenter.setShowHandupCancelAlert(true);
                        MainBusiness.getInstance().removeUserCustomizedRole(selfUser.getUserId(), UserCustomizedRole.ROLE_HANDUP);
                    } else {
                        LogUtil.i(TAG, "--> handup click, request speak.");
                        MainBusiness.getInstance().addUserCustomizedRole(getMyself().getUserId(), UserCustomizedRole.ROLE_HANDUP);
                    }
                }
            }
        });
        // Each dialing item stops VoIP before hasPhoneCall and stores the number in callingNumber
        // and in the presenter. The third item instead opens PhoneCallActivity, and
        // onActivityResult handles its result under callReqCode.
        exchangePhonePopupMenu.setOnPopupMenuClickedListener(new PopupMenu.OnPopupMenuClickedListener() {
            @Override
            public void onCancelClicked(View view) {
                exchangePhonePopupMenu.hide();
            }

            @Override
            public void onFirstItemClicked(View view) {
                CbTangUser mvpUser = getMyself();
                String phoneNumber = mvpUser.getMobile();
                String tempPhone = ConferenceContext.getInstance().getTempPhone();
                // The profile mobile is used only when it equals the temporary phone. For example,
                // mobile "111" with temp "222" clears it, so the number shown on the tapped item
                // is dialed instead.
                if (!TextUtils.equals(phoneNumber, tempPhone)) {
                    phoneNumber = "";
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    phoneNumber = ((TextView) view).getText().toString();
                }
                MainBusiness.getInstance().stopVoip();
                hasPhoneCall(phoneNumber);
                callingNumber = phoneNumber;
                mPresenter.setCallNumber(callingNumber);
                exchangePhonePopupMenu.hide();
            }

            @Override
            public void onSecondItemClicked(View view) {
                String phoneNumber = ((TextView) view).getText().toString();
                MainBusiness.getInstance().stopVoip();
                hasPhoneCall(phoneNumber);
                callingNumber = phoneNumber;
                mPresenter.setCallNumber(callingNumber);
                exchangePhonePopupMenu.hide();
            }

            @Override
            public void onThirdItemClicked(View view) {
                Intent intent = new Intent(getActivity(), PhoneCallActivity.class);
                intent.putExtra("TYPE", 1);
                startActivityForResult(intent, callReqCode);
                exchangePhonePopupMenu.hide();
            }
        });

        // The first item asks for the offline hardware camera at the stored join IP. The second
        // clears the stored serial number and opens the scanner, whose result reaches
        // onActivityResult with QS_EYE_REQUEST and result code 10. The third item does nothing.
        hardwarePopupMenu.setOnPopupMenuClickedListener(new PopupMenu.OnPopupMenuClickedListener() {
            @Override
            public void onCancelClicked(View view) {
                hardwarePopupMenu.hide();
            }

            @Override
            public void onFirstItemClicked(View view) {
                if (isCameraOffline) {
                    EventBus.getDefault().post(new CameraUseEvent(TangInterface.getCurrentControl().getConferenceReq().getJoinConfExtra().getIp()));
                    // If no matching CameraOnlineEvent clears isCameraOffline within 2 s, the
                    // fault toast is shown; otherwise nothing happens.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isCameraOffline) { // wait for camera online event for a period of time
                                QsToast.show(getActivity(), getString(R.string.gnet_qseye_meeting_fault_tip));
                            }
                        }
                    }, 2000);
                }
                hardwarePopupMenu.hide();
            }

            @Override
            public void onSecondItemClicked(View view) {
                hardwarePopupMenu.hide();
                TangInterface.getCurrentControl().getConferenceReq().getJoinConfExtra().setSerialNumber("");
                Intent intent = new Intent(mContext, QsEyeScanActivity.class);
                intent.putExtra("scan_from_meeting", true);
                startActivityForResult(intent, QS_EYE_REQUEST);
            }

            @Override
            public void onThirdItemClicked(View view) {
            }
        });

        mShowVideoTipBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVideoTip();
            }
        });
        // The bottom video tip starts visible. showVideoTip and hideVideoTip change it later.
        mShowVideoTipBottom.setVisibility(View.VISIBLE);
        mShowVideoTipBottomArr.setVisibility(View.VISIBLE);

        mShowVideoTipTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideVideoTip();
            }
        });

        // Only the camera toggle is handled; the close-video callback is empty here.
        rightVideoBtn.setClickListener(new VideoControlButton.ClickListener() {
            @Override
            public void onToggleCameraClicked() {
                LogUtil.i(TAG, "click toggle camera, right");
                // 切换摄像头操作
                RoomService.getService().getVideoService().toggleCamera();
            }

            @Override
            public void onCloseVideoClicked() {
            }
        });

        mBtnMinimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minimizing is refused while the network is marked disconnected.
                if (isNetDisconnected) {
                    return;
                }
                minimize(getActivity());
            }
        });

        // The video button is throttled to one click per second and never passes force, so the
        // host-control check in doVideoBtnClick always applies to it.
        RxView.clicks(videoBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                doVideoBtnClick(false);
            }
        });


        // Toggles desktop sharing. Starting is refused while audio is PSTN. Otherwise it goes
        // through the system screen-capture consent (request 102), and shareDesktop runs from
        // onActivityResult.
        RxView.clicks(shareDesktopBtn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                LogUtil.i(TAG, "--> share desktop btn clicked");
                if (isNetDisconnected) {
                    LogUtil.i(TAG, "--> share desktop btn clicked, no network");
                    return;
                }

                if (MainBusiness.getInstance().isMyDesktopSharing()) {
                    mPresenter.stopShareDesktop();
                    LogUtil.i(TAG, "--> stop desktop share");
                } else {
                    if (getMyself() != null && getMyself().isAudioPstn()) {
                        LogUtil.i(TAG, "--> audio is pstn, can't share desktop");
                        QsToast.show(TangSdkApp.getAppContext(), getString(R.string.gnet_share_screen_disable_tooltip));
                        return;
                    }
                    LogUtil.i(TAG, "--> start desktop share");
                    startShareDesktop();
                }
            }
        });

        // Drags the share pointer by raw screen deltas and moves it with layout(), keeping it on
        // screen. When the pointer nears the right or bottom edge, the image is rotated to point
        // inward. The listener returns false, so long-click handling still runs.
        pointer.setOnTouchListener(new View.OnTouchListener() {
            public int lastX;
            public int lastY;
            public int viewState = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        updateScreenSize();
                        pointer.setAlpha(1f);
                        pointer.removeCallbacks(noOpRunnable);
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        // 下面判断移动是否超出屏幕
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (r >= screenWidth) {
                            r = screenWidth;
                            l = r - v.getWidth();
                        }
                        // The vertical limits subtract translationY because the visible top is the
                        // layout top plus the translation. With translationY 90, t may not go
                        // below -90 and b may not go above screenHeight - 90, so the drawn pointer
                        // stays within 0..screenHeight.
                        if (t < -pointer.getTranslationY()) {
                            t = (int) -pointer.getTranslationY();
                            b = t + v.getHeight();
                        }
                        if (b >= screenHeight - pointer.getTranslationY()) {
                            b = screenHeight - (int) pointer.getTranslationY();
                            t = b - v.getHeight();
                        }

                        v.layout(l, t, r, b);

                        // Rotation uses a margin of 1.2 pointer widths. Near both the right and
                        // bottom edges the image turns 180° (state 3), near the right 90° (state
                        // 2), and near the bottom -90° (state 1). Returning to 0° needs a further
                        // width or height of distance, so the image does not flip back and forth
                        // at the edge. Example: with width 100 and screenWidth 1080, it rotates
                        // when l > 960 and resets from state 2 only when l < 860.
                        Matrix matrix;
                        boolean shouldDefault = false;
                        int deltaDistance = (int)(1.2f * pointer.getWidth());
                        int w = pointer.getWidth();
                        int h = pointer.getHeight();
                        if ((screenWidth - l) < deltaDistance && (screenHeight - pointer.getTranslationY() - t) < deltaDistance) {
                            Log.e(TAG, "x  ");
                            matrix = new Matrix();
                            viewState = 3;
                            // 以自身为中心，左右旋转180度
                            matrix.setRotate(180, w / 2, h / 2);
                            pointer.setImageMatrix(matrix);
                        } else if (screenWidth - l < deltaDistance) {
                            viewState = 2;
                            matrix = new Matrix();
                            matrix.setRotate(90, w / 2, h / 2);
                            pointer.setImageMatrix(matrix);
                        } else if (screenHeight - pointer.getTranslationY() - t < deltaDistance) {
                            viewState = 1;
                            matrix = new Matrix();
                            matrix.setRotate(-90, w / 2, h / 2);
                            pointer.setImageMatrix(matrix);
                        } else if (viewState == 1 && t < screenHeight - deltaDistance - h - pointer.getTranslationY()) {
                            shouldDefault = true;
                        } else if (viewState == 2 && l < screenWidth - deltaDistance - w) {
                            shouldDefault = true;
                        } else if (viewState == 3 && l < screenWidth - deltaDistance - w
                                && t < screenHeight - deltaDistance - h - pointer.getTranslationY()) {
                            shouldDefault = true;
                        }
                        if (shouldDefault) {
                            viewState = 0;
                            matrix = new Matrix();
                            matrix.setRotate(0, w / 2, h / 2);
                            pointer.setImageMatrix(matrix);
                        }
                        // The last raw position is saved after every move, so each delta covers
                        // only the latest step.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release, dimming is scheduled 5 s later.
                        pointer.postDelayed(noOpRunnable, 5 * 1000);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        pointer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtil.i(TAG, "---> long click");
                return false;
            }
        });

        // The ViewModel is scoped to this fragment and so lives as long as the retained instance.
        // A new media page is drawn only while getMeetingStatus() returns 1. Other pages are
        // skipped until the next change or until forceRefreshPool runs.
        poolViewModel = ViewModelProviders.of(this).get(PoolViewModel.class);
        poolViewModel.getMediaViewListLiveData().observe(this, new androidx.lifecycle.Observer<ViewPage>() {
            @Override
            public void onChanged(@NonNull ViewPage pageBeans) {
                if (mPresenter.getMeetingStatus() == 1) {
                    poolContainer.showMediaList(pageBeans);
                }
            }
        });

        mPresenter.registerMediaListChanged(poolViewModel);

        // Each receiver registers itself in its constructor, and closePage releases all three.
        videoBroadcastReceiver = new VideoBroadcastReceiver(this);
        singleTapEventReceiver = new SingleTapEventReceiver(this);
        audioBroadcastReceiver = new AudioBroadcastReceiver(this);

        // The help link opens the online-service screen with argument 6 and hides the tip. The
        // close icon only hides it.
        mTiphelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTipHelpMenu.setVisibility(View.GONE);
                IMActivity.openOnlineServiceUI(getActivity(), 6);
            }
        });
        mTipclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTipHelpMenu.setVisibility(View.GONE);
            }
        });

        // Tapping the media pool either shows the bars with a 3 s auto-hide or hides them at once.
        poolContainer.setSingleTapListener(new PoolContainer.SingleTapListener() {
            @Override
            public void onSingleTap() {
                toggleBar();
            }
        });
    }

    /**
     * While a camera preview shows, requests to show the pool are dropped, not queued.
     * PreviewRunnable shows the pool again afterwards when it has media. Hiding uses INVISIBLE, so
     * the pool keeps its layout. The lock is the fragment itself, the same one
     * previewVideoBeforeShare holds.
     */
    private void updatePoolContainerVisible(boolean visible) {
        synchronized (this) {
            LogUtil.i(TAG, "updatePoolContainerVisible " + visible);
            if (visible && isPreviewing) { // delay showing pool
                LogUtil.i(TAG, "preview is showing, show pool later");
                return;
            }
            poolContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The null check on the observer field means it registers only once. When video sign turns on,
     * the pool and bars are shown. When it turns off, the tip is removed and an end alert is
     * shown. When the current sign-in user changes, the tip appears only if that user is the local
     * user, and its text follows whether local audio is open.
     */
    @Override
    public void registerVideoSignObserver() {
        if (videoSignStatusObserver == null) {
            LogUtil.i(TAG, "registerVideoSignEvents()");
            videoSignStatusObserver = new VideoSignStatusObserver() {
                @Override
                public void onStateChanged(boolean on) {
                    if (on) {
                        updatePoolContainerVisible(true);
                        showBar();
                    } else {
                        updateVideoSignTip(false, true);
                        showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_video_sign_end_tip));
                    }
                }
            };
            VideoSignManager.getManager().observeVideoSignStatus(videoSignStatusObserver);
            VideoSignManager.getManager().registerVideoSignEvents(new VideoSignEventsCallback() {
                @Override
                public void onCurrentUserChanged(CbTangUser currentUser) {
                    if (currentUser != null && getMyself() != null && getMyself().getUserId() == currentUser.getUserId()) {
                        updateVideoSignTip(true, getMyself().isAudioOpen());
                    } else {
                        updateVideoSignTip(false, true);
                    }
                }
            });
        }
    }

    /**
     * The negative button keeps sharing. The positive button stops the desktop share and then
     * follows the switch button's VoIP-to-phone path: call-in when the command line allows it,
     * otherwise the phone menu with call mode 1.
     */
    private void showDesktopShowingAlert() {
        new QsAlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_share_screen_disable_change_audio))
                .setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_alert_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.i(TAG, "not stop share");
                        dialog.dismiss();
                    }
                }).setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_audio_change_mobile), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtil.i(TAG, "stop share and change audio to pstn");
                mPresenter.stopShareDesktop();
                if (TangSdkApp.getmCmdLine().isCallIn()) {
                    mPresenter.callin();
                } else {
                    showExchangePhoneMenu();
                    mPresenter.setCallMode(1);
                }
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Cancels any pending auto-hide and posts a new one 3 s out, so the bars stay for 3 s after
     * the latest interaction.
     */
    private void resetDelayHideBar() {
        handler.removeCallbacks(hideBarRunnable);
        delayHideBar();
    }

    /**
     * force bypasses only the host-control check. When already sharing, the click stops video,
     * unless monitor mode is on or host control forbids it for a non-master. In sync mode the stop
     * goes through onSyncVideoBtnClick. When not sharing, checks run in this order: max-conference
     * limit, share role, host control, monitor mode, camera fault (which opens the hardware menu),
     * then camera permission.
     */
    private void doVideoBtnClick(boolean force) {
        LogUtil.i(TAG, "--> video btn clicked");
        if (isNetDisconnected) {
            return;
        }
        // Every click that passes the network check restarts the 3 s auto-hide and hides the video
        // tip.
        resetDelayHideBar();
        hideVideoTip();
        if (getMyself().isVideoShare()) {
            if (SyncService.get().isMonitorOn()) {
                QsToast.show(getActivity(), getString(R.string.gnet_monitor_stopshare));
            } else {
                if (SyncService.get().isHostControl() && !getMyself().isRoleMaster()) {
                    QsToast.showLastShort(getActivity(), TangSdkApp.getAppContext().getString(R.string.gnet_video_control_close_disabled));
                } else if (SyncService.get().isSyncOn()) {
                    mPresenter.onSyncVideoBtnClick(userListPresenter.getUserById(getMyself().getUserId()));
                } else {
                    mPresenter.stopShareMyVideo();
                }
            }
        } else {
            if (TangSdkApp.getmCmdLine().isMax() && !getMyself().isRoleMainSpeaker() ) {
                showAlert(getString(R.string.gnet_video_conf_max));
                return;
            }

            // Sharing is blocked only when all four hold: control has not started, it is not the
            // user's own conference, the user has no share-video role and is not the main speaker.
            if (!ControlService.getService().isControlStarted()
                    && !TangSdkApp.getmCmdLine().isMyConf()
                    && !getMyself().hasShareVideoRole()
                    && !getMyself().isRoleMainSpeaker()) {
                LogUtil.i(TAG, "--> user has no role to share video");
                showAlert(getString(R.string.gnet_share_video_disable));
                return;
            }

            if (!force && SyncService.get().isHostControl() && !getMyself().isRoleMaster()) {
                QsToast.show(getActivity(), getString(R.string.gnet_video_control_open_disabled));
                return;
            }
            if (SyncService.get().isMonitorOn()) {
                QsToast.show(getActivity(), getString(R.string.gnet_monitor_startshare));
                return;
            }
            if (videoBtn.getState() == BottomMenuItem.STATE.FAULT) {
                hardwarePopupMenu.showMenu();
                return;
            }
            // The permission result arrives asynchronously. With sync or control active, a
            // 3-second preview runs first, with a message only in sync mode. Otherwise sharing
            // starts at once and the user is recorded as manual video.
            PermissionManager.checkCameraPermission(getActivity(), new TangCallback<Boolean>() {
                @Override
                public void onCallback(BaseResp<Boolean> resp) {
                    if (resp.getData()) {
                        if (SyncService.get().isSyncOn()) {
                            previewVideoBeforeShare(getString(R.string.gnet_sync_start_preview), true, false);
                        } else if (ControlService.getService().isControlStarted()) {
                            previewVideoBeforeShare("", true, false);
                        } else if (mPresenter != null) {
                            mPresenter.startShareMyViedo();
                            mPresenter.addManualVideo(getMyself().getUserId());
                        }
                    } else {
                        showPermissionAlert(getString(R.string.gnet_meeting_camera_error));
                    }
                }
            });
        }
    }

    public ViewPageTip viewPageTip;

    /**
     * Runs only for a master. The count-down is set up in a posted runnable, so it runs after the
     * current main-thread message. It appears only when hostProductStatus is 61. It starts from
     * the server's remaining time minus the time since that data was fetched.
     */
    @Override
    public void checkCountDown() {
        if (getMyself() == null || !getMyself().isRoleMaster()) {
            return;
        }
        countDownTextView.setListener(new CountDownService(this));

        handler.post(new Runnable() {
            @Override
            public void run() {
                SecondaryDataResp data = MeetingContext.context().getSecondaryData();
                if (data != null && data.getHostProductStatus() == 61) {
                    countDownTextView.setVisibility(View.VISIBLE);
                    // Minutes are converted to seconds before being handed on; for example, 30
                    // becomes 1800.
                    countDownTextView.setFreeConfCountdownMin(data.getFreeConfCountdownMin() * 60);
                    countDownTextView.setChargeCountdownSec(data.getChargeCountdownSec());

                    long timeDiff = 0;
                    if (MeetingContext.context().getSecondaryDataTime() > 0) {
                        long elapsed = System.currentTimeMillis() - MeetingContext.context().getSecondaryDataTime();
                        if (elapsed > 0) {
                            // The elapsed time is cut down to whole seconds, so 2,500 ms becomes
                            // 2,000 ms.
                            timeDiff = elapsed / 1000 * 1000;
                        }
                        LogUtil.i(TAG, "timeDiff : " + timeDiff);
                    }
                    // Example: an end of 10,000 s and a server time of 9,400 s leave 600,000 ms;
                    // minus a timeDiff of 2,000 the count-down starts at 598,000 ms.
                    countDownTextView.startCountDown(data.getEndUnixTime() * 1000L - data.getServerUnixTime() * 1000L - timeDiff);
                }
            }
        });
    }

    @Override
    public void cancelCountDown() {
        releaseFreeAccountCountDown();
    }

    /**
     * Acts only while the count-down is visible, so a hidden one is left untouched. closePage
     * cancels it without that check.
     */
    private void releaseFreeAccountCountDown() {
        if (countDownTextView != null && countDownTextView.getVisibility() == View.VISIBLE) {
            countDownTextView.setListener(null);
            countDownTextView.setVisibility(View.GONE);
            countDownTextView.cancelCountDown();
        }
    }

    /**
     * Starts the media-count observers, the count-down check and the market check together.
     */
    public void onAudioAnimClosed() {
        observeMediaCountChange();
        checkCountDown();
        MarketService.getInstance().checkMarket();
    }

    /**
     * Both observers are bound to this fragment's lifecycle. The first drives bar and tip
     * behaviour from the media count. The second shows or hides the pool and sets the orientation
     * from the pool's own count.
     */
    private void observeMediaCountChange() {
        poolViewModel.getMediaCountLiveData().observe(this, new androidx.lifecycle.Observer<MediaCountChange>() {
            @Override
            public void onChanged(@Nullable MediaCountChange o) {
                if (o != null) {
                    onVideoCountChanged(o.oldSize, o.newSize);
                }
            }
        });

        poolViewModel.getPoolMediaCountLiveData().observe(this, new androidx.lifecycle.Observer<MediaCountChange>() {
            @Override
            public void onChanged(@Nullable MediaCountChange change) {
                if (change != null) {
                    LogUtil.i(TAG, "media count changed: " + change.oldSize + " -> " + change.newSize);
                    // With media present, the pool is shown and the orientation depends on whether
                    // a share stream is in the pool. 6 is Android's sensor-landscape constant and
                    // -1 is unspecified. With no media, the pool is hidden and 1, portrait, is
                    // requested.
                    if (change.newSize > 0) {
                        updatePoolContainerVisible(true);

                    // 有辅助流时切换为横屏
                    if( RoomService.getService().getPoolService().containShareInstance()  ){
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        } else {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    } else {
                        updatePoolContainerVisible(false);
                        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        });

    }

    @Override
    public void onMediaRestore() {
        observeMediaCountChange();
    }
    
    /**
     * Set when the meeting state becomes 4 and cleared on state 5. While it is true, mute, video,
     * desktop share, minimize and tips are blocked, and the reconnect loop keeps running.
     */
    public boolean isNetDisconnected = false;
    /**
     * True from the first tryReconncet until state 5 or the last failed attempt. reconnect() reads
     * it: a tap on the warning tip during a running loop opens NetDisconnectActivity instead of
     * restarting attempts.
     */
    public boolean isReconnecting = false;
    public AudioBroadcastReceiver audioBroadcastReceiver;
    public VideoBroadcastReceiver videoBroadcastReceiver;
    public SingleTapEventReceiver singleTapEventReceiver;

    /**
     * Order matters here. getViews fills the view fields, initAnimations needs the bars, and
     * setViewsValue and setListeners use both. EventBus is registered here but unregistered in
     * onDestroy. The online-service receiver is unregistered in closePage.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (RelativeLayout) inflater.inflate(R.layout.gnet_fragment_meeting, container, false);
        getViews();
        initAnimations();
        setViewsValue();
        setListeners();
        EventBus.getDefault().register(this);
        OnlineServiceManager.registerOnMeeting(onlineServiceReceiver);
        return mRootView;
    }

    public TextView mTipNormalText;

    public LinearLayout mTipContainer;

    /**
     * Only animators 0 and 2 get the listener, because 1/4 and 3/5 start at the same moment with
     * the same 300 ms duration. When they end, all three views snap to their final translation and
     * isBarShowing is updated.
     */
    private void initAnimations() {
        animators[0] = initAnimator(mTopBar, "translationY", 0f, -barHeight);
        animators[1] = initAnimator(mBottomBar, "translationY", 0f, bottomBarHeight);
        animators[2] = initAnimator(mTopBar, "translationY", -barHeight, 0f);
        animators[3] = initAnimator(mBottomBar, "translationY", bottomBarHeight, 0f);
        animators[4] = initAnimator(countDownTextView, "translationY", 0f, bottomBarHeight);
        animators[5] = initAnimator(countDownTextView, "translationY", bottomBarHeight, 0f);
        AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animation == animators[0]) {
                    isBarShowing = false;
                    mTopBar.setTranslationY(-barHeight);
                    mBottomBar.setTranslationY(bottomBarHeight);
                    countDownTextView.setTranslationY(bottomBarHeight);
                } else if (animation == animators[2]) {
                    isBarShowing = true;
                    mTopBar.setTranslationY(0);
                    mBottomBar.setTranslationY(0);
                    countDownTextView.setTranslationY(0);
                }
            }
        };
        animators[0].addListener(listenerAdapter);
        animators[2].addListener(listenerAdapter);
    }

    /**
     * Every bar animator lasts 300 ms and uses a decelerating curve.
     */
    private ObjectAnimator initAnimator(View view, String propName, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propName, values);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    /**
     * Showing the bars also schedules an auto-hide 3 s later; hiding happens at once.
     */
    public void toggleBar() {
        if (!isBarShowing) {
            showBar();
            delayHideBar();
        } else {
            hideBar();
        }
    }

    /**
     * Checks isBarShowing because a tap may already have hidden the bars since this runnable was
     * posted.
     */
    public Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (isBarShowing) {
                hideBar();
            }
        }
    };

    private void delayHideBar() {
        handler.postDelayed(hideBarRunnable, 3000);
    }

    public void resetHideBar() {
        handler.removeCallbacks(hideBarRunnable);
        handler.postDelayed(hideBarRunnable, 3000);
    }

    /**
     * The bars are never hidden when there is no media, so they stay on screen as the only
     * controls. The check on animators 0 and 2 keeps a new slide from starting mid-animation.
     * Hiding also hides the video tip container, tells the pool service and moves the share
     * pointer down.
     */
    private void hideBar() {
        if (poolViewModel.getCurrentMediaCount() <= 0) {
            return;
        }
        if (!animators[0].isRunning() && !animators[2].isRunning()) {
            animators[0].start();
            animators[1].start();
            animators[4].start();
            
            onBarVisibleChanged(false);

            updateBarAnchorView(false);
        }
    }

    public void showBar() {
        // Does nothing while the show animation runs or while isBarShowing is still true, which
        // covers the whole length of a hide animation. The null check covers calls before
        // initAnimations. A pending auto-hide is cancelled so it cannot hide the bars right after
        // they return.
        if (animators[2] != null && !animators[2].isRunning() && !isBarShowing) {
            handler.removeCallbacks(hideBarRunnable);
            animators[2].start();
            animators[3].start();
            animators[5].start();
            onBarVisibleChanged(true);
            updateBarAnchorView(true);
        }
    }

    /**
     * The video tip container follows the bars. The pool service gets the same visibility through
     * updateMeetingBarVisible.
     */
    private void onBarVisibleChanged(boolean visible) {
        if (visible) {
            mVideoTipCtn.setVisibility(View.VISIBLE);
        } else {
            mVideoTipCtn.setVisibility(View.GONE);
        }
        RoomService.getService().getPoolService().updateMeetingBarVisible(visible);
    }

    /**
     * Ensures the user list is closed automatically only the first time media appears.
     */
    public boolean closed = false;

    /**
     * Going from 0 to some media closes the user list once, schedules the auto-hide and hides the
     * video tip. Going back to 0 cancels the auto-hide and shows the bars. The page-swipe tip
     * shows once ever, because its flag is persisted in SharedUtils, and only when the pool can
     * load another page.
     */
    public void onVideoCountChanged(int oldSize, int newSize) {
        if (oldSize == 0 && newSize > 0) {
            if (!closed) {
                mContext.closeUserList(true);
                closed = true;
            }
            delayHideBar();
            hideVideoTip();
        }

        if (oldSize > 0 && newSize == 0) {
            handler.removeCallbacks(hideBarRunnable);
            showBar();
        }

        if (newSize > 0 && !(boolean) SharedUtils.get("hasShowViewPageTip", false)
                && RoomService.getService().getPoolService().canLoadNextPage()) {
            SharedUtils.put("hasShowViewPageTip", true);
            viewPageTip.show();
        }
    }

    /**
     * With video disabled in config, every tip and arrow is hidden. Otherwise exactly one pair is
     * shown, bottom or top. The placeholder is then refreshed because it depends on whether any
     * tip is visible.
     */
    @Override
    public void showVideoTip(boolean isBottom) {
        if (!TangSdkApp.getQsConfig().videoEnabled()) {
            mShowVideoTipTop.setVisibility(View.GONE);
            mShowVideoTipTopArr.setVisibility(View.GONE);
            mShowVideoTipBottom.setVisibility(View.GONE);
            mShowVideoTipBottomArr.setVisibility(View.GONE);
            return;
        }

        if (isBottom) {
            mShowVideoTipTop.setVisibility(View.GONE);
            mShowVideoTipTopArr.setVisibility(View.GONE);
            mShowVideoTipBottom.setVisibility(View.VISIBLE);
            mShowVideoTipBottomArr.setVisibility(View.VISIBLE);
        } else {
            mShowVideoTipBottom.setVisibility(View.GONE);
            mShowVideoTipBottomArr.setVisibility(View.GONE);
            mShowVideoTipTop.setVisibility(View.VISIBLE);
            mShowVideoTipTopArr.setVisibility(View.VISIBLE);
        }

        updateNoShareTip();
    }

    @Override
    public void hideVideoTip() {
        mShowVideoTipBottom.setVisibility(View.GONE);
        mShowVideoTipBottomArr.setVisibility(View.GONE);
        mShowVideoTipTop.setVisibility(View.GONE);
        mShowVideoTipTopArr.setVisibility(View.GONE);

        updateNoShareTip();
    }

    /**
     * When neither video tip is visible, the no-share text and image are shown for a common-role
     * user or one whose roles equal exactly 4. Anyone else, or any visible tip, gets the logo and
     * an invisible text. The text follows the control mode. In control mode with neither speech
     * nor sync, the previous text is kept.
     */
    private void updateNoShareTip() {
        TextView noShareTip = mRootView.findViewById(R.id.no_share_text);
        if (mShowVideoTipTop.getVisibility() == View.GONE
                && mShowVideoTipBottom.getVisibility() == View.GONE) {
            if (getMyself() != null && (getMyself().isRoleCommon() || getMyself().getRoles() == CbTangUser.Role.ROLE_MASTER)) {
                mRootView.findViewById(R.id.no_share_text).setVisibility(View.VISIBLE);
                ((ImageView) mRootView.findViewById(R.id.no_share_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_ic_no_share_img));
            } else {
                mRootView.findViewById(R.id.no_share_text).setVisibility(View.INVISIBLE);
                ((ImageView) mRootView.findViewById(R.id.no_share_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_logo_bg));
            }
        } else {
            mRootView.findViewById(R.id.no_share_text).setVisibility(View.INVISIBLE);
            ((ImageView) mRootView.findViewById(R.id.no_share_img)).setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gnet_logo_bg));
        }
        if (ControlService.getService().isControlStarted()) {
            if (ControlService.getService().isSpeechMode()) {
                noShareTip.setText(R.string.gnet_no_share_for_speech_mode);
            } else if (ControlService.getService().isSyncMode()) {
                noShareTip.setText(R.string.gnet_no_share_for_sync_mode);
            }
        } else {
            noShareTip.setText(R.string.gnet_meeting_no_share_text);
        }
    }

    /**
     * Hides every tip line at once, including the speaking list. The speaking list has no timeout
     * of its own and is cleared only here or by the next showTip.
     */
    public Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            mSpeakingList.setVisibility(View.GONE);
            mTipWarning.setVisibility(View.GONE);
            mTipNormalText.setVisibility(View.GONE);
            mTipPhoneCallErrText.setVisibility(View.GONE);
            if (TangSdkApp.getQsConfig().listLayoutEnabled()) {
                userListPresenter.hideErrorTip();
            }
        }
    };

    /**
     * Also removes the pending hide runnable, so another tip already on screen stays until the
     * next showTip or a new post of the runnable.
     */
    private void hidePhoneCallErrTip() {
        mTipPhoneCallErrText.setVisibility(View.GONE);
        handler.removeCallbacks(hideTipRunnable);
    }

    /**
     * 0x0101 is 257, the same value as callReqCode. onActivityResult tells the two results apart
     * only by the "PhoneNum" extra and by result code 10.
     */
    private static final int QS_EYE_REQUEST = 0x0101;
    @Override
    public void onClick(View v) {
        // Does nothing until the conference user exists. With open audio, the mute button toggles
        // mute under the unmute rules below. With closed audio it opens the audio chooser with
        // call mode 2, unless the activity's phone state is 2, in which case only a toast is
        // shown.
        int id = v.getId();
        if (MainBusiness.getInstance().getconfMyUser() == null) {
            LogUtil.e(TAG, "**** conference is null ****");
            return;
        }
        hidePhoneCallErrTip();

        if (id == R.id.meeting_mute_btn) {
            if (isNetDisconnected) {
                return;
            }
            if (MainBusiness.getInstance().getconfMyUser().isAudioOpen()) {
                CbTangUser myself = getMyself();
                LogUtil.i(TAG, "---> onMuteItemClick");
                if (myself.isAudioOpen()) {
                    if (myself.isAudioMute()) {
                        // Unmute is blocked only when all three hold: private voice is not
                        // allowed, the host has not joined and the audio is PSTN.
                        if (!TangSdkApp.getmCmdLine().isAllowPV()
                                && !MainBusiness.getInstance().isHostJoined()
                                && myself.isAudioPstn()) {
                            showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_mute_all_muted));
                        } else {
                            // Under master control, unmute is allowed if any one of these holds:
                            // not muted by the host, unmute enabled, a speak role, the main room,
                            // or the main speaker role.
                            if (ControlService.getService().isMasterControl()) {
                                LogUtil.i(TAG, "control service, is controlling");
                                if (!myself.isAudioMuteByHost()
                                        || ControlService.getService().unMuteEnabled()
                                        || myself.hasSpeakRole()
                                        || ControlService.getService().isMainRoom()
                                        || myself.isRoleMainSpeaker()) {
                                    LogUtil.i(TAG, "control service, unmute allowed");
                                    MainBusiness.getInstance().unMuteUser(myself.getUserId());
                                } else {
                                    LogUtil.i(TAG, "control service, unmute not allowed");
                                    showMuteTip();
                                }
                            } else {
                                // Without master control, unmute is allowed in the user's own
                                // conference, for the main speaker, when the user was not muted by
                                // the host, or with the unmute role.
                                if (TangSdkApp.getmCmdLine().isMyConf()
                                        || myself.isRoleMainSpeaker()
                                        || !myself.isAudioMuteByHost()
                                        || myself.hasUnmuteRole()) {
                                    LogUtil.i(TAG, "---> unmute myself");
                                    MainBusiness.getInstance().unMuteUser(myself.getUserId());
                                } else {
                                    LogUtil.i(TAG, "unmute not allowed");
                                    showMuteTip();
                                }
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "---> mute user:" + myself.getUserId());
                        MainBusiness.getInstance().muteUser(myself.getUserId());
                    }
                }
            } else {
                if (mContext.getCurrentPhoneState() == 2) {
                    AlertManager.getInstance().showToast(getString(R.string.gnet_choose_audio_disabled));
                } else {
                    mContext.showAudioChoose(false, "");
                    mPresenter.setCallMode(2);
                }
            }
        } else if (id == R.id.meeting_user_list_btn) {
            mPresenter.openUserList();
            hideVideoTip();
        } else if (id == R.id.meeting_exit_meeting_btn) {
            ((MeetingActivity) getActivity()).showExitMeetingMenu();
        } else if (id == R.id.tip_warning) {
            reconnect();
        }
    }

    /**
     * Picks the message. A conference-wide mute with hand-up enabled suggests raising a hand. A
     * conference-wide mute without hand-up says everyone is muted. Otherwise the message says the
     * host muted the user.
     */
    private void showMuteTip() {
        if (MainBusiness.getInstance().isConferMute()) {
            if (MainBusiness.getInstance().isHandupEnabled()) {
                showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_master_control_handup_tip));
            } else {
                showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_mute_all_muted));
            }
        } else {
            showAlert(TangSdkApp.getAppContext().getString(R.string.gnet_mute_by_host));
        }
    }

    /**
     * Called when the warning tip is tapped. The first call starts attempts; later calls while
     * attempts run open NetDisconnectActivity.
     */
    @Override
    public void reconnect() {
        if (!isReconnecting) {
            LogUtil.i(TAG, "click warning tip, reconnect conf");
            tryReconncet();
        } else {
            Intent intent = new Intent(getActivity(), NetDisconnectActivity.class);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Replaces the runnable with a fresh one, which resets the attempt count to 0, after removing
     * the old one from the handler. When a loop is already running, the new first attempt waits 3
     * s; otherwise it runs on the next message. It shows the connecting text and marks the
     * fragment as reconnecting.
     */
    private void tryReconncet() {
        synchronized (this) {
            LogUtil.i(TAG, "try reconnect");
            handler.removeCallbacks(reconnectingRunnable);
            reconnectingRunnable = new ReconnectingRunnable();
            if (isReconnecting) {
                handler.postDelayed(reconnectingRunnable, 3000);
            } else {
                handler.post(reconnectingRunnable);
            }
            updateTipWarning(true);
            isReconnecting = true;
        }
    }

    /**
     * Starts a loop only when a disconnected meeting has none running, so repeated connectivity
     * callbacks do not restart the count.
     */
    public void onConnectionChanged(boolean isConnected) {
        LogUtil.i(TAG, "---> network connection：" + isConnected);
        if (isConnected && isNetDisconnected && !isReconnecting) {
            tryReconncet();
        }
    }

    /**
     * Last known local user, refreshed by getMyself. exitMeeting reads this field directly.
     */
    public CbTangUser mySelf = null;

    /**
     * Returns true only when the phone menu was open and has now been hidden; otherwise the
     * activity handles back.
     */
    public boolean onBackPressed() {
        boolean isConsumed = false;
        if (exchangePhonePopupMenu.isVisible()) {
            exchangePhonePopupMenu.hide();
            isConsumed = true;
        }
        return isConsumed;
    }

    /**
     * A call while the menu is visible closes it. With no profile mobile and no temporary phone,
     * the manual entry screen opens. Otherwise the menu gets three entries: the mobile (empty
     * unless it equals the temp phone), the temp phone and the second temp phone.
     */
    public void showExchangePhoneMenu() {
        if (exchangePhonePopupMenu.getVisibility() == View.VISIBLE) {
            exchangePhonePopupMenu.hide();
            return;
        }
        LogUtil.i(TAG, "--> showExchangePhoneMenu()");
        CbTangUser myself = getMyself();
        String phoneNumber = myself.getMobile();
        String tempPhone = ConferenceContext.getInstance().getTempPhone();
        String tempSecondPhone = ConferenceContext.getInstance().getTempSecondPhone();
        LogUtil.i(TAG, "temp phone:" + tempPhone + ", second phone:" + tempSecondPhone);
        if (TextUtils.isEmpty(phoneNumber) && TextUtils.isEmpty(tempPhone)) {
            Intent intent = new Intent(getActivity(), PhoneCallActivity.class);
            intent.putExtra("TYPE", 1);
            startActivityForResult(intent, callReqCode);
        } else {
            if (!TextUtils.equals(phoneNumber, tempPhone)) {
                phoneNumber = "";
            }
            exchangePhonePopupMenu.showMenu(new String[]{phoneNumber, tempPhone, tempSecondPhone});
        }
    }
    
    /**
     * isAdded guards the warning text, since getString needs an attached fragment. With list
     * layout enabled, the user list shows the same message.
     */
    private void updateTipWarning(boolean isConnecting) {
        if (isAdded()) {
            if (isConnecting) {
                mTipWarning.setText(getString(R.string.gnet_meeting_network_connecting));
            } else {
                mTipWarning.setText(getString(R.string.gnet_meeting_network_error));
            }
        }
        if (TangSdkApp.getQsConfig().listLayoutEnabled()) {
            if (isConnecting) {
                userListPresenter.showErrorTip(getString(R.string.gnet_meeting_network_connecting));
            } else {
                userListPresenter.showErrorTip(getString(R.string.gnet_meeting_network_error));
            }
        }
    }
    
    public int callReqCode = 257;

    /**
     * Rebuilds the bottom bar from the live conference user and returns at once if there is none.
     * Audio-select type 0, or a trial user in their own conference, shows the switch button; VoIP
     * with PSTN allowed shows it too. The mute state is one of four values: VoIP or PSTN, each on
     * or off. Hand-up appears only when muted, with hand-up enabled and no speak role.
     */
    @Override
    public void updateAudioBtnAndMenu(CbTangUser.PropertyChangeType changeType) {
        CbTangUser myself = MainBusiness.getInstance().getconfMyUser();
        if (myself == null) {
            return;
        }

        if (myself.isAudioOpen()) {
            int audioType = TangSdkApp.getmCmdLine().checkAudioSelectType();
            if (audioType == 0
                    || (LoginContext.getInstance().isTrailUser() && TangSdkApp.getmCmdLine().isMyConf())) {
                switchAudioBtn.setVisibility(View.VISIBLE);
            } else {
                switchAudioBtn.setVisibility(View.GONE);
            }

            if (myself.isAudioMute()) {
                if (myself.isAudioVoip()) {
                    muteBtn.setState(BottomMenuItem.STATE.VOIP_MUTE_ON);
                } else {
                    muteBtn.setState(BottomMenuItem.STATE.PSTN_MUTE_ON);
                }
                if (MainBusiness.getInstance().isHandupEnabled()
                        && !getMyself().hasSpeakRole()) {
                    handupItem.setVisibility(View.VISIBLE);
                    handupItem.setState(BottomMenuItem.STATE.ENABLE);
                } else {
                    handupItem.setVisibility(View.GONE);
                }
            } else {
                if (myself.isAudioVoip()) {
                    muteBtn.setState(BottomMenuItem.STATE.VOIP_MUTE_OFF);
                } else {
                    muteBtn.setState(BottomMenuItem.STATE.PSTN_MUTE_OFF);
                }
                handupItem.setVisibility(View.GONE);
            }

            if (myself.isAudioVoip()) {
                if (TangSdkApp.getmCmdLine().isShowPstn()) {
                    switchAudioBtn.setVisibility(View.VISIBLE);
                }
                switchAudioBtn.setState(BottomMenuItem.STATE.VOIP);
            } else if (myself.isAudioPstn()) {
                switchAudioBtn.setState(BottomMenuItem.STATE.PSTN);
            }
        } else {
            switchAudioBtn.setVisibility(View.GONE);
            muteBtn.setState(BottomMenuItem.STATE.NONE);
            handupItem.setState(BottomMenuItem.STATE.DISABLE);
        }

        // Video state: ON while sharing, NONE under the max-conference limit or without a share
        // role, OFF otherwise. FAULT overrides this when a hardware camera is offline.
        if (myself.isVideoShare()) {
            videoBtn.setState(BottomMenuItem.STATE.ON);
        } else {
            if (TangSdkApp.getmCmdLine().isMax()
                    && !myself.isRoleMainSpeaker()) {
                videoBtn.setState(BottomMenuItem.STATE.NONE);
            } else if (!TangSdkApp.getmCmdLine().isMyConf()
                    && !myself.hasShareVideoRole()
                    && !myself.isRoleMainSpeaker()) {
                videoBtn.setState(BottomMenuItem.STATE.NONE);
            } else {
                videoBtn.setState(BottomMenuItem.STATE.OFF);
            }
            if (TangInterface.isJoinHardware() && isCameraOffline) {
                videoBtn.setState(BottomMenuItem.STATE.FAULT);
            }
        }

        // Desktop sharing appears only with the config flag, on Lollipop or later (MediaProjection
        // needs API 21), and for the main speaker.
        if (TangSdkApp.getQsConfig().phoneDesktopEnabled()
                && AndroidVersion.hasLollipop()
                && myself.isRoleMainSpeaker()) {
            shareDesktopBtn.setVisibility(View.VISIBLE);
            if (MainBusiness.getInstance().isMyDesktopSharing()) {
                shareDesktopBtn.setState(BottomMenuItem.STATE.ON);
            } else {
                shareDesktopBtn.setState(BottomMenuItem.STATE.OFF);
            }
        } else {
            shareDesktopBtn.setVisibility(View.GONE);
        }

        if (!MainBusiness.getInstance().isMyDesktopSharing()) {
            hideSharePointer();
        }

        if (changeType == CbTangUser.PropertyChangeType.chgUserRoles) {
            updateNoShareTip();
        }
        
        updateTipPos();
    }

    /**
     * Sets the arrow's left margin to the video button's centre; for example, left 300 and width
     * 120 give 360. It runs on every layout change of the buttons and on every bar rebuild.
     */
    private void updateTipPos() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShowVideoTipBottomArr.getLayoutParams();
        params.setMargins(videoBtn.getLeft() + videoBtn.getWidth() / 2, 0, 0, 0);
        mShowVideoTipBottomArr.setLayoutParams(params);
    }

    /**
     * Last value passed to onOrientationChanged. changeCameraOrientation swaps 3 and 4 before
     * sending it to the camera.
     */
    public int currentOrientation = 1;

    /**
     * Re-reads the screen size for pointer clamping, brings the bars back with a fresh 3 s
     * auto-hide and re-aligns the video-sign arrow.
     */
    public void onOrientationChanged(int orientation) {
        currentOrientation = orientation;
        updateScreenSize();
        showBar();
        resetDelayHideBar();

        updateVideoSignTipArrow();
    }

    private void updateScreenSize() {
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void showTip(int tipType, String tip) {
        // Skipped entirely while disconnected or while a phone-call error is on screen, so no
        // newer tip replaces that error. Otherwise all lines are cleared first. Types 0, 1 and 3
        // show normal text for 3 s. Type 2 sets the speaking list with no timeout, and "" only
        // hides it. Type 5 shows the phone error for 10 s and type 6 for 3 s. Type 4 shows the
        // warning with no timeout. Other types only clear.
        if (isNetDisconnected || mTipPhoneCallErrText.getVisibility() == View.VISIBLE) {
            return;
        }

        mTipNormalText.setVisibility(View.GONE);
        mTipWarning.setVisibility(View.GONE);
        mSpeakingList.setVisibility(View.GONE);
        mTipPhoneCallErrText.setVisibility(View.GONE);
        switch (tipType) {
            case 0:
            case 1:
            case 3:
                mTipNormalText.setVisibility(View.VISIBLE);
                mTipNormalText.setText(tip);
                handler.removeCallbacks(hideTipRunnable);
                handler.postDelayed(hideTipRunnable, 3000);
                break;
            case 2:
                if ("".equals(tip)) {
                    mSpeakingList.setVisibility(View.GONE);
                    break;
                }
                mSpeakingList.setVisibility(View.VISIBLE);
                mSpeakingList.setText(tip);
                break;
            case 5:
                mTipPhoneCallErrText.setVisibility(View.VISIBLE);
                mTipPhoneCallErrText.setText(tip);
                handler.removeCallbacks(hideTipRunnable);
                handler.postDelayed(hideTipRunnable, 10000);
                break;
            case 6:
                mTipPhoneCallErrText.setText(tip);
                mTipPhoneCallErrText.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideTipRunnable);
                handler.postDelayed(hideTipRunnable, 3000);
                break;
            case 4:
                mTipWarning.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideTipRunnable);
                if (TangSdkApp.getQsConfig().listLayoutEnabled()) {
                    userListPresenter.showErrorTip("");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "--> MeetingFragment onDestroy()");
        // Stops viewing a shared desktop only when someone else is sharing; the user's own share
        // is left running. All handler work is dropped, and the EventBus and sync-mode
        // registrations are removed.
        if (MainBusiness.getInstance().isDesktopSharing() && !MainBusiness.getInstance().isMyDesktopSharing()) {
            LogUtil.i(TAG, "stopDesktopView when meetingFragment be accidental destruction");
            MainBusiness.getInstance().stopDesktopView();
        }

        releaseFreeAccountCountDown();

        handler.removeCallbacks(hideTipRunnable);
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);

        if (syncModeObserver != null) {
            ControlService.getService().unObserveSyncModeChange(syncModeObserver);
        }

        celluarNetworkTip = null;

    }

    /**
     * Unknown ids are ignored. Otherwise the user's show-video flag is set and only that user's
     * row is refreshed.
     */
    public void onViewStatusChanged(long userId, boolean show) {
        CbTangUser user = userListPresenter.getUserById(userId);
        if (user == null) {
            return;
        }
        user.setShowVideo(show);
        userListPresenter.notifyDataChanged(userId);
    }

    /**
     * Host activity, set in onCreate. minimizeAndReleaseResources sets it to null before finishing
     * the activity.
     */
    public MeetingActivity mContext;

    /**
     * Tears everything down. It releases the pool, removes the sticky chat events and the
     * online-service receiver, stops and drops the presenter, and releases the three broadcast
     * receivers. It then clears the presenter links in MainBusiness, handler work, pointer dimming
     * and the count-down, and finally releases the activity and the sync and video-sign managers.
     * mPresenter is null afterwards.
     */
    @Override
    public void closePage() {
        poolContainer.release();
        // a page the pool computed before the leave and posted since is not shown on a closed page
        poolViewModel.getMediaViewListLiveData().removeObservers(this);
        EventBus.getDefault().removeStickyEvent(NewMessageEvent.class);
        EventBus.getDefault().removeStickyEvent(NewAllMessageEvent.class);
        OnlineServiceManager.unRegister(onlineServiceReceiver);
        if (mPresenter != null) {
            mPresenter.stop();
            mPresenter = null;
        }

        releaseBroadcastReceivers();

        userListPresenter = null;
        MainBusiness.getInstance().setMeetingPresenter(null);
        MainBusiness.getInstance().setUserListPresenter(null);

        handler.removeCallbacksAndMessages(null);
        if (pointer != null) {
            pointer.removeCallbacks(noOpRunnable);
        }

        if (countDownTextView != null) {
            countDownTextView.cancelCountDown();
        }

        mContext.releaseResources();
        SyncService.get().release();
        VideoSignManager.getManager().release();
    }

    @Override
    public void setPresenter(MeetingContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Does nothing when the fragment is no longer attached.
     */
    @Override
    public void changeScreenOrientation(int orientation) {
        Activity activity = (MeetingActivity) getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    public boolean hasUpdateTipCtnLayout = false;

    @Override
    public void showAudioChoose(boolean isWarning, String errMsg) {
        LogUtil.i(TAG, "--> showAudioChoose, isWarning=" + isWarning + ", errMsg=" + errMsg);
        // A conference-full error shows the full-conference dialog instead of the audio chooser.
        if (SessionError.isConfFull(errMsg)) {
            showConfFullDialog();
        } else {
            mContext.showAudioChoose(isWarning, errMsg);
        }
    }

    /**
     * Offers a switch to network voice only when VoIP is allowed. The negative button always just
     * closes the dialog.
     */
    @Override
    public void showConfFullDialog() {
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(getActivity());
        if (TangSdkApp.getmCmdLine().isShowVoip()) {
            builder.setMessage(getString(R.string.gnet_no_vacancy_content_by_voip));
            builder.setPositiveButton(getString(R.string.gnet_meeting_audio_change_net_voice), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    mContext.onVoipClicked();
                }
            });
        } else {
            builder.setMessage(getString(R.string.gnet_no_vacancy_content_no_voip));
        }
        builder.setNegativeButton(getString(R.string.gnet_alert_dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Posts an EndMeetingEvent with the content, and endMeeting shows the dialog for it.
     */
    public void showConfLeftAlert(String content, String MasterName) {
        EventBus.getDefault().post(new EndMeetingEvent(content));
    }

    /**
     * Blocks a second permission alert while one is open. Only the alert's two buttons clear it.
     */
    public boolean isAlertShowing = false;

    @Override
    public void showPermissionAlert(String msg) {
        if (isAlertShowing) {
            return;
        }
        new QsAlertDialog.Builder(getActivity())
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton(getString(R.string.gnet_meeting_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SystemUtils.gotoPermissionEditPage(getActivity());
                        dialog.dismiss();
                        isAlertShowing = false;
                    }
                })
                .setNegativeButton(getString(R.string.gnet_meeting_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isAlertShowing = false;
                    }
                })
                .create().show();
        isAlertShowing = true;
    }

    @Override
    public void showTimerAlert(String message) {
        showTimerAlert(message, -1);
    }

    /**
     * While a PSTN change is animating, or while getMeetingStatus() is 0, the 5 s alert is queued
     * with addDialog instead of shown at once.
     */
    @Override
    public void showTimerAlert(String message, int iconResId) {
        QsAlert alertDialog;
        if (!pstnChaneShowing && mPresenter.getMeetingStatus() != 0) {
            alertDialog = new QsAlert.Builder(getActivity()).setMessage(message).setIcon(iconResId).create();
            AlertManager.getInstance().showDialog(alertDialog, 5000);
        } else {
            alertDialog = new QsAlert.Builder(getActivity()).setMessage(message).setIcon(iconResId).create();
            AlertManager.getInstance().addDialog(alertDialog, 5000);
        }
    }

    /**
     * Returns true only if the toast was shown. Otherwise the message is dropped, not queued as
     * showTimerAlert would do.
     */
    @Override
    public boolean showAlert(String message) {
        if (!pstnChaneShowing && mPresenter != null && mPresenter.getMeetingStatus() != 0) {
            AlertManager.getInstance().showToastShort(message);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Waits 1 s before showing. The dialog cannot be closed by back or an outside touch, so the
     * user must choose; "yes" mutes the local user.
     */
    @Override
    public void showSelfMuteAlert() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Dialog dialog = new QsAlertDialog.Builder(getActivity())
                            .setTitle("")
                            .setMessage(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_people_count_message))
                            .setNegativeButton(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_people_count_no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogUtil.i(TAG, "showSelfMuteAlert, not mute");
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_people_count_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LogUtil.i(TAG, "showSelfMuteAlert, mute clicked");
                                    MainBusiness.getInstance().muteUser(getMyself().getUserId());
                                    dialog.dismiss();
                                }
                            }).create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        }, 1000);
    }

    /**
     * True while the PSTN calling animation shows. showAlert and showTimerAlert hold messages back
     * while it is set.
     */
    public boolean pstnChaneShowing = false;

    @Override
    public void showPstnChanging(String phoneNumber) {
        mContext.showPstnCallingAnim(phoneNumber);
        pstnChaneShowing = true;
    }

    @Override
    public void hidePstnChanging() {
        mContext.hidePstnCallingAnim();
        pstnChaneShowing = false;
    }

    public void setPstnChaneShowing(boolean pstnChaneShowing) {
        this.pstnChaneShowing = pstnChaneShowing;
    }

    /**
     * Showing the cellular tip also closes the user list and reports a network disconnect to the
     * presenter.
     */
    public void setCelluarNetworkTipVisible(boolean visible) {
        if (visible) {
            celluarNetworkTip.setVisibility(View.VISIBLE);
            mContext.closeUserList(false);
            mPresenter.onNetworkDisconnect();
        } else {
            celluarNetworkTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMeetingStateChanged(int state) {
        // State 2 drops all handler work. State 4 marks the network lost and starts reconnecting.
        // State 5 clears the warning, both flags and the attempt count. Every state is forwarded
        // to the activity afterwards.
        switch (state) {
            case 2:
                handler.removeCallbacksAndMessages(null);
                break;
            case 4:
                isNetDisconnected = true;
                LogUtil.i("tag_net", "--> isWifi:" + NetworkUtil.isWifi(getActivity()) + ", phoneState:" + mContext.getCurrentPhoneState());
                tryReconncet();
                break;
            case 5:
                if (TangSdkApp.getQsConfig().listLayoutEnabled()) {
                    userListPresenter.hideErrorTip();
                } else {
                    mTipWarning.setVisibility(View.GONE);
                    updateTipWarning(false);
                }
                isNetDisconnected = false;
                isReconnecting = false;
                handler.removeCallbacks(reconnectingRunnable);
                reconnectingRunnable.reset();
                break;
            default:
                break;
        }
        mContext.onMeetingStateChanged(state);
    }

    public void onDataStateChanged(int state) {
        // 2在线
        if (state == 2 && isNetDisconnected) {
            tryReconncet();
        }
    }

    @Override
    public void onConfMuteStatusChanged(boolean mute) {
        // After a conference-wide mute, the main speaker is unmuted 300 ms later if still muted.
        // The alert is skipped once control has started. The online-service tip is hidden on mute
        // and offered again on unmute.
        if (mute) {
            if (!ControlService.getService().isControlStarted()) {
                showAlert(getString(R.string.gnet_meeting_audio_mute_all));
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CbTangUser speaker = userListPresenter.getMainSpeaker();
                    if (speaker != null && speaker.isAudioMute()) {
                        LogUtil.i(TAG, "--> after mute conference, speaker is mute, unmute him");
                        MainBusiness.getInstance().unMuteUser(speaker.getUserId());
                    }
                }
            }, 300);
            hideOnlineServiceTip();
        } else {
            if (!ControlService.getService().isControlStarted()) {
                showAlert(getString(R.string.gnet_meeting_audio_lifted_mute_all));
            }
            showOnlineServiceTip();
        }
    }

    @Override
    public void onJoinConfFailed(int err, String msg) {
        // Reports the error to the SDK callback before exiting the meeting.
        LogUtil.i(TAG, "--> onJoinConfFailed code " + err + ",msg:" + msg);
        setErrorCallback(err, msg);
        mPresenter.exitMeeting();
    }

    public String callingNumber;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a phone result, '#' is replaced with '-', so "010#123" becomes "010-123"; then VoIP
        // stops and the callout starts. Request 102 is the screen-capture consent. A scanner
        // result with code 10 stores a new JoinConfExtra with join type 1 and the scanned IP,
        // serial and model.
        if (requestCode == callReqCode && data != null && data.hasExtra("PhoneNum")) {
            if (resultCode == Activity.RESULT_OK) {
                callingNumber = data.getStringExtra("PhoneNum");
                callingNumber = callingNumber.replace("#", "-");
                LogUtil.i(TAG, "--> callingNumber = " + callingNumber);
                MainBusiness.getInstance().stopVoip();
                hasPhoneCall(callingNumber);
                mPresenter.setCallNumber(callingNumber);
            }
        } else if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                shareDesktop(data);
            }
        } else if (requestCode == QS_EYE_REQUEST && resultCode == Constants.QS_EYE_SCAN_RESULT_CODE) {
            String qsEyeIp = data.getStringExtra(Constants.QS_EYE_SCAN_RESULT_IP);
            String qsEyeSn = data.getStringExtra(Constants.QS_EYE_SCAN_RESULT_SN);
            String qsEyeModel = data.getStringExtra(Constants.QS_EYE_SCAN_RESULT_MODEL);
            JoinConfExtra joinConfExtra = new JoinConfExtra();
            joinConfExtra.setSerialNumber(qsEyeSn);
            joinConfExtra.setIp(qsEyeIp);
            joinConfExtra.setJoinType(1);
            joinConfExtra.setModel(qsEyeModel);
            TangInterface.getCurrentControl().getConferenceReq().setJoinConfExtra(joinConfExtra);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Needs the float-window permission first. Foreground checks are paused for the 300 ms delay
     * and turned back on after the task moves to the back. Inside the delay it starts the share,
     * shows the stop-share and pointer windows, and hides the tip window after 3 s. The screen is
     * kept on.
     */
    private void shareDesktop(final Intent data) {
        FloatWindowManager.getInstance().requestShowFloatView(getActivity(), new IFloatWindowCallback() {
            @Override
            public void success() {
                final MediaProjectionManager mpManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                mContext.enableForegroundCheck(false);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainBusiness.getInstance().startShareDesktop(getActivity(), mpManager, data);
                        StatUtil.trackShareScreen();
                        // The stop button returns to the meeting page, closes windows 2 and 3,
                        // stops the share and rebuilds the bottom bar.
                        FloatWindowManager.getInstance().showStopShareWindow(getActivity(), new FloatWindowCallBackAdatper() {
                            @Override
                            public void viewClick(Context context) {
                                LogUtil.i(TAG, "--> stopShare clicked");
                                ActivityUtils.gotoMeetingPage(context);
                                FloatWindowManager.getInstance().dismissWindow(2);
                                FloatWindowManager.getInstance().dismissWindow(3);
                                mPresenter.stopShareDesktop();
                                updateAudioBtnAndMenu(null);
                            }
                        });
                        FloatWindowManager.getInstance().showPointerWindow(getActivity(), new FloatWindowCallBackAdatper());
                        FloatWindowManager.getInstance().showTipWindow(getActivity());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FloatWindowManager.getInstance().hideAlert();
                                FloatWindowManager.getInstance().hideTipWindow();
                            }
                        }, 3000);
                        getActivity().moveTaskToBack(true);
                        mContext.enableForegroundCheck(true);
                    }
                }, 300);
                TangSdkApp.enableKeepScreenOn(true);
            }

            @Override
            public void viewClick(Context context) {

            }
        });
    }

    /**
     * Sticky, so the last posted event is delivered on registration. closePage removes that sticky
     * event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserChange(NewMessageEvent New) {
        if (New.isNewMessage()) {
            hasChatAnim();
        } else {
            newMessageDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitMeeting(ExitMeetingEvent event) {
        // A master or main speaker ends the conference for everyone, without the end alert. Anyone
        // else only leaves. It reads the cached mySelf, so getMyself must have run at least once
        // before.
        mPresenter.setMeetingStatus(2);
        if (mySelf != null && (mySelf.isRoleMaster() || mySelf.isRoleMainSpeaker())) {
            mPresenter.setNeedShowMeetingEndAlert(false);
            mPresenter.endConf();
        } else {
            mPresenter.leaveConf();
        }
    }

    @Override
    public void onUserRemoved(long userId) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hasAllMessage(NewAllMessageEvent newAll) {
        // The dot appears only when there are messages and MeetingContext allows the all-chat dot.
        if (newAll.isHasMessage() && MeetingContext.context().isShowAllChatDot()) {
            hasChatAnim();
        } else {
            newMessageDot.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoBtns(VideoBtnCtrlEvent event) {
        // While the right video button shows, the tip margins widen to 90 dp, or 110 dp with
        // minimize. When it hides they return to 40 dp or 60 dp. The flag keeps the layout from
        // being reset on every event.
        rightVideoBtn.setState(event.getBtnState());
        rightVideoBtn.setUserId(event.getUserId());
        if (rightVideoBtn.isShowing()) {
            if (!hasUpdateTipCtnLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTipContainer.getLayoutParams();
                int margin = CommonUtil.getPixelFromDp(getActivity(), 90);
                if (mBtnMinimize.getVisibility() == View.VISIBLE) {
                    margin = CommonUtil.getPixelFromDp(getActivity(), 110);
                }
                params.setMargins(margin, 0, margin, 0);
                mTipContainer.setLayoutParams(params);
                hasUpdateTipCtnLayout = true;
            }
        } else {
            if (hasUpdateTipCtnLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTipContainer.getLayoutParams();
                int margin = CommonUtil.getPixelFromDp(getActivity(), 40);
                if (mBtnMinimize.getVisibility() == View.VISIBLE) {
                    margin = CommonUtil.getPixelFromDp(getActivity(), 60);
                }
                params.setMargins(margin, 0, margin, 0);
                mTipContainer.setLayoutParams(params);
                hasUpdateTipCtnLayout = false;
            }
        }
    }

    /**
     * Prefers the live conference user and caches it. If there is none, it falls back to the
     * cached user, and only when that is also null does it ask the user list presenter. The result
     * can still be null.
     */
    public CbTangUser getMyself() {
        CbTangUser conferenceMyUser = MainBusiness.getInstance().getconfMyUser();
        if (conferenceMyUser != null) {
            mySelf = conferenceMyUser;
        } else if (mySelf == null) {
            mySelf = userListPresenter.getMySelf();
        }
        return mySelf;
    }

    @Override
    public void changeToPstn() {
        showExchangePhoneMenu();
    }

    @Override
    public String getCallingNumber() {
        return callingNumber;
    }

    @Override
    public void updateLoudspeakerStatus(boolean isLoudspeakerEnable) {
        userListPresenter.updateMenu();
    }

    @Override
    public void showNotification() {
        mContext.showNotification();
    }

    /**
     * Shows the dot and plays the scale animation once per call.
     */
    private void hasChatAnim() {
        newMessageDot.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.gnet_anim_scale_chat);
        newMessageDot.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The what value of the preview count-down messages that MeetingHandler handles.
     */
    public static final int COUNT_DOWN = 11;
    /**
     * Set as soon as a preview is requested and cleared in PreviewRunnable. While it is true,
     * updatePoolContainerVisible ignores show requests.
     */
    public boolean isPreviewing = false;

    /**
     * Ends the preview. It stops the preview, clears the container and mask, brings the bars back,
     * re-shows the pool when it has media, shows the message and applies force-open. It then
     * starts sharing. With closePrivew or sync on, it shares directly at 640×360, unless a
     * hardware camera is used, whose share began during the preview. Otherwise the presenter
     * starts the share.
     */
    public class PreviewRunnable implements Runnable {
        public boolean closePrivew;
        public boolean forceOpen;
        public String msg;

        public void setClosePrivew(boolean closePrivew) {
            this.closePrivew = closePrivew;
        }

        public void setForceOpen(boolean forceOpen) {
            this.forceOpen = forceOpen;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            MainBusiness.getInstance().stopVideoPreview(RoomService.getService().getVideoService().getCurrentCameraId());
            previewContainer.setVisibility(View.GONE);
            previewContainer.removeAllViews();
            previewMask.setVisibility(View.GONE);
            isPreviewing = false;
            showBar();
            delayHideBar();
            if (poolViewModel.getCurrentPoolMediaCount() > 0) {
                updatePoolContainerVisible(true);
                forceRefreshPool();
            }
            if (!TextUtils.isEmpty(msg)) {
                showTimerAlert(msg);
            }

            if (forceOpen) {
                SyncService.get().setVideoForceOpen(true);
            }
            if(closePrivew || SyncService.get().isSyncOn()){ 
                if(!TangInterface.isJoinHardware())
                    MainBusiness.getInstance().startVideoShare(getMyself().getUserId(), 1, 640, 360);
            } else{
                mPresenter.startShareMyViedo();
            }
        }
    }

    @Override
    public void previewVideoBeforeShare(final String msg, final boolean closePreview, final boolean forceOpen) {
        // When a preview is already visible in monitor mode, only the runnable's parameters are
        // updated and the running timer is kept. Otherwise, before the first permission request, a
        // monitor or host-control toast is shown, and then the permission is checked. The preview
        // hides the pool and bars, adds a renderer surface, shows the mask, counts down 3 s and
        // posts previewRunnable.
        isPreviewing = true;
        mContext.closeUserList(false);
        mContext.hideAudioChoose();
        mContext.hideExitMeetingDialog();
        synchronized (this) {
            if (previewContainer.getVisibility() == View.VISIBLE && SyncService.get().isMonitorOn()) {
                previewRunnable.setClosePrivew(closePreview);
                previewRunnable.setForceOpen(forceOpen);
                previewRunnable.setMsg(msg);
            } else {
                // Saved after the first permission result, so the explanatory toasts show only
                // before the first request.
                Boolean hasCameraRequested = (boolean) SharedUtils.get(getActivity(), "cameraPermAsked", false);
                if (!hasCameraRequested) {
                    if (SyncService.get().isMonitorOn()) {
                        QsToast.show(getActivity(), getString(R.string.gnet_monitor_first_tip));
                    } else if (SyncService.get().isHostControl()) {
                        QsToast.show(getActivity(), getString(R.string.gnet_video_control_open_fail));
                    }
                }
                PermissionManager.checkCameraPermission(getActivity(), new TangCallback<Boolean>() {
                    @Override
                    public void onCallback(BaseResp<Boolean> resp) {
                        if (resp.getData()) {
                            // 打开摄像头先隐藏会议页面的界面列表
                            LogUtil.i(TAG, "hide pool container while preview");
                            updatePoolContainerVisible(false);
                            hideBar();

                            // For a hardware camera, a 48 dp loading animation is centred in the
                            // container.
                            if (TangInterface.isJoinHardware()) {
                                GifView gifView = new GifView(getActivity());
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.getPixelFromDp(getActivity(), 48),
                                        CommonUtil.getPixelFromDp(getActivity(), 48));
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                gifView.setLayoutParams(params);
                                gifView.setMovieResource(R.raw.gnet_video_loading);
                                previewContainer.addView(gifView);
                            }

                            final SurfaceView view = ViERenderer.CreateRenderer(getActivity(), true);
                            view.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            previewContainer.addView(view);

                            previewContainer.setVisibility(View.VISIBLE);
                            if (SyncService.get().isHostControl()) {
                                ((TextView)previewMask.findViewById(R.id.preview_tip_txt)).setText(R.string.gnet_video_control_open_by_host);
                            } else {
                                ((TextView)previewMask.findViewById(R.id.preview_tip_txt)).setText(R.string.gnet_sync_preview_tip);
                            }
                            previewMask.setVisibility(View.VISIBLE);

                            // For a hardware camera, the renderer stays hidden while the device
                            // starts at 1280×720, previews and begins sharing at once. For a phone
                            // camera there is only a preview, with the camera orientation aligned
                            // to the screen.
                            if (TangInterface.isJoinHardware()) {
                                view.setVisibility(View.INVISIBLE);
                                MainBusiness.getInstance().startHardware(1280, 720);
                                MainBusiness.getInstance().startVideoPreview(1000, view, 2);
                                MainBusiness.getInstance().startVideoShare(getMyself().getUserId(), 1000, 1280L, 720L);
                            } else {
                                MainBusiness.getInstance().startVideoPreview(1, view, 2);
                                changeCameraOrientation();
                            }

                            // Sends 3, 2 and 1 at about 0, 1 and 2 s, sleeping after each one; the
                            // do-while ends when the decrement reaches 0. previewRunnable, posted
                            // for 3 s, then removes the mask.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    int countDownTime = 3;
                                    do {
                                        Message msg = new Message();
                                        msg.what = COUNT_DOWN;
                                        msg.arg1 = countDownTime;
                                        handler.sendMessage(msg);
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    } while (--countDownTime >= 1);
                                }
                            }).start();

                            previewRunnable.setClosePrivew(closePreview);
                            previewRunnable.setForceOpen(forceOpen);
                            previewRunnable.setMsg(msg);
                            handler.postDelayed(previewRunnable, 3000);
                        } else {
                            if (SyncService.get().isHostControl()) {
                                QsToast.showLastShort(getActivity(), getString(R.string.gnet_video_control_open_fail));
                            } else {
                                QsToast.show(getActivity(), getString(R.string.gnet_monitor_first_tip));
                            }
                            isPreviewing = false;
                            showPermissionAlert(getString(R.string.gnet_meeting_camera_error));
                        }
                        SharedUtils.put(getActivity(), "cameraPermAsked", true);
                    }

                    // Swaps 3 and 4 and passes every other value through unchanged.
                    private void changeCameraOrientation() {
                        int orientation;
                        if (currentOrientation == 4) {
                            orientation = 3;
                        } else if (currentOrientation == 3) {
                            orientation = 4;
                        } else {
                            orientation = currentOrientation;
                        }
                        MainBusiness.getInstance().changeCameraOrientation(orientation, RoomService.getService().getVideoService().getCurrentCameraId());
                    }
                });
            }
        }
    }

    @Override
    public void exitMeetingWithCallError(CallErrorBean errorBean) {
        // Reports a stat code by type: 0 gives 15006 and 1 gives 15005. Type 2 adds 16000 to a
        // numeric code, so "12" gives 16012, and looks the result up in PHONE_CALL_ERROR_MSG; a
        // non-numeric code is reported as 15010 with the raw code. It then shows the message,
        // reports to the SDK callback and exits.
        LogUtil.i(TAG, "--> exitMeetingWithCallError:" + errorBean.getErrorMsg());
        switch (errorBean.getType()) {
            case 0:
                StatUtil.trackEnterMeetingEventEnd(false, 15006);
                break;
            case 1:
                StatUtil.trackEnterMeetingEventEnd(false, 15005);
                break;
            case 2:
                String error = errorBean.getCode();
                if (TextUtils.isDigitsOnly(error)) {
                    int phoneError = Integer.parseInt(error);
                    phoneError += 16000;
                    if (SessionError.PHONE_CALL_ERROR_MSG.containsKey(String.valueOf(phoneError))) {
                        StatUtil.trackJoinMeetingEventEnd(false, phoneError, SessionError.PHONE_CALL_ERROR_MSG.get(String.valueOf(phoneError)));
                    } else {
                        StatUtil.trackEnterMeetingEventEnd(false, phoneError);
                    }
                } else {
                    StatUtil.trackJoinMeetingEventEnd(false, 15010, errorBean.getCode());
                }
                break;
            default:
                break;
        }
        QsToast.show(getActivity(), errorBean.getErrorMsg());
        setErrorCallback(errorBean.getType(), errorBean.getErrorMsg());
        mPresenter.exitMeeting();
    }

    public void setErrorCallback(int err, String errMsg) {
        // Does nothing when there is no current control.
        if (TangInterface.getCurrentControl() != null) {
            TangInterface.getCurrentControl().setErrorCallback(err, errMsg,null);
        }
    }

    @Override
    public void stopShareMyVideo() {
        // Posted, so the stop runs after the current main-thread message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mPresenter.stopShareMyVideo();
            }
        });
    }

    /**
     * Redraws the pool from the last page held in LiveData. That page may have been skipped by the
     * observer while the meeting status was not 1.
     */
    private void forceRefreshPool(){
        poolContainer.showMediaList(poolViewModel.getMediaViewListLiveData().getValue());
    }

    /**
     * Dims the pointer after 5 s. If the bars are showing, the pointer is moved out of the bottom
     * bar band.
     */
    public void showSharePointer() {
        pointer.setVisibility(View.VISIBLE);
        pointer.postDelayed(noOpRunnable, 5 * 1000);
        if (isBarShowing) {
            updateBarAnchorView(true);
        }
    }

    public void showShareFloatView() {
        // Acts only during the user's own desktop share. The stop button brings the existing
        // MeetingActivity back (CLEAR_TOP with SINGLE_TOP), closes all share windows and stops the
        // share.
        if (MainBusiness.getInstance().isMyDesktopSharing()) {
            FloatWindowManager.getInstance().requestShowFloatView(getActivity(), new FloatWindowCallBackAdatper() {
                @Override
                public void success() {
                    FloatWindowManager.getInstance().showStopShareWindow(getActivity(), new FloatWindowCallBackAdatper() {
                        @Override
                        public void viewClick(Context context) {
                            LogUtil.i(TAG, "--> stopShare clicked");
                            Intent intent = new Intent(context, MeetingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                            FloatWindowManager.getInstance().dismissWindow(2);
                            FloatWindowManager.getInstance().dismissWindow(3);
                            FloatWindowManager.getInstance().hideTipWindow();
                            FloatWindowManager.getInstance().hideAlert();
                            mPresenter.stopShareDesktop();
                        }
                    });
                    FloatWindowManager.getInstance().showPointerWindow(getActivity(), new FloatWindowCallBackAdatper());
                }
            });
        }
    }

    @Override
    public void hideSharePointer() {
        if (pointer != null) {
            pointer.setVisibility(View.GONE);
            pointer.removeCallbacks(noOpRunnable);
        }
    }

    @Override
    public void onDesktopShareStopped() {
        // Brings the meeting task to the front, closes windows 3 and 2 and hides the pointer.
        LogUtil.i(TAG, "onDesktopShareStopped, bring activity to front");
        if (getActivity() != null) {
            ((android.app.ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE))
                    .moveTaskToFront(getActivity().getTaskId(), 1);
        }
        FloatWindowManager.getInstance().dismissWindow(3);
        FloatWindowManager.getInstance().dismissWindow(2);
        hideSharePointer();
    }

    private void onReconnectFailed() {
        LogUtil.i(TAG, "onReconnectFailed, bring activity to front");
        // The task is brought back and the share windows closed only during the user's own desktop
        // share. The presenter is always told.
        if (MainBusiness.getInstance().isMyDesktopSharing()) {
            if (getActivity() != null) {
                ((android.app.ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE))
                        .moveTaskToFront(getActivity().getTaskId(), 1);
            }
            FloatWindowManager.getInstance().dismissWindow(3);
            FloatWindowManager.getInstance().dismissWindow(2);
        }
        mPresenter.onReconnecteFailed();
    }

    /**
     * Set by a CameraOfflineEvent for the current serial number and cleared by the matching online
     * event. While it is true, the video button shows FAULT and its click opens the hardware menu.
     */
    public boolean isCameraOffline = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void endMeeting(EndMeetingEvent endMeetingEvent) {
        // Ignored after detach. It dismisses the last directly shown dialog and shows the end
        // dialog only when the meeting activity is on top.
        if (endMeetingEvent == null || !isAdded()) {
            return;
        }
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
        if (ActivityManager.getInstance().getCurrentActivity() instanceof MeetingActivity) {
            EndMeetingDialog.getInstance().showDialog(getActivity(), endMeetingEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMeeting(FinishMeetingEvent event) {
        // Reports the host-end status to the presenter, then tears the page down.
        if (event == null || !isAdded()) {
            return;
        }
        mPresenter.meetingStatusCallback(TangInterface.MeetingStatus.HOST_END_MEETING);
        closePage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHandupEvent(HandupEvent handupEvent) {
        // ON and CANCEL show the button in the off state. HANDING shows it on with an alert. OFF
        // and SPEAK hide it, and SPEAK adds the success alert. DISABLE only changes the state.
        // CANCEL shows its message only when the event asks for it, and then clears the flag set
        // by the hand-up click.
        HandupEvent.TYPE type = handupEvent.getType();
        if (type == HandupEvent.TYPE.ON) {
            handupItem.setVisibility(View.VISIBLE);
            handupItem.setState(BottomMenuItem.STATE.OFF);
        } else if (type == HandupEvent.TYPE.OFF) {
            handupItem.setVisibility(View.GONE);
        } else if (type == HandupEvent.TYPE.HANDING) {
            handupItem.setVisibility(View.VISIBLE);
            handupItem.setState(BottomMenuItem.STATE.ON);
            showAlert(getResources().getString(R.string.gnet_meeting_handup_request));
        } else if (type == HandupEvent.TYPE.CANCEL) {
            handupItem.setVisibility(View.VISIBLE);
            handupItem.setState(BottomMenuItem.STATE.OFF);
            // 别的情况取消的话不用显示tips
            if (handupEvent.isShowAlert()) {
                showAlert(handupEvent.getMessage());
                mPresenter.setShowHandupCancelAlert(false);
            }
        } else if (type == HandupEvent.TYPE.SPEAK) {
            handupItem.setVisibility(View.GONE);
            showTimerAlert(getResources().getString(R.string.gnet_meeting_handup_succ), R.drawable.gnet_ic_handup_speak);
        } else if (type == HandupEvent.TYPE.DISABLE) {
            handupItem.setState(BottomMenuItem.STATE.DISABLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void allowChat(UserRoleEvent event) {
        // Toasts appear only while getMeetingStatus() returns 1.
        if (!event.isAllowChat()) {
            if (mPresenter.getMeetingStatus() == 1) {
                AlertManager.getInstance().showToast(getString(R.string.gnet_chat_forbidden));
            }
        } else {
            if (mPresenter.getMeetingStatus() == 1) {
                AlertManager.getInstance().showToast(getString(R.string.gnet_chat_allow));
            }
        }
    }

    @Override
    public void closeAudioAnim() {
        mContext.closeAudioAnim();
    }

    @Override
    public void showUserList() {
        mContext.showUserList();
    }

    @Override
    public void closeUserList(boolean withAnim) {
        mContext.closeUserList(withAnim);
    }

    /**
     * Only dialogs shown directly by showQsAlertDialog are tracked here. Queued ones are not, so
     * endMeeting cannot dismiss them.
     */
    public QsAlertDialog currentDialog = null;

    @Override
    public void showQsAlertDialog(DialogConfig config) {
        QsAlertDialog.Builder builder = new QsAlertDialog.Builder(getActivity());
        // The spannable message is set first. delayShow queues the dialog with addDialog,
        // showInQueue hands it to showDialog, and otherwise it is shown at once and tracked. -1 is
        // passed as the duration.
        if (config.isUsingSpannableString()) {
            builder.setSpannableMessag(config.getSpannableText());
        }
        QsAlertDialog dialog = builder.setTitle(config.getTitle())
                .setMessage(config.getMessage())
                .setNegativeButton(config.getNegtiveText(), config.getOnNegtiveClickListener())
                .setPositiveButton(config.getPositiveText(), config.getOnPositiveClickListener())
                .contentAlignCenter(config.isContentAlignCenter()).create();
        if (!config.isCancelable()) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

        if (config.isDelayShow()) {
            AlertManager.getInstance().addDialog(dialog, -1);
        } else if (config.isShowInQueue()) {
            AlertManager.getInstance().showDialog(dialog, -1);
        } else {
            dialog.show();
            currentDialog = dialog;
        }
    }

    @Override
    public void minimize(final Context context) {
        // Asks for or shows the float window. On success the meeting is minimized; tapping the
        // float window maximizes it again.
        LogUtil.i(TAG, "--> minimize() invoked!");
        FloatWindowManager.getInstance().applyOrShowFloatWindow(context, new IFloatWindowCallback() {
            @Override
            public void success() {
                minimizeAndReleaseResources();
            }

            @Override
            public void viewClick(Context context) {
                TangInterface.maximize(context);
            }
        });
    }

    /**
     * The activity releases its resources before the context is dropped, and the handler is
     * emptied before the presenter saves its media content. MinizedEvent is posted before the
     * activity finishes. mPresenter and userListPresenter are null afterwards.
     */
    public void minimizeAndReleaseResources() {
        if (mContext != null) {
            mContext.releaseResourceForMinize();
        } else {
            LogUtil.i(TAG, "minimize and release resources, context is null");
        }
        mContext = null;
        // 释放handler
        handler.removeCallbacksAndMessages(null);
        // 保存的内容的保存，得在presenter释放之前一定要先做
        mPresenter.saveMediaContent();
        mPresenter = null;
        userListPresenter = null;
        OnlineServiceManager.unRegister(onlineServiceReceiver);
        releaseBroadcastReceivers();
        EventBus.getDefault().post(new MinizedEvent());
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Releases the video, single-tap and audio broadcast receivers; used by closePage and the
     * minimize path.
     */
    private void releaseBroadcastReceivers() {
        if (videoBroadcastReceiver != null) {
            videoBroadcastReceiver.release();
        }

        if (singleTapEventReceiver != null) {
            singleTapEventReceiver.release();
        }

        if (audioBroadcastReceiver != null) {
            audioBroadcastReceiver.release();
        }
    }

    /**
     * Opens the system screen-capture consent; onActivityResult handles the answer under request
     * 102.
     */
    @TargetApi(21)
    private void startShareDesktop() {
        MediaProjectionManager mpManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = mpManager.createScreenCaptureIntent();
        startActivityForResult(intent, 102);
    }

    /**
     * Returns the item's previous state (getPreState), not its current one.
     */
    @Override
    public BottomMenuItem.STATE getHandupItemState() {
        return handupItem.getPreState();
    }

    @Override
    public void setHandupItemState(BottomMenuItem.STATE state) {
        handupItem.setState(state);
    }

    /**
     * tryReconncet replaces this runnable, and meeting state 5 resets its count.
     */
    public ReconnectingRunnable reconnectingRunnable = new ReconnectingRunnable();

    /**
     * Makes up to 10 attempts while disconnected. A non-zero result schedules the next attempt 3 s
     * later; zero ends the loop to wait for state 5. Once the count reaches 10 and the network is
     * still disconnected, it shows the error text, clears the flag and count and calls
     * onReconnectFailed. Timeline: attempts at 0 to 27 s, failure handling at 30 s.
     */
    public class ReconnectingRunnable implements Runnable {
        public int count = 0;
        @Override
        public void run() {
            if (count < 10 && isNetDisconnected) {
                int res = MainBusiness.getInstance().reconnectConf();
                LogUtil.i(TAG, "--> reconnect count : " + count + "， rs: " + res);
                count ++;
                if(res != 0) {
                    handler.postDelayed(reconnectingRunnable, 3000);
                }
            } else {
                if (isNetDisconnected) {
                    updateTipWarning(false);
                    isReconnecting = false;
                    count = 0;
                    onReconnectFailed();
                }
            }
        }

        public void reset() {
            count = 0;
        }
    }

    /**
     * Same path as the video button, but with force passed in to skip the host-control check.
     */
    @Override
    public void startShareMyVideo(boolean forceOpen) {
        doVideoBtnClick(forceOpen);
    }

    private void updateBarAnchorView(boolean showed) {
        if (pointer == null) {
            return;
        }
        // offset is how far the pointer's bottom (getY includes translation) reaches into the
        // bottom bar. Example: screenHeight 1920 and a 270 px bar put the bar top at 1650, and a
        // pointer bottom of 1700 gives offset 50, so showing lifts it by 50. When hiding, a
        // pointer resting exactly on the bar top follows the bar down by bottomBarHeight, and a
        // lifted pointer drops back to 0.
        int offset = (int) (pointer.getY() + pointer.getHeight());
        offset = offset - (screenHeight - bottomBarHeight);
        if (showed) {
            if (pointer.getTranslationY() > 0) {
                pointer.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300)
                        .translationY(0).start();
            } else if (offset > 0) {
                pointer.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300)
                        .translationY(-offset).start();
            }
        } else {
            if (offset == 0 && pointer.getTranslationY() == 0) {
                pointer.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300)
                        .translationY(bottomBarHeight).start();
            } else if (pointer.getTranslationY() < 0){
                pointer.animate().setInterpolator(new DecelerateInterpolator()).setDuration(300)
                .translationY(0).start();
            }
        }
    }

    @Override
    public void onExtendMeeting(long time) {
        if (countDownTextView != null) {
            // -1 hides and cancels the count-down; any other value restarts it from that time.
            if (-1 == time) {
                countDownTextView.setVisibility(View.GONE);
                countDownTextView.cancelCountDown();
            } else {
                countDownTextView.startCountDown(time);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOnline(CameraOnlineEvent event) {
        LogUtil.i(TAG, "camera online : " + event.getCameraInfo().getSerialNumber());
        String currentSN = TangInterface.getCurrentSerailNumber();
        // Acts only when connected, currently offline and the serial number matches. With meeting
        // status 1 and no video shared, it rebuilds the bar, hides the hardware menu and restarts
        // sharing automatically.
        if (!isNetDisconnected && isCameraOffline
                && TextUtils.equals(currentSN, event.getCameraInfo().getSerialNumber())) {
            isCameraOffline = false;
            if (getMyself() != null && mPresenter.getMeetingStatus() == 1 && !getMyself().isVideoShare()) {
                updateAudioBtnAndMenu(null);
                hardwarePopupMenu.hide();
                mPresenter.startShareMyViedo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOffline(CameraOfflineEvent event) {
        LogUtil.i(TAG, "camera offline : " + event.getSerialNumber());
        String currentSN = TangInterface.getCurrentSerailNumber();
        // Acts once per outage and only for the current serial number. It stops any video share,
        // shows the fault toast and sets the video button to FAULT.
        if (!isCameraOffline && TextUtils.equals(currentSN, event.getSerialNumber())) {
            isCameraOffline = true;
            if (getMyself() != null && getMyself().isVideoShare()) {
                mPresenter.stopShareMyVideo();
            }
            QsToast.show(getActivity(), getString(R.string.gnet_qseye_meeting_fault_tip));
            videoBtn.setState(BottomMenuItem.STATE.FAULT);
        }
    }

    private void onVideoViewStatusChanged(long userId, boolean started) {
        // Only the local user's view matters. A started view on a phone camera posts button state
        // 1, and every other case posts 4; updateVideoBtns applies it on the main thread.
        if (userId == getMyself().getUserId()) {
            if (started && !TangInterface.isJoinHardware()) {
                VideoBtnCtrlEvent event = new VideoBtnCtrlEvent(1, userId);
                EventBus.getDefault().post(event);
            } else {
                EventBus.getDefault().post(new VideoBtnCtrlEvent(4, userId));
            }
        }
    }

    private void onSingleTap() {
        toggleBar();
    }

    public VideoSignStatusObserver videoSignStatusObserver;

    public View videoSignTip = null;

    private void updateVideoSignTip(boolean show, boolean isAudioOn) {
        // The tip is inflated once and added to the root view, centred at the bottom with a 72 dp
        // bottom margin and 36 dp side margins. Hiding removes it and drops the reference, so the
        // next show inflates a new one.
        if (show) {
            if (videoSignTip == null) {
                videoSignTip = LayoutInflater.from(mContext).inflate(R.layout.gnet_layout_video_sign_tip, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = CommonUtil.getPixelFromDp(mContext, 72);
                params.leftMargin = CommonUtil.getPixelFromDp(mContext, 36);
                params.rightMargin = params.leftMargin;
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                mRootView.addView(videoSignTip, params);
            }
            updateVideoSignTipMessage(isAudioOn);
        } else {
            if (videoSignTip != null) {
                mRootView.removeView(videoSignTip);
                videoSignTip = null;
            }
        }
    }

    private void updateVideoSignTipMessage(boolean isAudioOn) {
        // Does nothing without a tip. With audio open the arrow is hidden; otherwise the arrow
        // points at the mute button.
        if (videoSignTip == null) {
            return;
        }
        View arrow = videoSignTip.findViewById(R.id.gnet_video_sign_arrow);
        if (isAudioOn) {
            arrow.setVisibility(View.INVISIBLE);
            ((TextView)videoSignTip.findViewById(R.id.gnet_video_sign_text)).setText(R.string.gnet_video_sign_tip_msg2);
        } else {
            arrow.setVisibility(View.VISIBLE);
            ((TextView)videoSignTip.findViewById(R.id.gnet_video_sign_text)).setText(R.string.gnet_video_sign_tip_msg1);
            updateVideoSignTipArrow();
        }
    }

    private void updateVideoSignTipArrow() {
        if (videoSignTip != null) {
            View arrow = videoSignTip.findViewById(R.id.gnet_video_sign_arrow);
            if (arrow.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();
                // The arrow is placed at the mute button's centre minus 12 dp. For example, left
                // 200, width 100 and 12 dp = 36 px give 214.
                params.leftMargin = muteBtn.getLeft() - CommonUtil.getPixelFromDp(mContext, 12) + muteBtn.getWidth() / 2;
                arrow.setLayoutParams(params);
            }
        }
    }

    private void onMyAudioStatusChanged(boolean isAudioOn) {
        updateVideoSignTipMessage(isAudioOn);
    }

    /**
     * Any update whose source is not FROM_NOT_MUTE hides the help tip.
     */
    public OnlineServiceManager.OnlineServiceReceiver onlineServiceReceiver = new OnlineServiceManager.OnlineServiceReceiver(new OnlineServiceManager.OnlineServiceReceiver.OnMessageUpdateListener() {
        @Override
        public void update(@Nullable OnlineServiceManager.Source source) {
            if (source != OnlineServiceManager.Source.FROM_NOT_MUTE) {
                hideOnlineServiceTip();
            }
        }
    });

    @Override
    public void showOnlineServiceTip() {
        // Shown only for a master with more than 15 users, no conference-wide mute, auto online
        // service on, a Chinese locale, and only once. The UI work is posted with runOnUiThread
        // and skipped if the fragment is detached.
        if (MainBusiness.getInstance().isSelfRoleMaster()
                && userListPresenter.getUserSize() > 15
                && !MainBusiness.getInstance().isConferMute()
                && !isOnlineServiceShowed
                && OnlineServiceManager.isAutoOnlineService()
                && SystemUtils.isZh(TangSdkApp.getAppContext())) {
            OnlineServiceManager.updateOnMeeting(true);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBar();
                        mTipHelpMenu.setVisibility(View.VISIBLE);
                        isOnlineServiceShowed = true;
                    }
                });
            }
        }
    }

    @Override
    public void hideOnlineServiceTip() {
        // Posted with runOnUiThread, so it can be called from any thread, and skipped when the
        // fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTipHelpMenu.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backstage(BackstageEvent event) {

    }
}
