/*
 * Extends the device wrapper with microphone controls: volume, mute, AGC, Aec3 level, Ns status,
 * realtime volume reporting and queries about the system device. Each is a direct call through
 * meetingsdkJNI that returns the native result unchanged. It keeps its own microphone-typed
 * handle, and the base class holds the handle converted by IQSMicrophone_SWIGUpcast, so the two
 * may differ. The ownership flag is inherited, and delete() releases the subclass handle first and
 * then calls the base.
 */
package com.tang.meetingsdk;

public class IQSMicrophone extends IQSDevice {
  /**
   * Typed handle for microphone calls, distinct from the upcast handle stored in the base class.
   */
  private transient long swigCPtr;

  protected IQSMicrophone(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSMicrophone_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSMicrophone obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before super.delete() means the base sees false and only zeroes its own
   * handle, so the native object is deleted exactly once, through delete_IQSMicrophone.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSMicrophone(swigCPtr);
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
    meetingsdkJNI.IQSMicrophone_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSMicrophone_change_ownership(this, swigCPtr, true);
  }

  public long GetVolume() {
    return meetingsdkJNI.IQSMicrophone_GetVolume(swigCPtr, this);
  }

  /**
   * No range check happens in Java; the value goes to native code as given.
   */
  public boolean SetVolume(long nVolume) {
    return meetingsdkJNI.IQSMicrophone_SetVolume(swigCPtr, this, nVolume);
  }

  public String GetTopologyId() {
    return meetingsdkJNI.IQSMicrophone_GetTopologyId(swigCPtr, this);
  }

  /**
   * Starts the stream of reports that reach OnMicrophoneRealtimeVolumeReport on registered
   * microphone event handlers; StopRealtimeVolumeReport ends it.
   */
  public boolean StartRealtimeVolumeReport() {
    return meetingsdkJNI.IQSMicrophone_StartRealtimeVolumeReport(swigCPtr, this);
  }

  public boolean StopRealtimeVolumeReport() {
    return meetingsdkJNI.IQSMicrophone_StopRealtimeVolumeReport(swigCPtr, this);
  }

  public boolean IsAGCEnable() {
    return meetingsdkJNI.IQSMicrophone_IsAGCEnable(swigCPtr, this);
  }

  public boolean EnableAGC(boolean bValue) {
    return meetingsdkJNI.IQSMicrophone_EnableAGC(swigCPtr, this, bValue);
  }

  public boolean SetAec3Level(int value) {
    return meetingsdkJNI.IQSMicrophone_SetAec3Level(swigCPtr, this, value);
  }

  public boolean IsStereoMix() {
    return meetingsdkJNI.IQSMicrophone_IsStereoMix(swigCPtr, this);
  }

  public boolean GetMicrophoneMuteStatus() {
    return meetingsdkJNI.IQSMicrophone_GetMicrophoneMuteStatus(swigCPtr, this);
  }

  public boolean SetMicrophoneMuteStatus(boolean flag) {
    return meetingsdkJNI.IQSMicrophone_SetMicrophoneMuteStatus(swigCPtr, this, flag);
  }

  public String GetSysCurrentDevice() {
    return meetingsdkJNI.IQSMicrophone_GetSysCurrentDevice(swigCPtr, this);
  }

  public boolean SetNsStatus(boolean nsEnable, int nsMode) {
    return meetingsdkJNI.IQSMicrophone_SetNsStatus(swigCPtr, this, nsEnable, nsMode);
  }

  public boolean ResetAudioApmAhsHDStatus() {
    return meetingsdkJNI.IQSMicrophone_ResetAudioApmAhsHDStatus(swigCPtr, this);
  }

  public boolean IsSupportAiNs() {
    return meetingsdkJNI.IQSMicrophone_IsSupportAiNs(swigCPtr, this);
  }

  /**
   * Creates and owns a fresh native microphone, then connects it so native callbacks reach Java
   * overrides; the connect needs swigCPtr, which this(...) sets.
   */
  public IQSMicrophone() {
    this(meetingsdkJNI.new_IQSMicrophone(), true);
    meetingsdkJNI.IQSMicrophone_director_connect(this, swigCPtr, true, true);
  }

}
