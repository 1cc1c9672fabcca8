/*
 * Extends the device wrapper with Rtmp playback. It can play a URL into a render target, swap the
 * render, stop, pause, resume, seek, toggle cycling, install a raw data callback and show or hide
 * a PNG. Each method forwards the handle and this wrapper to meetingsdkJNI and returns the native
 * result. It holds its own typed handle while the base class holds the upcast device handle, and
 * it shares the base ownership flag.
 */
package com.tang.meetingsdk;

public class IQSRtmpService extends IQSDevice {
  private transient long swigCPtr;

  protected IQSRtmpService(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSRtmpService_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSRtmpService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before super.delete(), so only delete_IQSRtmpService frees the native
   * object and the base just zeroes its handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSRtmpService(swigCPtr);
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
    meetingsdkJNI.IQSRtmpService_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSRtmpService_change_ownership(this, swigCPtr, true);
  }

  public boolean ChangeCycle(boolean bCycle) {
    return meetingsdkJNI.IQSRtmpService_ChangeCycle(swigCPtr, this, bCycle);
  }

  /**
   * The render goes across as native pointer and Java object, so a null render gives pointer 0.
   */
  public boolean StartPlay(String sUrl, int bAudioPlayState, IMemeoryRender pRender) {
    return meetingsdkJNI.IQSRtmpService_StartPlay(swigCPtr, this, sUrl, bAudioPlayState, IMemeoryRender.getCPtr(pRender), pRender);
  }

  /**
   * Uses the same pointer-plus-object passing as StartPlay to replace the render target.
   */
  public void SetRender(IMemeoryRender render) {
    meetingsdkJNI.IQSRtmpService_SetRender(swigCPtr, this, IMemeoryRender.getCPtr(render), render);
  }

  public boolean StopPlay() {
    return meetingsdkJNI.IQSRtmpService_StopPlay(swigCPtr, this);
  }

  public boolean PausePlay() {
    return meetingsdkJNI.IQSRtmpService_PausePlay(swigCPtr, this);
  }

  public boolean ResumPlay() {
    return meetingsdkJNI.IQSRtmpService_ResumPlay(swigCPtr, this);
  }

  public boolean SeekToPlayPosition(long uValue) {
    return meetingsdkJNI.IQSRtmpService_SeekToPlayPosition(swigCPtr, this, uValue);
  }

  /**
   * Only the raw pointer of the opaque function wrapper is passed; a null wrapper gives 0.
   */
  public void SetPushDataFunc(SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_int_Size_const_R_boolF_t f) {
    meetingsdkJNI.IQSRtmpService_SetPushDataFunc(swigCPtr, this, SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_int_Size_const_R_boolF_t.getCPtr(f));
  }

  public boolean ShowPng(String sPngFile) {
    return meetingsdkJNI.IQSRtmpService_ShowPng(swigCPtr, this, sPngFile);
  }

  public boolean StopShowPng() {
    return meetingsdkJNI.IQSRtmpService_StopShowPng(swigCPtr, this);
  }

  /**
   * Creates and owns the native service; the connect call must follow this(...) because it reads
   * swigCPtr.
   */
  public IQSRtmpService() {
    this(meetingsdkJNI.new_IQSRtmpService(), true);
    meetingsdkJNI.IQSRtmpService_director_connect(this, swigCPtr, true, true);
  }

}
