/*
 * Native graphic-data record handed out by IGraphicDataHelper; the Java side only passes its address on.
 */
package com.tang.meetingsdk;

public class IWatermarkParam {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IWatermarkParam(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IWatermarkParam obj) {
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
        meetingsdkJNI.delete_IWatermarkParam(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
