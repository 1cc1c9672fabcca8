/*
 * Handle produced by StringVector.CreateVector; StringVector.Add and DeleteVector read its address
 * back through getCPtr, with null mapping to 0.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_std__vectorT_std__string_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_std__string_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_std__string_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_std__string_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
