/*
 * Carries a raw native pointer to an unsigned int. It never owns or frees that pointer, ignores
 * futureUse, and getCPtr turns null into 0.
 */
package com.tang.gnettangsdk;

public class SWIGTYPE_p_unsigned_int {
  public transient long swigCPtr;

  public SWIGTYPE_p_unsigned_int(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_unsigned_int() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_unsigned_int obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
