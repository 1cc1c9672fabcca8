/*
 * Shows a meeting's participants as grouped rows in a RecyclerView, above a collapsible grid of
 * meeting functions: meeting info, invite, mute all, chat, lock and hand-up. onCreateView inflates
 * the layout, then runs getViews, setViewsValue and setListeners in that order, and registers the
 * fragment with EventBus. onDestroy unregisters it. A grid tap changes the UserListFuncBean at a
 * fixed index of the function adapter, calls the MainBusiness singleton or the injected
 * MeetingPresenter, and then refreshes the grid. Main-thread EventBus subscribers keep the chat
 * dots, the hand-up icon and the meeting status current. Both presenters must be injected, through
 * setPresenter and setMeetingPresenter, before any list, grid or event callback that uses them
 * runs.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.client.bean.UserCustomizedRole;
import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.core.base.BaseFragment;
import com.cydelix.core.base.IPresenter;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.net.utils.LogUtil;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.bean.ConventionBean;
import com.cydelix.tangmeeting.bean.UserListFuncBean;
import com.cydelix.tangmeeting.chat.ChatActivity;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.meeting.MeetingPresenter;
import com.cydelix.tangmeeting.meeting.call.DailingActivity;
import com.cydelix.tangmeeting.meeting.info.ConferenceInfoActivity;
import com.cydelix.tangmeeting.rxbus.event.HandupEvent;
import com.cydelix.tangmeeting.rxbus.event.MeetingStatusEvent;
import com.cydelix.tangmeeting.rxbus.event.NewAllMessageEvent;
import com.cydelix.tangmeeting.rxbus.event.NewMessageEvent;
import com.cydelix.tangmeeting.util.CommonUtil;
import com.cydelix.tangmeeting.util.SharedUtil.SpfUtil;
import com.cydelix.tangmeeting.widget.FastScrollLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserListFragmentV2 extends BaseFragment implements UserListContractV2.View, View.OnClickListener {
    public UserListContractV2.Presenter mPresenter;
    public View mRootView;
    public RecyclerView mUserListView;
    public View mErrorTip;
    public List<CbTangUser> users;
    public UserListFunAdapter mFunAdapter;
    public GridView mGv;
    /**
     * Id of the user the action menu acts on. The value -1 means no user, and the chat item does
     * nothing while it stays at -1.
     */
    public long currentActionUserId = -1;
    public boolean isConfLocked = false;

    /**
     * While true, new-message events for single users are forwarded to the presenter. gotoChatPage
     * clears it and onResume sets it again.
     */
    public boolean showPersonDot = true;
    public UserActionMenu userActionMenu;
    /**
     * Vertical pixel offset for the action menu. It is filled in onActivityCreated and used with a
     * negative sign when the menu drops down.
     */
    public int offsetY;

    public boolean kickout;

    /**
     * Static, so one value is shared by every instance of this fragment. It gates the unread dot
     * on the chat item in the grid.
     */
    public static boolean showAllDot = true;
    /**
     * Lets autoHideBottomFunc collapse the panel only once. It is set to false after the first
     * delayed hide.
     */
    public boolean hideBottom = true;
    public ImageView arrowIv;
    public TextView countTv;
    public LinearLayout funcLl;
    /**
     * Local record of whether this user has locked the conference. While it is true, taps on the
     * invite item are ignored.
     */
    public boolean isConfLocking;
    /**
     * Local record of the mute-all toggle. It decides whether the next tap calls muteAll or
     * unMuteAll.
     */
    public boolean isMuting;
    public GestureDetector gestureDetector;
    public Animation openAnimation;
    public Animation closeAnimation;
    public UserGroupListAdapter mAdapter;
    public MeetingPresenter meetingPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The users list must exist before any view or presenter code reads it through getUsers.
        initData();
        // This detector receives the root view's touch events, which are routed to it in
        // setListeners, and turns vertical flings into showing or hiding the panel.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetectListener());
        openAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gnet_user_list_func_open);
        closeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gnet_user_list_func_close);
    }

    @Override
    public void initData() {
        users = new ArrayList<>();
    }

    @Override
    public void getViews() {
        mUserListView = (RecyclerView) mRootView.findViewById(R.id.user_list_view);

        mErrorTip = mRootView.findViewById(R.id.gnet_user_list_error_tip);

        mGv = (GridView) mRootView.findViewById(R.id.id_user_list_gv);
        mFunAdapter = new UserListFunAdapter(getActivity());
        mGv.setAdapter(mFunAdapter);

        arrowIv = (ImageView) mRootView.findViewById(R.id.id_user_list_func_iv);
        funcLl = (LinearLayout) mRootView.findViewById(R.id.id_user_list_func_ll);

        countTv = (TextView) mRootView.findViewById(R.id.id_user_list_count_tv);
    }

    @Override
    public void setViewsValue() {
        // The adapter starts with no rows. addAllGroupList later supplies the grouped data.
        mAdapter = new UserGroupListAdapter(getActivity(), new ArrayList<>());
        mUserListView.setItemAnimator(new TangItemAnimator());
        ((SimpleItemAnimator) mUserListView.getItemAnimator()).setSupportsChangeAnimations(false);
        mUserListView.setAdapter(mAdapter);
        mUserListView.setLayoutManager(new FastScrollLinearLayoutManager(getActivity()));
        // showBottomFunc acts only while the grid is GONE. If the layout starts the grid hidden,
        // this opens it with the arrow animation.
        showBottomFunc();
    }

    public void setMeetingPresenter(MeetingPresenter meetingPresenter){
        this.meetingPresenter = meetingPresenter;
    }

    public MeetingPresenter getMeetingPresenter() {
        return meetingPresenter;
    }

    @Override
    public void setListeners() {
        mUserListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch-down on the list closes an open action menu. Returning false leaves
                // scrolling and item clicks to the RecyclerView.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissUserActionMenu();
                }
                return false;
            }
        });

        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserListFuncBean bean = mFunAdapter.getItem(position);
                // The type codes handled here are 0 info, 1 invite, 2 mute all, 3 chat, 4 lock and
                // 7 hand-up. Any other type falls through to default and does nothing.
                switch (bean.getType()) {
                    case 0:
                        showMeetingInfo();
                        break;// 会议信息
                    case 1: {
                        // While the conference is locked, the invite item does nothing. Otherwise
                        // the dialing screen opens, and the hosting activity, not this fragment,
                        // receives the result for request code 1.
                        if (isConfLocking) {
                            return;
                        } else {
                            Intent intent = new Intent(getActivity(), DailingActivity.class);
                            getActivity().startActivityForResult(intent, 1);
                        }
                    }
                    break;// 邀请
                    case 2: {
                        // The flag is flipped before the presenter call. The icon and status
                        // follow the flag: status 1 with the mute-on icon when muting, status 0
                        // when unmuting.
                        if (isMuting) {
                            isMuting = false;
                            LogUtil.i("tangphone", "user click unmute conference");
                            meetingPresenter.unMuteAll();
                            bean.setStatus(0);
                            bean.setResId(R.drawable.gnet_selector_user_mute);
                        } else {
                            isMuting = true;
                            LogUtil.i("tangphone", "user click mute conference");
                            meetingPresenter.muteAll();
                            bean.setResId(R.drawable.gnet_user_mute_on);
                            bean.setStatus(1);
                        }
                        mFunAdapter.notifyDataSetChanged();
                    }
                    break;// 全员微静音
                    case 3:
                        // Opens chat through gotoChatPage with id 0, which also clears the message
                        // dots.
                        gotoChatPage(0);
                        break;
                    case 4:
                        // Locking also disables the invite item: setInviteStatus(2) shows the off
                        // icon, and unlocking restores status 0. A single notify below redraws
                        // both beans.
                        if (isConfLocking) {
                            isConfLocking = false;
                            LogUtil.i("tangphone", "user unlock conference");
                            MainBusiness.getInstance().unLockConference();
                            bean.setStatus(0);
                            bean.setResId(R.drawable.gnet_user_lock);
                            setInviteStatus(0);
                        } else {
                            isConfLocking = true;
                            LogUtil.i("tangphone", "user lock conference");
                            MainBusiness.getInstance().lockConference();
                            bean.setResId(R.drawable.gnet_user_locking_on);
                            bean.setStatus(1);
                            setInviteStatus(2);
                        }
                        mFunAdapter.notifyDataSetChanged();
                        break;// 会议锁
                    case 7:
                        CbTangUser confMyUser = meetingPresenter.getMyself();
                        // The hand-up tap only acts when the own user is known, hand-up is enabled
                        // in MainBusiness and the item is not in status 2. A user who already
                        // holds the speak role is skipped. Otherwise the tap toggles ROLE_HANDUP:
                        // a user who has it loses it, and a user without it requests it.
                        if (confMyUser != null && MainBusiness.getInstance().isHandupEnabled() && bean.getStatus() != 2) {
                            if (!confMyUser.hasSpeakRole()) {
                                // 当前不是发言人
                                if (confMyUser.hasHandupRole()) {
                                    LogUtil.i("tangphone", "--> handup click, cancel speak.");
                                    MainBusiness.getInstance().removeUserCustomizedRole(confMyUser.getUserId(),
                                            UserCustomizedRole.ROLE_HANDUP);
                                } else {
                                    LogUtil.i("tangphone", "--> handup click, request speak.");
                                    // 没有举手功能，需要申请
                                    MainBusiness.getInstance().addUserCustomizedRole(confMyUser.getUserId(),
                                            UserCustomizedRole.ROLE_HANDUP);
                                }
                            }
                        }
                        break; // 举手
                    default:
                        break;
                }
            }
        });
        funcLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow bar toggles the panel by the grid's current visibility.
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
                // Root-view touches feed the gesture detector. Its onDown returns true, so the
                // later events of a fling keep arriving.
                return gestureDetector.onTouchEvent(event);
            }
        });

        countTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the participant count scrolls the list back to the first row.
                mUserListView.smoothScrollToPosition(0);
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Computed from 12 by CommonUtil.getPixelFromDp once the activity exists, because that
        // call needs the activity.
        offsetY = CommonUtil.getPixelFromDp(getActivity(), 12);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.gnet_fragment_user_list, container, false);
        getViews();
        setViewsValue();
        setListeners();
        // Registration comes after the views and adapters exist, because the subscriber methods
        // read mFunAdapter and mPresenter right away.
        EventBus.getDefault().register(this);
        return mRootView;
    }


    @Override
    public void onResume() {

        // Coming back to the screen turns message dots back on after gotoChatPage switched them
        // off.
        showPersonDot = true;
        showAllDot = true;
        super.onResume();
    }


    private void setInviteStatus(int status) {
        // Relies on the invite bean sitting at index 1 of the function list. The null check only
        // covers a null entry at that index. Status 0 gets the normal selector icon, and any other
        // status gets the off icon.
        UserListFuncBean bean = (UserListFuncBean) mFunAdapter.getList().get(1);
        if (bean == null) return;
        bean.setStatus(status);
        if (status == 0) {
            bean.setResId(R.drawable.gnet_selector_user_invite);
        } else {
            bean.setResId(R.drawable.gnet_user_invite_off);
        }
    }

    private void showMeetingInfo() {
        // Uses the meeting info cached through SpfUtil. When nothing is cached, the tap does
        // nothing, so the failure dialog in showMeetingInfoPage is not reached from this path.
        MeetingInfoResp meetingInfoData = SpfUtil.getInstance(getActivity()).getMeetingInfoData();
        if (meetingInfoData != null) {
            Log.d("tangphone", "--> " + meetingInfoData.getConfHostName());
            showMeetingInfoPage(meetingInfoData);
        }
    }

    @Override
    public void showMeetingInfoPage(MeetingInfoResp resp) {
        // Any open dialog is cancelled first. A null response shows a prompt whose only button
        // closes it. Otherwise ConferenceInfoActivity opens with the response under the extra key
        // "meetingInfo".
        cancelDialog();
        if (resp == null) {
            new QsAlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.gnet_prompt))
                    .setMessage(getString(R.string.gnet_meeting_invitation_obtain_failed))
                    .setPositiveButton(getString(R.string.gnet_sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
        } else {
            Intent intent = new Intent(getActivity(), ConferenceInfoActivity.class);
            intent.putExtra("meetingInfo", resp);
            getActivity().startActivity(intent);
        }
    }

    private void showUserActionMenu(View anchor) {
        // The menu is built lazily on the first call and keeps the listener created here. Later
        // calls toggle it: a showing menu is dismissed, and a hidden one is shown again at the new
        // anchor.
        if (userActionMenu == null) {
            userActionMenu = new UserActionMenu(getActivity(), anchor, offsetY, new UserActionMenu.UserMenuItemClickListener() {
                @Override
                public void onChatItemClick() {
                    if (currentActionUserId > -1) {
                        gotoChatPage(currentActionUserId);
                    }
                }

                @Override
                public void onKickoutItemClick() {
                    // The flag is raised before the kick request so that the presenter can tell a
                    // removal caused here from other departures through kickOut().
                    kickout = true;
                    MainBusiness.getInstance().kickOutUser(currentActionUserId);
                }

                @Override
                public void onRenameItemClick() {

                }

                @Override
                public void onSpeakerItemClick() {
                    LogUtil.i("tangphone", "---> Switch the speaker");
                    CbTangUser mainSpeaker = MainBusiness.getInstance().getConfMainSpeaker();
                    if (mainSpeaker != null) {
                        // The last argument, ROLE_SPEAKER, is the role passed to switchUserRole,
                        // moving the role from the current main speaker to the selected user.
                        // Nothing happens when there is no main speaker.
                        MainBusiness.getInstance().switchUserRole(mainSpeaker.getUserId(), currentActionUserId, CbTangUser.Role.ROLE_SPEAKER);
                    }
                }
            });
            // Each time the menu opens, item visibility is recomputed for currentActionUserId, so
            // it must be set before this call.
            doShowUserActionMenu(anchor);
        } else {
            if (userActionMenu.isShowing()) {
                userActionMenu.dismiss();
            } else {
                doShowUserActionMenu(anchor);
            }
        }
    }

    private void doShowUserActionMenu(View anchor) {
        boolean[] visibleArr = getItemVisibility(currentActionUserId);
        // The array order is chat, switch-speaker, kick-out. The menu only drops down when at
        // least one of the three is visible, so a menu with no items never appears.
        if (visibleArr[0] || visibleArr[1] || visibleArr[2]) {
            userActionMenu.setItemVisible(getItemVisibility(currentActionUserId));
            userActionMenu.showAsDropDown(anchor, 0, -offsetY);
        }
    }


    private boolean[] getItemVisibility(long userId) {
        CbTangUser myUser = MainBusiness.getInstance().getconfMyUser();
        CbTangUser targetUser = mPresenter.getUserById(userId);
        boolean chatVisible = true;
        boolean kickoutVisible = false, switchSpeakVisible = false;
        // For one's own row, a master who is not main speaker sees only the switch-speaker item.
        // Any other user sees only chat on their own row.
        if (userId == myUser.getUserId()) {
            if (myUser.isRoleMaster() && !myUser.isRoleMainSpeaker()) {
                chatVisible = false;
                switchSpeakVisible = true;
            }
        } else {
            kickoutVisible = myUser.isRoleMaster();
            switchSpeakVisible = (myUser.isRoleMaster() || myUser.isRoleMainSpeaker()) && !targetUser.isRoleMainSpeaker();
            // user type 1: phone participant
            if (targetUser.getUserType() == CbTangUser.UserType.phone) {
                chatVisible = false;
                switchSpeakVisible = false;
                if (!targetUser.isAudioOpen()) {
                    kickoutVisible = false;
                }
            }
            // A box user keeps any kick-out or switch-speaker item but never shows chat.
            if (targetUser.isBox()) {
                chatVisible = false;
            }
        }
        boolean[] visibleArr = {chatVisible, switchSpeakVisible, kickoutVisible};
        return visibleArr;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
            }
            return;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }


    @Override
    public void setPresenter(UserListContractV2.Presenter presenter) {
        mPresenter = presenter;
    }

    public void dismissUserActionMenu() {
        if (userActionMenu != null && userActionMenu.isShowing()) {
            userActionMenu.dismiss();
        }
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }


    public List<CbTangUser> getUsers() {
        return users;
    }

    public UserGroupListAdapter getmAdapter() {
        return mAdapter;
    }

    public void gotoChatPage(long id) {
        // With MAIN thread mode, a post from the main thread is delivered before post returns. The
        // subscribers therefore still see the dot flags as true and clear the person dot and the
        // grid dot. Only after that are the flags turned off, so later messages add no dots until
        // onResume.
        EventBus.getDefault().post(new NewMessageEvent(id, false));
        EventBus.getDefault().post(new NewAllMessageEvent(false));
        showPersonDot = false;
        showAllDot = false;
        Intent intent = new Intent();
        intent.setClass(getActivity(), ChatActivity.class);
        // ChatActivity receives the target id under the extra key "userId".
        intent.putExtra("userId", id);
        getActivity().startActivity(intent);
    }

    @Override
    public void showErrorTip(String message) {
    }

    @TargetApi(16)
    public void onConfLockChanged(boolean isConfLocked) {
        // Only stores the lock state. Nothing in this class reads isConfLocked; the grid uses
        // isConfLocking.
        this.isConfLocked = isConfLocked;
    }

    @Override
    public void hideErrorTip() {
        mErrorTip.setVisibility(View.GONE);
    }

    @Override
    public void onUserNumChanged(int count) {
        // Forwards the new count to the meeting presenter, so setMeetingPresenter must have been
        // called first.
        meetingPresenter.onUserNumberChanged(count);
    }

    @Override
    public void showCount(int onlineNum, int allNum) {
        Log.i("TAG", "online-->" + onlineNum + "--all-->" + allNum);
        // The isAdded check keeps getString from running while the fragment is detached. A main
        // speaker sees both the online and the total count, while everyone else sees only the
        // total. Nothing is shown while the own user is unknown.
        if (isAdded()) {
            if (MainBusiness.getInstance().getconfMyUser() != null) {
                if (MainBusiness.getInstance().getconfMyUser().isRoleMainSpeaker()) {
                    countTv.setText(getString(R.string.gnet_user_list_title,
                            onlineNum, allNum));
                } else {
                    countTv.setText(getString(R.string.gnet_user_list_title_role, allNum));
                }
            }
        }
    }

    @Override
    public boolean kickOut() {
        return kickout;
    }

    @Override
    public void setKickOut(boolean kickOut) {
        this.kickout = kickOut;
    }

    @Override
    public void addAllGroupList(ArrayList<ConventionBean> allList) {
        // Replaces all rows of the grouped list adapter with the given list.
        mAdapter.setData(allList);
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserChange(NewMessageEvent event) {
        // Per-user message flags reach the presenter only while person dots are enabled.
        if (showPersonDot) {
            mPresenter.hasNewMessage(event.getSenderId(), event.isNewMessage());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasAllMessage(NewAllMessageEvent event) {
        // Relies on the chat bean at index 3. A new message while showAllDot is true sets the dot
        // and opens the panel so the dot can be seen. Any other case clears the dot.
        UserListFuncBean bean = (UserListFuncBean) mFunAdapter.getList().get(3);
        if (bean == null) {
            return;
        } else if (event.isHasMessage() && showAllDot) {
            bean.setHasMessage(true);
            showBottomFunc();
        } else {
            bean.setHasMessage(false);
        }
        mFunAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleHandupEvent(HandupEvent event) {
        // ON makes hand-up available and opens the panel. OFF only calls updateMenu, whose body is
        // empty. HANDING, CANCEL and SPEAK map to item statuses 1, 0 and 2.
        HandupEvent.TYPE status = event.getType();
        if (status == HandupEvent.TYPE.ON) {
            // 允许举手
            updateMenu();
            updateHandupItem(0);
            showBottomFunc();
        } else if (status == HandupEvent.TYPE.OFF) {
            // 禁止举手
            updateMenu();
        } else if (status == HandupEvent.TYPE.HANDING) {
            // 用户举手
            updateHandupItem(1);
        } else if (status == HandupEvent.TYPE.CANCEL) {
            // 用户取消举手
            updateHandupItem(0);
        } else if (status == HandupEvent.TYPE.SPEAK) {
            // 发言人发言中
            updateHandupItem(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meetingStatusChange(MeetingStatusEvent event) {
        if (event != null) {
            // A null event is ignored. Otherwise the status goes to the list presenter.
            mPresenter.meetingStatusChange(event.getStatus());
        }
    }

    @Override
    public void updateMenu() {

    }

    // status: 0 = can raise hand, 1 = hand raised, 2 = disabled
    private void updateHandupItem(int status) {
        // Relies on the hand-up bean at index 7. A status outside 0 to 2 changes the stored status
        // but keeps the old icon.
        UserListFuncBean bean = (UserListFuncBean) mFunAdapter.getList().get(7);
        if (bean == null) return;
        bean.setStatus(status);
        if (status == 2) {
            bean.setResId(R.drawable.gnet_user_handup_disable);
        } else if (status == 1) {
            bean.setResId(R.drawable.gnet_user_handup_on);
        } else if (status == 0) {
            bean.setResId(R.drawable.gnet_user_handup);
        }
        mFunAdapter.notifyDataSetChanged();
    }

    private void showBottomFunc() {
        if (mGv.getVisibility() == View.GONE) {
            // The arrow turns from 0 to 180 degrees about its centre over 200 ms. setFillAfter
            // keeps it flipped after the animation ends. The same open animation runs on the bar
            // and on the grid.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
            rotateAnimation.setFillAfter(true);
            arrowIv.startAnimation(rotateAnimation);
            funcLl.startAnimation(openAnimation);
            mGv.startAnimation(openAnimation);
            mGv.setVisibility(View.VISIBLE);
        }
    }

    private void hideBottomFunc() {
        if (mGv.getVisibility() == View.VISIBLE) {
            // Turning from 180 to 360 degrees brings the arrow back to its starting orientation.
            // The grid is marked GONE right after the close animation starts.
            RotateAnimation rotateAnimation = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            rotateAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
            rotateAnimation.setFillAfter(true);
            arrowIv.startAnimation(rotateAnimation);
            funcLl.startAnimation(closeAnimation);
            mGv.startAnimation(closeAnimation);
            mGv.setVisibility(View.GONE);
        }
    }

    public void autoHideBottomFunc() {
        // The Handler binds to the looper of the calling thread, so the caller needs one, normally
        // the main thread. Three seconds later the panel collapses, but only on the first such
        // call, because hideBottom then stays false.
        Handler handler = new Handler();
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

    @Override
    public int getMode() {
        return 3;
    }

    public class GestureDetectListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * The private constructor means only this fragment creates the listener.
         */
        private GestureDetectListener() {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling with an upward travel of more than 100 px shows the panel. A fling with a
            // downward travel of more than 100 px hides it, and smaller flings return false.
            if (e1.getY() - e2.getY() > 100) {
                showBottomFunc();
                return true;
            } else if (e1.getY() - e2.getY() < -100) {
                hideBottomFunc();
                return true;
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            return true;
        }
    }

    public void onConferMuteStatusChanged(boolean muted) {

    }

}
