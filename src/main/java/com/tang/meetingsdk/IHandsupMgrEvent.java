/*
 * Serves as the listener handed to IHandsupMgr.SetEvent. Each On method reports the outcome of a
 * request or a notification, and the base versions forward to the native implementation. A
 * subclass built with the public constructor is linked to its native object, so native
 * notifications can reach its overrides. Each result has a matching Err callback carrying an
 * errnum, covering the user list, hand-raise requests, cancellation, permission to speak and
 * invitations.
 */
package com.tang.meetingsdk;

public class IHandsupMgrEvent {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IHandsupMgrEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IHandsupMgrEvent obj) {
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
        meetingsdkJNI.delete_IHandsupMgrEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Ownership is dropped before delete, so the address is zeroed without freeing the native
   * object.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IHandsupMgrEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IHandsupMgrEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnHandsupUserListSucceed() {
    meetingsdkJNI.IHandsupMgrEvent_OnHandsupUserListSucceed(swigCPtr, this);
  }

  public void OnHandsupUserListFailed(long errnum) {
    meetingsdkJNI.IHandsupMgrEvent_OnHandsupUserListFailed(swigCPtr, this, errnum);
  }

  public void OnRequestHandsupNotify(IHandsupMember member, boolean isSend) {
    meetingsdkJNI.IHandsupMgrEvent_OnRequestHandsupNotify(swigCPtr, this, IHandsupMember.getCPtr(member), member, isSend);
  }

  public void OnRequestHandsupErr(IHandsupMember member, long errnum) {
    meetingsdkJNI.IHandsupMgrEvent_OnRequestHandsupErr(swigCPtr, this, IHandsupMember.getCPtr(member), member, errnum);
  }

  /**
   * members is an opaque vector handle; read it with IHandsupMemberVector.Size and
   * IHandsupMemberVector.Get.
   */
  public void OnCancelHandsup(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t members) {
    meetingsdkJNI.IHandsupMgrEvent_OnCancelHandsup(swigCPtr, this, SWIGTYPE_p_std__vectorT_IHandsupMember_p_t.getCPtr(members));
  }

  public void OnCancelHandsupErr(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t members, long errnum) {
    meetingsdkJNI.IHandsupMgrEvent_OnCancelHandsupErr(swigCPtr, this, SWIGTYPE_p_std__vectorT_IHandsupMember_p_t.getCPtr(members), errnum);
  }

  public void OnAllowToSpeakNotify(IHandsupMember member) {
    meetingsdkJNI.IHandsupMgrEvent_OnAllowToSpeakNotify(swigCPtr, this, IHandsupMember.getCPtr(member), member);
  }

  public void OnAllowToSpeakErr(IHandsupMember member, long errnum) {
    meetingsdkJNI.IHandsupMgrEvent_OnAllowToSpeakErr(swigCPtr, this, IHandsupMember.getCPtr(member), member, errnum);
  }

  /**
   * errnum comes first here, unlike in the member-based error callbacks, and lesionID is forwarded
   * unchanged.
   */
  public void OnInviteToSpeakNotify(long errnum, long lesionID) {
    meetingsdkJNI.IHandsupMgrEvent_OnInviteToSpeakNotify(swigCPtr, this, errnum, lesionID);
  }

  public void OnInviteToSpeakErr(long errnum, long userID) {
    meetingsdkJNI.IHandsupMgrEvent_OnInviteToSpeakErr(swigCPtr, this, errnum, userID);
  }

  /**
   * Creates an owned native object, then director_connect ties it to this instance; ownership can
   * later move with swigReleaseOwnership or swigTakeOwnership.
   */
  public IHandsupMgrEvent() {
    this(meetingsdkJNI.new_IHandsupMgrEvent(), true);
    meetingsdkJNI.IHandsupMgrEvent_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
