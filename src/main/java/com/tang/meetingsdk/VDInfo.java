/*
 * Holds a pointer to a native record and reads or writes its resolution string, kbps, fps, jitter
 * and packet-loss fields through meetingsdkJNI calls, keeping no copy of any value on the Java
 * side. The public constructor allocates a record and owns it. Instances built from a raw pointer
 * with ownership false only view a record and never free it.
 */
package com.tang.meetingsdk;

public class VDInfo {
  /**
   * The native address. It becomes 0 after delete(), and every accessor then passes 0 to the
   * native side.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VDInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Calling this more than once is harmless. The ownership flag is cleared before the native free,
   * so a second call, or finalize after an explicit delete, never frees twice. A pointer the
   * wrapper does not own is simply dropped.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_VDInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setStrResolution(String value) {
    meetingsdkJNI.VDInfo_strResolution_set(swigCPtr, this, value);
  }

  public String getStrResolution() {
    return meetingsdkJNI.VDInfo_strResolution_get(swigCPtr, this);
  }

  public void setNKbps(int value) {
    meetingsdkJNI.VDInfo_nKbps_set(swigCPtr, this, value);
  }

  public int getNKbps() {
    return meetingsdkJNI.VDInfo_nKbps_get(swigCPtr, this);
  }

  public void setNFps(int value) {
    meetingsdkJNI.VDInfo_nFps_set(swigCPtr, this, value);
  }

  public int getNFps() {
    return meetingsdkJNI.VDInfo_nFps_get(swigCPtr, this);
  }

  public void setNJitter(int value) {
    meetingsdkJNI.VDInfo_nJitter_set(swigCPtr, this, value);
  }

  public int getNJitter() {
    return meetingsdkJNI.VDInfo_nJitter_get(swigCPtr, this);
  }

  public void setFPacketloss(float value) {
    meetingsdkJNI.VDInfo_fPacketloss_set(swigCPtr, this, value);
  }

  public float getFPacketloss() {
    return meetingsdkJNI.VDInfo_fPacketloss_get(swigCPtr, this);
  }

  public VDInfo() {
    this(meetingsdkJNI.new_VDInfo(), true);
  }

}
