/*
 * Java handle for a native network-detection manager, with the same ownership rules as the other
 * wrappers: swigCPtr holds the native address, and delete() frees it only when swigCMemOwn is
 * true. SetEvent hands over an INetDetectionMgrEvent listener, NetworkDetectionStart and
 * NetworkDetectionStop bracket a detection run, and NetworkDetectionSetIp supplies a domain with
 * an ips string. Every call forwards its arguments unchanged.
 */
package com.tang.meetingsdk;

public class INetDetectionMgr {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected INetDetectionMgr(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(INetDetectionMgr obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Safe to call twice: the first call zeroes swigCPtr, so later calls, including the one from
   * finalize, skip the native delete.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_INetDetectionMgr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    meetingsdkJNI.INetDetectionMgr_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.INetDetectionMgr_change_ownership(this, swigCPtr, true);
  }

  public void SetEvent(INetDetectionMgrEvent event) {
    // Both the listener's native address and the Java object are passed; a null event sends
    // address 0 through getCPtr.
    meetingsdkJNI.INetDetectionMgr_SetEvent(swigCPtr, this, INetDetectionMgrEvent.getCPtr(event), event);
  }

  public boolean NetworkDetectionStart(String domain, long timeout) {
    // domain and timeout go through untouched, and the boolean is the native call's result as is.
    return meetingsdkJNI.INetDetectionMgr_NetworkDetectionStart(swigCPtr, this, domain, timeout);
  }

  public boolean NetworkDetectionStop() {
    return meetingsdkJNI.INetDetectionMgr_NetworkDetectionStop(swigCPtr, this);
  }

  public void NetworkDetectionSetIp(String domain, String ips) {
    meetingsdkJNI.INetDetectionMgr_NetworkDetectionSetIp(swigCPtr, this, domain, ips);
  }

  public INetDetectionMgr() {
    // The native object is created and owned first, then linked to this instance.
    this(meetingsdkJNI.new_INetDetectionMgr(), true);
    meetingsdkJNI.INetDetectionMgr_director_connect(this, swigCPtr, true, true);
  }

}
