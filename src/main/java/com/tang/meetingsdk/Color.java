/*
 * Wraps a native colour with red, green, blue and alpha channels stored as shorts. getRGBA and
 * setRGBA read or write all the channels as one long through a native call.
 */
package com.tang.meetingsdk;

public class Color {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Color(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Color obj) {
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
        meetingsdkJNI.delete_Color(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * short is a signed 16-bit type, and the value is passed on as given with no range check in
   * Java.
   */
  public void setM_uRed(short value) {
    meetingsdkJNI.Color_m_uRed_set(swigCPtr, this, value);
  }

  public short getM_uRed() {
    return meetingsdkJNI.Color_m_uRed_get(swigCPtr, this);
  }

  public void setM_uGreen(short value) {
    meetingsdkJNI.Color_m_uGreen_set(swigCPtr, this, value);
  }

  public short getM_uGreen() {
    return meetingsdkJNI.Color_m_uGreen_get(swigCPtr, this);
  }

  public void setM_uBlue(short value) {
    meetingsdkJNI.Color_m_uBlue_set(swigCPtr, this, value);
  }

  public short getM_uBlue() {
    return meetingsdkJNI.Color_m_uBlue_get(swigCPtr, this);
  }

  public void setM_uAlpha(short value) {
    meetingsdkJNI.Color_m_uAlpha_set(swigCPtr, this, value);
  }

  public short getM_uAlpha() {
    return meetingsdkJNI.Color_m_uAlpha_get(swigCPtr, this);
  }

  /**
   * The combined value comes from native code; no packing is done in Java.
   */
  public long getRGBA() {
    return meetingsdkJNI.Color_getRGBA(swigCPtr, this);
  }

  public void setRGBA(long rgba) {
    meetingsdkJNI.Color_setRGBA(swigCPtr, this, rgba);
  }

  public Color() {
    // Owns its new native colour, which delete or finalize then ends once.
    this(meetingsdkJNI.new_Color(), true);
  }

}
