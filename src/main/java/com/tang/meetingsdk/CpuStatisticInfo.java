/*
 * Exposes a native CPU statistics record: model name, core count, frequency, and app and system
 * usage. Nothing is stored on the Java side, so each get asks native code for the current field
 * value through meetingsdkJNI.
 */
package com.tang.meetingsdk;

public class CpuStatisticInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CpuStatisticInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CpuStatisticInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Zeroing swigCPtr even for non-owning wrappers means a later delete, including the one from
   * finalize after an explicit delete, has no effect.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_CpuStatisticInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set_strCpuModel(String value) {
    meetingsdkJNI.CpuStatisticInfo__strCpuModel_set(swigCPtr, this, value);
  }

  public String get_strCpuModel() {
    return meetingsdkJNI.CpuStatisticInfo__strCpuModel_get(swigCPtr, this);
  }

  public void set_nCoreCount(int value) {
    meetingsdkJNI.CpuStatisticInfo__nCoreCount_set(swigCPtr, this, value);
  }

  public int get_nCoreCount() {
    return meetingsdkJNI.CpuStatisticInfo__nCoreCount_get(swigCPtr, this);
  }

  public void set_fFrequency(float value) {
    meetingsdkJNI.CpuStatisticInfo__fFrequency_set(swigCPtr, this, value);
  }

  public float get_fFrequency() {
    return meetingsdkJNI.CpuStatisticInfo__fFrequency_get(swigCPtr, this);
  }

  /**
   * App and system usage are separate floats, and no scale or range is applied in Java.
   */
  public void set_fAppCpuUsage(float value) {
    meetingsdkJNI.CpuStatisticInfo__fAppCpuUsage_set(swigCPtr, this, value);
  }

  public float get_fAppCpuUsage() {
    return meetingsdkJNI.CpuStatisticInfo__fAppCpuUsage_get(swigCPtr, this);
  }

  public void set_fSysCpuUsage(float value) {
    meetingsdkJNI.CpuStatisticInfo__fSysCpuUsage_set(swigCPtr, this, value);
  }

  public float get_fSysCpuUsage() {
    return meetingsdkJNI.CpuStatisticInfo__fSysCpuUsage_get(swigCPtr, this);
  }

  public CpuStatisticInfo() {
    // This wrapper is the owner, so delete or finalize ends the native record.
    this(meetingsdkJNI.new_CpuStatisticInfo(), true);
  }

}
