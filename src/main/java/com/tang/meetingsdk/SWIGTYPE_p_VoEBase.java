/*
 * Opaque native pointer type: carries an address the proxies hand to meetingsdkJNI unread.
 */
package com.tang.meetingsdk;

public class SWIGTYPE_p_VoEBase {
  private transient long swigCPtr;

  protected SWIGTYPE_p_VoEBase(long cPtr, @SuppressWarnings("unused") boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_VoEBase() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_VoEBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
