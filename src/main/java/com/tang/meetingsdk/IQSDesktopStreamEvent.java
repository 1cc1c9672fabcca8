/*
 * Director for desktop stream events: an annotation (comment layer) opened over a desktop share, and
 * the figures the engine hands over (those of a page pulled with IComment.PullGraphics), and the
 * start and stop of this client's own desktop share.
 */
package com.tang.meetingsdk;

public class IQSDesktopStreamEvent extends IQSStreamEvent {
  private transient long swigCPtr;

  protected IQSDesktopStreamEvent(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSDesktopStreamEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSDesktopStreamEvent obj) {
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
        meetingsdkJNI.delete_IQSDesktopStreamEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void OnDesktopCommentOpened(long result, long streamId, long operatorId, long width, long height) {
    meetingsdkJNI.IQSDesktopStreamEvent_OnDesktopCommentOpened(swigCPtr, this, result, streamId, operatorId, width, height);
  }

  public void OnAddFigure(long streamId, IAddGraphicsData data) {
    meetingsdkJNI.IQSDesktopStreamEvent_OnAddFigure(swigCPtr, this, streamId, IAddGraphicsData.getCPtr(data), data);
  }

  public void OnDesktopShareStarted(long result, long operatorId, long type, long streamId) {
    meetingsdkJNI.IQSDesktopStreamEvent_OnDesktopShareStarted(swigCPtr, this, result, operatorId, type, streamId);
  }

  public void OnDesktopShareStopped(long streamId) {
    meetingsdkJNI.IQSDesktopStreamEvent_OnDesktopShareStopped(swigCPtr, this, streamId);
  }

  public IQSDesktopStreamEvent() {
    this(meetingsdkJNI.new_IQSDesktopStreamEvent(), true);
    meetingsdkJNI.IQSDesktopStreamEvent_director_connect(this, swigCPtr, true, true);
  }

}
