/*
 * Wraps a native audio parameter record (codec, bit rate, frame, sampling and packet size) behind
 * a Java object that holds only its native address. Every accessor forwards that address to
 * meetingsdkJNI, and delete, called directly or from finalize, ends the link once.
 */
package com.tang.meetingsdk;

public class AudioParam {
  /**
   * Native address of the wrapped record; it is 0 after delete has run or when no record was
   * given.
   */
  private transient long swigCPtr;
  /**
   * True when this wrapper must make the native delete call; it is cleared before that call, so a
   * second delete or a later finalize does not repeat it.
   */
  protected transient boolean swigCMemOwn;

  protected AudioParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(AudioParam obj) {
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
        meetingsdkJNI.delete_AudioParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_uCodec(int value) {
    meetingsdkJNI.AudioParam_m_uCodec_set(swigCPtr, this, value);
  }

  public int getM_uCodec() {
    return meetingsdkJNI.AudioParam_m_uCodec_get(swigCPtr, this);
  }

  public void setM_uBPS(long value) {
    meetingsdkJNI.AudioParam_m_uBPS_set(swigCPtr, this, value);
  }

  public long getM_uBPS() {
    return meetingsdkJNI.AudioParam_m_uBPS_get(swigCPtr, this);
  }

  public void setM_uFrame(long value) {
    meetingsdkJNI.AudioParam_m_uFrame_set(swigCPtr, this, value);
  }

  public long getM_uFrame() {
    return meetingsdkJNI.AudioParam_m_uFrame_get(swigCPtr, this);
  }

  public void setM_uSampling(long value) {
    meetingsdkJNI.AudioParam_m_uSampling_set(swigCPtr, this, value);
  }

  public long getM_uSampling() {
    return meetingsdkJNI.AudioParam_m_uSampling_get(swigCPtr, this);
  }

  public void setM_uPacSize(long value) {
    meetingsdkJNI.AudioParam_m_uPacSize_set(swigCPtr, this, value);
  }

  public long getM_uPacSize() {
    return meetingsdkJNI.AudioParam_m_uPacSize_get(swigCPtr, this);
  }

  public AudioParam() {
    // Wrappers built here own the new native record, unlike those made through the protected
    // constructor with false.
    this(meetingsdkJNI.new_AudioParam(), true);
  }

}
