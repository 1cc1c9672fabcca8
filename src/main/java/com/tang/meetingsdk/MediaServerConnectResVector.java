/*
 * Provides static helpers over a native vector of connection results. CreateVector returns a
 * handle, Add appends a record, Size reports the count and Get wraps the element at an index.
 * CreateVector and Get wrap their results with ownership false, so delete() on those wrappers
 * never frees native memory. An instance owns only the native object allocated by its own
 * constructor.
 */
package com.tang.meetingsdk;

public class MediaServerConnectResVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MediaServerConnectResVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MediaServerConnectResVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_MediaServerConnectResVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t CreateVector() {
    return new SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t(meetingsdkJNI.MediaServerConnectResVector_CreateVector(), false);
  }

  public static void Add(SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t vector, MediaServerConnectRes res) {
    meetingsdkJNI.MediaServerConnectResVector_Add(SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t.getCPtr(vector), MediaServerConnectRes.getCPtr(res), res);
  }

  /**
   * The returned wrapper does not own the record it points to, so its delete() only clears the
   * pointer. The index is not checked on the Java side.
   */
  public static MediaServerConnectRes Get(SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t vector, int index) {
    return new MediaServerConnectRes(meetingsdkJNI.MediaServerConnectResVector_Get(SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t.getCPtr(vector), index), false);
  }

  /**
   * Returns a Java long while Get takes an int index, so a loop over the elements must narrow the
   * size.
   */
  public static long Size(SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t vector) {
    return meetingsdkJNI.MediaServerConnectResVector_Size(SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t.getCPtr(vector));
  }

  public MediaServerConnectResVector() {
    this(meetingsdkJNI.new_MediaServerConnectResVector(), true);
  }

}
