/*
 * Native graphic-data record handed out by IGraphicDataHelper: a figure added to an annotation, its
 * graphic id and shape info.
 */
package com.tang.meetingsdk;

public class IAddGraphicsData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IAddGraphicsData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IAddGraphicsData obj) {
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
        meetingsdkJNI.delete_IAddGraphicsData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long GraphicID() {
    return meetingsdkJNI.IAddGraphicsData_GraphicID(swigCPtr, this);
  }

  public String ShapeInfo() {
    return meetingsdkJNI.IAddGraphicsData_ShapeInfo(swigCPtr, this);
  }

}
