/*
 * Director for video stream events: streams added and removed, shares and views started and stopped, carousel and hardware results.
 */
package com.tang.meetingsdk;

public class IQSVideoStreamEvent extends IQSStreamEvent {
  private transient long swigCPtr;

  protected IQSVideoStreamEvent(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSVideoStreamEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSVideoStreamEvent obj) {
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
        meetingsdkJNI.delete_IQSVideoStreamEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IQSVideoStreamEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSVideoStreamEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnVideoShareStarted(String deviceID, long streamId, boolean result) {
    meetingsdkJNI.IQSVideoStreamEvent_OnVideoShareStarted(swigCPtr, this, deviceID, streamId, result);
  }

  public void OnVideoShareStopped(long streamId, boolean result) {
    meetingsdkJNI.IQSVideoStreamEvent_OnVideoShareStopped(swigCPtr, this, streamId, result);
  }

  public void OnVideoViewStarted(long streamId, boolean result) {
    meetingsdkJNI.IQSVideoStreamEvent_OnVideoViewStarted(swigCPtr, this, streamId, result);
  }

  public void OnViewResolutionChangedResult(long streamId, boolean result) {
    meetingsdkJNI.IQSVideoStreamEvent_OnViewResolutionChangedResult(swigCPtr, this, streamId, result);
  }

  public void OnInstanceHidden(long streamId, boolean result) {
    meetingsdkJNI.IQSVideoStreamEvent_OnInstanceHidden(swigCPtr, this, streamId, result);
  }

  public void OnAssignVideoToHardwareResult(long streamId, long hardwareID) {
    meetingsdkJNI.IQSVideoStreamEvent_OnAssignVideoToHardwareResult(swigCPtr, this, streamId, hardwareID);
  }

  public void OnQueryVideoAssignedToHardwareResult(long streamId, long hardwareID) {
    meetingsdkJNI.IQSVideoStreamEvent_OnQueryVideoAssignedToHardwareResult(swigCPtr, this, streamId, hardwareID);
  }

  public void OnStartCarouselResult(long statusCode) {
    meetingsdkJNI.IQSVideoStreamEvent_OnStartCarouselResult(swigCPtr, this, statusCode);
  }

  public void OnStopCarouselResult(long statusCode) {
    meetingsdkJNI.IQSVideoStreamEvent_OnStopCarouselResult(swigCPtr, this, statusCode);
  }

  public void OnQueryCarouselStatusResult(long carouselStatus, long intervalSeconds) {
    meetingsdkJNI.IQSVideoStreamEvent_OnQueryCarouselStatusResult(swigCPtr, this, carouselStatus, intervalSeconds);
  }

  public void OnImmersiveShareStarted(long streamId, boolean result) {
    meetingsdkJNI.IQSVideoStreamEvent_OnImmersiveShareStarted(swigCPtr, this, streamId, result);
  }

  public void OnImmersiveShareStopped(long streamId, boolean result) {
    meetingsdkJNI.IQSVideoStreamEvent_OnImmersiveShareStopped(swigCPtr, this, streamId, result);
  }

  public void OnVideoCommentOpened(long streamId, long left, long top, long right, long bottom) {
    meetingsdkJNI.IQSVideoStreamEvent_OnVideoCommentOpened(swigCPtr, this, streamId, left, top, right, bottom);
  }

  public void OnVideoCommentClosed(long streamId) {
    meetingsdkJNI.IQSVideoStreamEvent_OnVideoCommentClosed(swigCPtr, this, streamId);
  }

  public void OnTimeOut(int paramID) {
    meetingsdkJNI.IQSVideoStreamEvent_OnTimeOut(swigCPtr, this, paramID);
  }

  public IQSVideoStreamEvent() {
    this(meetingsdkJNI.new_IQSVideoStreamEvent(), true);
    meetingsdkJNI.IQSVideoStreamEvent_director_connect(this, swigCPtr, true, true);
  }

}
