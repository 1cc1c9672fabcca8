/*
 * Opaque pointer handle with no delete or finalize, so it never frees what it points at. getCPtr
 * returns the stored address, or 0 when given null, so it can be handed to native calls.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_int_Size_const_R_boolF_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_int_Size_const_R_boolF_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_int_Size_const_R_boolF_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__functionT_void_funsigned_char_const_p_unsigned_int_Size_const_R_boolF_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
