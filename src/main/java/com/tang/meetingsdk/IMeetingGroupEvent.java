/*
 * Wraps a native listener for the outcome of joining a meeting, and forwards each callback to
 * meetingsdkJNI with the native address and this object. delete frees native memory once, and only
 * while swigCMemOwn is true. The public constructor connects a new native object back to this Java
 * instance.
 */
package com.tang.meetingsdk;

public class IMeetingGroupEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMeetingGroupEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMeetingGroupEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IMeetingGroupEvent(swigCPtr);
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
    meetingsdkJNI.IMeetingGroupEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IMeetingGroupEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnJoinMeetingSucceed(IMeeting meeting, boolean main) {
    meetingsdkJNI.IMeetingGroupEvent_OnJoinMeetingSucceed(swigCPtr, this, IMeeting.getCPtr(meeting), meeting, main);
  }

  public void OnJoinMeetingFailed(long errcode, long meeting_id, String message) {
    meetingsdkJNI.IMeetingGroupEvent_OnJoinMeetingFailed(swigCPtr, this, errcode, meeting_id, message);
  }

  /**
   * Subclasses get a new owned native listener tied back to them, so native code can reach their
   * overrides of these callbacks.
   */
  public IMeetingGroupEvent() {
    this(meetingsdkJNI.new_IMeetingGroupEvent(), true);
    meetingsdkJNI.IMeetingGroupEvent_director_connect(this, swigCPtr, true, true);
  }

}
