/*
 * Receives conference, session and user events from native code. A subclass overrides the
 * callbacks it needs. The no-argument constructor creates an owned native sink and connects this
 * object as its director, so native calls reach those overrides. The base bodies forward each call
 * to native code, passing each wrapped object as both a native pointer and a Java reference.
 */
package com.tang.gnettangsdk;

public class IGNetTangConferenceSink extends IGNetTangBaseSessionSink {
  public transient long swigCPtr;

  public IGNetTangConferenceSink(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangConferenceSink_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangConferenceSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangConferenceSink(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void onConfPropertyChanged(String strPropertyName, CGNetTangVariant oldValue, CGNetTangVariant newValue) {
    // Each variant is passed as its pointer plus the Java object, which keeps the object reachable
    // while native code uses the pointer, and null becomes pointer 0.
    gnettangsdkJNI.IGNetTangConferenceSink_onConfPropertyChanged(swigCPtr, this, strPropertyName, CGNetTangVariant.getCPtr(oldValue), oldValue, CGNetTangVariant.getCPtr(newValue), newValue);
  }

  public void onCustomizedDataReceived(long userID, String strData) {
    gnettangsdkJNI.IGNetTangConferenceSink_onCustomizedDataReceived(swigCPtr, this, userID, strData);
  }

  public void onConfJoined(int nErrorCode) {
    gnettangsdkJNI.IGNetTangConferenceSink_onConfJoined(swigCPtr, this, nErrorCode);
  }

  public void onConfLeft(int nErrorCode) {
    gnettangsdkJNI.IGNetTangConferenceSink_onConfLeft(swigCPtr, this, nErrorCode);
  }

  public void onConfEnded(int nErrorCode) {
    gnettangsdkJNI.IGNetTangConferenceSink_onConfEnded(swigCPtr, this, nErrorCode);
  }

  public void onSessionClosed(GNetTangSessionType sessionType, int nErrorCode) {
    // A null sessionType throws NullPointerException before forwarding, because swigValue is read
    // on it.
    gnettangsdkJNI.IGNetTangConferenceSink_onSessionClosed(swigCPtr, this, sessionType.swigValue(), nErrorCode);
  }

  public void onSessionCreated(GNetTangSessionType sessionType, IGNetTangBaseSession pBaseSession, int nErrorCode) {
    // The session arrives typed as the base session, and callers that need the audio, video or
    // other subtype can look it up through IGNetTangConference.getSession.
    gnettangsdkJNI.IGNetTangConferenceSink_onSessionCreated(swigCPtr, this, sessionType.swigValue(), IGNetTangBaseSession.getCPtr(pBaseSession), pBaseSession, nErrorCode);
  }

  public void onConfReconnected(int nErrorCode) {
    gnettangsdkJNI.IGNetTangConferenceSink_onConfReconnected(swigCPtr, this, nErrorCode);
  }

  public void onCustomizedBroadcastMessageReceived(String strText) {
    gnettangsdkJNI.IGNetTangConferenceSink_onCustomizedBroadcastMessageReceived(swigCPtr, this, strText);
  }

  public void onQueryConferenceContinued() {
    gnettangsdkJNI.IGNetTangConferenceSink_onQueryConferenceContinued(swigCPtr, this);
  }

  public void onUserAdded(IGNetTangUser user) {
    gnettangsdkJNI.IGNetTangConferenceSink_onUserAdded(swigCPtr, this, IGNetTangUser.getCPtr(user), user);
  }

  public void onUserRemoved(IGNetTangUser user) {
    gnettangsdkJNI.IGNetTangConferenceSink_onUserRemoved(swigCPtr, this, IGNetTangUser.getCPtr(user), user);
  }

  public void onUserPropertyChanged(String userProperty, CGNetTangVariant oldValue, CGNetTangVariant newValue, IGNetTangUser user) {
    gnettangsdkJNI.IGNetTangConferenceSink_onUserPropertyChanged(swigCPtr, this, userProperty, CGNetTangVariant.getCPtr(oldValue), oldValue, CGNetTangVariant.getCPtr(newValue), newValue, IGNetTangUser.getCPtr(user), user);
  }

  public IGNetTangConferenceSink() {
    this(gnettangsdkJNI.new_IGNetTangConferenceSink(), true);
    // This has to run after this(...) sets swigCPtr, which the connect call passes to native code.
    gnettangsdkJNI.IGNetTangConferenceSink_director_connect(this, swigCPtr, true, true);
  }

  public void swigDirectorDisconnect() {
    // Clearing ownership before delete keeps the native sink alive while the Java wrapper's
    // pointers are zeroed.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // From here on, Java delete and finalization leave the native sink for other code to free.
    gnettangsdkJNI.IGNetTangConferenceSink_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangConferenceSink_change_ownership(this, swigCPtr, true);
  }

}
