/*
 * Wraps the native hand-raise manager. SetEvent registers a listener, Count and GetAt read the
 * current list, and the remaining calls send requests whose boolean result comes straight from
 * native code. Members are addressed by kind: client members by numeric user ID, phone members by
 * number and live members by live ID, matching the three identity getters of IHandsupMember.
 */
package com.tang.meetingsdk;

public class IHandsupMgr {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IHandsupMgr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IHandsupMgr obj) {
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
        meetingsdkJNI.delete_IHandsupMgr(swigCPtr);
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
    meetingsdkJNI.IHandsupMgr_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IHandsupMgr_change_ownership(this, swigCPtr, true);
  }

  /**
   * Both the listener's address and the Java object are passed. Keep the listener referenced while
   * it is registered, because finalize on an owning wrapper frees its native object.
   */
  public void SetEvent(IHandsupMgrEvent event) {
    meetingsdkJNI.IHandsupMgr_SetEvent(swigCPtr, this, IHandsupMgrEvent.getCPtr(event), event);
  }

  public long Count() {
    return meetingsdkJNI.IHandsupMgr_Count(swigCPtr, this);
  }

  /**
   * Iterate with index from 0 up to but not including Count(). Returned members do not own their
   * native record, and a 0 answer gives null.
   */
  public IHandsupMember GetAt(long index) {
    long cPtr = meetingsdkJNI.IHandsupMgr_GetAt(swigCPtr, this, index);
    return (cPtr == 0) ? null : new IHandsupMember(cPtr, false);
  }

  public boolean RequestHandsup(String content) {
    return meetingsdkJNI.IHandsupMgr_RequestHandsup(swigCPtr, this, content);
  }

  /**
   * The three lists are opaque native vectors, one for each identity kind, passed only by address;
   * a null list becomes address 0.
   */
  public boolean CancelHandsup(SWIGTYPE_p_std__vectorT_unsigned_int_t userIDs, SWIGTYPE_p_std__vectorT_std__string_t phoneNums, SWIGTYPE_p_std__vectorT_std__string_t liveIDs) {
    return meetingsdkJNI.IHandsupMgr_CancelHandsup(swigCPtr, this, SWIGTYPE_p_std__vectorT_unsigned_int_t.getCPtr(userIDs), SWIGTYPE_p_std__vectorT_std__string_t.getCPtr(phoneNums), SWIGTYPE_p_std__vectorT_std__string_t.getCPtr(liveIDs));
  }

  public boolean AllowClientMemberSpeak(long userID) {
    return meetingsdkJNI.IHandsupMgr_AllowClientMemberSpeak(swigCPtr, this, userID);
  }

  public boolean AllowPhoneMemberSpeak(String phoneNum) {
    return meetingsdkJNI.IHandsupMgr_AllowPhoneMemberSpeak(swigCPtr, this, phoneNum);
  }

  public boolean AllowLiveMemberSpeak(String liveID) {
    return meetingsdkJNI.IHandsupMgr_AllowLiveMemberSpeak(swigCPtr, this, liveID);
  }

  public boolean InviteMemberToSpeak(long userID) {
    return meetingsdkJNI.IHandsupMgr_InviteMemberToSpeak(swigCPtr, this, userID);
  }

  public IHandsupMgr() {
    this(meetingsdkJNI.new_IHandsupMgr(), true);
    meetingsdkJNI.IHandsupMgr_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
