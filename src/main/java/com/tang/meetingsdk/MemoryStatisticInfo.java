/*
 * Wraps a native record holding three memory figures as doubles: memory size, app usage and total
 * usage. Each accessor reads or writes the native field through meetingsdkJNI. The no-argument
 * constructor allocates and owns the record. delete() frees it once and zeroes the pointer, and
 * finalize() calls delete() as a fallback.
 */
package com.tang.meetingsdk;

public class MemoryStatisticInfo {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected MemoryStatisticInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(MemoryStatisticInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Because of the inner check, a wrapper built with ownership false only forgets its pointer and
   * never frees the record.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_MemoryStatisticInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void set_dMemroySize(double value) {
    meetingsdkJNI.MemoryStatisticInfo__dMemroySize_set(swigCPtr, this, value);
  }

  public double get_dMemroySize() {
    return meetingsdkJNI.MemoryStatisticInfo__dMemroySize_get(swigCPtr, this);
  }

  public void set_dAppMemroyUsage(double value) {
    meetingsdkJNI.MemoryStatisticInfo__dAppMemroyUsage_set(swigCPtr, this, value);
  }

  public double get_dAppMemroyUsage() {
    return meetingsdkJNI.MemoryStatisticInfo__dAppMemroyUsage_get(swigCPtr, this);
  }

  public void set_dTotalMemoryUsage(double value) {
    meetingsdkJNI.MemoryStatisticInfo__dTotalMemoryUsage_set(swigCPtr, this, value);
  }

  public double get_dTotalMemoryUsage() {
    return meetingsdkJNI.MemoryStatisticInfo__dTotalMemoryUsage_get(swigCPtr, this);
  }

  /**
   * The new wrapper owns its record, so delete() or finalization will release it.
   */
  public MemoryStatisticInfo() {
    this(meetingsdkJNI.new_MemoryStatisticInfo(), true);
  }

}
