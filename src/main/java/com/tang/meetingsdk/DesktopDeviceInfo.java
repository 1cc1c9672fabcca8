/*
 * Describes a native desktop device entry: index, device type, ID, name, extra ID and string,
 * image and icon paths, and a Rect. Scalar and string fields are read and written through
 * meetingsdkJNI. The type crosses as an int through DeviceType, and the Rect crosses as a native
 * address. A copy constructor builds a new native record from another wrapper.
 */
package com.tang.meetingsdk;

public class DesktopDeviceInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DesktopDeviceInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DesktopDeviceInfo obj) {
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
        meetingsdkJNI.delete_DesktopDeviceInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUIndex(long value) {
    meetingsdkJNI.DesktopDeviceInfo_uIndex_set(swigCPtr, this, value);
  }

  public long getUIndex() {
    return meetingsdkJNI.DesktopDeviceInfo_uIndex_get(swigCPtr, this);
  }

  public void setUType(DeviceType value) {
    meetingsdkJNI.DesktopDeviceInfo_uType_set(swigCPtr, this, value.swigValue());
  }

  public DeviceType getUType() {
    // Throws IllegalArgumentException when the native int matches no DeviceType constant.
    return DeviceType.swigToEnum(meetingsdkJNI.DesktopDeviceInfo_uType_get(swigCPtr, this));
  }

  public void setUId(long value) {
    meetingsdkJNI.DesktopDeviceInfo_uId_set(swigCPtr, this, value);
  }

  public long getUId() {
    return meetingsdkJNI.DesktopDeviceInfo_uId_get(swigCPtr, this);
  }

  public void setStrName(String value) {
    meetingsdkJNI.DesktopDeviceInfo_strName_set(swigCPtr, this, value);
  }

  public String getStrName() {
    return meetingsdkJNI.DesktopDeviceInfo_strName_get(swigCPtr, this);
  }

  public void setUExtraId(long value) {
    meetingsdkJNI.DesktopDeviceInfo_uExtraId_set(swigCPtr, this, value);
  }

  public long getUExtraId() {
    return meetingsdkJNI.DesktopDeviceInfo_uExtraId_get(swigCPtr, this);
  }

  public void setUExtraStr(String value) {
    meetingsdkJNI.DesktopDeviceInfo_uExtraStr_set(swigCPtr, this, value);
  }

  public String getUExtraStr() {
    return meetingsdkJNI.DesktopDeviceInfo_uExtraStr_get(swigCPtr, this);
  }

  public void setStrImagePath(String value) {
    meetingsdkJNI.DesktopDeviceInfo_strImagePath_set(swigCPtr, this, value);
  }

  public String getStrImagePath() {
    return meetingsdkJNI.DesktopDeviceInfo_strImagePath_get(swigCPtr, this);
  }

  public void setStrIconPath(String value) {
    meetingsdkJNI.DesktopDeviceInfo_strIconPath_set(swigCPtr, this, value);
  }

  public String getStrIconPath() {
    return meetingsdkJNI.DesktopDeviceInfo_strIconPath_get(swigCPtr, this);
  }

  public void setRc(Rect value) {
    // Rect.getCPtr turns a null argument into address 0. The Rect wrapper is also passed so that
    // it stays reachable during the call.
    meetingsdkJNI.DesktopDeviceInfo_rc_set(swigCPtr, this, Rect.getCPtr(value), value);
  }

  public Rect getRc() {
    // Null is returned only when native code gives back address 0.
    long cPtr = meetingsdkJNI.DesktopDeviceInfo_rc_get(swigCPtr, this);
    // The Rect wrapper is built with its ownership flag false, so it does not own the native
    // rectangle.
    return (cPtr == 0) ? null : new Rect(cPtr, false);
  }

  public DesktopDeviceInfo() {
    // Uses the no-argument native constructor, and the resulting record is owned by this wrapper.
    this(meetingsdkJNI.new_DesktopDeviceInfo__SWIG_0(), true);
  }

  public DesktopDeviceInfo(DesktopDeviceInfo other) {
    // The copy is owned by the new wrapper. A null other reaches native code as address 0.
    this(meetingsdkJNI.new_DesktopDeviceInfo__SWIG_1(DesktopDeviceInfo.getCPtr(other), other), true);
  }

}
