/*
 * Wraps one IMeeting: the public methods forward meeting actions such as locking, recording, live
 * streaming, MCU calls, the waiting room, settings and speech-to-text to it and return its result.
 * The class also registers itself as the meeting's event listener and fans every native event out
 * to the registered MeetingCallBack objects. resetMeeting is the one place that binds a meeting,
 * registers the listener and caches its ID, and the constructor fails if that binding fails.
 * Callbacks live in a lazily created copy-on-write list that add, remove and clear change and that
 * every On* method iterates; releaseOnQuit empties it.
 */
package com.cydelix.sdk.manager;

import com.cydelix.sdk.callback.MeetingCallBack;
import com.cydelix.sdk.utils.CommonUtil;
import com.cydelix.sdk.utils.TangHandler;
import com.cydelix.sdk.utils.TraceUtil;
import com.tang.meetingsdk.IChatMgr;
import com.tang.meetingsdk.IMeeting;
import com.tang.meetingsdk.IMeetingEvent;
import com.tang.meetingsdk.IMeetingGroup;
import com.tang.meetingsdk.LiveMsgType;
import com.tang.meetingsdk.QuitReason;
import com.tang.meetingsdk.SWIGTYPE_p_std__vectorT_SettingParamItem_t;
import com.tang.meetingsdk.SettingParamItem;
import com.tang.meetingsdk.SettingParamItemVector;
import com.tang.meetingsdk.VariantValue;
import com.tang.meetingsdk.utils.TangLogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeetingManager extends IMeetingEvent implements IManager {

    /**
     * ID read once in resetMeeting and used only in the reconnect, quit and terminate log lines;
     * id() queries mMeeting instead.
     */
    private long meetingId;
    /**
     * Meeting that all calls forward to, replaced by resetMeeting. Only setConfigDataItem,
     * getConfigDataItem, interactiveDataToBMS, querySTTStatusMessage and
     * openDataStatisticPropertyReport test it for null first.
     */
    private IMeeting mMeeting;

    /**
     * Listeners for meeting events, created on first use by getMeetingCallBackList, so always read
     * it through that method rather than directly.
     */
    private List<MeetingCallBack> meetingCallBackList;

    MeetingManager(IMeeting iMeeting) {
        // resetMeeting ignores the group argument and returns false for a null meeting; the
        // constructor turns that into an unchecked exception, so no manager is built without a
        // meeting.
        if (!resetMeeting((IMeetingGroup) null, iMeeting)) {
            throw new RuntimeException();
        }
    }

    /**
     * 重置IMeetingGroup和IMeeting
     *
     * @param iMeetingGroup IMeetingGroup
     * @param iMeeting      IMeeting
     * @return 重置结果
     */
    @Override
    public boolean resetMeeting(IMeetingGroup iMeetingGroup, IMeeting iMeeting) {
        // The field is assigned before the null test, so resetting with null drops the old meeting
        // while meetingId keeps its previous value.
        mMeeting = iMeeting;
        if (mMeeting != null) {
            // Registering this object routes the meeting's events to the On* overrides below;
            // meetingId is then refreshed from the new meeting.
            mMeeting.SetEventListener(this);
            meetingId = mMeeting.ID();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean releaseOnQuit() {
        // Only the listener list is emptied; mMeeting stays bound, so events that arrive later are
        // dispatched to nobody.
        clearMeetingCallBackList();
        TangLogUtil.d("MeetingManager releaseOnQuit", true);
        return true;
    }

    /**
     * Asks the bound meeting on every call rather than returning the cached meetingId.
     */
    public long id() {
        return mMeeting.ID();
    }

    /**
     * 锁会议
     */
    public boolean lock() {
        return mMeeting.Lock();
    }

    /**
     * 解锁会议
     */
    public boolean unlock() {
        return mMeeting.Unlock();
    }

    public boolean sendCustomMessage(List<Long> uIds, String message) {
        // A null or empty list short-circuits to false without reaching the meeting. Otherwise the
        // IDs are converted with CommonUtil.intArray4List and sent with their count, e.g. [7, 9]
        // goes out as a two-element array with size 2.
        return uIds != null && uIds.size() != 0 && mMeeting.SendCustomMessage(CommonUtil.intArray4List(uIds).cast(), uIds.size(), message);
    }


    public boolean setConfigDataItem(long uKey, String value) {
        // With no meeting bound this logs and reports failure instead of throwing.
        if (mMeeting == null) {
            TangLogUtil.i("setConfigDataItem mMeeting is null");
            return false;
        }
        return mMeeting.SetConfigDataItem(uKey, value);
    }

    public String getConfigDataItem(long uKey) {
        // Returns an empty string rather than null when no meeting is bound, so callers cannot
        // tell a missing meeting from an empty stored value.
        if (mMeeting == null) {
            TangLogUtil.i("getConfigDataItem mMeeting is null");
            return "";
        }
        TangLogUtil.i("sdk getConfigDataItem uKey=" + uKey);
        return mMeeting.GetConfigDataItem(uKey);
    }

    /**
     * 开启会议录制
     */
    public boolean startRecord(long uStorage) {
        return mMeeting.StartRecord(uStorage);
    }

    /**
     * 关闭会议录制
     */
    public boolean stopRecord(long uStorage) {
        return mMeeting.StopRecord(uStorage);
    }

    /**
     * 查询会议已录制时长
     */
    public boolean queryRecordTime() {
        return mMeeting.QueryRecordTime();
    }

    /**
     * 设置录制密码
     */
    public boolean setRecordPassword(String pass) {
        return mMeeting.SetRecordPassword(pass);
    }

    /**
     * 呼叫MCU
     */
    public boolean callMCU(String account) {
        return mMeeting.CallMCU(account);
    }

    /**
     * 切换直播人
     */
    public boolean changeLiveUser() {
        return mMeeting.ChangeLiveUser();
    }

    /**
     * 挂断MCU
     */
    public boolean hangupMCU(String account) {
        return mMeeting.HungupMCU(account);
    }

    /**
     * 设置是否继续会议
     */
    public boolean setConferenceContinued(boolean continued) {
        return mMeeting.SetConferenceContinued(continued);
    }

    /**
     * 设置是否开启评论配置
     */
    public void setIsCommentConfigOpen(boolean isOpen) {
        mMeeting.SetIsCommentConfigOpen(isOpen);
    }

    /**
     * Fills the caller-supplied VariantValue and returns the meeting's boolean result.
     */
    public boolean getPropertyValue(String key, VariantValue variantValue) {
        return mMeeting.GetPropertyValue(key, variantValue);
    }

    /**
     * Typed overload that has CommonUtil.getPropertyValue read the key from this meeting, passing
     * defValue through to it.
     */
    public <T> T getPropertyValue(String key, T defValue) {
        return CommonUtil.getPropertyValue(key, mMeeting, defValue);
    }

    /**
     * Package-private access to the meeting's chat manager for other classes in this package.
     */
    IChatMgr getChatMgr() {
        return mMeeting.GetChatMgr();
    }

    /**
     * 断线重连
     */
    public boolean reconnect() {
        final boolean ret = mMeeting.Reconnect();
        // The log line carries the cached meetingId, not id(), together with the result.
        TangLogUtil.i(String.format(Locale.getDefault(), "reconnect:%d %s", meetingId, ret), true);
        return ret;
    }

    /**
     * 退出会议
     */
    public boolean quit() {
        final boolean ret = mMeeting.Quit();
        // Unlike reconnect and terminate, this log line also includes the output of
        // TraceUtil.getStackTrace().
        TangLogUtil.i(String.format(Locale.getDefault(), "quit:%d %s, %s", meetingId, ret, TraceUtil.getStackTrace()), true);
        return ret;
    }

    /**
     * 结束会议
     */
    public boolean terminate() {
        final boolean ret = mMeeting.Terminate();
        TangLogUtil.i(String.format(Locale.getDefault(), "terminate:%d %s", meetingId, ret), true);
        return ret;
    }

    /**
     * 获取会议设置对象
     */
    public String getSetting() {
        return mMeeting.GetSetting();
    }

    /**
     * 修改会议设置对象
     *
     * @param settingId 会议设置ID
     * @param setting   会议设置内容
     */
    public boolean updateSetting(String settingId, String setting) {
        return mMeeting.UpdateSetting(settingId, setting);
    }

    /**
     * 设置等候室
     */
    public boolean setWaitingRoomStatus(boolean waitting) {
        return mMeeting.SetWaitingRoomStatus(waitting);
    }

    public boolean queryWaitingRoomUserList() {
        return mMeeting.QueryWaitingRoomUserList();
    }

    public boolean updateWaitingUsersStatus(List<Long> uIds, boolean admit) {
        // uIds must be non-null because its size is read directly; it is converted with
        // CommonUtil.list2Vector and passed together with that size.
        return mMeeting.UpdateWaitingUsersStatus(CommonUtil.list2Vector(uIds), uIds.size(), admit);
    }

    /**
     * 与BMS进行数据交互
     */
    public boolean interactiveDataToBMS(String content) {
        // Short-circuit evaluation returns false without a native call when no meeting is bound;
        // querySTTStatusMessage below does the same.
        return mMeeting != null && mMeeting.InteractiveDataToBMS(content);
    }

    /**
     * 查询开启语音转字幕状态消息
     */
    public boolean querySTTStatusMessage() {
        return mMeeting != null && mMeeting.QuerySTTStatusMessage();
    }

    /***********************************************************************************************
     *                          会议直播相关
     ***********************************************************************************************/

    /**
     * 开启直播
     */
    public boolean startLive(String layout, String extraLiveInfo) {
        return mMeeting.StartLive(layout, extraLiveInfo);
    }

    /**
     * 停止直播
     */
    public boolean stopLive() {
        return mMeeting.StopLive();
    }

    /**
     * 获取直播状态
     */
    public boolean getLiveStatus() {
        return mMeeting.GetLiveStatus();
    }

    /**
     * 修改直播布局
     */
    public boolean changeLiveLayout(String layout) {
        return mMeeting.ChangeLiveLayout(layout);
    }

    /**
     * 暂停直播
     */
    public boolean pauseLive() {
        return mMeeting.PauseLive();
    }

    /**
     * 恢复直播
     */
    public boolean resumeLive() {
        return mMeeting.ResumeLive();
    }

    /**
     * 开启测试直播
     */
    public boolean startTestLive(String layout, String extraLiveInfo) {
        return mMeeting.StartTestLive(layout, extraLiveInfo);
    }

    /**
     * 停止测试直播
     */
    public boolean stopTestLive() {
        return mMeeting.StopTestLive();
    }

    /**
     * 静音会议中心
     *
     * @param mute true:静音 false 取消静音
     * @return 调用结果
     */
    public boolean setFollowMuteForMcu(boolean mute) {
        return mMeeting.SetFollowMuteForMcu(mute);
    }

    /**
     * 取消实时语音转字幕
     */
    public void cancelSpeechToText() {
        mMeeting.CancelSpeechToText();
    }

    /**
     * 创建实时语音转字幕
     */
    public void createSpeechToText() {
        mMeeting.CreateSpeechToText();
    }

    /**
     * 批量更新编辑区域
     */
    public void updateSettingParams(long busiId, List<SettingParamItem> itemList) {
        // Items are copied into a freshly created native vector in list order and sent in one
        // call, so an empty list still sends an empty vector.
        SWIGTYPE_p_std__vectorT_SettingParamItem_t itemVector = SettingParamItemVector.CreateVector();
        for(SettingParamItem item : itemList) {
            SettingParamItemVector.Add(itemVector, item);
        }
        mMeeting.UpdateSettingParams(busiId, itemVector);
    }

    /**
     * 开启实时上报数据
     */
    public void openDataStatisticPropertyReport(boolean open) {
        // Does nothing at all, not even logging, when no meeting is bound.
        if(mMeeting != null) {
            TangLogUtil.i("openDataStatisticPropertyReport:" + open, true);
            mMeeting.DataStatisticPropertyOpen(open);
        }
    }

    @Override
    public void OnPropertyChanged(String strName, VariantValue oldValue, VariantValue newValue) {
        // Logs the new value as JSON text through CommonUtil before dispatch; oldValue is passed
        // on but not logged.
        TangLogUtil.i("MeetingManager OnPropertyChanged:" + strName + " " + CommonUtil.printVariantJsonValue(newValue), true);
        // Iterating a CopyOnWriteArrayList walks a snapshot, so a callback can add or remove
        // listeners during dispatch without breaking this loop, and the change shows from the next
        // event. The null check is needed because addMeetingCallBackList accepts a null entry
        // once.
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onPropertyChanged(strName, oldValue, newValue);
        }
        if ("status".equals(strName)) {
            com.tang.meetingsdk.bean.MeetingStatus status = com.tang.meetingsdk.bean.MeetingStatus.typeOfValue(
                    ((Number) CommonUtil.getVariantValue(newValue, -1L)).intValue());
            for (MeetingCallBack callBack : getMeetingCallBackList()) {
                if (callBack != null) callBack.onStatusChanged(status, lastQuitReason);
            }
        }
    }

    /** The reason of the last quit heard, handed with later status changes. */
    private QuitReason lastQuitReason = QuitReason.selfleft;

    /** Users joining, leaving and changing go to the user manager's listeners. */
    @Override
    public void OnUserJoined(com.tang.meetingsdk.IUser user) {
        UserManager users = UserManager.getInstance();
        if (users != null && user != null) {
            boolean waiting = CommonUtil.getPropertyValue("inWaitingRoom", user, false); // joins into the waiting room
            for (com.cydelix.sdk.callback.UserCallBack c : users.getUserCallBackList()) {
                if (waiting) c.onWaitingRoomUsersAdded(new java.util.ArrayList<>(java.util.Collections.singletonList(user.ID())));
                else c.onUsersAdded(java.util.Collections.singletonList(user.ID()));
            }
        }
    }

    @Override
    public void OnUserLeft(long userId) {
        UserManager users = UserManager.getInstance();
        if (users != null) {
            for (com.cydelix.sdk.callback.UserCallBack c : users.getUserCallBackList()) c.onUsersRemoved(java.util.Collections.singletonList(userId));
        }
    }

    @Override
    public void OnUserPropertiesChanged(long userId, com.tang.meetingsdk.IUserPropertiesEvent event) {
        UserManager users = UserManager.getInstance();
        if (users != null) {
            for (com.cydelix.sdk.callback.UserCallBack c : users.getUserCallBackList()) c.onUserPropertiesChanged(userId, event);
            for (long i = 0; i < event.Count(); i++) {
                // the engine flags a user moved into the waiting room (true) or admitted (false)
                if ("inWaitingRoom".equals(event.GetAt(i).getM_pPropertyName())) {
                    boolean waiting = CommonUtil.getVariantValue(event.GetAt(i).getM_pNewValue(), false);
                    for (com.cydelix.sdk.callback.UserCallBack c : users.getUserCallBackList()) {
                        // another user leaves the meeting's list for the room, or comes in from it
                        if (waiting && userId != users.myUid()) c.onUsersRemoved(java.util.Collections.singletonList(userId));
                        if (waiting) c.onWaitingRoomUsersAdded(new java.util.ArrayList<>(java.util.Collections.singletonList(userId)));
                        else c.onWaitingRoomUsersRemoved(new java.util.ArrayList<>(java.util.Collections.singletonList(userId)));
                        if (!waiting && userId != users.myUid()) c.onUsersAdded(java.util.Collections.singletonList(userId));
                    }
                }
            }
        }
    }

    @Override
    public void OnReciveCustomMessage(long uSenderID, String strMsg) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onReceivedCustomMessage(uSenderID, strMsg);
        }
    }

    @Override
    public void OnConfigDataItemChanged(long uKey, String newValue, String oldValue) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onConfigDataItemChanged(uKey, newValue,oldValue);
        }
    }

    @Override
    public void OnStartRecordResult(long errorCode) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onStartRecordResult(errorCode);
        }
    }

    @Override
    public void OnStartRecordResultEx(long errorCode, long ext) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onStartRecordResultEx(errorCode, ext);
        }
    }

    @Override
    public void OnStopRecordResult(long duration) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onStopRecordResult(duration);
        }
    }

    @Override
    public void OnStopRecordResultEx(long uReason, long ext) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onStopRecordResultEx(uReason, ext);
        }
    }

    @Override
    public void OnCallMCUResult(long result, String number, String message) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onCallMCUResult(result, number, message);
        }
    }

    @Override
    public void OnHungupMCUResult(long result, String number, String message) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onHangupMCUResult(result, number, message);
        }
    }

    @Override
    public void OnUpdateLayoutMCUResult(long result) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onUpdateLayoutMCUResult(result);
        }
    }

    @Override
    public void OnQueryConferenceContinued() {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onQueryConferenceContinued();
        }
    }

    @Override
    public void OnNetWorkWarning() {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.OnNetWorkWarning();
        }
    }

    @Override
    public void OnQuit(QuitReason eReason) {
        // The reason is logged before dispatch; the listener list is not cleared here, only in
        // releaseOnQuit.
        TangLogUtil.i("MeetingManager OnQuit:" + eReason);
        lastQuitReason = eReason;
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onQuit(eReason);
        }
    }

    @Override
    public void OnBeforeQuit() {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.OnBeforeQuit();
        }
        // TangHandler's shared instance is released only after every callback has returned from
        // OnBeforeQuit.
        TangHandler.getInstance().release();
    }

    @Override
    public void OnQuitEx(QuitReason eReason, long dwParam) {
        TangLogUtil.i("MeetingManager OnQuitEx:" + eReason + "      subReason" + dwParam);
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onQuitEx(eReason, dwParam);
        }
    }

    @Override
    public void OnLockResource(long uid, String sourceId, long errorCode) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onLockResource(uid, sourceId, errorCode);
        }
    }

    @Override
    public void OnUnLockResource(long uid, String sourceId, long errorCode) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onUnLockResource(uid, sourceId, errorCode);
        }
    }

    @Override
    public void OnSettingChanged(long accountID, String settingID) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onSettingChanged(accountID, settingID);
        }
    }

    @Override
    public void OnLiveOperationFailed(LiveMsgType liveMsgType, long errorCode) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onLiveOperationFailed(liveMsgType, errorCode);
        }
    }

    @Override
    public void OnSetWaitingRoomStatusChanged(boolean status, long uResult) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onSetWaittingRoomStatusChanged(status, uResult);
        }
    }

    @Override
    public void OnUpdateWaitingUsersStatusError(long errorCode) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onUpdateWaitingUsersStatusError(errorCode);
        }
    }

    @Override
    public void OnQueryWaitingStatus(boolean status) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onQueryWaitingStatus(status);
        }
    }

    @Override
    public void OnReciveSTTStatusMessage(long status) {
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onReciveSTTStatusMessage(status);
        }
    }

    @Override
    public void OnMeetingSettingParamsChanged(long busiId, SWIGTYPE_p_std__vectorT_SettingParamItem_t panelData) {
        // The native vector is copied once into a Java list before dispatch, e.g. a vector of size
        // 3 yields items 0, 1 and 2. The same mutable list instance goes to every callback, so a
        // change one callback makes is seen by the next.
        List<SettingParamItem> list = new ArrayList<>();
        for(int i = 0; i < SettingParamItemVector.Size(panelData); i++) {
            list.add(SettingParamItemVector.Get(panelData, i));
        }
        for (MeetingCallBack callBack : getMeetingCallBackList()) {
            if (callBack == null) {
                continue;
            }
            callBack.onMeetingSettingParamsChanged(busiId, list);
        }
    }

    @Override
    public synchronized void delete() {
        // Native teardown runs first, then a warning logs the class name, the hex value from
        // IMeetingEvent.getCPtr and the bound meeting.
        super.delete();
        TangLogUtil.w(String.format(Locale.getDefault(), "%s delete:ox%s %s", this.getClass().getSimpleName(), Long.toHexString(IMeetingEvent.getCPtr(this)), mMeeting), true);
    }

    @Override
    protected void finalize() {
        super.finalize();
        // Logs the same class name and pointer as delete, without the meeting.
        TangLogUtil.w(String.format(Locale.getDefault(), "%s finalize:ox%s", this.getClass().getSimpleName(), Long.toHexString(IMeetingEvent.getCPtr(this))), true);
    }

    private synchronized List<MeetingCallBack> getMeetingCallBackList() {
        // Created lazily and never replaced afterwards, so clear and remove act on the same list
        // that the On* methods iterate.
        if (meetingCallBackList == null) {
            meetingCallBackList = new CopyOnWriteArrayList<>();
        }
        return meetingCallBackList;
    }

    public void addMeetingCallBackList(MeetingCallBack meetingCallBack) {
        // A listener already present by equals is not added again, so each event reaches it once.
        if (!(getMeetingCallBackList().contains(meetingCallBack))) {
            getMeetingCallBackList().add(meetingCallBack);
        }
    }

    public void removeMeetingCallBackList(MeetingCallBack meetingCallBack) {
        // Removing a listener that is not present does nothing.
        if (getMeetingCallBackList().contains(meetingCallBack)) {
            getMeetingCallBackList().remove(meetingCallBack);
        }
    }

    public void clearMeetingCallBackList() {
        // Called by releaseOnQuit; clearing does not affect a dispatch loop already running over
        // its snapshot.
        getMeetingCallBackList().clear();
    }

    @Override
    public boolean isMeetingGroupRelated() {
        return false;
    }

    @Override
    public boolean isMeetingRelated() {
        return true;
    }
}
