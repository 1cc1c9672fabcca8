/*
 * Static bridge to the native meeting engine (library "meetingsdk"). Each proxy method calls the
 * native method named <Proxy>_<method> with the proxy's C++ pointer and the proxy itself; field
 * accessors are <Proxy>_<field>_get/_set, and new_/delete_ allocate and free the native objects.
 * The SwigDirector_* methods run the other way: the engine calls them to reach the Java overrides
 * of the director classes (the *Event listeners, IQSConfig and the device managers).
 */
package com.tang.meetingsdk;

import java.math.BigInteger;

public class meetingsdkJNI {
  static {
    // The engine library is loaded once, when this class is initialized; the module then
    // registers the director callbacks below before any other native call.
    System.loadLibrary("meetingsdk");
    swig_module_init();
  }

  public final static native void delete_Size(long cPtr);
  public final static native long new_Size__SWIG_0();
  public final static native long new_Size__SWIG_1(int arg0, int arg1);
  public final static native void Size_m_width_set(long cPtr, Size self, int arg2);
  public final static native int Size_m_width_get(long cPtr, Size self);
  public final static native void Size_m_height_set(long cPtr, Size self, int arg2);
  public final static native int Size_m_height_get(long cPtr, Size self);
  public final static native void delete_INetDetectionMgrEvent(long cPtr);
  public final static native void INetDetectionMgrEvent_change_ownership(INetDetectionMgrEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void INetDetectionMgrEvent_OnNdNetworkAccessResult(long cPtr, INetDetectionMgrEvent self, int arg2);
  public final static native void INetDetectionMgrEvent_OnNdNetworkConnectResult(long cPtr, INetDetectionMgrEvent self, int arg2);
  public final static native void INetDetectionMgrEvent_OnNdServerConnectResult(long cPtr, INetDetectionMgrEvent self, int arg2);
  public final static native void INetDetectionMgrEvent_OnNdMediaServerConnectResult(long cPtr, INetDetectionMgrEvent self, int arg2, long arg3);
  public final static native void INetDetectionMgrEvent_OnNdDomainParseDuration(long cPtr, INetDetectionMgrEvent self, int arg2, long arg3);
  public final static native void INetDetectionMgrEvent_OnNdConnectDuration(long cPtr, INetDetectionMgrEvent self, int arg2, long arg3);
  public final static native long new_INetDetectionMgrEvent();
  public final static native void INetDetectionMgrEvent_director_connect(INetDetectionMgrEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native int ND_STATUS_DETECTING_get();
  public final static native int ND_STATUS_SUCCESS_get();
  public final static native int ND_STATUS_TIMEOUT_get();
  public final static native void delete_IWatermarkParam(long cPtr);
  public final static native void delete_Point(long cPtr);
  public final static native void Point_m_x_set(long cPtr, Point self, int arg2);
  public final static native int Point_m_x_get(long cPtr, Point self);
  public final static native void Point_m_y_set(long cPtr, Point self, int arg2);
  public final static native int Point_m_y_get(long cPtr, Point self);
  public final static native long new_Point();
  public final static native void delete_IMeeting(long cPtr);
  public final static native long IMeeting_ID(long cPtr, IMeeting self);
  public final static native void IMeeting_SetEventListener(long cPtr, IMeeting self, long arg2, IMeetingEvent arg3);
  public final static native long IMeeting_GetStreamService(long cPtr, IMeeting self);
  public final static native long IMeeting_GetHandsupMgr(long cPtr, IMeeting self);
  public final static native long IMeeting_GetChatMgr(long cPtr, IMeeting self);
  public final static native long IMeeting_GetSttService(long cPtr, IMeeting self);
  public final static native long IMeeting_GetUserCount(long cPtr, IMeeting self);
  public final static native long IMeeting_GetUserAt(long cPtr, IMeeting self, long arg2);
  public final static native long IMeeting_FindUser(long cPtr, IMeeting self, long arg2);
  public final static native long IMeeting_GetSelf(long cPtr, IMeeting self);
  public final static native boolean IMeeting_GetPropertyValue(long cPtr, IMeeting self, String arg2, long arg3, VariantValue arg4);
  public final static native boolean IMeeting_Lock(long cPtr, IMeeting self);
  public final static native boolean IMeeting_Unlock(long cPtr, IMeeting self);
  public final static native boolean IMeeting_KickOut(long cPtr, IMeeting self, long userId);
  public final static native boolean IMeeting_SetUserProperty(long cPtr, IMeeting self, long userId, String name, String value);
  public final static native boolean IMeeting_SendCustomMessage(long cPtr, IMeeting self, long arg2, long arg3, String arg4);
  public final static native boolean IMeeting_SetConfigDataItem(long cPtr, IMeeting self, long arg2, String arg3);
  public final static native String IMeeting_GetConfigDataItem(long cPtr, IMeeting self, long arg2);
  public final static native boolean IMeeting_StartRecord(long cPtr, IMeeting self, long arg2);
  public final static native boolean IMeeting_StopRecord(long cPtr, IMeeting self, long arg2);
  public final static native boolean IMeeting_QueryRecordTime(long cPtr, IMeeting self);
  public final static native boolean IMeeting_SetRecordPassword(long cPtr, IMeeting self, String arg2);
  public final static native boolean IMeeting_CallMCU(long cPtr, IMeeting self, String arg2);
  public final static native boolean IMeeting_HungupMCU(long cPtr, IMeeting self, String arg2);
  public final static native boolean IMeeting_ChangeLiveUser(long cPtr, IMeeting self);
  public final static native boolean IMeeting_SetConferenceContinued(long cPtr, IMeeting self, boolean arg2);
  public final static native void IMeeting_SetIsCommentConfigOpen(long cPtr, IMeeting self, boolean arg2);
  public final static native boolean IMeeting_Reconnect(long cPtr, IMeeting self);
  public final static native boolean IMeeting_Quit(long cPtr, IMeeting self);
  public final static native boolean IMeeting_Terminate(long cPtr, IMeeting self);
  public final static native String IMeeting_GetSetting(long cPtr, IMeeting self);
  public final static native boolean IMeeting_UpdateSetting(long cPtr, IMeeting self, String arg2, String arg3);
  public final static native boolean IMeeting_SetWaitingRoomStatus(long cPtr, IMeeting self, boolean arg2);
  public final static native boolean IMeeting_QueryWaitingRoomUserList(long cPtr, IMeeting self);
  public final static native boolean IMeeting_UpdateWaitingUsersStatus(long cPtr, IMeeting self, long arg2, long arg3, boolean arg4);
  public final static native boolean IMeeting_InteractiveDataToBMS(long cPtr, IMeeting self, String arg2);
  public final static native boolean IMeeting_QuerySTTStatusMessage(long cPtr, IMeeting self);
  public final static native boolean IMeeting_StartLive(long cPtr, IMeeting self, String arg2, String arg3);
  public final static native boolean IMeeting_StopLive(long cPtr, IMeeting self);
  public final static native boolean IMeeting_GetLiveStatus(long cPtr, IMeeting self);
  public final static native boolean IMeeting_ChangeLiveLayout(long cPtr, IMeeting self, String arg2);
  public final static native boolean IMeeting_PauseLive(long cPtr, IMeeting self);
  public final static native boolean IMeeting_ResumeLive(long cPtr, IMeeting self);
  public final static native boolean IMeeting_StartTestLive(long cPtr, IMeeting self, String arg2, String arg3);
  public final static native boolean IMeeting_StopTestLive(long cPtr, IMeeting self);
  public final static native boolean IMeeting_SetFollowMuteForMcu(long cPtr, IMeeting self, boolean arg2);
  public final static native void IMeeting_CreateSpeechToText(long cPtr, IMeeting self);
  public final static native void IMeeting_CancelSpeechToText(long cPtr, IMeeting self);
  public final static native void IMeeting_UpdateSettingParams(long cPtr, IMeeting self, long arg2, long arg3);
  public final static native void IMeeting_DataStatisticPropertyOpen(long cPtr, IMeeting self, boolean arg2);
  public final static native void delete_IMeetingEvent(long cPtr);
  public final static native void IMeetingEvent_change_ownership(IMeetingEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IMeetingEvent_OnPropertyChanged(long cPtr, IMeetingEvent self, String arg2, long arg3, VariantValue arg4, long arg5, VariantValue arg6);
  public final static native void IMeetingEvent_OnUserJoined(long cPtr, IMeetingEvent self, long arg2, IUser arg3);
  public final static native void IMeetingEvent_OnUserLeft(long cPtr, IMeetingEvent self, long arg2);
  public final static native void IMeetingEvent_OnReciveCustomMessage(long cPtr, IMeetingEvent self, long arg2, String arg3);
  public final static native void IMeetingEvent_OnConfigDataItemChanged(long cPtr, IMeetingEvent self, long arg2, String arg3, String arg4);
  public final static native void IMeetingEvent_OnStartRecordResult(long cPtr, IMeetingEvent self, long arg2);
  public final static native void IMeetingEvent_OnStartRecordResultEx(long cPtr, IMeetingEvent self, long arg2, long arg3);
  public final static native void IMeetingEvent_OnStopRecordResult(long cPtr, IMeetingEvent self, long arg2);
  public final static native void IMeetingEvent_OnStopRecordResultEx(long cPtr, IMeetingEvent self, long arg2, long arg3);
  public final static native void IMeetingEvent_OnCallMCUResult(long cPtr, IMeetingEvent self, long arg2, String arg3, String arg4);
  public final static native void IMeetingEvent_OnHungupMCUResult(long cPtr, IMeetingEvent self, long arg2, String arg3, String arg4);
  public final static native void IMeetingEvent_OnUpdateLayoutMCUResult(long cPtr, IMeetingEvent self, long arg2);
  public final static native void IMeetingEvent_OnQueryConferenceContinued(long cPtr, IMeetingEvent self);
  public final static native void IMeetingEvent_OnNetWorkWarning(long cPtr, IMeetingEvent self);
  public final static native void IMeetingEvent_OnBeforeQuit(long cPtr, IMeetingEvent self);
  public final static native void IMeetingEvent_OnQuit(long cPtr, IMeetingEvent self, int arg2);
  public final static native void IMeetingEvent_OnQuitEx(long cPtr, IMeetingEvent self, int arg2, long arg3);
  public final static native void IMeetingEvent_OnLockResource(long cPtr, IMeetingEvent self, long arg2, String arg3, long arg4);
  public final static native void IMeetingEvent_OnUnLockResource(long cPtr, IMeetingEvent self, long arg2, String arg3, long arg4);
  public final static native void IMeetingEvent_OnSettingChanged(long cPtr, IMeetingEvent self, long arg2, String arg3);
  public final static native void IMeetingEvent_OnLiveOperationFailed(long cPtr, IMeetingEvent self, int arg2, long arg3);
  public final static native void IMeetingEvent_OnSetWaitingRoomStatusChanged(long cPtr, IMeetingEvent self, boolean arg2, long arg3);
  public final static native void IMeetingEvent_OnUpdateWaitingUsersStatusError(long cPtr, IMeetingEvent self, long arg2);
  public final static native void IMeetingEvent_OnQueryWaitingStatus(long cPtr, IMeetingEvent self, boolean arg2);
  public final static native void IMeetingEvent_OnReciveSTTStatusMessage(long cPtr, IMeetingEvent self, long arg2);
  public final static native void IMeetingEvent_OnMeetingSettingParamsChanged(long cPtr, IMeetingEvent self, long arg2, long arg3);
  public final static native long new_IMeetingEvent();
  public final static native void IMeetingEvent_director_connect(IMeetingEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IQSStreamService(long cPtr);
  public final static native void IQSStreamService_change_ownership(IQSStreamService obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSStreamService_AddStreamEvent(long cPtr, IQSStreamService self, int arg2, long arg3, IQSStreamEvent arg4);
  public final static native void IQSStreamService_RemoveStreamEvent(long cPtr, IQSStreamService self, int arg2, long arg3, IQSStreamEvent arg4);
  public final static native void IQSStreamService_ClearStreamEvent(long cPtr, IQSStreamService self);
  public final static native long IQSStreamService_LoadStreamList(long cPtr, IQSStreamService self);
  public final static native boolean IQSStreamService_AssignVideoToHardware(long cPtr, IQSStreamService self, long arg2, long arg3);
  public final static native boolean IQSStreamService_QueryVideoAssignedToHardware(long cPtr, IQSStreamService self);
  public final static native boolean IQSStreamService_StartCarousel(long cPtr, IQSStreamService self);
  public final static native boolean IQSStreamService_StopCarousel(long cPtr, IQSStreamService self);
  public final static native boolean IQSStreamService_QueryCarouselStatus(long cPtr, IQSStreamService self);
  public final static native long IQSStreamService_GetStream(long cPtr, IQSStreamService self, int arg2, long arg3);
  public final static native long IQSStreamService_CheckShare(long cPtr, IQSStreamService self, long arg2);
  public final static native boolean IQSStreamService_StartIphonePreview(long cPtr, IQSStreamService self, String arg2, long arg3, IMemeoryRender arg4);
  public final static native boolean IQSStreamService_StopIphonePreview(long cPtr, IQSStreamService self, String arg2);
  public final static native int IQSStreamService_InviteRemoteControl(long cPtr, IQSStreamService self, long arg2, long arg3);
  public final static native int IQSStreamService_AnswerRemoteControlInvite(long cPtr, IQSStreamService self, long arg2, long arg3, int arg4);
  public final static native int IQSStreamService_RequestRemoteControl(long cPtr, IQSStreamService self, long arg2);
  public final static native int IQSStreamService_AnswerRemoteControlRequest(long cPtr, IQSStreamService self, long arg2, long arg3, int arg4, long arg5);
  public final static native int IQSStreamService_StartRemoteControl(long cPtr, IQSStreamService self, long arg2, long arg3, int arg4);
  public final static native int IQSStreamService_StopRemoteControl(long cPtr, IQSStreamService self, long arg2, long arg3, int arg4);
  public final static native int IQSStreamService_SendRemoteControlKeyData(long cPtr, IQSStreamService self, long arg2);
  public final static native int IQSStreamService_SendRemoteControlPointerData(long cPtr, IQSStreamService self, long arg2);
  public final static native int IQSStreamService_ReconverRemoteControlStatus(long cPtr, IQSStreamService self);
  public final static native long new_IQSStreamService();
  public final static native void IQSStreamService_director_connect(IQSStreamService obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IHandsupMgr(long cPtr);
  public final static native void IHandsupMgr_change_ownership(IHandsupMgr obj, long cPtr, boolean takeOrRelease);
  public final static native void IHandsupMgr_SetEvent(long cPtr, IHandsupMgr self, long arg2, IHandsupMgrEvent arg3);
  public final static native long IHandsupMgr_Count(long cPtr, IHandsupMgr self);
  public final static native long IHandsupMgr_GetAt(long cPtr, IHandsupMgr self, long arg2);
  public final static native boolean IHandsupMgr_RequestHandsup(long cPtr, IHandsupMgr self, String arg2);
  public final static native boolean IHandsupMgr_CancelHandsup(long cPtr, IHandsupMgr self, long arg2, long arg3, long arg4);
  public final static native boolean IHandsupMgr_AllowClientMemberSpeak(long cPtr, IHandsupMgr self, long arg2);
  public final static native boolean IHandsupMgr_AllowPhoneMemberSpeak(long cPtr, IHandsupMgr self, String arg2);
  public final static native boolean IHandsupMgr_AllowLiveMemberSpeak(long cPtr, IHandsupMgr self, String arg2);
  public final static native boolean IHandsupMgr_InviteMemberToSpeak(long cPtr, IHandsupMgr self, long arg2);
  public final static native long new_IHandsupMgr();
  public final static native void IHandsupMgr_director_connect(IHandsupMgr obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IChatMgr(long cPtr);
  public final static native void IChatMgr_SetEvent(long cPtr, IChatMgr self, long arg2, IChatMgrEvent arg3);
  public final static native boolean IChatMgr_SendChatMessage(long cPtr, IChatMgr self, long arg2, String arg3);
  public final static native void delete_IQSSttService(long cPtr);
  public final static native void IQSSttService_change_ownership(IQSSttService obj, long cPtr, boolean takeOrRelease);
  public final static native boolean IQSSttService_UpdateSourceLang(long cPtr, IQSSttService self, String arg2);
  public final static native boolean IQSSttService_StartSubtitle(long cPtr, IQSSttService self, boolean arg2);
  public final static native boolean IQSSttService_StopSubtitle(long cPtr, IQSSttService self);
  public final static native boolean IQSSttService_StartTranslate(long cPtr, IQSSttService self, String arg2);
  public final static native boolean IQSSttService_StopTranslate(long cPtr, IQSSttService self);
  public final static native String IQSSttService_GetSourceLang(long cPtr, IQSSttService self);
  public final static native long new_IQSSttService();
  public final static native void IQSSttService_director_connect(IQSSttService obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IUser(long cPtr);
  public final static native long IUser_ID(long cPtr, IUser self);
  public final static native long IUser_Roles(long cPtr, IUser self);
  public final static native boolean IUser_GetPropertyValue(long cPtr, IUser self, String arg2, long arg3, VariantValue arg4);
  public final static native String IUser_Name(long cPtr, IUser self);
  public final static native String IUser_Email(long cPtr, IUser self);
  public final static native String IUser_Phone(long cPtr, IUser self);
  public final static native int IUser_Type(long cPtr, IUser self);
  public final static native void delete_VariantValue(long cPtr);
  public final static native void VariantValue_m_vt_set(long cPtr, VariantValue self, int arg2);
  public final static native int VariantValue_m_vt_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_bVal_set(long cPtr, VariantValue self, boolean arg2);
  public final static native boolean VariantValue_m_bVal_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_i4Val_set(long cPtr, VariantValue self, int arg2);
  public final static native int VariantValue_m_i4Val_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_ui4Val_set(long cPtr, VariantValue self, long arg2);
  public final static native long VariantValue_m_ui4Val_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_i8Val_set(long cPtr, VariantValue self, long arg2);
  public final static native long VariantValue_m_i8Val_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_ui8Val_set(long cPtr, VariantValue self, BigInteger arg2);
  public final static native BigInteger VariantValue_m_ui8Val_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_r4Val_set(long cPtr, VariantValue self, float arg2);
  public final static native float VariantValue_m_r4Val_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_r8Val_set(long cPtr, VariantValue self, double arg2);
  public final static native double VariantValue_m_r8Val_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_strVal_set(long cPtr, VariantValue self, String arg2);
  public final static native String VariantValue_m_strVal_get(long cPtr, VariantValue self);
  public final static native void VariantValue_m_pSetVal_set(long cPtr, VariantValue self, long arg2);
  public final static native long VariantValue_m_pSetVal_get(long cPtr, VariantValue self);
  public final static native long new_VariantValue();
  public final static native void VariantValue_m_pVal_set(long cPtr, VariantValue self, long arg2, VariantValue.RefString arg3);
  public final static native long VariantValue_m_pVal_get(long cPtr, VariantValue self);
  public final static native void delete_VariantValue_RefString(long cPtr);
  public final static native long new_VariantValue_RefString(String arg0);
  public final static native String VariantValue_RefString_c_str(long cPtr, VariantValue.RefString self);
  public final static native void delete_IChatMgrEvent(long cPtr);
  public final static native void IChatMgrEvent_change_ownership(IChatMgrEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IChatMgrEvent_OnChatMessageReceived(long cPtr, IChatMgrEvent self, long arg2, long arg3, String arg4);
  public final static native long new_IChatMgrEvent();
  public final static native void IChatMgrEvent_director_connect(IChatMgrEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IHandsupMgrEvent(long cPtr);
  public final static native void IHandsupMgrEvent_change_ownership(IHandsupMgrEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IHandsupMgrEvent_OnHandsupUserListSucceed(long cPtr, IHandsupMgrEvent self);
  public final static native void IHandsupMgrEvent_OnHandsupUserListFailed(long cPtr, IHandsupMgrEvent self, long arg2);
  public final static native void IHandsupMgrEvent_OnRequestHandsupNotify(long cPtr, IHandsupMgrEvent self, long arg2, IHandsupMember arg3, boolean arg4);
  public final static native void IHandsupMgrEvent_OnRequestHandsupErr(long cPtr, IHandsupMgrEvent self, long arg2, IHandsupMember arg3, long arg4);
  public final static native void IHandsupMgrEvent_OnCancelHandsup(long cPtr, IHandsupMgrEvent self, long arg2);
  public final static native void IHandsupMgrEvent_OnCancelHandsupErr(long cPtr, IHandsupMgrEvent self, long arg2, long arg3);
  public final static native void IHandsupMgrEvent_OnAllowToSpeakNotify(long cPtr, IHandsupMgrEvent self, long arg2, IHandsupMember arg3);
  public final static native void IHandsupMgrEvent_OnAllowToSpeakErr(long cPtr, IHandsupMgrEvent self, long arg2, IHandsupMember arg3, long arg4);
  public final static native void IHandsupMgrEvent_OnInviteToSpeakNotify(long cPtr, IHandsupMgrEvent self, long arg2, long arg3);
  public final static native void IHandsupMgrEvent_OnInviteToSpeakErr(long cPtr, IHandsupMgrEvent self, long arg2, long arg3);
  public final static native long new_IHandsupMgrEvent();
  public final static native void IHandsupMgrEvent_director_connect(IHandsupMgrEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IHandsupMember(long cPtr);
  public final static native void IHandsupMember_change_ownership(IHandsupMember obj, long cPtr, boolean takeOrRelease);
  public final static native int IHandsupMember_Type(long cPtr, IHandsupMember self);
  public final static native int IHandsupMember_OperType(long cPtr, IHandsupMember self);
  public final static native long IHandsupMember_UserID(long cPtr, IHandsupMember self);
  public final static native int IHandsupMember_Status(long cPtr, IHandsupMember self);
  public final static native String IHandsupMember_PhoneNum(long cPtr, IHandsupMember self);
  public final static native String IHandsupMember_Name(long cPtr, IHandsupMember self);
  public final static native String IHandsupMember_LiveID(long cPtr, IHandsupMember self);
  public final static native String IHandsupMember_FaceURL(long cPtr, IHandsupMember self);
  public final static native String IHandsupMember_Email(long cPtr, IHandsupMember self);
  public final static native String IHandsupMember_Extend(long cPtr, IHandsupMember self);
  public final static native BigInteger IHandsupMember_HandsupStamp(long cPtr, IHandsupMember self);
  public final static native BigInteger IHandsupMember_AllowSpeakStamp(long cPtr, IHandsupMember self);
  public final static native String IHandsupMember_Content(long cPtr, IHandsupMember self);
  public final static native long new_IHandsupMember();
  public final static native void IHandsupMember_director_connect(IHandsupMember obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native int HandsupUserType_unknow_get();
  public final static native int HandsupUserType_client_get();
  public final static native int HandsupUserType_live_get();
  public final static native int HandsupUserType_phone_get();
  public final static native int UserType_net_get();
  public final static native int UserType_phone_get();
  public final static native int HandsupStatus_handsup_get();
  public final static native int HandsupStatus_speaking_get();
  public final static native void delete_IQSStreamEvent(long cPtr);
  public final static native void IQSStreamEvent_change_ownership(IQSStreamEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSStreamEvent_OnStreamAdded(long cPtr, IQSStreamEvent self, int arg2, long arg3);
  public final static native void IQSStreamEvent_OnStreamRemoved(long cPtr, IQSStreamEvent self, int arg2, long arg3);
  public final static native long new_IQSStreamEvent();
  public final static native void IQSStreamEvent_director_connect(IQSStreamEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IQSStreamVector(long cPtr);
  public final static native void IQSStreamVector_change_ownership(IQSStreamVector obj, long cPtr, boolean takeOrRelease);
  public final static native long IQSStreamVector_Count(long cPtr, IQSStreamVector self);
  public final static native long IQSStreamVector_GetAt(long cPtr, IQSStreamVector self, long arg2);
  public final static native void IQSStreamVector_Destroy(long cPtr, IQSStreamVector self);
  public final static native long new_IQSStreamVector();
  public final static native void IQSStreamVector_director_connect(IQSStreamVector obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IQSStream(long cPtr);
  public final static native void IQSStream_change_ownership(IQSStream obj, long cPtr, boolean takeOrRelease);
  public final static native int IQSStream_GetStreamType(long cPtr, IQSStream self);
  public final static native long IQSStream_GetStreamId(long cPtr, IQSStream self);
  public final static native long IQSStream_GetSourceId(long cPtr, IQSStream self);
  public final static native long new_IQSStream();
  public final static native void IQSStream_director_connect(IQSStream obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IMemeoryRender(long cPtr);
  public final static native void IMemeoryRender_change_ownership(IMemeoryRender obj, long cPtr, boolean takeOrRelease);
  public final static native void IMemeoryRender_OnRenderBackgroud(long cPtr, IMemeoryRender self, long arg2, IImageBuffer arg3);
  public final static native void IMemeoryRender_OnRenderGraphic__SWIG_0(long cPtr, IMemeoryRender self, long arg2, IGraphicData arg3);
  public final static native void IMemeoryRender_OnRenderGraphic__SWIG_1(long cPtr, IMemeoryRender self, long arg2, IGraphicData arg3, long arg4);
  public final static native void IMemeoryRender_OnSave(long cPtr, IMemeoryRender self, String arg2);
  public final static native void IMemeoryRender_AddRenderEvent(long cPtr, IMemeoryRender self, long arg2, IMemoryRenderEvent arg3);
  public final static native void IMemeoryRender_RemoveRenderEvent(long cPtr, IMemeoryRender self, long arg2, IMemoryRenderEvent arg3);
  public final static native boolean IMemeoryRender_GetRectSize(long cPtr, IMemeoryRender self, long arg2, long arg3);
  public final static native boolean IMemeoryRender_FrameCoordinate2PicCoordinate(long cPtr, IMemeoryRender self, int arg2, int arg3, long arg4, long arg5);
  public final static native void IMemeoryRender_SetTransparentPropertyModel(long cPtr, IMemeoryRender self, String arg2);
  public final static native void IMemeoryRender_SetTransparentPropertyModelSwigExplicitIMemeoryRender(long cPtr, IMemeoryRender self, String arg2);
  public final static native long new_IMemeoryRender();
  public final static native void IMemeoryRender_director_connect(IMemeoryRender obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IImageBuffer(long cPtr);
  public final static native void delete_IGraphicData(long cPtr);
  public final static native void IGraphicData_change_ownership(IGraphicData obj, long cPtr, boolean takeOrRelease);
  public final static native int IGraphicData_Type(long cPtr, IGraphicData self);
  public final static native long new_IGraphicData();
  public final static native void IGraphicData_director_connect(IGraphicData obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IMemoryRenderEvent(long cPtr);
  public final static native void IMemoryRenderEvent_OnUpdateVideoData(long cPtr, IMemoryRenderEvent self, long arg2, IImageBuffer arg3, String arg4);
  public final static native void IMemoryRenderEvent_OnEnableWatermark(long cPtr, IMemoryRenderEvent self, long arg2, IEnableWatermark arg3);
  public final static native void IMemoryRenderEvent_OnUpdateWatermarkParams(long cPtr, IMemoryRenderEvent self, long arg2, IWatermarkParam arg3);
  public final static native void IMemoryRenderEvent_OnUpdateWatermarkContent(long cPtr, IMemoryRenderEvent self, long arg2, IWatermarkContent arg3);
  public final static native void IMemoryRenderEvent_OnRenderMgrDestory(long cPtr, IMemoryRenderEvent self);
  public final static native void IMemoryRenderEvent_GetRectSize(long cPtr, IMemoryRenderEvent self, long arg2, long arg3);
  public final static native long IMemoryRenderEvent_FrameCoordinate2PicCoordinate(long cPtr, IMemoryRenderEvent self, int arg2, int arg3);
  public final static native void delete_IEnableWatermark(long cPtr);
  public final static native void delete_IWatermarkContent(long cPtr);
  public final static native void delete_IMouseCursorsInfo(long cPtr);
  public final static native long IQSVideoStream_SWIGUpcast(long cPtr);
  public final static native void delete_IQSVideoStream(long cPtr);
  public final static native String IQSVideoStream_GetDeviceId(long cPtr, IQSVideoStream self);
  public final static native boolean IQSVideoStream_GetIsHidden(long cPtr, IQSVideoStream self);
  public final static native boolean IQSVideoStream_StartView(long cPtr, IQSVideoStream self, long arg2, IMemeoryRender arg3);
  public final static native boolean IQSVideoStream_StopView(long cPtr, IQSVideoStream self);
  public final static native boolean IQSVideoStream_StartShare(long cPtr, IQSVideoStream self, String arg2);
  public final static native boolean IQSVideoStream_StopShare(long cPtr, IQSVideoStream self);
  public final static native boolean IQSVideoStream_ChangeShareDevice(long cPtr, IQSVideoStream self, String arg2);
  public final static native boolean IQSVideoStream_ChangeViewResolution(long cPtr, IQSVideoStream self, long arg2, long arg3);
  public final static native boolean IQSVideoStream_SetVideoQualityLevelSupport(long cPtr, IQSVideoStream self, long arg2);
  public final static native void delete_StringVector(long cPtr);
  public final static native long StringVector_CreateVector();
  public final static native void StringVector_DeleteVector(long cPtr);
  public final static native void StringVector_Add(long cPtr, String arg1);
  public final static native long new_StringVector();
  public final static native void delete_IQSDeviceEvent(long cPtr);
  public final static native void IQSDeviceEvent_change_ownership(IQSDeviceEvent obj, long cPtr, boolean takeOrRelease);
  public final static native long new_IQSDeviceEvent();
  public final static native void IQSDeviceEvent_director_connect(IQSDeviceEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native long IQSSpeakerEvent_SWIGUpcast(long cPtr);
  public final static native void delete_IQSSpeakerEvent(long cPtr);
  public final static native void IQSSpeakerEvent_change_ownership(IQSSpeakerEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSSpeakerEvent_OnSpeakerVolumeReport(long cPtr, IQSSpeakerEvent self, long arg2);
  public final static native void IQSSpeakerEvent_OnSpeakerRealtimeVolumeReport(long cPtr, IQSSpeakerEvent self, long arg2);
  public final static native void IQSSpeakerEvent_OnSpeakerErrorCodeReport(long cPtr, IQSSpeakerEvent self, long arg2);
  public final static native void IQSSpeakerEvent_OnSysCurrentSpeakerChanged(long cPtr, IQSSpeakerEvent self, String arg2, String arg3);
  public final static native void IQSSpeakerEvent_OnSpeakerMuteStatusChanged(long cPtr, IQSSpeakerEvent self, long arg2);
  public final static native long new_IQSSpeakerEvent();
  public final static native void IQSSpeakerEvent_director_connect(IQSSpeakerEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IGraphicToolTypeData(long cPtr);
  public final static native void delete_VideoEngineConf(long cPtr);
  public final static native void VideoEngineConf_m_strDeviceID_set(long cPtr, VideoEngineConf self, String arg2);
  public final static native String VideoEngineConf_m_strDeviceID_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_uWidth_set(long cPtr, VideoEngineConf self, long arg2);
  public final static native long VideoEngineConf_m_uWidth_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_uHeight_set(long cPtr, VideoEngineConf self, long arg2);
  public final static native long VideoEngineConf_m_uHeight_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_fps_set(long cPtr, VideoEngineConf self, long arg2);
  public final static native long VideoEngineConf_m_fps_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_br_set(long cPtr, VideoEngineConf self, long[] arg2);
  public final static native long[] VideoEngineConf_m_br_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_eSourceType_set(long cPtr, VideoEngineConf self, int arg2);
  public final static native int VideoEngineConf_m_eSourceType_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_eEncodeType_set(long cPtr, VideoEngineConf self, int arg2);
  public final static native int VideoEngineConf_m_eEncodeType_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_sendFun_set(long cPtr, VideoEngineConf self, long arg2);
  public final static native long VideoEngineConf_m_sendFun_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_encLevel_set(long cPtr, VideoEngineConf self, long arg2);
  public final static native long VideoEngineConf_m_encLevel_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_uType_set(long cPtr, VideoEngineConf self, int arg2);
  public final static native int VideoEngineConf_m_uType_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_hwDecodeFlag_set(long cPtr, VideoEngineConf self, int arg2);
  public final static native int VideoEngineConf_m_hwDecodeFlag_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_tsSetDecodeResolution_set(long cPtr, VideoEngineConf self, BigInteger arg2);
  public final static native BigInteger VideoEngineConf_m_tsSetDecodeResolution_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_isFromDelayCall_set(long cPtr, VideoEngineConf self, boolean arg2);
  public final static native boolean VideoEngineConf_m_isFromDelayCall_get(long cPtr, VideoEngineConf self);
  public final static native void VideoEngineConf_m_isDelaying_set(long cPtr, VideoEngineConf self, boolean arg2);
  public final static native boolean VideoEngineConf_m_isDelaying_get(long cPtr, VideoEngineConf self);
  public final static native long new_VideoEngineConf();
  public final static native int VideoInstanceType_InstanceHide_get();
  public final static native int VideoInstanceType_InstanceNormal_get();
  public final static native int VideoInstanceType_InstanceOld_get();
  public final static native void delete_WatermarkParam(long cPtr);
  public final static native void WatermarkParam_m_strFontName_set(long cPtr, WatermarkParam self, String arg2);
  public final static native String WatermarkParam_m_strFontName_get(long cPtr, WatermarkParam self);
  public final static native void WatermarkParam_m_uFontSize_set(long cPtr, WatermarkParam self, long arg2);
  public final static native long WatermarkParam_m_uFontSize_get(long cPtr, WatermarkParam self);
  public final static native void WatermarkParam_m_uColor_set(long cPtr, WatermarkParam self, long arg2);
  public final static native long WatermarkParam_m_uColor_get(long cPtr, WatermarkParam self);
  public final static native void WatermarkParam_m_fAngle_set(long cPtr, WatermarkParam self, float arg2);
  public final static native float WatermarkParam_m_fAngle_get(long cPtr, WatermarkParam self);
  public final static native void WatermarkParam_m_uColumnSpace_set(long cPtr, WatermarkParam self, long arg2);
  public final static native long WatermarkParam_m_uColumnSpace_get(long cPtr, WatermarkParam self);
  public final static native void WatermarkParam_m_uLineSpace_set(long cPtr, WatermarkParam self, long arg2);
  public final static native long WatermarkParam_m_uLineSpace_get(long cPtr, WatermarkParam self);
  public final static native long new_WatermarkParam();
  public final static native void delete_IQSDevice(long cPtr);
  public final static native void IQSDevice_change_ownership(IQSDevice obj, long cPtr, boolean takeOrRelease);
  public final static native int IQSDevice_GetDeviceType(long cPtr, IQSDevice self);
  public final static native String IQSDevice_GetDeviceId(long cPtr, IQSDevice self);
  public final static native long new_IQSDevice();
  public final static native void IQSDevice_director_connect(IQSDevice obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native long IQSSpeaker_SWIGUpcast(long cPtr);
  public final static native void delete_IQSSpeaker(long cPtr);
  public final static native void IQSSpeaker_change_ownership(IQSSpeaker obj, long cPtr, boolean takeOrRelease);
  public final static native long IQSSpeaker_GetVolume(long cPtr, IQSSpeaker self);
  public final static native boolean IQSSpeaker_SetVolume(long cPtr, IQSSpeaker self, long arg2);
  public final static native String IQSSpeaker_GetTopologyId(long cPtr, IQSSpeaker self);
  public final static native boolean IQSSpeaker_StartRealtimeVolumeReport(long cPtr, IQSSpeaker self);
  public final static native boolean IQSSpeaker_StopRealtimeVolumeReport(long cPtr, IQSSpeaker self);
  public final static native boolean IQSSpeaker_StartPlaySoundVolumeReport(long cPtr, IQSSpeaker self);
  public final static native boolean IQSSpeaker_StopPlaySoundVolumeReport(long cPtr, IQSSpeaker self);
  public final static native boolean IQSSpeaker_StartPlaySound(long cPtr, IQSSpeaker self, String arg2, boolean arg3);
  public final static native boolean IQSSpeaker_StopPlaySound(long cPtr, IQSSpeaker self);
  public final static native boolean IQSSpeaker_SetSystemOutputMute(long cPtr, IQSSpeaker self, boolean arg2);
  public final static native boolean IQSSpeaker_GetSystemOutputMute(long cPtr, IQSSpeaker self, long arg2);
  public final static native boolean IQSSpeaker_SetLoudspeakerStatus(long cPtr, IQSSpeaker self, boolean arg2);
  public final static native boolean IQSSpeaker_GetLoudspeakerStatus(long cPtr, IQSSpeaker self, long arg2);
  public final static native String IQSSpeaker_GetSysCurrentDevice(long cPtr, IQSSpeaker self);
  public final static native long new_IQSSpeaker();
  public final static native void IQSSpeaker_director_connect(IQSSpeaker obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IUserPropertiesEvent(long cPtr);
  public final static native long IUserPropertiesEvent_Count(long cPtr, IUserPropertiesEvent self);
  public final static native long IUserPropertiesEvent_GetAt(long cPtr, IUserPropertiesEvent self, long arg2);
  public final static native void delete_UserPropertyItem(long cPtr);
  public final static native void UserPropertyItem_m_pPropertyName_set(long cPtr, UserPropertyItem self, String arg2);
  public final static native String UserPropertyItem_m_pPropertyName_get(long cPtr, UserPropertyItem self);
  public final static native void UserPropertyItem_m_pOldValue_set(long cPtr, UserPropertyItem self, long arg2, VariantValue arg3);
  public final static native long UserPropertyItem_m_pOldValue_get(long cPtr, UserPropertyItem self);
  public final static native void UserPropertyItem_m_pNewValue_set(long cPtr, UserPropertyItem self, long arg2, VariantValue arg3);
  public final static native long UserPropertyItem_m_pNewValue_get(long cPtr, UserPropertyItem self);
  public final static native long new_UserPropertyItem();
  public final static native void delete_MediaServerConnectResVector(long cPtr);
  public final static native long MediaServerConnectResVector_CreateVector();
  public final static native void MediaServerConnectResVector_Add(long cPtr, long arg1, MediaServerConnectRes arg2);
  public final static native long MediaServerConnectResVector_Get(long cPtr, int arg1);
  public final static native long MediaServerConnectResVector_Size(long cPtr);
  public final static native long new_MediaServerConnectResVector();
  public final static native void delete_MediaServerConnectRes(long cPtr);
  public final static native void MediaServerConnectRes_strIp_set(long cPtr, MediaServerConnectRes self, String arg2);
  public final static native String MediaServerConnectRes_strIp_get(long cPtr, MediaServerConnectRes self);
  public final static native void MediaServerConnectRes_uPort_set(long cPtr, MediaServerConnectRes self, long arg2);
  public final static native long MediaServerConnectRes_uPort_get(long cPtr, MediaServerConnectRes self);
  public final static native void MediaServerConnectRes_uRetry_set(long cPtr, MediaServerConnectRes self, long arg2);
  public final static native long MediaServerConnectRes_uRetry_get(long cPtr, MediaServerConnectRes self);
  public final static native void MediaServerConnectRes_uDuration_set(long cPtr, MediaServerConnectRes self, long arg2);
  public final static native long MediaServerConnectRes_uDuration_get(long cPtr, MediaServerConnectRes self);
  public final static native void MediaServerConnectRes_nResult_set(long cPtr, MediaServerConnectRes self, int arg2);
  public final static native int MediaServerConnectRes_nResult_get(long cPtr, MediaServerConnectRes self);
  public final static native long new_MediaServerConnectRes();
  public final static native long IQSDesktopStream_SWIGUpcast(long cPtr);
  public final static native void delete_IQSDesktopStream(long cPtr);
  public final static native void delete_ConnectServerInfo(long cPtr);
  public final static native void ConnectServerInfo_strIp_set(long cPtr, ConnectServerInfo self, String arg2);
  public final static native String ConnectServerInfo_strIp_get(long cPtr, ConnectServerInfo self);
  public final static native void ConnectServerInfo_uPort_set(long cPtr, ConnectServerInfo self, long arg2);
  public final static native long ConnectServerInfo_uPort_get(long cPtr, ConnectServerInfo self);
  public final static native long new_ConnectServerInfo();
  public final static native void delete_VoiceMonitor(long cPtr);
  public final static native long new_VoiceMonitor();
  public final static native void VoiceMonitor_Reset(long cPtr, VoiceMonitor self);
  public final static native void VoiceMonitor_ClearRef(long cPtr, VoiceMonitor self);
  public final static native boolean VoiceMonitor_IsActiveVoiceOverFlow(long cPtr, VoiceMonitor self, boolean arg2);
  public final static native void delete_IAddGraphicGraphicData(long cPtr);
  public final static native long IQSAudioStream_SWIGUpcast(long cPtr);
  public final static native void delete_IQSAudioStream(long cPtr);
  public final static native void IQSAudioStream_change_ownership(IQSAudioStream obj, long cPtr, boolean takeOrRelease);
  public final static native boolean IQSAudioStream_StartVoip(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_StopVoip__SWIG_1(long cPtr, IQSAudioStream self, long arg2);
  public final static native boolean IQSAudioStream_StopVoip__SWIG_0(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_StartShareSystemSound(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_StopShareSystemSound(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_KeepAlive(long cPtr, IQSAudioStream self, boolean arg2);
  public final static native boolean IQSAudioStream_Call(long cPtr, IQSAudioStream self, long arg2, IPhoneInfoList arg3);
  public final static native boolean IQSAudioStream_Hangup(long cPtr, IQSAudioStream self, long arg2, IPhoneInfoList arg3, boolean arg4);
  public final static native boolean IQSAudioStream_EnableBroadcastTone(long cPtr, IQSAudioStream self, boolean arg2);
  public final static native boolean IQSAudioStream_EnableHearInMute(long cPtr, IQSAudioStream self, boolean arg2);
  public final static native boolean IQSAudioStream_BindPhoneToDataUser(long cPtr, IQSAudioStream self, long arg2, long arg3);
  public final static native boolean IQSAudioStream_UpdatePhoneUserName(long cPtr, IQSAudioStream self, long arg2, String arg3);
  public final static native boolean IQSAudioStream_GetVoiceInfo(long cPtr, IQSAudioStream self, String arg2, long arg3, VariantValue arg4);
  public final static native boolean IQSAudioStream_MuteAll(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_UnmuteAll(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_MuteUser(long cPtr, IQSAudioStream self, long arg2, long arg3);
  public final static native boolean IQSAudioStream_UnmuteUser(long cPtr, IQSAudioStream self, long arg2, long arg3);
  public final static native boolean IQSAudioStream_EnablePhoneUserHandUpSupport(long cPtr, IQSAudioStream self, boolean arg2);
  public final static native boolean IQSAudioStream_UpdateAudioDeviceInfo(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_IncomingPhoneCallStatusChanged(long cPtr, IQSAudioStream self, long arg2);
  public final static native boolean IQSAudioStream_TransferPstnToMeeting(long cPtr, IQSAudioStream self, long arg2, long arg3, long arg4);
  public final static native boolean IQSAudioStream_StartMusicShare(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_StopMusicShare(long cPtr, IQSAudioStream self);
  public final static native boolean IQSAudioStream_ReqSyncUserState(long cPtr, IQSAudioStream self, long arg2, long arg3);
  public final static native long new_IQSAudioStream();
  public final static native void IQSAudioStream_director_connect(IQSAudioStream obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IPhoneInfoList(long cPtr);
  public final static native void IPhoneInfoList_change_ownership(IPhoneInfoList obj, long cPtr, boolean takeOrRelease);
  public final static native long IPhoneInfoList_Count(long cPtr, IPhoneInfoList self);
  public final static native long IPhoneInfoList_ID(long cPtr, IPhoneInfoList self, long arg2);
  public final static native String IPhoneInfoList_PhoneNumber(long cPtr, IPhoneInfoList self, long arg2);
  public final static native String IPhoneInfoList_UserName(long cPtr, IPhoneInfoList self, long arg2);
  public final static native long new_IPhoneInfoList();
  public final static native void IPhoneInfoList_director_connect(IPhoneInfoList obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IQSConfig(long cPtr);
  public final static native void IQSConfig_change_ownership(IQSConfig obj, long cPtr, boolean takeOrRelease);
  public final static native String IQSConfig_GetAppDataPath(long cPtr, IQSConfig self);
  public final static native String IQSConfig_GetConfigFilePath(long cPtr, IQSConfig self);
  public final static native int IQSConfig_GetAppPlatformType(long cPtr, IQSConfig self);
  public final static native String IQSConfig_GetInstallationConfigPath(long cPtr, IQSConfig self);
  public final static native String IQSConfig_GetLogPath(long cPtr, IQSConfig self);
  public final static native long new_IQSConfig();
  public final static native void IQSConfig_director_connect(IQSConfig obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_Diamond(long cPtr);
  public final static native void Diamond_m_leftTop_set(long cPtr, Diamond self, long arg2, Point arg3);
  public final static native long Diamond_m_leftTop_get(long cPtr, Diamond self);
  public final static native void Diamond_m_rightTop_set(long cPtr, Diamond self, long arg2, Point arg3);
  public final static native long Diamond_m_rightTop_get(long cPtr, Diamond self);
  public final static native void Diamond_m_leftBottom_set(long cPtr, Diamond self, long arg2, Point arg3);
  public final static native long Diamond_m_leftBottom_get(long cPtr, Diamond self);
  public final static native void Diamond_m_rightBottom_set(long cPtr, Diamond self, long arg2, Point arg3);
  public final static native long Diamond_m_rightBottom_get(long cPtr, Diamond self);
  public final static native long new_Diamond();
  public final static native void delete_ILaserPointerData(long cPtr);
  public final static native long IQSMicrophoneEvent_SWIGUpcast(long cPtr);
  public final static native void delete_IQSMicrophoneEvent(long cPtr);
  public final static native void IQSMicrophoneEvent_change_ownership(IQSMicrophoneEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSMicrophoneEvent_OnMicrophoneVolumeReport(long cPtr, IQSMicrophoneEvent self, long arg2);
  public final static native void IQSMicrophoneEvent_OnMicrophoneRealtimeVolumeReport(long cPtr, IQSMicrophoneEvent self, long arg2);
  public final static native void IQSMicrophoneEvent_OnMicrophoneErrorCodeReport(long cPtr, IQSMicrophoneEvent self, long arg2);
  public final static native void IQSMicrophoneEvent_OnSysCurrentMicrophoneChanged(long cPtr, IQSMicrophoneEvent self, String arg2, String arg3);
  public final static native void IQSMicrophoneEvent_OnMicrophoneMuteStatusChanged(long cPtr, IQSMicrophoneEvent self, long arg2);
  public final static native void IQSMicrophoneEvent_OnAudioApmStatusReport(long cPtr, IQSMicrophoneEvent self, int arg2, int arg3);
  public final static native long new_IQSMicrophoneEvent();
  public final static native void IQSMicrophoneEvent_director_connect(IQSMicrophoneEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IAddGraphicData(long cPtr);
  public final static native void delete_IQSStreamHelper(long cPtr);
  public final static native long IQSStreamHelper_convert2IQSVideoStream(long cPtr, IQSStream self);
  public final static native long IQSStreamHelper_convert2IQSDesktopStream(long cPtr, IQSStream self);
  public final static native long IQSStreamHelper_convert2IQSAudioStream(long cPtr, IQSStream self);
  public final static native long IQSStreamHelper_convert2IQSWhiteboardStream(long cPtr, IQSStream self);
  public final static native long new_IQSStreamHelper();
  public final static native long IQSWhiteboardStream_SWIGUpcast(long cPtr);
  public final static native void delete_IQSWhiteboardStream(long cPtr);
  public final static native long IQSWhiteboardStream_GetComment(long cPtr, IQSWhiteboardStream self);
  public final static native long IQSWhiteboardStreamEvent_SWIGUpcast(long cPtr);
  public final static native void delete_IQSWhiteboardStreamEvent(long cPtr);
  public final static native long new_IQSWhiteboardStreamEvent();
  public final static native void IQSWhiteboardStreamEvent_director_connect(IQSWhiteboardStreamEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void IQSWhiteboardStreamEvent_OnWhiteboardInstanceAdded(long cPtr, IQSWhiteboardStreamEvent self, long arg2, long arg3, long arg4, long arg5, long arg6, IComment arg6_);
  public final static native void IQSWhiteboardStreamEvent_OnAddFigure(long cPtr, IQSWhiteboardStreamEvent self, long arg2, long arg3, IAddGraphicsData arg3_);
  public final static native boolean IQSDesktopStream_OpenComment(long cPtr, IQSDesktopStream self);
  public final static native long IQSDesktopStream_GetComment(long cPtr, IQSDesktopStream self);
  public final static native boolean IQSDesktopStream_StartShare(long cPtr, IQSDesktopStream self, long arg2);
  public final static native boolean IQSDesktopStream_StopShare(long cPtr, IQSDesktopStream self);
  public final static native long IQSDesktopStreamEvent_SWIGUpcast(long cPtr);
  public final static native void delete_IQSDesktopStreamEvent(long cPtr);
  public final static native long new_IQSDesktopStreamEvent();
  public final static native void IQSDesktopStreamEvent_director_connect(IQSDesktopStreamEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void IQSDesktopStreamEvent_OnDesktopCommentOpened(long cPtr, IQSDesktopStreamEvent self, long arg2, long arg3, long arg4, long arg5, long arg6);
  public final static native void IQSDesktopStreamEvent_OnAddFigure(long cPtr, IQSDesktopStreamEvent self, long arg2, long arg3, IAddGraphicsData arg3_);
  public final static native void IQSDesktopStreamEvent_OnDesktopShareStarted(long cPtr, IQSDesktopStreamEvent self, long arg2, long arg3, long arg4, long arg5);
  public final static native void IQSDesktopStreamEvent_OnDesktopShareStopped(long cPtr, IQSDesktopStreamEvent self, long arg2);
  public final static native void delete_IQSTeamService(long cPtr);
  public final static native void IQSTeamService_SetEvent(long cPtr, IQSTeamService self, long arg2, IQSTeamServiceEvent arg3);
  public final static native boolean IQSTeamService_StartTeams(long cPtr, IQSTeamService self, int arg2, long arg3);
  public final static native boolean IQSTeamService_StopTeams(long cPtr, IQSTeamService self);
  public final static native int IQSTeamService_GetTeamsState(long cPtr, IQSTeamService self);
  public final static native long IQSTeamService_GetTeamsCount(long cPtr, IQSTeamService self);
  public final static native long IQSTeamService_GetTeamsInfo(long cPtr, IQSTeamService self, long arg2);
  public final static native boolean IQSTeamService_JoinTeam(long cPtr, IQSTeamService self, String arg2);
  public final static native boolean IQSTeamService_LeaveTeam(long cPtr, IQSTeamService self);
  public final static native String IQSTeamService_GetCurrentTeamId(long cPtr, IQSTeamService self);
  public final static native boolean IQSTeamService_SendTeamChatMessage(long cPtr, IQSTeamService self, String arg2);
  public final static native void delete_IQSTeamServiceEvent(long cPtr);
  public final static native void IQSTeamServiceEvent_change_ownership(IQSTeamServiceEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSTeamServiceEvent_OnStartTeamsSucceed(long cPtr, IQSTeamServiceEvent self);
  public final static native void IQSTeamServiceEvent_OnStartTeamsFailed(long cPtr, IQSTeamServiceEvent self, int arg2);
  public final static native void IQSTeamServiceEvent_OnTeamsStatusChanged(long cPtr, IQSTeamServiceEvent self, int arg2);
  public final static native void IQSTeamServiceEvent_OnStopTeamsSucceed(long cPtr, IQSTeamServiceEvent self);
  public final static native void IQSTeamServiceEvent_OnJoinTeamSucceed(long cPtr, IQSTeamServiceEvent self);
  public final static native void IQSTeamServiceEvent_OnJoinTeamFailed(long cPtr, IQSTeamServiceEvent self, long arg2);
  public final static native void IQSTeamServiceEvent_OnLeaveTeamSucceed(long cPtr, IQSTeamServiceEvent self);
  public final static native void IQSTeamServiceEvent_OnLeaveTeamFailed(long cPtr, IQSTeamServiceEvent self, long arg2);
  public final static native void IQSTeamServiceEvent_OnUserJoinedTeam(long cPtr, IQSTeamServiceEvent self, long arg2, IUser arg3, String arg4);
  public final static native void IQSTeamServiceEvent_OnUserLeftTeam(long cPtr, IQSTeamServiceEvent self, long arg2, String arg3);
  public final static native void IQSTeamServiceEvent_OnTeamChatMessageReceived(long cPtr, IQSTeamServiceEvent self, long arg2, String arg3);
  public final static native void IQSTeamServiceEvent_OnTeamsInfoChanged(long cPtr, IQSTeamServiceEvent self, long arg2, TeamsInfo arg3);
  public final static native long new_IQSTeamServiceEvent();
  public final static native void IQSTeamServiceEvent_director_connect(IQSTeamServiceEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_TeamsInfo(long cPtr);
  public final static native void TeamsInfo_m_strTeamID_set(long cPtr, TeamsInfo self, String arg2);
  public final static native String TeamsInfo_m_strTeamID_get(long cPtr, TeamsInfo self);
  public final static native void TeamsInfo_m_strTeamName_set(long cPtr, TeamsInfo self, String arg2);
  public final static native String TeamsInfo_m_strTeamName_get(long cPtr, TeamsInfo self);
  public final static native long new_TeamsInfo();
  public final static native void delete_IUndoInfo(long cPtr);
  public final static native void delete_IGrabberScreen(long cPtr);
  public final static native void IGrabberScreen_change_ownership(IGrabberScreen obj, long cPtr, boolean takeOrRelease);
  public final static native int IGrabberScreen_Grabber(long cPtr, IGrabberScreen self, long arg2);
  public final static native void IGrabberScreen_Release(long cPtr, IGrabberScreen self);
  public final static native long IGrabberScreen_GetDeviceInfo(long cPtr, IGrabberScreen self);
  public final static native void IGrabberScreen_UpdateIPhoneFrame(long cPtr, IGrabberScreen self, long arg2, DesktopDeviceInfo arg3);
  public final static native void IGrabberScreen_PushMixVideoCefData(long cPtr, IGrabberScreen self, long arg2, IImageBuffer arg3);
  public final static native void IGrabberScreen_SetScreenShotParam(long cPtr, IGrabberScreen self, long arg2, DesktopScreenShotParam arg3);
  public final static native long new_IGrabberScreen();
  public final static native void IGrabberScreen_director_connect(IGrabberScreen obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native int DesktopDeviceStatus_device_uinit_get();
  public final static native int DesktopDeviceStatus_device_try_relative_wnd_get();
  public final static native int DesktopDeviceStatus_device_no_change_get();
  public final static native int DesktopDeviceStatus_device_dx_error_get();
  public final static native int DesktopDeviceStatus_device_mag_error_get();
  public final static native int DesktopDeviceStatus_device_moving_get();
  public final static native int DesktopDeviceStatus_device_hide_get();
  public final static native int DesktopDeviceStatus_device_close_get();
  public final static native int DesktopDeviceStatus_device_error_get();
  public final static native int DesktopDeviceStatus_device_normal_get();
  public final static native int DesktopDeviceStatus_device_full_screen_get();
  public final static native void delete_DesktopDeviceInfo(long cPtr);
  public final static native void DesktopDeviceInfo_uIndex_set(long cPtr, DesktopDeviceInfo self, long arg2);
  public final static native long DesktopDeviceInfo_uIndex_get(long cPtr, DesktopDeviceInfo self);
  public final static native void DesktopDeviceInfo_uType_set(long cPtr, DesktopDeviceInfo self, int arg2);
  public final static native int DesktopDeviceInfo_uType_get(long cPtr, DesktopDeviceInfo self);
  public final static native void DesktopDeviceInfo_uId_set(long cPtr, DesktopDeviceInfo self, long arg2);
  public final static native long DesktopDeviceInfo_uId_get(long cPtr, DesktopDeviceInfo self);
  public final static native void DesktopDeviceInfo_strName_set(long cPtr, DesktopDeviceInfo self, String arg2);
  public final static native String DesktopDeviceInfo_strName_get(long cPtr, DesktopDeviceInfo self);
  public final static native void DesktopDeviceInfo_uExtraId_set(long cPtr, DesktopDeviceInfo self, long arg2);
  public final static native long DesktopDeviceInfo_uExtraId_get(long cPtr, DesktopDeviceInfo self);
  public final static native void DesktopDeviceInfo_uExtraStr_set(long cPtr, DesktopDeviceInfo self, String arg2);
  public final static native String DesktopDeviceInfo_uExtraStr_get(long cPtr, DesktopDeviceInfo self);
  public final static native void DesktopDeviceInfo_strImagePath_set(long cPtr, DesktopDeviceInfo self, String arg2);
  public final static native String DesktopDeviceInfo_strImagePath_get(long cPtr, DesktopDeviceInfo self);
  public final static native void DesktopDeviceInfo_strIconPath_set(long cPtr, DesktopDeviceInfo self, String arg2);
  public final static native String DesktopDeviceInfo_strIconPath_get(long cPtr, DesktopDeviceInfo self);
  public final static native void DesktopDeviceInfo_rc_set(long cPtr, DesktopDeviceInfo self, long arg2, Rect arg3);
  public final static native long DesktopDeviceInfo_rc_get(long cPtr, DesktopDeviceInfo self);
  public final static native long new_DesktopDeviceInfo__SWIG_0();
  public final static native long new_DesktopDeviceInfo__SWIG_1(long arg0, DesktopDeviceInfo arg1);
  public final static native void delete_DesktopScreenShotParam(long cPtr);
  public final static native void DesktopScreenShotParam_uMode_set(long cPtr, DesktopScreenShotParam self, int arg2);
  public final static native int DesktopScreenShotParam_uMode_get(long cPtr, DesktopScreenShotParam self);
  public final static native void DesktopScreenShotParam_uFrameRate_set(long cPtr, DesktopScreenShotParam self, long arg2);
  public final static native long DesktopScreenShotParam_uFrameRate_get(long cPtr, DesktopScreenShotParam self);
  public final static native long new_DesktopScreenShotParam();
  public final static native int DesktopShotMode_mode_normal_get();
  public final static native int DesktopShotMode_mode_high_frame_get();
  public final static native int DesktopShotMode_mode_low_frame_get();
  public final static native void delete_Rect(long cPtr);
  public final static native void Rect_m_left_set(long cPtr, Rect self, int arg2);
  public final static native int Rect_m_left_get(long cPtr, Rect self);
  public final static native void Rect_m_top_set(long cPtr, Rect self, int arg2);
  public final static native int Rect_m_top_get(long cPtr, Rect self);
  public final static native void Rect_m_right_set(long cPtr, Rect self, int arg2);
  public final static native int Rect_m_right_get(long cPtr, Rect self);
  public final static native void Rect_m_bottom_set(long cPtr, Rect self, int arg2);
  public final static native int Rect_m_bottom_get(long cPtr, Rect self);
  public final static native long new_Rect();
  public final static native void delete_IQSDeviceHelper(long cPtr);
  public final static native long IQSDeviceHelper_convert2IQSRtmpService(long cPtr, IQSDevice self);
  public final static native long IQSDeviceHelper_convert2IQSMicrophone(long cPtr, IQSDevice self);
  public final static native long new_IQSDeviceHelper();
  public final static native long IQSRtmpService_SWIGUpcast(long cPtr);
  public final static native void delete_IQSRtmpService(long cPtr);
  public final static native void IQSRtmpService_change_ownership(IQSRtmpService obj, long cPtr, boolean takeOrRelease);
  public final static native boolean IQSRtmpService_ChangeCycle(long cPtr, IQSRtmpService self, boolean arg2);
  public final static native boolean IQSRtmpService_StartPlay(long cPtr, IQSRtmpService self, String arg2, int arg3, long arg4, IMemeoryRender arg5);
  public final static native void IQSRtmpService_SetRender(long cPtr, IQSRtmpService self, long arg2, IMemeoryRender arg3);
  public final static native boolean IQSRtmpService_StopPlay(long cPtr, IQSRtmpService self);
  public final static native boolean IQSRtmpService_PausePlay(long cPtr, IQSRtmpService self);
  public final static native boolean IQSRtmpService_ResumPlay(long cPtr, IQSRtmpService self);
  public final static native boolean IQSRtmpService_SeekToPlayPosition(long cPtr, IQSRtmpService self, long arg2);
  public final static native void IQSRtmpService_SetPushDataFunc(long cPtr, IQSRtmpService self, long arg2);
  public final static native boolean IQSRtmpService_ShowPng(long cPtr, IQSRtmpService self, String arg2);
  public final static native boolean IQSRtmpService_StopShowPng(long cPtr, IQSRtmpService self);
  public final static native long new_IQSRtmpService();
  public final static native void IQSRtmpService_director_connect(IQSRtmpService obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native int WaitingUsersStatusErrorCode_CONF_NOT_EXIST_get();
  public final static native int WaitingUsersStatusErrorCode_STATUS_INVALID_get();
  public final static native int WaitingUsersStatusErrorCode_USER_NOT_EXIST_get();
  public final static native int WaitingUsersStatusErrorCode_PERMISSION_DENY_get();
  public final static native int WaitingUsersStatusErrorCode_TANG_ERROR_CONF_OVER_SCALE_get();
  public final static native void delete_IQSDeviceService(long cPtr);
  public final static native void IQSDeviceService_change_ownership(IQSDeviceService obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSDeviceService_AddDeviceEvent(long cPtr, IQSDeviceService self, int arg2, long arg3, IQSDeviceEvent arg4);
  public final static native void IQSDeviceService_RemoveDeviceEvent(long cPtr, IQSDeviceService self, int arg2, long arg3, IQSDeviceEvent arg4);
  public final static native long IQSDeviceService_GetDeviceList(long cPtr, IQSDeviceService self, int arg2);
  public final static native long IQSDeviceService_GetDevice(long cPtr, IQSDeviceService self, int arg2, String arg3);
  public final static native boolean IQSDeviceService_ResetDefaultDevice(long cPtr, IQSDeviceService self, int arg2);
  public final static native void IQSDeviceService_SetMeetingId(long cPtr, IQSDeviceService self, long arg2);
  public final static native long new_IQSDeviceService();
  public final static native void IQSDeviceService_director_connect(IQSDeviceService obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IQSDeviceVector(long cPtr);
  public final static native long IQSDeviceVector_Count(long cPtr, IQSDeviceVector self);
  public final static native long IQSDeviceVector_GetAt(long cPtr, IQSDeviceVector self, long arg2);
  public final static native void IQSDeviceVector_Destroy(long cPtr, IQSDeviceVector self);
  public final static native int MeetingConfigParamType_meeting_config_param_none_get();
  public final static native int MeetingConfigParamType_meeting_config_param_rejoin_get();
  public final static native void delete_IPenWidthData(long cPtr);
  public final static native long IQSRtmpEvent_SWIGUpcast(long cPtr);
  public final static native void delete_IQSRtmpEvent(long cPtr);
  public final static native void IQSRtmpEvent_change_ownership(IQSRtmpEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSRtmpEvent_OnRtmpPlayStatusReport(long cPtr, IQSRtmpEvent self, int arg2);
  public final static native void IQSRtmpEvent_OnRtmpInfoReport__SWIG_0(long cPtr, IQSRtmpEvent self, int arg2, long arg3);
  public final static native void IQSRtmpEvent_OnRtmpInfoReport__SWIG_1(long cPtr, IQSRtmpEvent self, int arg2);
  public final static native void IQSRtmpEvent_OnRtmpInfoReport__SWIG_2(long cPtr, IQSRtmpEvent self);
  public final static native void IQSRtmpEvent_OnPlayCurrentDurationReport__SWIG_0(long cPtr, IQSRtmpEvent self, long arg2);
  public final static native void IQSRtmpEvent_OnPlayCurrentDurationReport__SWIG_1(long cPtr, IQSRtmpEvent self);
  public final static native void IQSRtmpEvent_OnPlayRtmpErrorReport(long cPtr, IQSRtmpEvent self, long arg2);
  public final static native long new_IQSRtmpEvent();
  public final static native void IQSRtmpEvent_director_connect(IQSRtmpEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_intArray(long cPtr);
  public final static native long new_intArray(int arg0);
  public final static native long intArray_getitem(long cPtr, intArray self, int arg2);
  public final static native void intArray_setitem(long cPtr, intArray self, int arg2, long arg3);
  public final static native long intArray_cast(long cPtr, intArray self);
  public final static native long intArray_frompointer(long cPtr);
  public final static native void delete_IAudioEngine(long cPtr);
  public final static native boolean IAudioEngine_Startup(long cPtr, IAudioEngine self, String arg2, boolean arg3);
  public final static native void delete_IAddPageData(long cPtr);
  public final static native void delete_SettingParamItemVector(long cPtr);
  public final static native long SettingParamItemVector_CreateVector();
  public final static native void SettingParamItemVector_Add(long cPtr, long arg1, SettingParamItem arg2);
  public final static native long SettingParamItemVector_Get(long cPtr, int arg1);
  public final static native long SettingParamItemVector_Size(long cPtr);
  public final static native long new_SettingParamItemVector();
  public final static native void delete_SettingParamItem(long cPtr);
  public final static native void SettingParamItem_m_uParamID_set(long cPtr, SettingParamItem self, long arg2);
  public final static native long SettingParamItem_m_uParamID_get(long cPtr, SettingParamItem self);
  public final static native void SettingParamItem_m_strParamValue_set(long cPtr, SettingParamItem self, String arg2);
  public final static native String SettingParamItem_m_strParamValue_get(long cPtr, SettingParamItem self);
  public final static native long new_SettingParamItem();
  public final static native void delete_IMeetingGroup(long cPtr);
  public final static native void IMeetingGroup_change_ownership(IMeetingGroup obj, long cPtr, boolean takeOrRelease);
  public final static native long IMeetingGroup_GetDeviceService(long cPtr, IMeetingGroup self);
  public final static native long IMeetingGroup_GetTeamService(long cPtr, IMeetingGroup self);
  public final static native long IMeetingGroup_GetNetDetectionService(long cPtr, IMeetingGroup self);
  public final static native long IMeetingGroup_GetAudioEngine(long cPtr, IMeetingGroup self);
  public final static native long IMeetingGroup_GetVideoEngine(long cPtr, IMeetingGroup self);
  public final static native long IMeetingGroup_GetRtmpEngine(long cPtr, IMeetingGroup self);
  public final static native long IMeetingGroup_GetLogger(long cPtr, IMeetingGroup self);
  public final static native String IMeetingGroup_GetVersion(long cPtr, IMeetingGroup self);
  public final static native boolean IMeetingGroup_SetTangMeetingAppVersion(long cPtr, IMeetingGroup self, String arg2);
  public final static native String IMeetingGroup_GetTangMeetingAppVersion(long cPtr, IMeetingGroup self);
  public final static native long IMeetingGroup_JoinMeeting(long cPtr, IMeetingGroup self, String arg2);
  public final static native long IMeetingGroup_GetMeetingModuleConfigFileVersion(long cPtr, IMeetingGroup self);
  public final static native void IMeetingGroup_UpdateMeetingModuleConfigFile(long cPtr, IMeetingGroup self, String arg2);
  public final static native boolean IMeetingGroup_LoadMeetingModuleConfigFile(long cPtr, IMeetingGroup self, String arg2);
  public final static native long IMeetingGroup_FindMeeting(long cPtr, IMeetingGroup self, long arg2);
  public final static native long IMeetingGroup_GetMainMeeting(long cPtr, IMeetingGroup self);
  public final static native long IMeetingGroup_GetMeetingCount(long cPtr, IMeetingGroup self);
  public final static native boolean IMeetingGroup_CancelMeeting(long cPtr, IMeetingGroup self, long arg2);
  public final static native void IMeetingGroup_Destory(long cPtr, IMeetingGroup self);
  public final static native void IMeetingGroup_EnableLogEncryption(long cPtr, IMeetingGroup self, boolean arg2);
  public final static native void IMeetingGroup_SetLogParams(long cPtr, IMeetingGroup self, BigInteger arg2, BigInteger arg3, BigInteger arg4);
  public final static native boolean IMeetingGroup_TransferSelfAudioAcrossMeeting__SWIG_0(long cPtr, IMeetingGroup self, long arg2, long arg3, long arg4, boolean arg5, long arg6);
  public final static native boolean IMeetingGroup_TransferSelfAudioAcrossMeeting__SWIG_1(long cPtr, IMeetingGroup self, long arg2, long arg3, long arg4, boolean arg5);
  public final static native boolean IMeetingGroup_TransferSelfAudioAcrossMeeting__SWIG_2(long cPtr, IMeetingGroup self, long arg2, long arg3, long arg4);
  public final static native boolean IMeetingGroup_TransferPurePhoneAcrossMeeting(long cPtr, IMeetingGroup self, long arg2, long arg3, long arg4, long arg5);
  public final static native boolean IMeetingGroup_TransferSelfVideoAcrossMeeting__SWIG_0(long cPtr, IMeetingGroup self, long arg2, long arg3, boolean arg4, String arg5, boolean arg6, long arg7);
  public final static native boolean IMeetingGroup_TransferSelfVideoAcrossMeeting__SWIG_1(long cPtr, IMeetingGroup self, long arg2, long arg3, boolean arg4, String arg5, boolean arg6);
  public final static native boolean IMeetingGroup_TransferSelfVideoAcrossMeeting__SWIG_2(long cPtr, IMeetingGroup self, long arg2, long arg3, boolean arg4, String arg5);
  public final static native void IMeetingGroup_OnJoinMeetingSucceed(long cPtr, IMeetingGroup self, long arg2, IMeeting arg3);
  public final static native boolean IMeetingGroup_IsAGCEnable(long cPtr, IMeetingGroup self);
  public final static native void IMeetingGroup_SetAGCEnable(long cPtr, IMeetingGroup self, boolean arg2);
  public final static native boolean IMeetingGroup_GetMeetingCpuInfo(long cPtr, IMeetingGroup self, long arg2, long arg3, long arg4);
  public final static native long new_IMeetingGroup();
  public final static native void IMeetingGroup_director_connect(IMeetingGroup obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IQSNetDetectionService(long cPtr);
  public final static native void IQSNetDetectionService_change_ownership(IQSNetDetectionService obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSNetDetectionService_AddEvent(long cPtr, IQSNetDetectionService self, long arg2, IQSNetDetectionServiceEvent arg3);
  public final static native void IQSNetDetectionService_RemoveEvent(long cPtr, IQSNetDetectionService self, long arg2, IQSNetDetectionServiceEvent arg3);
  public final static native boolean IQSNetDetectionService_NetworkDetectionStart(long cPtr, IQSNetDetectionService self, String arg2, long arg3);
  public final static native boolean IQSNetDetectionService_NetworkDetectionStop(long cPtr, IQSNetDetectionService self);
  public final static native void IQSNetDetectionService_NetworkDetectionSetIp(long cPtr, IQSNetDetectionService self, String arg2, String arg3);
  public final static native long new_IQSNetDetectionService();
  public final static native void IQSNetDetectionService_director_connect(IQSNetDetectionService obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IVideoEngine(long cPtr);
  public final static native boolean IVideoEngine_Startup(long cPtr, IVideoEngine self, String arg2, long arg3);
  public final static native void delete_ILogger(long cPtr);
  public final static native void ILogger_Info(long cPtr, ILogger self, String arg2);
  public final static native void ILogger_Debug(long cPtr, ILogger self, String arg2);
  public final static native void ILogger_Warning(long cPtr, ILogger self, String arg2);
  public final static native void ILogger_Error(long cPtr, ILogger self, String arg2);
  public final static native void delete_IQSNetDetectionServiceEvent(long cPtr);
  public final static native void IQSNetDetectionServiceEvent_change_ownership(IQSNetDetectionServiceEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSNetDetectionServiceEvent_OnNdNetworkAccessResult(long cPtr, IQSNetDetectionServiceEvent self, int arg2);
  public final static native void IQSNetDetectionServiceEvent_OnNdNetworkConnectResult(long cPtr, IQSNetDetectionServiceEvent self, int arg2);
  public final static native void IQSNetDetectionServiceEvent_OnNdServerConnectResult(long cPtr, IQSNetDetectionServiceEvent self, int arg2);
  public final static native void IQSNetDetectionServiceEvent_OnNdMediaServerConnectResult(long cPtr, IQSNetDetectionServiceEvent self, int arg2, long arg3);
  public final static native void IQSNetDetectionServiceEvent_OnNdDomainParseDuration(long cPtr, IQSNetDetectionServiceEvent self, int arg2, long arg3);
  public final static native void IQSNetDetectionServiceEvent_OnNdConnectDuration(long cPtr, IQSNetDetectionServiceEvent self, int arg2, long arg3);
  public final static native long new_IQSNetDetectionServiceEvent();
  public final static native void IQSNetDetectionServiceEvent_director_connect(IQSNetDetectionServiceEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_VDStatisticInfo(long cPtr);
  public final static native void VDStatisticInfo_vdSendInfo_set(long cPtr, VDStatisticInfo self, long arg2, VDInfo arg3);
  public final static native long VDStatisticInfo_vdSendInfo_get(long cPtr, VDStatisticInfo self);
  public final static native void VDStatisticInfo_vdRecvInfos_set(long cPtr, VDStatisticInfo self, long arg2);
  public final static native long VDStatisticInfo_vdRecvInfos_get(long cPtr, VDStatisticInfo self);
  public final static native long new_VDStatisticInfo();
  public final static native void delete_VDInfo(long cPtr);
  public final static native void VDInfo_strResolution_set(long cPtr, VDInfo self, String arg2);
  public final static native String VDInfo_strResolution_get(long cPtr, VDInfo self);
  public final static native void VDInfo_nKbps_set(long cPtr, VDInfo self, int arg2);
  public final static native int VDInfo_nKbps_get(long cPtr, VDInfo self);
  public final static native void VDInfo_nFps_set(long cPtr, VDInfo self, int arg2);
  public final static native int VDInfo_nFps_get(long cPtr, VDInfo self);
  public final static native void VDInfo_nJitter_set(long cPtr, VDInfo self, int arg2);
  public final static native int VDInfo_nJitter_get(long cPtr, VDInfo self);
  public final static native void VDInfo_fPacketloss_set(long cPtr, VDInfo self, float arg2);
  public final static native float VDInfo_fPacketloss_get(long cPtr, VDInfo self);
  public final static native long new_VDInfo();
  public final static native void delete_Color(long cPtr);
  public final static native void Color_m_uRed_set(long cPtr, Color self, short arg2);
  public final static native short Color_m_uRed_get(long cPtr, Color self);
  public final static native void Color_m_uGreen_set(long cPtr, Color self, short arg2);
  public final static native short Color_m_uGreen_get(long cPtr, Color self);
  public final static native void Color_m_uBlue_set(long cPtr, Color self, short arg2);
  public final static native short Color_m_uBlue_get(long cPtr, Color self);
  public final static native void Color_m_uAlpha_set(long cPtr, Color self, short arg2);
  public final static native short Color_m_uAlpha_get(long cPtr, Color self);
  public final static native long Color_getRGBA(long cPtr, Color self);
  public final static native void Color_setRGBA(long cPtr, Color self, long arg2);
  public final static native long new_Color();
  public final static native void delete_IAddGraphicsData(long cPtr);
  public final static native long IAddGraphicsData_GraphicID(long cPtr, IAddGraphicsData self);
  public final static native String IAddGraphicsData_ShapeInfo(long cPtr, IAddGraphicsData self);
  public final static native void delete_NetworkStatisticInfo(long cPtr);
  public final static native void NetworkStatisticInfo__eNetworkType_set(long cPtr, NetworkStatisticInfo self, int arg2);
  public final static native int NetworkStatisticInfo__eNetworkType_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__eNetworkQuality_set(long cPtr, NetworkStatisticInfo self, int arg2);
  public final static native int NetworkStatisticInfo__eNetworkQuality_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__nNetworkLatency_set(long cPtr, NetworkStatisticInfo self, int arg2);
  public final static native int NetworkStatisticInfo__nNetworkLatency_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__nRouterLatency_set(long cPtr, NetworkStatisticInfo self, int arg2);
  public final static native int NetworkStatisticInfo__nRouterLatency_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__fPacketlossSend_set(long cPtr, NetworkStatisticInfo self, float arg2);
  public final static native float NetworkStatisticInfo__fPacketlossSend_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__fPacketlossRecv_set(long cPtr, NetworkStatisticInfo self, float arg2);
  public final static native float NetworkStatisticInfo__fPacketlossRecv_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__nBandwidthSend_set(long cPtr, NetworkStatisticInfo self, int arg2);
  public final static native int NetworkStatisticInfo__nBandwidthSend_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__nBandwidthRecv_set(long cPtr, NetworkStatisticInfo self, int arg2);
  public final static native int NetworkStatisticInfo__nBandwidthRecv_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__nProxy_set(long cPtr, NetworkStatisticInfo self, int arg2);
  public final static native int NetworkStatisticInfo__nProxy_get(long cPtr, NetworkStatisticInfo self);
  public final static native void NetworkStatisticInfo__nPort_set(long cPtr, NetworkStatisticInfo self, int arg2);
  public final static native int NetworkStatisticInfo__nPort_get(long cPtr, NetworkStatisticInfo self);
  public final static native long new_NetworkStatisticInfo();
  public final static native int NetWorkType_Unknown_get();
  public final static native int NetworkQuality_VeryGood_get();
  public final static native void delete_String2Map(long cPtr);
  public final static native long String2Map_CreateMap();
  public final static native void String2Map_DeleteMap(long cPtr);
  public final static native void String2Map_MapAdd(long cPtr, String arg1, String arg2);
  public final static native long new_String2Map();
  public final static native void delete_PhoneInfoList(long cPtr);
  public final static native void PhoneInfoList_Add(long cPtr, PhoneInfoList self, long arg2, PhoneInfo arg3);
  public final static native long PhoneInfoList_Cast(long cPtr, PhoneInfoList self);
  public final static native long new_PhoneInfoList();
  public final static native void delete_PhoneInfo(long cPtr);
  public final static native void PhoneInfo_id_set(long cPtr, PhoneInfo self, long arg2);
  public final static native long PhoneInfo_id_get(long cPtr, PhoneInfo self);
  public final static native void PhoneInfo_phone_set(long cPtr, PhoneInfo self, String arg2);
  public final static native String PhoneInfo_phone_get(long cPtr, PhoneInfo self);
  public final static native void PhoneInfo_name_set(long cPtr, PhoneInfo self, String arg2);
  public final static native String PhoneInfo_name_get(long cPtr, PhoneInfo self);
  public final static native long new_PhoneInfo();
  public final static native void delete_IMicrophoneDeviceMgrEvent(long cPtr);
  public final static native void IMicrophoneDeviceMgrEvent_change_ownership(IMicrophoneDeviceMgrEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IMicrophoneDeviceMgrEvent_OnRealtimeVolumeReport(long cPtr, IMicrophoneDeviceMgrEvent self, long arg2);
  public final static native void IMicrophoneDeviceMgrEvent_OnDeviceAdded(long cPtr, IMicrophoneDeviceMgrEvent self, String arg2);
  public final static native void IMicrophoneDeviceMgrEvent_OnDeviceRemoved(long cPtr, IMicrophoneDeviceMgrEvent self, String arg2);
  public final static native void IMicrophoneDeviceMgrEvent_OnVolumeReport(long cPtr, IMicrophoneDeviceMgrEvent self, long arg2);
  public final static native void IMicrophoneDeviceMgrEvent_OnErrorCodeReport(long cPtr, IMicrophoneDeviceMgrEvent self, long arg2);
  public final static native void IMicrophoneDeviceMgrEvent_OnSysCurrentMicrophoneChanged(long cPtr, IMicrophoneDeviceMgrEvent self, String arg2, String arg3);
  public final static native void IMicrophoneDeviceMgrEvent_OnMicrophoneMuteStatusChanged(long cPtr, IMicrophoneDeviceMgrEvent self, long arg2);
  public final static native void IMicrophoneDeviceMgrEvent_OnAudioApmStatusReport(long cPtr, IMicrophoneDeviceMgrEvent self, int arg2, int arg3);
  public final static native long new_IMicrophoneDeviceMgrEvent();
  public final static native void IMicrophoneDeviceMgrEvent_director_connect(IMicrophoneDeviceMgrEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native long CreateMeetingGroup(long cPtr, IQSConfig self, long arg2, IMeetingGroupEvent arg3);
  public final static native void VariantValueClear(long cPtr, VariantValue self);
  public final static native void delete_IMeetingGroupEvent(long cPtr);
  public final static native void IMeetingGroupEvent_change_ownership(IMeetingGroupEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IMeetingGroupEvent_OnJoinMeetingSucceed(long cPtr, IMeetingGroupEvent self, long arg2, IMeeting arg3, boolean arg4);
  public final static native void IMeetingGroupEvent_OnJoinMeetingFailed(long cPtr, IMeetingGroupEvent self, long arg2, long arg3, String arg4);
  public final static native long new_IMeetingGroupEvent();
  public final static native void IMeetingGroupEvent_director_connect(IMeetingGroupEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IGraphicDataHelper(long cPtr);
  public final static native long IGraphicDataHelper_convert2IUserData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IGraphicToolTypeData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IPenColorData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IPenWidthData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IAddPageData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2ISavePageData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2ILaserPointerData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IAddShapeGraphicData(long cPtr, IAddGraphicData self);
  public final static native long IGraphicDataHelper_convert2IAddGraphicGraphicData(long cPtr, IAddGraphicData self);
  public final static native long IGraphicDataHelper_convert2IAddGraphicData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IAddGraphicsData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IRemoveGraphicData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IRemoveGraphicsData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IClearData(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IEnableWatermark(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IWatermarkParam(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IWatermarkContent(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IMouseCursorsInfo(long cPtr, IGraphicData self);
  public final static native long IGraphicDataHelper_convert2IUndoInfo(long cPtr, IGraphicData self);
  public final static native long new_IGraphicDataHelper();
  public final static native void delete_IUserData(long cPtr);
  public final static native void delete_IPenColorData(long cPtr);
  public final static native void delete_ISavePageData(long cPtr);
  public final static native void delete_IAddShapeGraphicData(long cPtr);
  public final static native void delete_IRemoveGraphicData(long cPtr);
  public final static native void delete_IRemoveGraphicsData(long cPtr);
  public final static native void delete_IClearData(long cPtr);
  public final static native void delete_VDInfoVector(long cPtr);
  public final static native long VDInfoVector_CreateVector();
  public final static native void VDInfoVector_Add(long cPtr, long arg1, VDInfo arg2);
  public final static native long VDInfoVector_Get(long cPtr, int arg1);
  public final static native long VDInfoVector_Size(long cPtr);
  public final static native long new_VDInfoVector();
  public final static native void delete_INetDetectionMgr(long cPtr);
  public final static native void INetDetectionMgr_change_ownership(INetDetectionMgr obj, long cPtr, boolean takeOrRelease);
  public final static native void INetDetectionMgr_SetEvent(long cPtr, INetDetectionMgr self, long arg2, INetDetectionMgrEvent arg3);
  public final static native boolean INetDetectionMgr_NetworkDetectionStart(long cPtr, INetDetectionMgr self, String arg2, long arg3);
  public final static native boolean INetDetectionMgr_NetworkDetectionStop(long cPtr, INetDetectionMgr self);
  public final static native void INetDetectionMgr_NetworkDetectionSetIp(long cPtr, INetDetectionMgr self, String arg2, String arg3);
  public final static native long new_INetDetectionMgr();
  public final static native void INetDetectionMgr_director_connect(INetDetectionMgr obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native int kNsLow_get();
  public final static native long IQSVideoStreamEvent_SWIGUpcast(long cPtr);
  public final static native void delete_IQSVideoStreamEvent(long cPtr);
  public final static native void IQSVideoStreamEvent_change_ownership(IQSVideoStreamEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSVideoStreamEvent_OnVideoShareStarted(long cPtr, IQSVideoStreamEvent self, String arg2, long arg3, boolean arg4);
  public final static native void IQSVideoStreamEvent_OnVideoShareStopped(long cPtr, IQSVideoStreamEvent self, long arg2, boolean arg3);
  public final static native void IQSVideoStreamEvent_OnVideoViewStarted(long cPtr, IQSVideoStreamEvent self, long arg2, boolean arg3);
  public final static native void IQSVideoStreamEvent_OnViewResolutionChangedResult(long cPtr, IQSVideoStreamEvent self, long arg2, boolean arg3);
  public final static native void IQSVideoStreamEvent_OnInstanceHidden(long cPtr, IQSVideoStreamEvent self, long arg2, boolean arg3);
  public final static native void IQSVideoStreamEvent_OnAssignVideoToHardwareResult(long cPtr, IQSVideoStreamEvent self, long arg2, long arg3);
  public final static native void IQSVideoStreamEvent_OnQueryVideoAssignedToHardwareResult(long cPtr, IQSVideoStreamEvent self, long arg2, long arg3);
  public final static native void IQSVideoStreamEvent_OnStartCarouselResult(long cPtr, IQSVideoStreamEvent self, long arg2);
  public final static native void IQSVideoStreamEvent_OnStopCarouselResult(long cPtr, IQSVideoStreamEvent self, long arg2);
  public final static native void IQSVideoStreamEvent_OnQueryCarouselStatusResult(long cPtr, IQSVideoStreamEvent self, long arg2, long arg3);
  public final static native void IQSVideoStreamEvent_OnImmersiveShareStarted(long cPtr, IQSVideoStreamEvent self, long arg2, boolean arg3);
  public final static native void IQSVideoStreamEvent_OnImmersiveShareStopped(long cPtr, IQSVideoStreamEvent self, long arg2, boolean arg3);
  public final static native void IQSVideoStreamEvent_OnVideoCommentOpened(long cPtr, IQSVideoStreamEvent self, long arg2, long arg3, long arg4, long arg5, long arg6);
  public final static native void IQSVideoStreamEvent_OnVideoCommentClosed(long cPtr, IQSVideoStreamEvent self, long arg2);
  public final static native void IQSVideoStreamEvent_OnTimeOut(long cPtr, IQSVideoStreamEvent self, int arg2);
  public final static native long new_IQSVideoStreamEvent();
  public final static native void IQSVideoStreamEvent_director_connect(IQSVideoStreamEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native int LiveModeType_live_mode_none_get();
  public final static native int LiveModeType_live_mode_production_get();
  public final static native int LiveModeType_live_mode_test_get();
  public final static native void delete_ChannelInfo(long cPtr);
  public final static native void ChannelInfo_m_eServiceType_set(long cPtr, ChannelInfo self, int arg2);
  public final static native int ChannelInfo_m_eServiceType_get(long cPtr, ChannelInfo self);
  public final static native void ChannelInfo_m_eChannelType_set(long cPtr, ChannelInfo self, int arg2);
  public final static native int ChannelInfo_m_eChannelType_get(long cPtr, ChannelInfo self);
  public final static native void ChannelInfo_m_uChannelID_set(long cPtr, ChannelInfo self, long arg2);
  public final static native long ChannelInfo_m_uChannelID_get(long cPtr, ChannelInfo self);
  public final static native void ChannelInfo_m_uGroupID_set(long cPtr, ChannelInfo self, long arg2);
  public final static native long ChannelInfo_m_uGroupID_get(long cPtr, ChannelInfo self);
  public final static native long new_ChannelInfo();
  public final static native void delete_DesktopParam(long cPtr);
  public final static native void DesktopParam_deviceInfo_set(long cPtr, DesktopParam self, long arg2, DesktopDeviceInfo arg3);
  public final static native long DesktopParam_deviceInfo_get(long cPtr, DesktopParam self);
  public final static native void DesktopParam_shotParam_set(long cPtr, DesktopParam self, long arg2, DesktopScreenShotParam arg3);
  public final static native long DesktopParam_shotParam_get(long cPtr, DesktopParam self);
  public final static native void DesktopParam_encodeParam_set(long cPtr, DesktopParam self, long arg2, DesktopEncodeParam arg3);
  public final static native long DesktopParam_encodeParam_get(long cPtr, DesktopParam self);
  public final static native long new_DesktopParam__SWIG_0();
  public final static native long new_DesktopParam__SWIG_1(long arg0, DesktopParam arg1);
  public final static native void delete_DesktopEncodeParam(long cPtr);
  public final static native void DesktopEncodeParam_uScheme_set(long cPtr, DesktopEncodeParam self, int arg2);
  public final static native int DesktopEncodeParam_uScheme_get(long cPtr, DesktopEncodeParam self);
  public final static native void DesktopEncodeParam_uGopSize_set(long cPtr, DesktopEncodeParam self, long arg2);
  public final static native long DesktopEncodeParam_uGopSize_get(long cPtr, DesktopEncodeParam self);
  public final static native void DesktopEncodeParam_uResolution_set(long cPtr, DesktopEncodeParam self, long arg2);
  public final static native long DesktopEncodeParam_uResolution_get(long cPtr, DesktopEncodeParam self);
  public final static native void DesktopEncodeParam_bEnCoding_set(long cPtr, DesktopEncodeParam self, boolean arg2);
  public final static native boolean DesktopEncodeParam_bEnCoding_get(long cPtr, DesktopEncodeParam self);
  public final static native void DesktopEncodeParam_bDrawCursor_set(long cPtr, DesktopEncodeParam self, boolean arg2);
  public final static native boolean DesktopEncodeParam_bDrawCursor_get(long cPtr, DesktopEncodeParam self);
  public final static native void DesktopEncodeParam_bRemoteControl_set(long cPtr, DesktopEncodeParam self, boolean arg2);
  public final static native boolean DesktopEncodeParam_bRemoteControl_get(long cPtr, DesktopEncodeParam self);
  public final static native long new_DesktopEncodeParam();
  public final static native int ConfigDataItem_confConfig_get();
  public final static native int ConfigDataItem_modeType_get();
  public final static native int ConfigDataItem_teamsStatus_get();
  public final static native int ConfigDataItem_hasMusicSharedOnly_get();
  public final static native int ConfigDataItem_musicSharedOnlyUser_get();
  public final static native void delete_StringHelper(long cPtr);
  public final static native long StringHelper_JNIString2WChar(String arg0);
  public final static native String StringHelper_WChar2JNIString(long cPtr);
  public final static native long StringHelper_CreateWChar(String arg0);
  public final static native void StringHelper_DeleteWChar(long cPtr);
  public final static native long new_StringHelper();
  public final static native void delete_ISpeakerDeviceMgrEvent(long cPtr);
  public final static native void ISpeakerDeviceMgrEvent_change_ownership(ISpeakerDeviceMgrEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void ISpeakerDeviceMgrEvent_OnDeviceAdded(long cPtr, ISpeakerDeviceMgrEvent self, String arg2);
  public final static native void ISpeakerDeviceMgrEvent_OnDeviceRemoved(long cPtr, ISpeakerDeviceMgrEvent self, String arg2);
  public final static native void ISpeakerDeviceMgrEvent_OnVolumeReport(long cPtr, ISpeakerDeviceMgrEvent self, long arg2);
  public final static native void ISpeakerDeviceMgrEvent_OnSysCurrentSpeakerChanged(long cPtr, ISpeakerDeviceMgrEvent self, String arg2, String arg3);
  public final static native long new_ISpeakerDeviceMgrEvent();
  public final static native void ISpeakerDeviceMgrEvent_director_connect(ISpeakerDeviceMgrEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native long IQSAudioStreamEvent_SWIGUpcast(long cPtr);
  public final static native void delete_IQSAudioStreamEvent(long cPtr);
  public final static native void IQSAudioStreamEvent_change_ownership(IQSAudioStreamEvent obj, long cPtr, boolean takeOrRelease);
  public final static native void IQSAudioStreamEvent_OnCallSuccess(long cPtr, IQSAudioStreamEvent self, String arg2);
  public final static native void IQSAudioStreamEvent_OnCallFailed(long cPtr, IQSAudioStreamEvent self, String arg2, long arg3);
  public final static native void IQSAudioStreamEvent_OnEnableHearInMuteResult(long cPtr, IQSAudioStreamEvent self, long arg2, boolean arg3);
  public final static native void IQSAudioStreamEvent_OnEnableBroadcastToneResult(long cPtr, IQSAudioStreamEvent self, long arg2, boolean arg3);
  public final static native void IQSAudioStreamEvent_OnSetPhoneUserHandUpStatus(long cPtr, IQSAudioStreamEvent self, long arg2);
  public final static native void IQSAudioStreamEvent_OnSpeakingStatus(long cPtr, IQSAudioStreamEvent self, long arg2);
  public final static native void IQSAudioStreamEvent_OnShareSystemSound(long cPtr, IQSAudioStreamEvent self, int arg2);
  public final static native void IQSAudioStreamEvent_OnShareSystemVoiceReplaced(long cPtr, IQSAudioStreamEvent self, long arg2, long arg3);
  public final static native void IQSAudioStreamEvent_OnMicrophoneAccess(long cPtr, IQSAudioStreamEvent self, int arg2);
  public final static native void IQSAudioStreamEvent_OnMuteResError(long cPtr, IQSAudioStreamEvent self, int arg2);
  public final static native long new_IQSAudioStreamEvent();
  public final static native void IQSAudioStreamEvent_director_connect(IQSAudioStreamEvent obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IMicrophoneDeviceMgr(long cPtr);
  public final static native void IMicrophoneDeviceMgr_change_ownership(IMicrophoneDeviceMgr obj, long cPtr, boolean takeOrRelease);
  public final static native void IMicrophoneDeviceMgr_SetEvent(long cPtr, IMicrophoneDeviceMgr self, long arg2, IMicrophoneDeviceMgrEvent arg3);
  public final static native long IMicrophoneDeviceMgr_Count(long cPtr, IMicrophoneDeviceMgr self);
  public final static native String IMicrophoneDeviceMgr_GetDeviceID(long cPtr, IMicrophoneDeviceMgr self, long arg2);
  public final static native String IMicrophoneDeviceMgr_GetTopologyId(long cPtr, IMicrophoneDeviceMgr self, String arg2);
  public final static native boolean IMicrophoneDeviceMgr_FindDevice(long cPtr, IMicrophoneDeviceMgr self, String arg2);
  public final static native String IMicrophoneDeviceMgr_GetDeviceName(long cPtr, IMicrophoneDeviceMgr self, String arg2);
  public final static native boolean IMicrophoneDeviceMgr_IsOccupied(long cPtr, IMicrophoneDeviceMgr self, String arg2);
  public final static native int IMicrophoneDeviceMgr_GetVolume(long cPtr, IMicrophoneDeviceMgr self, String arg2);
  public final static native boolean IMicrophoneDeviceMgr_SetVolume(long cPtr, IMicrophoneDeviceMgr self, String arg2, long arg3);
  public final static native boolean IMicrophoneDeviceMgr_ResetDefaultDevice(long cPtr, IMicrophoneDeviceMgr self);
  public final static native boolean IMicrophoneDeviceMgr_SetDefaultDevice(long cPtr, IMicrophoneDeviceMgr self, String arg2);
  public final static native String IMicrophoneDeviceMgr_GetCurrentDevice(long cPtr, IMicrophoneDeviceMgr self);
  public final static native void IMicrophoneDeviceMgr_Destory(long cPtr, IMicrophoneDeviceMgr self);
  public final static native void IMicrophoneDeviceMgr_SetVoeBase(long cPtr, IMicrophoneDeviceMgr self, long arg2);
  public final static native boolean IMicrophoneDeviceMgr_IsStereoMix(long cPtr, IMicrophoneDeviceMgr self, String arg2);
  public final static native String IMicrophoneDeviceMgr_GetSysCurrentDevice(long cPtr, IMicrophoneDeviceMgr self);
  public final static native long new_IMicrophoneDeviceMgr();
  public final static native void IMicrophoneDeviceMgr_director_connect(IMicrophoneDeviceMgr obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_AudioStatisticInfo(long cPtr);
  public final static native void AudioStatisticInfo__nMicrophone_set(long cPtr, AudioStatisticInfo self, int arg2);
  public final static native int AudioStatisticInfo__nMicrophone_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__nSpeaker_set(long cPtr, AudioStatisticInfo self, int arg2);
  public final static native int AudioStatisticInfo__nSpeaker_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__nKbpsSend_set(long cPtr, AudioStatisticInfo self, int arg2);
  public final static native int AudioStatisticInfo__nKbpsSend_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__nKbpsRecv_set(long cPtr, AudioStatisticInfo self, int arg2);
  public final static native int AudioStatisticInfo__nKbpsRecv_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__nSampleSend_set(long cPtr, AudioStatisticInfo self, int arg2);
  public final static native int AudioStatisticInfo__nSampleSend_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__nSampleRecv_set(long cPtr, AudioStatisticInfo self, int arg2);
  public final static native int AudioStatisticInfo__nSampleRecv_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__nJitterSend_set(long cPtr, AudioStatisticInfo self, int arg2);
  public final static native int AudioStatisticInfo__nJitterSend_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__nJitterRecv_set(long cPtr, AudioStatisticInfo self, int arg2);
  public final static native int AudioStatisticInfo__nJitterRecv_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__fPacketlossSend_set(long cPtr, AudioStatisticInfo self, float arg2);
  public final static native float AudioStatisticInfo__fPacketlossSend_get(long cPtr, AudioStatisticInfo self);
  public final static native void AudioStatisticInfo__fPacketlossRecv_set(long cPtr, AudioStatisticInfo self, float arg2);
  public final static native float AudioStatisticInfo__fPacketlossRecv_get(long cPtr, AudioStatisticInfo self);
  public final static native long new_AudioStatisticInfo();
  public final static native void delete_CpuStatisticInfo(long cPtr);
  public final static native void CpuStatisticInfo__strCpuModel_set(long cPtr, CpuStatisticInfo self, String arg2);
  public final static native String CpuStatisticInfo__strCpuModel_get(long cPtr, CpuStatisticInfo self);
  public final static native void CpuStatisticInfo__nCoreCount_set(long cPtr, CpuStatisticInfo self, int arg2);
  public final static native int CpuStatisticInfo__nCoreCount_get(long cPtr, CpuStatisticInfo self);
  public final static native void CpuStatisticInfo__fFrequency_set(long cPtr, CpuStatisticInfo self, float arg2);
  public final static native float CpuStatisticInfo__fFrequency_get(long cPtr, CpuStatisticInfo self);
  public final static native void CpuStatisticInfo__fAppCpuUsage_set(long cPtr, CpuStatisticInfo self, float arg2);
  public final static native float CpuStatisticInfo__fAppCpuUsage_get(long cPtr, CpuStatisticInfo self);
  public final static native void CpuStatisticInfo__fSysCpuUsage_set(long cPtr, CpuStatisticInfo self, float arg2);
  public final static native float CpuStatisticInfo__fSysCpuUsage_get(long cPtr, CpuStatisticInfo self);
  public final static native long new_CpuStatisticInfo();
  public final static native void delete_MemoryStatisticInfo(long cPtr);
  public final static native void MemoryStatisticInfo__dMemroySize_set(long cPtr, MemoryStatisticInfo self, double arg2);
  public final static native double MemoryStatisticInfo__dMemroySize_get(long cPtr, MemoryStatisticInfo self);
  public final static native void MemoryStatisticInfo__dAppMemroyUsage_set(long cPtr, MemoryStatisticInfo self, double arg2);
  public final static native double MemoryStatisticInfo__dAppMemroyUsage_get(long cPtr, MemoryStatisticInfo self);
  public final static native void MemoryStatisticInfo__dTotalMemoryUsage_set(long cPtr, MemoryStatisticInfo self, double arg2);
  public final static native double MemoryStatisticInfo__dTotalMemoryUsage_get(long cPtr, MemoryStatisticInfo self);
  public final static native long new_MemoryStatisticInfo();
  public final static native void delete_AudioParam(long cPtr);
  public final static native void AudioParam_m_uCodec_set(long cPtr, AudioParam self, int arg2);
  public final static native int AudioParam_m_uCodec_get(long cPtr, AudioParam self);
  public final static native void AudioParam_m_uBPS_set(long cPtr, AudioParam self, long arg2);
  public final static native long AudioParam_m_uBPS_get(long cPtr, AudioParam self);
  public final static native void AudioParam_m_uFrame_set(long cPtr, AudioParam self, long arg2);
  public final static native long AudioParam_m_uFrame_get(long cPtr, AudioParam self);
  public final static native void AudioParam_m_uSampling_set(long cPtr, AudioParam self, long arg2);
  public final static native long AudioParam_m_uSampling_get(long cPtr, AudioParam self);
  public final static native void AudioParam_m_uPacSize_set(long cPtr, AudioParam self, long arg2);
  public final static native long AudioParam_m_uPacSize_get(long cPtr, AudioParam self);
  public final static native long new_AudioParam();
  public final static native void delete_ISpeakerDeviceMgr(long cPtr);
  public final static native void ISpeakerDeviceMgr_change_ownership(ISpeakerDeviceMgr obj, long cPtr, boolean takeOrRelease);
  public final static native void ISpeakerDeviceMgr_SetEvent(long cPtr, ISpeakerDeviceMgr self, long arg2, ISpeakerDeviceMgrEvent arg3);
  public final static native long ISpeakerDeviceMgr_Count(long cPtr, ISpeakerDeviceMgr self);
  public final static native String ISpeakerDeviceMgr_GetDeviceID(long cPtr, ISpeakerDeviceMgr self, long arg2);
  public final static native String ISpeakerDeviceMgr_GetTopologyId(long cPtr, ISpeakerDeviceMgr self, String arg2);
  public final static native boolean ISpeakerDeviceMgr_FindDevice(long cPtr, ISpeakerDeviceMgr self, String arg2);
  public final static native String ISpeakerDeviceMgr_GetDeviceName(long cPtr, ISpeakerDeviceMgr self, String arg2);
  public final static native boolean ISpeakerDeviceMgr_IsOccupied(long cPtr, ISpeakerDeviceMgr self, String arg2);
  public final static native int ISpeakerDeviceMgr_GetVolume(long cPtr, ISpeakerDeviceMgr self, String arg2);
  public final static native boolean ISpeakerDeviceMgr_SetVolume(long cPtr, ISpeakerDeviceMgr self, String arg2, long arg3);
  public final static native boolean ISpeakerDeviceMgr_ResetDefaultDevice(long cPtr, ISpeakerDeviceMgr self);
  public final static native boolean ISpeakerDeviceMgr_SetDefaultDevice(long cPtr, ISpeakerDeviceMgr self, String arg2);
  public final static native String ISpeakerDeviceMgr_GetCurrentDevice(long cPtr, ISpeakerDeviceMgr self);
  public final static native void ISpeakerDeviceMgr_Destory(long cPtr, ISpeakerDeviceMgr self);
  public final static native void ISpeakerDeviceMgr_SetVoeBase(long cPtr, ISpeakerDeviceMgr self, long arg2);
  public final static native String ISpeakerDeviceMgr_GetSysCurrentDevice(long cPtr, ISpeakerDeviceMgr self);
  public final static native long new_ISpeakerDeviceMgr();
  public final static native void ISpeakerDeviceMgr_director_connect(ISpeakerDeviceMgr obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IHandsupMemberVector(long cPtr);
  public final static native long IHandsupMemberVector_CreateVector();
  public final static native long IHandsupMemberVector_Get(long cPtr, int arg1);
  public final static native long IHandsupMemberVector_Size(long cPtr);
  public final static native long new_IHandsupMemberVector();
  public final static native long IQSMicrophone_SWIGUpcast(long cPtr);
  public final static native void delete_IQSMicrophone(long cPtr);
  public final static native void IQSMicrophone_change_ownership(IQSMicrophone obj, long cPtr, boolean takeOrRelease);
  public final static native long IQSMicrophone_GetVolume(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_SetVolume(long cPtr, IQSMicrophone self, long arg2);
  public final static native String IQSMicrophone_GetTopologyId(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_StartRealtimeVolumeReport(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_StopRealtimeVolumeReport(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_IsAGCEnable(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_EnableAGC(long cPtr, IQSMicrophone self, boolean arg2);
  public final static native boolean IQSMicrophone_SetAec3Level(long cPtr, IQSMicrophone self, int arg2);
  public final static native boolean IQSMicrophone_IsStereoMix(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_GetMicrophoneMuteStatus(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_SetMicrophoneMuteStatus(long cPtr, IQSMicrophone self, boolean arg2);
  public final static native String IQSMicrophone_GetSysCurrentDevice(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_SetNsStatus(long cPtr, IQSMicrophone self, boolean arg2, int arg3);
  public final static native boolean IQSMicrophone_ResetAudioApmAhsHDStatus(long cPtr, IQSMicrophone self);
  public final static native boolean IQSMicrophone_IsSupportAiNs(long cPtr, IQSMicrophone self);
  public final static native long new_IQSMicrophone();
  public final static native void IQSMicrophone_director_connect(IQSMicrophone obj, long cPtr, boolean memOwn, boolean weakGlobal);
  public final static native void delete_IComment(long cPtr);
  public final static native long IComment_AssociateID(long cPtr, IComment self);
  public final static native long IComment_ProviderID(long cPtr, IComment self);
  public final static native String IComment_GroupID(long cPtr, IComment self);
  public final static native int IComment_CurrentPage(long cPtr, IComment self);
  public final static native int IComment_PageCount(long cPtr, IComment self);
  public final static native boolean IComment_PullGraphics(long cPtr, IComment self, int arg2);
  public final static native long IComment_GetNextSerial(long cPtr, IComment self);
  public final static native boolean IComment_RemoveGraphic(long cPtr, IComment self, long arg2);
  public final static native boolean IComment_UpdateShapeInfo(long cPtr, IComment self, long arg2, String arg3);
  public final static native boolean IComment_UpdateLaserPointer(long cPtr, IComment self, double arg2, double arg3);
  public final static native boolean IComment_DeleteLaserPoint(long cPtr, IComment self);

  public static void SwigDirector_IChatMgrEvent_OnChatMessageReceived(IChatMgrEvent self, long senderId, long receiverId, String message) {
    self.OnChatMessageReceived(senderId, receiverId, message);
  }

  public static void SwigDirector_IHandsupMgrEvent_OnHandsupUserListSucceed(IHandsupMgrEvent self) {
    self.OnHandsupUserListSucceed();
  }

  public static void SwigDirector_IHandsupMgrEvent_OnHandsupUserListFailed(IHandsupMgrEvent self, long errnum) {
    self.OnHandsupUserListFailed(errnum);
  }

  public static void SwigDirector_IHandsupMgrEvent_OnRequestHandsupNotify(IHandsupMgrEvent self, long member, boolean isSend) {
    self.OnRequestHandsupNotify((member == 0) ? null : new IHandsupMember(member, false), isSend);
  }

  public static void SwigDirector_IHandsupMgrEvent_OnRequestHandsupErr(IHandsupMgrEvent self, long member, long errnum) {
    self.OnRequestHandsupErr((member == 0) ? null : new IHandsupMember(member, false), errnum);
  }

  public static void SwigDirector_IHandsupMgrEvent_OnCancelHandsup(IHandsupMgrEvent self, long members) {
    self.OnCancelHandsup(new SWIGTYPE_p_std__vectorT_IHandsupMember_p_t(members, false));
  }

  public static void SwigDirector_IHandsupMgrEvent_OnCancelHandsupErr(IHandsupMgrEvent self, long members, long errnum) {
    self.OnCancelHandsupErr(new SWIGTYPE_p_std__vectorT_IHandsupMember_p_t(members, false), errnum);
  }

  public static void SwigDirector_IHandsupMgrEvent_OnAllowToSpeakNotify(IHandsupMgrEvent self, long member) {
    self.OnAllowToSpeakNotify((member == 0) ? null : new IHandsupMember(member, false));
  }

  public static void SwigDirector_IHandsupMgrEvent_OnAllowToSpeakErr(IHandsupMgrEvent self, long member, long errnum) {
    self.OnAllowToSpeakErr((member == 0) ? null : new IHandsupMember(member, false), errnum);
  }

  public static void SwigDirector_IHandsupMgrEvent_OnInviteToSpeakNotify(IHandsupMgrEvent self, long errnum, long lesionID) {
    self.OnInviteToSpeakNotify(errnum, lesionID);
  }

  public static void SwigDirector_IHandsupMgrEvent_OnInviteToSpeakErr(IHandsupMgrEvent self, long errnum, long userID) {
    self.OnInviteToSpeakErr(errnum, userID);
  }

  public static void SwigDirector_IMeetingEvent_OnPropertyChanged(IMeetingEvent self, String strName, long oldValue, long newValue) {
    self.OnPropertyChanged(strName, (oldValue == 0) ? null : new VariantValue(oldValue, false), (newValue == 0) ? null : new VariantValue(newValue, false));
  }

  public static void SwigDirector_IMeetingEvent_OnUserJoined(IMeetingEvent self, long user) {
    self.OnUserJoined((user == 0) ? null : new IUser(user, false));
  }

  public static void SwigDirector_IMeetingEvent_OnUserLeft(IMeetingEvent self, long userId) {
    self.OnUserLeft(userId);
  }

  public static void SwigDirector_IMeetingEvent_OnReciveCustomMessage(IMeetingEvent self, long uSenderID, String strMsg) {
    self.OnReciveCustomMessage(uSenderID, strMsg);
  }

  public static void SwigDirector_IMeetingEvent_OnConfigDataItemChanged(IMeetingEvent self, long uKey, String newValue, String oldValue) {
    self.OnConfigDataItemChanged(uKey, newValue, oldValue);
  }

  public static void SwigDirector_IMeetingEvent_OnStartRecordResult(IMeetingEvent self, long errorCode) {
    self.OnStartRecordResult(errorCode);
  }

  public static void SwigDirector_IMeetingEvent_OnStartRecordResultEx(IMeetingEvent self, long errorCode, long ext) {
    self.OnStartRecordResultEx(errorCode, ext);
  }

  public static void SwigDirector_IMeetingEvent_OnStopRecordResult(IMeetingEvent self, long duration) {
    self.OnStopRecordResult(duration);
  }

  public static void SwigDirector_IMeetingEvent_OnStopRecordResultEx(IMeetingEvent self, long uReason, long ext) {
    self.OnStopRecordResultEx(uReason, ext);
  }

  public static void SwigDirector_IMeetingEvent_OnCallMCUResult(IMeetingEvent self, long result, String number, String message) {
    self.OnCallMCUResult(result, number, message);
  }

  public static void SwigDirector_IMeetingEvent_OnHungupMCUResult(IMeetingEvent self, long result, String number, String message) {
    self.OnHungupMCUResult(result, number, message);
  }

  public static void SwigDirector_IMeetingEvent_OnUpdateLayoutMCUResult(IMeetingEvent self, long result) {
    self.OnUpdateLayoutMCUResult(result);
  }

  public static void SwigDirector_IMeetingEvent_OnQueryConferenceContinued(IMeetingEvent self) {
    self.OnQueryConferenceContinued();
  }

  public static void SwigDirector_IMeetingEvent_OnNetWorkWarning(IMeetingEvent self) {
    self.OnNetWorkWarning();
  }

  public static void SwigDirector_IMeetingEvent_OnBeforeQuit(IMeetingEvent self) {
    self.OnBeforeQuit();
  }

  public static void SwigDirector_IMeetingEvent_OnQuit(IMeetingEvent self, int eReason) {
    self.OnQuit(QuitReason.swigToEnum(eReason));
  }

  public static void SwigDirector_IMeetingEvent_OnQuitEx(IMeetingEvent self, int eReason, long dwParam) {
    self.OnQuitEx(QuitReason.swigToEnum(eReason), dwParam);
  }

  public static void SwigDirector_IMeetingEvent_OnLockResource(IMeetingEvent self, long uid, String sourceId, long errorCode) {
    self.OnLockResource(uid, sourceId, errorCode);
  }

  public static void SwigDirector_IMeetingEvent_OnUnLockResource(IMeetingEvent self, long uid, String sourceId, long errorCode) {
    self.OnUnLockResource(uid, sourceId, errorCode);
  }

  public static void SwigDirector_IMeetingEvent_OnSettingChanged(IMeetingEvent self, long accountID, String settingID) {
    self.OnSettingChanged(accountID, settingID);
  }

  public static void SwigDirector_IMeetingEvent_OnLiveOperationFailed(IMeetingEvent self, int liveMsgType, long errorCode) {
    self.OnLiveOperationFailed(LiveMsgType.swigToEnum(liveMsgType), errorCode);
  }

  public static void SwigDirector_IMeetingEvent_OnSetWaitingRoomStatusChanged(IMeetingEvent self, boolean status, long uResult) {
    self.OnSetWaitingRoomStatusChanged(status, uResult);
  }

  public static void SwigDirector_IMeetingEvent_OnUpdateWaitingUsersStatusError(IMeetingEvent self, long errorCode) {
    self.OnUpdateWaitingUsersStatusError(errorCode);
  }

  public static void SwigDirector_IMeetingEvent_OnQueryWaitingStatus(IMeetingEvent self, boolean status) {
    self.OnQueryWaitingStatus(status);
  }

  public static void SwigDirector_IMeetingEvent_OnReciveSTTStatusMessage(IMeetingEvent self, long status) {
    self.OnReciveSTTStatusMessage(status);
  }

  public static void SwigDirector_IMeetingEvent_OnMeetingSettingParamsChanged(IMeetingEvent self, long busiId, long panelData) {
    self.OnMeetingSettingParamsChanged(busiId, new SWIGTYPE_p_std__vectorT_SettingParamItem_t(panelData, false));
  }

  public static void SwigDirector_IMeetingGroupEvent_OnJoinMeetingSucceed(IMeetingGroupEvent self, long meeting, boolean main) {
    self.OnJoinMeetingSucceed((meeting == 0) ? null : new IMeeting(meeting, false), main);
  }

  public static void SwigDirector_IMeetingGroupEvent_OnJoinMeetingFailed(IMeetingGroupEvent self, long errcode, long meeting_id, String message) {
    self.OnJoinMeetingFailed(errcode, meeting_id, message);
  }

  public static void SwigDirector_IMicrophoneDeviceMgrEvent_OnRealtimeVolumeReport(IMicrophoneDeviceMgrEvent self, long deviceId) {
    self.OnRealtimeVolumeReport(deviceId);
  }

  public static void SwigDirector_IMicrophoneDeviceMgrEvent_OnDeviceAdded(IMicrophoneDeviceMgrEvent self, String deviceId) {
    self.OnDeviceAdded(deviceId);
  }

  public static void SwigDirector_IMicrophoneDeviceMgrEvent_OnDeviceRemoved(IMicrophoneDeviceMgrEvent self, String deviceId) {
    self.OnDeviceRemoved(deviceId);
  }

  public static void SwigDirector_IMicrophoneDeviceMgrEvent_OnVolumeReport(IMicrophoneDeviceMgrEvent self, long volume) {
    self.OnVolumeReport(volume);
  }

  public static void SwigDirector_IMicrophoneDeviceMgrEvent_OnErrorCodeReport(IMicrophoneDeviceMgrEvent self, long errorCode) {
    self.OnErrorCodeReport(errorCode);
  }

  public static void SwigDirector_IMicrophoneDeviceMgrEvent_OnSysCurrentMicrophoneChanged(IMicrophoneDeviceMgrEvent self, String deviceId, String name) {
    self.OnSysCurrentMicrophoneChanged(deviceId, name);
  }

  public static void SwigDirector_IMicrophoneDeviceMgrEvent_OnMicrophoneMuteStatusChanged(IMicrophoneDeviceMgrEvent self, long muteCode) {
    self.OnMicrophoneMuteStatusChanged(muteCode);
  }

  public static void SwigDirector_IMicrophoneDeviceMgrEvent_OnAudioApmStatusReport(IMicrophoneDeviceMgrEvent self, int type, int status) {
    self.OnAudioApmStatusReport(type, status);
  }

  public static void SwigDirector_INetDetectionMgrEvent_OnNdNetworkAccessResult(INetDetectionMgrEvent self, int status) {
    self.OnNdNetworkAccessResult(NetworkDetectionStatus.swigToEnum(status));
  }

  public static void SwigDirector_INetDetectionMgrEvent_OnNdNetworkConnectResult(INetDetectionMgrEvent self, int status) {
    self.OnNdNetworkConnectResult(NetworkDetectionStatus.swigToEnum(status));
  }

  public static void SwigDirector_INetDetectionMgrEvent_OnNdServerConnectResult(INetDetectionMgrEvent self, int status) {
    self.OnNdServerConnectResult(NetworkDetectionStatus.swigToEnum(status));
  }

  public static void SwigDirector_INetDetectionMgrEvent_OnNdMediaServerConnectResult(INetDetectionMgrEvent self, int status, long res) {
    self.OnNdMediaServerConnectResult(NetworkDetectionStatus.swigToEnum(status), new SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t(res, false));
  }

  public static void SwigDirector_INetDetectionMgrEvent_OnNdDomainParseDuration(INetDetectionMgrEvent self, int status, long duration) {
    self.OnNdDomainParseDuration(NetworkDetectionStatus.swigToEnum(status), duration);
  }

  public static void SwigDirector_INetDetectionMgrEvent_OnNdConnectDuration(INetDetectionMgrEvent self, int status, long duration) {
    self.OnNdConnectDuration(NetworkDetectionStatus.swigToEnum(status), duration);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnCallSuccess(IQSAudioStreamEvent self, String phoneId) {
    self.OnCallSuccess(phoneId);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnCallFailed(IQSAudioStreamEvent self, String phoneId, long errorCode) {
    self.OnCallFailed(phoneId, errorCode);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnEnableHearInMuteResult(IQSAudioStreamEvent self, long ERR, boolean enable) {
    self.OnEnableHearInMuteResult(ERR, enable);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnEnableBroadcastToneResult(IQSAudioStreamEvent self, long ERR, boolean enable) {
    self.OnEnableBroadcastToneResult(ERR, enable);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnSetPhoneUserHandUpStatus(IQSAudioStreamEvent self, long status) {
    self.OnSetPhoneUserHandUpStatus(status);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnSpeakingStatus(IQSAudioStreamEvent self, long userId) {
    self.OnSpeakingStatus(userId);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnShareSystemSound(IQSAudioStreamEvent self, int status) {
    self.OnShareSystemSound(status);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnShareSystemVoiceReplaced(IQSAudioStreamEvent self, long oldId, long newId) {
    self.OnShareSystemVoiceReplaced(oldId, newId);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnMicrophoneAccess(IQSAudioStreamEvent self, int allowed) {
    self.OnMicrophoneAccess(allowed);
  }

  public static void SwigDirector_IQSAudioStreamEvent_OnMuteResError(IQSAudioStreamEvent self, int errorCode) {
    self.OnMuteResError(errorCode);
  }

  public static void SwigDirector_IQSMicrophoneEvent_OnMicrophoneVolumeReport(IQSMicrophoneEvent self, long nVolume) {
    self.OnMicrophoneVolumeReport(nVolume);
  }

  public static void SwigDirector_IQSMicrophoneEvent_OnMicrophoneRealtimeVolumeReport(IQSMicrophoneEvent self, long nVolume) {
    self.OnMicrophoneRealtimeVolumeReport(nVolume);
  }

  public static void SwigDirector_IQSMicrophoneEvent_OnMicrophoneErrorCodeReport(IQSMicrophoneEvent self, long nErrorCode) {
    self.OnMicrophoneErrorCodeReport(nErrorCode);
  }

  public static void SwigDirector_IQSMicrophoneEvent_OnSysCurrentMicrophoneChanged(IQSMicrophoneEvent self, String sOldeDeviceName, String sNewDeviceName) {
    self.OnSysCurrentMicrophoneChanged(sOldeDeviceName, sNewDeviceName);
  }

  public static void SwigDirector_IQSMicrophoneEvent_OnMicrophoneMuteStatusChanged(IQSMicrophoneEvent self, long byMuteStatus) {
    self.OnMicrophoneMuteStatusChanged(byMuteStatus);
  }

  public static void SwigDirector_IQSMicrophoneEvent_OnAudioApmStatusReport(IQSMicrophoneEvent self, int nApmStatus, int nArgs) {
    self.OnAudioApmStatusReport(nApmStatus, nArgs);
  }

  public static void SwigDirector_IQSNetDetectionServiceEvent_OnNdNetworkAccessResult(IQSNetDetectionServiceEvent self, int eNetworkAccessResult) {
    self.OnNdNetworkAccessResult(NetworkDetectionStatus.swigToEnum(eNetworkAccessResult));
  }

  public static void SwigDirector_IQSNetDetectionServiceEvent_OnNdNetworkConnectResult(IQSNetDetectionServiceEvent self, int eNetworkConnectResult) {
    self.OnNdNetworkConnectResult(NetworkDetectionStatus.swigToEnum(eNetworkConnectResult));
  }

  public static void SwigDirector_IQSNetDetectionServiceEvent_OnNdServerConnectResult(IQSNetDetectionServiceEvent self, int eServerConnectResult) {
    self.OnNdServerConnectResult(NetworkDetectionStatus.swigToEnum(eServerConnectResult));
  }

  public static void SwigDirector_IQSNetDetectionServiceEvent_OnNdMediaServerConnectResult(IQSNetDetectionServiceEvent self, int eMediaServerConnectResult, long svMediaServerConnectResult) {
    self.OnNdMediaServerConnectResult(NetworkDetectionStatus.swigToEnum(eMediaServerConnectResult), new SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t(svMediaServerConnectResult, false));
  }

  public static void SwigDirector_IQSNetDetectionServiceEvent_OnNdDomainParseDuration(IQSNetDetectionServiceEvent self, int eNetworkConnectResult, long nDurationMS) {
    self.OnNdDomainParseDuration(NetworkDetectionStatus.swigToEnum(eNetworkConnectResult), nDurationMS);
  }

  public static void SwigDirector_IQSNetDetectionServiceEvent_OnNdConnectDuration(IQSNetDetectionServiceEvent self, int eNetworkConnectResult, long nDurationMS) {
    self.OnNdConnectDuration(NetworkDetectionStatus.swigToEnum(eNetworkConnectResult), nDurationMS);
  }

  public static void SwigDirector_IQSRtmpEvent_OnRtmpPlayStatusReport(IQSRtmpEvent self, int nStatus) {
    self.OnRtmpPlayStatusReport(nStatus);
  }

  public static void SwigDirector_IQSRtmpEvent_OnRtmpInfoReport(IQSRtmpEvent self, int type, long value) {
    self.OnRtmpInfoReport(type, value);
  }

  public static void SwigDirector_IQSRtmpEvent_OnRtmpInfoReport(IQSRtmpEvent self, int type) {
    self.OnRtmpInfoReport(type);
  }

  public static void SwigDirector_IQSRtmpEvent_OnRtmpInfoReport(IQSRtmpEvent self) {
    self.OnRtmpInfoReport();
  }

  public static void SwigDirector_IQSRtmpEvent_OnPlayCurrentDurationReport(IQSRtmpEvent self, long duration) {
    self.OnPlayCurrentDurationReport(duration);
  }

  public static void SwigDirector_IQSRtmpEvent_OnPlayCurrentDurationReport(IQSRtmpEvent self) {
    self.OnPlayCurrentDurationReport();
  }

  public static void SwigDirector_IQSRtmpEvent_OnPlayRtmpErrorReport(IQSRtmpEvent self, long error) {
    self.OnPlayRtmpErrorReport(error);
  }

  public static void SwigDirector_IQSSpeakerEvent_OnSpeakerVolumeReport(IQSSpeakerEvent self, long report) {
    self.OnSpeakerVolumeReport(report);
  }

  public static void SwigDirector_IQSSpeakerEvent_OnSpeakerRealtimeVolumeReport(IQSSpeakerEvent self, long report) {
    self.OnSpeakerRealtimeVolumeReport(report);
  }

  public static void SwigDirector_IQSSpeakerEvent_OnSpeakerErrorCodeReport(IQSSpeakerEvent self, long errorCode) {
    self.OnSpeakerErrorCodeReport(errorCode);
  }

  public static void SwigDirector_IQSSpeakerEvent_OnSysCurrentSpeakerChanged(IQSSpeakerEvent self, String OldSpeakerId, String NewSpeakerId) {
    self.OnSysCurrentSpeakerChanged(OldSpeakerId, NewSpeakerId);
  }

  public static void SwigDirector_IQSSpeakerEvent_OnSpeakerMuteStatusChanged(IQSSpeakerEvent self, long iStatus) {
    self.OnSpeakerMuteStatusChanged(iStatus);
  }

  public static void SwigDirector_IQSStreamEvent_OnStreamAdded(IQSStreamEvent self, int streamType, long streamId) {
    self.OnStreamAdded(QSStreamType.swigToEnum(streamType), streamId);
  }

  public static void SwigDirector_IQSStreamEvent_OnStreamRemoved(IQSStreamEvent self, int streamType, long streamId) {
    self.OnStreamRemoved(QSStreamType.swigToEnum(streamType), streamId);
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnStartTeamsSucceed(IQSTeamServiceEvent self) {
    self.OnStartTeamsSucceed();
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnStartTeamsFailed(IQSTeamServiceEvent self, int error) {
    self.OnStartTeamsFailed(TeamMgrError.swigToEnum(error));
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnTeamsStatusChanged(IQSTeamServiceEvent self, int status) {
    self.OnTeamsStatusChanged(TeamsState.swigToEnum(status));
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnStopTeamsSucceed(IQSTeamServiceEvent self) {
    self.OnStopTeamsSucceed();
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnJoinTeamSucceed(IQSTeamServiceEvent self) {
    self.OnJoinTeamSucceed();
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnJoinTeamFailed(IQSTeamServiceEvent self, long errorCode) {
    self.OnJoinTeamFailed(errorCode);
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnLeaveTeamSucceed(IQSTeamServiceEvent self) {
    self.OnLeaveTeamSucceed();
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnLeaveTeamFailed(IQSTeamServiceEvent self, long errorCode) {
    self.OnLeaveTeamFailed(errorCode);
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnUserJoinedTeam(IQSTeamServiceEvent self, long user, String teamId) {
    self.OnUserJoinedTeam((user == 0) ? null : new IUser(user, false), teamId);
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnUserLeftTeam(IQSTeamServiceEvent self, long userId, String teamId) {
    self.OnUserLeftTeam(userId, teamId);
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnTeamChatMessageReceived(IQSTeamServiceEvent self, long userId, String message) {
    self.OnTeamChatMessageReceived(userId, message);
  }

  public static void SwigDirector_IQSTeamServiceEvent_OnTeamsInfoChanged(IQSTeamServiceEvent self, long info) {
    self.OnTeamsInfoChanged((info == 0) ? null : new TeamsInfo(info, false));
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnVideoShareStarted(IQSVideoStreamEvent self, String deviceID, long streamId, boolean result) {
    self.OnVideoShareStarted(deviceID, streamId, result);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnVideoShareStopped(IQSVideoStreamEvent self, long streamId, boolean result) {
    self.OnVideoShareStopped(streamId, result);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnVideoViewStarted(IQSVideoStreamEvent self, long streamId, boolean result) {
    self.OnVideoViewStarted(streamId, result);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnViewResolutionChangedResult(IQSVideoStreamEvent self, long streamId, boolean result) {
    self.OnViewResolutionChangedResult(streamId, result);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnInstanceHidden(IQSVideoStreamEvent self, long streamId, boolean result) {
    self.OnInstanceHidden(streamId, result);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnAssignVideoToHardwareResult(IQSVideoStreamEvent self, long streamId, long hardwareID) {
    self.OnAssignVideoToHardwareResult(streamId, hardwareID);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnQueryVideoAssignedToHardwareResult(IQSVideoStreamEvent self, long streamId, long hardwareID) {
    self.OnQueryVideoAssignedToHardwareResult(streamId, hardwareID);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnStartCarouselResult(IQSVideoStreamEvent self, long statusCode) {
    self.OnStartCarouselResult(statusCode);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnStopCarouselResult(IQSVideoStreamEvent self, long statusCode) {
    self.OnStopCarouselResult(statusCode);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnQueryCarouselStatusResult(IQSVideoStreamEvent self, long carouselStatus, long intervalSeconds) {
    self.OnQueryCarouselStatusResult(carouselStatus, intervalSeconds);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnImmersiveShareStarted(IQSVideoStreamEvent self, long streamId, boolean result) {
    self.OnImmersiveShareStarted(streamId, result);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnImmersiveShareStopped(IQSVideoStreamEvent self, long streamId, boolean result) {
    self.OnImmersiveShareStopped(streamId, result);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnVideoCommentOpened(IQSVideoStreamEvent self, long streamId, long left, long top, long right, long bottom) {
    self.OnVideoCommentOpened(streamId, left, top, right, bottom);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnVideoCommentClosed(IQSVideoStreamEvent self, long streamId) {
    self.OnVideoCommentClosed(streamId);
  }

  public static void SwigDirector_IQSWhiteboardStreamEvent_OnWhiteboardInstanceAdded(IQSWhiteboardStreamEvent self, long streamId, long pageCount, long pageWidth, long pageHeight, long comment) {
    self.OnWhiteboardInstanceAdded(streamId, pageCount, pageWidth, pageHeight, (comment == 0) ? null : new IComment(comment, false));
  }

  public static void SwigDirector_IQSWhiteboardStreamEvent_OnAddFigure(IQSWhiteboardStreamEvent self, long streamId, long data) {
    self.OnAddFigure(streamId, (data == 0) ? null : new IAddGraphicsData(data, false));
  }

  public static void SwigDirector_IQSDesktopStreamEvent_OnDesktopCommentOpened(IQSDesktopStreamEvent self, long result, long streamId, long operatorId, long width, long height) {
    self.OnDesktopCommentOpened(result, streamId, operatorId, width, height);
  }

  public static void SwigDirector_IQSDesktopStreamEvent_OnAddFigure(IQSDesktopStreamEvent self, long streamId, long data) {
    self.OnAddFigure(streamId, (data == 0) ? null : new IAddGraphicsData(data, false));
  }

  public static void SwigDirector_IQSDesktopStreamEvent_OnDesktopShareStarted(IQSDesktopStreamEvent self, long result, long operatorId, long type, long streamId) {
    self.OnDesktopShareStarted(result, operatorId, type, streamId);
  }

  public static void SwigDirector_IQSDesktopStreamEvent_OnDesktopShareStopped(IQSDesktopStreamEvent self, long streamId) {
    self.OnDesktopShareStopped(streamId);
  }

  public static void SwigDirector_IQSVideoStreamEvent_OnTimeOut(IQSVideoStreamEvent self, int paramID) {
    self.OnTimeOut(paramID);
  }

  public static void SwigDirector_ISpeakerDeviceMgrEvent_OnDeviceAdded(ISpeakerDeviceMgrEvent self, String deviceId) {
    self.OnDeviceAdded(deviceId);
  }

  public static void SwigDirector_ISpeakerDeviceMgrEvent_OnDeviceRemoved(ISpeakerDeviceMgrEvent self, String deviceId) {
    self.OnDeviceRemoved(deviceId);
  }

  public static void SwigDirector_ISpeakerDeviceMgrEvent_OnVolumeReport(ISpeakerDeviceMgrEvent self, long volume) {
    self.OnVolumeReport(volume);
  }

  public static void SwigDirector_ISpeakerDeviceMgrEvent_OnSysCurrentSpeakerChanged(ISpeakerDeviceMgrEvent self, String deviceId, String name) {
    self.OnSysCurrentSpeakerChanged(deviceId, name);
  }

  public static String SwigDirector_IQSConfig_GetAppDataPath(IQSConfig self) {
    return self.GetAppDataPath();
  }

  public static String SwigDirector_IQSConfig_GetConfigFilePath(IQSConfig self) {
    return self.GetConfigFilePath();
  }

  public static int SwigDirector_IQSConfig_GetAppPlatformType(IQSConfig self) {
    return self.GetAppPlatformType().swigValue();
  }

  public static String SwigDirector_IQSConfig_GetInstallationConfigPath(IQSConfig self) {
    return self.GetInstallationConfigPath();
  }

  public static String SwigDirector_IQSConfig_GetLogPath(IQSConfig self) {
    return self.GetLogPath();
  }

  public static void SwigDirector_ISpeakerDeviceMgr_SetEvent(ISpeakerDeviceMgr self, long events) {
    self.SetEvent((events == 0) ? null : new ISpeakerDeviceMgrEvent(events, false));
  }

  public static long SwigDirector_ISpeakerDeviceMgr_Count(ISpeakerDeviceMgr self) {
    return self.Count();
  }

  public static String SwigDirector_ISpeakerDeviceMgr_GetDeviceID(ISpeakerDeviceMgr self, long index) {
    return self.GetDeviceID(index);
  }

  public static String SwigDirector_ISpeakerDeviceMgr_GetTopologyId(ISpeakerDeviceMgr self, String deviceid) {
    return self.GetTopologyId(deviceid);
  }

  public static boolean SwigDirector_ISpeakerDeviceMgr_FindDevice(ISpeakerDeviceMgr self, String device_id) {
    return self.FindDevice(device_id);
  }

  public static String SwigDirector_ISpeakerDeviceMgr_GetDeviceName(ISpeakerDeviceMgr self, String device_id) {
    return self.GetDeviceName(device_id);
  }

  public static boolean SwigDirector_ISpeakerDeviceMgr_IsOccupied(ISpeakerDeviceMgr self, String device_id) {
    return self.IsOccupied(device_id);
  }

  public static int SwigDirector_ISpeakerDeviceMgr_GetVolume(ISpeakerDeviceMgr self, String device_id) {
    return self.GetVolume(device_id);
  }

  public static boolean SwigDirector_ISpeakerDeviceMgr_SetVolume(ISpeakerDeviceMgr self, String device_id, long volume) {
    return self.SetVolume(device_id, volume);
  }

  public static boolean SwigDirector_ISpeakerDeviceMgr_ResetDefaultDevice(ISpeakerDeviceMgr self) {
    return self.ResetDefaultDevice();
  }

  public static boolean SwigDirector_ISpeakerDeviceMgr_SetDefaultDevice(ISpeakerDeviceMgr self, String speaker_id) {
    return self.SetDefaultDevice(speaker_id);
  }

  public static String SwigDirector_ISpeakerDeviceMgr_GetCurrentDevice(ISpeakerDeviceMgr self) {
    return self.GetCurrentDevice();
  }

  public static void SwigDirector_ISpeakerDeviceMgr_Destory(ISpeakerDeviceMgr self) {
    self.Destory();
  }

  public static void SwigDirector_ISpeakerDeviceMgr_SetVoeBase(ISpeakerDeviceMgr self, long webrtc) {
    self.SetVoeBase(new SWIGTYPE_p_VoEBase(webrtc, false));
  }

  public static String SwigDirector_ISpeakerDeviceMgr_GetSysCurrentDevice(ISpeakerDeviceMgr self) {
    return self.GetSysCurrentDevice();
  }

  public static void SwigDirector_IMicrophoneDeviceMgr_SetEvent(IMicrophoneDeviceMgr self, long events) {
    self.SetEvent((events == 0) ? null : new IMicrophoneDeviceMgrEvent(events, false));
  }

  public static long SwigDirector_IMicrophoneDeviceMgr_Count(IMicrophoneDeviceMgr self) {
    return self.Count();
  }

  public static String SwigDirector_IMicrophoneDeviceMgr_GetDeviceID(IMicrophoneDeviceMgr self, long index) {
    return self.GetDeviceID(index);
  }

  public static String SwigDirector_IMicrophoneDeviceMgr_GetTopologyId(IMicrophoneDeviceMgr self, String deviceid) {
    return self.GetTopologyId(deviceid);
  }

  public static boolean SwigDirector_IMicrophoneDeviceMgr_FindDevice(IMicrophoneDeviceMgr self, String device_id) {
    return self.FindDevice(device_id);
  }

  public static String SwigDirector_IMicrophoneDeviceMgr_GetDeviceName(IMicrophoneDeviceMgr self, String device_id) {
    return self.GetDeviceName(device_id);
  }

  public static boolean SwigDirector_IMicrophoneDeviceMgr_IsOccupied(IMicrophoneDeviceMgr self, String device_id) {
    return self.IsOccupied(device_id);
  }

  public static int SwigDirector_IMicrophoneDeviceMgr_GetVolume(IMicrophoneDeviceMgr self, String device_id) {
    return self.GetVolume(device_id);
  }

  public static boolean SwigDirector_IMicrophoneDeviceMgr_SetVolume(IMicrophoneDeviceMgr self, String device_id, long volume) {
    return self.SetVolume(device_id, volume);
  }

  public static boolean SwigDirector_IMicrophoneDeviceMgr_ResetDefaultDevice(IMicrophoneDeviceMgr self) {
    return self.ResetDefaultDevice();
  }

  public static boolean SwigDirector_IMicrophoneDeviceMgr_SetDefaultDevice(IMicrophoneDeviceMgr self, String microphone_id) {
    return self.SetDefaultDevice(microphone_id);
  }

  public static String SwigDirector_IMicrophoneDeviceMgr_GetCurrentDevice(IMicrophoneDeviceMgr self) {
    return self.GetCurrentDevice();
  }

  public static void SwigDirector_IMicrophoneDeviceMgr_Destory(IMicrophoneDeviceMgr self) {
    self.Destory();
  }

  public static void SwigDirector_IMicrophoneDeviceMgr_SetVoeBase(IMicrophoneDeviceMgr self, long webrtc) {
    self.SetVoeBase(new SWIGTYPE_p_VoEBase(webrtc, false));
  }

  public static boolean SwigDirector_IMicrophoneDeviceMgr_IsStereoMix(IMicrophoneDeviceMgr self, String device_id) {
    return self.IsStereoMix(device_id);
  }

  public static String SwigDirector_IMicrophoneDeviceMgr_GetSysCurrentDevice(IMicrophoneDeviceMgr self) {
    return self.GetSysCurrentDevice();
  }

  /**
   * Registers the director callback methods with native code. The static block calls it before any
   * other use of this class.
   */
  public final static native void swig_module_init();
}
