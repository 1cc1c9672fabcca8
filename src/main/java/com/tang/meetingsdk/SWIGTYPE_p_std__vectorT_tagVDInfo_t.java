/*
 * Opaque typed wrapper for one native address; getCPtr returns that address, or 0 when the wrapper
 * reference is null.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_std__vectorT_tagVDInfo_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_tagVDInfo_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_tagVDInfo_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_tagVDInfo_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
