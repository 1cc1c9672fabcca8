/*
 * Java proxy for the common part of a native session. It sits between IGNetTangProperty and the
 * concrete session proxies and keeps its own upcast pointer. setSessionCallback hands native code
 * a sink, and getSessionType turns the native int into a GNetTangSessionType through swigToEnum.
 * delete frees its part only while owned, and then calls up the chain.
 */
package com.tang.gnettangsdk;

public class IGNetTangBaseSession extends IGNetTangProperty {
  public transient long swigCPtr;

  public IGNetTangBaseSession(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangBaseSession_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangBaseSession obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangBaseSession(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void setSessionCallback(IGNetTangBaseSessionSink sessionCB) {
    gnettangsdkJNI.IGNetTangBaseSession_setSessionCallback(swigCPtr, this, IGNetTangBaseSessionSink.getCPtr(sessionCB), sessionCB);
  }

  public GNetTangSessionType getSessionType() {
    // An int with no matching constant makes swigToEnum throw IllegalArgumentException.
    return GNetTangSessionType.swigToEnum(gnettangsdkJNI.IGNetTangBaseSession_getSessionType(swigCPtr, this));
  }

  public int getSessionID() {
    return gnettangsdkJNI.IGNetTangBaseSession_getSessionID(swigCPtr, this);
  }

}
