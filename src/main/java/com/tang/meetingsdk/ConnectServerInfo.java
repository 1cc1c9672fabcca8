/*
 * Wraps a native server address made of an IP string and a port held as a long. Reads and writes
 * go straight to the native fields through meetingsdkJNI.
 */
package com.tang.meetingsdk;

public class ConnectServerInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ConnectServerInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ConnectServerInfo obj) {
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
        meetingsdkJNI.delete_ConnectServerInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStrIp(String value) {
    meetingsdkJNI.ConnectServerInfo_strIp_set(swigCPtr, this, value);
  }

  /**
   * Java strings are immutable, so a String already returned does not change if the native field
   * is later set again.
   */
  public String getStrIp() {
    return meetingsdkJNI.ConnectServerInfo_strIp_get(swigCPtr, this);
  }

  /**
   * The port is passed as a long with no range check in Java.
   */
  public void setUPort(long value) {
    meetingsdkJNI.ConnectServerInfo_uPort_set(swigCPtr, this, value);
  }

  public long getUPort() {
    return meetingsdkJNI.ConnectServerInfo_uPort_get(swigCPtr, this);
  }

  public ConnectServerInfo() {
    this(meetingsdkJNI.new_ConnectServerInfo(), true);
  }

}
