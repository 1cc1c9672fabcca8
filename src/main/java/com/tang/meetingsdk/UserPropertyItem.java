/*
 * One changed property of a user: its name with the old and the new value.
 */
package com.tang.meetingsdk;

public class UserPropertyItem {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected UserPropertyItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(UserPropertyItem obj) {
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
        meetingsdkJNI.delete_UserPropertyItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_pPropertyName(String value) {
    meetingsdkJNI.UserPropertyItem_m_pPropertyName_set(swigCPtr, this, value);
  }

  public String getM_pPropertyName() {
    return meetingsdkJNI.UserPropertyItem_m_pPropertyName_get(swigCPtr, this);
  }

  public void setM_pOldValue(VariantValue value) {
    meetingsdkJNI.UserPropertyItem_m_pOldValue_set(swigCPtr, this, VariantValue.getCPtr(value), value);
  }

  public VariantValue getM_pOldValue() {
    long cPtr = meetingsdkJNI.UserPropertyItem_m_pOldValue_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VariantValue(cPtr, false);
  }

  public void setM_pNewValue(VariantValue value) {
    meetingsdkJNI.UserPropertyItem_m_pNewValue_set(swigCPtr, this, VariantValue.getCPtr(value), value);
  }

  public VariantValue getM_pNewValue() {
    long cPtr = meetingsdkJNI.UserPropertyItem_m_pNewValue_get(swigCPtr, this);
    return (cPtr == 0) ? null : new VariantValue(cPtr, false);
  }

  public UserPropertyItem() {
    this(meetingsdkJNI.new_UserPropertyItem(), true);
  }

}
