/*
 * Java proxy for a native audio session. It keeps a native pointer, and each method forwards to
 * gnettangsdkJNI with that pointer and the proxy itself, returning the native result unchanged.
 * The pointer and the ownership flag decide whether delete frees the native object. The no-arg
 * constructor creates a native object owned by this proxy and connects it as a SWIG director, so
 * native code can call methods that a Java subclass overrides. Once delete has run, the pointer is
 * 0 and every forwarded call passes 0.
 */
package com.tang.gnettangsdk;

public class IGNetTangAudioSession extends IGNetTangBaseSession {
  /**
   * This class's own pointer. Each base class keeps its own upcast pointer to its part of the same
   * native object.
   */
  public transient long swigCPtr;

  public IGNetTangAudioSession(long cPtr, boolean cMemoryOwn) {
    // The base receives the pointer converted to its own type, so every level of the hierarchy
    // holds the right address.
    super(gnettangsdkJNI.IGNetTangAudioSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangAudioSession obj) {
    // A null proxy becomes pointer 0, which the native side sees as null.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    // When the garbage collector runs this, the native object is freed only if the proxy still
    // owns it.
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangAudioSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean SetDelayOffsetMs(int timeOffset) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetDelayOffsetMs(swigCPtr, this, timeOffset);
  }

  public int GetAudioSamplingFreq() {
    return gnettangsdkJNI.IGNetTangAudioSession_GetAudioSamplingFreq(swigCPtr, this);
  }

  public int StartCaptureAudioData() {
    return gnettangsdkJNI.IGNetTangAudioSession_StartCaptureAudioData(swigCPtr, this);
  }

  /**
   * The caller supplies the sample buffer; its size and the meaning of the result are up to the
   * native side.
   */
  public int GetPlaybackAudioData(short[] bData) {
    return gnettangsdkJNI.IGNetTangAudioSession_GetPlaybackAudioData(swigCPtr, this, bData);
  }

  public int GetRecordAudioData(short[] bData) {
    return gnettangsdkJNI.IGNetTangAudioSession_GetRecordAudioData(swigCPtr, this, bData);
  }

  public int StopCaptureAudioData() {
    return gnettangsdkJNI.IGNetTangAudioSession_StopCaptureAudioData(swigCPtr, this);
  }

  public int GetSpeakerVolume() {
    return gnettangsdkJNI.IGNetTangAudioSession_GetSpeakerVolume(swigCPtr, this);
  }

  public int SetSpeakerVolume(int Volume) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetSpeakerVolume(swigCPtr, this, Volume);
  }

  public int SetAudioSource(int nType) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetAudioSource(swigCPtr, this, nType);
  }

  public int SetSpeakerGainCompensation(float fRate) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetSpeakerGainCompensation(swigCPtr, this, fRate);
  }

  public int SetMirophoneGainCompensation(int nRate) {
    return gnettangsdkJNI.IGNetTangAudioSession_SetMirophoneGainCompensation(swigCPtr, this, nRate);
  }

  public int muteUser(SWIGTYPE_p_unsigned_int userIDs, long sqlSN) {
    // userIDs is passed only as its raw pointer, with no Java object alongside it.
    return gnettangsdkJNI.IGNetTangAudioSession_muteUser(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(userIDs), sqlSN);
  }

  public int startPlaySound() {
    return gnettangsdkJNI.IGNetTangAudioSession_startPlaySound(swigCPtr, this);
  }

  public int stopPlaySound() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopPlaySound(swigCPtr, this);
  }

  public int unMuteUser(SWIGTYPE_p_unsigned_int userIDs, long sqlSN) {
    return gnettangsdkJNI.IGNetTangAudioSession_unMuteUser(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(userIDs), sqlSN);
  }

  public int muteAll() {
    return gnettangsdkJNI.IGNetTangAudioSession_muteAll(swigCPtr, this);
  }

  public int unMuteAll() {
    return gnettangsdkJNI.IGNetTangAudioSession_unMuteAll(swigCPtr, this);
  }

  public int startRecordSound() {
    return gnettangsdkJNI.IGNetTangAudioSession_startRecordSound(swigCPtr, this);
  }

  public int stopRecordSound() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopRecordSound(swigCPtr, this);
  }

  public int muteOutput() {
    return gnettangsdkJNI.IGNetTangAudioSession_muteOutput(swigCPtr, this);
  }

  public int unMuteOutput() {
    return gnettangsdkJNI.IGNetTangAudioSession_unMuteOutput(swigCPtr, this);
  }

  public int call(PhoneCallNum phoneNumLst, long sqlSN) {
    // The list is passed as both pointer and object, which keeps the Java wrapper reachable for
    // the length of the native call.
    return gnettangsdkJNI.IGNetTangAudioSession_call(swigCPtr, this, PhoneCallNum.getCPtr(phoneNumLst), phoneNumLst, sqlSN);
  }

  public int hangUp(SWIGTYPE_p_unsigned_int userIDLst, long sqlSN) {
    return gnettangsdkJNI.IGNetTangAudioSession_hangUp(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(userIDLst), sqlSN);
  }

  public int  bind(long confID, long sqlSN) {
    return gnettangsdkJNI.IGNetTangAudioSession_bind(swigCPtr, this, confID, sqlSN);
  }

  public int enableLoudSpeaker() {
    return gnettangsdkJNI.IGNetTangAudioSession_enableLoudSpeaker(swigCPtr, this);
  }

  public int disableLoudSpeaker() {
    return gnettangsdkJNI.IGNetTangAudioSession_disableLoudSpeaker(swigCPtr, this);
  }

  public int setOutputMuteStatus(boolean isMute) {
    return gnettangsdkJNI.IGNetTangAudioSession_setOutputMuteStatus(swigCPtr, this, isMute);
  }

  public int updatePhoneUserName(long phoneNumber, String userName) {
    return gnettangsdkJNI.IGNetTangAudioSession_updatePhoneUserName(swigCPtr, this, phoneNumber, userName);
  }

  public int incomingPhoneCallStatusChanged(long svrSN) {
    return gnettangsdkJNI.IGNetTangAudioSession_incomingPhoneCallStatusChanged(swigCPtr, this, svrSN);
  }

  public int startVoip() {
    return gnettangsdkJNI.IGNetTangAudioSession_startVoip(swigCPtr, this);
  }

  public int startVoipSilently() {
    return gnettangsdkJNI.IGNetTangAudioSession_startVoipSilently(swigCPtr, this);
  }

  public int stopVoip() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopVoip(swigCPtr, this);
  }

  public int startRecordPhoneConference() {
    return gnettangsdkJNI.IGNetTangAudioSession_startRecordPhoneConference(swigCPtr, this);
  }

  public int stopRecordPhoneConference() {
    return gnettangsdkJNI.IGNetTangAudioSession_stopRecordPhoneConference(swigCPtr, this);
  }

  public boolean getAGC() {
    return gnettangsdkJNI.IGNetTangAudioSession_getAGC(swigCPtr, this);
  }

  public int setAGC(boolean enableAGC) {
    return gnettangsdkJNI.IGNetTangAudioSession_setAGC(swigCPtr, this, enableAGC);
  }

  public IGNetTangAudioSession() {
    // The new native object is owned by this proxy, and the director link lets native code call
    // back into overrides in this object.
    this(gnettangsdkJNI.new_IGNetTangAudioSession(), true);
    gnettangsdkJNI.IGNetTangAudioSession_director_connect(this, swigCPtr, true, true);
  }

  /**
   * Used when the native side ends the director link. Ownership is dropped first, so delete only
   * clears pointers and does not free the native object.
   */
  public void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * Hands ownership to native code on both sides. Later delete or finalize calls then leave the
   * native object alone.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangAudioSession_change_ownership(this, swigCPtr, false);
  }

  /**
   * Takes ownership back on both sides, so delete frees the native object again.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangAudioSession_change_ownership(this, swigCPtr, true);
  }

}
