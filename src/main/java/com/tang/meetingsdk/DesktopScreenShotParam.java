/*
 * Wraps a native screen-capture record that holds a capture mode and a frame rate, each read and
 * written through meetingsdkJNI on every call. The public constructor allocates and owns the
 * record, and delete() frees it once.
 */
package com.tang.meetingsdk;

public class DesktopScreenShotParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DesktopScreenShotParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DesktopScreenShotParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_DesktopScreenShotParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUMode(DesktopShotMode value) {
    meetingsdkJNI.DesktopScreenShotParam_uMode_set(swigCPtr, this, value.swigValue());
  }

  /**
   * The mode is stored as an integer and mapped back with DesktopShotMode.swigToEnum, which throws
   * IllegalArgumentException on an unknown code.
   */
  public DesktopShotMode getUMode() {
    return DesktopShotMode.swigToEnum(meetingsdkJNI.DesktopScreenShotParam_uMode_get(swigCPtr, this));
  }

  public void setUFrameRate(long value) {
    meetingsdkJNI.DesktopScreenShotParam_uFrameRate_set(swigCPtr, this, value);
  }

  public long getUFrameRate() {
    return meetingsdkJNI.DesktopScreenShotParam_uFrameRate_get(swigCPtr, this);
  }

  public DesktopScreenShotParam() {
    this(meetingsdkJNI.new_DesktopScreenShotParam(), true);
  }

}
