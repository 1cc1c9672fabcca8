/*
 * Wraps a native device service through the handle in swigCPtr. Java code can register per-type
 * device event handlers, list devices or fetch one by id, reset a type's default device and set a
 * meeting id. Every call passes the handle and this wrapper to meetingsdkJNI. The public
 * constructor creates and owns the native object, then connects it so native code can call
 * overriding Java methods. Whether delete() frees that object depends on swigCMemOwn, which the
 * ownership methods switch.
 */
package com.tang.meetingsdk;

public class IQSDeviceService {
  /**
   * True when this wrapper must free the native object in delete(); subclasses inherit and share
   * this flag.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IQSDeviceService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSDeviceService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call more than once: zeroing the handle makes a later call, or the finalizer after an
   * explicit call, do nothing, and the flag is cleared before the native delete so it runs at most
   * once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSDeviceService(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this, delete() only zeroes the handle and leaves the native object alive.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.IQSDeviceService_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSDeviceService_change_ownership(this, swigCPtr, true);
  }

  /**
   * The handler is passed both as a native pointer and as the Java object; a null handler gives
   * pointer 0, and a null type throws NullPointerException at swigValue() before any native call.
   */
  public void AddDeviceEvent(QSDeviceType sDeivceType, IQSDeviceEvent nEventHanlder) {
    meetingsdkJNI.IQSDeviceService_AddDeviceEvent(swigCPtr, this, sDeivceType.swigValue(), IQSDeviceEvent.getCPtr(nEventHanlder), nEventHanlder);
  }

  public void RemoveDeviceEvent(QSDeviceType sDeivceType, IQSDeviceEvent nEventHanlder) {
    meetingsdkJNI.IQSDeviceService_RemoveDeviceEvent(swigCPtr, this, sDeivceType.swigValue(), IQSDeviceEvent.getCPtr(nEventHanlder), nEventHanlder);
  }

  /**
   * The returned wrapper does not own the native vector, so discarding it frees nothing; a 0
   * pointer from native code becomes null.
   */
  public IQSDeviceVector GetDeviceList(QSDeviceType sDeivceType) {
    long cPtr = meetingsdkJNI.IQSDeviceService_GetDeviceList(swigCPtr, this, sDeivceType.swigValue());
    return (cPtr == 0) ? null : new IQSDeviceVector(cPtr, false);
  }

  public IQSDevice GetDevice(QSDeviceType sDeivceType, String sDeviceUId) {
    long cPtr = meetingsdkJNI.IQSDeviceService_GetDevice(swigCPtr, this, sDeivceType.swigValue(), sDeviceUId);
    return (cPtr == 0) ? null : new IQSDevice(cPtr, false);
  }

  public boolean ResetDefaultDevice(QSDeviceType sDeivceType) {
    return meetingsdkJNI.IQSDeviceService_ResetDefaultDevice(swigCPtr, this, sDeivceType.swigValue());
  }

  public void SetMeetingId(long uMeetingId) {
    meetingsdkJNI.IQSDeviceService_SetMeetingId(swigCPtr, this, uMeetingId);
  }

  /**
   * swigCPtr is set by the this(...) call, so the connect step must come after it.
   */
  public IQSDeviceService() {
    this(meetingsdkJNI.new_IQSDeviceService(), true);
    meetingsdkJNI.IQSDeviceService_director_connect(this, swigCPtr, true, true);
  }

}
