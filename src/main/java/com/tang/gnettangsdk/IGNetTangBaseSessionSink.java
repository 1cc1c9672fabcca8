/*
 * Root Java proxy for native session callbacks. It holds the pointer and ownership flag that
 * subclasses hand down. delete frees the native object only while it is owned, and clears
 * ownership before freeing so a repeat call is a no-op. onSessionErrorHandle forwards an error
 * record to native code.
 */
package com.tang.gnettangsdk;

public class IGNetTangBaseSessionSink {
  public transient long swigCPtr;
  public transient boolean swigCMemOwn;

  public IGNetTangBaseSessionSink(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangBaseSessionSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangBaseSessionSink(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void onSessionErrorHandle(CGNetTangSessionErrorInfo errorInfo) {
    gnettangsdkJNI.IGNetTangBaseSessionSink_onSessionErrorHandle(swigCPtr, this, CGNetTangSessionErrorInfo.getCPtr(errorInfo), errorInfo);
  }

}
