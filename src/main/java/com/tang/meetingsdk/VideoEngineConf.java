/*
 * Holds a native configuration record that is read and written field by field through
 * meetingsdkJNI. Its fields are the device ID, width, height, fps, an m_br array, source, encode
 * and instance types, a send callback, the encode level, a hardware decode flag, a decode
 * resolution and two delay flags. Enum fields cross the boundary as ints and are turned back into
 * Java constants by swigToEnum, so reading a native value that has no matching constant throws
 * IllegalArgumentException. The public constructor allocates and owns the record, and delete() or
 * finalize frees it once.
 */
package com.tang.meetingsdk;

import java.math.BigInteger;

public class VideoEngineConf {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VideoEngineConf(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VideoEngineConf obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before delete_VideoEngineConf means a later finalize finds pointer 0 and
   * does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_VideoEngineConf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_strDeviceID(String value) {
    meetingsdkJNI.VideoEngineConf_m_strDeviceID_set(swigCPtr, this, value);
  }

  public String getM_strDeviceID() {
    return meetingsdkJNI.VideoEngineConf_m_strDeviceID_get(swigCPtr, this);
  }

  /**
   * Width, height, fps and encode level travel as long, so a value above 2147483647 passes without
   * becoming negative as an int would.
   */
  public void setM_uWidth(long value) {
    meetingsdkJNI.VideoEngineConf_m_uWidth_set(swigCPtr, this, value);
  }

  public long getM_uWidth() {
    return meetingsdkJNI.VideoEngineConf_m_uWidth_get(swigCPtr, this);
  }

  public void setM_uHeight(long value) {
    meetingsdkJNI.VideoEngineConf_m_uHeight_set(swigCPtr, this, value);
  }

  public long getM_uHeight() {
    return meetingsdkJNI.VideoEngineConf_m_uHeight_get(swigCPtr, this);
  }

  public void setM_fps(long value) {
    meetingsdkJNI.VideoEngineConf_m_fps_set(swigCPtr, this, value);
  }

  public long getM_fps() {
    return meetingsdkJNI.VideoEngineConf_m_fps_get(swigCPtr, this);
  }

  public void setM_br(long[] value) {
    meetingsdkJNI.VideoEngineConf_m_br_set(swigCPtr, this, value);
  }

  public long[] getM_br() {
    return meetingsdkJNI.VideoEngineConf_m_br_get(swigCPtr, this);
  }

  /**
   * value.swigValue() is called directly, so a null enum throws NullPointerException before any
   * native call is made.
   */
  public void setM_eSourceType(VideoSourceType value) {
    meetingsdkJNI.VideoEngineConf_m_eSourceType_set(swigCPtr, this, value.swigValue());
  }

  public VideoSourceType getM_eSourceType() {
    return VideoSourceType.swigToEnum(meetingsdkJNI.VideoEngineConf_m_eSourceType_get(swigCPtr, this));
  }

  public void setM_eEncodeType(VideoEncodeType value) {
    meetingsdkJNI.VideoEngineConf_m_eEncodeType_set(swigCPtr, this, value.swigValue());
  }

  public VideoEncodeType getM_eEncodeType() {
    return VideoEncodeType.swigToEnum(meetingsdkJNI.VideoEngineConf_m_eEncodeType_get(swigCPtr, this));
  }

  public void setM_sendFun(SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_intF_t value) {
    // A null callback wrapper is sent as pointer 0 through getCPtr.
    meetingsdkJNI.VideoEngineConf_m_sendFun_set(swigCPtr, this, SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_intF_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_intF_t getM_sendFun() {
    // Unlike the other pointer getters here, this one makes no zero check and builds its wrapper
    // with true as the second argument. A wrapper is therefore returned even when the pointer is
    // 0.
    return new SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_intF_t(meetingsdkJNI.VideoEngineConf_m_sendFun_get(swigCPtr, this), true);
  }

  public void setM_encLevel(long value) {
    meetingsdkJNI.VideoEngineConf_m_encLevel_set(swigCPtr, this, value);
  }

  public long getM_encLevel() {
    return meetingsdkJNI.VideoEngineConf_m_encLevel_get(swigCPtr, this);
  }

  public void setM_uType(VideoInstanceType value) {
    meetingsdkJNI.VideoEngineConf_m_uType_set(swigCPtr, this, value.swigValue());
  }

  public VideoInstanceType getM_uType() {
    return VideoInstanceType.swigToEnum(meetingsdkJNI.VideoEngineConf_m_uType_get(swigCPtr, this));
  }

  public void setM_hwDecodeFlag(int value) {
    meetingsdkJNI.VideoEngineConf_m_hwDecodeFlag_set(swigCPtr, this, value);
  }

  public int getM_hwDecodeFlag() {
    return meetingsdkJNI.VideoEngineConf_m_hwDecodeFlag_get(swigCPtr, this);
  }

  /**
   * The decode resolution travels as a BigInteger, so it can hold values past long's maximum of
   * 9223372036854775807.
   */
  public void setM_tsSetDecodeResolution(BigInteger value) {
    meetingsdkJNI.VideoEngineConf_m_tsSetDecodeResolution_set(swigCPtr, this, value);
  }

  public BigInteger getM_tsSetDecodeResolution() {
    return meetingsdkJNI.VideoEngineConf_m_tsSetDecodeResolution_get(swigCPtr, this);
  }

  public void setM_isFromDelayCall(boolean value) {
    meetingsdkJNI.VideoEngineConf_m_isFromDelayCall_set(swigCPtr, this, value);
  }

  public boolean getM_isFromDelayCall() {
    return meetingsdkJNI.VideoEngineConf_m_isFromDelayCall_get(swigCPtr, this);
  }

  public void setM_isDelaying(boolean value) {
    meetingsdkJNI.VideoEngineConf_m_isDelaying_set(swigCPtr, this, value);
  }

  public boolean getM_isDelaying() {
    return meetingsdkJNI.VideoEngineConf_m_isDelaying_get(swigCPtr, this);
  }

  /**
   * Passes true so that this wrapper frees the native record it has just allocated.
   */
  public VideoEngineConf() {
    this(meetingsdkJNI.new_VideoEngineConf(), true);
  }

}
