/*
 * Holds a handle to a native watermark parameter object and forwards every property read and write
 * to meetingsdkJNI, passing the handle along with this wrapper. The no-argument constructor
 * creates the native object and marks this wrapper as its owner. delete frees that native object
 * only once, and then sets the handle to 0. Calling delete directly or from finalize gives the
 * same result.
 */
package com.tang.meetingsdk;

public class WatermarkParam {
  /**
   * True only when this wrapper must free the native object. delete clears it before freeing, so a
   * second call cannot free the object twice.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected WatermarkParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns handle 0 for a null wrapper instead of throwing.
   */
  protected static long getCPtr(WatermarkParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      // A wrapper built with cMemoryOwn false only drops its handle and leaves the native object
      // alone.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_WatermarkParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_strFontName(String value) {
    meetingsdkJNI.WatermarkParam_m_strFontName_set(swigCPtr, this, value);
  }

  public String getM_strFontName() {
    return meetingsdkJNI.WatermarkParam_m_strFontName_get(swigCPtr, this);
  }

  public void setM_uFontSize(long value) {
    meetingsdkJNI.WatermarkParam_m_uFontSize_set(swigCPtr, this, value);
  }

  public long getM_uFontSize() {
    return meetingsdkJNI.WatermarkParam_m_uFontSize_get(swigCPtr, this);
  }

  public void setM_uColor(long value) {
    meetingsdkJNI.WatermarkParam_m_uColor_set(swigCPtr, this, value);
  }

  public long getM_uColor() {
    return meetingsdkJNI.WatermarkParam_m_uColor_get(swigCPtr, this);
  }

  public void setM_fAngle(float value) {
    meetingsdkJNI.WatermarkParam_m_fAngle_set(swigCPtr, this, value);
  }

  public float getM_fAngle() {
    return meetingsdkJNI.WatermarkParam_m_fAngle_get(swigCPtr, this);
  }

  public void setM_uColumnSpace(long value) {
    meetingsdkJNI.WatermarkParam_m_uColumnSpace_set(swigCPtr, this, value);
  }

  public long getM_uColumnSpace() {
    return meetingsdkJNI.WatermarkParam_m_uColumnSpace_get(swigCPtr, this);
  }

  public void setM_uLineSpace(long value) {
    meetingsdkJNI.WatermarkParam_m_uLineSpace_set(swigCPtr, this, value);
  }

  public long getM_uLineSpace() {
    return meetingsdkJNI.WatermarkParam_m_uLineSpace_get(swigCPtr, this);
  }

  public WatermarkParam() {
    // Creates a new native object and takes ownership of it, so delete or finalize will free it.
    this(meetingsdkJNI.new_WatermarkParam(), true);
  }

}
