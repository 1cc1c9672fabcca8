/*
 * Wraps a native connection-result record that holds an IP string, a port, a retry count, a
 * duration and a result code. Each getter and setter reads or writes the native field through
 * meetingsdkJNI using the held pointer. swigCMemOwn tracks ownership: the public constructor
 * allocates and owns the record, while the protected constructor can wrap a pointer it does not
 * own. delete() frees owned memory once and zeroes the pointer, and finalize() calls it as a
 * fallback.
 */
package com.tang.meetingsdk;

public class MediaServerConnectRes {
  /**
   * Native address of the record, which becomes 0 after delete(). Accessors called after that pass
   * 0 to the native side.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MediaServerConnectRes(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for a null object, so callers can pass an absent record as a zero pointer.
   */
  protected static long getCPtr(MediaServerConnectRes obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn and zeroing swigCPtr make any later call, including the one from
   * finalize(), do nothing. The synchronized modifier stops two threads from freeing the same
   * record.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_MediaServerConnectRes(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStrIp(String value) {
    meetingsdkJNI.MediaServerConnectRes_strIp_set(swigCPtr, this, value);
  }

  public String getStrIp() {
    return meetingsdkJNI.MediaServerConnectRes_strIp_get(swigCPtr, this);
  }

  public void setUPort(long value) {
    meetingsdkJNI.MediaServerConnectRes_uPort_set(swigCPtr, this, value);
  }

  public long getUPort() {
    return meetingsdkJNI.MediaServerConnectRes_uPort_get(swigCPtr, this);
  }

  public void setURetry(long value) {
    meetingsdkJNI.MediaServerConnectRes_uRetry_set(swigCPtr, this, value);
  }

  public long getURetry() {
    return meetingsdkJNI.MediaServerConnectRes_uRetry_get(swigCPtr, this);
  }

  public void setUDuration(long value) {
    meetingsdkJNI.MediaServerConnectRes_uDuration_set(swigCPtr, this, value);
  }

  public long getUDuration() {
    return meetingsdkJNI.MediaServerConnectRes_uDuration_get(swigCPtr, this);
  }

  public void setNResult(int value) {
    meetingsdkJNI.MediaServerConnectRes_nResult_set(swigCPtr, this, value);
  }

  public int getNResult() {
    return meetingsdkJNI.MediaServerConnectRes_nResult_get(swigCPtr, this);
  }

  public MediaServerConnectRes() {
    this(meetingsdkJNI.new_MediaServerConnectRes(), true);
  }

}
