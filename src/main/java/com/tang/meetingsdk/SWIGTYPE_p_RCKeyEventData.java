/*
 * Holds one opaque native pointer; the constructors set it, and getCPtr reads it back, yielding 0
 * for null.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_RCKeyEventData {
  private transient long swigCPtr;

  protected SWIGTYPE_p_RCKeyEventData(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_RCKeyEventData() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_RCKeyEventData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
