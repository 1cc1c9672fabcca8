/*
 * Declares the contract between the member-list screen and its presenter. The View side receives
 * the user list, member counts, tips and meeting-state callbacks, and it exposes its adapter, its
 * user list and the meeting presenter. The Presenter side takes row actions by list position, as
 * well as user additions and removals, invitations, and change notifications keyed by user id.
 * Both sides build on the shared IView and IPresenter base types.
 */
package com.cydelix.tangmeeting.meeting.list;

import android.content.Context;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.net.http.resp.bean.MeetingInfoResp;
import com.cydelix.tangmeeting.meeting.MeetingContract;

import java.util.List;

/**
 * 成员列表界面的契约类，详见{@link IView}、{@link IPresenter}
 * </p>
 */
public interface UserListContract {

    /**
     * Implemented by the screen; the presenter pushes data and state into it and reaches the
     * adapter and list through it.
     */
    interface View extends IView<Presenter> {

        /**
         * 设置使用的用户列表
         * @param users 用户列表
         */
        void setUsers(List<CbTangUser> users);
        /**
         * 设置踢出状态
         * @param isKickOut
         */
        void setKickOut(boolean isKickOut);

        /**
         * Query counterpart of setKickOut.
         */
        boolean kickOut();

        /**
         * 显示人数
         * @param count 当前人数
         * @param max 最大人数
         */
        void showCount(int count, int max);

        /**
         * 通知主界面隐藏设置对话框
         */
        void dismissUserActionMenu();
        /**
         * 顶部提示框
         * @param message 提示内容
         */
        void showNormalTip(String message, int tipType);

        /**
         * Counterpart to showNormalTip; tipType is passed through to the view.
         */
        void hideNormalTip(int tipType);

        /**
         * Error tips are shown and hidden without a tip type, unlike the normal tips above.
         */
        void showErrorTip(String message);

        void hideErrorTip();
        /**
         * 扬声器状态改变回调
         * @param opened
         */
        void updateLoudSpeakerStatus(boolean opened);

        /**
         * 释放资源，通知页面退出
         */
        void releaseResource();

        /**
         * 提示不能邀请更多人
         */
        void showNoVacancyMessage();

        /**
         *详细设置页面
         */
        void showMeetingInfoPage(MeetingInfoResp meetingInfo);

        /**
         * Gives the presenter the UserListAdapter whose rows it drives.
         */
        UserListAdapter getUserListAdapter();

        /**
         * 请刷新设置菜单Item
         */
        void updateMenu();

        List<CbTangUser> getUserList();

        void cancelQsDialog();

        void showQsDialog();

        /**
         * Lets this presenter reach the enclosing meeting screen's presenter.
         */
        MeetingContract.Presenter getMeetingPresenter();

        /**
         * 会场状态改变回调
         */
        void onSyncOrMonitorChanged(boolean isSync,boolean isMonitoring);

        /**
         * 成员入会人数改变的回调
         */
        void onUserNumChanged(int userSize);


        /**
         * 显示提示信息
         */
        void showQsToast(String message);

        /**
         * Whole-meeting mute and lock changes arrive as booleans carrying the new state.
         */
        void onConferMuteStatusChanged(boolean isMute);
        void onConfLockChanged(boolean isLocked);

        /**
         * Reports a failed call to a member by user id, with the reason as a long.
         */
        void onCallFailed(long userId, long reason);
    }

    /**
     * Driven by the view; the position-based methods take adapter positions, such as those the
     * adapter's click listener reports.
     */
    interface Presenter extends IPresenter {

        /**
         * 初始化列表
         */
        void initUserList();
        /**
         * 点击了视频Button
         * @param position
         */
        void videoBtnClicked(int position);

        /**
         *点击了声音Button
         * @param position
         */
        void voiceBtnClicked(int position);

        /**
         * 添加一个 user
         * @param user
         */
        void addUser(CbTangUser user);

        /**
         * 移除一个 user
         */
        void removeUser(CbTangUser user);

        /**
         * 所有的Menu属性需要发生变化
         */
        void updateMenu();
        /**
         * 转移主持人角色
         */
        void transferMasterRole();

        /**
         * 发送微信邀请
         * @param context
         */
        void sendWechatMeetingInvite(Context context);
        /**
         * 发送QQ邀请
         * @param context
         */
        void sendQQMeetingInvite(Context context);

        /**
         * Compares two user ids to decide whether they belong to the same account.
         */
        public boolean isSameAccountUser(long userId, long sameAccountUserId);
        public void hasNewMessage(long userId, boolean isNewMessage);

        /**
         * Main speaker lookups return user ids, one of them for the speaker's box.
         */
        long getMainSpeakerUserId();
        long getMainSpeakerBoxUserId();

        public CbTangUser getUserById(long userId);
        public CbTangUser getMySelf();

        /**
         * These change notifications identify users by id rather than by list position.
         */
        void notifyDataChanged(long id);
        void notifyVideoStatusChanged(long id,boolean isSS);

        public void onMeetingInfoAccessed(MeetingInfoResp meetingInfoResp);

        /**
         * Mirrors the view's error-tip pair.
         */
        public void showErrorTip(String message);

        public void hideErrorTip();

        public boolean hasBoxOrPC();

        public void setTipHasClosed(boolean closed);

        void onUserPropertyChanged(CbTangUser user);

        /**
         * The error code and description are passed as strings.
         */
        void onSessionErrorHandle(String errorCode, String errDesc);
    }
}
