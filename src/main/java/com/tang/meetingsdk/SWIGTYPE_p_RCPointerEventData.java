/*
 * Carries a single native pointer without owning or freeing it; getCPtr lets package code pass it
 * on, mapping null to 0.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_RCPointerEventData {
  private transient long swigCPtr;

  protected SWIGTYPE_p_RCPointerEventData(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_RCPointerEventData() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_RCPointerEventData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
