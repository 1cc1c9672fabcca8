/*
 * Handle returned by SettingParamItemVector.CreateVector and passed to its Add, Get and Size,
 * which unwrap it with getCPtr.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_std__vectorT_SettingParamItem_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_SettingParamItem_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_SettingParamItem_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_SettingParamItem_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
