/*
 * Native graphic-data record handed out by IGraphicDataHelper; the Java side only passes its address on.
 */
package com.tang.meetingsdk;

public class IUserData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IUserData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IUserData obj) {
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
        meetingsdkJNI.delete_IUserData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

}
