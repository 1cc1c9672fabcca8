/*
 * Hosts the in-meeting screen. It holds a meeting fragment, a user list in a left drawer and an
 * audio-choice fragment, all wired to a MeetingPresenter and a UserListPresenter. Both presenters
 * are also stored in MainBusiness, so a recreated activity can reattach to a conference already in
 * progress. On a fresh join it shows a connecting animation for the chosen audio type and polls
 * until the user's audio is open, then unlocks the drawer and shows the user list. Receivers for
 * connectivity, app phone-state broadcasts and the home key drive the network tips and the
 * minimize flow; they are registered once and unregistered on minimize, leave or destroy. Leaving
 * ends in releaseResources, which tears down shared services and then rejoins or shows a survey or
 * register page before finishing.
 */
package com.cydelix.tangmeeting.meeting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.UserCustomizedRole;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.IPermissionGrantResults;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.reference.skin.manager.base.SkinBaseActivity;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.InvitePhoneBean;
import com.cydelix.sdk.SDKConfig;
import com.cydelix.sdk.SurveyState;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.sdk.TransitActivity;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.CallErrorBean;
import com.cydelix.tangmeeting.components.QSLeaveMeetingDialog;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.dialog.ApplyDialog;
import com.cydelix.tangmeeting.dialog.ApplyedDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.market.ChangeUnMuteRoleEvent;
import com.cydelix.tangmeeting.market.MarketService;
import com.cydelix.tangmeeting.meeting.anim.NoneAudioAnimDialog;
import com.cydelix.tangmeeting.meeting.anim.PstnAnimDialog;
import com.cydelix.tangmeeting.meeting.anim.VoipAnimDialog;
import com.cydelix.tangmeeting.meeting.audio.AudioChooseFragment;
import com.cydelix.tangmeeting.meeting.list.UserListFragment;
import com.cydelix.tangmeeting.meeting.list.UserListPresenter;
import com.cydelix.tangmeeting.meeting.permission.FloatWindowManager;
import com.cydelix.tangmeeting.meeting.sensor.OrientationListener;
import com.cydelix.tangmeeting.meeting.sensor.OrientationSensor;
import com.cydelix.tangmeeting.rxbus.event.BackstageEvent;
import com.cydelix.tangmeeting.rxbus.event.ExitMeetingEvent;
import com.cydelix.tangmeeting.rxbus.event.FinishMeetingEvent;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.survey.UserSurveyActivity;
import com.cydelix.tangmeeting.util.ActivityManager;
import com.cydelix.tangmeeting.util.ActivityUtils;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.NetworkUtil;
import com.cydelix.tangmeeting.util.PermState;
import com.cydelix.tangmeeting.util.PermissionsChecker;
import com.cydelix.tangmeeting.util.SharedUtils;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.util.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OrientationListener to pass sensor orientation to the meeting fragment and
 * AudioChooseActionListener for the audio-choice buttons. It also implements
 * IPermissionGrantResults, so callers can register a one-shot callback that receives the next
 * permission result map.
 */
public class MeetingActivity extends SkinBaseActivity implements OrientationListener,
        AudioChooseFragment.AudioChooseActionListener, IPermissionGrantResults {
    /**
     * Shared id for the notification posted by showNotification and cancelled in releaseResources.
     * Both calls must use the same value, or the notification stays up after the meeting.
     */
    public static final int NOTIFICATION_ID = 0x1001;
    public static final String TAG = "MeetingActivity";
    public static final String TAG_NET = "tag_net";
    public UserListFragment userListFragment;
    /**
     * Found in the layout or created in onCreate, and set to null in onDestroy together with the
     * other view and presenter references.
     */
    public MeetingFragment meetingFragment;

    /**
     * Created here for a fresh join, or taken from MainBusiness when the activity is recreated
     * during a conference. Almost every handler uses it, and releaseResources reads it, so that
     * teardown has to run before onDestroy clears it.
     */
    public MeetingPresenter mPresenter;
    public UserListPresenter mUserListPresenter;
    public DrawerLayout mDrawerLayout;
    public QSLeaveMeetingDialog mExitMeetingDialog;
    public VoipAnimDialog mVoipAnimDialog;
    public PstnAnimDialog mPstnAnimDialog;
    public PstnAnimDialog mPstnCallingDialog;
    public NoneAudioAnimDialog mNoneAudioAnimDialog;

    /**
     * Overlay whose alpha follows the drawer slide offset. It is made visible when a drag starts
     * and set to GONE once the drawer closes.
     */
    public View mainMask;
    /**
     * Main-thread handler for every delayed task here: status-bar hiding, audio-animation polling
     * and closing, and the delayed drawer close. Clearing its queue cancels all of them at once.
     */
    public Handler mHideHandler = new Handler();
    public AudioChooseFragment audioChooseFragment;
    /**
     * Contacts passed in the launching intent under the key contracts. When the list is non-empty
     * they are handed to addMultiCall while the fresh join is set up.
     */
    public List<BeanCollection> mContacts = null;
    /**
     * Static, so the SDK side can register it without holding an activity reference. It is told
     * NORMAL whenever the screen comes back from the minimized state.
     */
    public static TangCallback<TangInterface.MeetingMinimzeStatus> mMinimzeStatusCallBack;
    //声明一个电话管理类对象 用来检测电话状态
    public TelephonyManager mTelephonyManager;
    /**
     * Singleton sensor. It is listened to only between onResume and onPause, and
     * showPstnCallingAnim also queries it to decide whether to force portrait.
     */
    public OrientationSensor orientationSensor;

    /**
     * The three receivers are created and registered together in registerRecivers and released
     * together in unRegisterReceivers; hasRegistered keeps these two calls balanced.
     */
    public PhoneStateChangeReceiver phoneStateChangeReceiver;
    public ConnectionChangeReceiver connectionChangeReceiver;
    public HomeKeyReceiver homeKeyReceiver;
    public WindowManager mWindowManager;

    /**
     * Last state passed to onMeetingStateChanged. While it is 2 or 3, onDataStateChanged ignores
     * every update.
     */
    public int currentMeetingState;

    /**
     * Last value from a phoneState broadcast. It starts at 0, which equals
     * TelephonyManager.CALL_STATE_IDLE, and becomes -1 after a broadcast that lacks the state
     * extra.
     */
    public int currentPhoneState = 0;

    /**
     * Prevents registering the receivers twice, since initEvents can run from either onCreate
     * branch. It also prevents unregistering receivers that are not registered, which makes
     * unregisterReceiver throw IllegalArgumentException.
     */
    public boolean hasRegistered = false;
    /**
     * Set only by the rejoin button in showExitMeetingDialog. releaseResources then calls
     * TangInterface.reJoinConference instead of choosing a survey or register page.
     */
    public boolean needReJoinConfer = false;
    /**
     * True after releaseResourceForMinize and reset by onNewIntent when the activity is brought
     * back. HomeKeyReceiver checks it so that a second home press does not minimize again.
     */
    public boolean minimized = false;
    /**
     * True only when onCreate attached to a conference that was already running. It makes onStart
     * rebuild the user list, menus, audio button, meeting status and media content.
     */
    public boolean needRecoverView = false;
    /**
     * When false, neither onStop nor a home-key press minimizes the meeting or shows the share
     * float view; enableForegroundCheck toggles it.
     */
    public boolean foregroundCheckEnabled = true;
    /**
     * Lets onAudioAnimClosed send its notifications only once, however many close paths reach it.
     */
    public boolean audioAnimClosed = false;
    /**
     * One-shot listener for the next permission result. onRequestPermissionsResult clears it right
     * after calling it.
     */
    public TangCallback<Map<String, Integer>> grantedCallback;
    /**
     * Static listener that releaseResources tells, after leaving without a rejoin, whether a
     * survey activity was started.
     */
    public static TangCallback<SurveyState> mSurveyStateCallback;
    /**
     * Hides the status bar while keeping the layout stable, so content does not jump when the bar
     * toggles. It is only posted through delayedHide.
     */
    @SuppressLint("InlinedApi")
    public Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            final int layoutParams = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN;
            // 延迟隐藏状态栏
            getWindow().getDecorView().setSystemUiVisibility(layoutParams);
        }
    };

    /**
     * 是否需要恢复pstn呼叫动画显示前的屏幕方向
     */
    public boolean needRecoveryOrientation = false;
    /**
     * Orientation that was requested before showPstnCallingAnim forced portrait. Only
     * SENSOR_LANDSCAPE and UNSPECIFIED are put back; any other saved value leaves the screen in
     * portrait.
     */
    public int preOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Ends the VoIP connecting animation; closeAudioAnim posts it 2 seconds after audio is found
     * open. It runs the same closing steps as the PSTN branch there: open the user list, set
     * meeting status 1, notify once, and unlock the drawer.
     */
    public Runnable closeVoipAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVoipAnimDialog != null) {
                mVoipAnimDialog.dismiss();
                mVoipAnimDialog = null;
            }
            showUserList();
            mPresenter.setMeetingStatus(1);
            onAudioAnimClosed();
            lockDrawerLayout(false);
        }
    };

    /**
     * Polls once a second until the user's audio is open. It is first posted 3 seconds after the
     * VoIP animation appears; each miss increments count and reposts, and the run that finds count
     * above 15 exits with a voice error. Traced: runs at 3 s through 18 s raise count from 0 to
     * 16, so the error fires at about 19 s. The count belongs to this runnable instance and is
     * reset only on success.
     */
    public Runnable closeAnimRunnable = new Runnable() {
        int count = 0;
        @Override
        public void run() {
            LogUtil.i("tangphone", "--> count:" + count);
            // Reads the current user from MainBusiness on every run; a null user counts as audio
            // not yet open.
            CbTangUser tangUser =MainBusiness.getInstance().getconfMyUser();
            if (tangUser != null && tangUser.isAudioOpen()) {
                closeAudioAnim();
                count = 0;
            } else {
                if (count > 15) {
                    CallErrorBean callErrorBean = new CallErrorBean(0, getString(R.string.gnet_meeting_voice_error), "");
                    meetingFragment.exitMeetingWithCallError(callErrorBean);
                } else {
                    count++;
                    mHideHandler.postDelayed(closeAnimRunnable, 1000);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i("tangphone", "--> " + "MeetingActivity onCreate() MeetingActivity:" + this.toString());
        super.onCreate(savedInstanceState);
        // Read before any setup. True means this process already holds a joined conference, so the
        // activity reattaches to the presenters stored in MainBusiness instead of starting a new
        // join.
        boolean isInMeeting = MainBusiness.getInstance().isInConf();
        LogUtil.i("tangphone", "--> conf is validate : " + isInMeeting);
        setContentView(R.layout.gnet_activity_meeting);
        // onSaveInstanceState always stores inConf as true, so any recreation from a saved state
        // ends here. The activity finishes and the whole process is killed instead of restoring
        // the meeting UI.
        if (null != savedInstanceState) {
            LogUtil.i("tangphone", "--> savedInstanceState : " + savedInstanceState.containsKey("inConf"));
            if (savedInstanceState.getBoolean("inConf", false)) {
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        //音量键控制通话音量
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mTelephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        orientationSensor = OrientationSensor.getInstance();
        // Both fragments come from the layout; the meeting fragment is created and added only when
        // its container is empty.
        userListFragment = (UserListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_user_list);
        meetingFragment = (MeetingFragment) getSupportFragmentManager()
                .findFragmentById(R.id.meeting_content_frame);
        if (null == meetingFragment) {
            meetingFragment = MeetingFragment.newInstance(mContacts);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), meetingFragment, R.id.meeting_content_frame);

        }
        mainMask = findViewById(R.id.main_mask);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        // The scrim is transparent because mainMask draws the dimming. Only the right-edge drawer
        // is locked closed here, while lockDrawerLayout later changes both edges at once.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        // Reattach path: the stored presenters are wired to the new fragment instances in both
        // directions. The user list is copied into a new list before it is given to the fragment.
        if (isInMeeting) {
            mPresenter = MainBusiness.getInstance().getMeetingPresenter();
            mUserListPresenter = MainBusiness.getInstance().getUserListPresenter();
            meetingFragment.setPresenter(mPresenter);
            userListFragment.setMeetingPresenter(mPresenter);
            userListFragment.setPresenter(mUserListPresenter);
            List<CbTangUser> userList = new ArrayList<>(  );
            userList.addAll(mUserListPresenter.getUserList());

            userListFragment.setUsers(userList);
            meetingFragment.setUserListPresenter(mUserListPresenter);
            mPresenter.setMeetingView(meetingFragment);
            mUserListPresenter.setView(userListFragment);
            initEvents();
            needRecoverView = true;
        } else {
            // Fresh join: the intent gives audioType (default 1), phoneNum (default empty) and an
            // optional serialized contact list under contracts.
            Intent intent = getIntent();
            int audioType = intent.getIntExtra("audioType", 1);
            String phoneNum = "";
            if (intent.hasExtra("phoneNum")) {
                phoneNum = intent.getStringExtra("phoneNum");
            }

            if (intent != null && intent.hasExtra("contracts")) {
                mContacts = (List<BeanCollection>) intent.getSerializableExtra("contracts");
            }
            // The new presenters take the fragments as their views, and the user-list presenter is
            // also handed to the meeting presenter.
            mPresenter = new MeetingPresenter(meetingFragment);
            mUserListPresenter = new UserListPresenter(userListFragment);
            mPresenter.setmUserListPresenter(mUserListPresenter);

            // Stored in MainBusiness, so a later recreation of this activity during the same
            // conference takes the reattach branch with these same instances.
            MainBusiness.getInstance().setMeetingPresenter(mPresenter);
            MainBusiness.getInstance().setUserListPresenter(mUserListPresenter);
            userListFragment.setMeetingPresenter(mPresenter);
            meetingFragment.setUserListPresenter(mUserListPresenter);
            mPresenter.setAudioType(audioType);
            mPresenter.setmContacts(mContacts);
            mPresenter.setCallNumber(phoneNum);
            // With list layout enabled, the user list view fills the drawer layout and the drawer
            // stays locked; showUserList and closeUserList then return without doing anything.
            if(userListFragment!=null&& TangSdkApp.getQsConfig().listLayoutEnabled()){
                View userListView = userListFragment.getView();
                userListView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                userListView.requestLayout();
                lockDrawerLayout(true);
            }
            // The connecting animation is shown before the contacts are added. Contacts from the
            // launching intent pass false to addMultiCall, while picker and invitation results
            // pass true.
            showAudioAnim(audioType, phoneNum);
            if (mContacts != null && mContacts.size() > 0) {
                mUserListPresenter.addMultiCall(mContacts, false);
            }

            initEvents();
        }
        ActivityManager.getInstance().addActivity(this);
        LogUtil.i("tangphone", "--> "+"MeetingActivity onCreate() end");
        // Registered for BackstageEvent and ChangeUnMuteRoleEvent, both delivered on the main
        // thread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ActivityManager activityManager = ActivityManager.getInstance();
        if (activityManager.hasOneMoreActivity(MeetingActivity.class)) {
            activityManager.clearBefore(MeetingActivity.class);
        }
        ImmersionBar.with(this).navigationBarDarkIcon(false).navigationBarColor(R.color.gnet_black).init();
    }

    @Override
    public void onStart() {
        LogUtil.i("tangphone", "--> "+"MeetingActivity onStart() MeetingActivity:"+this.toString());
        super.onStart();
        // Runs only on the reattach path. It restores the list, menus, audio button, meeting
        // status and media content from the presenters that outlived the old activity.
        if (needRecoverView) {
            mUserListPresenter.initUserListForRestore();
            userListFragment.updateMenu();
            meetingFragment.updateAudioBtnAndMenu(null);
            mPresenter.checkMeetingStatus();
            mPresenter.restoreMediaContent();
        }

        // When the screen returns while the desktop is being shared, FloatWindowManager windows 2
        // and 3 are dismissed and the meeting fragment shows the share pointer.
        if (MainBusiness.getInstance().isMyDesktopSharing()) {
            FloatWindowManager.getInstance().dismissWindow(2);
            FloatWindowManager.getInstance().dismissWindow(3);
            meetingFragment.showSharePointer();
        }
        LogUtil.i("tangphone", "--> "+"MeetingActivity onStart() end MeetingActivity:"+this.toString());
    }

    public IPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Locks the drawer, forces portrait and shows the animation for the audio type. Type 1 shows
     * the VoIP dialog and starts the audio poll, 2 shows the PSTN dialog with the dialled number,
     * and any other value shows the no-audio dialog. Meeting status is set to 0 in every case, and
     * closeAudioAnim later sets it to 1. Dialogs already built are reused.
     */
    private void showAudioAnim(int audioType, String number) {
        LogUtil.i("tangphone", "showAudioAnim(), audioType:" + audioType + ", callNumber:" + number);
        lockDrawerLayout(true);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (audioType == 1) {
            if(mVoipAnimDialog==null) {
                mVoipAnimDialog = new VoipAnimDialog(this);
            }
            mVoipAnimDialog.show();
            mHideHandler.postDelayed(closeAnimRunnable, 3000);
        } else if (audioType == 2) {
            Bundle mb = new Bundle();
            mb.putString("mobile",number);
            if(mPstnAnimDialog==null) {
                mPstnAnimDialog = new PstnAnimDialog(this);
                // Cancelling the PSTN connecting animation finishes the activity and posts
                // ExitMeetingEvent, so other subscribers can carry out the exit.
                mPstnAnimDialog.setListener(new PstnAnimDialog.PstnCallingListener(){
                    @Override
                    public void onCancelClicked() {
                        MeetingActivity.this.finish();
                        EventBus.getDefault().post(new ExitMeetingEvent());
                    }
                });
            }
            mPstnAnimDialog.setNumber(number);
            mPstnAnimDialog.show();
        }else{
            if(mNoneAudioAnimDialog==null) {
                mNoneAudioAnimDialog = new NoneAudioAnimDialog(this);
            }
            mNoneAudioAnimDialog.show();
        }
        mPresenter.setMeetingStatus(0);
    }

    //显示音频选择页面
    public void showAudioChoose(boolean isWarning,String msg) {
        // Closes the left drawer first, then shows the audio-choice fragment unless it is already
        // visible. The first call builds the fragment and sets its title (the warning message or
        // the default prompt), the title colour, the listener and which buttons exist. Later calls
        // only refresh the title, colour and VoIP button state on the existing fragment.
        LogUtil.i("tangphone", "showAudioChoose, isWarning:" + isWarning + ", errMsg:" + msg);
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
        audioChooseFragment = (AudioChooseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.meeting_auido_choose);
        if (audioChooseFragment == null || !audioChooseFragment.isVisible()) {
            if (audioChooseFragment == null) {
                audioChooseFragment = AudioChooseFragment.newInstance();
                if (isWarning) {
                    audioChooseFragment.setTitleText(msg);
                } else {
                    audioChooseFragment.setTitleText(getString(R.string.gnet_meeting_voice_type));
                }
                audioChooseFragment.setTitleTextColorWarning(isWarning);
                audioChooseFragment.setActionListener(this);
                audioChooseFragment.setNeedUpdateTitle(true);
                // Button visibility follows the command line. With trial apply on, the PSTN button
                // is shown but disabled, and onPstnClicked opens the apply dialogs instead of
                // placing a call.
                if (TangSdkApp.getmCmdLine().isShowVoip()) {
                    audioChooseFragment.showVoipBtn();
                } else {
                    audioChooseFragment.hideVoipBtn();
                }

                if (TangSdkApp.getmCmdLine().isShowPstn()) {
                    audioChooseFragment.showPstnBtn();
                    if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
                        audioChooseFragment.setPstnEnabled(false);
                    } else {
                        audioChooseFragment.setPstnEnabled(true);
                    }
                } else {
                    audioChooseFragment.hidePstnBtn();
                }

                // VoIP is disabled only when recording permission is missing and
                // showLackAudioPermDialog has saved lackAudioPerm. With the permission it is
                // enabled; with neither, the button keeps the fragment's default.
                if (!PermissionsChecker.hasRecordAudioPerm(this)) {
                    if ((boolean) SharedUtils.get(this, "lackAudioPerm", false)) {
                        audioChooseFragment.setVoipEnabled(false);
                    }
                } else {
                    audioChooseFragment.setVoipEnabled(true);
                }

                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), audioChooseFragment, R.id.meeting_auido_choose);
            } else {
                if (isWarning) {
                    audioChooseFragment.setTitleText(msg);
                } else {
                    audioChooseFragment.setTitleText(getString(R.string.gnet_meeting_voice_type));
                }
                audioChooseFragment.setTitleTextColorWarning(isWarning);
                //没有录音权限时将voip按钮灰化
                if (!PermissionsChecker.hasRecordAudioPerm(this)) {
                    if ((boolean) SharedUtils.get(this, "lackAudioPerm", false)) {
                        audioChooseFragment.setVoipBtnDisabled();
                    }
                } else {
                    audioChooseFragment.setVoipBtnEnabled();
                }
            }
            // Both branches end here, so an existing fragment that was hidden is shown again.
            ActivityUtils.showFragment(getSupportFragmentManager(), audioChooseFragment);
        }
    }

    public void hideAudioChoose() {
        if (audioChooseFragment != null && audioChooseFragment.isVisible()) {
            ActivityUtils.hideFragment(getSupportFragmentManager(), audioChooseFragment);
        }
    }

    /**
     * Shows the outgoing PSTN call dialog. It is synchronized with hidePstnCallingAnim so that
     * showing, hiding and the saved orientation do not interleave. If the device is held sideways,
     * the current requested orientation is saved and portrait is forced until the dialog is
     * hidden.
     */
    public void showPstnCallingAnim(String number) {
        LogUtil.i("tangphone", "--> showPstnCallingAnim, number=" + number);
        synchronized (this) {
            if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
            if (orientationSensor.isLeftOrRightUp()) {
                needRecoveryOrientation = true;
                preOrientation = getRequestedOrientation();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (mPstnCallingDialog == null) {
                mPstnCallingDialog = new PstnAnimDialog(this);
                mPstnCallingDialog.setNumber(number);
                // Cancel hangs up the PSTN leg for this user, then falls back: call mode 1 retries
                // VoIP, and any other mode reopens the audio choice.
                mPstnCallingDialog.setListener(new PstnAnimDialog.PstnCallingListener() {
                    @Override
                    public void onCancelClicked() {
                        LogUtil.i("tangphone", "--> pstnCallingFragment cancel clicked");
                        hidePstnCallingAnim();
                        // The hang-up uses this user's id as reported by the meeting fragment.
                        MainBusiness.getInstance().pstnHangUp(meetingFragment.getMyself().getUserId());
                        if (1 == mPresenter.getCallMode()) {
                            reconnectVoip();
                        } else {
                            showAudioChoose(false,"");
                        }
                    }
                });
            } else {
                mPstnCallingDialog.setNumber(number);
            }
            mPstnCallingDialog.show();
            // Tells the meeting fragment that a PSTN switch is on screen; hidePstnCallingAnim and
            // onResume clear this. A PSTN call started while in call mode 1 is also tracked as an
            // audio change.
            meetingFragment.setPstnChaneShowing(true);
            if (1 == mPresenter.getCallMode()) {
                StatUtil.trackChangeAudio(1);
            }
        }
    }

    /**
     * Acts only while the dialog is showing. It restores the orientation only for SENSOR_LANDSCAPE
     * or UNSPECIFIED but always clears the restore flag, so a later hide cannot reapply a stale
     * value.
     */
    public void hidePstnCallingAnim() {
        LogUtil.i("tangphone", "--> hidePstnCallingAnim");
        synchronized (this) {
            if (mPstnCallingDialog != null && mPstnCallingDialog.isShowing()) {
                if (needRecoveryOrientation) {
                    if (preOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }else if(preOrientation==ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    needRecoveryOrientation = false;
                }
                mPstnCallingDialog.dismiss();
                meetingFragment.setPstnChaneShowing(false);
            }
        }
    }

    public void reconnectVoip() {
        LogUtil.i("tangphone", "--> reconnectVoip");
        // VoIP is restarted only when the command line's allowUserVoice is exactly "0"; any other
        // value leaves the user without audio until another choice is made.
        if (TangSdkApp.getmCmdLine().getAllowUserVoice().equals("0")) {
            mPresenter.startVoip();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        LogUtil.i("tangphone", "onPostCreate");
        super.onPostCreate(savedInstanceState);
        // The presenter is started only on a fresh join. On the reattach path the conference is
        // already running, and onStart restores its view instead.
        if (!MainBusiness.getInstance().isInConf()) {
            mPresenter.start();
        }

        // Hide the status bar shortly after the activity has been created.
        delayedHide(100);
    }

    /**
     * Removing the pending runnable first means repeated calls leave a single hide, which runs
     * delayMillis after the latest call.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    /**
     * Called from both onCreate branches. It attaches the drawer listeners and then registers the
     * receivers.
     */
    public void initEvents() {
        // Any touch on the drawer layout closes the user action menu. Returning false lets the
        // drawer still handle the touch as usual.
        mDrawerLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != userListFragment) {
                    userListFragment.dismissUserActionMenu();
                }
                return false;
            }
        });
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Mask alpha tracks the slide offset: 0 when closed, 1 when fully open, for
                // example 0.5 halfway.
                mainMask.setAlpha(slideOffset);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mainMask.setVisibility(View.GONE);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // The mask becomes visible only when the user starts dragging; onDrawerClosed
                // hides it again.
                if (newState == DrawerLayout.STATE_DRAGGING) {
                    mainMask.setVisibility(View.VISIBLE);
                }
            }
        });
        registerRecivers();
    }

    /**
     * phoneState and dataStateChange are app-defined actions, so their receiver is registered as
     * not exported and does not take broadcasts from other apps. The connectivity and
     * close-system-dialogs receivers use plain registerReceiver.
     */
    private void registerRecivers() {
        if (!hasRegistered) {
            hasRegistered = true;
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            connectionChangeReceiver = new ConnectionChangeReceiver();
            registerReceiver(connectionChangeReceiver, filter);
            IntentFilter filterPhoneState = new IntentFilter("phoneState");
            filterPhoneState.addAction("dataStateChange");
            phoneStateChangeReceiver = new PhoneStateChangeReceiver();
            ContextCompat.registerReceiver(this, phoneStateChangeReceiver, filterPhoneState, ContextCompat.RECEIVER_NOT_EXPORTED);
            IntentFilter homeKeyFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            homeKeyReceiver = new HomeKeyReceiver();
            registerReceiver(homeKeyReceiver, homeKeyFilter);
        }
    }

    /**
     * References are dropped after unregistering. The flag lets onMeetingStateChanged,
     * releaseResources, releaseResourceForMinize and onDestroy all call this without unregistering
     * twice.
     */
    private void unRegisterReceivers() {
        if (hasRegistered) {
            hasRegistered = false;
            unregisterReceiver(connectionChangeReceiver);
            unregisterReceiver(phoneStateChangeReceiver);
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
            connectionChangeReceiver = null;
            phoneStateChangeReceiver = null;
        }
    }

    @Override
    public void onResume() {
        LogUtil.i("tangphone", "--> "+"MeetingActivity onResume() MeetingActivity:"+this.toString());
        super.onResume();
        // Pairs with the unregister in onPause, so orientation changes reach the meeting fragment
        // only while the screen is in front.
        orientationSensor.registerListener(this);
        delayedHide(100);
        LogUtil.i("tangphone", "Current phone status：" + currentPhoneState + ", Whether the network is available：" + NetworkUtil.isConnected(this) + ", Network type：" + NetworkUtil.getNetTypeString(this));
        // If the phone went off-hook while the PSTN calling dialog was up, returning to the app
        // closes that dialog. It restores the saved orientation the same way hidePstnCallingAnim
        // does, but outside its lock.
        if (currentPhoneState == TelephonyManager.CALL_STATE_OFFHOOK && mPstnCallingDialog != null && mPstnCallingDialog.isShowing()) {
            if (needRecoveryOrientation) {
                if (preOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }else if(preOrientation==ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
                needRecoveryOrientation = false;
            }
            mPstnCallingDialog.dismiss();
            meetingFragment.setPstnChaneShowing(false);
        }

        // Coming back to the screen ends the minimized state for the SDK side: the callback is
        // told NORMAL and float window 1 is dismissed.
        if (SDKConfig.SHOW_MINIMZE) {
            LogUtil.i("tangphone", "--> onResume() hide ball");
            if (mMinimzeStatusCallBack != null) {
                BaseResp<TangInterface.MeetingMinimzeStatus> resp = new BaseResp();
                resp.setReturn(true, 0, "", TangInterface.MeetingMinimzeStatus.NORMAL);
                mMinimzeStatusCallBack.onCallback(resp);
            }
            FloatWindowManager.getInstance().dismissWindow(1);
        }
        // The exitMeeting extra is reset to false after the dialog is shown, so later resumes with
        // the same intent do not show it again. onNewIntent swaps in the new intent, so each new
        // request is seen.
        if (getIntent().hasExtra("exitMeeting")) {
            if (getIntent().getBooleanExtra("exitMeeting", false)) {
                showExitMeetingDialog();
                getIntent().putExtra("exitMeeting", false);
            }
        }
    }

    @Override
    public void onPause() {
        LogUtil.i("tangphone", "MeetingActivity onPause() MeetingActivity:"+this.toString());
        super.onPause();
        orientationSensor.unregisterListener(this);
    }

    /**
     * Does nothing while finishing. Otherwise, if the foreground check is on and isForeground is
     * false (no other screen of this app is on top), the meeting moves to the background. During
     * desktop sharing the share float view is shown; otherwise the meeting is minimized when
     * SDKConfig enables it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isFinishing()) {
            return;
        }
        boolean isForeground = isForeground(this);
        LogUtil.i("tangphone", "MeetingActivity onStop() is foreground:" + isForeground);
        if (foregroundCheckEnabled && !isForeground) {
            // 1.正在共享桌面
            if (MainBusiness.getInstance().isMyDesktopSharing()) {
                ActivityManager.getInstance().clearAfter(MeetingActivity.class);
                meetingFragment.showShareFloatView();
            } else {
                // 开启浮动球
                if (SDKConfig.SHOW_MINIMZE) {
                    ActivityManager.getInstance().clearAfter(MeetingActivity.class);
                    meetingFragment.minimize(this);
                }
            }
        }
    }

    public void enableForegroundCheck(boolean enable) {
        foregroundCheckEnabled = enable;
    }

    // 栈顶是本应用中会议页以外的页面时返回true
    private boolean isForeground(Context context) {
        // Returns true only when the top task's top activity belongs to this package and is not
        // MeetingActivity, for example another screen of this app opened over the meeting. Another
        // app, or the meeting itself, on top gives false.
        if (context != null) {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;
            String packageName = topActivity.getPackageName();
            LogUtil.i(TAG, "--> current package:" + packageName);
            if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName()) && !TextUtils.equals(topActivity.getClassName(), MeetingActivity.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the app's own broadcasts. phoneState carries phoneNum and phoneState extras, and a
     * missing state gives -1. The state is stored before onDataStateChanged runs, so the tip logic
     * sees the new value; then the presenter gets the state and number.
     */
    public class PhoneStateChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                switch (action) {
                    case "phoneState": {
                        String phoneNumber = "";
                        if (intent.hasExtra("phoneNum")) {
                            phoneNumber = intent.getStringExtra("phoneNum");
                        }

                        int phoneStatus = -1;
                        if (intent.hasExtra("phoneState")) {
                            phoneStatus = intent.getIntExtra("phoneState", -1);
                        }
                        currentPhoneState = phoneStatus;

                        onDataStateChanged(mTelephonyManager.getDataState());
                        mPresenter.onPhoneStateChanged(phoneStatus, phoneNumber);
                        break;
                    }

                    // dataStateChange is only logged; onConnectionChanged sends it when Wi-Fi
                    // connects.
                    case "dataStateChange": {
                        LogUtil.i(TAG_NET, "--> data state : " + intent.getIntExtra("dataState", -1));
                        break;
                    }
                }
            }
        }
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey marks a home-key press. It runs the same
     * background handling as onStop, but it skips minimizing when the meeting is already
     * minimized.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                LogUtil.i(TAG, "--> action: " + intent.getAction() + ", reason: " + intent.getStringExtra("reason"));
                if (TextUtils.equals(intent.getStringExtra("reason"), "homekey") && foregroundCheckEnabled) {
                    // 1.正在共享桌面
                    if (MainBusiness.getInstance().isMyDesktopSharing()) {
                        ActivityManager.getInstance().clearAfter(MeetingActivity.class);
                        meetingFragment.showShareFloatView();
                    } else {
                        // 开启浮动球
                        if (SDKConfig.SHOW_MINIMZE && !minimized) {
                            ActivityManager.getInstance().clearAfter(MeetingActivity.class);
                            meetingFragment.minimize(MeetingActivity.this);
                        }
                    }
                }
            }
        }
    }

    /**
     * When the app returns to the foreground, posts FinishMeetingEvent if MeetingContext reports
     * that one is pending. Going to the background is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackstage(BackstageEvent event) {
        if (event.isBackstage()) {
            LogUtil.i(TAG, "isbackstage");
        } else {
            LogUtil.i(TAG, "is foreground, needPostFinishMeetingEvent: " + MeetingContext.context().isNeedPostFinishMeetingEvent());
            if (MeetingContext.context().isNeedPostFinishMeetingEvent()) {
                EventBus.getDefault().post(new FinishMeetingEvent());
            }
        }
    }

    /**
     * Cancels all pending handler tasks and receivers, then drops the fragment, dialog, presenter
     * and view references. Animation dialogs are dismissed before they are dropped. Because
     * mPresenter and the handler end up null, releaseResources has to run before this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("tangphone", "MeetingActivity onDestroy() MeetingActivity:" +this.toString());
        EventBus.getDefault().unregister(this);
        mHideHandler.removeCallbacksAndMessages(null);
        ActivityManager.getInstance().removeActivity(this);
        unRegisterReceivers();
        MainBusiness.getInstance().createNewLogFile();
        ContactCollection.getInstance().clearContracts();

        meetingFragment=null;
        if (mVoipAnimDialog != null) {
            mVoipAnimDialog.dismiss();
            mVoipAnimDialog = null;
        }
        if (mPstnAnimDialog != null) {
            mPstnAnimDialog.dismiss();
            mPstnAnimDialog = null;
        }
        if (mNoneAudioAnimDialog != null) {
            mNoneAudioAnimDialog.dismiss();
            mNoneAudioAnimDialog = null;
        }
        userListFragment = null;
        mPresenter = null;
        mUserListPresenter = null;
        mDrawerLayout = null;
        mHideHandler = null;
        mPstnCallingDialog = null;
        orientationSensor=null;
        mainMask = null;
        audioChooseFragment=null;
        mTelephonyManager = null;
        mWindowManager = null;
        mHideRunnable = null;
    }

    /**
     * Final teardown when the meeting ends. The room service, sink, alerts, float windows, user
     * list, receivers, handler tasks, this activity's ActivityManager entry, the notification and
     * the contact cache are released first. Then one follow-up is chosen: rejoin if requested,
     * else the big-conference survey, else the regular survey, else the register page. The
     * activity finishes last.
     */
    public void releaseResources() {
        LogUtil.i("tangphone", "MeetingActivity removeSinkConf MeetingActivity:" +this.toString());
        RoomService.getService().release();
        MainBusiness.getInstance().removeSinkConf(mPresenter);
        AlertManager.getInstance().clear();
        FloatWindowManager.getInstance().release();
        userListFragment.releaseResource();
        unRegisterReceivers();
        mHideHandler.removeCallbacksAndMessages(null);
        ActivityManager.getInstance().removeActivity(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        ContactCollection.getInstance().clearContracts();
        // In the rejoin case no survey or register page is started, and the survey callback is not
        // called.
        if (needReJoinConfer) {
            TangInterface.reJoinConference();
        } else {
            boolean showSurvey = false;
            if(mPresenter.needBigConfSurvey()){
                LogUtil.i(TAG, "show big conf survey");
                showSurvey=true;
                Intent intent = new Intent(this, UserSurveyActivity.class);
                String headUrl = TangSdkApp.getMeetserviceHostUrl() +
                        "/survey/satisfaction.html";
                intent.putExtra("webUrl", headUrl);
                intent.putExtra("is_big_conf", true);
                startActivity(intent);

            }else if (mPresenter.isNeedShowSurvey()) {
                //显示满意度调查
                showSurvey=true;
                LogUtil.i(TAG, "show user survey");
                Intent intent = new Intent(this, UserSurveyActivity.class);
                String headUrl = TangSdkApp.getMeetserviceHostUrl() +
                        "/survey/satisfaction.html";
                intent.putExtra("webUrl", headUrl);
                startActivity(intent);
            } else {
                // The register page needs both the market flag and a non-empty registration URL
                // from the secondary data. It opens through TransitActivity's showWebViewDialog
                // action, with its size given in pixels.
                if (mPresenter.isNeedShowMarket()) {
                    LogUtil.i(TAG, "show register page");
                    if (MeetingContext.context().getSecondaryData() != null) {
                        String registerUrl = MeetingContext.context().getSecondaryData().getWebRegisterMcmsUrl();
                        if (!TextUtils.isEmpty(registerUrl)) {
                            Intent intent = new Intent(this, TransitActivity.class);
                            intent.setAction("showWebViewDialog");
                            Bundle bundle = new Bundle();
                            bundle.putString("url", registerUrl);
                            // 弹窗尺寸为280dp(宽)*272dp(长)，转换为px
                            bundle.putInt("width", CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), 280));
                            bundle.putInt("height", CommonUtil.getPixelFromDp(TangSdkApp.getAppContext(), 272));
                            intent.putExtras(bundle);
                            startActivity(intent);

                        }
                    }
                }
            }
            // Reports Survey_WillShow only when a survey activity was started; opening the
            // register page counts as Survey_None.
            if (mSurveyStateCallback != null) {
                BaseResp<SurveyState> resp = new BaseResp();
                resp.setReturn(true, 0, "", showSurvey ? SurveyState.Survey_WillShow : SurveyState.Survey_None);
                mSurveyStateCallback.onCallback(resp);
            }
        }
        // The meeting service is stopped only on Android O and later, and only when the service
        // notification is enabled in config.
        if (TangInterface.config().isEnableMeetingServiceNotification() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, MeetingService.class);
            stopService(intent);
        }

        MeetingContext.context().release();
        MarketService.getInstance().release();
        MeetingUCasStore.getInstance().unregistUcasListener();
        finish();
    }

    /**
     * Used when minimizing: the activity stays alive but stops its handler tasks, receivers and
     * ActivityManager tracking. It also drops both animation runnables and marks itself minimized
     * until onNewIntent resets the flag.
     */
    public void releaseResourceForMinize() {
        minimized = true;
        if (null != userListFragment) {
            userListFragment.releaseResource();
        }
        if (mHideHandler != null) {
            mHideHandler.removeCallbacksAndMessages(null);
        }
        unRegisterReceivers();
        ActivityManager.getInstance().removeActivity(this);
        closeAnimRunnable=null;
        closeVoipAnimRunnable=null;
    }

    /**
     * Opens the left drawer unless list layout is on (the list is then always laid out) or the
     * audio choice is visible on top.
     */
    public void showUserList() {
        if(TangSdkApp.getQsConfig().listLayoutEnabled()){
            return;
        }

        if (audioChooseFragment != null && audioChooseFragment.isVisible()) {
            return;
        }
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    public void closeUserList(boolean isDelay) {
        if(TangSdkApp.getQsConfig().listLayoutEnabled()){
            return;
        }

        // With isDelay, the drawer closes 3 seconds later through mHideHandler, so clearing that
        // handler also cancels the close.
        if (isDelay) {
            mHideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
            }, 3000);
        } else {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * Called once audio is open. The VoIP case stops the poll and closes 2 seconds later, the PSTN
     * case closes at once, and the no-audio case closes 2 seconds later. Each path opens the user
     * list, sets meeting status 1, calls onAudioAnimClosed and unlocks the drawer, undoing
     * showAudioAnim. Only the first showing dialog in that order is handled.
     */
    public void closeAudioAnim() {
        LogUtil.i("tangphone", "--> closeAudioAnim()");
        if (mVoipAnimDialog != null && mVoipAnimDialog.isShowing()) {
            mHideHandler.removeCallbacks(closeAnimRunnable);
            mHideHandler.postDelayed(closeVoipAnimRunnable, 2000);
        } else if (mPstnAnimDialog != null && mPstnAnimDialog.isShowing()) {
            mPstnAnimDialog.dismiss();
            mPstnAnimDialog = null;
            showUserList();
            mPresenter.setMeetingStatus(1);
            onAudioAnimClosed();
            lockDrawerLayout(false);
            mHideHandler.removeCallbacks(closeAnimRunnable);
        } else if (mNoneAudioAnimDialog != null && mNoneAudioAnimDialog.isShowing()) {
            // The no-audio dialog is dismissed but kept, so a later call finds it not showing and
            // posts nothing.
            Runnable mNoneRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mNoneAudioAnimDialog != null) {
                        mNoneAudioAnimDialog.dismiss();
                        showUserList();
                        mPresenter.setMeetingStatus(1);
                        onAudioAnimClosed();
                        lockDrawerLayout(false);
                        mHideHandler.removeCallbacks(this);
                    }
                }
            };
            mHideHandler.postDelayed(mNoneRunnable, 2000);
        }
    }

    /**
     * Notifies the user list, the meeting fragment and the presenter once. The lock and the flag
     * stop the VoIP, PSTN and no-audio close paths from notifying twice.
     */
    private void onAudioAnimClosed() {
        synchronized (this) {
            if (!audioAnimClosed) {
                audioAnimClosed = true;
                userListFragment.autoHideBottomFunc();
                meetingFragment.onAudioAnimClosed();
                mPresenter.onAudioAnimClosed();
            }
        }
    }

    /**
     * Applies to both drawer edges, unlike the right-only lock set in onCreate, so unlocking here
     * also unlocks the right edge.
     */
    private void lockDrawerLayout(boolean lock) {
        if (lock) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {

            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        meetingFragment.onOrientationChanged(orientation);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first when it is a real drawer. Otherwise the meeting fragment
        // may consume it, and if it does not, the leave or end menu opens instead of leaving the
        // activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.LEFT) && !TangSdkApp.getQsConfig().listLayoutEnabled()) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (!meetingFragment.onBackPressed()) {
                showExitMeetingMenu();
            }
        }
    }

    /**
     * Stores the state for onDataStateChanged. States 2 and 3 stop all handler tasks and
     * receivers, 4 closes and locks the drawer, and 5 unlocks it; other values are only stored.
     */
    public void onMeetingStateChanged(int state) {
        currentMeetingState = state;
        switch (state) {
            case 2:
            case 3:
                mHideHandler.removeCallbacksAndMessages(null);
                unRegisterReceivers();
                break;

            case 4:
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
                lockDrawerLayout(true);
                break;

            case 5:
                lockDrawerLayout(false);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Request 1 with RESULT_OK returns picked contacts under contracts; they are dialled
            // through the presenter and added to the list with true. Request 101 goes to the
            // meeting fragment and returns without calling super. Every other result falls through
            // to super.
            if (RESULT_OK == resultCode && 1 == requestCode && data != null) {
                ActivityManager.getInstance().clearAfter(MeetingActivity.class);
                if (data.hasExtra("contracts")) {
                    List<BeanCollection> contacts = (List<BeanCollection>) data
                            .getSerializableExtra("contracts");
                    // An empty or missing list dials nothing, although clearAfter has already run
                    // by this point.
                    if (contacts != null && contacts.size() > 0) {
                        for (BeanCollection contact : contacts) {
                            String mobile = contact.getPhone();
                            if(!TextUtils.isEmpty(mobile) && mobile.contains("#")){
                                contact.setPhone(contact.getPhone());
                            }
                            LogUtil.i(TAG, contact.getPhone());
                        }
                        mPresenter.multiCall(contacts);
                        mUserListPresenter.addMultiCall(contacts, true);
                    }
                }
            } else if (requestCode == 101) {
                meetingFragment.onActivityResult(requestCode, resultCode, data);
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onMaskViewClicked() {
            // A tap on the mask around the audio choice only hides it; no audio is chosen.
            hideAudioChoose();
        }

        @Override
        public void onVoipClicked() {

            // DENIED shows the dialog that leads to the permission settings, and GRANTED starts
            // VoIP and tracks the choice. Any other state starts nothing here. The audio choice is
            // hidden in every case.
            PermState hasPerm = PermissionsChecker.checkRecordAudioRecPerm(this, true);
            if (PermState.DENIED == hasPerm) {
                // 不再询问权限，没有语音权限，弹框
                showLackAudioPermDialog();
            } else if (PermState.GRANTED == hasPerm) {
                mPresenter.startVoip();
                StatUtil.trackChooseAudio(1);
            }
            hideAudioChoose();
        }

        @Override
        public void onPstnClicked() {
            // Under trial apply, the PSTN choice opens the applied or the apply dialog depending
            // on LoginContext, and the audio choice stays open. Otherwise the choice is hidden and
            // the call is placed by call-in or by switching to PSTN, according to the command
            // line.
            if (TangSdkApp.getmCmdLine().isShowTrailApply()) {
                if (LoginContext.getInstance().getApplyed()) {
                    new ApplyedDialog(this).show();
                } else {
                    new ApplyDialog(this).show();
                }
            } else {
                hideAudioChoose();
                if (TangSdkApp.getmCmdLine().isCallIn()) {
                    mPresenter.callin();
                } else {
                    meetingFragment.changeToPstn();
                }
                StatUtil.trackChooseAudio(2);
            }
        }

        /**
         * Saving lackAudioPerm makes later audio-choice screens grey out VoIP while the recording
         * permission is still missing. The flag is written every time this dialog is shown and is
         * never cleared here.
         */
        public void showLackAudioPermDialog() {
            Dialog dialog = new QsAlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(getString(R.string.gnet_meeting_audio_micro_error_info))
                    .setNegativeButton(getString(R.string.gnet_meeting_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.gnet_meeting_setting), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SystemUtils.gotoPermissionEditPage(MeetingActivity.this);
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.show();
            SharedUtils.put(this, "lackAudioPerm", true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Request 11 drives VoIP: a grant starts it, while a refusal or an empty result array
            // shows the settings dialog and refreshes the audio button.
            if (requestCode == 11) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mPresenter.startVoip();
                } else {
                    showLackAudioPermDialog();
                    meetingFragment.updateAudioBtnAndMenu(null);
                }
            }
            // Runs for every request code. Each permission maps to the result at the same index,
            // for example RECORD_AUDIO to 0 (granted) and CAMERA to -1 (denied). The callback is
            // then cleared, so it fires only once.
            if (grantedCallback != null) {
                BaseResp<Map<String, Integer>> resp = new BaseResp();
                Map<String, Integer> resultMap = new HashMap();
                for (int i = 0; i < permissions.length; i++) {
                    resultMap.put(permissions[i], grantResults[i]);
                }
                resp.setReturn(true, resultMap);
                grantedCallback.onCallback(resp);
                grantedCallback = null;
            }
        }

        /**
         * Tells the meeting fragment about connectivity. When Wi-Fi connects, it broadcasts
         * dataStateChange with DATA_DISCONNECTED, which the phone-state receiver only logs, and
         * refreshes the tips. When the network drops while the phone is not idle it refreshes them
         * too; otherwise only the fragment is told.
         */
        private void onConnectionChanged(boolean isConnected, boolean isWifi) {
            meetingFragment.onConnectionChanged(isConnected);
            if (isWifi) {
                LogUtil.i(TAG_NET, "--> wifi connected , send data state change broadcast");
                Intent intent = new Intent();
                intent.setAction("dataStateChange");
                intent.putExtra("dataState", TelephonyManager.DATA_DISCONNECTED);
                sendBroadcast(intent);

                onDataStateChanged(mTelephonyManager.getDataState());
            } else if (!isConnected && currentPhoneState != TelephonyManager.CALL_STATE_IDLE) {
                onDataStateChanged(mTelephonyManager.getDataState());
            }
        }

        public void showNotification() {
            LogUtil.i("tangphone", "showNotification()");
            // On Lollipop and later, posts a high-priority notification whose tap reopens the
            // meeting. CLEAR_TOP with SINGLE_TOP delivers the tap to the existing instance through
            // onNewIntent instead of creating a new one. Earlier versions get an overlay popup
            // through WindowManager, which either button removes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setContentTitle(getResources().getString(R.string.gnet_app_name));
                builder.setContentText(getResources().getString(R.string.gnet_phone_calling_enter_meeting_alert_msg));
                builder.setSmallIcon(R.drawable.gnet_ic_launcher);
                builder.setAutoCancel(true);
                builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.gnet_ic_launcher));
                Intent mainIntent = new Intent();
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mainIntent.setClass(this, MeetingActivity.class);
                // FLAG_UPDATE_CURRENT reuses a matching PendingIntent with request code 0 and
                // replaces its extras instead of creating another one.
                PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
                // set intent so it does not start a new activity
                builder.setContentIntent(mPendingIntent);
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            } else {
                final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gnet_layout_global_popup, null);
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                final View positiveButton = view.findViewById(R.id.positiveButton);
                final View negativeButton = view.findViewById(R.id.negativeButton);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.gotoMeetingPage(getApplicationContext());
                        mWindowManager.removeView(view);
                    }
                });

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mWindowManager.removeView(view);
                    }
                });

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                // TYPE_PHONE draws the popup above other apps, so it appears even when this
                // activity is not in front.
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
                params.format = PixelFormat.TRANSLUCENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                mWindowManager.addView(view, params);
            }
        }

        /**
         * Decides the cellular-network tips and is ignored in meeting states 2 and 3. Connected
         * mobile data hides the fragment tip and the calling-dialog tip. Without mobile data,
         * Wi-Fi hides all tips; without Wi-Fi, tips are shown only while the phone is not idle.
         * Example: data off, no Wi-Fi and the phone off-hook shows the tips; the same with the
         * phone idle leaves them unchanged.
         */
        private void onDataStateChanged(int dataState) {
            if (currentMeetingState == 2 || currentMeetingState == 3) {
                LogUtil.i(TAG_NET, "--> onDataStateChanged, leaving meeting ,return");
                return;
            }
            if (dataState == TelephonyManager.DATA_CONNECTED) {
                meetingFragment.setCelluarNetworkTipVisible(false);
                meetingFragment.onDataStateChanged(dataState);
                if (mPstnCallingDialog != null && mPstnCallingDialog.isShowing()) {
                    mPstnCallingDialog.updateSingleTipVisible(false);
                }
            } else {
                if (NetworkUtil.isWifi(this)) {
                    if (mPstnAnimDialog != null && mPstnAnimDialog.isShowing()) {
                        mPstnAnimDialog.updateSingleTipVisible(false);
                    }
                    meetingFragment.setCelluarNetworkTipVisible(false);
                    if (mPstnCallingDialog != null && mPstnCallingDialog.isShowing()) {
                        mPstnCallingDialog.updateSingleTipVisible(false);
                    }
                } else {
                    if (currentPhoneState != TelephonyManager.CALL_STATE_IDLE) {
                        if (mPstnAnimDialog != null && mPstnAnimDialog.isShowing()) {
                            mPstnAnimDialog.updateSingleTipVisible(true);
                        }
                        meetingFragment.setCelluarNetworkTipVisible(true);
                        if (mPstnCallingDialog != null && mPstnCallingDialog.isShowing()) {
                            mPstnCallingDialog.updateSingleTipVisible(true);
                        }
                    }
                }
            }
        }

        /**
         * Returns 0 before any phoneState broadcast and -1 after one that lacked the state extra.
         */
        public int getCurrentPhoneState() {
            return currentPhoneState;
        }

        /**
         * Ignores the broadcast's extras and re-reads the connected and Wi-Fi status from
         * NetworkUtil on every connectivity change.
         */
        public class ConnectionChangeReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                final boolean isConnected = NetworkUtil.isConnected(context);
                final boolean isWifi = NetworkUtil.isWifi(context);
                LogUtil.i(TAG_NET, "net connected : " + isConnected + ", isWifi:" + isWifi);
                onConnectionChanged(isConnected, isWifi);
            }
        }

        @Override
        public void onLowMemory() {
            super.onLowMemory();
            LogUtil.i("tangphone", "MeetingActivity onLowMemory()");
        }

        /**
         * Always stores inConf as true; onCreate treats a bundle holding it as a reason to finish
         * and kill the process.
         */
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            LogUtil.i("tangphone", "--> " + "onSaveInstanceState:" + outState.getBoolean("inConf", false));
            outState.putBoolean("inConf", true);
        }

        /**
         * The existing instance is reused here, for example from the notification tap. If it was
         * minimized, the SDK callback is told NORMAL and the flag is cleared. setIntent makes
         * onResume and showExitMeetingDialog read this intent's extras.
         */
        @Override
        public void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            LogUtil.i("tangphone", "--> onNewIntent() MeetingActivity:"+this.toString());
            if (SDKConfig.SHOW_MINIMZE && minimized) {
                if (mMinimzeStatusCallBack != null) {
                    BaseResp<TangInterface.MeetingMinimzeStatus> resp = new BaseResp();
                    resp.setReturn(true, 0, "", TangInterface.MeetingMinimzeStatus.NORMAL);
                    mMinimzeStatusCallBack.onCallback(resp);
                }
                minimized = false;
            }
            setIntent(intent);
        }

        /**
         * Shows a notice with a single dismiss button that cannot be cancelled by back or an
         * outside touch; it is queued through AlertManager with -1, like the rejoin dialog.
         */
        private void showContactSyncDialog() {
            Dialog dialog = new QsAlertDialog.Builder(this)
                    .setMessage(getString(R.string.gnet_sync_contact_on_meeting))
                    .setPositiveButton(getString(R.string.gnet_enter_got_it), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            AlertManager.getInstance().showDialog(dialog, -1);
        }

        /**
         * Builds a new leave dialog on every call, offering the end option when canEndMeeting is
         * true. The click passes true to end and false to leave, and in both cases
         * setNeedShowSurvey is then called on the presenter.
         */
        public void showExitMeetingMenu() {
            boolean canEndMeeting = canEndMeeting();

            mExitMeetingDialog = new QSLeaveMeetingDialog(this, R.style.GnetActionSheetDialogStyle, canEndMeeting);
            mExitMeetingDialog.setOnClickListener(new QSLeaveMeetingDialog.OnClickListener() {
                @Override
                public void onLeaveBtnClicked(boolean type) {
                    //为 false 时离开会议
                    //为 true 时结束会议
                    if (type) {//结束主持人会议
                        endMeeting();
                    } else {//非主持人离开会议
                        leaveMeeting();
                    }
                    mPresenter.setNeedShowSurvey();
                }

                @Override
                public void onCancelBtnClicked() {
                }
            });
            mExitMeetingDialog.show();
        }

        public void hideExitMeetingDialog() {
            if (mExitMeetingDialog != null && mExitMeetingDialog.isShowing()) {
                mExitMeetingDialog.dismiss();
            }
        }
        /**
         * True for the conference master, or for the main speaker when the user list reports no
         * conference master; false when the current user is unknown. Example: a main speaker with
         * a master present gets false, and the same user with no master gets true.
         */
        private boolean canEndMeeting() {
            boolean canEndConf = false;
            CbTangUser tangUser =MainBusiness.getInstance().getconfMyUser();
            if (tangUser != null) {
                //没有主持人时，主发言人也可以结束会议
                canEndConf = tangUser.isRoleMaster();
                CbTangUser mainSpeaker = mUserListPresenter.getConfMaster();
                if (tangUser.isRoleMainSpeaker() && mainSpeaker == null) {
                    canEndConf = true;
                }
            }
            return canEndConf;
        }

        /**
         * If the conference was never joined, the page is closed directly; leaveConf is still
         * called whenever a presenter exists.
         */
        private void leaveMeeting() {
            LogUtil.i(TAG, "--> exitMeetingMenu left click");
            if (!MainBusiness.getInstance().isInConf()) {
                meetingFragment.closePage();
            }
            if (null != mPresenter) {
                mPresenter.leaveConf();
            }
        }

        /**
         * Rechecks canEndMeeting, because roles may change after the menu opened. A user who can
         * still end suppresses the end alert and ends the conference; otherwise the user only
         * leaves. With no current user, the page is closed only when not in a conference.
         */
        private void endMeeting() {
            LogUtil.i(TAG, "--> exitMeetingMenu second left click");
            if (MainBusiness.getInstance().getconfMyUser() == null) {
                if (!MainBusiness.getInstance().isInConf()) {
                    meetingFragment.closePage();
                }
            } else if (null != mPresenter) {
                //结束会议弹框点击结束会议
                if (canEndMeeting()) {
                    mPresenter.setNeedShowMeetingEndAlert(false);
                    mPresenter.endConf();
                } else {
                    mPresenter.leaveConf();
                }
            }
        }

        /**
         * Shown from onResume when the exitMeeting extra is set, and does nothing once the user
         * has left. A custom exitMeetingMsg uses the newer confirm text; otherwise the default
         * message and text are used. Cancel reports RE_JOIN_CANCEL. Confirm marks needReJoinConfer
         * for releaseResources, reports RE_JOIN, then ends the meeting when
         * exitMeetingIsEndMeetingParam is true and the user is still present, or else exits.
         */
        private void showExitMeetingDialog() {
            String msg;
            String btnConfirmText;
            CbTangUser user =MainBusiness.getInstance().getconfMyUser();
            if (user == null) {
                return;//退出流程中，用户已离开会议
            }
            final boolean needEndConf = getIntent().getBooleanExtra("exitMeetingIsEndMeetingParam", false);
            if (getIntent().hasExtra("exitMeetingMsg")) {
                msg = getIntent().getStringExtra("exitMeetingMsg");
                btnConfirmText = getString(R.string.gnet_enter_rejoin_positive_new);
            } else {
                msg = getString(R.string.gnet_enter_rejoin_msg);
                btnConfirmText = getString(R.string.gnet_enter_rejoin_positive);
            }
            Dialog dialog = new QsAlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(msg)
                    .setNegativeButton(getString(R.string.gnet_enter_rejoin_negative), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.i(TAG, "showExitMeetingDialog dismiss");
                            dialog.dismiss();
                            if (TangInterface.mMeetingStatusCallBack != null) {
                                BaseResp<TangInterface.MeetingStatus> resp = new BaseResp<>();
                                resp.setReturn(true, 0, "", TangInterface.MeetingStatus.RE_JOIN_CANCEL);
                                TangInterface.mMeetingStatusCallBack.onCallback(resp);
                            }
                        }
                    })
                    .setPositiveButton(btnConfirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.i(TAG, "showExitMeetingDialog rejoin");
                            MeetingActivity.this.needReJoinConfer = true;
                            if (TangInterface.mMeetingStatusCallBack != null) {
                                BaseResp<TangInterface.MeetingStatus> resp = new BaseResp<>();
                                resp.setReturn(true, 0, "", TangInterface.MeetingStatus.RE_JOIN);
                                TangInterface.mMeetingStatusCallBack.onCallback(resp);
                            }
                            if (MainBusiness.getInstance().getconfMyUser() != null && needEndConf) {
                                mPresenter.setNeedShowMeetingEndAlert(false);
                                mPresenter.endMeeting();
                            } else {
                                mPresenter.exitMeeting();
                            }
                        }
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            AlertManager.getInstance().showDialog(dialog, -1);
        }

        /**
         * Copies each invite's phone, user id and name into a BeanCollection and dials the list
         * the same way as picker results; a null or empty list does nothing.
         */
        public void invitationCall(List<InvitePhoneBean> pstnList) {
            List<BeanCollection> contacts = new ArrayList<>();
            if (pstnList != null && pstnList.size() > 0) {
                for(InvitePhoneBean invitePhone : pstnList) {
                    BeanCollection contact = new BeanCollection();
                    contact.setPhone(invitePhone.getPhoneNumber());
                    contact.setUid(invitePhone.getUserId());
                    contact.setName(invitePhone.getName());
                    LogUtil.i(TAG, contact.getPhone());
                    LogUtil.i(TAG, contact.getName());
                    contacts.add(contact);
                }

                mPresenter.multiCall(contacts);
                mUserListPresenter.addMultiCall(contacts, true);
            }

        }

        /**
         * Runs the role change on a new thread, off the main thread. Only users with an id above 0
         * are included, joined by semicolons: ids 12, 0 and 34 give "12;34". If no user qualifies,
         * nothing changes, including this user's own roles.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onChangeUnMuteRole(ChangeUnMuteRoleEvent event) {
            // 为房间内所有用户添加或移除自定义角色16，同时更新自己的自定义角色
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<CbTangUser> users = mUserListPresenter.getUserList();
                    List<String> uids = new ArrayList<>();
                    for (CbTangUser user : users) {
                        long uid = user.getUserId();
                        if (uid > 0) {
                            uids.add(String.valueOf(uid));
                        }
                    }
                    if (uids.size() > 0) {
                        String customizedUsers = TextUtils.join(";", uids);
                        CbTangUser myself = mPresenter.getMyself();
                        if (null != myself) {
                            // This user's own roles are rewritten only when they are non-empty.
                            // The first "4" and the first "5" are removed, and "16" is added once
                            // or removed. Example with the role granted: "4;7;5" becomes "7;16",
                            // which is then written with setCustomizeData.
                            String hostRole = myself.getUserCustomizedRoles();
                            if (!TextUtils.isEmpty(hostRole)) {
                                LogUtil.i(TAG, "host role: " + hostRole);
                                List<String> hostRoleList = Arrays.asList(hostRole.split(";"));
                                List<String> newHostRoleList = new ArrayList<String>(hostRoleList);
                                newHostRoleList.remove(UserCustomizedRole.ROLE_HOST);
                                newHostRoleList.remove(UserCustomizedRole.ROLE_SPEAKER);
                                if (event.isHasRole()) {
                                    if (!newHostRoleList.contains(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE)) {
                                        newHostRoleList.add(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE);
                                    }
                                } else {
                                    newHostRoleList.remove(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE);
                                }
                                String newHostRole = TextUtils.join(";", newHostRoleList);
                                MainBusiness.getInstance().setCustomizeData(4, newHostRole);
                            }
                        }
                        // Then role 16 is added to, or removed from, every collected user in a
                        // single MainBusiness call.
                        if (event.isHasRole()) {
                            MainBusiness.getInstance().addUsersCustomizedRole(customizedUsers, UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE);
                        } else {
                            MainBusiness.getInstance().removeUsersCustmizedRole(customizedUsers, UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE);
                        }
                    }
                }
            }).start();
        }

        /**
         * Part of IPermissionGrantResults; a new callback replaces any callback that is still
         * waiting.
         */
        @Override
        public void setGrantedCallback(TangCallback<Map<String, Integer>> callback) {
            this.grantedCallback = callback;
        }

        @Override
        public TangCallback<Map<String, Integer>> getGrantedCallback() {
            return grantedCallback;
        }

        public boolean isNeedReJoinConfer() {
            return needReJoinConfer;
        }

    }
