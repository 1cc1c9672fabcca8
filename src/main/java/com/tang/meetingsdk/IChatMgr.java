/*
 * Chat of one meeting: sends a text to everyone (receiver 0) or to one user, and reports received texts to its IChatMgrEvent.
 */
package com.tang.meetingsdk;

public class IChatMgr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IChatMgr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IChatMgr obj) {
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
        meetingsdkJNI.delete_IChatMgr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void SetEvent(IChatMgrEvent event) {
    meetingsdkJNI.IChatMgr_SetEvent(swigCPtr, this, IChatMgrEvent.getCPtr(event), event);
  }

  public boolean SendChatMessage(long receiverId, String message) {
    return meetingsdkJNI.IChatMgr_SendChatMessage(swigCPtr, this, receiverId, message);
  }

}
