/*
 * Wraps a native microphone-device event object, holding its address in swigCPtr and, in
 * swigCMemOwn, whether Java must free it. Each On... method passes its arguments, the pointer and
 * this to the matching meetingsdkJNI entry and returns nothing. The no-argument constructor
 * creates the native object and then links this Java instance to it. delete() frees the native
 * side at most once, and finalize calls it if the caller never did.
 */
package com.tang.meetingsdk;

public class IMicrophoneDeviceMgrEvent {
  /**
   * Native address of the wrapped object; 0 means never bound or already deleted, and getCPtr also
   * returns 0 for a null wrapper.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMicrophoneDeviceMgrEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMicrophoneDeviceMgrEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native delete and the pointer is zeroed after it, so a second
   * call (for example an explicit delete followed by finalize) finds 0 and does nothing;
   * synchronized keeps two threads from both freeing it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IMicrophoneDeviceMgrEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Dropping ownership first means delete() only forgets the pointer and never frees the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // From here on, delete() zeroes swigCPtr without freeing, and the native side is told of the
    // ownership change.
    swigCMemOwn = false;
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnRealtimeVolumeReport(long deviceId) {
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_OnRealtimeVolumeReport(swigCPtr, this, deviceId);
  }

  public void OnDeviceAdded(String deviceId) {
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_OnDeviceAdded(swigCPtr, this, deviceId);
  }

  public void OnDeviceRemoved(String deviceId) {
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_OnDeviceRemoved(swigCPtr, this, deviceId);
  }

  public void OnVolumeReport(long volume) {
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_OnVolumeReport(swigCPtr, this, volume);
  }

  public void OnErrorCodeReport(long errorCode) {
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_OnErrorCodeReport(swigCPtr, this, errorCode);
  }

  public void OnSysCurrentMicrophoneChanged(String deviceId, String name) {
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_OnSysCurrentMicrophoneChanged(swigCPtr, this, deviceId, name);
  }

  public void OnMicrophoneMuteStatusChanged(long muteCode) {
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_OnMicrophoneMuteStatusChanged(swigCPtr, this, muteCode);
  }

  public void OnAudioApmStatusReport(int type, int status) {
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_OnAudioApmStatusReport(swigCPtr, this, type, status);
  }

  public IMicrophoneDeviceMgrEvent() {
    // The native object must exist before director_connect, because this(...) is what sets
    // swigCPtr, with ownership true.
    this(meetingsdkJNI.new_IMicrophoneDeviceMgrEvent(), true);
    meetingsdkJNI.IMicrophoneDeviceMgrEvent_director_connect(this, swigCPtr, true, true);
  }

}
