/*
 * Read-only view of one conference participant held by native code: identity, contact fields,
 * custom string, roles, audio and corridor status, cameras and named properties. Instances come
 * from IGNetTangUserList without ownership, so deleting one never frees the native user.
 */
package com.tang.gnettangsdk;

public class IGNetTangUser {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IGNetTangUser(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangUser obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangUser(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Type, roles, audio and corridor status come back as raw long values whose meaning is defined
   * on the native side.
   */
  public long getUserType() {
    return gnettangsdkJNI.IGNetTangUser_getUserType(swigCPtr, this);
  }

  public long getUserID() {
    return gnettangsdkJNI.IGNetTangUser_getUserID(swigCPtr, this);
  }

  public String getUserName() {
    return gnettangsdkJNI.IGNetTangUser_getUserName(swigCPtr, this);
  }

  public String getPhoneNumber() {
    return gnettangsdkJNI.IGNetTangUser_getPhoneNumber(swigCPtr, this);
  }

  public String getMobile() {
    return gnettangsdkJNI.IGNetTangUser_getMobile(swigCPtr, this);
  }

  public String getEmail() {
    return gnettangsdkJNI.IGNetTangUser_getEmail(swigCPtr, this);
  }

  public String getCustomStr() {
    return gnettangsdkJNI.IGNetTangUser_getCustomStr(swigCPtr, this);
  }

  public long getCameraCount() {
    return gnettangsdkJNI.IGNetTangUser_getCameraCount(swigCPtr, this);
  }

  public CGNetTangVariant getCameraPropertyByIndex(int iIndex, String strName) {
    // Each call builds a new owning CGNetTangVariant, so the returned wrapper frees its native
    // value when deleted or collected.
    return new CGNetTangVariant(gnettangsdkJNI.IGNetTangUser_getCameraPropertyByIndex(swigCPtr, this, iIndex, strName), true);
  }

  public long getRoles() {
    return gnettangsdkJNI.IGNetTangUser_getRoles(swigCPtr, this);
  }

  public long getAudioStatus() {
    return gnettangsdkJNI.IGNetTangUser_getAudioStatus(swigCPtr, this);
  }

  public long getCorridorStatus() {
    return gnettangsdkJNI.IGNetTangUser_getCorridorStatus(swigCPtr, this);
  }

  public CGNetTangVariant getProperty(String strName) {
    // Same ownership as getCameraPropertyByIndex: a fresh variant owned by the returned wrapper.
    return new CGNetTangVariant(gnettangsdkJNI.IGNetTangUser_getProperty(swigCPtr, this, strName), true);
  }

}
