/*
 * The set of a user's properties that changed together, read by index.
 */
package com.tang.meetingsdk;

public class IUserPropertiesEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IUserPropertiesEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IUserPropertiesEvent obj) {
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
        meetingsdkJNI.delete_IUserPropertiesEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long Count() {
    return meetingsdkJNI.IUserPropertiesEvent_Count(swigCPtr, this);
  }

  public UserPropertyItem GetAt(long index) {
    long cPtr = meetingsdkJNI.IUserPropertiesEvent_GetAt(swigCPtr, this, index);
    return (cPtr == 0) ? null : new UserPropertyItem(cPtr, false);
  }

}
