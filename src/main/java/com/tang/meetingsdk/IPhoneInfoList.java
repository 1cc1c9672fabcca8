/*
 * Native-backed, index-addressed list of phone entries. Count returns the size, and ID,
 * PhoneNumber and UserName read one field of the entry at a given index, each through its own
 * meetingsdkJNI call. IQSAudioStream.Call and Hangup receive the list by its native address.
 */
package com.tang.meetingsdk;

public class IPhoneInfoList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IPhoneInfoList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IPhoneInfoList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native list only while owned, then zeroes the pointer so repeated calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IPhoneInfoList(swigCPtr);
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
    meetingsdkJNI.IPhoneInfoList_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IPhoneInfoList_change_ownership(this, swigCPtr, true);
  }

  public long Count() {
    return meetingsdkJNI.IPhoneInfoList_Count(swigCPtr, this);
  }

  public long ID(long index) {
    // index goes to native code unchanged; there is no bounds check on the Java side.
    return meetingsdkJNI.IPhoneInfoList_ID(swigCPtr, this, index);
  }

  public String PhoneNumber(long index) {
    return meetingsdkJNI.IPhoneInfoList_PhoneNumber(swigCPtr, this, index);
  }

  public String UserName(long index) {
    return meetingsdkJNI.IPhoneInfoList_UserName(swigCPtr, this, index);
  }

  public IPhoneInfoList() {
    // Creates and owns a native list, then links this instance to it.
    this(meetingsdkJNI.new_IPhoneInfoList(), true);
    meetingsdkJNI.IPhoneInfoList_director_connect(this, swigCPtr, true, true);
  }

}
