/*
 * Holds a native record that pairs one VDInfo for sending with a native vector of VDInfo for
 * receiving, both reached through meetingsdkJNI. Getters wrap the embedded data without taking
 * ownership, so deleting a returned wrapper leaves the parent's data alone.
 */
package com.tang.meetingsdk;

public class VDStatisticInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VDStatisticInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDStatisticInfo obj) {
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
        meetingsdkJNI.delete_VDStatisticInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setVdSendInfo(VDInfo value) {
    // A null value is sent as pointer 0 through VDInfo.getCPtr. The value itself is also passed,
    // so it stays reachable for the whole native call.
    meetingsdkJNI.VDStatisticInfo_vdSendInfo_set(swigCPtr, this, VDInfo.getCPtr(value), value);
  }

  public VDInfo getVdSendInfo() {
    long cPtr = meetingsdkJNI.VDStatisticInfo_vdSendInfo_get(swigCPtr, this);
    // A zero pointer from native maps to null rather than to a wrapper over address 0.
    return (cPtr == 0) ? null : new VDInfo(cPtr, false);
  }

  public void setVdRecvInfos(SWIGTYPE_p_std__vectorT_tagVDInfo_t value) {
    meetingsdkJNI.VDStatisticInfo_vdRecvInfos_set(swigCPtr, this, SWIGTYPE_p_std__vectorT_tagVDInfo_t.getCPtr(value));
  }

  public SWIGTYPE_p_std__vectorT_tagVDInfo_t getVdRecvInfos() {
    long cPtr = meetingsdkJNI.VDStatisticInfo_vdRecvInfos_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_std__vectorT_tagVDInfo_t(cPtr, false);
  }

  public VDStatisticInfo() {
    this(meetingsdkJNI.new_VDStatisticInfo(), true);
  }

}
