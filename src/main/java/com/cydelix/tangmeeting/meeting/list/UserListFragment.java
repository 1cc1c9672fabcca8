/*
 * Builds the meeting's participant list screen: a RecyclerView of attendees plus a collapsible
 * grid of meeting functions (loudspeaker, mute-all, lock, invite, chat, hand-up, recording and
 * others) under a header that shows the count. onCreate prepares gestures, animations and the
 * handler, and onCreateView then runs getViews, setViewsValue and setListeners in that order,
 * because each step uses the views or adapters made by the one before. A UserListContract
 * presenter feeds users and per-row state in and gets taps back, while the MeetingPresenter
 * handles meeting-wide actions such as mute-all, reconnect and finding the local user. Function
 * items are read by integer key from the function adapter's list and refreshed by taps, EventBus
 * events and presenter callbacks. EventBus delivery starts only once updateMenu has run with a
 * known local user.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cydelix.TangSdkApp;
import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.UserCustomizedRole;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.sdk.BaseResp;
import com.cydelix.sdk.HadInviteListBean;
import com.cydelix.sdk.InvitePhoneBean;
import com.cydelix.sdk.OnlineServiceManager;
import com.cydelix.sdk.TangCallback;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.OnRecyclerViewItemClickAdapter;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.UserListFuncBean;
import com.cydelix.tangmeeting.chat.ChatActivity;
import com.cydelix.tangmeeting.components.QsAlert;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.components.QsEditDialog;
import com.cydelix.tangmeeting.components.QsRenameDialog;
import com.cydelix.tangmeeting.components.QsToast;
import com.cydelix.tangmeeting.dialog.AlertManager;
import com.cydelix.tangmeeting.im.IMActivity;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.MeetingContext;
import com.cydelix.tangmeeting.meeting.MeetingContract;
import com.cydelix.tangmeeting.meeting.MeetingPresenter;
import com.cydelix.tangmeeting.meeting.control.ControlService;
import com.cydelix.tangmeeting.meeting.feedback.FeedbackActivity;
import com.cydelix.tangmeeting.meeting.info.ConferenceInfoActivity;
import com.cydelix.tangmeeting.meeting.sync.SyncService;
import com.cydelix.tangmeeting.meeting.sync.SyncUserListAdapter;
import com.cydelix.tangmeeting.rxbus.event.AccountApplyTipCloseEvent;
import com.cydelix.tangmeeting.rxbus.event.HandupEvent;
import com.cydelix.tangmeeting.rxbus.event.MinizedEvent;
import com.cydelix.tangmeeting.rxbus.event.NewAllMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.NewMessageEvent;
import com.cydelix.tangmeeting.state.ConferenceContext;
import com.cydelix.tangmeeting.state.LoginContext;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.LanguageSettingUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.util.StatUtil;
import com.cydelix.tangmeeting.widget.FastScrollLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of the user-list contract. Its public fields are shared between its listeners, menu
 * callbacks, event handlers and the presenter callbacks, so the order of lifecycle calls decides
 * which of them are already set.
 */
public class UserListFragment extends BaseFragment implements UserListContract.View {
    public static final String TAG = "UserListFragment";
    public RecyclerView mUserListView;
    public View mRootView;
    public UserListContract.Presenter mPresenter;
    public TextView mErrorTip;
    public UserListTip mUserListTip;

    /**
     * Both adapters get this same list reference, and click positions index into it. initData
     * makes it non-null in onCreate, before setViewsValue builds the adapters from it.
     */
    public List<CbTangUser> users;
    /**
     * Id of the user whose row was tapped last, with -1 meaning none. Item clicks set it, and the
     * group-chat item resets it to -1. The action-menu callbacks read it when they are clicked,
     * not when the menu was built, so they act on the latest tapped user.
     */
    public long currentActionUserId = -1;
    public UserActionMenu userActionMenu;
    /**
     * Pixel value of 12dp, set in onActivityCreated. The action menu is dropped this many pixels
     * higher than the bottom edge of its anchor row.
     */
    public int offsetY;
    public UserListAdapter mAdapter;
    /**
     * Set when the kick-out menu item is used, and kept until the presenter resets it through
     * setKickOut.
     */
    public boolean kickout;
    /**
     * isConfLocking is flipped locally as soon as the lock item is tapped and gates the invite
     * item. Both flags are reloaded from MainBusiness in updateMenu, and isConfLocked is also set
     * by onConfLockChanged.
     */
    public boolean isConfLocking;
    public boolean isConfLocked = false;
    /**
     * When false, per-user new-message flags from NewMessageEvent are not forwarded to the
     * presenter. Opening a private chat clears it, and onResume or a message from a different
     * sender sets it again.
     */
    public boolean showPersonDot = true;

    public ImageView arrowIv;
    public TextView countTv;
    public LinearLayout funcLl;
    public UserListFunAdapter mFunAdapter;
    /**
     * Loaded once in onCreate. The header and the grid both play the same animation instance when
     * the panel opens or closes.
     */
    public Animation openAnimation;
    public Animation closeAnimation;
    public GestureDetector gestureDetector;
    /**
     * Runs the delayed call-failure and auto-hide runnables. releaseResource drops all pending
     * posts.
     */
    public UserListHandler handler;
    public MeetingPresenter meetingPresenter;
    /**
     * Holds a SyncUserListAdapter. The list view shows this one whenever sync or monitor mode is
     * on, and mAdapter otherwise.
     */
    public UserListAdapter mSyncAdapter;
    public View mExitMeetingBtn;
    public View errorTipCtn;
    /**
     * Collects every phone invitee returned by the invite flow. The whole list is sent back with
     * each new invite request and is never cleared here.
     */
    public List<InvitePhoneBean> mAttendeeList = new ArrayList<>();
    public boolean accountApplyClosed = false;
    public RelativeLayout mChatBtn;
    public View mDot;
    /**
     * Shows the chat button's red dot only when the update comes from the FROM_NOT_MUTE source.
     * Any other source, including null, hides it. Registered in onCreate and unregistered in
     * releaseResource.
     */
    public OnlineServiceManager.OnlineServiceReceiver onlineServiceReceiver =
            new OnlineServiceManager.OnlineServiceReceiver(new OnlineServiceManager.OnlineServiceReceiver.OnMessageUpdateListener() {
                @Override
                public void update(@Nullable final OnlineServiceManager.Source source) {
                    if (source == OnlineServiceManager.Source.FROM_NOT_MUTE) {
                        mDot.setVisibility(View.VISIBLE);
                    } else {
                        mDot.setVisibility(View.GONE);
                    }
                }
            });
    public GridView mGv;
    /**
     * Lets autoHideBottomFunc close the panel only once. After the first delayed hide it stays
     * false.
     */
    public boolean hideBottom = true;
    public VideoBroadcastReceiver videoBroadcastReceiver;

    /**
     * Must be set before users tap rows, function items or the error tip, since those handlers
     * call meetingPresenter without a null check.
     */
    public void setMeetingPresenter(MeetingPresenter meetingPresenter) {
        this.meetingPresenter = meetingPresenter;
    }

    @Override
    public MeetingContract.Presenter getMeetingPresenter() {
        return meetingPresenter;
    }

    /**
     * Replaces the list and gives the same reference to both adapters, so whichever one is
     * attached shows the new data. It can only work after onCreateView has created the adapters.
     */
    @Override
    public void setUsers(List<CbTangUser> users) {
        this.users = users;
        mAdapter.setUsers(this.users);
        mSyncAdapter.setUsers(this.users);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The list is initialised here, before onCreateView, so the adapters built later never
        // receive null.
        super.onCreate(savedInstanceState);
        initData();
        gestureDetector = new GestureDetector(getActivity(), new GestureDetectListener());
        openAnimation = AnimationUtils.loadAnimation(
                getActivity(), R.anim.gnet_user_list_func_open);
        closeAnimation = AnimationUtils.loadAnimation(
                getActivity(), R.anim.gnet_user_list_func_close);
        // The handler keeps the fragment only through a weak reference. Pending posts are removed
        // in releaseResource.
        handler = new UserListHandler(this);
        // Registers the dot receiver before the chat-dot view exists; mDot is only looked up later
        // in getViews.
        OnlineServiceManager.registerOnMeeting(onlineServiceReceiver);
        OnlineServiceManager.updateOnMeeting(false);
    }

    @Override
    public void initData() {
        users = new ArrayList<CbTangUser>();
    }

    @Override
    public void getViews() {
        mUserListView = (RecyclerView) mRootView.findViewById(R.id.user_list_view);
        mErrorTip = (TextView) mRootView.findViewById(R.id.gnet_user_list_error_tip);
        errorTipCtn = mRootView.findViewById(R.id.gnet_user_list_error_tip_ctn);
        mUserListTip = (UserListTip) mRootView.findViewById(R.id.gnet_user_list_tip);
        mGv = (GridView) mRootView.findViewById(R.id.id_user_list_gv);
        mFunAdapter = new UserListFunAdapter(getActivity());
        mGv.setAdapter(mFunAdapter);
        arrowIv = (ImageView) mRootView.findViewById(R.id.id_user_list_func_iv);
        funcLl = (LinearLayout) mRootView.findViewById(R.id.id_user_list_func_ll);
        countTv = (TextView) mRootView.findViewById(R.id.id_user_list_count_tv);
        mExitMeetingBtn = mRootView.findViewById(R.id.userlist_exit_meeting_btn);
        mChatBtn = mRootView.findViewById(R.id.chat);
        mDot = mRootView.findViewById(R.id.dot);
        if (TangInterface.config().isCustomerServiceEnabled() && LanguageSettingUtil.getInstance(TangSdkApp.getAppContext()).isChinese()) {
            mChatBtn.setVisibility(View.VISIBLE);
            if (OnlineServiceManager.hasNewMessageOnMeeting()) {
                mDot.setVisibility(View.VISIBLE);
            } else {
                mDot.setVisibility(View.GONE);
            }
        } else {
            mChatBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewsValue() {
        mAdapter = new UserListAdapter(getActivity(), users, TangSdkApp.getmCmdLine().isAvatarStyle());
        mSyncAdapter = new SyncUserListAdapter(getActivity(), users, TangSdkApp.getmCmdLine().isAvatarStyle());
        mUserListView.setItemAnimator(new TangItemAnimator());
        ((SimpleItemAnimator) mUserListView.getItemAnimator()).setSupportsChangeAnimations(false);
        if (!SyncService.get().isSyncOn() && !SyncService.get().isMonitorOn()) {
            mUserListView.setAdapter(mAdapter);
        } else {
            mUserListView.setAdapter(mSyncAdapter);
        }
        mUserListView.setLayoutManager(new FastScrollLinearLayoutManager(getActivity()));
        // Opens the panel if the grid starts out GONE. Otherwise nothing happens.
        showBottomFunc();
        if (TangSdkApp.getQsConfig().listLayoutEnabled()) {
            mExitMeetingBtn.setVisibility(View.VISIBLE);
        } else {
            mExitMeetingBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListeners() {
        mChatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The entry argument passed to the online-service screen depends only on whether a
                // message is already waiting.
                if (OnlineServiceManager.hasNewMessageOnMeeting()) {
                    IMActivity.openOnlineServiceUI(getActivity(), 6);
                } else {
                    IMActivity.openOnlineServiceUI(getActivity(), 3);
                }
            }
        });
        OnRecyclerViewItemClickAdapter onRecyclerViewItemClickAdapter =
                new OnRecyclerViewItemClickAdapter() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Row-click rules. Tapping your own row always opens the action menu (all
                        // three self branches lead there). In your own conference, a common
                        // attendee tapping the main speaker goes to chat; any other pairing opens
                        // the menu. Elsewhere common attendees never get the menu, only chat.
                        // Everyone else gets the menu.
                        CbTangUser user = users.get(position);
                        CbTangUser myself = meetingPresenter.getMyself();
                        long selfId = myself.getUserId();
                        currentActionUserId = user.getUserId();

                        if (user.getUserId() == selfId) {
                            if (TangSdkApp.getmCmdLine().isMyConf()) {
                                showUserActionMenu(view);
                                return;
                            }

                            if (myself.isRoleCommon()
                                    || myself.getRoles() == CbTangUser.Role.ROLE_SPEAKER
                                    || myself.getRoles() == 6) {
                                showUserActionMenu(view);
                                return;
                            }
                            showUserActionMenu(view);
                            return;
                        }

                        if (TangSdkApp.getmCmdLine().isMyConf()) {
                            // A common attendee cannot chat with a box or hardware client. A toast
                            // explains why, and the tap ends there.
                            if (myself.isRoleCommon() && user.isRoleMainSpeaker()) {
                                if (user.getClientType() == CbTangUser.ClientType.box) {
                                    QsToast.show(getActivity(), getString(R.string.gnet_forbidden_chat_with_box));
                                    return;
                                } else if (user.getClientType() == CbTangUser.ClientType.hardware) {
                                    QsToast.show(getActivity(), getString(R.string.gnet_un_chat_hardware_video));
                                    return;
                                }
                                if (TangSdkApp.getmCmdLine().isShowChat()) {
                                    gotoChatPage(user.getUserId());
                                }
                            } else {
                                showUserActionMenu(view);
                            }

                            return;
                        }

                        if (myself.isRoleCommon()) {
                            if (user.getClientType() == CbTangUser.ClientType.box) {
                                QsToast.show(getActivity(), getString(R.string.gnet_forbidden_chat_with_box));
                                return;
                            } else if (user.getClientType() == CbTangUser.ClientType.hardware) {
                                QsToast.show(getActivity(), getString(R.string.gnet_un_chat_hardware_video));
                                return;
                            }

                            // Phone participants cannot be chatted with, so a common attendee's
                            // tap on one does nothing.
                            if (user.isPhoneUser()) {
                                return;
                            }

                            if (TangSdkApp.getmCmdLine().isShowChat()) {
                                gotoChatPage(user.getUserId());
                            }

                            return;
                        }

                        // Non-common roles outside your own conference, tapping someone else,
                        // reach this point.
                        showUserActionMenu(view);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }

                    @Override
                    public void onHeaderClick(View view) {
                        showMeetingInfo();
                    }

                    @Override
                    public void onVoiceBtnClick(int position) {
                        // Voice and video row buttons go to the presenter only while it is still
                        // attached. releaseResource and onDestroy set it to null.
                        if (mPresenter != null) {
                            mPresenter.voiceBtnClicked(position);
                        }
                    }

                    @Override
                    public void onVedioBtnClick(int position) {
                        if (mPresenter != null) {
                            mPresenter.videoBtnClicked(position);
                        }
                    }

                    @Override
                    public void onSyncVideoBtnClick(int position, CbTangUser user) {
                        // Row 0 in the sync adapter is treated as the local user, and sync mode
                        // only shows a toast for it. For other rows, a synced user gets a start or
                        // stop toast that depends on whether their video is shown. In monitor mode
                        // only the main speaker's row toggles video. All other cases do nothing.
                        if (position == 0) {
                            if (SyncService.get().isSyncOn()) {
                                QsToast.show(getActivity(), getString(R.string.gnet_video_control_sync_see_myself));
                                return;
                            }
                        } else {
                            if (user.isSync()) {
                                if (user.isShowVideo()) {
                                    QsToast.show(getActivity(), getString(R.string.gnet_sync_stopview));
                                } else {
                                    QsToast.show(getActivity(), getString(R.string.gnet_sync_startview));
                                }
                            } else if (SyncService.get().isMonitorOn()) {
                                if (user.isRoleMainSpeaker()) {
                                    mPresenter.videoBtnClicked(position);
                                }
                            }
                        }
                    }
                };
        mAdapter.setOnItemViewClickListener(onRecyclerViewItemClickAdapter);
        mSyncAdapter.setOnItemViewClickListener(onRecyclerViewItemClickAdapter);

        // A finger-down anywhere in the list dismisses an open action menu. Returning false leaves
        // scrolling and row clicks working as usual.
        mUserListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dismissUserActionMenu();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Each grid item acts according to its type value. Some branches change the item's
                // status and icon and then refresh the grid adapter themselves.
                final UserListFuncBean item = mFunAdapter.getItem(position);
                switch (item.getType()) {
                    case 7:
                        CbTangUser user = MainBusiness.getInstance().getconfMyUser();
                        if (user == null) {
                            LogUtil.i(TAG, "user click speaker, but user is null");
                            return;
                        }
                        // If the loudspeaker is on, it is turned off. It is only turned on when
                        // the local user's audio is open. With audio closed, the branch changes
                        // nothing but still refreshes and marks the loudspeaker as handled.
                        if (MainBusiness.getInstance().isLoudSpeakerOn()) {
                            LogUtil.i(TAG, "user disable loudspeaker");
                            MainBusiness.getInstance().disableLoudSpeaker();
                            item.setStatus(0);
                            item.setResId(R.drawable.gnet_loudspeaker_off);
                            MeetingContext.context().setLoudspeakerStatus(false);
                            // With a headset plugged in, a manual switch-off also clears the
                            // need-recovery flag.
                            if (TangSdkApp.getHeadsetManager().isHeadsetOn()) {
                                MeetingContext.context().setNeedRecoveryLoudspeaker(false);
                            }
                        } else if (MainBusiness.getInstance().getconfMyUser().isAudioOpen()) {
                            LogUtil.i(TAG, "user enable loudspeaker");
                            MainBusiness.getInstance().enableLoudSpeaker();
                            item.setStatus(1);
                            item.setResId(R.drawable.gnet_loudspeaker_on);
                            MeetingContext.context().setLoudspeakerStatus(true);
                        }
                        mFunAdapter.notifyDataSetChanged();
                        MeetingContext.context().setLoudspeakerHandled();
                        break;

                    case 0:
                        showMeetingInfo();
                        break;

                    case 2:
                        // Switches mute-all against the conference's current mute state. The
                        // statistics call records the current list size and the new direction.
                        if (MainBusiness.getInstance().isConferMute()) {
                            LogUtil.i(TAG, "user click unmute conference");
                            meetingPresenter.unMuteAll();
                            item.setStatus(0);
                            item.setResId(R.drawable.gnet_selector_user_mute);
                            StatUtil.trackMuteAll(users.size(),false);
                        } else {
                            LogUtil.i(TAG, "user click mute conference");
                            meetingPresenter.muteAll();
                            item.setResId(R.drawable.gnet_user_mute_on);
                            item.setStatus(1);
                            StatUtil.trackMuteAll(users.size(),true);
                        }
                        mFunAdapter.notifyDataSetChanged();
                        break;

                    case 4:
                        // Uses the local isConfLocking flag, not a fresh server query, to pick the
                        // direction. The invite item is greyed out with status 2 while locking and
                        // restored with status 0 on unlock.
                        if (isConfLocking) {
                            isConfLocking = false;
                            LogUtil.i(TAG, "user unlock conference");
                            MainBusiness.getInstance().unLockConference();
                            item.setStatus(0);
                            item.setResId(R.drawable.gnet_user_lock);
                            setInviteStatus(0);
                        } else {
                            isConfLocking = true;
                            LogUtil.i(TAG, "user lock conference");
                            MainBusiness.getInstance().lockConference();
                            item.setResId(R.drawable.gnet_user_locking_on);
                            item.setStatus(1);
                            setInviteStatus(2);
                        }
                        mFunAdapter.notifyDataSetChanged();
                        break;

                    case 1:
                        // Inviting needs a registered invitation callback and an unlocked
                        // conference. The request carries the PSTN quota, the adapter's current
                        // PSTN count and every attendee invited so far. The statistics call after
                        // the block runs even when the invite is skipped.
                        if (TangInterface.mInvitationCall != null && !isConfLocking) {
                            HadInviteListBean hadInvitePhoneBean = new HadInviteListBean();
                            hadInvitePhoneBean.setTotalCount(LoginContext.getInstance().getConfscalePSTN());
                            hadInvitePhoneBean.setInvitedCount(mAdapter.getPSTNCount());
                            hadInvitePhoneBean.setAttendeeList(mAttendeeList);
                            hadInvitePhoneBean.setPcode(ConferenceContext.getInstance().getInvitationPcode());
                            hadInvitePhoneBean.setConferenceId(TangSdkApp.getmCmdLine().getCid());
                            hadInvitePhoneBean.setTempConferenceId(TangSdkApp.getmCmdLine().getConfId());
                            TangInterface.mInvitationCall.inviteWithAttendList(getActivity(), hadInvitePhoneBean, new TangCallback<List<InvitePhoneBean>>() {
                                @Override
                                public void onCallback(BaseResp<List<InvitePhoneBean>> response) {
                                    LogUtil.i(TAG, "mAttendeeList -->" + mAttendeeList.size());
                                    List<InvitePhoneBean> data = response.getData();
                                    // Invitees returned by the callback are added to the running
                                    // list and passed to the host activity. The cast assumes that
                                    // activity is a MeetingActivity, and the null check covers a
                                    // fragment that has already been detached.
                                    if (data != null) {
                                        mAttendeeList.addAll(data);
                                        if (getActivity() != null) {
                                            ((MeetingActivity) getActivity()).invitationCall(data);
                                        }
                                    }
                                }
                            });
                        }
                        StatUtil.trackInvite();
                        break;

                    case 3:
                        // Id 0 tells gotoChatPage to open group chat. Resetting the tapped-user id
                        // to -1 also decides how hasAllMessage treats later group-message events.
                        currentActionUserId = -1;
                        gotoChatPage(0);
                        break;
                    case 11:
                        IMActivity.openOnlineServiceUI(getActivity(), 3);
                        break;
                    case 5:
                        mPresenter.sendWechatMeetingInvite(getActivity());
                        break;
                    case 6:
                        mPresenter.sendQQMeetingInvite(getActivity());
                        break;
                    case 8:
                        // Hand-up checks run in order: a local user must exist and hand-up must be
                        // enabled. Closed audio shows an alert that AlertManager closes after 5000
                        // ms. A disabled item (status 2) or a user who already has the speak role
                        // does nothing. Otherwise the hand-up role is added or removed.
                        final CbTangUser localUser = meetingPresenter.getMyself();
                        if (localUser == null) {
                            return;
                        }
                        if (!MainBusiness.getInstance().isHandupEnabled()) {
                            return;
                        }
                        if (!localUser.isAudioOpen()) {
                            QsAlert alertDialogPlus = new QsAlert.Builder(getActivity())
                                    .setMessage(getString(R.string.gnet_meeting_handup_disable))
                                    .setIcon(-1)
                                    .create();
                            AlertManager.getInstance().showDialog(alertDialogPlus, 5 * 1000);
                            return;
                        }
                        if (item.getStatus() == 2) {
                            return;
                        }
                        if (localUser.hasSpeakRole()) {
                            return;
                        }
                        if (localUser.hasHandupRole()) {
                            LogUtil.i(TAG, "--> handup click, cancel speak.");
                            // The cancel-alert flag is set on the meeting presenter before the
                            // role removal is requested.
                            meetingPresenter.setShowHandupCancelAlert(true);
                            MainBusiness.getInstance().removeUserCustomizedRole(localUser.getUserId(), UserCustomizedRole.ROLE_HANDUP);
                        } else {
                            LogUtil.i(TAG, "--> handup click, request speak.");
                            MainBusiness.getInstance().addUserCustomizedRole(localUser.getUserId(), UserCustomizedRole.ROLE_HANDUP);
                        }

                        break;

                    case 9:
                        // Status 2, set by updateRecordStatus when fewer than two PSTN users are
                        // present, blocks recording. Otherwise the tap starts or stops recording,
                        // and the item's label and icon are refreshed later through showCount.
                        if (item.getStatus() == 2) {
                            return;
                        }
                        if (!MainBusiness.getInstance().isAudioRecordOn()) {
                            LogUtil.i(TAG, "audio record start: " + MainBusiness.getInstance().startRecord());
                        } else if (MainBusiness.getInstance().isAudioRecordOn()) {
                            LogUtil.i(TAG, "audio record stop: " + MainBusiness.getInstance().stopRecord());
                        }
                        break;
                    case 10:
                        startActivity(new Intent(getActivity(), FeedbackActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });

        funcLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens the grid when it is GONE and closes it otherwise.
                if (mGv.getVisibility() == View.GONE) {
                    showBottomFunc();
                } else {
                    hideBottomFunc();
                }
            }
        });

        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sends root-view touches to the gesture detector. Because its onDown returns
                // true, the root keeps the rest of the gesture and fling detection can see the
                // whole swipe.
                return gestureDetector.onTouchEvent(event);
            }
        });

        // 人数文本监听
        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count text scrolls the list back to the first row.
                mUserListView.smoothScrollToPosition(0);
            }
        });

        mExitMeetingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exit button leaves the meeting through the activity's normal back handling.
                getActivity().onBackPressed();
            }
        });

        mErrorTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error tip doubles as a retry button and asks the meeting presenter to
                // reconnect.
                meetingPresenter.reconnect();
            }
        });

        mUserListTip.setOnTipClosedListener(new UserListTip.OnTipClosedListener() {
            @Override
            public void onTipClosed(int tipType) {
                // Only closing the hide-attendee tip is reported, so the presenter can remember
                // that this tip was dismissed. Other tip types are ignored.
                if (tipType == UserListTip.TYPE_HIDE_ATTENDEE) {
                    mPresenter.setTipHasClosed(true);
                }
            }
        });

        // Creates the video-status receiver once. Its constructor registers it, so it starts
        // listening here.
        observerVideoViewStatusChanged();
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, but offsetY is only read when a row tap shows the menu, so by
        // then it has its value.
        offsetY = CommonUtil.getPixelFromDp(getActivity(), 12);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getViews must run first: setViewsValue uses the views it finds, and setListeners uses
        // the adapters that setViewsValue creates.
        mRootView = inflater.inflate(R.layout.gnet_fragment_user_list, container, false);
        getViews();
        setViewsValue();
        setListeners();
        return mRootView;
    }

    @Override
    public void onResume() {
        // Coming back to the screen turns both the per-user and the group chat dots back on.
        showPersonDot = true;
        MeetingContext.context().setShowAllChatDot(true);
        super.onResume();
    }

    @Override
    public void updateMenu() {
        // Does nothing until the local user is known. Then it reloads both lock flags from the
        // server state and rebuilds the grid items from UserListFuncHelper using mAdapter,
        // whichever adapter is attached.
        if (MainBusiness.getInstance().getconfMyUser() == null) {
            return;
        }
        isConfLocking = isConfLocked = MainBusiness.getInstance().isConfLocked();
        final SparseArray<UserListFuncBean> funcList = UserListFuncHelper.getFuncList(mAdapter);
        mFunAdapter.addAll(funcList);
        // The first call that gets this far starts EventBus delivery, so sticky message events are
        // only handled from then on. Calling it again after minizedEvent unregistered the fragment
        // registers it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void updateRecordStatus() {
        // Item key 9 is the record item. While recording, it shows the pause label with status 1.
        // When not recording, it is usable only with at least two PSTN users: with a PSTN count of
        // 1 it gets status 2 and the disabled icon, and the record tap then ignores it.
        UserListFuncBean userListFuncBean = mFunAdapter.getList().get(9);
        if (userListFuncBean == null) {
            return;
        }
        if (MainBusiness.getInstance().isAudioRecordOn()) {
            userListFuncBean.setStatus(1);
            userListFuncBean.setNameId(R.string.gnet_menu_audio_record_pause);
            userListFuncBean.setResId(R.drawable.gnet_user_audio_record);
        } else {
            userListFuncBean.setNameId(R.string.gnet_menu_audio_record);
            if (mAdapter.getPSTNCount() < 2) {
                userListFuncBean.setStatus(2);
                userListFuncBean.setResId(R.drawable.gnet_user_audio_record_disable);
            } else {
                userListFuncBean.setStatus(0);
                userListFuncBean.setResId(R.drawable.gnet_user_audio_record_pause);
            }
        }
        mFunAdapter.notifyDataSetChanged();
    }

    /**
     * 锁定会议需要更新该状态
     */
    private void setInviteStatus(int inviteStatus) {
        // Item key 1 is the invite item. Status 0 brings back the normal selector icon and any
        // other value shows the off icon. This method does not refresh the grid, because the lock
        // branch refreshes it right after the call.
        UserListFuncBean userListFuncBean = mFunAdapter.getList().get(1);
        if (userListFuncBean == null) {
            return;
        }
        userListFuncBean.setStatus(inviteStatus);
        if (inviteStatus == 0) {
            userListFuncBean.setResId(R.drawable.gnet_selector_user_invite);
        } else {
            userListFuncBean.setResId(R.drawable.gnet_user_invite_off);
        }
    }

    private void showMeetingInfo() {
        // Reads the meeting info cached in shared preferences. When nothing is cached, the tap
        // does nothing, so the failure dialog in showMeetingInfoPage is not reached from this
        // path.
        MeetingInfoResp meetingInfoData = SpfUtil.getInstance(getActivity()).getMeetingInfoData();
        if (meetingInfoData != null) {
            Log.d(TAG, "--> " + meetingInfoData.getConfHostName());
            showMeetingInfoPage(meetingInfoData);
        }
    }

    @Override
    public void showMeetingInfoPage(MeetingInfoResp meetingInfoResp) {
        // Closes any open progress dialog first. A null response shows a failure alert with a
        // single OK button, and any other response opens the conference info screen with the
        // response as the meetingInfo extra.
        cancelDialog();
        if (meetingInfoResp == null) {
            new QsAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.gnet_prompt))
                    .setMessage(getString(R.string.gnet_meeting_invitation_obtain_failed))
                    .setPositiveButton(getString(R.string.gnet_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create().show();
            return;
        }
        Intent intent = new Intent(getActivity(), ConferenceInfoActivity.class);
        intent.putExtra("meetingInfo", meetingInfoResp);
        getActivity().startActivity(intent);
    }

    private void showUserActionMenu(View view) {
        // The menu is built once and tied to the first anchor view it received. Later taps toggle
        // it: an open menu is closed, and a closed one is shown again below the newly tapped row.
        if (userActionMenu == null) {
            userActionMenu = new UserActionMenu(getActivity(), view, offsetY, new UserActionMenu.UserMenuItemClickListener() {
                @Override
                public void onChatItemClick() {
                    // Does nothing while no row has been tapped yet (id -1).
                    if (currentActionUserId > -1) {
                        gotoChatPage(currentActionUserId);
                    }
                }

                @Override
                public void onSpeakerItemClick() {
                    LogUtil.i("tangphone", "---> Switch the speaker");
                    // Moves the speaker role from the current main speaker to the tapped user. If
                    // there is no main speaker, the item does nothing.
                    CbTangUser confMainSpeaker = MainBusiness.getInstance().getConfMainSpeaker();
                    if (confMainSpeaker != null) {
                        MainBusiness.getInstance().switchUserRole(confMainSpeaker.getUserId(), currentActionUserId, CbTangUser.Role.ROLE_SPEAKER);
                    }
                }

                @Override
                public void onKickoutItemClick() {
                    // The flag is raised before the kick-out request so the presenter can tell
                    // this departure was a kick-out.
                    kickout = true;
                    MainBusiness.getInstance().kickOutUser(currentActionUserId);
                }

                @Override
                public void onRenameItemClick() {
                    CbTangUser myself = meetingPresenter.getMyself();
                    // Renaming is offered only for the local user. The dialog limits the name to
                    // 50 characters, and its pattern requires at least one character with no %, &,
                    // double quote, single quote or backslash. It cannot be cancelled, so only its
                    // two buttons close it.
                    if (currentActionUserId == myself.getUserId()) {
                        if (getActivity() == null) {
                            return;
                        }
                        QsRenameDialog dialog = new QsRenameDialog(getActivity());
                        dialog.setNameLength(50);
                        dialog.setEditTextContent(meetingPresenter.getMyself().getUserName());
                        dialog.setTitle("改名").setPositiveButton("确定")
                                .setNegativeButton("取消")
                                .setPattern(Pattern.compile("[^%&\"'\\\\]{1,}"))
                                .show();
                        dialog.setOnClickListener(new QsEditDialog.OnClickListener() {
                            @Override
                            public void onPositiveClick(QsEditDialog qsEditDialog, String name) {
                                LogUtil.i(TAG, "rename positive button click ");
                                MainBusiness.getInstance().updateUserName(currentActionUserId, name);
                                qsEditDialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(QsEditDialog qsEditDialog, String name) {
                                LogUtil.i(TAG, "rename negative button click");
                                qsEditDialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
                    }
                }
            });
            doShowUserActionMenu(view);
            return;
        } else {
            if (userActionMenu.isShowing()) {
                userActionMenu.dismiss();
                return;
            }
            doShowUserActionMenu(view);
        }
    }

    private void doShowUserActionMenu(View view) {
        // The menu opens only if at least one flag is true, in the order chat, speaker, kick-out,
        // rename. For example, the own row of a plain attendee in a normal meeting gives false,
        // false, false, true, so the menu shows only rename. All false means no menu.
        boolean[] visibility = getItemVisibility(currentActionUserId);
        // 有item显示，才显示此菜单;
        for (boolean b : visibility) {
            if (b) {
                userActionMenu.setItemVisible(visibility);
                userActionMenu.showAsDropDown(view, 0, -offsetY);
                break;
            }
        }
    }

    private boolean[] getItemVisibility(long userId) {
        // Missing local or target user gives all four items hidden. Note the returned array order
        // is chat, speaker, kick-out, rename, which UserActionMenu.setItemVisible receives as is.
        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        CbTangUser actionUser = mPresenter.getUserById(userId);
        if (myUser == null || actionUser == null) {
            return new boolean[]{false, false, false, false};
        }
        boolean chatItem = false, speakerItem = false, kickoutItem = false, renameItem = false;
        // On your own row rename is always offered. The speaker item appears when you are not
        // already the main speaker, but in a normal meeting only hosts get it.
        if (userId == myUser.getUserId()) {
            // 自己
            if (!TangSdkApp.getmCmdLine().isMyConf()) {
                // 普通会
                if (myUser.isRoleMaster()) {
                    // 主持人
                    if (!myUser.isRoleMainSpeaker()) {
                        // 不是主讲
                        speakerItem = true;
                    }
                }
            } else {// 我的会议
                if (!myUser.isRoleMainSpeaker()) {
                    // 不是主讲
                    speakerItem = true;
                }
            }
            renameItem = true;
        } else {
            // 不是自己
            if (myUser.isRoleMaster() && !ControlService.getService().isControlStarted()) {
                // 主持人且未开启会控时可踢人
                kickoutItem = true;
            }
            // Hosts, main speakers, and anyone in their own conference may make another user the
            // main speaker, unless that user already is.
            if (myUser.isRoleMaster() || myUser.isRoleMainSpeaker() || TangSdkApp.getmCmdLine().isMyConf()) {
                // 可指定对方为主讲人
                if (!actionUser.isRoleMainSpeaker()) {
                    // 对方非主讲人
                    speakerItem = true;
                }
            }
            // A phone user can never be chatted with or made speaker, and can only be kicked while
            // their audio is open. Example: you are the host with control off and the phone user's
            // audio is closed, so all four flags end up false and no menu appears.
            if (actionUser.getUserType() == CbTangUser.UserType.phone) {
                chatItem = false;
                speakerItem = false;
                if (!actionUser.isAudioOpen()) {
                    kickoutItem = false;
                }
            } else {
                chatItem = true;
            }

            // Box and hardware clients never get the chat item.
            if (actionUser.isBox() || actionUser.getClientType() == CbTangUser.ClientType.hardware) {
                chatItem = false;
            }
        }
        // The config switches for speaker and chat are checked last and override every role rule
        // above.
        if (!TangSdkApp.getQsConfig().speakerEnabled()) {
            speakerItem = false;
        }
        // 当被私聊用户结束私聊时，不再给与私聊功能
        if (!actionUser.allowChat() && !actionUser.isRoleMaster()) { // 对方是主持人时仍可私聊
            chatItem = false;
        }
        if (!TangSdkApp.getQsConfig().chatEnabled()) {
            chatItem = false;
        }
        return new boolean[]{chatItem, speakerItem, kickoutItem, renameItem};
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            if (activity instanceof Activity) {
                Activity a = (Activity) activity;
            }
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void setPresenter(UserListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void dismissUserActionMenu() {
        if (userActionMenu != null && userActionMenu.isShowing()) {
            userActionMenu.dismiss();
            return;
        }
    }

    @Override
    public void releaseResource() {
        OnlineServiceManager.unRegister(onlineServiceReceiver);
        if (videoBroadcastReceiver != null) {
            videoBroadcastReceiver.release();
        }
        handler.removeCallbacksAndMessages(null);
        mPresenter = null;
    }

    @Override
    public List<CbTangUser> getUserList() {
        return users;
    }

    @Override
    public void onConferMuteStatusChanged(boolean mute) {
    }

    @Override
    public UserListAdapter getUserListAdapter() {
        // Returns whichever adapter is attached. The sync adapter passes the cast because it is
        // stored in a UserListAdapter field.
        return (UserListAdapter) mUserListView.getAdapter();
    }

    /**
     * Posted by onCallFailed after the given wait. It marks the still-listed user's call result
     * with the not-joined text and asks the presenter to refresh only that user. If the user has
     * left by then, nothing happens.
     */
    public class CallRunnable implements Runnable {
        public long userId;

        public CallRunnable(long userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            CbTangUser user = mPresenter.getUserById(userId);
            if (user != null) {
                user.setCallResult(TangSdkApp.getAppContext().getString(R.string.gnet_meeting_un_join));
                mPresenter.notifyDataChanged(userId);
            }
        }
    }

    public void gotoChatPage(long userId) {
        // Id 0 opens group chat and any other id opens a private chat. With chat turned off in
        // config, nothing opens.
        if (!TangSdkApp.getQsConfig().chatEnabled()) {
            return;
        }

        boolean multiterminal = false;
        // Row 0 of the plain adapter is taken to be the local user. If it forbids chat, a private
        // chat opens only when the target is a multi-terminal host. A target that cannot be found
        // still opens, with multiterminal left false.
        CbTangUser confMyUser = mAdapter.getItemData(0);
        if (confMyUser != null && !confMyUser.allowChat()) {
            if (0 != userId) {
                CbTangUser user = MainBusiness.getInstance().getUserByID(userId);
                if (user != null) {
                    multiterminal = user.multiterminalHost();
                    if (!multiterminal) {
                        return;
                    }
                }
            }
        }
        if (userId == 0) {
            // Opening group chat clears the group-message state and posts a false
            // NewAllMessageEvent. This fragment's own hasAllMessage receives that event and
            // removes the badge from the chat item.
            MeetingContext.context().setChatDotHandled(true);
            MeetingContext.context().setShowAllChatDot(false);
            EventBus.getDefault().post(new NewAllMessageEvent(false));
            MeetingContext.context().setHasAllChatMessage(false);
        } else {
            // A private chat turns off per-user dot forwarding and clears that user's unread flag.
            // onUserChange turns forwarding back on when a different sender writes.
            showPersonDot = false;
            if (mPresenter != null) {
                mPresenter.hasNewMessage(userId, false);
            }
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChatActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("accountApplyTipClosed", accountApplyClosed);
        if (confMyUser != null) {
            // The chat screen allows sending if the local user may chat, or if the target is a
            // multi-terminal host.
            intent.putExtra("allowChat", confMyUser.allowChat() || multiterminal);
        } else {
            intent.putExtra("allowChat", false);
        }
        getActivity().startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onConfLockChanged(boolean isConfLocked) {
        // The new lock state is stored, then the whole grid is rebuilt, which also reloads both
        // lock flags from the server.
        this.isConfLocked = isConfLocked;
        updateMenu();
    }

    @Override
    public void showErrorTip(String text) {
        // The container and the text are both shown, so the tap-to-reconnect tip becomes visible.
        errorTipCtn.setVisibility(View.VISIBLE);
        mErrorTip.setVisibility(View.VISIBLE);
        mErrorTip.setText(text);
    }

    @Override
    public void hideErrorTip() {
        errorTipCtn.setVisibility(View.GONE);
        mErrorTip.setVisibility(View.GONE);
    }

    @Override
    public void showNormalTip(String text, int tipType) {
        mUserListTip.showTip(text, tipType);
    }

    @Override
    public void hideNormalTip(int tipType) {
        mUserListTip.hideTip(tipType);
    }

    @Override
    public void onUserNumChanged(int length) {
        // Forwards the new user count to the meeting presenter, when one is set.
        if (meetingPresenter != null) {
            meetingPresenter.onUserNumberChanged(length);
        }
    }

    @Override
    public void showCount(int onlineCount, int allCount) {
        LogUtil.i("TAG", "online-->" + onlineCount + "--all-->" + allCount);
        // Works only while the fragment is attached, since getString needs a context. Hosts see
        // online and total counts, other users with the show-user-list role see the total only,
        // and everyone else sees a plain title. The record item is then rechecked, since the PSTN
        // count may have changed.
        if (isAdded()) {
            CbTangUser confMyUser = MainBusiness.getInstance().getconfMyUser();
            if (confMyUser != null) {
                if (confMyUser.hasShowUserListRole()) {
                    if (MainBusiness.getInstance().getconfMyUser().isRoleMaster()) {
                        countTv.setText(getString(R.string.gnet_user_list_title, onlineCount, allCount));
                    } else {
                        countTv.setText(getString(R.string.gnet_user_list_title_role, allCount));
                    }
                } else {
                    countTv.setText(getString(R.string.gnet_user_list_title_only));
                }
            }
            updateRecordStatus();
        }
    }

    @Override
    public boolean kickOut() {
        return kickout;
    }

    @Override
    public void setKickOut(boolean kick) {
        this.kickout = kick;
    }

    @Override
    public void showQsDialog() {
        super.showDialog();
    }

    @Override
    public void cancelQsDialog() {
        super.cancelDialog();
    }

    @Override
    public void showQsToast(String message) {
        // Shows a short toast through QsToast.showLastShort.
        QsToast.showLastShort(getActivity(), message);
    }

    @Override
    public void onDestroy() {
        // Stops the presenter, ends EventBus delivery and drops both presenter references before
        // the base class tears down.
        if (mPresenter != null) {
            mPresenter.stop();
        }
        EventBus.getDefault().unregister(this);
        mPresenter = null;
        meetingPresenter = null;
        super.onDestroy();
    }

    /**
     * Sticky, so the latest message event is delivered again on registration. Example: while
     * chatting privately with user 42, showPersonDot is false, so a message from 42 sets no dot,
     * but a message from user 7 turns forwarding back on and flags user 7.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onUserChange(NewMessageEvent event) {
        if (currentActionUserId != event.getSenderId()) {
            showPersonDot = true;
        }
        if (showPersonDot) {
            mPresenter.hasNewMessage(event.getSenderId(), event.isNewMessage());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hasAllMessage(NewAllMessageEvent event) {
        // Any id other than -1, meaning the last chat opened was not the group chat, turns the
        // group dot back on.
        if (currentActionUserId != -1) {
            MeetingContext.context().setShowAllChatDot(true);
        }
        // Item key 3 is the group-chat item. A badge appears only when the event reports a message
        // and the group dot is allowed, and then the panel is also opened. Right after opening
        // group chat, a true event is ignored until onResume or a row tap turns the dot back on.
        UserListFuncBean userListFuncBean = mFunAdapter.getList().get(3);
        if (userListFuncBean == null) {
            return;
        }
        if (event.isHasMessage() && MeetingContext.context().isShowAllChatDot()) {
            MeetingContext.context().setHasAllChatMessage(event.isHasMessage());
            userListFuncBean.setHasMessage(true);
            showBottomFunc();
        } else {
            userListFuncBean.setHasMessage(false);
        }
        mFunAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void minizedEvent(MinizedEvent event) {
        // Minimising stops event delivery. The next updateMenu registers the fragment again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHandupEvent(HandupEvent handupEvent) {
        // ON rebuilds the grid, resets the hand-up item and opens the panel. OFF only rebuilds.
        // HANDING, CANCEL, SPEAK and DISABLE set the item's status to 1, 0, 2 and 2. Status 2
        // makes the hand-up tap return early.
        HandupEvent.TYPE type = handupEvent.getType();
        if (type == HandupEvent.TYPE.ON) {
            updateMenu();
            updateHandupItem(0);
            showBottomFunc();
        } else if (type == HandupEvent.TYPE.OFF) {
            updateMenu();
        } else if (type == HandupEvent.TYPE.HANDING) {
            updateHandupItem(1);
        } else if (type == HandupEvent.TYPE.CANCEL) {
            updateHandupItem(0);
        } else if (type == HandupEvent.TYPE.SPEAK) {
            updateHandupItem(2);
        } else if (type == HandupEvent.TYPE.DISABLE) {
            updateHandupItem(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void accountApplyClosed(AccountApplyTipCloseEvent event) {
        accountApplyClosed = true;
    }

    private void updateHandupItem(int state) {
        // Item key 8 is the hand-up item. Statuses 0 to 2 also change the icon; any other value
        // sets the status but keeps the current icon.
        UserListFuncBean userListFuncBean = mFunAdapter.getList().get(8);
        if (userListFuncBean == null) {
            return;
        }
        userListFuncBean.setStatus(state);
        if (state == 2) {
            userListFuncBean.setResId(R.drawable.gnet_user_handup_disable);
        } else if (state == 1) {
            userListFuncBean.setResId(R.drawable.gnet_user_handup_on);
        } else if (state == 0) {
            userListFuncBean.setResId(R.drawable.gnet_user_handup);
        }
        mFunAdapter.notifyDataSetChanged();
    }

    private void showBottomFunc() {
        // Acts only when the grid is GONE. The arrow turns from 0 to 180 degrees around its centre
        // in 200 ms, and fillAfter keeps it turned once the animation ends.
        if (mGv.getVisibility() == View.GONE) {
            RotateAnimation rotateAnimation =
                    new RotateAnimation(0f, 180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setInterpolator(new DecelerateInterpolator(1f));
            rotateAnimation.setFillAfter(true);
            arrowIv.startAnimation(rotateAnimation);
            funcLl.startAnimation(openAnimation);
            mGv.startAnimation(openAnimation);
            mGv.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomFunc() {
        // Acts only when the grid is visible. Going from 180 to 360 degrees brings the arrow back
        // to its original look, starting from where the open animation left it.
        if (mGv.getVisibility() == View.VISIBLE) {
            RotateAnimation rotateAnimation =
                    new RotateAnimation(180f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setInterpolator(new DecelerateInterpolator(1f));
            rotateAnimation.setFillAfter(true);
            arrowIv.startAnimation(rotateAnimation);
            funcLl.startAnimation(closeAnimation);
            mGv.startAnimation(closeAnimation);
            mGv.setVisibility(View.GONE);
        }
    }

    public void autoHideBottomFunc() {
        // Hides the panel 3000 ms after the call, and only the first time. releaseResource removes
        // a post that is still waiting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hideBottom) {
                    hideBottomFunc();
                    hideBottom = false;
                }
            }
        }, 3000);
    }

    /**
     * Opens or closes the function panel on vertical flings over the root view.
     */
    public class GestureDetectListener extends GestureDetector.SimpleOnGestureListener {
        private GestureDetectListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event is what lets the detector see the rest of the
            // gesture and report onFling.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // An upward fling of more than 100 px opens the panel. A downward fling of more than
            // 100 px closes it, and smaller flings do nothing.
            if (e1.getY() - e2.getY() > 100) {
                showBottomFunc();
                return true;
            } else if (e1.getY() - e2.getY() < -100) {
                hideBottomFunc();
                return true;
            }
            return false;
        }

    }

    /**
     * Plain handler used only for postDelayed runnables. It holds the fragment through a
     * WeakReference and handles no messages itself.
     */
    public static class UserListHandler extends Handler {

        public WeakReference<Fragment> mActivityReference;

        public UserListHandler(Fragment fragment) {
            mActivityReference = new WeakReference<>(fragment);
        }

    }

    @Override
    public void onCallFailed(long userId, long waitDuration) {
        // Schedules the not-joined mark for this user after the given wait.
        handler.postDelayed(new CallRunnable(userId), waitDuration);
    }

    @Override
    public void showNoVacancyMessage() {
        String unJoin = getString(R.string.gnet_no_vacancy_pstn_un_join);
        new QsAlertDialog.Builder(getActivity())
                .setMessage(unJoin)
                .setPositiveButton(getString(R.string.gnet_alert_dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onSyncOrMonitorChanged(boolean sync, boolean monitor) {
        // The plain adapter is used only when both sync and monitor are off. Otherwise the sync
        // adapter is shown, matching the choice made in setViewsValue.
        if (!sync && !monitor) {
            mUserListView.setAdapter(mAdapter);
        } else {
            mUserListView.setAdapter(mSyncAdapter);
        }
    }

    @Override
    public void updateLoudSpeakerStatus(boolean isOpen) {
        // Item key 7 is the loudspeaker item. It uses the same status and icon pairs as the
        // loudspeaker tap, so outside changes look the same as a manual switch.
        UserListFuncBean userListFuncBean = mFunAdapter.getList().get(7);
        if (userListFuncBean == null) {
            return;
        }
        if (isOpen) {
            userListFuncBean.setStatus(1);
            userListFuncBean.setResId(R.drawable.gnet_loudspeaker_on);
        } else {
            userListFuncBean.setStatus(0);
            userListFuncBean.setResId(R.drawable.gnet_loudspeaker_off);
        }
        mFunAdapter.notifyDataSetChanged();
    }

    private void onVideoViewStatusChanged(long userId, boolean viewStarted) {
        // Ignored once the presenter has been released.
        if (mPresenter != null) {
            mPresenter.notifyVideoStatusChanged(userId, viewStarted);
        }
    }

    private void observerVideoViewStatusChanged() {
        if (videoBroadcastReceiver == null) {
            videoBroadcastReceiver = new VideoBroadcastReceiver(this);
        }
    }

    /**
     * Listens on the local broadcast manager for the two video-view actions. It registers itself
     * in its constructor and is removed by release. It holds the fragment only weakly and skips
     * delivery once the fragment is gone.
     */
    public static final class VideoBroadcastReceiver extends BroadcastReceiver {

        public WeakReference<UserListFragment> reference;

        public VideoBroadcastReceiver(UserListFragment fragment) {
            reference = new WeakReference<>(fragment);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("video_view_started");
            intentFilter.addAction("video_view_stopped");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).registerReceiver(this, intentFilter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored. A missing user-id extra is passed on as -1.
            if (intent == null || intent.getAction() == null) {
                return;
            }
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
                    break;
            }
        }

        /**
         * Unregisters from the same app-context broadcast manager it registered with in the
         * constructor.
         */
        public void release() {
            LogUtil.i(TAG, "VideoBroadcastReceiver release()");
            LocalBroadcastManager.getInstance(TangSdkApp.getAppContext()).unregisterReceiver(this);
        }
    }

    @Override
    public int getMode() {
        return 3;
    }

}
