/*
 * Director for chat texts arriving in a meeting, public (receiver 0) or private.
 */
package com.tang.meetingsdk;

public class IChatMgrEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IChatMgrEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IChatMgrEvent obj) {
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
        meetingsdkJNI.delete_IChatMgrEvent(swigCPtr);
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
    meetingsdkJNI.IChatMgrEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IChatMgrEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnChatMessageReceived(long senderId, long receiverId, String message) {
    meetingsdkJNI.IChatMgrEvent_OnChatMessageReceived(swigCPtr, this, senderId, receiverId, message);
  }

  public IChatMgrEvent() {
    this(meetingsdkJNI.new_IChatMgrEvent(), true);
    meetingsdkJNI.IChatMgrEvent_director_connect(this, swigCPtr, true, true);
  }

}
