/*
 * Wraps a native camera entry that holds a device id string and a numeric status, both accessed
 * through gnettangsdkJNI with the swigCPtr handle. The no-argument constructor allocates an entry
 * this wrapper owns. delete, also called by finalize, frees the entry only when swigCMemOwn is
 * set, then zeroes the handle.
 */
package com.tang.gnettangsdk;

public class CameraInfo {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public CameraInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CameraInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_CameraInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSDeviceId(String value) {
    gnettangsdkJNI.CameraInfo_sDeviceId_set(swigCPtr, this, value);
  }

  public String getSDeviceId() {
    return gnettangsdkJNI.CameraInfo_sDeviceId_get(swigCPtr, this);
  }

  public void setNStatus(long value) {
    gnettangsdkJNI.CameraInfo_nStatus_set(swigCPtr, this, value);
  }

  public long getNStatus() {
    return gnettangsdkJNI.CameraInfo_nStatus_get(swigCPtr, this);
  }

  public CameraInfo() {
    this(gnettangsdkJNI.new_CameraInfo(), true);
  }

}
