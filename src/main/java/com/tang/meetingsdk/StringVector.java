/*
 * Static helpers over a native vector of strings held through an opaque handle: CreateVector
 * returns it, Add appends a string, and DeleteVector receives the same handle at the end. Because
 * the handle has no finalizer, DeleteVector is only called when code calls it.
 */
package com.tang.meetingsdk;

public class StringVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVector obj) {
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
        meetingsdkJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

public static SWIGTYPE_p_std__vectorT_std__string_t CreateVector() {
    return new SWIGTYPE_p_std__vectorT_std__string_t(meetingsdkJNI.StringVector_CreateVector(), false);
  }

  /**
   * Does not clear the handle; getCPtr keeps returning the same address afterwards.
   */
  public static void DeleteVector(SWIGTYPE_p_std__vectorT_std__string_t ptr) {
    meetingsdkJNI.StringVector_DeleteVector(SWIGTYPE_p_std__vectorT_std__string_t.getCPtr(ptr));
  }

  public static void Add(SWIGTYPE_p_std__vectorT_std__string_t vector, String str) {
    meetingsdkJNI.StringVector_Add(SWIGTYPE_p_std__vectorT_std__string_t.getCPtr(vector), str);
  }

  public StringVector() {
    this(meetingsdkJNI.new_StringVector(), true);
  }

}
