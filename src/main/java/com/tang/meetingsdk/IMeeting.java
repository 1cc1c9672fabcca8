/*
 * One joined meeting of the group: its id, its services (streams, hand-up, chat, speech-to-text), its users, and the meeting-level actions (lock, record, live, MCU, waiting room, settings, quit).
 */
package com.tang.meetingsdk;

public class IMeeting {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMeeting(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMeeting obj) {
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
        meetingsdkJNI.delete_IMeeting(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long ID() {
    return meetingsdkJNI.IMeeting_ID(swigCPtr, this);
  }

  public void SetEventListener(IMeetingEvent listener) {
    meetingsdkJNI.IMeeting_SetEventListener(swigCPtr, this, IMeetingEvent.getCPtr(listener), listener);
  }

  public IQSStreamService GetStreamService() {
    long cPtr = meetingsdkJNI.IMeeting_GetStreamService(swigCPtr, this);
    return (cPtr == 0) ? null : new IQSStreamService(cPtr, false);
  }

  public IHandsupMgr GetHandsupMgr() {
    long cPtr = meetingsdkJNI.IMeeting_GetHandsupMgr(swigCPtr, this);
    return (cPtr == 0) ? null : new IHandsupMgr(cPtr, false);
  }

  public IChatMgr GetChatMgr() {
    long cPtr = meetingsdkJNI.IMeeting_GetChatMgr(swigCPtr, this);
    return (cPtr == 0) ? null : new IChatMgr(cPtr, false);
  }

  public IQSSttService GetSttService() {
    long cPtr = meetingsdkJNI.IMeeting_GetSttService(swigCPtr, this);
    return (cPtr == 0) ? null : new IQSSttService(cPtr, false);
  }

  public long GetUserCount() {
    return meetingsdkJNI.IMeeting_GetUserCount(swigCPtr, this);
  }

  public IUser GetUserAt(long index) {
    long cPtr = meetingsdkJNI.IMeeting_GetUserAt(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IUser(cPtr, false);
  }

  public IUser FindUser(long userId) {
    long cPtr = meetingsdkJNI.IMeeting_FindUser(swigCPtr, this, userId);
    return (cPtr == 0) ? null : new IUser(cPtr, false);
  }

  public IUser GetSelf() {
    long cPtr = meetingsdkJNI.IMeeting_GetSelf(swigCPtr, this);
    return (cPtr == 0) ? null : new IUser(cPtr, false);
  }

  public boolean GetPropertyValue(String key, VariantValue value) {
    return meetingsdkJNI.IMeeting_GetPropertyValue(swigCPtr, this, key, VariantValue.getCPtr(value), value);
  }

  public boolean Lock() {
    return meetingsdkJNI.IMeeting_Lock(swigCPtr, this);
  }

  public boolean Unlock() {
    return meetingsdkJNI.IMeeting_Unlock(swigCPtr, this);
  }

  public boolean KickOut(long userId) {
    return meetingsdkJNI.IMeeting_KickOut(swigCPtr, this, userId);
  }

  public boolean SetUserProperty(long userId, String name, String value) {
    return meetingsdkJNI.IMeeting_SetUserProperty(swigCPtr, this, userId, name, value);
  }

  public boolean SendCustomMessage(SWIGTYPE_p_unsigned_int userIds, long count, String message) {
    return meetingsdkJNI.IMeeting_SendCustomMessage(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(userIds), count, message);
  }

  public boolean SetConfigDataItem(long key, String value) {
    return meetingsdkJNI.IMeeting_SetConfigDataItem(swigCPtr, this, key, value);
  }

  public String GetConfigDataItem(long key) {
    return meetingsdkJNI.IMeeting_GetConfigDataItem(swigCPtr, this, key);
  }

  public boolean StartRecord(long storage) {
    return meetingsdkJNI.IMeeting_StartRecord(swigCPtr, this, storage);
  }

  public boolean StopRecord(long storage) {
    return meetingsdkJNI.IMeeting_StopRecord(swigCPtr, this, storage);
  }

  public boolean QueryRecordTime() {
    return meetingsdkJNI.IMeeting_QueryRecordTime(swigCPtr, this);
  }

  public boolean SetRecordPassword(String password) {
    return meetingsdkJNI.IMeeting_SetRecordPassword(swigCPtr, this, password);
  }

  public boolean CallMCU(String account) {
    return meetingsdkJNI.IMeeting_CallMCU(swigCPtr, this, account);
  }

  public boolean HungupMCU(String account) {
    return meetingsdkJNI.IMeeting_HungupMCU(swigCPtr, this, account);
  }

  public boolean ChangeLiveUser() {
    return meetingsdkJNI.IMeeting_ChangeLiveUser(swigCPtr, this);
  }

  public boolean SetConferenceContinued(boolean continued) {
    return meetingsdkJNI.IMeeting_SetConferenceContinued(swigCPtr, this, continued);
  }

  public void SetIsCommentConfigOpen(boolean open) {
    meetingsdkJNI.IMeeting_SetIsCommentConfigOpen(swigCPtr, this, open);
  }

  public boolean Reconnect() {
    return meetingsdkJNI.IMeeting_Reconnect(swigCPtr, this);
  }

  public boolean Quit() {
    return meetingsdkJNI.IMeeting_Quit(swigCPtr, this);
  }

  public boolean Terminate() {
    return meetingsdkJNI.IMeeting_Terminate(swigCPtr, this);
  }

  public String GetSetting() {
    return meetingsdkJNI.IMeeting_GetSetting(swigCPtr, this);
  }

  public boolean UpdateSetting(String settingId, String setting) {
    return meetingsdkJNI.IMeeting_UpdateSetting(swigCPtr, this, settingId, setting);
  }

  public boolean SetWaitingRoomStatus(boolean waiting) {
    return meetingsdkJNI.IMeeting_SetWaitingRoomStatus(swigCPtr, this, waiting);
  }

  public boolean QueryWaitingRoomUserList() {
    return meetingsdkJNI.IMeeting_QueryWaitingRoomUserList(swigCPtr, this);
  }

  public boolean UpdateWaitingUsersStatus(SWIGTYPE_p_std__vectorT_unsigned_int_t userIds, long count, boolean admit) {
    return meetingsdkJNI.IMeeting_UpdateWaitingUsersStatus(swigCPtr, this, SWIGTYPE_p_std__vectorT_unsigned_int_t.getCPtr(userIds), count, admit);
  }

  public boolean InteractiveDataToBMS(String content) {
    return meetingsdkJNI.IMeeting_InteractiveDataToBMS(swigCPtr, this, content);
  }

  public boolean QuerySTTStatusMessage() {
    return meetingsdkJNI.IMeeting_QuerySTTStatusMessage(swigCPtr, this);
  }

  public boolean StartLive(String layout, String extraLiveInfo) {
    return meetingsdkJNI.IMeeting_StartLive(swigCPtr, this, layout, extraLiveInfo);
  }

  public boolean StopLive() {
    return meetingsdkJNI.IMeeting_StopLive(swigCPtr, this);
  }

  public boolean GetLiveStatus() {
    return meetingsdkJNI.IMeeting_GetLiveStatus(swigCPtr, this);
  }

  public boolean ChangeLiveLayout(String layout) {
    return meetingsdkJNI.IMeeting_ChangeLiveLayout(swigCPtr, this, layout);
  }

  public boolean PauseLive() {
    return meetingsdkJNI.IMeeting_PauseLive(swigCPtr, this);
  }

  public boolean ResumeLive() {
    return meetingsdkJNI.IMeeting_ResumeLive(swigCPtr, this);
  }

  public boolean StartTestLive(String layout, String extraLiveInfo) {
    return meetingsdkJNI.IMeeting_StartTestLive(swigCPtr, this, layout, extraLiveInfo);
  }

  public boolean StopTestLive() {
    return meetingsdkJNI.IMeeting_StopTestLive(swigCPtr, this);
  }

  public boolean SetFollowMuteForMcu(boolean mute) {
    return meetingsdkJNI.IMeeting_SetFollowMuteForMcu(swigCPtr, this, mute);
  }

  public void CreateSpeechToText() {
    meetingsdkJNI.IMeeting_CreateSpeechToText(swigCPtr, this);
  }

  public void CancelSpeechToText() {
    meetingsdkJNI.IMeeting_CancelSpeechToText(swigCPtr, this);
  }

  public void UpdateSettingParams(long busiId, SWIGTYPE_p_std__vectorT_SettingParamItem_t items) {
    meetingsdkJNI.IMeeting_UpdateSettingParams(swigCPtr, this, busiId, SWIGTYPE_p_std__vectorT_SettingParamItem_t.getCPtr(items));
  }

  public void DataStatisticPropertyOpen(boolean open) {
    meetingsdkJNI.IMeeting_DataStatisticPropertyOpen(swigCPtr, this, open);
  }

}
