/*
 * Exposes a native vector of VDInfo records through static helpers that take an opaque vector
 * handle: CreateVector makes one, Add appends a record, Get reads by index and Size counts
 * entries. An instance of this class owns only its own separately allocated native object, which
 * delete() or finalize frees.
 */
package com.tang.meetingsdk;

public class VDInfoVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VDInfoVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VDInfoVector obj) {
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
        meetingsdkJNI.delete_VDInfoVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The handle is built with ownership false, so no Java object ever frees this vector.
   */
  public static SWIGTYPE_p_std__vectorT_tagVDInfo_t CreateVector() {
    return new SWIGTYPE_p_std__vectorT_tagVDInfo_t(meetingsdkJNI.VDInfoVector_CreateVector(), false);
  }

  public static void Add(SWIGTYPE_p_std__vectorT_tagVDInfo_t obj, VDInfo ptr) {
    meetingsdkJNI.VDInfoVector_Add(SWIGTYPE_p_std__vectorT_tagVDInfo_t.getCPtr(obj), VDInfo.getCPtr(ptr), ptr);
  }

  /**
   * Returns a non-owning VDInfo over the element, so deleting it does not free the entry.
   */
  public static VDInfo Get(SWIGTYPE_p_std__vectorT_tagVDInfo_t obj, int nIndex) {
    return new VDInfo(meetingsdkJNI.VDInfoVector_Get(SWIGTYPE_p_std__vectorT_tagVDInfo_t.getCPtr(obj), nIndex), false);
  }

  public static long Size(SWIGTYPE_p_std__vectorT_tagVDInfo_t obj) {
    return meetingsdkJNI.VDInfoVector_Size(SWIGTYPE_p_std__vectorT_tagVDInfo_t.getCPtr(obj));
  }

  public VDInfoVector() {
    this(meetingsdkJNI.new_VDInfoVector(), true);
  }

}
