/*
 * A desktop-share stream of the meeting.
 */
package com.tang.meetingsdk;

public class IQSDesktopStream extends IQSStream {
  private transient long swigCPtr;

  protected IQSDesktopStream(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSDesktopStream_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSDesktopStream obj) {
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
        meetingsdkJNI.delete_IQSDesktopStream(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean OpenComment() {
    return meetingsdkJNI.IQSDesktopStream_OpenComment(swigCPtr, this);
  }

  public IComment GetComment() {
    long cPtr = meetingsdkJNI.IQSDesktopStream_GetComment(swigCPtr, this);
    return (cPtr == 0) ? null : new IComment(cPtr, false);
  }

  /** Shares this device's screen as the self user's desktop stream (type 1: the whole screen). */
  public boolean StartShare(long type) {
    return meetingsdkJNI.IQSDesktopStream_StartShare(swigCPtr, this, type);
  }

  public boolean StopShare() {
    return meetingsdkJNI.IQSDesktopStream_StopShare(swigCPtr, this);
  }

}
