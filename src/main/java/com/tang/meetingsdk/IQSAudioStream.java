/*
 * Java wrapper for a native audio stream built on IQSStream, holding its own native address
 * alongside the base class's. The constructor hands an upcast address to the base and keeps the
 * original, so calls on this class and on the base each use the address they expect. Every
 * operation, from voice start and stop through calls, mute, sharing and state sync, forwards to
 * one meetingsdkJNI entry and returns its boolean unchanged. delete() frees this class's native
 * object first and then lets the base clean up.
 */
package com.tang.meetingsdk;

public class IQSAudioStream extends IQSStream {
  /**
   * Private to this class, so it stays separate from the pointer IQSStream holds, which is the
   * upcast address.
   */
  private transient long swigCPtr;

  protected IQSAudioStream(long cPtr, boolean cMemoryOwn) {
    // IQSAudioStream_SWIGUpcast turns the derived address into the one the base class stores; the
    // ownership flag is set only in the base.
    super(meetingsdkJNI.IQSAudioStream_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSAudioStream obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is inherited and cleared before the native delete, so when super.delete() runs it
   * sees false and only zeroes its own pointer, so there is no second free of the same object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSAudioStream(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IQSAudioStream_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSAudioStream_change_ownership(this, swigCPtr, true);
  }

  public boolean StartVoip() {
    return meetingsdkJNI.IQSAudioStream_StartVoip(swigCPtr, this);
  }

  public boolean StopVoip(SWIGTYPE_p_std__functionT_void_fF_t recoverMode) {
    // recoverMode is passed as a native address (0 if null) and goes to a different native entry
    // from the no-argument overload.
    return meetingsdkJNI.IQSAudioStream_StopVoip__SWIG_1(swigCPtr, this, SWIGTYPE_p_std__functionT_void_fF_t.getCPtr(recoverMode));
  }

  public boolean StopVoip() {
    return meetingsdkJNI.IQSAudioStream_StopVoip__SWIG_0(swigCPtr, this);
  }

  public boolean StartShareSystemSound() {
    return meetingsdkJNI.IQSAudioStream_StartShareSystemSound(swigCPtr, this);
  }

  public boolean StopShareSystemSound() {
    return meetingsdkJNI.IQSAudioStream_StopShareSystemSound(swigCPtr, this);
  }

  public boolean KeepAlive(boolean keep) {
    return meetingsdkJNI.IQSAudioStream_KeepAlive(swigCPtr, this, keep);
  }

  public boolean Call(IPhoneInfoList ids) {
    // The list's native address is passed with the Java object; a null list gives address 0.
    return meetingsdkJNI.IQSAudioStream_Call(swigCPtr, this, IPhoneInfoList.getCPtr(ids), ids);
  }

  public boolean Hangup(IPhoneInfoList ids, boolean isCancel) {
    return meetingsdkJNI.IQSAudioStream_Hangup(swigCPtr, this, IPhoneInfoList.getCPtr(ids), ids, isCancel);
  }

  public boolean EnableBroadcastTone(boolean enable) {
    return meetingsdkJNI.IQSAudioStream_EnableBroadcastTone(swigCPtr, this, enable);
  }

  public boolean EnableHearInMute(boolean enable) {
    return meetingsdkJNI.IQSAudioStream_EnableHearInMute(swigCPtr, this, enable);
  }

  public boolean BindPhoneToDataUser(long phoneId, long userId) {
    return meetingsdkJNI.IQSAudioStream_BindPhoneToDataUser(swigCPtr, this, phoneId, userId);
  }

  public boolean UpdatePhoneUserName(long phoneId, String userName) {
    return meetingsdkJNI.IQSAudioStream_UpdatePhoneUserName(swigCPtr, this, phoneId, userName);
  }

  public boolean GetVoiceInfo(String param, VariantValue value) {
    // value is passed by native address together with param, and the boolean is returned
    // unchanged.
    return meetingsdkJNI.IQSAudioStream_GetVoiceInfo(swigCPtr, this, param, VariantValue.getCPtr(value), value);
  }

  public boolean MuteAll() {
    return meetingsdkJNI.IQSAudioStream_MuteAll(swigCPtr, this);
  }

  public boolean UnmuteAll() {
    return meetingsdkJNI.IQSAudioStream_UnmuteAll(swigCPtr, this);
  }

  public boolean MuteUser(SWIGTYPE_p_unsigned_int filterIDOut, long length) {
    // filterIDOut is a native unsigned int pointer passed by address, and length is forwarded
    // beside it without any check against it.
    return meetingsdkJNI.IQSAudioStream_MuteUser(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(filterIDOut), length);
  }

  public boolean UnmuteUser(SWIGTYPE_p_unsigned_int filterIDOut, long length) {
    return meetingsdkJNI.IQSAudioStream_UnmuteUser(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(filterIDOut), length);
  }

  public boolean EnablePhoneUserHandUpSupport(boolean enable) {
    return meetingsdkJNI.IQSAudioStream_EnablePhoneUserHandUpSupport(swigCPtr, this, enable);
  }

  public boolean UpdateAudioDeviceInfo() {
    return meetingsdkJNI.IQSAudioStream_UpdateAudioDeviceInfo(swigCPtr, this);
  }

  public boolean IncomingPhoneCallStatusChanged(long status) {
    return meetingsdkJNI.IQSAudioStream_IncomingPhoneCallStatusChanged(swigCPtr, this, status);
  }

  public boolean TransferPstnToMeeting(long phoneUserId, SWIGTYPE_p_unsigned_int filterIDOut, long length) {
    // phoneUserId, the filterIDOut address and length are forwarded in that order, as in MuteUser.
    return meetingsdkJNI.IQSAudioStream_TransferPstnToMeeting(swigCPtr, this, phoneUserId, SWIGTYPE_p_unsigned_int.getCPtr(filterIDOut), length);
  }

  public boolean StartMusicShare() {
    return meetingsdkJNI.IQSAudioStream_StartMusicShare(swigCPtr, this);
  }

  public boolean StopMusicShare() {
    return meetingsdkJNI.IQSAudioStream_StopMusicShare(swigCPtr, this);
  }

  public boolean ReqSyncUserState(long bitmap, long timeout) {
    // bitmap and timeout are forwarded unchanged as longs.
    return meetingsdkJNI.IQSAudioStream_ReqSyncUserState(swigCPtr, this, bitmap, timeout);
  }

  public IQSAudioStream() {
    // The native stream is created and owned first, then linked to this instance.
    this(meetingsdkJNI.new_IQSAudioStream(), true);
    meetingsdkJNI.IQSAudioStream_director_connect(this, swigCPtr, true, true);
  }

}
