/*
 * Java proxy for a native record holding a parameter ID and a string value; every getter and
 * setter reads or writes the native field directly through meetingsdkJNI, using the stored
 * pointer. The public constructor allocates a native instance that this proxy owns.
 */
package com.tang.meetingsdk;

public class SettingParamItem {
  private transient long swigCPtr;
  /**
   * When true, delete frees the native record; wrappers made with false, such as those returned by
   * SettingParamItemVector.Get, only forget the pointer.
   */
  protected transient boolean swigCMemOwn;

  protected SettingParamItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SettingParamItem obj) {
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
        meetingsdkJNI.delete_SettingParamItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setM_uParamID(long value) {
    meetingsdkJNI.SettingParamItem_m_uParamID_set(swigCPtr, this, value);
  }

  public long getM_uParamID() {
    return meetingsdkJNI.SettingParamItem_m_uParamID_get(swigCPtr, this);
  }

  public void setM_strParamValue(String value) {
    meetingsdkJNI.SettingParamItem_m_strParamValue_set(swigCPtr, this, value);
  }

  public String getM_strParamValue() {
    return meetingsdkJNI.SettingParamItem_m_strParamValue_get(swigCPtr, this);
  }

  public SettingParamItem() {
    this(meetingsdkJNI.new_SettingParamItem(), true);
  }

}
