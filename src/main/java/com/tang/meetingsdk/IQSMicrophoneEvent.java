/*
 * Callback object for microphone reports: volume, realtime volume, error codes, system microphone
 * changes, mute status and Apm status. Instances are registered through
 * IQSDeviceService.AddDeviceEvent, which passes both the native pointer and the Java object. A
 * subclass that overrides these methods receives the reports once the public constructor has
 * connected it. The bodies shown forward to the native base handler.
 */
package com.tang.meetingsdk;

public class IQSMicrophoneEvent extends IQSDeviceEvent {
  private transient long swigCPtr;

  protected IQSMicrophoneEvent(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSMicrophoneEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSMicrophoneEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before super.delete(), so the base only zeroes its handle and the native
   * event object is deleted once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSMicrophoneEvent(swigCPtr);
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
    meetingsdkJNI.IQSMicrophoneEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSMicrophoneEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnMicrophoneVolumeReport(long nVolume) {
    meetingsdkJNI.IQSMicrophoneEvent_OnMicrophoneVolumeReport(swigCPtr, this, nVolume);
  }

  public void OnMicrophoneRealtimeVolumeReport(long nVolume) {
    meetingsdkJNI.IQSMicrophoneEvent_OnMicrophoneRealtimeVolumeReport(swigCPtr, this, nVolume);
  }

  public void OnMicrophoneErrorCodeReport(long nErrorCode) {
    meetingsdkJNI.IQSMicrophoneEvent_OnMicrophoneErrorCodeReport(swigCPtr, this, nErrorCode);
  }

  public void OnSysCurrentMicrophoneChanged(String sOldeDeviceName, String sNewDeviceName) {
    meetingsdkJNI.IQSMicrophoneEvent_OnSysCurrentMicrophoneChanged(swigCPtr, this, sOldeDeviceName, sNewDeviceName);
  }

  /**
   * Mute status arrives as a long, not a boolean, so handlers interpret the number themselves.
   */
  public void OnMicrophoneMuteStatusChanged(long byMuteStatus) {
    meetingsdkJNI.IQSMicrophoneEvent_OnMicrophoneMuteStatusChanged(swigCPtr, this, byMuteStatus);
  }

  public void OnAudioApmStatusReport(int nApmStatus, int nArgs) {
    meetingsdkJNI.IQSMicrophoneEvent_OnAudioApmStatusReport(swigCPtr, this, nApmStatus, nArgs);
  }

  /**
   * Order matters: this(...) sets swigCPtr, which the connect call needs.
   */
  public IQSMicrophoneEvent() {
    this(meetingsdkJNI.new_IQSMicrophoneEvent(), true);
    meetingsdkJNI.IQSMicrophoneEvent_director_connect(this, swigCPtr, true, true);
  }

}
