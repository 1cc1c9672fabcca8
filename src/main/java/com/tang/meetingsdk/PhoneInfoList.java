/*
 * A list of phone entries built in Java and passed to the audio stream as an IPhoneInfoList.
 */
package com.tang.meetingsdk;

public class PhoneInfoList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected PhoneInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(PhoneInfoList obj) {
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
        meetingsdkJNI.delete_PhoneInfoList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void Add(PhoneInfo info) {
    meetingsdkJNI.PhoneInfoList_Add(swigCPtr, this, PhoneInfo.getCPtr(info), info);
  }

  public IPhoneInfoList Cast() {
    long cPtr = meetingsdkJNI.PhoneInfoList_Cast(swigCPtr, this);
    return (cPtr == 0) ? null : new IPhoneInfoList(cPtr, false);
  }

  public PhoneInfoList() {
    this(meetingsdkJNI.new_PhoneInfoList(), true);
  }

}
