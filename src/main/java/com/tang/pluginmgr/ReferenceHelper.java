/*
 * Static helpers for handling a native string by reference. CreateString returns an opaque pointer
 * wrapper, Value4String reads its contents as a Java String, and DeleteString passes the pointer
 * back for release. The instance part only manages the helper's own native object, freed once by
 * delete or finalize.
 */
package com.tang.pluginmgr;

public class ReferenceHelper {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ReferenceHelper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ReferenceHelper obj) {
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
        pluginmgrJNI.delete_ReferenceHelper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static SWIGTYPE_p_std__string CreateString() {
    // The wrapper has no delete or finalizer, so DeleteString is the only path here that hands the
    // string back.
    return new SWIGTYPE_p_std__string(pluginmgrJNI.ReferenceHelper_CreateString(), false);
  }

  public static void DeleteString(SWIGTYPE_p_std__string str) {
    pluginmgrJNI.ReferenceHelper_DeleteString(SWIGTYPE_p_std__string.getCPtr(str));
  }

  public static String Value4String(SWIGTYPE_p_std__string str) {
    return pluginmgrJNI.ReferenceHelper_Value4String(SWIGTYPE_p_std__string.getCPtr(str));
  }

  public ReferenceHelper() {
    this(pluginmgrJNI.new_ReferenceHelper(), true);
  }

}
