/*
 * Typed, non-owning handle to a native map: String2Map.CreateMap builds one, and String2Map's
 * MapAdd and DeleteMap take it back, unwrapping the address through getCPtr.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__mapT_std__string_std__string_std__lessT_std__string_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
