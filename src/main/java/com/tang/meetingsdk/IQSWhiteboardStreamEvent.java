/*
 * Director for whiteboard stream events: a whiteboard opened on a stream with its comment layer, and
 * the figures the engine hands over (those of a page pulled with IComment.PullGraphics).
 */
package com.tang.meetingsdk;

public class IQSWhiteboardStreamEvent extends IQSStreamEvent {
  private transient long swigCPtr;

  protected IQSWhiteboardStreamEvent(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSWhiteboardStreamEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSWhiteboardStreamEvent obj) {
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
        meetingsdkJNI.delete_IQSWhiteboardStreamEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void OnWhiteboardInstanceAdded(long streamId, long pageCount, long pageWidth, long pageHeight, IComment comment) {
    meetingsdkJNI.IQSWhiteboardStreamEvent_OnWhiteboardInstanceAdded(swigCPtr, this, streamId, pageCount, pageWidth, pageHeight, IComment.getCPtr(comment), comment);
  }

  public void OnAddFigure(long streamId, IAddGraphicsData data) {
    meetingsdkJNI.IQSWhiteboardStreamEvent_OnAddFigure(swigCPtr, this, streamId, IAddGraphicsData.getCPtr(data), data);
  }

  public IQSWhiteboardStreamEvent() {
    this(meetingsdkJNI.new_IQSWhiteboardStreamEvent(), true);
    meetingsdkJNI.IQSWhiteboardStreamEvent_director_connect(this, swigCPtr, true, true);
  }

}
