/*
 * Proxy for a native width/height pair. Both public constructors allocate a native instance that
 * this object owns, and the accessors read and write its fields through meetingsdkJNI. delete
 * frees the native side once; after that the pointer is 0, and the accessors pass that 0 to native
 * code.
 */
package com.tang.meetingsdk;

public class Size {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Size(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Size obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and guarded by the zero check, so a finalize call after an explicit delete does
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_Size(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Size() {
    this(meetingsdkJNI.new_Size__SWIG_0(), true);
  }

  public Size(int x, int y) {
    this(meetingsdkJNI.new_Size__SWIG_1(x, y), true);
  }

  public void setM_width(int value) {
    meetingsdkJNI.Size_m_width_set(swigCPtr, this, value);
  }

  public int getM_width() {
    return meetingsdkJNI.Size_m_width_get(swigCPtr, this);
  }

  public void setM_height(int value) {
    meetingsdkJNI.Size_m_height_set(swigCPtr, this, value);
  }

  public int getM_height() {
    return meetingsdkJNI.Size_m_height_get(swigCPtr, this);
  }

}
