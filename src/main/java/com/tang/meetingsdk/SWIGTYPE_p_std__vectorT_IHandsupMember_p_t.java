/*
 * Opaque typed handle around one native address; construction only stores the value, and getCPtr
 * returns it, or 0 for null.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_std__vectorT_IHandsupMember_p_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_IHandsupMember_p_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_IHandsupMember_p_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_IHandsupMember_p_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
