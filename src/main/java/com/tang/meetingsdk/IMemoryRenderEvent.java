/*
 * Wraps a native render-event object that delivers video updates, watermark enable, parameter and
 * content changes, and render-manager teardown, and that answers size and coordinate queries.
 * Unlike the wrappers around it, it has no public constructor, director connection or ownership
 * methods. Instances come only through the protected constructor, and delete frees memory only
 * when that instance was created as owning.
 */
package com.tang.meetingsdk;

public class IMemoryRenderEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMemoryRenderEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMemoryRenderEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IMemoryRenderEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void OnUpdateVideoData(IImageBuffer img_buf, String from_sdk_event) {
    meetingsdkJNI.IMemoryRenderEvent_OnUpdateVideoData(swigCPtr, this, IImageBuffer.getCPtr(img_buf), img_buf, from_sdk_event);
  }

  public void OnEnableWatermark(IEnableWatermark enable) {
    meetingsdkJNI.IMemoryRenderEvent_OnEnableWatermark(swigCPtr, this, IEnableWatermark.getCPtr(enable), enable);
  }

  public void OnUpdateWatermarkParams(IWatermarkParam param) {
    meetingsdkJNI.IMemoryRenderEvent_OnUpdateWatermarkParams(swigCPtr, this, IWatermarkParam.getCPtr(param), param);
  }

  public void OnUpdateWatermarkContent(IWatermarkContent content) {
    meetingsdkJNI.IMemoryRenderEvent_OnUpdateWatermarkContent(swigCPtr, this, IWatermarkContent.getCPtr(content), content);
  }

  public void OnRenderMgrDestory() {
    meetingsdkJNI.IMemoryRenderEvent_OnRenderMgrDestory(swigCPtr, this);
  }

  public void GetRectSize(SWIGTYPE_p_unsigned_int width, SWIGTYPE_p_unsigned_int height) {
    meetingsdkJNI.IMemoryRenderEvent_GetRectSize(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(width), SWIGTYPE_p_unsigned_int.getCPtr(height));
  }

  /**
   * Wraps the returned native address in a Point created with ownership set to true, so that
   * Point's delete or finalize frees the result.
   */
  public Point FrameCoordinate2PicCoordinate(int in_frame_x_pos, int in_frame_y_pos) {
    return new Point(meetingsdkJNI.IMemoryRenderEvent_FrameCoordinate2PicCoordinate(swigCPtr, this, in_frame_x_pos, in_frame_y_pos), true);
  }

}
