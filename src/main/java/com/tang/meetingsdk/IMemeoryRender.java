/*
 * Wraps a native renderer that takes image buffers and graphic data, saves output to a path, and
 * registers or unregisters IMemoryRenderEvent listeners. Every method forwards the native address
 * and this object to meetingsdkJNI, and a null argument wrapper becomes native address 0. Native
 * memory is freed only while swigCMemOwn is true. The public constructor connects a new owned
 * native object back to this Java instance.
 */
package com.tang.meetingsdk;

public class IMemeoryRender {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IMemeoryRender(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IMemeoryRender obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IMemeoryRender(swigCPtr);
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
    meetingsdkJNI.IMemeoryRender_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IMemeoryRender_change_ownership(this, swigCPtr, true);
  }

  public void OnRenderBackgroud(IImageBuffer img_buf) {
    meetingsdkJNI.IMemeoryRender_OnRenderBackgroud(swigCPtr, this, IImageBuffer.getCPtr(img_buf), img_buf);
  }

  public void OnRenderGraphic(IGraphicData gra_buf) {
    meetingsdkJNI.IMemeoryRender_OnRenderGraphic__SWIG_0(swigCPtr, this, IGraphicData.getCPtr(gra_buf), gra_buf);
  }

  /**
   * Calls a native entry point separate from the one-argument form, with time_stamp passed as a
   * long.
   */
  public void OnRenderGraphic(IGraphicData gra_buf, long time_stamp) {
    meetingsdkJNI.IMemeoryRender_OnRenderGraphic__SWIG_1(swigCPtr, this, IGraphicData.getCPtr(gra_buf), gra_buf, time_stamp);
  }

  public void OnSave(String filepath) {
    meetingsdkJNI.IMemeoryRender_OnSave(swigCPtr, this, filepath);
  }

  /**
   * Passes both the listener's native address and its Java object; removing with the same wrapper
   * sends the same address.
   */
  public void AddRenderEvent(IMemoryRenderEvent events) {
    meetingsdkJNI.IMemeoryRender_AddRenderEvent(swigCPtr, this, IMemoryRenderEvent.getCPtr(events), events);
  }

  public void RemoveRenderEvent(IMemoryRenderEvent events) {
    meetingsdkJNI.IMemeoryRender_RemoveRenderEvent(swigCPtr, this, IMemoryRenderEvent.getCPtr(events), events);
  }

  /**
   * width and height cross as native pointer addresses, not as values.
   */
  public boolean GetRectSize(SWIGTYPE_p_unsigned_int width, SWIGTYPE_p_unsigned_int height) {
    return meetingsdkJNI.IMemeoryRender_GetRectSize(swigCPtr, this, SWIGTYPE_p_unsigned_int.getCPtr(width), SWIGTYPE_p_unsigned_int.getCPtr(height));
  }

  public boolean FrameCoordinate2PicCoordinate(int in_frame_x_pos, int in_frame_y_pos, SWIGTYPE_p_int out_pic_x_pos, SWIGTYPE_p_int out_pic_y_pos) {
    return meetingsdkJNI.IMemeoryRender_FrameCoordinate2PicCoordinate(swigCPtr, this, in_frame_x_pos, in_frame_y_pos, SWIGTYPE_p_int.getCPtr(out_pic_x_pos), SWIGTYPE_p_int.getCPtr(out_pic_y_pos));
  }

  public void SetTransparentPropertyModel(String model) {
    // Only this exact class takes the normal native call. Any subclass takes the explicit entry
    // point, which runs the native base implementation directly, so a subclass that calls super
    // here does not loop back into its own Java override.
    if (getClass() == IMemeoryRender.class) meetingsdkJNI.IMemeoryRender_SetTransparentPropertyModel(swigCPtr, this, model); else meetingsdkJNI.IMemeoryRender_SetTransparentPropertyModelSwigExplicitIMemeoryRender(swigCPtr, this, model);
  }

  public IMemeoryRender() {
    this(meetingsdkJNI.new_IMemeoryRender(), true);
    meetingsdkJNI.IMemeoryRender_director_connect(this, swigCPtr, true, true);
  }

}
