/*
 * Base director of device events.
 */
package com.tang.meetingsdk;

public class IQSDeviceEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IQSDeviceEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSDeviceEvent obj) {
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
        meetingsdkJNI.delete_IQSDeviceEvent(swigCPtr);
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
    meetingsdkJNI.IQSDeviceEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSDeviceEvent_change_ownership(this, swigCPtr, true);
  }

  public IQSDeviceEvent() {
    this(meetingsdkJNI.new_IQSDeviceEvent(), true);
    meetingsdkJNI.IQSDeviceEvent_director_connect(this, swigCPtr, true, true);
  }

}
