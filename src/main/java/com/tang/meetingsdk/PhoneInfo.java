/*
 * One phone entry to call or hang up: id, number and name.
 */
package com.tang.meetingsdk;

public class PhoneInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhoneInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhoneInfo obj) {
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
        meetingsdkJNI.delete_PhoneInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setId(long value) {
    meetingsdkJNI.PhoneInfo_id_set(swigCPtr, this, value);
  }

  public long getId() {
    return meetingsdkJNI.PhoneInfo_id_get(swigCPtr, this);
  }

  public void setPhone(String value) {
    meetingsdkJNI.PhoneInfo_phone_set(swigCPtr, this, value);
  }

  public String getPhone() {
    return meetingsdkJNI.PhoneInfo_phone_get(swigCPtr, this);
  }

  public void setName(String value) {
    meetingsdkJNI.PhoneInfo_name_set(swigCPtr, this, value);
  }

  public String getName() {
    return meetingsdkJNI.PhoneInfo_name_get(swigCPtr, this);
  }

  public PhoneInfo() {
    this(meetingsdkJNI.new_PhoneInfo(), true);
  }

}
