/*
 * Director for the events of one meeting: property and setting changes, users joining and leaving, custom messages, record, live, MCU and waiting-room results, and the quit. The engine calls these through meetingsdkJNI.SwigDirector_IMeetingEvent_*.
 */
package com.tang.meetingsdk;

public class IMeetingEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMeetingEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMeetingEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IMeetingEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IMeetingEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IMeetingEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnPropertyChanged(String strName, VariantValue oldValue, VariantValue newValue) {
    meetingsdkJNI.IMeetingEvent_OnPropertyChanged(swigCPtr, this, strName, VariantValue.getCPtr(oldValue), oldValue, VariantValue.getCPtr(newValue), newValue);
  }

  public void OnUserJoined(IUser user) {
    meetingsdkJNI.IMeetingEvent_OnUserJoined(swigCPtr, this, IUser.getCPtr(user), user);
  }

  public void OnUserLeft(long userId) {
    meetingsdkJNI.IMeetingEvent_OnUserLeft(swigCPtr, this, userId);
  }

  /** A user's properties changed (its "power", "userName", "roles", ...). */
  public void OnUserPropertiesChanged(long userId, IUserPropertiesEvent event) {
  }

  public void OnReciveCustomMessage(long uSenderID, String strMsg) {
    meetingsdkJNI.IMeetingEvent_OnReciveCustomMessage(swigCPtr, this, uSenderID, strMsg);
  }

  public void OnConfigDataItemChanged(long uKey, String newValue, String oldValue) {
    meetingsdkJNI.IMeetingEvent_OnConfigDataItemChanged(swigCPtr, this, uKey, newValue, oldValue);
  }

  public void OnStartRecordResult(long errorCode) {
    meetingsdkJNI.IMeetingEvent_OnStartRecordResult(swigCPtr, this, errorCode);
  }

  public void OnStartRecordResultEx(long errorCode, long ext) {
    meetingsdkJNI.IMeetingEvent_OnStartRecordResultEx(swigCPtr, this, errorCode, ext);
  }

  public void OnStopRecordResult(long duration) {
    meetingsdkJNI.IMeetingEvent_OnStopRecordResult(swigCPtr, this, duration);
  }

  public void OnStopRecordResultEx(long uReason, long ext) {
    meetingsdkJNI.IMeetingEvent_OnStopRecordResultEx(swigCPtr, this, uReason, ext);
  }

  public void OnCallMCUResult(long result, String number, String message) {
    meetingsdkJNI.IMeetingEvent_OnCallMCUResult(swigCPtr, this, result, number, message);
  }

  public void OnHungupMCUResult(long result, String number, String message) {
    meetingsdkJNI.IMeetingEvent_OnHungupMCUResult(swigCPtr, this, result, number, message);
  }

  public void OnUpdateLayoutMCUResult(long result) {
    meetingsdkJNI.IMeetingEvent_OnUpdateLayoutMCUResult(swigCPtr, this, result);
  }

  public void OnQueryConferenceContinued() {
    meetingsdkJNI.IMeetingEvent_OnQueryConferenceContinued(swigCPtr, this);
  }

  public void OnNetWorkWarning() {
    meetingsdkJNI.IMeetingEvent_OnNetWorkWarning(swigCPtr, this);
  }

  public void OnBeforeQuit() {
    meetingsdkJNI.IMeetingEvent_OnBeforeQuit(swigCPtr, this);
  }

  public void OnQuit(QuitReason eReason) {
    meetingsdkJNI.IMeetingEvent_OnQuit(swigCPtr, this, eReason.swigValue());
  }

  public void OnQuitEx(QuitReason eReason, long dwParam) {
    meetingsdkJNI.IMeetingEvent_OnQuitEx(swigCPtr, this, eReason.swigValue(), dwParam);
  }

  public void OnLockResource(long uid, String sourceId, long errorCode) {
    meetingsdkJNI.IMeetingEvent_OnLockResource(swigCPtr, this, uid, sourceId, errorCode);
  }

  public void OnUnLockResource(long uid, String sourceId, long errorCode) {
    meetingsdkJNI.IMeetingEvent_OnUnLockResource(swigCPtr, this, uid, sourceId, errorCode);
  }

  public void OnSettingChanged(long accountID, String settingID) {
    meetingsdkJNI.IMeetingEvent_OnSettingChanged(swigCPtr, this, accountID, settingID);
  }

  public void OnLiveOperationFailed(LiveMsgType liveMsgType, long errorCode) {
    meetingsdkJNI.IMeetingEvent_OnLiveOperationFailed(swigCPtr, this, liveMsgType.swigValue(), errorCode);
  }

  public void OnSetWaitingRoomStatusChanged(boolean status, long uResult) {
    meetingsdkJNI.IMeetingEvent_OnSetWaitingRoomStatusChanged(swigCPtr, this, status, uResult);
  }

  public void OnUpdateWaitingUsersStatusError(long errorCode) {
    meetingsdkJNI.IMeetingEvent_OnUpdateWaitingUsersStatusError(swigCPtr, this, errorCode);
  }

  public void OnQueryWaitingStatus(boolean status) {
    meetingsdkJNI.IMeetingEvent_OnQueryWaitingStatus(swigCPtr, this, status);
  }

  public void OnReciveSTTStatusMessage(long status) {
    meetingsdkJNI.IMeetingEvent_OnReciveSTTStatusMessage(swigCPtr, this, status);
  }

  public void OnMeetingSettingParamsChanged(long busiId, SWIGTYPE_p_std__vectorT_SettingParamItem_t panelData) {
    meetingsdkJNI.IMeetingEvent_OnMeetingSettingParamsChanged(swigCPtr, this, busiId, SWIGTYPE_p_std__vectorT_SettingParamItem_t.getCPtr(panelData));
  }

  public IMeetingEvent() {
    this(meetingsdkJNI.new_IMeetingEvent(), true);
    meetingsdkJNI.IMeetingEvent_director_connect(this, swigCPtr, true, true);
  }

}
