/*
 * Receiver for network detection outcomes. Access, network, server and media-server results each
 * come as a NetworkDetectionStatus, and further reports give the domain-parse and connect
 * durations. Enum values cross to native code as their swigValue() integers. Subclasses override
 * the On methods to get results once the public constructor has connected the native object back
 * to Java; the bodies shown forward to the native base handler.
 */
package com.tang.meetingsdk;

public class IQSNetDetectionServiceEvent {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected IQSNetDetectionServiceEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IQSNetDetectionServiceEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag before the native delete keeps it from running twice; the zeroed handle
   * makes later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_IQSNetDetectionServiceEvent(swigCPtr);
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
    meetingsdkJNI.IQSNetDetectionServiceEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.IQSNetDetectionServiceEvent_change_ownership(this, swigCPtr, true);
  }

  /**
   * A null status throws NullPointerException at swigValue() before any native call; this holds
   * for every On method here.
   */
  public void OnNdNetworkAccessResult(NetworkDetectionStatus eNetworkAccessResult) {
    meetingsdkJNI.IQSNetDetectionServiceEvent_OnNdNetworkAccessResult(swigCPtr, this, eNetworkAccessResult.swigValue());
  }

  public void OnNdNetworkConnectResult(NetworkDetectionStatus eNetworkConnectResult) {
    meetingsdkJNI.IQSNetDetectionServiceEvent_OnNdNetworkConnectResult(swigCPtr, this, eNetworkConnectResult.swigValue());
  }

  public void OnNdServerConnectResult(NetworkDetectionStatus eServerConnectResult) {
    meetingsdkJNI.IQSNetDetectionServiceEvent_OnNdServerConnectResult(swigCPtr, this, eServerConnectResult.swigValue());
  }

  /**
   * The per-server results are an opaque native vector handle; only its raw pointer is passed, and
   * a null wrapper gives 0.
   */
  public void OnNdMediaServerConnectResult(NetworkDetectionStatus eMediaServerConnectResult, SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t svMediaServerConnectResult) {
    meetingsdkJNI.IQSNetDetectionServiceEvent_OnNdMediaServerConnectResult(swigCPtr, this, eMediaServerConnectResult.swigValue(), SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t.getCPtr(svMediaServerConnectResult));
  }

  /**
   * The duration is passed as a long with no conversion in Java.
   */
  public void OnNdDomainParseDuration(NetworkDetectionStatus eNetworkConnectResult, long nDurationMS) {
    meetingsdkJNI.IQSNetDetectionServiceEvent_OnNdDomainParseDuration(swigCPtr, this, eNetworkConnectResult.swigValue(), nDurationMS);
  }

  public void OnNdConnectDuration(NetworkDetectionStatus eNetworkConnectResult, long nDurationMS) {
    meetingsdkJNI.IQSNetDetectionServiceEvent_OnNdConnectDuration(swigCPtr, this, eNetworkConnectResult.swigValue(), nDurationMS);
  }

  /**
   * this(...) must run first to set swigCPtr, which the connect call reads.
   */
  public IQSNetDetectionServiceEvent() {
    this(meetingsdkJNI.new_IQSNetDetectionServiceEvent(), true);
    meetingsdkJNI.IQSNetDetectionServiceEvent_director_connect(this, swigCPtr, true, true);
  }

}
