/*
 * The speaker devices of the audio engine: enumerating them, the default and current one, and their volume.
 */
package com.tang.meetingsdk;

public class ISpeakerDeviceMgr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ISpeakerDeviceMgr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ISpeakerDeviceMgr obj) {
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
        meetingsdkJNI.delete_ISpeakerDeviceMgr(swigCPtr);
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
    meetingsdkJNI.ISpeakerDeviceMgr_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.ISpeakerDeviceMgr_change_ownership(this, swigCPtr, true);
  }

  public void SetEvent(ISpeakerDeviceMgrEvent events) {
    meetingsdkJNI.ISpeakerDeviceMgr_SetEvent(swigCPtr, this, ISpeakerDeviceMgrEvent.getCPtr(events), events);
  }

  public long Count() {
    return meetingsdkJNI.ISpeakerDeviceMgr_Count(swigCPtr, this);
  }

  public String GetDeviceID(long index) {
    return meetingsdkJNI.ISpeakerDeviceMgr_GetDeviceID(swigCPtr, this, index);
  }

  public String GetTopologyId(String deviceid) {
    return meetingsdkJNI.ISpeakerDeviceMgr_GetTopologyId(swigCPtr, this, deviceid);
  }

  public boolean FindDevice(String device_id) {
    return meetingsdkJNI.ISpeakerDeviceMgr_FindDevice(swigCPtr, this, device_id);
  }

  public String GetDeviceName(String device_id) {
    return meetingsdkJNI.ISpeakerDeviceMgr_GetDeviceName(swigCPtr, this, device_id);
  }

  public boolean IsOccupied(String device_id) {
    return meetingsdkJNI.ISpeakerDeviceMgr_IsOccupied(swigCPtr, this, device_id);
  }

  public int GetVolume(String device_id) {
    return meetingsdkJNI.ISpeakerDeviceMgr_GetVolume(swigCPtr, this, device_id);
  }

  public boolean SetVolume(String device_id, long volume) {
    return meetingsdkJNI.ISpeakerDeviceMgr_SetVolume(swigCPtr, this, device_id, volume);
  }

  public boolean ResetDefaultDevice() {
    return meetingsdkJNI.ISpeakerDeviceMgr_ResetDefaultDevice(swigCPtr, this);
  }

  public boolean SetDefaultDevice(String speaker_id) {
    return meetingsdkJNI.ISpeakerDeviceMgr_SetDefaultDevice(swigCPtr, this, speaker_id);
  }

  public String GetCurrentDevice() {
    return meetingsdkJNI.ISpeakerDeviceMgr_GetCurrentDevice(swigCPtr, this);
  }

  public void Destory() {
    meetingsdkJNI.ISpeakerDeviceMgr_Destory(swigCPtr, this);
  }

  public void SetVoeBase(SWIGTYPE_p_VoEBase webrtc) {
    meetingsdkJNI.ISpeakerDeviceMgr_SetVoeBase(swigCPtr, this, SWIGTYPE_p_VoEBase.getCPtr(webrtc));
  }

  public String GetSysCurrentDevice() {
    return meetingsdkJNI.ISpeakerDeviceMgr_GetSysCurrentDevice(swigCPtr, this);
  }

  public ISpeakerDeviceMgr() {
    this(meetingsdkJNI.new_ISpeakerDeviceMgr(), true);
    meetingsdkJNI.ISpeakerDeviceMgr_director_connect(this, swigCPtr, true, true);
  }

}
