/*
 * A whiteboard stream of the meeting.
 */
package com.tang.meetingsdk;

public class IQSWhiteboardStream extends IQSStream {
  private transient long swigCPtr;

  protected IQSWhiteboardStream(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSWhiteboardStream_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSWhiteboardStream obj) {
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
        meetingsdkJNI.delete_IQSWhiteboardStream(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IComment GetComment() {
    long cPtr = meetingsdkJNI.IQSWhiteboardStream_GetComment(swigCPtr, this);
    return (cPtr == 0) ? null : new IComment(cPtr, false);
  }

}
