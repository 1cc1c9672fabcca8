/*
 * Base of the devices the group's device service hands out (microphone, speaker, rtmp).
 */
package com.tang.meetingsdk;

public class IQSDevice {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IQSDevice(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSDevice obj) {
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
        meetingsdkJNI.delete_IQSDevice(swigCPtr);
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
    meetingsdkJNI.IQSDevice_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSDevice_change_ownership(this, swigCPtr, true);
  }

  public QSDeviceType GetDeviceType() {
    return QSDeviceType.swigToEnum(meetingsdkJNI.IQSDevice_GetDeviceType(swigCPtr, this));
  }

  public String GetDeviceId() {
    return meetingsdkJNI.IQSDevice_GetDeviceId(swigCPtr, this);
  }

  public IQSDevice() {
    this(meetingsdkJNI.new_IQSDevice(), true);
    meetingsdkJNI.IQSDevice_director_connect(this, swigCPtr, true, true);
  }

}
