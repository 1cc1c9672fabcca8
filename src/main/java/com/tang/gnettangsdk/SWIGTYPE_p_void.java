/*
 * Carries a raw native void pointer and never frees it. futureUse is ignored, and getCPtr turns
 * null into 0.
 */
package com.tang.gnettangsdk;

public class SWIGTYPE_p_void {
  public transient long swigCPtr;

  public SWIGTYPE_p_void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_void() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
