/*
 * Wraps a native record of four Point corners (leftTop, rightTop, leftBottom, rightBottom), each
 * read and written through meetingsdkJNI. It follows the same owned-pointer and single delete()
 * rules as the package's other wrappers.
 */
package com.tang.meetingsdk;

public class Diamond {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Diamond(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Diamond obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the record only when this wrapper owns it; a wrapper built with ownership false just
   * drops its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_Diamond(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_leftTop(Point value) {
    // Passes the given Point's native pointer, or 0 when value is null, together with the Point
    // itself to the native setter.
    meetingsdkJNI.Diamond_m_leftTop_set(swigCPtr, this, Point.getCPtr(value), value);
  }

  public Point getM_leftTop() {
    // The returned Point is created with ownership false, so its delete never frees the native
    // memory; a zero pointer becomes null.
    long cPtr = meetingsdkJNI.Diamond_m_leftTop_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Point(cPtr, false);
  }

  public void setM_rightTop(Point value) {
    meetingsdkJNI.Diamond_m_rightTop_set(swigCPtr, this, Point.getCPtr(value), value);
  }

  public Point getM_rightTop() {
    long cPtr = meetingsdkJNI.Diamond_m_rightTop_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Point(cPtr, false);
  }

  public void setM_leftBottom(Point value) {
    meetingsdkJNI.Diamond_m_leftBottom_set(swigCPtr, this, Point.getCPtr(value), value);
  }

  public Point getM_leftBottom() {
    long cPtr = meetingsdkJNI.Diamond_m_leftBottom_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Point(cPtr, false);
  }

  public void setM_rightBottom(Point value) {
    meetingsdkJNI.Diamond_m_rightBottom_set(swigCPtr, this, Point.getCPtr(value), value);
  }

  public Point getM_rightBottom() {
    long cPtr = meetingsdkJNI.Diamond_m_rightBottom_get(swigCPtr, this);
    return (cPtr == 0) ? null : new Point(cPtr, false);
  }

  public Diamond() {
    this(meetingsdkJNI.new_Diamond(), true);
  }

}
