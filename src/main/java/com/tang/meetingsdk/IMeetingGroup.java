/*
 * Wraps a native meeting-group object whose address is held in swigCPtr, and forwards every call
 * to static native methods on meetingsdkJNI, passing that address and the Java object itself. The
 * group hands out service, engine and meeting wrappers that it does not own. It also manages log
 * and version settings, and moves the caller's own audio or video, or a phone member, from one
 * meeting to another. Native memory is freed by delete, called directly or from finalize, and only
 * while swigCMemOwn is true. The public constructor creates a new native object and connects this
 * Java instance to it, so native code can call back into Java overrides.
 */
package com.tang.meetingsdk;

import java.math.BigInteger;

public class IMeetingGroup {
  /**
   * Address of the native object; 0 means there is none or it was already released, and every
   * forwarding method passes it without checking.
   */
  private transient long swigCPtr;
  /**
   * True while this wrapper is responsible for freeing the native object; delete clears it before
   * freeing, so the free happens at most once.
   */
  protected transient boolean swigCMemOwn;

  protected IMeetingGroup(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a null argument reaches native code as a null pointer.
   */
  protected static long getCPtr(IMeetingGroup obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Releases native memory during garbage collection if delete was never called; after an earlier
   * delete, swigCPtr is 0 and this does nothing.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that delete and finalize on different threads cannot both free the same
   * address. The pointer is zeroed even for non-owning wrappers, so later calls pass 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IMeetingGroup(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped first, so the delete that follows only clears the pointer and leaves the
   * native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Updates both the Java flag and the native side, so after this call this wrapper no longer
   * frees the object.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IMeetingGroup_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IMeetingGroup_change_ownership(this, swigCPtr, true);
  }

  /**
   * Returns null when the native side gives address 0; otherwise returns a non-owning wrapper, so
   * deleting it never frees the service. The getters below follow the same rule.
   */
  public IQSDeviceService GetDeviceService() {
    long cPtr = meetingsdkJNI.IMeetingGroup_GetDeviceService(swigCPtr, this);
    return (cPtr == 0) ? null : new IQSDeviceService(cPtr, false);
  }

  public IQSTeamService GetTeamService() {
    long cPtr = meetingsdkJNI.IMeetingGroup_GetTeamService(swigCPtr, this);
    return (cPtr == 0) ? null : new IQSTeamService(cPtr, false);
  }

  public IQSNetDetectionService GetNetDetectionService() {
    long cPtr = meetingsdkJNI.IMeetingGroup_GetNetDetectionService(swigCPtr, this);
    return (cPtr == 0) ? null : new IQSNetDetectionService(cPtr, false);
  }

  public IAudioEngine GetAudioEngine() {
    long cPtr = meetingsdkJNI.IMeetingGroup_GetAudioEngine(swigCPtr, this);
    return (cPtr == 0) ? null : new IAudioEngine(cPtr, false);
  }

  public IVideoEngine GetVideoEngine() {
    long cPtr = meetingsdkJNI.IMeetingGroup_GetVideoEngine(swigCPtr, this);
    return (cPtr == 0) ? null : new IVideoEngine(cPtr, false);
  }

  public SWIGTYPE_p_IRtmpEngine GetRtmpEngine() {
    long cPtr = meetingsdkJNI.IMeetingGroup_GetRtmpEngine(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_IRtmpEngine(cPtr, false);
  }

  public ILogger GetLogger() {
    long cPtr = meetingsdkJNI.IMeetingGroup_GetLogger(swigCPtr, this);
    return (cPtr == 0) ? null : new ILogger(cPtr, false);
  }

  public String GetVersion() {
    return meetingsdkJNI.IMeetingGroup_GetVersion(swigCPtr, this);
  }

  public boolean SetTangMeetingAppVersion(String app_version) {
    return meetingsdkJNI.IMeetingGroup_SetTangMeetingAppVersion(swigCPtr, this, app_version);
  }

  public String GetTangMeetingAppVersion() {
    return meetingsdkJNI.IMeetingGroup_GetTangMeetingAppVersion(swigCPtr, this);
  }

  public long JoinMeeting(String strJoinParams) {
    return meetingsdkJNI.IMeetingGroup_JoinMeeting(swigCPtr, this, strJoinParams);
  }

  public long GetMeetingModuleConfigFileVersion() {
    return meetingsdkJNI.IMeetingGroup_GetMeetingModuleConfigFileVersion(swigCPtr, this);
  }

  public void UpdateMeetingModuleConfigFile(String strMeetingConfig) {
    meetingsdkJNI.IMeetingGroup_UpdateMeetingModuleConfigFile(swigCPtr, this, strMeetingConfig);
  }

  public boolean LoadMeetingModuleConfigFile(String strMeetingConfig) {
    return meetingsdkJNI.IMeetingGroup_LoadMeetingModuleConfigFile(swigCPtr, this, strMeetingConfig);
  }

  /**
   * Each call builds a new non-owning IMeeting, so two lookups of the same id give distinct Java
   * objects over one native address; compare them with IMeeting.getCPtr, not ==.
   */
  public IMeeting FindMeeting(long id) {
    long cPtr = meetingsdkJNI.IMeetingGroup_FindMeeting(swigCPtr, this, id);
    return (cPtr == 0) ? null : new IMeeting(cPtr, false);
  }

  public IMeeting GetMainMeeting() {
    long cPtr = meetingsdkJNI.IMeetingGroup_GetMainMeeting(swigCPtr, this);
    return (cPtr == 0) ? null : new IMeeting(cPtr, false);
  }

  public long GetMeetingCount() {
    return meetingsdkJNI.IMeetingGroup_GetMeetingCount(swigCPtr, this);
  }

  public boolean CancelMeeting(long meeting_id) {
    return meetingsdkJNI.IMeetingGroup_CancelMeeting(swigCPtr, this, meeting_id);
  }

  /**
   * Only calls the native Destory; it leaves swigCPtr and swigCMemOwn unchanged, so delete still
   * decides whether this wrapper frees native memory.
   */
  public void Destory() {
    meetingsdkJNI.IMeetingGroup_Destory(swigCPtr, this);
  }

  public void EnableLogEncryption(boolean log_encry) {
    meetingsdkJNI.IMeetingGroup_EnableLogEncryption(swigCPtr, this, log_encry);
  }

  /**
   * BigInteger carries values that may not fit in a Java long.
   */
  public void SetLogParams(BigInteger max_single_log_file_size, BigInteger max_log_save_size, BigInteger log_rotate_count) {
    meetingsdkJNI.IMeetingGroup_SetLogParams(swigCPtr, this, max_single_log_file_size, max_log_save_size, log_rotate_count);
  }

  /**
   * Only the callback's native address is passed, and a null callback becomes 0.
   */
  public boolean TransferSelfAudioAcrossMeeting(long src_member_id, long src_meeting_id, long dst_member_id, boolean open, SWIGTYPE_p_std__functionT_void_fF_t callback) {
    return meetingsdkJNI.IMeetingGroup_TransferSelfAudioAcrossMeeting__SWIG_0(swigCPtr, this, src_member_id, src_meeting_id, dst_member_id, open, SWIGTYPE_p_std__functionT_void_fF_t.getCPtr(callback));
  }

  /**
   * The shorter overloads call separate native entry points, so any argument left out takes
   * whatever value the native side applies.
   */
  public boolean TransferSelfAudioAcrossMeeting(long src_meeting_id, long dst_meeting_id, long dst_member_id, boolean open) {
    return meetingsdkJNI.IMeetingGroup_TransferSelfAudioAcrossMeeting__SWIG_1(swigCPtr, this, src_meeting_id, dst_meeting_id, dst_member_id, open);
  }

  public boolean TransferSelfAudioAcrossMeeting(long src_meeting_id, long dst_meeting_id, long dst_member_id) {
    return meetingsdkJNI.IMeetingGroup_TransferSelfAudioAcrossMeeting__SWIG_2(swigCPtr, this, src_meeting_id, dst_meeting_id, dst_member_id);
  }

  /**
   * phone_member_id crosses as the address of a native unsigned int, not as a value.
   */
  public boolean TransferPurePhoneAcrossMeeting(long src_meeting_id, long dst_meeting_id, SWIGTYPE_p_unsigned_int phone_member_id, long server_id) {
    return meetingsdkJNI.IMeetingGroup_TransferPurePhoneAcrossMeeting(swigCPtr, this, src_meeting_id, dst_meeting_id, SWIGTYPE_p_unsigned_int.getCPtr(phone_member_id), server_id);
  }

  public boolean TransferSelfVideoAcrossMeeting(long meeting_id, long member_id, boolean video_inner, String device_id, boolean open_video, SWIGTYPE_p_std__functionT_void_fF_t callback) {
    return meetingsdkJNI.IMeetingGroup_TransferSelfVideoAcrossMeeting__SWIG_0(swigCPtr, this, meeting_id, member_id, video_inner, device_id, open_video, SWIGTYPE_p_std__functionT_void_fF_t.getCPtr(callback));
  }

  public boolean TransferSelfVideoAcrossMeeting(long meeting_id, long src_member_id, boolean video_inner, String device_id, boolean open_video) {
    return meetingsdkJNI.IMeetingGroup_TransferSelfVideoAcrossMeeting__SWIG_1(swigCPtr, this, meeting_id, src_member_id, video_inner, device_id, open_video);
  }

  public boolean TransferSelfVideoAcrossMeeting(long meeting_id, long src_member_id, boolean video_inner, String device_id) {
    return meetingsdkJNI.IMeetingGroup_TransferSelfVideoAcrossMeeting__SWIG_2(swigCPtr, this, meeting_id, src_member_id, video_inner, device_id);
  }

  public void OnJoinMeetingSucceed(IMeeting meeting) {
    meetingsdkJNI.IMeetingGroup_OnJoinMeetingSucceed(swigCPtr, this, IMeeting.getCPtr(meeting), meeting);
  }

  public boolean IsAGCEnable() {
    return meetingsdkJNI.IMeetingGroup_IsAGCEnable(swigCPtr, this);
  }

  public void SetAGCEnable(boolean agc_enable) {
    meetingsdkJNI.IMeetingGroup_SetAGCEnable(swigCPtr, this, agc_enable);
  }

  /**
   * All three arguments cross as native addresses; a null wrapper becomes 0.
   */
  public boolean GetMeetingCpuInfo(SWIGTYPE_p_std__string type, SWIGTYPE_p_int usage, SWIGTYPE_p_unsigned_int count) {
    return meetingsdkJNI.IMeetingGroup_GetMeetingCpuInfo(swigCPtr, this, SWIGTYPE_p_std__string.getCPtr(type), SWIGTYPE_p_int.getCPtr(usage), SWIGTYPE_p_unsigned_int.getCPtr(count));
  }

  /**
   * Allocates a new native group that this wrapper owns, then connects it to this object so native
   * calls can reach subclass overrides. The connect must come after this(...), because it needs
   * swigCPtr.
   */
  public IMeetingGroup() {
    this(meetingsdkJNI.new_IMeetingGroup(), true);
    meetingsdkJNI.IMeetingGroup_director_connect(this, swigCPtr, true, true);
  }

}
