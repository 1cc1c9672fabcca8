/*
 * Callback object for Rtmp playback reports: play status, info, current duration and errors. It is
 * registered like other device events, as an IQSDeviceEvent. Reports that take optional arguments
 * come as several overloads, each bound to its own native entry point, so the Java overload used
 * decides which native variant runs. A subclass overrides these methods to receive reports once
 * the public constructor has connected it.
 */
package com.tang.meetingsdk;

public class IQSRtmpEvent extends IQSDeviceEvent {
  private transient long swigCPtr;

  protected IQSRtmpEvent(long cPtr, boolean cMemoryOwn) {
    super(meetingsdkJNI.IQSRtmpEvent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSRtmpEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before super.delete(), so the base only zeroes its handle and the native
   * object is deleted once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSRtmpEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IQSRtmpEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSRtmpEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnRtmpPlayStatusReport(int nStatus) {
    meetingsdkJNI.IQSRtmpEvent_OnRtmpPlayStatusReport(swigCPtr, this, nStatus);
  }

  /**
   * Overloads with fewer arguments call separate native entries instead of passing Java defaults,
   * so overriding one overload does not cover the others.
   */
  public void OnRtmpInfoReport(int type, long value) {
    meetingsdkJNI.IQSRtmpEvent_OnRtmpInfoReport__SWIG_0(swigCPtr, this, type, value);
  }

  public void OnRtmpInfoReport(int type) {
    meetingsdkJNI.IQSRtmpEvent_OnRtmpInfoReport__SWIG_1(swigCPtr, this, type);
  }

  public void OnRtmpInfoReport() {
    meetingsdkJNI.IQSRtmpEvent_OnRtmpInfoReport__SWIG_2(swigCPtr, this);
  }

  public void OnPlayCurrentDurationReport(long duration) {
    meetingsdkJNI.IQSRtmpEvent_OnPlayCurrentDurationReport__SWIG_0(swigCPtr, this, duration);
  }

  /**
   * Same rule as above: this no-argument form reaches a different native entry than the one taking
   * a duration.
   */
  public void OnPlayCurrentDurationReport() {
    meetingsdkJNI.IQSRtmpEvent_OnPlayCurrentDurationReport__SWIG_1(swigCPtr, this);
  }

  public void OnPlayRtmpErrorReport(long error) {
    meetingsdkJNI.IQSRtmpEvent_OnPlayRtmpErrorReport(swigCPtr, this, error);
  }

  /**
   * Owns the new native event object; the connect step needs swigCPtr from this(...).
   */
  public IQSRtmpEvent() {
    this(meetingsdkJNI.new_IQSRtmpEvent(), true);
    meetingsdkJNI.IQSRtmpEvent_director_connect(this, swigCPtr, true, true);
  }

}
