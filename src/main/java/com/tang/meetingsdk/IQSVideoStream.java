/*
 * A video stream of the meeting: viewing it into a memory render, and sharing the local camera into it.
 */
package com.tang.meetingsdk;

public class IQSVideoStream extends IQSStream {
  private transient long swigCPtr;

  protected IQSVideoStream(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSVideoStream_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSVideoStream obj) {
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
        meetingsdkJNI.delete_IQSVideoStream(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public String GetDeviceId() {
    return meetingsdkJNI.IQSVideoStream_GetDeviceId(swigCPtr, this);
  }

  public boolean GetIsHidden() {
    return meetingsdkJNI.IQSVideoStream_GetIsHidden(swigCPtr, this);
  }

  public boolean StartView(IMemeoryRender render) {
    return meetingsdkJNI.IQSVideoStream_StartView(swigCPtr, this, IMemeoryRender.getCPtr(render), render);
  }

  public boolean StopView() {
    return meetingsdkJNI.IQSVideoStream_StopView(swigCPtr, this);
  }

  public boolean StartShare(String deviceName) {
    return meetingsdkJNI.IQSVideoStream_StartShare(swigCPtr, this, deviceName);
  }

  public boolean StopShare() {
    return meetingsdkJNI.IQSVideoStream_StopShare(swigCPtr, this);
  }

  public boolean ChangeShareDevice(String deviceName) {
    return meetingsdkJNI.IQSVideoStream_ChangeShareDevice(swigCPtr, this, deviceName);
  }

  public boolean ChangeViewResolution(SWIGTYPE_p_std__vectorT_unsigned_int_t widths, SWIGTYPE_p_std__vectorT_unsigned_int_t heights) {
    return meetingsdkJNI.IQSVideoStream_ChangeViewResolution(swigCPtr, this, SWIGTYPE_p_std__vectorT_unsigned_int_t.getCPtr(widths), SWIGTYPE_p_std__vectorT_unsigned_int_t.getCPtr(heights));
  }

  public boolean SetVideoQualityLevelSupport(long level) {
    return meetingsdkJNI.IQSVideoStream_SetVideoQualityLevelSupport(swigCPtr, this, level);
  }

}
