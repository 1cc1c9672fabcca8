/*
 * Read-only view over a native list of devices: Count() gives the size and GetAt() the element at
 * an index. Elements come back as non-owning IQSDevice wrappers, or null when native code returns
 * 0.
 */
package com.tang.meetingsdk;

public class IQSDeviceVector {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IQSDeviceVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSDeviceVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSDeviceVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long Count() {
    return meetingsdkJNI.IQSDeviceVector_Count(swigCPtr, this);
  }

  public IQSDevice GetAt(long nIndex) {
    long cPtr = meetingsdkJNI.IQSDeviceVector_GetAt(swigCPtr, this, nIndex);
    return (cPtr == 0) ? null : new IQSDevice(cPtr, false);
  }

  /**
   * This native release is separate from delete(), so a non-owning wrapper such as the one from
   * GetDeviceList is freed only through this call.
   */
  public void Destroy() {
    meetingsdkJNI.IQSDeviceVector_Destroy(swigCPtr, this);
  }

}
