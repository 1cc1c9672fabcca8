/*
 * Wraps a native encoding-parameter record behind a pointer and exposes each field as a getter and
 * setter pair that calls meetingsdkJNI every time, so nothing is cached in Java. The public
 * constructor allocates a record this object owns, while the protected one wraps an existing
 * pointer with ownership set by the caller. delete() releases an owned record at most once.
 */
package com.tang.meetingsdk;

public class DesktopEncodeParam {
  /**
   * Native address of the record; zero once deleted.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected DesktopEncodeParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(DesktopEncodeParam obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so two callers, or a caller and finalize, cannot free twice. Clearing the owner
   * flag before the free and zeroing the pointer after it make later calls no-ops.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_DesktopEncodeParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUScheme(EncodingScheme value) {
    meetingsdkJNI.DesktopEncodeParam_uScheme_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Converts the stored integer through EncodingScheme.swigToEnum, which throws if the native
   * field holds a code with no matching constant.
   */
  public EncodingScheme getUScheme() {
    return EncodingScheme.swigToEnum(meetingsdkJNI.DesktopEncodeParam_uScheme_get(swigCPtr, this));
  }

  public void setUGopSize(long value) {
    meetingsdkJNI.DesktopEncodeParam_uGopSize_set(swigCPtr, this, value);
  }

  public long getUGopSize() {
    return meetingsdkJNI.DesktopEncodeParam_uGopSize_get(swigCPtr, this);
  }

  public void setUResolution(long value) {
    meetingsdkJNI.DesktopEncodeParam_uResolution_set(swigCPtr, this, value);
  }

  public long getUResolution() {
    return meetingsdkJNI.DesktopEncodeParam_uResolution_get(swigCPtr, this);
  }

  public void setBEnCoding(boolean value) {
    meetingsdkJNI.DesktopEncodeParam_bEnCoding_set(swigCPtr, this, value);
  }

  public boolean getBEnCoding() {
    return meetingsdkJNI.DesktopEncodeParam_bEnCoding_get(swigCPtr, this);
  }

  public void setBDrawCursor(boolean value) {
    meetingsdkJNI.DesktopEncodeParam_bDrawCursor_set(swigCPtr, this, value);
  }

  public boolean getBDrawCursor() {
    return meetingsdkJNI.DesktopEncodeParam_bDrawCursor_get(swigCPtr, this);
  }

  public void setBRemoteControl(boolean value) {
    meetingsdkJNI.DesktopEncodeParam_bRemoteControl_set(swigCPtr, this, value);
  }

  public boolean getBRemoteControl() {
    return meetingsdkJNI.DesktopEncodeParam_bRemoteControl_get(swigCPtr, this);
  }

  public DesktopEncodeParam() {
    this(meetingsdkJNI.new_DesktopEncodeParam(), true);
  }

}
