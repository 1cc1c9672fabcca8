/*
 * The engine's log, which the SDK writes to at four levels.
 */
package com.tang.meetingsdk;

public class ILogger {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ILogger(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ILogger obj) {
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
        meetingsdkJNI.delete_ILogger(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void Info(String msg) {
    meetingsdkJNI.ILogger_Info(swigCPtr, this, msg);
  }

  public void Debug(String msg) {
    meetingsdkJNI.ILogger_Debug(swigCPtr, this, msg);
  }

  public void Warning(String msg) {
    meetingsdkJNI.ILogger_Warning(swigCPtr, this, msg);
  }

  public void Error(String msg) {
    meetingsdkJNI.ILogger_Error(swigCPtr, this, msg);
  }

}
