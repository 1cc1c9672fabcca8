/*
 * Stores a native pointer as a long so Java code can hold and pass it on; no method here reads or
 * frees the pointed-to data.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t {
  private transient long swigCPtr;

  protected SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
