/*
 * A point of a frame or picture.
 */
package com.tang.meetingsdk;

public class Point {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Point(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Point obj) {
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
        meetingsdkJNI.delete_Point(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_x(int value) {
    meetingsdkJNI.Point_m_x_set(swigCPtr, this, value);
  }

  public int getM_x() {
    return meetingsdkJNI.Point_m_x_get(swigCPtr, this);
  }

  public void setM_y(int value) {
    meetingsdkJNI.Point_m_y_set(swigCPtr, this, value);
  }

  public int getM_y() {
    return meetingsdkJNI.Point_m_y_get(swigCPtr, this);
  }

  public Point() {
    this(meetingsdkJNI.new_Point(), true);
  }

}
