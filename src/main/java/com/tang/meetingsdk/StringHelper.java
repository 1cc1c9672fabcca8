/*
 * Static helpers that convert between Java strings and native wide-character pointers, each
 * wrapped in a non-owning SWIGTYPE_p_wchar_t handle. CreateWChar and DeleteWChar form a pair, and
 * the handles themselves never free anything.
 */
package com.tang.meetingsdk;

public class StringHelper {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected StringHelper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringHelper obj) {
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
        meetingsdkJNI.delete_StringHelper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static SWIGTYPE_p_wchar_t JNIString2WChar(String value) {
    // A zero native result becomes null rather than a wrapper around address 0, so callers must
    // check for null.
    long cPtr = meetingsdkJNI.StringHelper_JNIString2WChar(value);
    return (cPtr == 0) ? null : new SWIGTYPE_p_wchar_t(cPtr, false);
  }

  public static String WChar2JNIString(SWIGTYPE_p_wchar_t value) {
    // A null handle is sent to native code as pointer 0.
    return meetingsdkJNI.StringHelper_WChar2JNIString(SWIGTYPE_p_wchar_t.getCPtr(value));
  }

  public static SWIGTYPE_p_wchar_t CreateWChar(String src) {
    // Same null-on-zero rule as JNIString2WChar; the returned handle is what DeleteWChar expects.
    long cPtr = meetingsdkJNI.StringHelper_CreateWChar(src);
    return (cPtr == 0) ? null : new SWIGTYPE_p_wchar_t(cPtr, false);
  }

  public static void DeleteWChar(SWIGTYPE_p_wchar_t ptr) {
    meetingsdkJNI.StringHelper_DeleteWChar(SWIGTYPE_p_wchar_t.getCPtr(ptr));
  }

  public StringHelper() {
    this(meetingsdkJNI.new_StringHelper(), true);
  }

}
