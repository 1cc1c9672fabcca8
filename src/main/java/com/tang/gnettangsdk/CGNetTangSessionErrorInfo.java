/*
 * Wraps a native session error record through a handle (swigCPtr) and an ownership flag
 * (swigCMemOwn), and each accessor forwards that handle to gnettangsdkJNI. The no-argument
 * constructor creates a record this wrapper owns, while the two-argument constructor adopts an
 * existing pointer. delete, also run from finalize, frees an owned record once and then zeroes the
 * handle, so later accessors pass 0.
 */
package com.tang.gnettangsdk;

public class CGNetTangSessionErrorInfo {
  public transient long swigCPtr;
  /**
   * When true, delete frees the native record; when false, delete only forgets the handle.
   */
  public transient boolean swigCMemOwn;

  public CGNetTangSessionErrorInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to handle 0.
   */
  public static long getCPtr(CGNetTangSessionErrorInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  public void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the flag is cleared before the native free and the handle is
   * zeroed afterwards, so a second call, or finalize after an explicit delete, does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_CGNetTangSessionErrorInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSessionType(GNetTangSessionType value) {
    // swigValue() dereferences value, so a null session type throws NullPointerException before
    // any native call.
    gnettangsdkJNI.CGNetTangSessionErrorInfo_sessionType_set(swigCPtr, this, value.swigValue());
  }

  public GNetTangSessionType getSessionType() {
    // The native int is mapped back to a GNetTangSessionType constant by swigToEnum.
    return GNetTangSessionType.swigToEnum(gnettangsdkJNI.CGNetTangSessionErrorInfo_sessionType_get(swigCPtr, this));
  }

  public void setStatusCode(String value) {
    gnettangsdkJNI.CGNetTangSessionErrorInfo_statusCode_set(swigCPtr, this, value);
  }

  public String getStatusCode() {
    return gnettangsdkJNI.CGNetTangSessionErrorInfo_statusCode_get(swigCPtr, this);
  }

  public void setDescription(String value) {
    gnettangsdkJNI.CGNetTangSessionErrorInfo_description_set(swigCPtr, this, value);
  }

  public String getDescription() {
    return gnettangsdkJNI.CGNetTangSessionErrorInfo_description_get(swigCPtr, this);
  }

  public void setReserved(String value) {
    gnettangsdkJNI.CGNetTangSessionErrorInfo_reserved_set(swigCPtr, this, value);
  }

  public String getReserved() {
    return gnettangsdkJNI.CGNetTangSessionErrorInfo_reserved_get(swigCPtr, this);
  }

  public void setMessageID(long value) {
    gnettangsdkJNI.CGNetTangSessionErrorInfo_messageID_set(swigCPtr, this, value);
  }

  public long getMessageID() {
    return gnettangsdkJNI.CGNetTangSessionErrorInfo_messageID_get(swigCPtr, this);
  }

  public CGNetTangSessionErrorInfo() {
    this(gnettangsdkJNI.new_CGNetTangSessionErrorInfo(), true);
  }

  public boolean setErrorInfo(String pszInfo, long nId) {
    return gnettangsdkJNI.CGNetTangSessionErrorInfo_setErrorInfo(swigCPtr, this, pszInfo, nId);
  }

  public boolean setMessageInfo(GNetTangSessionType eSessionType, long nMsgId) {
    return gnettangsdkJNI.CGNetTangSessionErrorInfo_setMessageInfo(swigCPtr, this, eSessionType.swigValue(), nMsgId);
  }

  public boolean setDescriptionInfo(String pszInfo, long nMsgId) {
    return gnettangsdkJNI.CGNetTangSessionErrorInfo_setDescriptionInfo(swigCPtr, this, pszInfo, nMsgId);
  }

}
