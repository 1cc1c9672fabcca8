/*
 * Native-backed listener for network-detection results, one method per kind of result. Every
 * method converts its NetworkDetectionStatus to an int with swigValue() and forwards it to
 * meetingsdkJNI together with swigCPtr and this. It follows the same create, link, own and delete
 * rules as the other wrappers in this package.
 */
package com.tang.meetingsdk;

public class INetDetectionMgrEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected INetDetectionMgrEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(INetDetectionMgrEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * swigCMemOwn is cleared before the native delete, so freeing happens once even if delete is
   * called again or from finalize.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        meetingsdkJNI.delete_INetDetectionMgrEvent(swigCPtr);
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
    meetingsdkJNI.INetDetectionMgrEvent_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    meetingsdkJNI.INetDetectionMgrEvent_change_ownership(this, swigCPtr, true);
  }

  public void OnNdNetworkAccessResult(NetworkDetectionStatus status) {
    // status.swigValue() is read before the native call, so a null status throws
    // NullPointerException and nothing is forwarded.
    meetingsdkJNI.INetDetectionMgrEvent_OnNdNetworkAccessResult(swigCPtr, this, status.swigValue());
  }

  public void OnNdNetworkConnectResult(NetworkDetectionStatus status) {
    meetingsdkJNI.INetDetectionMgrEvent_OnNdNetworkConnectResult(swigCPtr, this, status.swigValue());
  }

  public void OnNdServerConnectResult(NetworkDetectionStatus status) {
    meetingsdkJNI.INetDetectionMgrEvent_OnNdServerConnectResult(swigCPtr, this, status.swigValue());
  }

  public void OnNdMediaServerConnectResult(NetworkDetectionStatus status, SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t res) {
    // Only the native address of res crosses the boundary, and a null res becomes 0; status is
    // converted as in the other methods.
    meetingsdkJNI.INetDetectionMgrEvent_OnNdMediaServerConnectResult(swigCPtr, this, status.swigValue(), SWIGTYPE_p_std__vectorT_tagMediaServerConnectRes_t.getCPtr(res));
  }

  public void OnNdDomainParseDuration(NetworkDetectionStatus status, long duration) {
    // The duration is passed as a long without conversion or unit change.
    meetingsdkJNI.INetDetectionMgrEvent_OnNdDomainParseDuration(swigCPtr, this, status.swigValue(), duration);
  }

  public void OnNdConnectDuration(NetworkDetectionStatus status, long duration) {
    meetingsdkJNI.INetDetectionMgrEvent_OnNdConnectDuration(swigCPtr, this, status.swigValue(), duration);
  }

  public INetDetectionMgrEvent() {
    // The native object must be built before director_connect can use swigCPtr.
    this(meetingsdkJNI.new_INetDetectionMgrEvent(), true);
    meetingsdkJNI.INetDetectionMgrEvent_director_connect(this, swigCPtr, true, true);
  }

}
