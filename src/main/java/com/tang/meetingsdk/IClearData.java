/*
 * Native graphic-data record handed out by IGraphicDataHelper; the Java side only passes its address on.
 */
package com.tang.meetingsdk;

public class IClearData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IClearData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IClearData obj) {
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
        meetingsdkJNI.delete_IClearData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
