/*
 * Director for speaker device events.
 */
package com.tang.meetingsdk;

public class ISpeakerDeviceMgrEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ISpeakerDeviceMgrEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISpeakerDeviceMgrEvent obj) {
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
        meetingsdkJNI.delete_ISpeakerDeviceMgrEvent(swigCPtr);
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
    meetingsdkJNI.ISpeakerDeviceMgrEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.ISpeakerDeviceMgrEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnDeviceAdded(String deviceId) {
    meetingsdkJNI.ISpeakerDeviceMgrEvent_OnDeviceAdded(swigCPtr, this, deviceId);
  }

  public void OnDeviceRemoved(String deviceId) {
    meetingsdkJNI.ISpeakerDeviceMgrEvent_OnDeviceRemoved(swigCPtr, this, deviceId);
  }

  public void OnVolumeReport(long volume) {
    meetingsdkJNI.ISpeakerDeviceMgrEvent_OnVolumeReport(swigCPtr, this, volume);
  }

  public void OnSysCurrentSpeakerChanged(String deviceId, String name) {
    meetingsdkJNI.ISpeakerDeviceMgrEvent_OnSysCurrentSpeakerChanged(swigCPtr, this, deviceId, name);
  }

  public ISpeakerDeviceMgrEvent() {
    this(meetingsdkJNI.new_ISpeakerDeviceMgrEvent(), true);
    meetingsdkJNI.ISpeakerDeviceMgrEvent_director_connect(this, swigCPtr, true, true);
  }

}
