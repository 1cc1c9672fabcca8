package com.cydelix.sdk.callback;

import com.tang.meetingsdk.LiveMsgType;
import com.tang.meetingsdk.QuitReason;
import com.tang.meetingsdk.SettingParamItem;
import com.tang.meetingsdk.VariantValue;
import com.tang.meetingsdk.bean.MeetingStatus;

import java.util.List;

/** Meeting events that MeetingManager fans out; subclasses override what they need. */
public abstract class MeetingCallBack {
    public void onPropertyChanged(String propName, VariantValue oldValue, VariantValue newValue) {}
    public void onReceivedCustomMessage(long fromId, String message) {}
    public void onConfigDataItemChanged(long key, String newValue, String oldValue) {}
    public void onStartRecordResult(long errorCode) {}
    public void onStartRecordResultEx(long errorCode, long ext) {}
    public void onStopRecordResult(long duration) {}
    public void onStopRecordResultEx(long reason, long ext) {}
    public void onCallMCUResult(long result, String number, String message) {}
    public void onHangupMCUResult(long result, String number, String message) {}
    public void onUpdateLayoutMCUResult(long result) {}
    public void onQueryConferenceContinued() {}
    public void OnNetWorkWarning() {}
    public void OnBeforeQuit() {}
    public void onQuit(QuitReason reason) {}
    /** The meeting's "status" changed; [reason] is the last quit reason heard (selfleft before any). */
    public void onStatusChanged(MeetingStatus status, QuitReason reason) {}
    public void onQuitEx(QuitReason reason, long param) {}
    public void onLockResource(long uid, String sourceId, long errorCode) {}
    public void onUnLockResource(long uid, String sourceId, long errorCode) {}
    public void onSettingChanged(long accountId, String settingId) {}
    public void onLiveOperationFailed(LiveMsgType type, long errorCode) {}
    public void onSetWaittingRoomStatusChanged(boolean status, long result) {}
    public void onUpdateWaitingUsersStatusError(long errorCode) {}
    public void onQueryWaitingStatus(boolean status) {}
    public void onReciveSTTStatusMessage(long status) {}
    public void onMeetingSettingParamsChanged(long busiId, List<SettingParamItem> items) {}
}
