/*
 * Bare pointer wrapper that stores the address given at construction and nothing else. The
 * no-argument constructor stores 0, the same value getCPtr returns for a null reference.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_std__functionT_void_funsigned_int_char_const_p_unsigned_intF_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__functionT_void_funsigned_int_char_const_p_unsigned_intF_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__functionT_void_funsigned_int_char_const_p_unsigned_intF_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__functionT_void_funsigned_int_char_const_p_unsigned_intF_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
