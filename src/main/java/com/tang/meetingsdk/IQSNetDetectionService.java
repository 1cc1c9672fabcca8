/*
 * Drives network detection against a meeting server. Receivers are added or removed, a run is
 * started with a server and a timeout and later stopped, and a domain can be mapped to an IP.
 * Outcomes are not returned by the start call; they arrive through the On methods of added
 * IQSNetDetectionServiceEvent receivers. As with the other wrappers, a native handle is held, and
 * whether delete() frees it depends on swigCMemOwn.
 */
package com.tang.meetingsdk;

public class IQSNetDetectionService {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IQSNetDetectionService(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSNetDetectionService obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Zeroes the handle so repeat calls and the later finalizer do nothing; the native delete runs
   * only while this wrapper owns the object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSNetDetectionService(swigCPtr);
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
    meetingsdkJNI.IQSNetDetectionService_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSNetDetectionService_change_ownership(this, swigCPtr, true);
  }

  /**
   * The receiver goes across as native pointer plus Java object; null gives pointer 0.
   */
  public void AddEvent(IQSNetDetectionServiceEvent pNdEventReceiver) {
    meetingsdkJNI.IQSNetDetectionService_AddEvent(swigCPtr, this, IQSNetDetectionServiceEvent.getCPtr(pNdEventReceiver), pNdEventReceiver);
  }

  public void RemoveEvent(IQSNetDetectionServiceEvent pNdEventReceiver) {
    meetingsdkJNI.IQSNetDetectionService_RemoveEvent(swigCPtr, this, IQSNetDetectionServiceEvent.getCPtr(pNdEventReceiver), pNdEventReceiver);
  }

  /**
   * The boolean is the native answer to the start request; per-stage outcomes arrive later through
   * receiver callbacks.
   */
  public boolean NetworkDetectionStart(String sMeetingServer, long nTimeout) {
    return meetingsdkJNI.IQSNetDetectionService_NetworkDetectionStart(swigCPtr, this, sMeetingServer, nTimeout);
  }

  public boolean NetworkDetectionStop() {
    return meetingsdkJNI.IQSNetDetectionService_NetworkDetectionStop(swigCPtr, this);
  }

  public void NetworkDetectionSetIp(String domain, String ip) {
    meetingsdkJNI.IQSNetDetectionService_NetworkDetectionSetIp(swigCPtr, this, domain, ip);
  }

  /**
   * Owns the new native service; the connect call must follow this(...) because it reads swigCPtr.
   */
  public IQSNetDetectionService() {
    this(meetingsdkJNI.new_IQSNetDetectionService(), true);
    meetingsdkJNI.IQSNetDetectionService_director_connect(this, swigCPtr, true, true);
  }

}
