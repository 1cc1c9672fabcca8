/*
 * Wraps a native microphone manager that lists devices by index, looks them up by ID, reads and
 * sets per-device volume, and picks the default or current device. Calls go through meetingsdkJNI
 * with the native address and this object, and SetEvent registers one event listener. Native
 * memory is freed once, and only while swigCMemOwn is true. The public constructor creates an
 * owned native object connected back to this instance.
 */
package com.tang.meetingsdk;

public class IMicrophoneDeviceMgr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMicrophoneDeviceMgr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMicrophoneDeviceMgr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IMicrophoneDeviceMgr(swigCPtr);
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
    meetingsdkJNI.IMicrophoneDeviceMgr_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IMicrophoneDeviceMgr_change_ownership(this, swigCPtr, true);
  }

  /**
   * Passes the listener's native address and its Java object; a null listener becomes address 0.
   */
  public void SetEvent(IMicrophoneDeviceMgrEvent events) {
    meetingsdkJNI.IMicrophoneDeviceMgr_SetEvent(swigCPtr, this, IMicrophoneDeviceMgrEvent.getCPtr(events), events);
  }

  public long Count() {
    return meetingsdkJNI.IMicrophoneDeviceMgr_Count(swigCPtr, this);
  }

  /**
   * Maps an index to a device ID string, which the methods below take as their key.
   */
  public String GetDeviceID(long index) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_GetDeviceID(swigCPtr, this, index);
  }

  public String GetTopologyId(String deviceid) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_GetTopologyId(swigCPtr, this, deviceid);
  }

  public boolean FindDevice(String device_id) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_FindDevice(swigCPtr, this, device_id);
  }

  public String GetDeviceName(String device_id) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_GetDeviceName(swigCPtr, this, device_id);
  }

  public boolean IsOccupied(String device_id) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_IsOccupied(swigCPtr, this, device_id);
  }

  /**
   * Returns a signed int, while SetVolume takes a long, so the read and write types differ.
   */
  public int GetVolume(String device_id) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_GetVolume(swigCPtr, this, device_id);
  }

  public boolean SetVolume(String device_id, long volume) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_SetVolume(swigCPtr, this, device_id, volume);
  }

  public boolean ResetDefaultDevice() {
    return meetingsdkJNI.IMicrophoneDeviceMgr_ResetDefaultDevice(swigCPtr, this);
  }

  public boolean SetDefaultDevice(String microphone_id) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_SetDefaultDevice(swigCPtr, this, microphone_id);
  }

  public String GetCurrentDevice() {
    return meetingsdkJNI.IMicrophoneDeviceMgr_GetCurrentDevice(swigCPtr, this);
  }

  /**
   * Only calls the native Destory; it leaves swigCPtr and swigCMemOwn unchanged, so delete still
   * decides whether native memory is freed.
   */
  public void Destory() {
    meetingsdkJNI.IMicrophoneDeviceMgr_Destory(swigCPtr, this);
  }

  /**
   * Passes only the native address of the VoEBase wrapper; null becomes 0.
   */
  public void SetVoeBase(SWIGTYPE_p_VoEBase webrtc) {
    meetingsdkJNI.IMicrophoneDeviceMgr_SetVoeBase(swigCPtr, this, SWIGTYPE_p_VoEBase.getCPtr(webrtc));
  }

  public boolean IsStereoMix(String device_id) {
    return meetingsdkJNI.IMicrophoneDeviceMgr_IsStereoMix(swigCPtr, this, device_id);
  }

  public String GetSysCurrentDevice() {
    return meetingsdkJNI.IMicrophoneDeviceMgr_GetSysCurrentDevice(swigCPtr, this);
  }

  /**
   * Creates and owns a new native manager, then connects it to this object; the connect needs the
   * swigCPtr set by this(...) first.
   */
  public IMicrophoneDeviceMgr() {
    this(meetingsdkJNI.new_IMicrophoneDeviceMgr(), true);
    meetingsdkJNI.IMicrophoneDeviceMgr_director_connect(this, swigCPtr, true, true);
  }

}
