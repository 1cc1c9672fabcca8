/*
 * Pairs the meeting screen's View and Presenter interfaces so that each side reaches the other
 * only through these methods. The View is typed on Presenter through IView and covers what the
 * screen shows or changes: alerts and tips, the user list, audio and PSTN prompts, video and
 * desktop sharing, the countdown and orientation. The Presenter builds on IPresenter and takes
 * user actions, call and meeting events, and setters for call mode, meeting status and call
 * number. Adding a method on either side forces every implementation of that side to provide it.
 */
package com.cydelix.tangmeeting.meeting;

import android.content.Context;

import com.cydelix.client.bean.CbTangUser;
import com.cydelix.core.base.IPresenter;
import com.cydelix.core.base.IView;
import com.cydelix.sdk.TangInterface;
import com.cydelix.tangmeeting.bean.CallErrorBean;
import com.cydelix.tangmeeting.components.DialogConfig;
import com.cydelix.tangmeeting.invitation.ContactCollection.BeanCollection;
import com.cydelix.tangmeeting.meeting.menu.BottomMenuItem;
import com.cydelix.tangmeeting.meeting.pool.MediaListChangeObserver;

import java.util.List;

public interface MeetingContract {
    /**
     * IView is parameterized with this contract's Presenter, so a view is wired to this presenter
     * type specifically.
     */
    interface View extends IView<Presenter> {
        /**
         * Receives an int code together with the message; the code's values are not defined by
         * this contract.
         */
        void onJoinConfFailed(int call, String message);
        
        void showNotification();
        
        /** 显示会议延长提示窗*/
        void showTimerAlert(String message);
        
        /**
         * Overload of the extension prompt that also carries a minute count.
         */
        void showTimerAlert(String message, int minute);
        
        void showAudioChoose(boolean show, String message);
        
        void minimize(Context context);
        
        void previewVideoBeforeShare(String token, boolean muteAudio, boolean muteVideo);
        
        /**
         * Paired with setHandupItemState, so the presenter can both read and set the hand-up
         * item's BottomMenuItem.STATE.
         */
        BottomMenuItem.STATE getHandupItemState();
        
        String getCallingNumber();
        
        void setHandupItemState(BottomMenuItem.STATE state);
        
        void showConfFullDialog();
        
        void showPermissionAlert(String content);
        
        void closePage();
        
        void onMediaRestore();
        
        void cancelCountDown();
        
        boolean showAlert(String content);
        
        void showTip(int id, String msg);
        
        /**显示用户列表界面*/
        void showUserList();
        
        /**关闭用户列表界面*/
        void closeUserList(boolean needToExitMeeting);
        
        
        void updateLoudspeakerStatus(boolean isChecked);
        
        void changeToPstn();
        
        /**
         * 显示pstn转换Dialog
         * @param tel 提示内容
         */
        void showPstnChanging(String tel);
        
        void hidePstnChanging();
        
        void hideSharePointer();
        
        /**
         * The CallErrorBean carries the call error that ends the meeting.
         */
        void exitMeetingWithCallError(CallErrorBean callErrorBean);
        
        void initAudioMenu();
        
        
        /**
         * Users are identified by a long id here, as in the Presenter's video methods.
         */
        void onUserRemoved(long id);
        
        void startShareMyVideo(boolean mute);
        
        void onExtendMeeting(long extendMinute);
        
        void showVideoTip(boolean show);
        
        void hideVideoTip();
        
        void showOnlineServiceTip();
        
        void hideOnlineServiceTip();
        
        void showSelfMuteAlert();
        
        void changeScreenOrientation(int orientation);
        
        void onMeetingStateChanged(int state);
        
        void closeAudioAnim();
        
        /**
         * Receives the CbTangUser.PropertyChangeType that triggered the update.
         */
        void updateAudioBtnAndMenu(CbTangUser.PropertyChangeType changeType);
        
        void stopShareMyVideo();
        
        /**
         * All dialog content arrives in one DialogConfig.
         */
        void showQsAlertDialog(DialogConfig config);
        
        void registerVideoSignObserver();
        
        void reconnect();
        
        void checkCountDown();
        
        void onDesktopShareStopped();
        
        void onConfMuteStatusChanged(boolean mute);
    }
    
    interface Presenter extends IPresenter {
        
        /**
         * Read side of setMeetingStatus; both use a plain int.
         */
        int getMeetingStatus();
        
        void openUserList();
        
        void startVoip();
        
        /**
         * call in
         */
        void startPstn();
        
        void reconnect();
        
        /**
         * Takes the same long user id as stopViewVideo.
         */
        void startViewVideo(long id);
        
        void stopViewVideo(long id);
        
        void startShareMyViedo();
        
        void stopShareMyVideo();
        
        void stopPreviewMyVideo();
        
        void stopShareDesktop();
        
        /**
         * 通话模式为voip 或者 pstn时的状态变化
         * @param state 电话状态
         * @param incomingNumber 来电号码 state=TelephonyManager.CALL_STATE_RINGING 有效
         */
        void onPhoneStateChanged(int state, String incomingNumber);
        
        void exitMeeting();
        
        void endConf();
        
        void onAudioAnimClosed();
        
        void setChangingVoip();
        
        void callin();
        
        /**
         * Takes a list of ContactCollection beans as the people to call.
         */
        void multiCall(List<BeanCollection> beans);
        
        void setDegradedMySelf(boolean degradedMySelf);
        
        void endMeeting();
        
        /** 需要提示主持人是否关闭会议dialog*/
        void setNeedShowMeetingEndAlert(boolean isAlert);
        
        /** 需要提示是否取消举手dialog*/
        void setShowHandupCancelAlert(boolean isAlert);
        
        void setHardwareOffline(boolean isOffline);
        
        /** 重连会议超时*/
        void onReconnecteFailed();
        
        /** 会议centerview视频同步按钮*/
        void onSyncVideoBtnClick(CbTangUser cbTangUser);
        
        void onNetworkDisconnect();
        
        void saveMediaContent();
        
        /**通知presenter当前会议状态 */
        void setMeetingStatus(int state);
        
        void setCallMode(int callMode);
        
        void closeUserList();
        
        /**
         * Takes a TangInterface.MeetingStatus value, unlike the int in setMeetingStatus.
         */
        void meetingStatusCallback(TangInterface.MeetingStatus status);
        
        void registerMediaListChanged(MediaListChangeObserver mediaListChangeObserver);
        
        /**
         * Manual video entries are added and removed by user id.
         */
        void removeManualVideo(long remoteUserId);
        
        void addManualVideo(long id);
        
        void leaveConf();
        
        void setCallNumber(String phoneNumber);
        
        /**
         * Reports whether the audio type change succeeded, along with the previous type as an int.
         */
        void setAudioTypeChanged(boolean success, int last);
        
        void onUserNumberChanged(int number);
    }
}
