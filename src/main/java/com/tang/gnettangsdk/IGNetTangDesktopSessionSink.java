/*
 * Lets Java receive desktop-session events (share started and stopped, viewer started and stopped,
 * property changes, annotation start and stop) from a native sink object reached through
 * gnettangsdkJNI. The pointer kept in swigCPtr is also upcast and handed to
 * IGNetTangBaseSessionSink, so both levels refer to one native object and delete clears this level
 * before the base. The no-argument constructor creates the native sink and connects it to this
 * Java object so that native events reach the on* methods.
 */
package com.tang.gnettangsdk;

public class IGNetTangDesktopSessionSink extends IGNetTangBaseSessionSink {
  public transient long swigCPtr;

  public IGNetTangDesktopSessionSink(long cPtr, boolean cMemoryOwn) {
    super(gnettangsdkJNI.IGNetTangDesktopSessionSink_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IGNetTangDesktopSessionSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    // A zero pointer marks a wrapper that was already deleted, so calls from both finalize and
    // user code free the native sink at most once, and only while this wrapper owns it.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        gnettangsdkJNI.delete_IGNetTangDesktopSessionSink(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void onDesktopShared() {
    gnettangsdkJNI.IGNetTangDesktopSessionSink_onDesktopShared(swigCPtr, this);
  }

  public void onDesktopViewerStarted() {
    gnettangsdkJNI.IGNetTangDesktopSessionSink_onDesktopViewerStarted(swigCPtr, this);
  }

  public void onDesktopViewerStopped() {
    gnettangsdkJNI.IGNetTangDesktopSessionSink_onDesktopViewerStopped(swigCPtr, this);
  }

  public void onDesktopShareStoped() {
    gnettangsdkJNI.IGNetTangDesktopSessionSink_onDesktopShareStoped(swigCPtr, this);
  }

  public void onDesktopPropertyChanged(String propertyName, CGNetTangVariant oldValue, CGNetTangVariant newValue) {
    gnettangsdkJNI.IGNetTangDesktopSessionSink_onDesktopPropertyChanged(swigCPtr, this, propertyName, CGNetTangVariant.getCPtr(oldValue), oldValue, CGNetTangVariant.getCPtr(newValue), newValue);
  }

  public void onAnnotationStarted(int userID, IGNetTangBaseSession annotationSession) {
    // An exact instance of this class takes the normal native call; a subclass takes the explicit
    // variant, so a subclass calling super reaches the native implementation instead of looping
    // back into its own override.
    if (getClass() == IGNetTangDesktopSessionSink.class) gnettangsdkJNI.IGNetTangDesktopSessionSink_onAnnotationStarted(swigCPtr, this, userID, IGNetTangBaseSession.getCPtr(annotationSession), annotationSession); else gnettangsdkJNI.IGNetTangDesktopSessionSink_onAnnotationStartedSwigExplicitIGNetTangDesktopSessionSink(swigCPtr, this, userID, IGNetTangBaseSession.getCPtr(annotationSession), annotationSession);
  }

  public void onAnnotationStopped(int userID) {
    if (getClass() == IGNetTangDesktopSessionSink.class) gnettangsdkJNI.IGNetTangDesktopSessionSink_onAnnotationStopped(swigCPtr, this, userID); else gnettangsdkJNI.IGNetTangDesktopSessionSink_onAnnotationStoppedSwigExplicitIGNetTangDesktopSessionSink(swigCPtr, this, userID);
  }

  public IGNetTangDesktopSessionSink() {
    this(gnettangsdkJNI.new_IGNetTangDesktopSessionSink(), true);
    gnettangsdkJNI.IGNetTangDesktopSessionSink_director_connect(this, swigCPtr, true, true);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    gnettangsdkJNI.IGNetTangDesktopSessionSink_change_ownership(this, swigCPtr, true);
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    gnettangsdkJNI.IGNetTangDesktopSessionSink_change_ownership(this, swigCPtr, false);
  }

  public void swigDirectorDisconnect() {
    // Clearing ownership first means delete only zeroes the pointers and leaves the native sink
    // alive.
    swigCMemOwn = false;
    delete();
  }

}
