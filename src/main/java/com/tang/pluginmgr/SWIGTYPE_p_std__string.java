/*
 * Opaque holder for a native string pointer that only stores the address, never frees it, and
 * reports null as 0.
 */
package com.tang.pluginmgr;

public class SWIGTYPE_p_std__string {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__string(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__string() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__string obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}
