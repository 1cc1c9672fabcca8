/*
 * Groups a device info, a screen-shot parameter set and an encoding parameter set in one native
 * record, with the same owned-pointer and delete() rules as the other wrappers. Setters pass the
 * native pointer of the given wrapper, and getters return new non-owning wrappers around the
 * stored fields.
 */
package com.tang.meetingsdk;

public class DesktopParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DesktopParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DesktopParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_DesktopParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setDeviceInfo(DesktopDeviceInfo value) {
    meetingsdkJNI.DesktopParam_deviceInfo_set(swigCPtr, this, DesktopDeviceInfo.getCPtr(value), value);
  }

  public DesktopDeviceInfo getDeviceInfo() {
    // A zero pointer maps to null; otherwise the wrapper is built with ownership false, so
    // deleting or finalizing it never frees the native memory it points to.
    long cPtr = meetingsdkJNI.DesktopParam_deviceInfo_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DesktopDeviceInfo(cPtr, false);
  }

  public void setShotParam(DesktopScreenShotParam value) {
    meetingsdkJNI.DesktopParam_shotParam_set(swigCPtr, this, DesktopScreenShotParam.getCPtr(value), value);
  }

  public DesktopScreenShotParam getShotParam() {
    long cPtr = meetingsdkJNI.DesktopParam_shotParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DesktopScreenShotParam(cPtr, false);
  }

  public void setEncodeParam(DesktopEncodeParam value) {
    meetingsdkJNI.DesktopParam_encodeParam_set(swigCPtr, this, DesktopEncodeParam.getCPtr(value), value);
  }

  public DesktopEncodeParam getEncodeParam() {
    long cPtr = meetingsdkJNI.DesktopParam_encodeParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new DesktopEncodeParam(cPtr, false);
  }

  public DesktopParam() {
    this(meetingsdkJNI.new_DesktopParam__SWIG_0(), true);
  }

  /**
   * Builds a second native record from param's pointer and owns it; getCPtr yields 0 for a null
   * param.
   */
  public DesktopParam(DesktopParam param) {
    this(meetingsdkJNI.new_DesktopParam__SWIG_1(DesktopParam.getCPtr(param), param), true);
  }

}
