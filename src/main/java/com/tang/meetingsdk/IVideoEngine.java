/*
 * The group's video engine, started once with its log path and option bits.
 */
package com.tang.meetingsdk;

public class IVideoEngine {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IVideoEngine(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IVideoEngine obj) {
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
        meetingsdkJNI.delete_IVideoEngine(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean Startup(String logPath, long options) {
    return meetingsdkJNI.IVideoEngine_Startup(swigCPtr, this, logPath, options);
  }

}
