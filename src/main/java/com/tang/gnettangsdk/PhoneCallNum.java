/*
 * Holds a native record of a user ID, a phone number and a user name. Every getter and setter
 * reads or writes one field through gnettangsdkJNI, using swigCPtr. The no-argument constructor
 * allocates the record and owns it, so delete or finalize frees it once. A wrapper built with
 * cMemoryOwn false never frees its record.
 */
package com.tang.gnettangsdk;

public class PhoneCallNum {
  public transient long swigCPtr;
  /**
   * True only while delete must free the native record; it is cleared before the free.
   */
  public transient boolean swigCMemOwn;

  public PhoneCallNum(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PhoneCallNum obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_PhoneCallNum(swigCPtr);
      }
      // With the pointer zeroed, later delete calls do nothing.
      swigCPtr = 0;
    }
  }

  public void setNUserID(long value) {
    gnettangsdkJNI.PhoneCallNum_nUserID_set(swigCPtr, this, value);
  }

  public long getNUserID() {
    return gnettangsdkJNI.PhoneCallNum_nUserID_get(swigCPtr, this);
  }

  public void setSPhoneNum(String value) {
    gnettangsdkJNI.PhoneCallNum_sPhoneNum_set(swigCPtr, this, value);
  }

  public String getSPhoneNum() {
    return gnettangsdkJNI.PhoneCallNum_sPhoneNum_get(swigCPtr, this);
  }

  public void setSUserName(String value) {
    gnettangsdkJNI.PhoneCallNum_sUserName_set(swigCPtr, this, value);
  }

  public String getSUserName() {
    return gnettangsdkJNI.PhoneCallNum_sUserName_get(swigCPtr, this);
  }

  public PhoneCallNum() {
    this(gnettangsdkJNI.new_PhoneCallNum(), true);
  }

}
