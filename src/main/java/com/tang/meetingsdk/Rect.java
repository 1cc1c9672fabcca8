/*
 * A rectangle of a monitor or frame.
 */
package com.tang.meetingsdk;

public class Rect {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Rect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Rect obj) {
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
        meetingsdkJNI.delete_Rect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_left(int value) {
    meetingsdkJNI.Rect_m_left_set(swigCPtr, this, value);
  }

  public int getM_left() {
    return meetingsdkJNI.Rect_m_left_get(swigCPtr, this);
  }

  public void setM_top(int value) {
    meetingsdkJNI.Rect_m_top_set(swigCPtr, this, value);
  }

  public int getM_top() {
    return meetingsdkJNI.Rect_m_top_get(swigCPtr, this);
  }

  public void setM_right(int value) {
    meetingsdkJNI.Rect_m_right_set(swigCPtr, this, value);
  }

  public int getM_right() {
    return meetingsdkJNI.Rect_m_right_get(swigCPtr, this);
  }

  public void setM_bottom(int value) {
    meetingsdkJNI.Rect_m_bottom_set(swigCPtr, this, value);
  }

  public int getM_bottom() {
    return meetingsdkJNI.Rect_m_bottom_get(swigCPtr, this);
  }

  public Rect() {
    this(meetingsdkJNI.new_Rect(), true);
  }

}
